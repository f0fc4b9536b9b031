/*
 * Share reply for a clothing item: the status envelope plus the URL of the share page.
 */
package cn.dalravex.xss.model;

/**
 * 分享衣服的链接
 */
public class ShareInfo extends BasicModel {
	private String postUrl;// 分享页面地址

	public String getPostUrl() {
		return postUrl;
	}

	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}
}
