/*
 * Holds the WeChat Pay request fields as the server sends them, already signed, for the client to
 * copy into the SDK's pay request. Every field is a String and is filled by Gson by name.
 */
package cn.dalravex.xss.model.pay;

/**
 * 微信支付的请求参数（由服务器生成并签名）
 */
public class PayReqDataBasic {
	private String appId;// 应用ID
	private String partnerId;// 商户号
	private String prepayId;// 预支付交易会话ID
	/**
	 * Named packageValue because "package" is a Java keyword and cannot be a field name. Gson
	 * therefore expects the JSON key "packageValue".
	 */
	private String packageValue;// 扩展字段
	private String nonceStr;// 随机字符串
	/**
	 * A String rather than a number, so it is passed on exactly as received.
	 */
	private String timeStamp;// 时间戳
	/**
	 * Any field changed after it arrives would no longer match this signature, so all the fields
	 * are copied unchanged.
	 */
	private String sign;// 签名

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
