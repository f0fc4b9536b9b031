// Stands in for the order part of the app's own server: prices of designed clothes, coupons, design
// orders (addClothes) and shares (shareClothes), orders of listed clothes (saveOrder) and of the cart
// (saveShoppingCartOrder), paying an order again (orderToPay), the cart, the order list and detail,
// logistics, shipping addresses and the wallet (balance records, cash-out).
// Payment itself is not rebuilt: an order answers with the parameters the app hands to the WeChat or
// Alipay stand-in and stays unpaid (status 1, OrderStatusEnums.NOT_PAYMENT).
// Tables: "orders" {uid, orderNumber, orderTitle, orderStatus, orderTotalPrice, imageurl, reserveTime,
// orderType, paymentType, receiver, cellphone, address, zipcode, remark, couponNumber, expressCompany,
// expressNumber, orderShippedTime}; "orderItems" {orderId, clothesId, clothesName, clothesSize,
// clothesColor, clothesMaterial, genderType, clothesQuantity, customPrice, itemTotalPrice, clothesImageUrl,
// uid (seller), salerName, salerImageUrl}; "shippingAddresses" {uid, receiver, cellphone, zipcode, address};
// "couponUses" {uid, couponNumber}; "balanceRecords" {uid, beforeBalance, afterBalance, operationBalance,
// operationType (1 sale, 2 cash-out, 3 praise), ...}; "clothes" (rows as HomeApi reads them, privacy as
// the app sends it: 1 public, 0 private); "shoppingCarts" (filled by HomeApi's addShoppingCart).
// data.json: "clothesPrice" (the price table, shared with getClothesPriceInit), "coupons", "payment",
// "logistics".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static backend.HomeApi.arr;
import static backend.HomeApi.clothesRow;
import static backend.HomeApi.expired;
import static backend.HomeApi.intOf;
import static backend.HomeApi.now;
import static backend.HomeApi.str;
import static backend.HomeApi.uid;

public class OrderApi {

    static final String ORDERS = "orders";
    static final String ORDER_ITEMS = "orderItems";
    static final String ADDRESSES = "shippingAddresses";
    static final String COUPON_USES = "couponUses";
    static final String BALANCE = "balanceRecords";
    static final String CLOTHES = "clothes";
    static final String CART = "shoppingCarts";
    static final String USERS = "users";
    /** OrderStatusEnums.NOT_PAYMENT */
    static final int NOT_PAYMENT = 1;
    /** paymentType as PopupPay sends it: 1 WeChat, 2 Alipay */
    static final int ALIPAY = 2;
    static final int PAGE = 10;
    static final int MAX_NUMBER = 1000;

    public static void register(final Backend b) {

        // 计算设计衣服的价格：每一项 单价×数量，优惠码从总价中扣除
        b.on("calculateClothesPrice", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            JsonArray items = new JsonArray();
            List<Double> prices = new ArrayList<>();
            double total = 0;
            for (JsonElement e : arr(req, "clothesPriceCalculateParamBeanList")) {
                JsonObject p = e.getAsJsonObject();
                double unit = unitPrice(b, str(p, "material"), intOf(p, "sidePrinting", -1),
                        str(p, "printingTechnology"), str(p, "clothesColor"), intOf(p, "clotheType", -1));
                int quantity = intOf(p, "quantity", 0);
                if (unit < 0 || quantity < 1 || quantity > MAX_NUMBER) return wrong();
                prices.add(round(unit * quantity));
                total += unit * quantity;
            }
            total = round(total);
            double discountTotal = round(Math.max(total - couponValue(b, uid(user), str(req, "couponNumber")), 0));
            for (double price : prices) {
                JsonObject item = new JsonObject();
                item.addProperty("originalOrderItemPrice", price);
                item.addProperty("discountOrderItemPrice", total > 0 ? round(price * discountTotal / total) : 0);
                items.add(item);
            }
            JsonObject orderPrice = new JsonObject();
            orderPrice.addProperty("originalTotalPrice", total);
            orderPrice.addProperty("discountTotalPrice", discountTotal);
            JsonObject r = Backend.ok();
            r.add("orderPrice", orderPrice);
            r.add("orderItemPrice", items);
            return r;
        });

