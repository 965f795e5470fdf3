/*
 * Serializable holder for one chat list entry: a friend's id, avatar address, nickname and
 * signature, plus the latest message with its time, type and id, and an unread message count. Each
 * field is read and written only through plain getters and setters, which perform no checks.
 */
package com.zalvarex.app.module.chat;

import java.io.Serializable;

public class FriendDisPlay implements Serializable {

	/**
	 * Fixed serialization id, so stored or passed instances keep deserializing against this class
	 * while the id stays unchanged.
	 */
	private static final long serialVersionUID = -7849808062675741128L;
	/**
	 * 聊天Bean类型
	 */
	private int beanType;
	/**
	 * 好友的ID
	 */
	private String userId;
	/**
	 * 好友的头像的URI
	 */
	private String headUrl;
	/**
	 * 好友的昵称
	 */
	private String nickName;
	/**
	 * Starts as "OFF" rather than null, so reading it before any setter call returns that string.
	 */
	private String IDX = "OFF";
	/**
	 * 签名
	 */
	private String sign;
	/**
	 * 最后的说话
	 */
	private String lastMsg;
	/**
	 * 最后对话的时间
	 */
	private String lasitChatTime;
	/**
	 * 单条对话的ID
	 */
	private String CSAICHAID;
	/**
	 * 最后一条消息类型
	 */
	private String MSG_TYPE;
	/**
	 * 未读取信息的数量
	 */
	private int NoReadMsgCout = 0;

	/**
	 * beanType has no initial value here, so it reads 0 until setBeanType is called.
	 */
	public int getBeanType() {
		return beanType;
	}

	public void setBeanType(int beanType) {
		this.beanType = beanType;
	}

	public int getNoReadMsgCout() {
		return NoReadMsgCout;
	}

	public void setNoReadMsgCout(int noReadMsgCout) {
		NoReadMsgCout = noReadMsgCout;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIDX() {
		return IDX;
	}

	public void setIDX(String iDX) {
		IDX = iDX;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getLastMsg() {
		return lastMsg;
	}

	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	public String getLasitChatTime() {
		return lasitChatTime;
	}

	public void setLasitChatTime(String lasitChatTime) {
		this.lasitChatTime = lasitChatTime;
	}

	public String getCSAICHAID() {
		return CSAICHAID;
	}

	public void setCSAICHAID(String cSAICHAID) {
		CSAICHAID = cSAICHAID;
	}

	public String getMSG_TYPE() {
		return MSG_TYPE;
	}

	public void setMSG_TYPE(String mSG_TYPE) {
		MSG_TYPE = mSG_TYPE;
	}
}
