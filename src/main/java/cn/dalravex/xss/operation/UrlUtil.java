/*
 * Gathers, as string constants, the addresses of the server actions the app requests, plus one
 * fixed help page address. Each action address is the base held in SERVERURL followed by an action
 * name ending in .action. url_instruction_design is the only one written out in full, and it
 * ignores the base. The base is chosen once, when the class first loads, and every action constant
 * is built from it during that same initialisation, so the whole set points at one server.
 */
package cn.dalravex.xss.operation;

/**
 * All members are static and are read directly as UrlUtil fields, with no state beyond class
 * initialisation. A field name does not always match the action it points to.
 * url_Search_UsersByLikeName resolves to getUsersByLikeName.action, and url_getStickerRecordList
 * resolves to getStickerUrlRecordList.action. ur_orderToPay lacks the l of the url_ prefix. When
 * tracing a request to the server, search by the action name rather than the field name.
 */
public class UrlUtil {
	// 使用说明
	public final static String url_instruction_design = "http://www.app-host.example/wap/uploadBlueprintExplain.html";

	/**
	 * When the xss.server system property is set, its value is used as is and 'app/' is appended,
	 * so the value should end in a slash. For example, 'X/' gives the base 'X/app/', and login
	 * then resolves to 'X/app/login.action'; 'X' without the slash gives 'Xapp/'. When the
	 * property is absent, the built-in default is used. SERVERURL is public and not final, but
	 * each url_ constant copies its text at class initialisation. Assigning SERVERURL later
	 * therefore changes none of them and only affects code that reads SERVERURL itself.
	 */
	public static String SERVERURL = System.getProperty("xss.server") != null
			? System.getProperty("xss.server") + "app/" : "http://www.app-host.example/app/";
	// 扫面得到数据
	public final static String url_getIndexClothesInfo = SERVERURL + "getIndexClothesInfo.action";