        // 校验优惠码；失败时couponValueOfMoney是给用户看的原因
        b.on("checkCouponNumberInfo", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            String number = str(req, "couponNumber").trim();
            JsonObject coupon = coupon(b, number);
            JsonObject r;
            if (coupon == null) {
                r = Backend.fail(505, "已经删除或者不存在了呀");
                r.addProperty("couponValueOfMoney", "优惠码不存在");
            } else if (couponUsed(b, uid(user), number)) {
                r = Backend.fail(519, "优惠码已被使用啦");
                r.addProperty("couponValueOfMoney", "优惠码已被使用");
            } else {
                r = Backend.ok();
                r.addProperty("couponValueOfMoney", String.valueOf(dbl(coupon, "couponValueOfMoney")));
            }
            return r;
        });

        // 分享设计：设计成为一件衣服，返回它的分享页面
        b.on("shareClothes", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            JsonObject c = newClothes(b, user, req);
            if (c == null) return wrong();
            JsonObject r = Backend.ok();
            r.addProperty("postUrl", b.url() + "share/clothes/" + intOf(c, "id", 0));
            return r;
        });

        // 设计的衣服下单：衣服上架，订单的各项来自备注 "款式:尺码:数量&..."
        b.on("addClothes", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            if (!receiverGiven(req)) return wrong();
            JsonObject error = couponError(b, uid(user), str(req, "couponNumber"));
            if (error != null) return error;
            double unit = unitPrice(b, str(req, "material"), intOf(req, "sidePrinting", -1),
                    str(req, "printedTechnology"), str(req, "color"), intOf(req, "ctype", -1));
            if (unit < 0) return wrong();
            List<String[]> entries = new ArrayList<>();
            for (String entry : str(req, "remark").split("&")) {
                String[] parts = entry.split(":");
                if (parts.length == 3) entries.add(parts);
            }
            if (entries.isEmpty()) {
                entries.add(new String[]{str(req, "clothesStyle"), str(req, "size"), str(req, "quantity")});
            }
            for (String[] e : entries) {
                int count = toInt(e[2]);
                if (e[0].isEmpty() || e[1].isEmpty() || count < 1 || count > MAX_NUMBER) return wrong();
            }
            JsonObject c = newClothes(b, user, req);
            if (c == null) return wrong();
            List<JsonObject> items = new ArrayList<>();
            double total = 0;
            for (String[] e : entries) {
                JsonObject item = item(b, c, e[0], e[1], toInt(e[2]), unit);
                items.add(item);
                total += dbl(item, "itemTotalPrice");
            }
            JsonObject order = newOrder(b, user, req, str(c, "cname"), str(c, "imageurl"), items, total, 0);
            return payReply(b, order, intOf(req, "paymentType", 1));
        });

        // 购买一件上架的衣服（微信与支付宝两种形式的请求相同）
        b.on("saveOrder", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            JsonObject c = clothesRow(b, intOf(req, "clothesId", -1));
            if (c == null || intOf(c, "privacy", 1) == 0) return Backend.fail(505, "已经删除或者不存在了呀");
            int quantity = intOf(req, "quantity", 0);
            if (!receiverGiven(req) || quantity < 1 || quantity > MAX_NUMBER
                    || str(req, "clothesSize").isEmpty() || str(req, "genderType").isEmpty()) {
                return wrong();
            }
            JsonObject error = couponError(b, uid(user), str(req, "couponNumber"));
            if (error != null) return error;
            JsonObject item = item(b, c, str(req, "genderType"), str(req, "clothesSize"), quantity, dbl(c, "customPrice"));
            item.addProperty("clothesMaterial", str(req, "clothesMaterial"));
            List<JsonObject> items = new ArrayList<>();
            items.add(item);
            JsonObject order = newOrder(b, user, req, str(c, "cname"), str(c, "imageurl"), items,
                    dbl(item, "itemTotalPrice"), intOf(req, "orderType", 1));
            return payReply(b, order, intOf(req, "paymentType", 1));
        });

        // 购物车结算：选中的购物车项成为一个订单，并从购物车中移除
        b.on("saveShoppingCartOrder", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            if (!receiverGiven(req)) return wrong();
            List<JsonObject> carts = new ArrayList<>();
            for (String id : str(req, "shoppingCartIds").split(",")) {
                JsonObject cart = b.find(CART, "id", id.trim());
                if (cart == null || intOf(cart, "userID", -1) != uid(user)) return Backend.fail(505, "已经删除或者不存在了呀");
                carts.add(cart);
            }
            List<JsonObject> items = new ArrayList<>();
            double total = 0;
            String images = "";
            for (JsonObject cart : carts) {
                JsonObject item = new JsonObject();
                item.addProperty("clothesId", intOf(cart, "clothesId", 0));
                item.addProperty("clothesName", str(cart, "cname"));
                item.addProperty("clothesSize", str(cart, "clothesSize"));
                item.addProperty("clothesColor", str(cart, "clothesColor"));
                item.addProperty("clothesMaterial", str(cart, "clothesMaterial"));
                item.addProperty("genderType", str(cart, "genderType"));
                item.addProperty("clothesQuantity", intOf(cart, "clothesQuantity", 1));
                item.addProperty("customPrice", dbl(cart, "customPrice"));
                item.addProperty("itemTotalPrice", round(dbl(cart, "customPrice") * intOf(cart, "clothesQuantity", 1)));
                item.addProperty("clothesImageUrl", str(cart, "clothesImageUrl"));
                item.addProperty("uid", intOf(cart, "salerID", 0));
                item.addProperty("salerName", str(cart, "salerName"));
                item.addProperty("salerImageUrl", str(cart, "salerImageUrl"));
                items.add(item);
                total += dbl(item, "itemTotalPrice");
                images = images + str(cart, "clothesImageUrl") + ";";
            }
            String title = str(carts.get(0), "cname") + (carts.size() > 1 ? " 等" + carts.size() + "件" : "");
            JsonObject order = newOrder(b, user, req, title, images, items, total, intOf(req, "orderType", 2));
            b.rows(CART).removeAll(carts);
            return payReply(b, order, intOf(req, "paymentType", 1));
        });

        // 支付未付款的订单
        b.on("orderToPay", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            JsonObject order = b.find(ORDERS, "orderNumber", str(req, "orderNumber"));
            if (order == null || intOf(order, "uid", -1) != uid(user)) return Backend.fail(505, "已经删除或者不存在了呀");
            if (intOf(order, "orderStatus", 0) != NOT_PAYMENT) return Backend.fail(520, "订单数据不合法！无法支付！");
            return payReply(b, order, intOf(req, "paymentType", 1));
        });

        b.on("getShoppingCartByUid", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            JsonArray list = new JsonArray();
            for (JsonObject cart : b.rows(CART)) {
                if (intOf(cart, "userID", -1) != uid(user)) continue;
                JsonObject e = cart.deepCopy();
                e.remove("id");
                e.addProperty("shoppingCartId", intOf(cart, "id", 0));
                e.addProperty("totalPrice", round(dbl(cart, "customPrice") * intOf(cart, "clothesQuantity", 1)));
                e.addProperty("userName", str(user, "uname"));
                e.addProperty("userImageUrl", str(user, "head"));
                e.addProperty("isMarker", 0);
                list.add(e);
            }
            JsonObject r = Backend.ok();
            r.add("shoppingCartList", list);
            return r;
        });

        b.on("updateShoppingCart", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            JsonObject cart = ownCart(b, user, req);
            if (cart == null) return Backend.fail(505, "已经删除或者不存在了呀");
            int amount = intOf(req, "amount", 0);
            if (amount < 1 || amount > MAX_NUMBER) return wrong();
            cart.addProperty("clothesQuantity", amount);
            return Backend.ok();
        });

        b.on("deleteShoppingCart", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            JsonObject cart = ownCart(b, user, req);
            if (cart == null) return Backend.fail(505, "已经删除或者不存在了呀");
            b.rows(CART).remove(cart);
            return Backend.ok();
        });

        // 订单列表：queryType 0 为全部，其它为该状态的订单；新的在前
        b.on("getOrderByUserSearch", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            int queryType = intOf(req, "queryType", 0);
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject o : b.rows(ORDERS)) {
                if (intOf(o, "uid", -1) == uid(user) && (queryType == 0 || intOf(o, "orderStatus", 0) == queryType)) own.add(o);
            }
            Collections.reverse(own);
            JsonArray list = new JsonArray();
            int from = (Math.max(intOf(req, "pageNumber", 1), 1) - 1) * PAGE;
            for (int i = from; i < own.size() && i < from + PAGE; i++) {
                JsonObject o = own.get(i);
                JsonObject e = new JsonObject();
                e.addProperty("orderId", intOf(o, "id", 0));
                for (String key : new String[]{"orderNumber", "orderTitle", "orderStatus", "orderTotalPrice", "imageurl", "reserveTime"}) {
                    e.add(key, o.get(key));
                }
                list.add(e);
            }
            JsonObject r = Backend.ok();
            r.add("orderList", list);
            return r;
        });

        b.on("getOrderById", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            JsonObject o = b.find(ORDERS, "id", intOf(req, "orderId", -1));
            if (o == null || intOf(o, "uid", -1) != uid(user)) return Backend.fail(505, "已经删除或者不存在了呀");
            JsonObject order = new JsonObject();
            order.addProperty("orderId", intOf(o, "id", 0));
            for (String key : new String[]{"orderNumber", "orderStatus", "orderTotalPrice", "receiver",
                    "expressCompany", "expressNumber", "orderShippedTime"}) {
                if (o.has(key)) order.add(key, o.get(key));
            }
            order.addProperty("receiverPhone", str(o, "cellphone"));
            order.addProperty("receiverAddress", str(o, "address").replace(";;", " ") + ";");
            order.addProperty("orderBeginTime", str(o, "reserveTime"));
            JsonArray items = new JsonArray();
            for (JsonObject item : b.rows(ORDER_ITEMS)) {
                if (intOf(item, "orderId", -1) != intOf(o, "id", 0)) continue;
                JsonObject e = item.deepCopy();
                e.remove("id");
                e.addProperty("orderItemId", intOf(item, "id", 0));
                e.addProperty("cid", intOf(item, "clothesId", 0));
                items.add(e);
            }
            JsonObject r = Backend.ok();
            r.add("order", order);
            r.add("orderItemList", items);
            return r;
        });

        b.on("getLogistics", req -> {
            for (JsonElement e : arr(b.data, "logistics")) {
                JsonObject l = e.getAsJsonObject();
                if (str(l, "expressCompany").equals(str(req, "expressCompany"))
                        && str(l, "expressNumber").equals(str(req, "expressNumber"))) {
                    JsonObject r = Backend.ok();
                    r.add("expressData", l.get("expressData").deepCopy());
                    return r;
                }
            }
            return Backend.fail(505, "已经删除或者不存在了呀");
        });

        // 收货地址：用户最近添加的一个
        b.on("getShippingAddressByUsers", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            JsonObject r = Backend.ok();
            JsonObject a = address(b, uid(user));
            if (a != null) {
                JsonObject e = new JsonObject();
                e.addProperty("shippingAddressId", intOf(a, "id", 0));
                e.addProperty("receiver", str(a, "receiver"));
                e.addProperty("cellphone", str(a, "cellphone"));
                e.addProperty("adress", str(a, "address"));
                e.addProperty("zipcode", str(a, "zipcode"));
                r.add("shippingAddress", e);
            }
            return r;
        });

        b.on("addShippingAddress", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            if (!addressValid(req)) return wrong();
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid(user));
            copyAddress(req, row);
            b.insert(ADDRESSES, row);
            return Backend.ok();
        });

        b.on("updateShippingAddress", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            JsonObject row = b.find(ADDRESSES, "id", intOf(req, "shippingAddressId", -1));
            if (row == null || intOf(row, "uid", -1) != uid(user)) return Backend.fail(505, "已经删除或者不存在了呀");
            if (!addressValid(req)) return wrong();
            copyAddress(req, row);
            return Backend.ok();
        });

        // 钱包：余额、卖出件数与流水（新的在前）
        b.on("getBalanceRecordListByUid", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            List<JsonObject> own = new ArrayList<>();
            int sales = 0;
            for (JsonObject rec : b.rows(BALANCE)) {
                if (intOf(rec, "uid", -1) != uid(user)) continue;
                own.add(rec);
                if (intOf(rec, "operationType", 0) == 1) sales++;
            }
            Collections.reverse(own);
            JsonArray list = new JsonArray();
            int from = (Math.max(intOf(req, "pageNumber", 1), 1) - 1) * PAGE;
            for (int i = from; i < own.size() && i < from + PAGE; i++) {
                JsonObject e = own.get(i).deepCopy();
                e.remove("id");
                e.addProperty("balanceId", intOf(own.get(i), "id", 0));
                list.add(e);
            }
            JsonObject loginUser = new JsonObject();
            loginUser.addProperty("uid", uid(user));
            loginUser.addProperty("nickname", str(user, "nickname"));
            loginUser.addProperty("head", str(user, "head"));
            loginUser.addProperty("balance", balance(b, uid(user)));
            loginUser.addProperty("usertype", toInt(str(user, "usertype")));
            JsonObject r = Backend.ok();
            r.addProperty("balance", balance(b, uid(user)));
            r.addProperty("userSaless", sales);
            r.add("loginUser", loginUser);
            r.add("orderList", list);
            return r;
        });

        // 提现到支付宝账号
        b.on("cashOut", req -> {
            JsonObject user = b.user(req);
            if (user == null) return expired();
            if (str(req, "alipayAccount").trim().isEmpty() || str(req, "alipayName").trim().isEmpty()) {
                return Backend.fail(300, "缺少参数！");
            }
            double amount = round(dbl(req, "amount"));
            double before = balance(b, uid(user));
            if (amount <= 0 || amount > before) return wrong();
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid(user));
            row.addProperty("beforeBalance", before);
            row.addProperty("afterBalance", round(before - amount));
            row.addProperty("operationBalance", amount);
            row.addProperty("operationType", 2);
            row.addProperty("paymentType", ALIPAY);
            row.addProperty("alipayAccount", str(req, "alipayAccount"));
            row.addProperty("alipayName", str(req, "alipayName"));
            row.addProperty("useExplain", "提现到支付宝");
            row.addProperty("createTime", now());
            b.insert(BALANCE, row);
            return Backend.ok();
        });
    }

    /** The price of one piece from the price table, or -1 when a choice is not in it. */
    static double unitPrice(Backend b, String material, int side, String tech, String color, int ctype) {
        JsonObject t = b.data.getAsJsonObject("clothesPrice");
        JsonObject materials = t.getAsJsonObject("material_price_map");
        JsonObject techs = t.getAsJsonObject("printing_technology_price_map");
        JsonArray sides = t.getAsJsonArray("print_side_price_list");
        if (!materials.has(material) || !techs.has(tech) || side < 0 || side >= sides.size() || ctype < 1 || ctype > 4) {
            return -1;
        }
        double price = dbl(t, "basic_price") + dbl(t, "default_freight") + materials.get(material).getAsDouble()
                + techs.get(tech).getAsDouble() + sides.get(side).getAsDouble();
        if (ctype == 3) price += dbl(t, "long_sleeves_cost");
        if (ctype == 4) price += dbl(t, "hoody_cost");
        if (!color.replace("#", "").equalsIgnoreCase("FFFFFF")) price += dbl(t, "plate_cost");
        return round(price);
    }

    /** A clothes row made from a design (shareClothes, addClothes), or null when it lacks a name or images. */
    static JsonObject newClothes(Backend b, JsonObject user, JsonObject req) {
        if (str(req, "cname").trim().isEmpty() || str(req, "imageurl").trim().isEmpty()) return null;
        JsonObject c = new JsonObject();
        c.addProperty("uid", uid(user));
        for (String key : new String[]{"cname", "introduce", "imageurl", "material", "genderType", "clothesStyle",
                "printedTechnology", "color", "bgColor", "size", "clabel", "sidePrinting", "shareType"}) {
            c.addProperty(key, str(req, key));
        }
        c.addProperty("ctype", intOf(req, "ctype", 1));
        c.addProperty("price", dbl(req, "price"));
        c.addProperty("customPrice", dbl(req, "customPrice"));
        c.addProperty("privacy", intOf(req, "privacy", 1));
        c.addProperty("countSales", 0);
        c.addProperty("createTime", now());
        b.insert(CLOTHES, c);
        c.addProperty("clothesId", intOf(c, "id", 0));
        return c;
    }

    static JsonObject item(Backend b, JsonObject c, String genderType, String size, int quantity, double unit) {
        JsonObject seller = b.find(USERS, "id", intOf(c, "uid", -1));
        JsonObject item = new JsonObject();
        item.addProperty("clothesId", intOf(c, "id", 0));
        item.addProperty("clothesName", str(c, "cname"));
        item.addProperty("clothesSize", size);
        item.addProperty("clothesColor", str(c, "color"));
        item.addProperty("clothesMaterial", str(c, "material"));
        item.addProperty("genderType", genderType);
        item.addProperty("clothesQuantity", quantity);
        item.addProperty("customPrice", unit);
        item.addProperty("itemTotalPrice", round(unit * quantity));
        item.addProperty("clothesImageUrl", str(c, "imageurl"));
        item.addProperty("uid", intOf(c, "uid", 0));
        item.addProperty("salerName", seller == null ? "" : str(seller, "uname"));
        item.addProperty("salerImageUrl", seller == null ? "" : str(seller, "head"));
        return item;
    }

    /** Stores an unpaid order with its items; the coupon (checked before) comes off the total and counts as used. */
    static JsonObject newOrder(Backend b, JsonObject user, JsonObject req, String title, String imageurl,
                               List<JsonObject> items, double total, int orderType) {
        String couponNumber = str(req, "couponNumber").trim();
        double price = round(Math.max(total - couponValue(b, uid(user), couponNumber), 0));
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid(user));
        o.addProperty("orderTitle", title);
        o.addProperty("orderStatus", NOT_PAYMENT);
        o.addProperty("orderTotalPrice", price);
        o.addProperty("imageurl", imageurl);
        o.addProperty("reserveTime", now());
        o.addProperty("orderType", orderType);
        for (String key : new String[]{"deviceType", "receiver", "cellphone", "address", "zipcode", "remark"}) {
            o.addProperty(key, str(req, key));
        }
        o.addProperty("couponNumber", couponNumber);
        b.insert(ORDERS, o);
        o.addProperty("orderNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", intOf(o, "id", 0)));
        for (JsonObject item : items) {
            item.addProperty("orderId", intOf(o, "id", 0));
            b.insert(ORDER_ITEMS, item);
        }
        if (!couponNumber.isEmpty()) {
            JsonObject use = new JsonObject();
            use.addProperty("uid", uid(user));
            use.addProperty("couponNumber", couponNumber);
            b.insert(COUPON_USES, use);
        }
        return o;
    }

    /** The pay parameters for the WeChat (payReqData) or Alipay (alipayParam) stand-in; the order stays unpaid. */
    static JsonObject payReply(Backend b, JsonObject order, int paymentType) {
        JsonObject pay = b.data.getAsJsonObject("payment");
        order.addProperty("paymentType", paymentType);
        String fee = String.format("%.2f", dbl(order, "orderTotalPrice"));
        JsonObject r = Backend.ok();
        if (paymentType == ALIPAY) {
            String info = "partner=\"" + str(pay, "alipayPartner") + "\"&out_trade_no=\"" + str(order, "orderNumber")
                    + "\"&subject=\"" + str(order, "orderTitle") + "\"&total_fee=\"" + fee + "\"";
            JsonObject p = new JsonObject();
            p.addProperty("orderInfo", info + "&sign=\"" + md5(info) + "\"&sign_type=\"MD5\"");
            r.add("alipayParam", p);
        } else {
            JsonObject p = new JsonObject();
            p.addProperty("appId", str(pay, "wechatAppId"));
            p.addProperty("partnerId", str(pay, "wechatPartnerId"));
            p.addProperty("prepayId", "wx" + str(order, "orderNumber"));
            p.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            p.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.addProperty("packageValue", "Sign=WXPay");
            p.addProperty("sign", md5(p.toString() + fee));
            r.add("payReqData", p);
        }
        return r;
    }

    static JsonObject coupon(Backend b, String number) {
        for (JsonElement e : arr(b.data, "coupons")) {
            if (str(e.getAsJsonObject(), "couponNumber").equals(number)) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean couponUsed(Backend b, int uid, String number) {
        for (JsonObject use : b.rows(COUPON_USES)) {
            if (intOf(use, "uid", -1) == uid && str(use, "couponNumber").equals(number)) return true;
        }
        return false;
    }

    /** The coupon's money when it exists and this user has not used it, else 0. */
    static double couponValue(Backend b, int uid, String number) {
        JsonObject c = coupon(b, number.trim());
        return c == null || couponUsed(b, uid, number.trim()) ? 0 : dbl(c, "couponValueOfMoney");
    }

    /** null when no coupon is given or it can be used, else the reply that refuses the order. */
    static JsonObject couponError(Backend b, int uid, String number) {
        number = number.trim();
        if (number.isEmpty()) return null;
        if (coupon(b, number) == null) return Backend.fail(505, "已经删除或者不存在了呀");
        if (couponUsed(b, uid, number)) return Backend.fail(519, "优惠码已被使用啦");
        return null;
    }

    static boolean receiverGiven(JsonObject req) {
        return !str(req, "receiver").trim().isEmpty() && !str(req, "cellphone").trim().isEmpty()
                && !str(req, "address").trim().isEmpty();
    }

    /** Receiver, a mobile number, and an address "area;;street" (the form the app splits). */
    static boolean addressValid(JsonObject req) {
        String address = str(req, "address");
        int sep = address.indexOf(";;");
        return !str(req, "receiver").trim().isEmpty() && str(req, "cellphone").matches("1[3-9]\\d{9}")
                && sep > 0 && sep + 2 < address.length();
    }

    static void copyAddress(JsonObject req, JsonObject row) {
        for (String key : new String[]{"receiver", "cellphone", "zipcode", "address"}) {
            row.addProperty(key, str(req, key));
        }
    }

    static JsonObject address(Backend b, int uid) {
        JsonObject found = null;
        for (JsonObject a : b.rows(ADDRESSES)) if (intOf(a, "uid", -1) == uid) found = a;
        return found;
    }

    static JsonObject ownCart(Backend b, JsonObject user, JsonObject req) {
        JsonObject cart = b.find(CART, "id", intOf(req, "shoppingCartId", -1));
        return cart != null && intOf(cart, "userID", -1) == uid(user) ? cart : null;
    }

    /** The balance after the user's last record (0 without records). */
    static double balance(Backend b, int uid) {
        double balance = 0;
        for (JsonObject rec : b.rows(BALANCE)) if (intOf(rec, "uid", -1) == uid) balance = dbl(rec, "afterBalance");
        return balance;
    }

    static JsonObject wrong() {
        return Backend.fail(506, "数据不合法哟");
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException ex) {
            return -1;
        }
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
