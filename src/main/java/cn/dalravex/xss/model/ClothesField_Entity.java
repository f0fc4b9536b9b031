/*
 * Feed reply for the clothing circle: the status envelope plus a list of activity entries. Each
 * entry names who acted, optionally another user, and an item with its image and description. Gson
 * builds the nested entries from the list's generic type.
 */
package cn.dalravex.xss.model;

import java.util.List;

/**
 * 衣服圈动态消息列表
 */
public class ClothesField_Entity extends BasicModel {
	private List<MessageListEntity> messageList;

	public List<MessageListEntity> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<MessageListEntity> messageList) {
		this.messageList = messageList;
	}

	/**
	 * Static so that Gson can create entries without an enclosing ClothesField_Entity instance.
	 */
	public static class MessageListEntity {
		/**
		 * Only 2 and 3 are documented, but any int from the server is stored unchanged. Code that
		 * switches on it needs a default branch.
		 */
		private int type;// 2 有图的动态，3 关注的动态
		private int uid;// 发起者ID
		private String uname;// 发起者用户名
		private String head;// 发起者头像
		/**
		 * Primitive int, so an entry with no other user reads as 0 here and null in funame.
		 */
		private int fuid;// 对方用户ID
		private String funame;// 对方用户名
		private int cid;// 衣服ID
		private String cname;// 衣服名称
		private String imgUrl;// 衣服图片
		private String introduce;// 介绍
		private String createTime;// 时间 yyyy-MM-dd HH:mm:ss

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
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

		public int getFuid() {
			return fuid;
		}

		public void setFuid(int fuid) {
			this.fuid = fuid;
		}

		public String getFuname() {
			return funame;
		}

		public void setFuname(String funame) {
			this.funame = funame;
		}

		public int getCid() {
			return cid;
		}

		public void setCid(int cid) {
			this.cid = cid;
		}

		public String getCname() {
			return cname;
		}

		public void setCname(String cname) {
			this.cname = cname;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
	}
}
