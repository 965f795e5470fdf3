/*
 * Holds one chat message as the app's own record and builds such records. The send factories
 * create outgoing messages stamped with the current user's id, a numeric type and status -1.
 * receiveMsg turns an incoming type name into the same numeric type and sets status 40. Type
 * numbers match the positions of names in receiveMsg's table, so TEXT is 1, PIC 2, ADDR 3, AUDIO
 * 4, VIDEO 5, CARD 9 and WEB 13. A copy constructor duplicates all nine instance fields.
 */
package com.zalvarex.app.module.chatManager.entity;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;

public class Messagebean
{
	//服务器消息bean
	private int MsgType; //消息类型
	private String Content;	//消息内容
	private String BelongId;	//消息归属者Id
	private String MsgTime;	//消息时间
	private int Status;	//消息状态
	
	private String BelongGroupId;	//聊天室id
	private String BelongUsername; //用户的username
	private String TargetId;  //消息对方id
	/**
	 * Static initializers run once when the class loads, so a later reassignment of
	 * PersonalInfo.AICHAID is not seen here. The factory methods read PersonalInfo.AICHAID
	 * directly each time instead.
	 */
	static String currentObjectId =  PersonalInfo.AICHAID;// 得到当前用户的id
    /**
     * Computed once at class load from a freshly constructed brand info object.
     */
    public static String brandId =  new BrandListInfoJsonBean.BrandListInfo().getBRANDID();// 品牌id
	private String BelongAvatar;// 头像url或文件路径，语音消息中为语音长度
	@Override
	public String toString()
	{
		return "Message [BelongAvatar=" + BelongGroupId
				+ ", BelongUsername=" + BelongUsername + ", BelongId="
				+ BelongId + ", TargetId=" + TargetId
				+ ", MsgType=" + MsgType + ", Content=" + Content
				+ ", MsgTime=" + MsgTime + ", Status=" + Status + "]";
	}

	/**
	 * Leaves numeric fields at 0 and strings null; the factory methods fill them through setters.
	 */
	public Messagebean() {

	}
	/**
	 * Parameters arrive in a different order from the fields: groupId comes last and sets
	 * BelongGroupId.
	 */
	public Messagebean(int msgType, String content,
			String belongId, String msgTime, int status, 
			String belongAvatar, String belongUsername, String targetId, 
			String groupId
			) {
		super();
		MsgType = msgType;
		Content = content;
		BelongId = belongId;
		MsgTime = msgTime;
		Status = status;
		BelongAvatar = belongAvatar;
		BelongGroupId = groupId;
		BelongUsername = belongUsername;
		TargetId = targetId;
	}
	
	public int getMsgType() {
		return MsgType;
	}

