// Stands in for the design part of the app's own server: the sticker types and their stickers (paged),
// the price table a design starts from (getClothesPriceInit), the hot clothes labels for tagging a
// design (getHostClothesLabel) and the blueprints users upload (addClothesBlueprint).
// Table "blueprints" {uid, designImageUrl (object names joined by ";", stored in the image store under
// files/myclothes-products/<name>), height, weight, circumference, waistline, shoulderBreadth, remarks,
// createTime}.
// data.json: "stickerTypes" (rows of model/StickerType), "stickers" {id, typeId, file: a picture of the
// working directory, served as files/stickers/<id>.png}, "clothesLabels" {activityLabelList,
// generalLabelList}, "clothesPrice" (shared with OrderApi's calculateClothesPrice).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

public class DesignApi {

    static final String BLUEPRINTS = "blueprints";
    /** stickers per page of getStickerUrlRecordList */
    static final int STICKER_PAGE = 6;

    public static void register(final Backend b) throws IOException {
        for (JsonElement e : b.data.getAsJsonArray("stickers")) {
            JsonObject s = e.getAsJsonObject();
            b.storeFile(stickerKey(s), s.get("file").getAsString());
        }

        // 贴图类型
        b.on("getStickerTypeList", req -> {
            JsonObject reply = Backend.ok();
            reply.add("stickerTypeList", b.data.getAsJsonArray("stickerTypes").deepCopy());
            return reply;
        });

        // 某类贴图的一页，页码从 1 开始；超出最后一页时是空列表
        b.on("getStickerUrlRecordList", req -> {
            if (!req.has("typeId") || !req.has("pageNumber")) {
                return Backend.fail(300, "缺少参数！");
            }
            int typeId = req.get("typeId").getAsInt();
            int page = req.get("pageNumber").getAsInt();
            if (page < 1) {
                return Backend.fail(501, "JSon参数错误!");
            }
            JsonArray list = new JsonArray();
            int index = 0;
            for (JsonElement e : b.data.getAsJsonArray("stickers")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("typeId").getAsInt() != typeId) {
                    continue;
                }
                if (index >= (page - 1) * STICKER_PAGE && index < page * STICKER_PAGE) {
                    JsonObject record = new JsonObject();
                    record.addProperty("id", s.get("id").getAsInt());
                    record.addProperty("downloadUrl", b.url() + "files/" + stickerKey(s));
                    list.add(record);
                }
                index++;
            }
            JsonObject reply = Backend.ok();
            reply.add("stickerUrlRecordList", list);
            return reply;
        });

        // 设计衣服的价格表（登录用户）
        b.on("getClothesPriceInit", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail(502, "登录过期啦。。。重新登录一下吧");
            }
            JsonObject reply = b.data.getAsJsonObject("clothesPrice").deepCopy();
            reply.addProperty("status", 200);
            reply.addProperty("message", "成功");
            reply.addProperty("userLevel", user.has("userLevel") ? user.get("userLevel").getAsInt() : 0);
            return reply;
        });

        // 热门标签：活动标签和普通标签
        b.on("getHostClothesLabel", req -> {
            JsonObject reply = Backend.ok();
            JsonObject labels = b.data.getAsJsonObject("clothesLabels");
            reply.add("activityLabelList", labels.getAsJsonArray("activityLabelList").deepCopy());
            reply.add("generalLabelList", labels.getAsJsonArray("generalLabelList").deepCopy());
            return reply;
        });

        // 上传设计图：图片已在图片库里，这里记下图片名和身材数据
        b.on("addClothesBlueprint", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail(502, "登录过期啦。。。重新登录一下吧");
            }
            String[] fields = {"designImageUrl", "height", "weight", "circumference", "waistline",
                    "shoulderBreadth", "remarks"};
            JsonObject row = new JsonObject();
            row.addProperty("uid", user.get("id").getAsInt());
            for (String f : fields) {
                if (!req.has(f) || req.get(f).isJsonNull() || req.get(f).getAsString().trim().isEmpty()) {
                    return Backend.fail(300, "缺少参数！");
                }
                row.addProperty(f, req.get(f).getAsString());
            }
            for (String f : new String[]{"height", "weight", "circumference", "waistline", "shoulderBreadth"}) {
                try {
                    Double.parseDouble(row.get(f).getAsString());
                } catch (NumberFormatException notNumber) {
                    return Backend.fail(506, "数据不合法哟");
                }
            }
            row.addProperty("createTime", HomeApi.now());
            b.insert(BLUEPRINTS, row);
            return Backend.ok();
        });
    }

    static String stickerKey(JsonObject sticker) {
        return "stickers/" + sticker.get("id").getAsInt() + ".png";
    }
}
