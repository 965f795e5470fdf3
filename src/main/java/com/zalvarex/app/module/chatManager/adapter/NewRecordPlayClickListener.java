/*
 * Click handler attached to each voice message. Playback goes through one static MediaPlayer
 * shared by all instances, so starting one message stops any other. playingMessage records which
 * message owns the player, so a second click on the same message stops it.
 */
package com.zalvarex.app.module.chatManager.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.module.chatManager.entity.Messagebean;
import com.zalvarex.app.module.chatManager.util.Const;

import java.io.File;

/**
 * 语音消息点击播放：收到的语音在 Const.VOICE_PATH 下（文件名取自下载地址），发出的语音用本地路径。
 * 同一时间只播放一条，再次点击正在播放的语音则停止。收到的语音播放后标记为已读（状态90）。
 */
public class NewRecordPlayClickListener implements View.OnClickListener {
	private static MediaPlayer mediaPlayer;
	private static Messagebean playingMessage;

	private final Context context;
	private final Messagebean message;
	private final ImageView iv_unread;
	private final String myAichaId;

	public NewRecordPlayClickListener(Context context, Messagebean message,
			ImageView voice, ImageView unread, String myAichaId) {
		this.context = context;
		this.message = message;
		this.iv_unread = unread;
		this.myAichaId = myAichaId;
	}

	@Override
	public void onClick(View v) {
		// Compared by reference: only the same Messagebean object that started playback counts.
		boolean wasPlaying = mediaPlayer != null && playingMessage == message;
		stopPlay();
		if (wasPlaying) {
			return;
		}
		// A message whose sender is not the current user counts as received.
		boolean isReceived = !message.getBelongId().equals(myAichaId);
		String path = message.getContent();
		if (isReceived) {
			// The name keeps its leading slash: ".../v/abc.amr" gives "/abc.amr", which is
			// appended to VOICE_PATH. With no slash after position 0, the path is the folder
			// itself and fails the isFile check below.
			String name = path.lastIndexOf("/") > 0 ? path.substring(path.lastIndexOf("/")) : "";
			path = Const.VOICE_PATH + name;
		}
		if (!new File(path).isFile()) {
			return;
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releases the player when playback ends, so the next click starts with a new
					// one.
					stopPlay();
				}
			});
			mediaPlayer.prepare();
			mediaPlayer.start();
			playingMessage = message;
		} catch (Exception e) {
			e.printStackTrace();
			// Releases a half-built player and clears both static fields before giving up.
			stopPlay();
			return;
		}
		// 收到的语音：隐藏未读红点，内存和数据库中都标记为已读
		if (isReceived && message.getStatus() != 90) {
			if (iv_unread != null) {
				iv_unread.setVisibility(View.INVISIBLE);
			}
			message.setStatus(90);
			// The database row is matched by message time.
			DataBaseUtils.getDBUtils().updateState(DabataseDB.initDabataseDB(context),
					message.getMsgTime(), 90);
		}
	}

	private static void stopPlay() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// 未开始播放
			}
			// release and the clearing of both fields run whether or not stop succeeded.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playingMessage = null;
	}
}
