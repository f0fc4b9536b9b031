/*
 * Pairs BasicModel's message and status with a list of strings. Its one constructor requires all
 * three values, and no no-argument constructor exists.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class SearchResultInfo extends BasicModel {
	private List<String> cnameList;

	public List<String> getCnameList() {
		return cnameList;
	}

	/**
	 * Stores the list by reference.
	 */
	public void setCnameList(List<String> cnameList) {
		this.cnameList = cnameList;
	}

	public SearchResultInfo(String message, int status, List<String> cnameList) {
		super(message, status);
		this.cnameList = cnameList;
	}

}
