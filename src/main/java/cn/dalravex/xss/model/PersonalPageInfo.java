/*
 * Reply for the personal page counts: works posted, followers and following, on top of the status
 * envelope.
 */
package cn.dalravex.xss.model;

/**
 * 我的界面的数量：作品、粉丝、关注
 */
public class PersonalPageInfo extends BasicModel {
	/**
	 * All three counts are primitive ints, so a key missing from the reply shows as 0, not as
	 * absent.
	 */
	private int countProduct;// 发布数
	private int countFollowers;// 粉丝数
	private int countFollowing;// 关注数

	public int getCountProduct() {
		return countProduct;
	}

	public void setCountProduct(int countProduct) {
		this.countProduct = countProduct;
	}

	public int getCountFollowers() {
		return countFollowers;
	}

	public void setCountFollowers(int countFollowers) {
		this.countFollowers = countFollowers;
	}

	public int getCountFollowing() {
		return countFollowing;
	}

	public void setCountFollowing(int countFollowing) {
		this.countFollowing = countFollowing;
	}
}
