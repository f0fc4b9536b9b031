/*
 * Holds one comment on a clothing item: the commenter's id, name and avatar path, the text, and
 * when it was posted. It is a plain bean with no logic, filled and read only through its getters
 * and setters.
 */
package cn.dalravex.xss.model;

/**
 * 一条评论
 */
public class Assessing {
	private int aid;// 评论ID
	private int uid;// 评论者ID
	private String uname;// 评论者用户名
	private String head;// 评论者头像
	private String content;// 评论内容
	/**
	 * Kept as text rather than a date type, so code that compares times must parse the pattern
	 * itself. With this fixed-width pattern, string order matches time order.
	 */
	private String createTime;// 评论时间 yyyy-MM-dd HH:mm:ss

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
