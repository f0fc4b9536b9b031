/*
 * Holds one news entry: banner and link URLs, a creation time, a remark and four int identifiers,
 * all supplied together because the only constructor takes every field.
 */
package cn.dalravex.xss.model;

public class News {
	private String bannerUrl;
	private String creatTime;
	private String linkUrl;
	private int clothesId;
	private int newsId;
	private int newsType;
	private int uid;
	private String remark;
	public String getBannerUrl() {
		return bannerUrl;
	}
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
	public String getCreatTime() {
		return creatTime;
	}
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public int getClothesId() {
		return clothesId;
	}
	public void setClothesId(int clothesId) {
		this.clothesId = clothesId;
	}
	public int getNewsId() {
		return newsId;
	}
	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}
	public int getNewsType() {
		return newsType;
	}
	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * clothesId, newsId, newsType and uid are four consecutive int parameters, so passing them in
	 * the wrong order still compiles; a call with 7, 12, 1, 30 yields clothesId 7, newsId 12,
	 * newsType 1 and uid 30, strictly by position.
	 */
	public News(String bannerUrl, String creatTime, String linkUrl,
			int clothesId, int newsId, int newsType, int uid, String remark) {
		
		this.bannerUrl = bannerUrl;
		this.creatTime = creatTime;
		this.linkUrl = linkUrl;
		this.clothesId = clothesId;
		this.newsId = newsId;
		this.newsType = newsType;
		this.uid = uid;
		this.remark = remark;
	}
	
	

}
