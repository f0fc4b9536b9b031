/*
 * Holds one cart line as eighteen fields about the clothes, its seller, the viewing user and the
 * line itself, all set together by a single constructor. Every value is stored exactly as given,
 * and no field is derived from another. As a result, totalPrice, customPrice and clothesQuantity
 * can disagree unless the caller keeps them in step. Because a constructor is declared, there is
 * no implicit no-argument constructor.
 */
package cn.dalravex.xss.model;

public class ShoppingCart {
	private String clothesColor;// 服装颜色
	private String clothesMaterial;// 服装材料
	private String clothesSize;// 服装尺寸
	private int clothesId;// 服装ID
	private String cname;// 服装名称
	/**
	 * Stored as a float, so a price such as 19.9 is held only to float precision, not as an exact
	 * decimal.
	 */
	private float customPrice;// 售价
	private int clothesQuantity;// 数量
	private String clothesImageUrl;// 服装图片url
	/**
	 * Held as a string, so sorting carts by it compares characters, which matches time order only
	 * if every value uses the same fixed-width format.
	 */
	private String createTime;// 创建时间
	private int salerID;// 售货员ID
	private String salerImageUrl;// 售货员头像URL
	private String salerName;// 售货员用户名
	private int shoppingCartId;// 主键
	/**
	 * Not computed from customPrice and clothesQuantity. With a price of 2.5 and a quantity of 4,
	 * the caller must pass 10.0 itself, and a later call to setClothesQuantity(5) leaves
	 * totalPrice at 10.0.
	 */
	private float totalPrice;// 总价
	private int userID;// 游览者用户ID
	private String userImageUrl;// 游览者头像URL
	private String userName;// 游览者用户名
	/**
	 * An int rather than a boolean, so any number is accepted; nothing here restricts it to two
	 * values.
	 */
	private int isMarker;// 是否选中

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

	public String getClothesSize() {
		return clothesSize;
	}

	public void setClothesSize(String clothesSize) {
		this.clothesSize = clothesSize;
	}

	public int getClothesId() {
		return clothesId;
	}

	public void setClothesId(int clothesId) {
		this.clothesId = clothesId;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public float getCustomPrice() {
		return customPrice;
	}

	public void setCustomPrice(float customPrice) {
		this.customPrice = customPrice;
	}

	public int getClothesQuantity() {
		return clothesQuantity;
	}

	public void setClothesQuantity(int clothesQuantity) {
		this.clothesQuantity = clothesQuantity;
	}

	public String getClothesImageUrl() {
		return clothesImageUrl;
	}

	public void setClothesImageUrl(String clothesImageUrl) {
		this.clothesImageUrl = clothesImageUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getSalerID() {
		return salerID;
	}

	public void setSalerID(int salerID) {
		this.salerID = salerID;
	}

	public String getSalerImageUrl() {
		return salerImageUrl;
	}

	public void setSalerImageUrl(String salerImageUrl) {
		this.salerImageUrl = salerImageUrl;
	}

	public String getSalerName() {
		return salerName;
	}

	public void setSalerName(String salerName) {
		this.salerName = salerName;
	}

	public int getShoppingCartId() {
		return shoppingCartId;
	}

	public void setShoppingCartId(int shoppingCartId) {
		this.shoppingCartId = shoppingCartId;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getIsMarker() {
		return isMarker;
	}

	public void setIsMarker(int isMarker) {
		this.isMarker = isMarker;
	}

	/**
	 * Takes all eighteen fields in declaration order: ten Strings, six ints and two floats.
	 * Swapping two arguments of the same type still compiles and quietly stores the values in the
	 * wrong fields.
	 */
	public ShoppingCart(String clothesColor, String clothesMaterial,
			String clothesSize, int clothesId, String cname,
			float customPrice, int clothesQuantity, String clothesImageUrl,
			String createTime, int salerID, String salerImageUrl,
			String salerName, int shoppingCartId, float totalPrice, int userID,
			String userImageUrl, String userName, int isMarker) {
		// Calls Object's constructor, since ShoppingCart extends no other class.
		super();
		this.clothesColor = clothesColor;
		this.clothesMaterial = clothesMaterial;
		this.clothesSize = clothesSize;
		this.clothesId = clothesId;
		this.cname = cname;
		this.customPrice = customPrice;
		this.clothesQuantity = clothesQuantity;
		this.clothesImageUrl = clothesImageUrl;
		this.createTime = createTime;
		this.salerID = salerID;
		this.salerImageUrl = salerImageUrl;
		this.salerName = salerName;
		this.shoppingCartId = shoppingCartId;
		this.totalPrice = totalPrice;
		this.userID = userID;
		this.userImageUrl = userImageUrl;
		this.userName = userName;
		this.isMarker = isMarker;
	}

}
