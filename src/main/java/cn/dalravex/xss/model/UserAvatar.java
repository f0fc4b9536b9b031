/*
 * Chat-service profile reply: a user's id, name, avatar and chat-service id on top of the status
 * envelope. This is what a chat screen needs to show the other party.
 */
package cn.dalravex.xss.model;

/**
 * 融云用户的基本信息（名字与头像）
 */
public class UserAvatar extends BasicModel {
	private int uid;// 用户ID
	private String uname;// 用户名
	private String head;// 头像路径
	/**
	 * This is a String, while uid is an int, so the two ids cannot be compared directly.
	 */
	private String rongyunId;// 融云id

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

	public String getRongyunId() {
		return rongyunId;
	}

	public void setRongyunId(String rongyunId) {
		this.rongyunId = rongyunId;
	}
}
