/*
 * Carries the status code and message shared by the reply types that extend it, so one Gson parse
 * of a reply fills both this envelope and the subclass payload.
 */
package cn.dalravex.xss.model;

/**
 * 服务器返回的基本信息：状态码与提示信息
 */
public class BasicModel {
	private String message;// 提示信息
	private int status;// 状态码，200为成功，其余见StatusTypeEnums

	public BasicModel() {
	}

	public BasicModel(String message, int status) {
		this.message = message;
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
