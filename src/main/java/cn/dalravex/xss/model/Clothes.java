/*
 * Describes one clothing item as listed: seller, name, description, images, two prices, material,
 * counters and the current user's praise/collect flags. Gson fills it by field name, so renaming a
 * field changes which JSON key it reads. It also travels inside ClothesDetail and through Java
 * serialization.
 */
package cn.dalravex.xss.model;

import java.io.Serializable;

/**
 * 衣服信息
 */
public class Clothes implements Serializable {
	private int clothesId;// 服装ID
	private int uid;// 卖家ID
	private String uname;// 卖家用户名
	private String head;// 卖家头像
	private String cname;// 服装名称
	private String introduce;// 服装介绍
	/**
	 * One string holds every image, so split on ";" to get them, e.g. "a.jpg;b.jpg" gives two
	 * paths. A value without ";" is a single path.
	 */
	private String imageurl;// 图片地址，多张以";"分隔
	/**
	 * Both prices are float, so amounts such as 0.1 are not exact, and sums of many prices can
	 * drift in their last digits.
	 */
	private float price;// 原价
	private float customPrice;// 售价
	private String material;// 材料
	/**
	 * The counters are primitive ints, so a key missing from the JSON leaves them at 0 rather than
	 * null.
	 */
	private int countPraise;// 点赞数
	private int countCollect;// 收藏数
	private int countSales;// 销量
	/**
	 * Boxed Integer, unlike the counters, so a missing key stays null. A check such as
	 * isUserPraise == 1 auto-unboxes and throws on null, so test for null first.
	 */
	private Integer isUserPraise;// 当前用户是否点赞，1为是
	private Integer isUserCollect;// 当前用户是否收藏，1为是

	public int getClothesId() {
		return clothesId;
	}

	public void setClothesId(int clothesId) {
		this.clothesId = clothesId;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getCustomPrice() {
		return customPrice;
	}

	public void setCustomPrice(float customPrice) {
		this.customPrice = customPrice;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public int getCountPraise() {
		return countPraise;
	}

	public void setCountPraise(int countPraise) {
		this.countPraise = countPraise;
	}

	public int getCountCollect() {
		return countCollect;
	}

	public void setCountCollect(int countCollect) {
		this.countCollect = countCollect;
	}

	public int getCountSales() {
		return countSales;
	}

	public void setCountSales(int countSales) {
		this.countSales = countSales;
	}

	public Integer getIsUserPraise() {
		return isUserPraise;
	}

	public void setIsUserPraise(Integer isUserPraise) {
		this.isUserPraise = isUserPraise;
	}

	public Integer getIsUserCollect() {
		return isUserCollect;
	}

	public void setIsUserCollect(Integer isUserCollect) {
		this.isUserCollect = isUserCollect;
	}
}
