/*
 * Stands in for the app server's "me, social and messages" endpoints (the app's own server can't be
 * had): the personal page's counts, a user's works, collections, following and fans, follow and
 * unfollow, the messages tab's unread counts and its four notification lists (replies to my
 * comments, comments on my clothes, praises of my clothes, sales of my clothes), the clothes-field
 * feed and the chat list. The work is done on the backend replacement's state: users (AccountApi),
 * clothes, praises, collects and assessings (HomeApi), orders and their items (OrderApi) and this area's own tables:
 * "follows" {uid, fuid: uid follows fuid, createTime}, "chitchats" {uid, receiveUid, createTime: a
 * chat in uid's list} and "informReads" {uid, key: a notification or feed item uid has been shown}.
 * Replies have the field names of the app's model classes; an empty follow list is left out of the
 * reply (the app's fans list checks for that).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static backend.HomeApi.expired;
import static backend.HomeApi.intOf;
import static backend.HomeApi.str;

public class SocialApi {
    static final int PAGE = 10;

    static final String FOLLOWS = "follows";
    static final String CHATS = "chitchats";
    static final String READS = "informReads";
    static final String ORDERS = "orders";
    static final String ORDER_ITEMS = "orderItems";
    /** the order of chats touched within one second */
    private static int chatSeq;

    public static void register(final Backend b) {
        // 我的页面：作品、粉丝、关注的数量
        b.on("getUserSocialInfoCount", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            int uid = HomeApi.uid(user);
            JsonObject r = Backend.ok();
            r.addProperty("countProduct", HomeApi.worksOf(b, uid, true).size());
            r.addProperty("countFollowers", followers(b, uid).size());
            r.addProperty("countFollowing", following(b, uid).size());
            return r;
        });

        // 登录用户自己的作品（含私密的），新的在前
        b.on("getLoginUserDesign", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            int uid = HomeApi.uid(user);
            List<JsonObject> works = HomeApi.worksOf(b, uid, true);
            Collections.reverse(works);
            return HomeApi.clothesPage(b, works, uid, intOf(req, "pageNumber", 1), PAGE);
        });

        // fuid 收藏的衣服（别人的私密衣服不显示），后收藏的在前；赞和收藏的状态按 uid 看
        b.on("getUserCollect", req -> {
            int uid = intOf(req, "uid", -1);
            int fuid = intOf(req, "fuid", -1);
            if (HomeApi.userRow(b, fuid) == null) return Backend.fail(508, "账号不存在喔");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : b.rows(HomeApi.COLLECTS)) {
                if (intOf(row, "uid", -2) != fuid) continue;
                JsonObject c = HomeApi.clothesRow(b, intOf(row, "clothesId", -1));
                if (c != null && (!HomeApi.isPrivate(c) || intOf(c, "uid", -2) == uid)) list.add(c);
            }
            Collections.reverse(list);
            return HomeApi.clothesPage(b, list, uid, intOf(req, "pageNumber", 1), PAGE);
        });

        // fuid 关注的人、fuid 的粉丝；isUserFollowing 表示 uid 是否关注了这个人
        b.on("getUserFollowing", req -> followList(b, req, true));
        b.on("getUserFollowers", req -> followList(b, req, false));

        // 关注、取消关注
        b.on("addUserFollowing", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            int uid = HomeApi.uid(user);
            int fuid = intOf(req, "fuid", -1);
            if (HomeApi.userRow(b, fuid) == null) return Backend.fail(505, "已经删除或者不存在了呀");
            if (fuid == uid) return Backend.fail(506, "数据不合法哟");
            if (followRow(b, uid, fuid) != null) return Backend.fail(504, "重复操作了喔");
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("fuid", fuid);
            row.addProperty("createTime", HomeApi.now());
            b.insert(FOLLOWS, row);
            return Backend.ok();
        });
        b.on("cancelFollowing", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            JsonObject row = followRow(b, HomeApi.uid(user), intOf(req, "fuid", -1));
            if (row == null) return Backend.fail(505, "已经删除或者不存在了呀");
            b.rows(FOLLOWS).remove(row);
            return Backend.ok();
        });

        // 消息页：各类未读的数量
        b.on("getNotReadCount", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            int uid = HomeApi.uid(user);
            JsonObject r = Backend.ok();
            r.addProperty("notReadAssessingReplyCount", unread(b, uid, replies(b, uid)));
            r.addProperty("notReadClothesAssessingCount", unread(b, uid, assessings(b, uid)));
            r.addProperty("notReadClothesPraiseCount", unread(b, uid, praises(b, uid)));
            r.addProperty("notReadClothesBuyDynamicMessageCount", unread(b, uid, sales(b, uid)));
            // 自己发起的动态不算未读
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject e : dynamics(b, uid)) if (intOf(e, "uid", -2) != uid) others.add(e);
            r.addProperty("notReadDynamicMessageCount", unread(b, uid, others));
            return r;
        });

        // 四个通知列表：新的在前，分页；返回的一页记为已读
        b.on("getNotReadAssessingReplyList", req -> inform(b, req, "assessingReplyList", 1));
        b.on("getNotReadClothesAssessingList", req -> inform(b, req, "notReadClothesAssessingList", 2));
        b.on("getNotReadClothesPraiseList", req -> inform(b, req, "notReadClothesPraiseList", 3));
        b.on("getClothesBuyInfoDynamicMessageList", req -> inform(b, req, "notReadClothesSellList", 4));

        // 服装圈：我和我关注的人发布的衣服、关注的动态，以及别人关注我的动态
        b.on("getAllDynamicMessageList", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            int uid = HomeApi.uid(user);
            List<JsonObject> page = HomeApi.page(dynamics(b, uid), intOf(req, "pageNumber", 1), PAGE);
            markRead(b, uid, page);
            JsonObject r = Backend.ok();
            r.add("messageList", strip(page));
            return r;
        });

        // 聊天列表（请求中没有token）：最近聊过的在前
        b.on("getChitchatListByUserId", req -> {
            int uid = intOf(req, "uid", -1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : b.rows(CHATS)) if (intOf(c, "uid", -2) == uid) rows.add(c);
            Collections.sort(rows, Comparator.comparing((JsonObject c) -> str(c, "createTime"))
                    .thenComparingInt(c -> intOf(c, "seq", 0)).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject c : HomeApi.page(rows, intOf(req, "pageNumber", 1), PAGE)) {
                JsonObject peer = HomeApi.userRow(b, intOf(c, "receiveUid", -1));
                if (peer == null) continue;
                JsonObject e = new JsonObject();
                e.addProperty("uid", HomeApi.uid(peer));
                e.addProperty("uname", str(peer, "uname"));
                e.addProperty("head", str(peer, "head"));
                e.addProperty("rongyunId", str(peer, "rongyunId"));
                e.addProperty("createTime", str(c, "createTime"));
                list.add(e);
            }
            JsonObject r = Backend.ok();
            r.add("chatList", list);
            return r;
        });

        // 发私信后记下聊天：双方的聊天列表里都有对方
        b.on("addChitchat", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            int uid = HomeApi.uid(user);
            int peer = intOf(req, "receiveUid", -1);
            if (HomeApi.userRow(b, peer) == null) return Backend.fail(505, "已经删除或者不存在了呀");
            if (peer == uid) return Backend.fail(506, "数据不合法哟");
            touchChat(b, uid, peer);
            touchChat(b, peer, uid);
            return Backend.ok();
        });

        // 从自己的聊天列表中删除和某人的聊天
        b.on("deleteChitchat", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            JsonObject row = chatRow(b, HomeApi.uid(user), intOf(req, "receiveUid", -1));
            if (row == null) return Backend.fail(505, "已经删除或者不存在了呀");
            b.rows(CHATS).remove(row);
            return Backend.ok();
        });
    }

    static JsonObject followRow(Backend b, int uid, int fuid) {
        for (JsonObject f : b.rows(FOLLOWS)) {
            if (intOf(f, "uid", -2) == uid && intOf(f, "fuid", -2) == fuid) return f;
        }
        return null;
    }

    /** follow rows of the users uid follows, newest first */
    static List<JsonObject> following(Backend b, int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : b.rows(FOLLOWS)) if (intOf(f, "uid", -2) == uid) list.add(f);
        Collections.reverse(list);
        return list;
    }

    /** follow rows of the users following uid, newest first */
    static List<JsonObject> followers(Backend b, int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : b.rows(FOLLOWS)) if (intOf(f, "fuid", -2) == uid) list.add(f);
        Collections.reverse(list);
        return list;
    }

    static JsonObject followList(Backend b, JsonObject req, boolean followingOf) {
        int uid = intOf(req, "uid", -1);
        int fuid = intOf(req, "fuid", -1);
        if (HomeApi.userRow(b, fuid) == null) return Backend.fail(508, "账号不存在喔");
        List<JsonObject> rows = followingOf ? following(b, fuid) : followers(b, fuid);
        JsonArray list = new JsonArray();
        for (JsonObject f : HomeApi.page(rows, intOf(req, "pageNumber", 1), PAGE)) {
            JsonObject u = HomeApi.userRow(b, intOf(f, followingOf ? "fuid" : "uid", -1));
            if (u == null) continue;
            JsonObject e = new JsonObject();
            e.addProperty("uid", HomeApi.uid(u));
            e.addProperty("uname", str(u, "uname"));
            e.addProperty("head", str(u, "head"));
            e.addProperty("userStatus", str(u, "userStatus"));
            e.addProperty("creit", intOf(u, "credit", 0));
            e.addProperty("userFocusId", intOf(f, "id", 0));
            e.addProperty("attentionTime", str(f, "createTime"));
            e.addProperty("isUserFollowing", followRow(b, uid, HomeApi.uid(u)) != null ? 1 : 0);
            list.add(e);
        }
        JsonObject r = Backend.ok();
        if (list.size() > 0) r.add("followingList", list);
        return r;
    }

    /** An item of a notification list or of the feed, with "key" naming it for the read marks. */
    static JsonObject item(Backend b, String key, JsonObject from, JsonObject c, String content, String time) {
        JsonObject e = new JsonObject();
        e.addProperty("key", key);
        if (c != null) {
            e.addProperty("cid", HomeApi.cid(c));
            e.addProperty("cname", str(c, "cname"));
            e.addProperty("imgUrl", str(c, "imageurl"));
            e.addProperty("introduce", str(c, "introduce"));
        }
        e.addProperty("content", content);
        e.addProperty("uid", from == null ? -1 : HomeApi.uid(from));
        e.addProperty("uname", from == null ? "" : str(from, "uname"));
        e.addProperty("head", from == null ? "" : str(from, "head"));
        e.addProperty("createTime", time);
        return e;
    }

    static boolean owns(JsonObject c, int uid) {
        return c != null && intOf(c, "uid", -2) == uid;
    }

    /** 1: replies of others to uid's comments */
    static List<JsonObject> replies(Backend b, int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : b.rows(HomeApi.ASSESSINGS)) {
            JsonObject to = intOf(a, "replyAid", 0) == 0 ? null : b.find(HomeApi.ASSESSINGS, "id", intOf(a, "replyAid", 0));
            if (to == null || intOf(to, "uid", -2) != uid || intOf(a, "uid", -2) == uid) continue;
            list.add(item(b, "a" + intOf(a, "id", 0), HomeApi.userRow(b, intOf(a, "uid", -1)),
                    HomeApi.clothesRow(b, intOf(a, "clothesId", -1)), str(a, "content"), str(a, "createTime")));
        }
        Collections.reverse(list);
        return list;
    }

    /** 2: comments of others on uid's clothes (a reply to uid's own comment is in list 1) */
    static List<JsonObject> assessings(Backend b, int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : b.rows(HomeApi.ASSESSINGS)) {
            JsonObject c = HomeApi.clothesRow(b, intOf(a, "clothesId", -1));
            if (!owns(c, uid) || intOf(a, "uid", -2) == uid) continue;
            JsonObject to = intOf(a, "replyAid", 0) == 0 ? null : b.find(HomeApi.ASSESSINGS, "id", intOf(a, "replyAid", 0));
            if (to != null && intOf(to, "uid", -2) == uid) continue;
            list.add(item(b, "a" + intOf(a, "id", 0), HomeApi.userRow(b, intOf(a, "uid", -1)), c,
                    str(a, "content"), str(a, "createTime")));
        }
        Collections.reverse(list);
        return list;
    }

    /** 3: praises of others on uid's clothes */
    static List<JsonObject> praises(Backend b, int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : b.rows(HomeApi.PRAISES)) {
            JsonObject c = HomeApi.clothesRow(b, intOf(p, "clothesId", -1));
            if (!owns(c, uid) || intOf(p, "uid", -2) == uid) continue;
            list.add(item(b, "p" + intOf(p, "id", 0), HomeApi.userRow(b, intOf(p, "uid", -1)), c,
                    "赞了你的宝贝", str(p, "createTime")));
        }
        Collections.reverse(list);
        return list;
    }

    /** 4: order items of others for uid's clothes (pay can't complete here, so every order counts) */
    static List<JsonObject> sales(Backend b, int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject line : b.rows(ORDER_ITEMS)) {
            JsonObject o = b.find(ORDERS, "id", intOf(line, "orderId", -1));
            JsonObject c = HomeApi.clothesRow(b, intOf(line, "clothesId", -1));
            if (o == null || intOf(o, "uid", -2) == uid || !owns(c, uid)) continue;
            list.add(item(b, "i" + intOf(line, "id", 0), HomeApi.userRow(b, intOf(o, "uid", -1)), c,
                    "想要你的宝贝 " + str(line, "clothesSize") + " x" + intOf(line, "clothesQuantity", 1),
                    str(o, "reserveTime")));
        }
        Collections.reverse(list);
        return list;
    }

    /** The feed of uid: clothes (type 2) of uid and of whom uid follows, and follows (type 3) made by them or of uid. */
    static List<JsonObject> dynamics(Backend b, int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : b.rows(HomeApi.CLOTHES)) {
            int seller = intOf(c, "uid", -2);
            if (HomeApi.isPrivate(c) || (seller != uid && followRow(b, uid, seller) == null)) continue;
            JsonObject e = item(b, "c" + HomeApi.cid(c), HomeApi.userRow(b, seller), c, str(c, "introduce"),
                    str(c, "createTime"));
            e.addProperty("type", 2);
            list.add(e);
        }
        for (JsonObject f : b.rows(FOLLOWS)) {
            int from = intOf(f, "uid", -2);
            int to = intOf(f, "fuid", -2);
            if (from != uid && to != uid && followRow(b, uid, from) == null) continue;
            JsonObject target = HomeApi.userRow(b, to);
            JsonObject e = item(b, "f" + intOf(f, "id", 0), HomeApi.userRow(b, from), null, "", str(f, "createTime"));
            e.addProperty("type", 3);
            e.addProperty("fuid", to);
            e.addProperty("funame", str(target, "uname"));
            list.add(e);
        }
        // 新的在前；同一时刻的按产生的先后
        List<JsonObject> ordered = new ArrayList<>(list);
        Collections.sort(ordered, Comparator.comparing((JsonObject e) -> str(e, "createTime"))
                .thenComparingInt(list::indexOf).reversed());
        return ordered;
    }

    static JsonObject inform(Backend b, JsonObject req, String field, int type) {
        JsonObject user = b.user(req);
        if (user == null) return expired();
        int uid = HomeApi.uid(user);
        List<JsonObject> all = type == 1 ? replies(b, uid) : type == 2 ? assessings(b, uid)
                : type == 3 ? praises(b, uid) : sales(b, uid);
        List<JsonObject> page = HomeApi.page(all, intOf(req, "pageNumber", 1), PAGE);
        markRead(b, uid, page);
        JsonObject r = Backend.ok();
        r.add(field, strip(page));
        return r;
    }

    static boolean isRead(Backend b, int uid, String key) {
        for (JsonObject r : b.rows(READS)) {
            if (intOf(r, "uid", -2) == uid && key.equals(str(r, "key"))) return true;
        }
        return false;
    }

    static int unread(Backend b, int uid, List<JsonObject> items) {
        int n = 0;
        for (JsonObject e : items) if (!isRead(b, uid, str(e, "key"))) n++;
        return n;
    }

    static void markRead(Backend b, int uid, List<JsonObject> items) {
        for (JsonObject e : items) {
            if (isRead(b, uid, str(e, "key"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("uid", uid);
            r.addProperty("key", str(e, "key"));
            b.insert(READS, r);
        }
    }

    /** the items without their read-mark key */
    static JsonArray strip(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        for (JsonObject e : items) {
            JsonObject copy = e.deepCopy();
            copy.remove("key");
            list.add(copy);
        }
        return list;
    }

    static JsonObject chatRow(Backend b, int uid, int peer) {
        for (JsonObject c : b.rows(CHATS)) {
            if (intOf(c, "uid", -2) == uid && intOf(c, "receiveUid", -2) == peer) return c;
        }
        return null;
    }

    static void touchChat(Backend b, int uid, int peer) {
        JsonObject row = chatRow(b, uid, peer);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("receiveUid", peer);
            b.insert(CHATS, row);
        }
        row.addProperty("createTime", HomeApi.now());
        row.addProperty("seq", ++chatSeq);
    }
}
