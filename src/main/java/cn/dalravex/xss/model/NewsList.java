/*
 * News reply used for the carousel: the status envelope plus a list of News items.
 */
package cn.dalravex.xss.model;

import java.util.List;

/**
 * 新闻（轮播图）列表
 */
public class NewsList extends BasicModel {
	private List<News> newsList;

	public List<News> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<News> newsList) {
		this.newsList = newsList;
	}
}
