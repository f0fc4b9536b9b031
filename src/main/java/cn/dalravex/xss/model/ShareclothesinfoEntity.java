/*
 * Share reply after a design is posted: the status envelope plus the share page URL.
 */
package cn.dalravex.xss.model;

/**
 * 分享设计后的链接
 */
public class ShareclothesinfoEntity extends BasicModel {
	private String postUrl;// 分享页面地址

	public String getPostUrl() {
		return postUrl;
	}

	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}
}
