/*
 * Holds a response made of a message, an int status and a list of
 * NotReadClothesAssessingListEntity beans. Only the implicit no-argument constructor exists, so
 * each field stays null or 0 until its setter runs, and getters return the stored objects
 * themselves.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class Recommend_Inform_Entity {

	/**
	 * message :
	 * status :
	 * notReadClothesAssessingList :
	 */

	private String message;
	private int status;
	/**
	 * aid :
	 * cid :
	 * cname :
	 * content :
	 * createTime :
	 * head :
	 * imgUrl :
	 * introduce :
	 * uid :
	 * uname :
	 */

	private List<NotReadClothesAssessingListEntity> notReadClothesAssessingList;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Stores the list by reference. An empty list and null are both accepted and kept distinct, so
	 * readers must check for null before iterating.
	 */
	public void setNotReadClothesAssessingList(
			List<NotReadClothesAssessingListEntity> notReadClothesAssessingList) {
		this.notReadClothesAssessingList = notReadClothesAssessingList;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public List<NotReadClothesAssessingListEntity> getNotReadClothesAssessingList() {
		return notReadClothesAssessingList;
	}

	/**
	 * Ten plain fields: aid, cid and uid are ints and the rest are strings. createTime is kept as
	 * text, so entries must be parsed before they can be ordered or compared by time. Nothing here
	 * checks that cid or uid refer to existing records.
	 */
	public static class NotReadClothesAssessingListEntity {
		private int aid;
		private int cid;
		private String cname;
		private String content;
		private String createTime;
		private String head;
		private String imgUrl;
		private String introduce;
		private int uid;
		private String uname;

		public void setAid(int aid) {
			this.aid = aid;
		}

		public void setCid(int cid) {
			this.cid = cid;
		}

		public void setCname(String cname) {
			this.cname = cname;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public int getAid() {
			return aid;
		}

		public int getCid() {
			return cid;
		}

		public String getCname() {
			return cname;
		}

		public String getContent() {
			return content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getHead() {
			return head;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getIntroduce() {
			return introduce;
		}

		public int getUid() {
			return uid;
		}

		public String getUname() {
			return uname;
		}
	}
}
