/*
 * Chat-list reply: the status envelope from BasicModel plus the list of Chat entries.
 */
package cn.dalravex.xss.model;

import java.util.List;

/**
 * 聊天列表
 */
public class ChatListInfo extends BasicModel {
	private List<Chat> chatList;

	public List<Chat> getChatList() {
		return chatList;
	}

	public void setChatList(List<Chat> chatList) {
		this.chatList = chatList;
	}
}
