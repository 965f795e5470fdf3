// Stand-in for the Easemob chat SDK's EMChatOptions: the chat settings the app makes. Nothing here notifies,
// rings, vibrates or plays sound, so they are only kept.
package com.easemob.chat;

public class EMChatOptions {

	private boolean acceptInvitationAlways = true, notificationEnable = true, noticeBySound = true, noticedByVibrate = true, useSpeaker = true;

	public void setAcceptInvitationAlways(boolean value) {
		acceptInvitationAlways = value;
	}

	public void setNotificationEnable(boolean value) {
		notificationEnable = value;
	}

	public void setNoticeBySound(boolean value) {
		noticeBySound = value;
	}

	public void setNoticedByVibrate(boolean value) {
		noticedByVibrate = value;
	}

	public void setUseSpeaker(boolean value) {
		useSpeaker = value;
	}
}
