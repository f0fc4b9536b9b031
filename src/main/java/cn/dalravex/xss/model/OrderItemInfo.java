/*
 * Describes one order line: the item's size, color, material, quantity and gender type, its total
 * and custom prices, remark and coupon number, the clothes name and image, salerName and
 * salerImageUrl, alongside cid and uid. All sixteen values arrive through the single constructor
 * and can be changed later through setters. Nothing is computed or cross-checked, so
 * itemTotalPrice is not derived from clothesQuantity or customPrice.
 */
package cn.dalravex.xss.model;

public class OrderItemInfo {
	private Integer orderItemId;
	private String clothesSize;
	private String clothesColor;
	private String clothesMaterial;
	/**
	 * A boxed Integer, so the quantity may be null; code doing arithmetic on it must check first,
	 * because auto-unboxing null throws NullPointerException.
	 */
	private Integer clothesQuantity;
	private String genderType;
	/**
	 * A primitive float, unlike customPrice, so it always holds a number and the constructor
	 * cannot be given null for it.
	 */
	private float itemTotalPrice;
	private String remark;
	private String couponNumber;
	private Integer cid;
	private String clothesName;
	/**
	 * A boxed Float, so a missing custom price can be represented as null, which itemTotalPrice
	 * cannot.
	 */
	private Float customPrice;
	private String clothesImageUrl;
	private Integer uid;
	private String salerName;
	private String salerImageUrl;
	public Integer getOrderItemId() {
		return orderItemId;
	}
	public void setOrderItemId(Integer orderItemId) {
		this.orderItemId = orderItemId;
	}
	public String getClothesSize() {
		return clothesSize;
	}
	public void setClothesSize(String clothesSize) {
		this.clothesSize = clothesSize;
	}
	public String getClothesColor() {
		return clothesColor;
	}
	public void setClothesColor(String clothesColor) {
		this.clothesColor = clothesColor;
	}
	public String getClothesMaterial() {
		return clothesMaterial;
	}
	public void setClothesMaterial(String clothesMaterial) {
		this.clothesMaterial = clothesMaterial;
	}
	public Integer getClothesQuantity() {
		return clothesQuantity;
	}
	public void setClothesQuantity(Integer clothesQuantity) {
		this.clothesQuantity = clothesQuantity;
	}
	public String getGenderType() {
		return genderType;
	}
	public void setGenderType(String genderType) {
		this.genderType = genderType;
	}
	public float getItemTotalPrice() {
		return itemTotalPrice;
	}
	public void setItemTotalPrice(float itemTotalPrice) {
		this.itemTotalPrice = itemTotalPrice;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCouponNumber() {
		return couponNumber;
	}
	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}
	public Integer getCid() {
		return cid;
	}
	public void setCid(Integer cid) {
		this.cid = cid;
	}
	public String getClothesName() {
		return clothesName;
	}
	public void setClothesName(String clothesName) {
		this.clothesName = clothesName;
	}
	public Float getCustomPrice() {
		return customPrice;
	}
	public void setCustomPrice(Float customPrice) {
		this.customPrice = customPrice;
	}
	public String getClothesImageUrl() {
		return clothesImageUrl;
	}
	public void setClothesImageUrl(String clothesImageUrl) {
		this.clothesImageUrl = clothesImageUrl;
	}
	public Integer getUid() {
		return uid;
	}
	public void setUid(Integer uid) {
		this.uid = uid;
	}
	public String getSalerName() {
		return salerName;
	}
	public void setSalerName(String salerName) {
		this.salerName = salerName;
	}
	public String getSalerImageUrl() {
		return salerImageUrl;
	}
	public void setSalerImageUrl(String salerImageUrl) {
		this.salerImageUrl = salerImageUrl;
	}
	/**
	 * Parameters follow the field order exactly, and runs of same-typed arguments compile in any
	 * order, so a call is matched purely by position: passing "M", "red", "cotton" as the second
	 * to fourth arguments sets size M, color red and material cotton, while swapping the last two
	 * would silently store cotton as the color.
	 */
	public OrderItemInfo(Integer orderItemId, String clothesSize,
						 String clothesColor, String clothesMaterial,
						 Integer clothesQuantity, String genderType,
						 float itemTotalPrice, String remark,
						 String couponNumber, Integer cid,
						 String clothesName, Float customPrice,
						 String clothesImageUrl, Integer uid,
						 String salerName, String salerImageUrl) {
		super();
		this.orderItemId = orderItemId;
		this.clothesSize = clothesSize;
		this.clothesColor = clothesColor;
		this.clothesMaterial = clothesMaterial;
		this.clothesQuantity = clothesQuantity;
		this.genderType = genderType;
		this.itemTotalPrice = itemTotalPrice;
		this.remark = remark;
		this.couponNumber = couponNumber;
		this.cid = cid;
		this.clothesName = clothesName;
		this.customPrice = customPrice;
		this.clothesImageUrl = clothesImageUrl;
		this.uid = uid;
		this.salerName = salerName;
		this.salerImageUrl = salerImageUrl;
	}
}
