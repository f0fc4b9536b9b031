/*
 * Describes one entry in a chat list: the other user's id, name, avatar and chat-service id, plus
 * a time string. Gson fills it by field name when it parses a ChatListInfo reply.
 */
package cn.dalravex.xss.model;

/**
 * 聊天列表中的一个聊天对象
 */
public class Chat {
	private int uid;// 对方用户ID
	private String uname;// 对方用户名
	private String head;// 对方头像
	/**
	 * Kept as a String, so it is passed through exactly as the server sent it.
	 */
	private String rongyunId;// 对方融云id
	private String createTime;// 时间 yyyy-MM-dd HH:mm:ss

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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
