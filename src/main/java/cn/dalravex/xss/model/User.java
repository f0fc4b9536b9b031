/*
 * Holds a user's profile together with the values the session and chat service need: the app token
 * and the chat-service id and token. Gson maps it by field name, and it implements Serializable so
 * the same object can be passed through Java serialization. There is no logic, only getters and
 * setters over the fields.
 */
package cn.dalravex.xss.model;

import java.io.Serializable;

/**
 * 用户信息
 */
public class User implements Serializable {
	private int uid;// 用户ID
	private String uname;// 用户名
	/**
	 * None of the fields is transient, so the password is included whenever the object is
	 * serialized or turned into JSON with Gson.
	 */
	private String password;// 密码
	private String nickname;// 昵称
	private String realname;// 真实姓名
	/**
	 * A plain int with no mapping in this class. An absent key reads as 0.
	 */
	private int sex;// 性别
	private String head;// 头像路径
	private String cellphone;// 手机号
	private String email;// 邮箱
	private String address;// 住址
	private String location;// 位置
	/**
	 * Primitive int, so a missing credit reads as 0.
	 */
	private int credit;// 信誉
	/**
	 * Despite the name, this holds the user's signature text, not an account state.
	 */
	private String userStatus;// 用户状态（签名）
	private String usertype;// 用户身份
	private String remarks;// 备注
	private String registerTime;// 注册日期
	private String loginTime;// 登录时间
	/**
	 * This value identifies the user to the app's server. The two chat-service fields below
	 * identify the same user to the chat service.
	 */
	private String token;// 用户唯一识别码
	private String rongyunId;// 融云id
	private String rongyunToken;// 融云token

	public User() {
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRongyunId() {
		return rongyunId;
	}

	public void setRongyunId(String rongyunId) {
		this.rongyunId = rongyunId;
	}

	public String getRongyunToken() {
		return rongyunToken;
	}

	public void setRongyunToken(String rongyunToken) {
		this.rongyunToken = rongyunToken;
	}
}