	public void setMsgType(int msgType) {
		this.MsgType = msgType;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public String getBelongId() {
		return BelongId;
	}

	public void setBelongId(String belongId) {
		this.BelongId = belongId;
	}

	public String getMsgTime() {
		return MsgTime;
	}

	public void setMsgTime(String msgTime) {
		this.MsgTime = msgTime;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		this.Status = status;
	}

	public String getBelongGroupId() {
		return BelongGroupId;
	}

	public void setBelongGroupId(String belongGroupId) {
		this.BelongGroupId = belongGroupId;
	}

	public String getBelongUsername() {
		return BelongUsername;
	}

	public void setBelongUsername(String belongUsername) {
		this.BelongUsername = belongUsername;
	}

	public String getTargetId() {
		return TargetId;
	}

	public void setTargetId(String targetId) {
		this.TargetId = targetId;
	}

	public String getBelongAvatar() {
		return BelongAvatar;
	}

	public void setBelongAvatar(String belongAvatar) {
		this.BelongAvatar = belongAvatar;
	}
	/**
	 * 创建一条文本消息
	 * 
	 * @param context
	 * @param targetId
	 * @param text
	 */
	public static Messagebean createTextSendMsg(Context context, String targetId, String text) {
		Messagebean msg = new Messagebean();
		msg.setBelongGroupId("BelongAvatar");// 设置聊天室ID
		msg.setBelongUsername("belongUsername");// 设置聊天室显示名称
		msg.setBelongId(PersonalInfo.AICHAID);// 设置当前用户id
		msg.setTargetId(targetId);// 设置消息对方ID，聊天对象
		msg.setMsgType(1);// 设置文本类型消息
		msg.setContent(text);// 设置文本内容
		// Text messages take their time from the system clock in milliseconds. The other send
		// factories take it from a newly created SDK command message.
		msg.setMsgTime(String.valueOf(System.currentTimeMillis()));// 设置消息发送时间
		// -1 marks outgoing messages in every send factory, distinct from the 40 that receiveMsg
		// sets.
		msg.setStatus(-1);// 设置消息发送状态

		return msg;
	}

	/**
	 * 创建一条图片消息
	 * 
	 * @param context
	 * @param targetId
	 * @param localUrl
	 */
	public static Messagebean createImageSendMsg(Context context, String targetId,
			String localUrl) {
		Messagebean msg = new Messagebean();
		msg.setBelongGroupId("BelongAvatar");
		msg.setBelongUsername("belongUsername");
		msg.setBelongId(PersonalInfo.AICHAID);
		msg.setTargetId(targetId);
		msg.setMsgType(2);// 设置图片消息
		msg.setContent(localUrl);// 设置图片地址

		// The SDK message is created only to read its timestamp and is not kept or sent in this
		// method.
		EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
		msg.setMsgTime(String.valueOf(emMessage.getMsgTime()));// 获取当前时间

		msg.setStatus(-1);// 设置消息发送状态

		return msg;
	}

	/**
	 * 创建一条视频消息
	 * 
	 * @param context
	 * @param targetId
	 * @param localUrl
	 */
	public static Messagebean createVideoSendMsg(Context context, String targetId,
			String localUrl) {
		Messagebean msg = new Messagebean();
		msg.setBelongGroupId("BelongAvatar");
		msg.setBelongUsername("belongUsername");
		msg.setBelongId(PersonalInfo.AICHAID);
		msg.setTargetId(targetId);
		msg.setMsgType(5);

		msg.setContent(localUrl);// 视频地址

		EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
		msg.setMsgTime(String.valueOf(emMessage.getMsgTime()));// 获取当前时间
		msg.setStatus(-1);// 同上

		return msg;
	}

	/**
	 * 创建一条语音消息 提供录音地址，还有其录音长度
	 * 
	 * @param targetId
	 * @param voicePath
	 * @param voice_length
	 */
	public static Messagebean createVoiceSendMsg(
			String targetId, String voicePath, String voice_length) {
		Messagebean msg = new Messagebean();
		msg.setBelongGroupId("BelongAvatar");
		msg.setBelongUsername("belongUsername");
		// Voice length travels in the avatar field, so readers of a voice message must treat
		// BelongAvatar as a length rather than an image path.
		msg.setBelongAvatar(voice_length);// 语音长度
		msg.setBelongId(PersonalInfo.AICHAID);
		msg.setTargetId(targetId);
		msg.setMsgType(4);// 语音消息
		msg.setContent(voicePath);// 语音本地地址
		EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
		msg.setMsgTime(String.valueOf(emMessage.getMsgTime()));// 获取当前时间
		msg.setStatus(-1);// 同上

		return msg;
	}

	/**
	 * 创建一条地址消息
	 * 
	 * @param context
	 * @param targetId
	 * @param address
	 */
	public static Messagebean createLocationSendMsg(Context context,
			String targetId, String address) {
		Messagebean msg = new Messagebean();
		msg.setBelongGroupId("BelongAvatar");
		msg.setBelongUsername("belongUsername");
		msg.setBelongId(PersonalInfo.AICHAID);
		msg.setTargetId(targetId);
		msg.setMsgType(3);// 设置地址类型消息
		msg.setContent(address);// 地址内容

		EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
		msg.setMsgTime(String.valueOf(emMessage.getMsgTime()));// 获取当前时间
		msg.setStatus(-1);// 同上
		return msg;
	}

	/**
	 * 创建一条名片消息
	 * 
	 * @param context 上下文
	 * @param targetId
	 * @param cardInfo 名片信息
	 */
	public static Messagebean createCardSendMsg(Context context,
			String targetId, String cardInfo) {
		Messagebean msg = new Messagebean();
		msg.setBelongGroupId("BelongAvatar");
		msg.setBelongUsername("belongUsername");
		msg.setBelongId(PersonalInfo.AICHAID);
		msg.setTargetId(targetId);
		msg.setMsgType(9);// 名片类型
		msg.setContent(cardInfo);// 名片字符串

		EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
		msg.setMsgTime(String.valueOf(emMessage.getMsgTime()));// 获取当前时间
		msg.setStatus(-1);// 同上
		return msg;
	}

	/**
	 * 创建一条链接消息
	 * 
	 * @param context
	 * @param targetId
	 * @param linkInfo
	 */
	public static Messagebean createLinkSendMsg(Context context, String targetId,
			String linkInfo) {
		Messagebean msg = new Messagebean();
		msg.setBelongGroupId("BelongAvatar");
		msg.setBelongUsername("belongUsername");
		msg.setBelongId(PersonalInfo.AICHAID);
		msg.setTargetId(targetId);
		msg.setMsgType(13);// 设置链接类型type
		msg.setContent(linkInfo);

		EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
		msg.setMsgTime(String.valueOf(emMessage.getMsgTime()));// 获取当前时间
		msg.setStatus(-1);// 同上
		return msg;
	}

	/**
	 * 创建接收消息
	 * 
	 * @param context
	 * @param targetId
	 *            消息来自的id
	 * @param msgType
	 *            消息类型，由后台定义
	 * @param contet
	 *            内容
	 * @param time
	 * @param Status
	 */
	public static Messagebean receiveMsg(Context context, String targetId, String msgType, String contet, String time, int Status) {
		
		// The index in this table is the numeric type. For example, msgType "pic" matches "PIC"
		// case-insensitively and gives 2. The empty entries at 0 and 10 are never matched.
		String[] typeStr = { "", "TEXT", "PIC", "ADDR", "AUDIO", "VIDEO", 
				"MULTI", "ONE", "HTTP", "CARD", "", "GNOTIFY", "TNOTIFY", "WEB" };
		Messagebean msg = new Messagebean();
		msg.setBelongUsername("belongUsername");
		// Sender and target are both set to the remote id, while BelongGroupId and BelongAvatar
		// stay null.
		msg.setBelongId(targetId);
		msg.setTargetId(targetId);
		msg.setContent(contet);
		msg.setMsgTime(time);
		msg.setStatus(40);// 设置接收消息状态
		// If no name matches, MsgType stays 0. msgType must not be null, since equalsIgnoreCase is
		// called on it. The names are distinct, so at most one match applies.
		for (int i = 1; i < typeStr.length; i++) {
			if (typeStr[i].length() > 0 && msgType.equalsIgnoreCase(typeStr[i]))
				msg.setMsgType(i);
		}
		return msg;
	}
	
	/**
	 * Copies each field directly; the strings are shared references, and String is immutable.
	 */
	public Messagebean(Messagebean msg) {
		
		BelongAvatar = msg.BelongAvatar;
		BelongGroupId = msg.BelongGroupId;
		BelongId = msg.BelongId;
		BelongUsername = msg.BelongUsername;
		Content = msg.Content;
		MsgTime = msg.MsgTime;
		MsgType = msg.MsgType;
		Status = msg.Status;
		TargetId = msg.TargetId;
	}

}
