/*
 * Extends BasicModel with a list of StickerUrlRecordListEntity beans, each pairing an int id with
 * a downloadUrl string. The list is stored and returned by reference and stays null until
 * setStickerUrlRecordList is called; nothing checks the URL strings.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class StickerUrlRecord extends BasicModel {

	/**
	 * downloadUrl :
	 * id :
	 */

	private List<StickerUrlRecordListEntity> stickerUrlRecordList;

	public void setStickerUrlRecordList(List<StickerUrlRecordListEntity> stickerUrlRecordList) {
		this.stickerUrlRecordList = stickerUrlRecordList;
	}

	public List<StickerUrlRecordListEntity> getStickerUrlRecordList() {
		return stickerUrlRecordList;
	}

	public static class StickerUrlRecordListEntity {
		private String downloadUrl;
		private int id;

		public void setDownloadUrl(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}

		public int getId() {
			return id;
		}
	}
}
