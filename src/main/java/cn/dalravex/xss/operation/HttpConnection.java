/*
 * Builds the JSON request bodies for a clothing-shop app's server API and sends a few of them
 * itself. Nearly every method copies its arguments into a HashMap under the server's field names
 * and turns it into a JSON string with the shared Gson instance in hashMapToJson. The caller then
 * posts that string to a URL of its own choosing. getUserByRongyunId and updateShoppingCart
 * instead post their body to SERVERURL plus an action name through Httprequest and parse the reply
 * with AnalyzingJson. Httprequest is a blocking OkHttp POST that returns the raw body text, or
 * null when the call fails.
 */
package cn.dalravex.xss.operation;

import android.os.Build;

import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.UserAvatar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

public class HttpConnection {
    /**
     * Content type for every POST made by Httprequest. The charset part makes OkHttp encode the
     * JSON string as UTF-8, so Chinese values such as the clothesStyle labels reach the server
     * intact.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * One Gson instance is shared by all instances through the static hashMapToJson. Gson
     * instances are thread-safe, so concurrent callers can share it. Complex map key serialization
     * only changes output for non-string keys; every map built here uses String keys.
     */
    private static Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
            .create();
    /**
     * Base URL that every endpoint name is appended to, so it must end in a slash. If the
     * xss.server system property is set, its value plus "app/" replaces the built-in server. The
     * value is read once for each HttpConnection when the instance is constructed, so later
     * changes to the property do not affect existing instances.
     */
    String SERVERURL = System.getProperty("xss.server") != null
            ? System.getProperty("xss.server") + "app/" : "http://app-server.example/MyClothes/app/";
    /**
     * Each HttpConnection creates its own OkHttpClient, so connection pools are not shared between
     * instances.
     */
    private OkHttpClient client = new OkHttpClient();
    /**
     * The request methods store their reply in local variables named res, which shadow this field,
     * so nothing in this class writes to it.
     */
    public String res = null;

    // 用户登录（参数）
    public String Login_map(String loginName, String password, String deviceNumber) {
        // The login payload carries four keys. The token entry is always filled with a fixed empty
        // string here rather than taken from the caller.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("loginName", loginName);
        data.put("password", password);
        data.put("token", "");
        data.put("deviceNumber", deviceNumber);
        String json = hashMapToJson(data);
        return json;
    }

    // 修改用户的密码（参数）
    public String ForgetPassword_map(String cellphone, String password, String verifydata) {
        // The caller's values go under cellphone, password and verifydata. verifyAddress is always
        // sent as an empty string.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("cellphone", cellphone);
        data.put("password", password);
        data.put("verifydata", verifydata);
        data.put("verifyAddress", "");
        String json = hashMapToJson(data);
        return json;
    }

    //用户使用手机注册（参数）
    public String Register_map(String cellphone, String password, String code, String zone, String appVersion, String deviceNumber, String inviter) {
        // MODEL is a static field of android.os.Build, so creating an instance adds nothing; the
        // value is the device's model name as reported by the system.
        Build build = new Build();
        String deviceType = build.MODEL;
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("appVersion", appVersion);
        // sourcePlatform is hardcoded to a fixed label for phone registration, while
        // registerByOtherWay_map lets its caller supply the platform.
        data.put("sourcePlatform", "app客户端_手机注册");
        data.put("deviceType", deviceType);
        data.put("deviceNumber", deviceNumber);
        data.put("cellphone", cellphone);
        data.put("password", password);
        data.put("zone", zone);
        data.put("code", code);
        data.put("inviter", inviter);
        String json = hashMapToJson(data);
        return json;
    }

    // 获取首页推荐展示信息（参数）
    public String getFirstPageInformation(int uid, int pageNumber, String sortKey) {
        // Numeric arguments are boxed into the map, so Gson writes uid and pageNumber as JSON
        // numbers and sortKey as a string.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("pageNumber", pageNumber);
        data.put("sortKey", sortKey);
        String json = hashMapToJson(data);
        return json;
    }

