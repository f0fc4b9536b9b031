/*
 * Carries a garment design together with its order details, such as name, type, prices, print
 * options, size, quantity, shipping contact, payment type, coupon and app version. It has no
 * logic, and each field takes a value from its initializer. Some start as null, some as empty
 * strings, and the numeric ones at 0 or 1, with uid at 100000. No setter validates its argument,
 * so callers must fill the required fields and keep values in range before passing the object on.
 */
package cn.dalravex.xss.model.pay;

/**
 * 上传设计信息（创建订单时）
 */
public class DesignPayInfo {
	
	//卖此款衣服的设计者id，若不是要卖此款衣服，则默认为100000
	int uid = 100000;
	
	//用户token
	String token = null;
	//设计的衣服名
	String cname = "";
	//留言
	String introduce = "";
	//设计的衣服类型
	int ctype = 1;
	//原尺寸价格
	float price = 0f;
	//用户自定义价格
	float customPrice = 0f;
	//图片的final地址
	String imageurl = "";
	//材料
	String material = "";
	//性别类型
	String genderType = "";
	//衣服款式
	String clothesStyle = null;
	//印花技术
	String printedTechnology = null;
	//正反印
	int sidePrinting = 0;
	//衣服颜色
	String color = "";
	//背景颜色
	String bgColor = null;
	//尺寸
	String size = "";
	//设计的衣服标签
	String clabel = "";
	//隐私设置
	int privacy = 1;
	//数量
	int quantity = 1;
	//终端设备类型
	String deviceType = "IOS端";
	//支付方式
	int paymentType = 1;
	//收件人
	String receiver = null;
	//手机号码
	String cellphone = null;
	//收件地址
	String address = null;
	//邮政编码
	String zipcode = null;
	//运费
	float freight = 0f;
	//备注
	String remark = "没有说明！";
	//优惠卷券号
	String couponNumber = "";
	//app版本
	String appVersion = null;

	/**
	 * All fields are package-private, so other classes in cn.dalravex.xss.model.pay can read and
	 * write them without these accessors.
	 */
	public String getAddress() {
		// Null until set, since address has no initializer; receiver, cellphone and zipcode behave
		// the same, unlike cname or color, which start as empty strings.
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCouponNumber() {
		// Starts as an empty string rather than null, so reads before setCouponNumber never return
		// null.
		return couponNumber;
	}

	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}

	public String getAppVersion() {
		// Null until set, like token, clothesStyle, printedTechnology and bgColor.
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}


	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}



	public String getClothesStyle() {
		return clothesStyle;
	}

	public void setClothesStyle(String clothesStyle) {
		this.clothesStyle = clothesStyle;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getClabel() {
		return clabel;
	}

	public void setClabel(String clabel) {
		this.clabel = clabel;
	}

	public int getCtype() {
		return ctype;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public float getCustomPrice() {
		return customPrice;
	}

	public void setCustomPrice(float customPrice) {
		this.customPrice = customPrice;
	}

	public String getDeviceType() {
		// Returns the initializer's literal until setDeviceType is called; any string is accepted.
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public float getFreight() {
		// Starts at 0f; freight, price and customPrice are floats and are stored without rounding.
		return freight;
	}

	public void setFreight(float freight) {
		this.freight = freight;
	}

	public String getGenderType() {
		return genderType;
	}

	public void setGenderType(String genderType) {
		this.genderType = genderType;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public float getPrice() {
		// price and customPrice are kept apart; nothing here picks one over the other or derives
		// either from quantity.
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getPrintedTechnology() {
		return printedTechnology;
	}

	public void setPrintedTechnology(String printedTechnology) {
		this.printedTechnology = printedTechnology;
	}

	public int getPrivacy() {
		// Starts at 1; the setter accepts any int with no range check.
		return privacy;
	}

	public void setPrivacy(int privacy) {
		this.privacy = privacy;
	}

	public int getQuantity() {
		// Starts at 1; the setter stores zero or negative values as given.
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getRemark() {
		// Defaults to the initializer's literal until replaced, so it is never null unless null is
		// set.
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSidePrinting() {
		// Starts at 0; the int code is stored as given.
		return sidePrinting;
	}

	public void setSidePrinting(int sidePrinting) {
		this.sidePrinting = sidePrinting;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getToken() {
		// Null until set; nothing in this class checks that a token is present before use.
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public int getUid() {
		// Returns 100000 until setUid is called, because of the field initializer; any int is
		// accepted.
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
