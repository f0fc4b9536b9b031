/*
 * Extends BasicModel with a list of StickerTypeListEntity beans, each holding an int id, a name, a
 * createTime string and two fields typed Object. Only the implicit constructor exists, so the list
 * stays null until setStickerTypeList runs.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class StickerType extends BasicModel {

	/**
	 * createTime :
	 * remaks :
	 * stickerTypeExplain :
	 * stickerTypeId :
	 * stickerTypeName :
	 */

	private List<StickerTypeListEntity> stickerTypeList;

	public void setStickerTypeList(List<StickerTypeListEntity> stickerTypeList) {
		this.stickerTypeList = stickerTypeList;
	}

	public List<StickerTypeListEntity> getStickerTypeList() {
		return stickerTypeList;
	}

	public static class StickerTypeListEntity {
		private String createTime;
		/**
		 * remaks and stickerTypeExplain are typed Object, so the compiler gives readers no type.
		 * They must check with instanceof or cast before use, and the value may also be null.
		 */
		private Object remaks;
		private Object stickerTypeExplain;
		private int stickerTypeId;
		private String stickerTypeName;

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setRemaks(Object remaks) {
			this.remaks = remaks;
		}

		public void setStickerTypeExplain(Object stickerTypeExplain) {
			this.stickerTypeExplain = stickerTypeExplain;
		}

		public void setStickerTypeId(int stickerTypeId) {
			this.stickerTypeId = stickerTypeId;
		}

		public void setStickerTypeName(String stickerTypeName) {
			this.stickerTypeName = stickerTypeName;
		}

		public String getCreateTime() {
			return createTime;
		}

		public Object getRemaks() {
			return remaks;
		}

		public Object getStickerTypeExplain() {
			return stickerTypeExplain;
		}

		public int getStickerTypeId() {
			return stickerTypeId;
		}

		public String getStickerTypeName() {
			return stickerTypeName;
		}
	}
}
