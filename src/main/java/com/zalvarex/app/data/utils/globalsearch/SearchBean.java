/*
 * Plain data holder for one global search result. It has no logic, so every field stays null until
 * its setter is called. The field spelled contect is exposed only as getContect and setContect.
 */
package com.zalvarex.app.data.utils.globalsearch;

/**
 * 全局搜索的一条结果；type 为 FRIEND、GROUP、BRAND 或 CHATHISTORY
 */
public class SearchBean {
	private String type;
	private String imageUrl;
	private String contect;
	private String nickName;
	private String itemId;
	private String chatHistoryType;
	private String state;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getContect() {
		return contect;
	}

	public void setContect(String contect) {
		this.contect = contect;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getChatHistoryType() {
		return chatHistoryType;
	}

	public void setChatHistoryType(String chatHistoryType) {
		this.chatHistoryType = chatHistoryType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
