/*
 * User-search reply: the status envelope plus the matching users as a list of Follow items.
 */
package cn.dalravex.xss.model;

import java.util.List;

/**
 * 用户搜索结果列表
 */
public class UserList extends BasicModel {
	private List<Follow> userList;

	public List<Follow> getUserList() {
		return userList;
	}

	public void setUserList(List<Follow> userList) {
		this.userList = userList;
	}
}