	// 获取最新消息
	public final static String url_getNewsList = SERVERURL + "getNewsList.action";
	// 加载我的界面的一些数量，比如关注者，被关注，收藏，设计图
	public final static String url_getUserSocialInfoCount = SERVERURL + "getUserSocialInfoCount.action";
	// 检查用户的token
	public final static String url_isLoginUserToken = SERVERURL + "isLoginUserToken.action";
	// 获取衣服信息
	public final static String url_getClothesInfo = SERVERURL + "getClothesInfo.action";
	// 取消点赞
	public final static String url_deletePraise = SERVERURL + "deletePraise.action";
	// 点赞
	public final static String url_addPraise = SERVERURL + "addPraise.action";
	// 取消收藏
	public final static String url_cancelCollect = SERVERURL + "cancelCollect.action";
	// 添加收藏
	public final static String url_userCollect = SERVERURL + "userCollect.action";
	// 分享接口
	public final static String url_shareClothesInfoById = SERVERURL + "shareClothesInfoById.action";
	// 获取用户的信息和获取粉丝的个数
	public final static String url_getUserById = SERVERURL + "getUserById.action";
	// 添加关注
	public final static String url_addUserFollowing = SERVERURL + "addUserFollowing.action";
	// 取消关注
	public final static String url_cancelFollowing = SERVERURL + "cancelFollowing.action";
	// 举报
	public final static String url_report = SERVERURL + "report.action";
	// 根据订单名称搜索订单
	public final static String url_getOrderByUserSearch = SERVERURL + "getOrderByUserSearch.action";
	// 搜索个人地址
	public final static String url_getShippingAddressByUsers = SERVERURL + "getShippingAddressByUsers.action";
	// 更改地址
	public final static String url_updateShippingAddress = SERVERURL + "updateShippingAddress.action";
	// 添加地址
	public final static String url_addShippingAddress = SERVERURL + "addShippingAddress.action";
	// 更改用户信息
	public final static String url_updateUser = SERVERURL + "updateUser.action";
	// 获取用户聊天消息
	public final static String url_getChitchatListByUserId = SERVERURL + "getChitchatListByUserId.action";
	// 删除所有的聊天消息
	public final static String url_deleteChitchat = SERVERURL + "deleteChitchat.action";
	// 登陆
	public final static String url_login = SERVERURL + "login.action";
	// 第三方登陆
	public final static String url_registerByOtherWay = SERVERURL + "registerByOtherWay.action";
	// 获取一个订单的信息
	public final static String url_getOrderById = SERVERURL + "getOrderById.action";
	// 查询物流信息
	public final static String url_getLogistics = SERVERURL + "getLogistics.action";
	// 根据优惠券类型和优惠券号码查询优惠券的具体信息 
	public final static String url_checkCouponNumberInfo = SERVERURL + "checkCouponNumberInfo.action";
	// 注册
	public final static String url_register = SERVERURL + "register.action";
	// 查询购物车的信息
	public final static String url_getShoppingCartByUid = SERVERURL + "getShoppingCartByUid.action";
	// 删除购物车的信息
	public final static String url_deleteShoppingCart = SERVERURL + "deleteShoppingCart.action";
	// 为您推荐
	public final static String url_recommendClothes = SERVERURL + "recommendClothes.action";
	// 获取市场新款的衣服
	public final static String url_getIndexNewProducts = SERVERURL + "getIndexNewProducts.action";
	// 获取每日精选的衣服
	public final static String url_getEverydayChoiceClothes = SERVERURL + "getEverydayChoiceClothes.action";
	// 加载热门搜索
	public final static String url_getHostSearchInitData = SERVERURL + "getHostSearchInitData.action";
	// 搜索用户接口
	public final static String url_Search_UsersByLikeName = SERVERURL + "getUsersByLikeName.action";
	// 查看衣服列表接口
	public final static String url_getClothesByLikeSearch = SERVERURL + "getClothesByLikeSearch.action";
	// 添加购物车
	public final static String url_addShoppingCart = SERVERURL + "addShoppingCart.action";
	// 添加评论
	public final static String url_addAssessing = SERVERURL + "addAssessing.action";
	// 添加订单
	public final static String url_saveOrder = SERVERURL + "saveOrder.action";
	// 提交订单接口
	public final static String ur_orderToPay = SERVERURL + "orderToPay.action";
	// 添加订单
	public final static String url_saveShoppingCartOrder = SERVERURL + "saveShoppingCartOrder.action";
	/**
	 * Built from the same saveOrder.action name as url_saveOrder, so both constants address one
	 * endpoint. Editing either string leaves the other unchanged.
	 */
	public final static String url_saveOrderAlipay = SERVERURL + "saveOrder.action";
	// 添加信息
	public final static String url_addChitchat = SERVERURL + "addChitchat.action";
	// 添加反馈
	public final static String url_addFeedback = SERVERURL + "addFeedback.action";
	// 根据不同的类型获取登陆者的图片
	public final static String url_getLoginUserDesign = SERVERURL + "getLoginUserDesign.action";
	// 根据用户id查找设计图
	public final static String url_getUserDesign = SERVERURL + "getUserDesign.action";
	// 获取用户收藏
	public final static String url_getUserCollect = SERVERURL + "getUserCollect.action";
	// 获取用户关注
	public final static String url_getUserFollowing = SERVERURL + "getUserFollowing.action";
	// 获取用户粉丝
	public final static String url_getUserFollowers = SERVERURL + "getUserFollowers.action";
	// 获取贴纸类型列表
	public final static String url_getStickerTypeList = SERVERURL + "getStickerTypeList.action";
	// 获取贴纸URL数据列表
	public final static String url_getStickerRecordList = SERVERURL + "getStickerUrlRecordList.action";
	// 查找用户余额流水纪录根据用户id
	public final static String url_getBalanceRecordListByUid = SERVERURL + "getBalanceRecordListByUid.action";
	// 提现
	public final static String url_cashOut = SERVERURL + "cashOut.action";
	// 检查客户端版本
	public final static String url_checkAppVersion = SERVERURL + "checkAppVersion.action";
	// 分享模板衣服的接口
	public final static String url_addClothes = SERVERURL + "addClothes.action";
	// 获取最新的衣服价格
	public final static String url_getClothesPriceInit = SERVERURL + "getClothesPriceInit.action";
	// 分享接口
	public final static String url_shareClothes = SERVERURL + "shareClothes.action";
	// 获取热门衣服标签
	public final static String url_getHostClothesLabel = SERVERURL + "getHostClothesLabel.action";
	// 计算衣服的价格
	public final static String url_calculateClothesPrice = SERVERURL + "calculateClothesPrice.action";
	// 获取用户没有读取的评论回复列表
	public final static String url_getNotReadAssessingReplyList = SERVERURL + "getNotReadAssessingReplyList.action";
	// 获取指定用户的主页未读取的信息
	public final static String url_getNotReadCount = SERVERURL + "getNotReadCount.action";
	// 添加图片方案
	public final static String url_addClothesBlueprint = SERVERURL + "addClothesBlueprint.action";
	// 获取所有的动态消息列表（根据用户id）
	public final static String url_getAllDynamicMessageList = SERVERURL + "getAllDynamicMessageList.action";
	// 获取有没有读取的评价列表接口
	public final static String url_getNotReadClothesAssessingList = SERVERURL + "getNotReadClothesAssessingList.action";
	// 获取未读取的点赞信息列表
	public final static String url_getNotReadClothesPraiseList = SERVERURL + "getNotReadClothesPraiseList.action";
	// 获取衣服购买信息的动态消息列表
	public final static String url_getClothesBuyInfoDynamicMessageList = SERVERURL + "getClothesBuyInfoDynamicMessageList.action";
	// 回復評論
	public final static String url_replyAssessing = SERVERURL + "replyAssessing.action";
	// 重置密码
	public final static String url_resetPassword = SERVERURL + "resetPassword.action";
	// 用户注册
	public final static String url_userRegister = SERVERURL + "userRegister.action";
}
