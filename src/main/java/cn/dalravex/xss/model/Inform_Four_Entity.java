/*
 * Reply for the user's messages, split into four lists: replies to comments, comments on the
 * user's items, praises and purchases. All four element types share one field set through
 * MessageEntity, and Gson picks each element class from the declared generic type of its list. The
 * lists are independent, so any of them can be null when its key is absent.
 */
package cn.dalravex.xss.model;

import java.util.List;

/**
 * 我的消息的四种列表：评论回复、评论、点赞、购买
 */
public class Inform_Four_Entity extends BasicModel {
	/**
	 * The number in each trailing comment tags the message kind, so keep these lists and their
	 * tags in step when adding a kind.
	 */
	private List<AssessingReplyListEntity> assessingReplyList;// 1 评论回复
	private List<NotReadClothesAssessingListEntity> notReadClothesAssessingList;// 2 衣服评论
	private List<NotReadClothesPraiseListEntity> notReadClothesPraiseList;// 3 衣服点赞
	private List<NotReadClothesSellListEntity> notReadClothesSellList;// 4 衣服购买

	public List<AssessingReplyListEntity> getAssessingReplyList() {
		return assessingReplyList;
	}

	public void setAssessingReplyList(List<AssessingReplyListEntity> assessingReplyList) {
		this.assessingReplyList = assessingReplyList;
	}

	public List<NotReadClothesAssessingListEntity> getNotReadClothesAssessingList() {
		return notReadClothesAssessingList;
	}

	public void setNotReadClothesAssessingList(List<NotReadClothesAssessingListEntity> notReadClothesAssessingList) {
		this.notReadClothesAssessingList = notReadClothesAssessingList;
	}

	public List<NotReadClothesPraiseListEntity> getNotReadClothesPraiseList() {
		return notReadClothesPraiseList;
	}

	public void setNotReadClothesPraiseList(List<NotReadClothesPraiseListEntity> notReadClothesPraiseList) {
		this.notReadClothesPraiseList = notReadClothesPraiseList;
	}

	public List<NotReadClothesSellListEntity> getNotReadClothesSellList() {
		return notReadClothesSellList;
	}

	public void setNotReadClothesSellList(List<NotReadClothesSellListEntity> notReadClothesSellList) {
		this.notReadClothesSellList = notReadClothesSellList;
	}

	/** 四种消息的条目字段相同 */
	public static class MessageEntity {
		/**
		 * cid and uid are primitive ints, so a missing key reads as 0. The String fields read as
		 * null in that case.
		 */
		private int cid;// 衣服ID
		private String cname;// 衣服名称
		private String imgUrl;// 衣服图片
		private String introduce;// 衣服介绍
		/**
		 * The meaning of this text depends on which of the four lists holds the entry.
		 */
		private String content;// 消息内容
		private int uid;// 发起者ID
		private String uname;// 发起者用户名
		private String head;// 发起者头像
		private String createTime;// 时间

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

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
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

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
	}

	/**
	 * The four subclasses are empty, so each list has a distinct element type while the fields
	 * stay in one place. A field added to MessageEntity appears in all four kinds at once.
	 */
	public static class AssessingReplyListEntity extends MessageEntity {
	}

	public static class NotReadClothesAssessingListEntity extends MessageEntity {
	}

	public static class NotReadClothesPraiseListEntity extends MessageEntity {
	}

	public static class NotReadClothesSellListEntity extends MessageEntity {
	}
}
