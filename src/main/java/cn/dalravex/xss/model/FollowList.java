/*
 * Extends BasicModel with a list of Follow entries, stored and returned as given, null until set.
 */
package cn.dalravex.xss.model;

import java.util.List;

/**
 * 关注或粉丝列表
 */
public class FollowList extends BasicModel {
	private List<Follow> followingList;

	public List<Follow> getFollowingList() {
		return followingList;
	}

	public void setFollowingList(List<Follow> followingList) {
		this.followingList = followingList;
	}
}