    // 获取当前用户的社交信息（参数）
    public String getUserSocialInfoCount(int uid, String token) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        String json = hashMapToJson(data);
        return json;
    }

    // 获取衣服的评论与用户收藏、点赞的情况（参数）
    public String getClothesInfo_map(int uid, int pageNumber, int clothesId) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("pageNumber", pageNumber);
        data.put("clothesId", clothesId);
        String json = hashMapToJson(data);
        return json;
    }

    // 对衣服进行点赞（参数）
    public String addPraise_map(int uid, int clothesId) {
        // Produces exactly the same body as deletePraise_map. The request URL the caller picks
        // decides whether a like is added or removed.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("clothesId", clothesId);
        String json = hashMapToJson(data);
        return json;
    }

    // 对衣服取消点赞（参数）
    public String deletePraise_map(int uid, int clothesId) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("clothesId", clothesId);
        String json = hashMapToJson(data);
        return json;
    }

    // 用户收藏衣服（参数）
    public String userCollect_map(int uid, int clothesId, String token) {
        // Same keys as cancelCollect_map; only the endpoint the caller posts to tells collecting
        // and uncollecting apart.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("clothesId", clothesId);
        data.put("token", token);
        String json = hashMapToJson(data);
        return json;
    }

    // 取消收藏当前衣服（参数）
    public String cancelCollect_map(int uid, int clothesId, String token) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("clothesId", clothesId);
        data.put("token", token);
        String json = hashMapToJson(data);
        return json;
    }

    // 更新用户信息（参数）
    public String updateUser_map(String key, String value, int uid, String token) {
        // This overload carries a generic key/value pair. The five-argument overload below sends
        // newPassword and oldPassword instead of value, and Java picks between them by the number
        // of arguments.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("key", key);
        data.put("value", value);
        data.put("uid", uid);
        data.put("token", token);
        String json = hashMapToJson(data);
        return json;
    }

    // 更新用户的密码（参数）
    public String updateUser_map(String key, String newpassword, String oldpasssword, int uid, String token) {
        // The key argument is passed through unchanged alongside both passwords, so the caller
        // decides which field the server updates.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("key", key);
        data.put("newPassword", newpassword);
        data.put("oldPassword", oldpasssword);
        data.put("uid", uid);
        data.put("token", token);
        String json = hashMapToJson(data);
        return json;
    }

    // 添加对指定衣服的评论（参数）
    public String addAssessing_map(int uid, String token, int cid, String assessingContent) {
        // The parameter cid is sent under the key clothesId, matching the key used by the other
        // clothes endpoints.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("clothesId", cid);
        data.put("assessingContent", assessingContent);
        String json = hashMapToJson(data);
        return json;
    }

    // 回复指定衣服的评论（参数）
    public String replyAssessing(int aid, int uid, String token, String assessingContent) {
        // The target comment is identified by aid rather than by a clothes id, so a reply is tied
        // to the comment it answers.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("aid", aid);
        data.put("assessingContent", assessingContent);
        String json = hashMapToJson(data);
        return json;
    }

    // 计算衣服价格（参数）
    public String calculateClothesPrice(String clothesMaterial, int sidePrinting, String printingTechnology, int clothesAmount, String clothesColor, int clotheType) {
        // Several parameters are renamed on the wire: clothesMaterial becomes material and
        // clothesAmount becomes quantity. sidePrinting and clotheType stay integers.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("material", clothesMaterial);
        data.put("sidePrinting", sidePrinting);
        data.put("printingTechnology", printingTechnology);
        data.put("quantity", clothesAmount);
        data.put("clothesColor", clothesColor);
        data.put("clotheType", clotheType);
        String json = hashMapToJson(data);
        return json;
    }

    // 分享衣服（参数）
    public String shareClothes(int uid, String token, String clothesName, String clothesIntorduce, String clothesContent,
                               float clothesPrice, float clothesContentPrice, String clothesImageUrl, String clothesMaterial,
                               String clothesGender, String clothesTailoringStyle, String clothesPrintingTechnology, String color, String bgColor,
                               String clothesSize, String clothesSuitLabel, boolean isShowClothes, String addShareClothesPrintingSide, String shareType) {
        // clothesContent and clothesTailoringStyle are not sent as given. They are turned into the
        // numeric ctype and the clothesStyle label, and a null value in either throws
        // NullPointerException before any JSON is built.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("cname", clothesName);
        data.put("introduce", clothesIntorduce);

        // Maps the garment code to ctype: tshirt_man or tshirt_woman gives 1, tshirt_child gives
        // 2, sleeves gives 3 and hoody gives 4. Any other string leaves ctype out of the map
        // entirely instead of sending a default.
        if (clothesContent.equals("tshirt_man") || clothesContent.equals("tshirt_woman")) {
            data.put("ctype", 1);
        } else if (clothesContent.equals("hoody_man") || clothesContent.equals("hoody_woman")) {
            data.put("ctype", 4);
        } else if (clothesContent.equals("sleeves_man") || clothesContent.equals("sleeves_woman")) {
            data.put("ctype", 3);
        } else if (clothesContent.equals("tshirt_child")) {
            data.put("ctype", 2);
        }
        // Both prices are floats, so Gson writes them as JSON numbers. For example, 59.0f is
        // written as 59.0.
        data.put("price", clothesPrice);
        data.put("customPrice", clothesContentPrice);
        data.put("imageurl", clothesImageUrl);
        data.put("material", clothesMaterial);
        data.put("genderType", clothesGender);

        // "woman" also contains "man", so it has to be checked first
        if (clothesTailoringStyle.contains("woman")) {
            data.put("clothesStyle", "女款");
        } else if (clothesTailoringStyle.contains("man")) {
            data.put("clothesStyle", "男款");
        } else {
            // Any style without man or woman in it falls through to the children's label. A style
            // such as "tshirt_child" therefore sends 儿童.
            data.put("clothesStyle", "儿童");
        }
        data.put("printedTechnology", clothesPrintingTechnology);
        data.put("color", color);
        data.put("bgColor", bgColor);
        data.put("size", clothesSize);
        data.put("clabel", clothesSuitLabel);
        data.put("sidePrinting", addShareClothesPrintingSide);
        data.put("shareType", shareType);
        // privacy is the inverse of isShowClothes: a visible garment sends 0 and a hidden one
        // sends 1.
        if (isShowClothes) {
            data.put("privacy", 0);
        } else {
            data.put("privacy", 1);
        }
        String json = hashMapToJson(data);
        return json;
    }

    // 根据用户id获取用户详情（参数）
    public String getUserById_map(int uid, int fuid) {
        // uid and fuid are both sent, so the server receives the viewing user and the user being
        // viewed together.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("fuid", fuid);
        String json = hashMapToJson(data);
        return json;
    }

    // 当前用户关注其他用户（参数）
    public String addUserFollowing_map(int uid, String token, int fuid) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("fuid", fuid);
        String json = hashMapToJson(data);
        return json;
    }

    // 当前用户取消关注其他用户（参数）
    public String cancelFollowing_map(int uid, String token, int fuid) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("fuid", fuid);
        String json = hashMapToJson(data);
        return json;
    }


    // 根据用户uid和token获取用户信息，判断是否登陆(参数) （参数）
    public String isLoginUserToken(int uid, String token) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        String json = hashMapToJson(data);
        return json;
    }

    // 添加聊天对象 （参数）
    public String addChitchat_map(int uid, String token, String fuid) {
        // fuid is a String here, so receiveUid is sent as a JSON string. deleteChitchat_map takes
        // an int and sends the same key as a JSON number.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("receiveUid", fuid);
        String json = hashMapToJson(data);
        return json;
    }

    // 删除聊天对象 （参数）
    public String deleteChitchat_map(int uid, String token, int receiveUid) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("receiveUid", receiveUid);
        String json = hashMapToJson(data);
        return json;
    }

    // 根据uid获取聊天列表 （参数）
    public String getChitchatListByUserId_map(int uid, int pageNumber) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("pageNumber", pageNumber);
        String json = hashMapToJson(data);
        return json;
    }

    // 根据融云userId获取用户基本信息 （参数）
    public UserAvatar getUserByRongyunId(String rongyunId) {
        // One of the two methods that perform the request themselves. The caller gets a parsed
        // UserAvatar rather than a JSON string, and it blocks for the full network round trip.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("rongyunId", rongyunId);
        String json = hashMapToJson(data);
        String res = Httprequest(SERVERURL + "getUserByRongyunId.action",
                json);
        // 对Json进行解释
        UserAvatar userAvatar = null;
        // Httprequest returns null on a non-2xx reply or an IOException. In that case parsing is
        // skipped and null is returned, so callers must handle a null avatar.
        if (res != null) {
            AnalyzingJson analyzingJson = new AnalyzingJson();
            userAvatar = analyzingJson.jsonToChatUserAvatar(res);
        }
        return userAvatar;
    }

    // 根据用户id获取购物车信息（参数）
    public String getShoppingCartByUid_map(int uid, String token) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        String json = hashMapToJson(data);
        return json;
    }

    // 删除购物车衣服
    public String deleteShoppingCart_map(int shoppingCartId, int uid,
                                         String token) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("shoppingCartId", shoppingCartId);
        String json = hashMapToJson(data);
        return json;
    }

    // 更新购物车信息
    public BasicModel updateShoppingCart(int shoppingCartId, int uid,
                                         String token, int amount) {
        // Unlike the other shopping cart builders, this sends the update itself and returns the
        // parsed BasicModel. The result is null if the request did not succeed.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("shoppingCartId", shoppingCartId);
        data.put("amount", amount);
        String json = hashMapToJson(data);
        String res = Httprequest(SERVERURL + "updateShoppingCart.action",
                json);
        // 对Json进行解释
        BasicModel basicModel = null;
        if (res != null) {
            AnalyzingJson analyzingJson = new AnalyzingJson();
            basicModel = analyzingJson.jsonToBasicModel(res);
        }
        return basicModel;
    }

    /**
     * 获取用户收货地址
     */
    public String getShippingAddressByUsers_map(int uid, String token) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 编辑收货地址
     */
    public String updateShippingAddress_map(int uid, String name, String token,
                                            String phone, String code, String content, int iD) {
        // UI-side names are mapped to server keys: name becomes receiver, phone becomes cellphone,
        // code becomes zipcode and content becomes address. iD selects the stored address to
        // overwrite.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("receiver", name);
        data.put("cellphone", phone);
        data.put("zipcode", code);
        data.put("address", content);
        data.put("shippingAddressId", iD);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 提交收货地址
     **/
    public String addShippingAddress_map(int uid, String name, String token,
                                         String phone, String code, String content) {
        // Same key mapping as updateShippingAddress_map but without shippingAddressId, since a new
        // address has no id yet.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("receiver", name);
        data.put("cellphone", phone);
        data.put("zipcode", code);
        data.put("address", content);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 支付系统初始数据(订单)
     */
    public String getClothesPriceInit(int uid_makeorder, String token_makeorder, String versionname) {
        // The order-specific parameter names are sent under the plain keys uid, token and
        // appVersion.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid_makeorder);
        data.put("token", token_makeorder);
        data.put("appVersion", versionname);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 使用第三方登陆获取用户信息
     */
    public String registerByOtherWay_map(String openId, String nickname, String gender,
                                         String imgaeUrl, String thirdPartyPlatform, String deviceType) {
        // Server keys differ from the parameter names: gender goes under sex and imgaeUrl under
        // head.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("openId", openId);
        data.put("nickname", nickname);
        data.put("sex", gender);
        data.put("head", imgaeUrl);
        data.put("sourcePlatform", thirdPartyPlatform);
        data.put("deviceType", deviceType);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 将衣服添加购物车
     */
    public String addShoppingCart_map(int uid, int clothesId, String token,
                                      String clothesMaterial, String clothesSize, String clothesGender,
                                      String amount) {
        // amount is a String, so clothesAmount goes out as a JSON string. The keys also differ
        // from saveOrder_map, which uses quantity, clothesMaterial and genderType.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("clothesId", clothesId);
        data.put("token", token);
        data.put("clothesMaterial", clothesMaterial);
        data.put("clothesSize", clothesSize);
        data.put("genderType", clothesGender);
        data.put("clothesAmount", amount);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 校验优惠码信息
     */
    public String checkCouponNumberInfo_map(int uid, String token, int clothesId,
                                            int ctype, String couponNumber) {
        // clothesId is sent under cid, and the ctype parameter is sent under isDesign.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("cid", clothesId);
        data.put("isDesign", ctype);
        data.put("couponNumber", couponNumber);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 获取订单全部信息
     */
    public String getOrderByUserSearch_map(int uid, String token, int int_page, int queryType) {
        // int_page becomes pageNumber; queryType is passed through unchanged for the server to
        // filter on.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("pageNumber", int_page);
        data.put("queryType", queryType);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 获取用户订单详情
     */
    public String getOrderById_map(int uid, String token, int orderId) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("orderId", orderId);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 订单支付
     */
    public String orderToPay_map(int uid, String token, String orderNumber, int paymentType) {
        // The order is referenced by its orderNumber string rather than a numeric id, together
        // with the chosen paymentType.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("orderNumber", orderNumber);
        data.put("paymentType", paymentType);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 订单支付
     */
    public String orderToPayAlipay_map(int uid, String token, String orderNumber, int paymentType) {
        // Builds exactly the same keys and values as orderToPay_map; only the method name differs.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("orderNumber", orderNumber);
        data.put("paymentType", paymentType);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * app下单,下单的是购物车的衣服
     */
    public String saveShoppingCartOrder_map(int uid, String token, int int_ordertype,
                                            String string_deviceType, int int_paymentType, String string_receiver,
                                            String string_cellphone, String string_address, String string_zipcode,
                                            float float_freight, String string_remark, String string_ip,
                                            String string_shoppingCartIds) {
        // All selected cart entries travel in the single string shoppingCartIds, in whatever
        // format the caller has already joined them. freight is a float and becomes a JSON number.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("orderType", int_ordertype);
        data.put("deviceType", string_deviceType);
        data.put("paymentType", int_paymentType);
        data.put("receiver", string_receiver);
        data.put("cellphone", string_cellphone);
        data.put("address", string_address);
        data.put("zipcode", string_zipcode);
        data.put("freight", float_freight);
        data.put("remark", string_remark);
        data.put("ip", string_ip);
        data.put("shoppingCartIds", string_shoppingCartIds);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * app下单,下单的是购物车的衣服
     */
    public String saveShoppingCartOrderAlipay_map(int uid, String token, int int_ordertype,
                                                  String string_deviceType, int int_paymentType, String string_receiver,
                                                  String string_cellphone, String string_address, String string_zipcode,
                                                  float float_freight, String string_remark, String string_ip,
                                                  String string_shoppingCartIds) {
        // Key for key, the same payload as saveShoppingCartOrder_map.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("orderType", int_ordertype);
        data.put("deviceType", string_deviceType);
        data.put("paymentType", int_paymentType);
        data.put("receiver", string_receiver);
        data.put("cellphone", string_cellphone);
        data.put("address", string_address);
        data.put("zipcode", string_zipcode);
        data.put("freight", float_freight);
        data.put("remark", string_remark);
        data.put("ip", string_ip);
        data.put("shoppingCartIds", string_shoppingCartIds);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 提交用户反馈
     */
    public String addFeedback_map(int uid, String contact, String content, int feedbackType) {
        // uid is sent without a token, so feedback requests carry no session check in their body.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("contact", contact);
        data.put("content", content);
        data.put("feedbackType", feedbackType);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 获取热门标签
     */
    public String getHostClothesLabel() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        // labelType is fixed at 1 and the method takes no arguments, so every call returns the
        // same JSON.
        data.put("labelType", 1);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 举报衣服
     */
    public String report_map(int uid, String token, String reportContent, int fuid) {
        // fuid identifies the reported party next to the reporter's uid and token.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("reportContent", reportContent);
        data.put("fuid", fuid);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * Builds a single-item order body. ctype goes under orderType, amount under quantity and
     * retailPrice under price. paymentType and freight are Strings, so they are sent as JSON
     * strings rather than numbers.
     */
    public String saveOrder_map(int uid, String token,
                                int clothesId, String cname, float customPrice,
                                int amount, String ctype, String deviceType,
                                String paymentType, String receiver, String cellphone, String address,
                                String zipcode, String freight, String remark, String clothesSize,
                                float retailPrice, String clothesMaterial, String genderType,
                                String couponNumber) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        // Because ctype is a String, orderType is sent as a JSON string here.
        // saveShoppingCartOrder_map sends the same key as a number.
        data.put("orderType", ctype);
        data.put("deviceType", deviceType);
        data.put("clothesId", clothesId);
        data.put("receiver", receiver);
        data.put("cellphone", cellphone);
        data.put("zipcode", zipcode);
        data.put("freight", freight);
        data.put("remark", remark);
        data.put("cname", cname);
        data.put("customPrice", customPrice);
        data.put("quantity", amount);
        data.put("paymentType", paymentType);
        data.put("address", address);
        data.put("clothesSize", clothesSize);
        data.put("price", retailPrice);
        data.put("clothesMaterial", clothesMaterial);
        data.put("genderType", genderType);
        data.put("couponNumber", couponNumber);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * Produces exactly the same map as saveOrder_map for the same arguments.
     */
    public String saveOrderAlipay_map(int uid, String token,
                                      int clothesId, String cname, float customPrice,
                                      int amount, String ctype, String deviceType,
                                      String paymentType, String receiver, String cellphone, String address,
                                      String zipcode, String freight, String remark, String clothesSize,
                                      float retailPrice, String clothesMaterial, String genderType,
                                      String couponNumber) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("orderType", ctype);
        data.put("deviceType", deviceType);
        data.put("clothesId", clothesId);
        data.put("receiver", receiver);
        data.put("cellphone", cellphone);
        data.put("zipcode", zipcode);
        data.put("freight", freight);
        data.put("remark", remark);
        data.put("cname", cname);
        data.put("customPrice", customPrice);
        data.put("quantity", amount);
        data.put("paymentType", paymentType);
        data.put("address", address);
        data.put("clothesSize", clothesSize);
        data.put("price", retailPrice);
        data.put("clothesMaterial", clothesMaterial);
        data.put("genderType", genderType);
        data.put("couponNumber", couponNumber);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * The only builder here that takes neither uid nor token; it sends just the courier company
     * and tracking number.
     */
    public String getLogistics_map(String expressCompany, String expressNumber) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("expressCompany", expressCompany);
        data.put("expressNumber", expressNumber);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 分享衣服
     */
    public String shareClothesInfoById_map(int cid, String type) {
        // cid and type are the whole payload; no user identity is included.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("cid", cid);
        data.put("type", type);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 获取贴纸信息
     */
    public String getStickerUrlRecordList(int int_page, int typeId) {
        // int_page is renamed to pageNumber; typeId is passed through unchanged.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("pageNumber", int_page);
        data.put("typeId", typeId);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 获取现金列表
     */
    public String getBalanceRecordListByUid(int int_uid, int int_page, String token) {
        // Combines the paging field with uid and token, so the balance history is fetched page by
        // page for the signed-in user.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", int_uid);
        data.put("pageNumber", int_page);
        data.put("token", token);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 提现
     */
    public String cashOut(int int_uid, String token, double amount, String alipayAccount, String alipayName) {
        // amount is a double and is written as a JSON number. Very small or very large values may
        // be written in exponent form, e.g. 1.0E-4.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", int_uid);
        data.put("amount", amount);
        data.put("token", token);
        data.put("alipayAccount", alipayAccount);
        data.put("alipayName", alipayName);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 获取应用更新的信息
     */
    public String checkAppVersion(String appVersion, String deviceSystem) {
        // Sends only the version string and the device system; no user fields are included.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("appVersion", appVersion);
        data.put("deviceSystem", deviceSystem);
        String json = hashMapToJson(data);
        return json;
    }

    /**
     * 添加衣服
     */
    public String addClothes(int uid, String token, String cname,
                             String introduce, int ctype, float price, float customPrice,
                             String imageurl, String material, String genderType, String clothesStyle,
                             String printedTechnology, int sidePrinting, String color, String bgColor,
                             String size, String clabel, int privacy, int quantity,
                             String deviceType, int paymentType, String receiver, String cellphone,
                             String address, String zipcode, float freight, String remark, String couponNumber,
                             String appVersion) {
        // The widest payload in the class: the garment design and a full order, covering shipping,
        // payment, coupon and app version, are sent in one map, so the server gets everything in a
        // single request.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("token", token);
        data.put("cname", cname);
        data.put("introduce", introduce);
        data.put("price", price);
        data.put("customPrice", customPrice);

        data.put("imageurl", imageurl);
        data.put("material", material);
        data.put("genderType", genderType);
        data.put("clothesStyle", clothesStyle);

        data.put("printedTechnology", printedTechnology);
        data.put("sidePrinting", sidePrinting);
        data.put("color", color);
        data.put("bgColor", bgColor);

        data.put("size", size);
        data.put("clabel", clabel);
        data.put("privacy", privacy);
        data.put("quantity", quantity);

        data.put("paymentType", paymentType);
        data.put("receiver", receiver);
        data.put("cellphone", cellphone);
        data.put("deviceType", deviceType);

        data.put("address", address);
        data.put("zipcode", zipcode);
        data.put("freight", freight);
        data.put("remark", remark);
        data.put("couponNumber", couponNumber);
        data.put("appVersion", appVersion);

        // Insertion order has no effect on the output: HashMap iteration order, not the order of
        // put calls, decides the key order in the JSON.
        data.put("ctype", ctype);

        String json = hashMapToJson(data);
        return json;
    }

    // 网络请求
    public String Httprequest(String url, String json) {
        // Stays null unless a 2xx response is read, so null is the single failure signal for
        // non-2xx replies and IO errors alike.
        String result = null;
        RequestBody body = RequestBody.create(JSON, json);
        // Every request is a POST to the given absolute URL. Callers must pass a full URL, such as
        // SERVERURL plus an action name.
        Request request = new Request.Builder().url(url).post(body).build();
        try {
            // execute() runs the call synchronously on the current thread and returns only after
            // the response headers arrive.
            Response response = client.newCall(request).execute();
            // isSuccessful is true only for status codes 200 to 299. Any other status, such as 401
            // or 500, leaves result null and the response body is not read.
            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes it.
                result = response.body().string();
            }
        } catch (IOException e) {
            // Network failures are printed and swallowed, so callers get null instead of an
            // exception.
            e.printStackTrace();
        }
        return result;
    }

    // 将HashMap转换为json
    public static String hashMapToJson(HashMap map) {
        // Gson leaves out entries whose value is null unless serializeNulls is enabled, which this
        // builder does not do. A null String argument therefore drops its key from the JSON rather
        // than sending a JSON null.
        String json = gson.toJson(map);
        return json;
    }
}
