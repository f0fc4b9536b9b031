/*
 * Stands in for the app server's home and browsing endpoints (the app's own server can't be had):
 * recommend tab, hot feed, banners, new arrivals, praise, search, clothes detail, collect,
 * comments, share, add to cart, report and a seller's works. The work is done on the backend
 * replacement's state: clothes (made by the design/order flow), users (made by register),
 * praises, collects, assessings, reports and the cart; news, banners, hot labels, design articles
 * and buyer shows come from data.json. Replies have the field names of the app's model classes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HomeApi {
    /** clothes per page of the hot feed, search results and a seller's works */
    static final int PAGE = 10;
    /** cells per page of the new-arrivals grid (three columns) */
    static final int NEW_PAGE = 15;
    /** recommended users per page of the recommend tab */
    static final int USER_PAGE = 5;

    static final String CLOTHES = "clothes";
    static final String USERS = "users";
    static final String PRAISES = "praises";
    static final String COLLECTS = "collects";
    static final String ASSESSINGS = "assessings";
    static final String REPORTS = "reports";
    static final String CART = "shoppingCarts";
    static final String FOLLOWS = "follows";

    public static void register(final Backend b) {
        // 推荐页：热门标签、每日精选、设计策划、晒货、推荐用户（按页）及其作品
        b.on("recommendClothes", req -> {
            int page = intOf(req, "pageNumber", 1);
            JsonObject r = Backend.ok();
            r.add("hotLabelList", arr(b.data, "hotLabels"));
            r.add("designStrategyList", arr(b.data, "designStrategies"));
            r.add("realityShowClothesList", arr(b.data, "buyerShows"));
            if (b.data.has("imagePattern")) r.add("imagePattern", b.data.get("imagePattern"));
            List<JsonObject> all = publicClothes(b);
            sortByPraise(b, all);
            JsonArray everyday = new JsonArray();
            for (int i = 0; i < all.size() && i < 4; i++) everyday.add(clothes(b, all.get(i), -1));
            r.add("everydayChoiceList", everyday);
            // 推荐用户：有公开作品的用户，作品多的在前
            List<JsonObject> designers = new ArrayList<>();
            for (JsonObject u : b.rows(USERS)) if (!worksOf(b, uid(u), false).isEmpty()) designers.add(u);
            Collections.sort(designers, Comparator.comparingInt((JsonObject u) -> -worksOf(b, uid(u), false).size())
                    .thenComparingInt(HomeApi::uid));
            JsonArray users = new JsonArray();
            for (JsonObject u : page(designers, page, USER_PAGE)) {
                JsonObject e = new JsonObject();
                JsonObject user = new JsonObject();
                user.addProperty("uid", uid(u));
                user.addProperty("uname", str(u, "uname"));
                user.addProperty("head", str(u, "head"));
                user.addProperty("usertype", usertype(u));
                user.addProperty("userLevel", level(intOf(u, "credit", 0)));
                e.add("user", user);
                JsonArray works = new JsonArray();
                for (JsonObject c : worksOf(b, uid(u), false)) works.add(clothes(b, c, -1));
                e.add("clothesList", works);
                users.add(e);
            }
            r.add("recommendUserList", users);
            return r;
        });

        // 热门：公开的衣服按赞数排序，分页
        b.on("getIndexClothesInfo", req -> {
            List<JsonObject> all = publicClothes(b);
            sortByPraise(b, all);
            return clothesPage(b, all, intOf(req, "uid", -1), intOf(req, "pageNumber", 1), PAGE);
        });

        // 轮播图
        b.on("getNewsList", req -> {
            JsonObject r = Backend.ok();
            r.add("newsList", arr(b.data, "newsList"));
            return r;
        });

        // 新品：公开的衣服，新的在前
        b.on("getIndexNewProducts", req -> {
            List<JsonObject> all = publicClothes(b);
            Collections.reverse(all);
            JsonArray info = new JsonArray();
            for (JsonObject c : page(all, intOf(req, "pageNumber", 1), NEW_PAGE)) {
                JsonObject e = new JsonObject();
                e.addProperty("clothesId", cid(c));
                e.addProperty("imageurl", images(c).isEmpty() ? "" : images(c).get(0));
                e.addProperty("clothesColor", colorEntry(c));
                info.add(e);
            }
            JsonObject r = Backend.ok();
            r.add("info", info);
            return r;
        });

        // 赞、取消赞（请求中没有token，只认已注册的uid）
        b.on("addPraise", req -> {
            int uid = intOf(req, "uid", -1);
            int cid = intOf(req, "clothesId", -1);
            if (userRow(b, uid) == null) return Backend.fail(502, "登录过期啦。。。重新登录一下吧");
            if (clothesRow(b, cid) == null) return Backend.fail(505, "已经删除或者不存在了呀");
            if (findPair(b, PRAISES, uid, cid) != null) return Backend.fail(504, "重复操作了喔");
            b.insert(PRAISES, pair(uid, cid));
            return Backend.ok();
        });
        b.on("deletePraise", req -> {
            JsonObject row = findPair(b, PRAISES, intOf(req, "uid", -1), intOf(req, "clothesId", -1));
            if (row == null) return Backend.fail(505, "已经删除或者不存在了呀");
            b.rows(PRAISES).remove(row);
            return Backend.ok();
        });

        // 收藏、取消收藏
        b.on("userCollect", req -> {
            JsonObject user = b.user(req);
            if (user == null) return Backend.fail(502, "登录过期啦。。。重新登录一下吧");
            int cid = intOf(req, "clothesId", -1);
            if (clothesRow(b, cid) == null) return Backend.fail(505, "已经删除或者不存在了呀");
            if (findPair(b, COLLECTS, uid(user), cid) != null) return Backend.fail(504, "重复操作了喔");
            JsonObject row = pair(uid(user), cid);
            row.addProperty("createTime", now());
            b.insert(COLLECTS, row);
            return Backend.ok();
        });
        b.on("cancelCollect", req -> {
            JsonObject user = b.user(req);
            if (user == null) return Backend.fail(502, "登录过期啦。。。重新登录一下吧");
            JsonObject row = findPair(b, COLLECTS, uid(user), intOf(req, "clothesId", -1));
            if (row == null) return Backend.fail(505, "已经删除或者不存在了呀");
            b.rows(COLLECTS).remove(row);
            return Backend.ok();
        });

        // 搜索页的热门标签和热门用户
        b.on("getHostSearchInitData", req -> {
            JsonObject r = Backend.ok();
            r.add("clothesLabelList", arr(b.data, "hotLabels"));
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : b.rows(USERS)) if (!worksOf(b, uid(u), false).isEmpty()) users.add(u);
            Collections.sort(users, Comparator.comparingInt((JsonObject u) -> -worksOf(b, uid(u), false).size())
                    .thenComparingInt(HomeApi::uid));
            JsonArray names = new JsonArray();
            for (int i = 0; i < users.size() && i < 6; i++) names.add(str(users.get(i), "uname"));
            r.add("userNameList", names);
            return r;
        });

        // 按名称、介绍、标签模糊搜索公开的衣服
        b.on("getClothesByLikeSearch", req -> {
            String q = str(req, "searchValue").toLowerCase();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : publicClothes(b)) {
                if ((str(c, "cname") + "\n" + str(c, "introduce") + "\n" + str(c, "clabel")).toLowerCase().contains(q)) found.add(c);
            }
            Collections.reverse(found);
            return clothesPage(b, found, intOf(req, "uid", -1), intOf(req, "pageNumber", 1), PAGE);
        });

        // 按用户名模糊搜索用户
        b.on("getUsersByLikeName", req -> {
            String q = str(req, "name").toLowerCase();
            int uid = intOf(req, "uid", -1);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : b.rows(USERS)) {
                if (str(u, "uname").toLowerCase().contains(q) || str(u, "nickname").toLowerCase().contains(q)) found.add(u);
            }
            JsonArray list = new JsonArray();
            for (JsonObject u : page(found, intOf(req, "pageNumber", 1), PAGE)) {
                JsonObject e = new JsonObject();
                e.addProperty("uid", uid(u));
                e.addProperty("uname", str(u, "uname"));
                e.addProperty("head", str(u, "head"));
                e.addProperty("userStatus", str(u, "userStatus"));
                e.addProperty("creit", intOf(u, "credit", 0));
                e.addProperty("isUserFollowing", follows(b, uid, uid(u)) ? 1 : 0);
                list.add(e);
            }
            JsonObject r = Backend.ok();
            r.add("userList", list);
            return r;
        });

        // 衣服详情：图片、颜色、标签、评论，当前用户是否已赞、已收藏
        b.on("getClothesInfo", req -> {
            int uid = intOf(req, "uid", -1);
            JsonObject c = clothesRow(b, intOf(req, "clothesId", -1));
            if (c == null || (isPrivate(c) && intOf(c, "uid", -2) != uid)) return Backend.fail(505, "已经删除或者不存在了呀");
            JsonObject r = Backend.ok();
            r.add("clothes", clothes(b, c, uid));
            JsonArray images = new JsonArray();
            for (String s : images(c)) images.add(s);
            r.add("imageurlList", images);
            JsonArray colors = new JsonArray();
            if (!str(c, "color").isEmpty()) colors.add(colorEntry(c));
            r.add("colorList", colors);
            JsonArray labels = new JsonArray();
            for (String s : str(c, "clabel").split("[,;，；\\s]+")) if (!s.isEmpty()) labels.add(s);
            r.add("labelList", labels);
            JsonArray assessings = new JsonArray();
            for (JsonObject a : b.rows(ASSESSINGS)) {
                if (intOf(a, "clothesId", -1) != cid(c)) continue;
                JsonObject writer = userRow(b, intOf(a, "uid", -1));
                JsonObject e = new JsonObject();
                e.addProperty("aid", intOf(a, "id", 0));
                e.addProperty("uid", intOf(a, "uid", -1));
                e.addProperty("uname", writer == null ? "" : str(writer, "uname"));
                e.addProperty("head", writer == null ? "" : str(writer, "head"));
                e.addProperty("content", str(a, "content"));
                e.addProperty("createTime", str(a, "createTime"));
                assessings.add(e);
            }
            r.add("assessinglist", assessings);
            return r;
        });

        // 评论、回复评论
        b.on("addAssessing", req -> {
            JsonObject user = b.user(req);
            if (user == null) return Backend.fail(502, "登录过期啦。。。重新登录一下吧");
            int cid = intOf(req, "clothesId", -1);
            if (clothesRow(b, cid) == null) return Backend.fail(505, "已经删除或者不存在了呀");
            return assess(b, uid(user), cid, 0, str(req, "assessingContent"));
        });
        b.on("replyAssessing", req -> {
            JsonObject user = b.user(req);
            if (user == null) return Backend.fail(502, "登录过期啦。。。重新登录一下吧");
            JsonObject to = b.find(ASSESSINGS, "id", intOf(req, "aid", -1));
            if (to == null) return Backend.fail(505, "已经删除或者不存在了呀");
            // "@名字 " 之后没有内容也是空评论
            String content = str(req, "assessingContent");
            if (content.replaceFirst("^@\\S*\\s*", "").trim().isEmpty()) content = "";
            return assess(b, uid(user), intOf(to, "clothesId", -1), intOf(to, "id", 0), content);
        });

        // 分享：返回分享页面地址
        b.on("shareClothesInfoById", req -> {
            JsonObject c = clothesRow(b, intOf(req, "cid", -1));
            if (c == null || isPrivate(c)) return Backend.fail(505, "已经删除或者不存在了呀");
            JsonObject r = Backend.ok();
            r.addProperty("postUrl", b.url() + "share/clothes/" + cid(c));
            return r;
        });

        // 加入购物车
        b.on("addShoppingCart", req -> {
            JsonObject user = b.user(req);
            if (user == null) return Backend.fail(502, "登录过期啦。。。重新登录一下吧");
            JsonObject c = clothesRow(b, intOf(req, "clothesId", -1));
            if (c == null || isPrivate(c)) return Backend.fail(505, "已经删除或者不存在了呀");
            int amount = intOf(req, "clothesAmount", 0);
            if (amount < 1 || str(req, "clothesSize").isEmpty() || str(req, "genderType").isEmpty()) {
                return Backend.fail(506, "数据不合法哟");
            }
            JsonObject seller = userRow(b, intOf(c, "uid", -1));
            JsonObject row = new JsonObject();
            row.addProperty("userID", uid(user));
            row.addProperty("clothesId", cid(c));
            row.addProperty("cname", str(c, "cname"));
            row.addProperty("clothesMaterial", str(req, "clothesMaterial"));
            row.addProperty("clothesSize", str(req, "clothesSize"));
            row.addProperty("genderType", str(req, "genderType"));
            row.addProperty("clothesColor", str(c, "color"));
            row.addProperty("clothesQuantity", amount);
            row.addProperty("customPrice", floatOf(c, "customPrice"));
            row.addProperty("clothesImageUrl", images(c).isEmpty() ? "" : images(c).get(0));
            row.addProperty("salerID", intOf(c, "uid", -1));
            row.addProperty("salerName", seller == null ? "" : str(seller, "uname"));
            row.addProperty("salerImageUrl", seller == null ? "" : str(seller, "head"));
            row.addProperty("createTime", now());
            b.insert(CART, row);
            return Backend.ok();
        });

        // 举报用户
        b.on("report", req -> {
            JsonObject user = b.user(req);
            if (user == null) return Backend.fail(502, "登录过期啦。。。重新登录一下吧");
            if (userRow(b, intOf(req, "fuid", -1)) == null) return Backend.fail(505, "已经删除或者不存在了呀");
            if (str(req, "reportContent").trim().isEmpty()) return Backend.fail(506, "数据不合法哟");
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid(user));
            row.addProperty("fuid", intOf(req, "fuid", -1));
            row.addProperty("reportContent", str(req, "reportContent"));
            row.addProperty("createTime", now());
            b.insert(REPORTS, row);
            return Backend.ok();
        });

        // 某用户公开的作品（自己看自己时也有私密的）
        b.on("getUserDesign", req -> {
            int uid = intOf(req, "uid", -1);
            int fuid = intOf(req, "fuid", -1);
            List<JsonObject> works = worksOf(b, fuid, uid == fuid && userRow(b, uid) != null);
            Collections.reverse(works);
            return clothesPage(b, works, uid, intOf(req, "pageNumber", 1), PAGE);
        });
    }

    static JsonObject assess(Backend b, int uid, int cid, int replyTo, String content) {
        if (content.trim().isEmpty()) return Backend.fail(506, "数据不合法哟");
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("clothesId", cid);
        row.addProperty("replyAid", replyTo);
        row.addProperty("content", content);
        row.addProperty("createTime", now());
        b.insert(ASSESSINGS, row);
        return Backend.ok();
    }

    /** a clothes row in the shape of model.Clothes, seen by uid (-1: a guest) */
    static JsonObject clothes(Backend b, JsonObject c, int uid) {
        int cid = cid(c);
        JsonObject seller = userRow(b, intOf(c, "uid", -1));
        JsonObject e = new JsonObject();
        e.addProperty("clothesId", cid);
        e.addProperty("uid", intOf(c, "uid", -1));
        e.addProperty("uname", seller == null ? "" : str(seller, "uname"));
        e.addProperty("head", seller == null ? "" : str(seller, "head"));
        e.addProperty("cname", str(c, "cname"));
        e.addProperty("introduce", str(c, "introduce"));
        e.addProperty("imageurl", str(c, "imageurl"));
        e.addProperty("price", floatOf(c, "price"));
        e.addProperty("customPrice", floatOf(c, "customPrice"));
        e.addProperty("material", str(c, "material"));
        e.addProperty("countPraise", count(b, PRAISES, cid));
        e.addProperty("countCollect", count(b, COLLECTS, cid));
        e.addProperty("countSales", intOf(c, "countSales", 0));
        e.addProperty("isUserPraise", findPair(b, PRAISES, uid, cid) != null ? 1 : 0);
        e.addProperty("isUserCollect", findPair(b, COLLECTS, uid, cid) != null ? 1 : 0);
        return e;
    }

    static JsonObject clothesPage(Backend b, List<JsonObject> all, int uid, int page, int size) {
        JsonArray info = new JsonArray();
        for (JsonObject c : page(all, page, size)) info.add(clothes(b, c, uid));
        JsonObject r = Backend.ok();
        r.add("info", info);
        if (b.data.has("imagePattern")) r.add("imagePattern", b.data.get("imagePattern"));
        return r;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    static List<JsonObject> publicClothes(Backend b) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : b.rows(CLOTHES)) if (!isPrivate(c)) list.add(c);
        return list;
    }

    static List<JsonObject> worksOf(Backend b, int uid, boolean withPrivate) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : b.rows(CLOTHES)) {
            if (intOf(c, "uid", -2) == uid && (withPrivate || !isPrivate(c))) list.add(c);
        }
        return list;
    }

    static void sortByPraise(Backend b, List<JsonObject> list) {
        Collections.sort(list, Comparator.comparingInt((JsonObject c) -> -count(b, PRAISES, cid(c)))
                .thenComparingInt(c -> -cid(c)));
    }

    /** privacy as the app sends it: 1 public, 0 private */
    static boolean isPrivate(JsonObject c) {
        return intOf(c, "privacy", 1) == 0;
    }

    static List<String> images(JsonObject c) {
        List<String> list = new ArrayList<>();
        for (String s : str(c, "imageurl").split(";")) if (!s.isEmpty()) list.add(s);
        return list;
    }

    /** colour as the detail page reads it: "RRGGBB=背景色" */
    static String colorEntry(JsonObject c) {
        return str(c, "color") + "=" + str(c, "bgColor");
    }

    static JsonObject clothesRow(Backend b, int cid) {
        for (JsonObject c : b.rows(CLOTHES)) if (cid(c) == cid) return c;
        return null;
    }

    static JsonObject userRow(Backend b, int uid) {
        if (uid < 0) return null;
        for (JsonObject u : b.rows(USERS)) if (uid(u) == uid) return u;
        return null;
    }

    static boolean follows(Backend b, int uid, int fuid) {
        for (JsonObject f : b.rows(FOLLOWS)) {
            if (intOf(f, "uid", -2) == uid && intOf(f, "fuid", -2) == fuid) return true;
        }
        return false;
    }

    static JsonObject findPair(Backend b, String table, int uid, int cid) {
        for (JsonObject r : b.rows(table)) {
            if (intOf(r, "uid", -2) == uid && intOf(r, "clothesId", -2) == cid) return r;
        }
        return null;
    }

    static JsonObject pair(int uid, int cid) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("clothesId", cid);
        return row;
    }

    static int count(Backend b, String table, int cid) {
        int n = 0;
        for (JsonObject r : b.rows(table)) if (intOf(r, "clothesId", -2) == cid) n++;
        return n;
    }

    static int cid(JsonObject c) {
        return c.has("clothesId") ? intOf(c, "clothesId", 0) : intOf(c, "id", 0);
    }

    static int uid(JsonObject u) {
        return u.has("uid") ? intOf(u, "uid", 0) : intOf(u, "id", 0);
    }

    /** user type as the recommend tab's icons read it: 0 root, 1 admin, 2 user, 3 designer, 4 senior */
    static int usertype(JsonObject u) {
        try {
            return Integer.parseInt(str(u, "usertype").trim());
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    static int level(int credit) {
        return (int) (Math.log(Math.max(credit / 100, 1)) / Math.log(2));
    }

    static JsonObject expired() {
        return Backend.fail(502, "登录过期啦。。。重新登录一下吧");
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int intOf(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? def : (int) Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static float floatOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : Float.parseFloat(e.getAsString());
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
