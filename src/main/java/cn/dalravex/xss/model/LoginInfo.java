/*
 * Bundles a login result: a message and status declared directly in this class rather than
 * inherited, the User, four counts held as Strings, and a following flag. It can be built empty
 * and filled through setters, or filled in one call through the eight-argument constructor.
 */
package cn.dalravex.xss.model;

/**
 * 登录状态
 */
public class LoginInfo{

	private String message;
	private int status;
	private User user;
	private String countFollowing; // 关注数
	private String countFollowers; // 粉丝数
	private String countCollect; // 收藏数
	private String countProduct; // 发布数
	/**
	 * An int, so an instance from the no-argument constructor reports 0 here until it is set.
	 */
	private int isUserFollowing;

	/**
	 * Leaves message, user and the four counts null, and both ints at 0.
	 */
	public  LoginInfo(){

	}
	public String getMessage() {

		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public String getCountFollowing() {
		return countFollowing;
	}
	public void setCountFollowing(String countFollowing) {
		this.countFollowing = countFollowing;
	}
	public String getCountFollowers() {
		return countFollowers;
	}
	public void setCountFollowers(String countFollowers) {
		this.countFollowers = countFollowers;
	}
	public String getCountCollect() {
		return countCollect;
	}
	public void setCountCollect(String countCollect) {
		this.countCollect = countCollect;
	}
	public String getCountProduct() {
		return countProduct;
	}
	public void setCountProduct(String countProduct) {
		this.countProduct = countProduct;
	}
	/**
	 * Arguments follow the field order; the four counts are consecutive String parameters, so
	 * swapping two of them still compiles and silently stores each count in the wrong field.
	 */
	public LoginInfo(String message, int status, User user,
					 String countFollowing, String countFollowers,
					 String countCollect, String countProduct, int isUserFollowing) {
		super();
		this.message = message;
		this.status = status;
		this.user = user;
		this.countFollowing = countFollowing;
		this.countFollowers = countFollowers;
		this.countCollect = countCollect;
		this.countProduct = countProduct;
		this.isUserFollowing = isUserFollowing;
	}
	public int getIsUserFollowing() {
		return isUserFollowing;
	}
	public void setIsUserFollowing(int isUserFollowing) {
		this.isUserFollowing = isUserFollowing;
	}

}
