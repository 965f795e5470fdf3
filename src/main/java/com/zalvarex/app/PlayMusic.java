/*
 * Plays one sound from assets as soon as the object is built, using a MediaPlayer that releases
 * itself when playback completes or when setup fails.
 */
package com.zalvarex.app;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * 创建即播放 assets 中的一段提示音，播完释放。找不到或放不了时只打印异常。
 */
public class PlayMusic {

	public PlayMusic(Context context, String fileName) {
		MediaPlayer mp = new MediaPlayer();
		try {
			// openFd 要求该资源未被压缩
			AssetFileDescriptor fileDescriptor = context.getAssets().openFd(fileName);
			mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
					fileDescriptor.getLength());
			// The caller may close the descriptor as soon as setDataSource has returned.
			fileDescriptor.close();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			// prepare blocks the calling thread until the player is ready, and start runs only if
			// it succeeds.
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
			// The completion listener never fires after a failure, so the player is released here
			// instead.
			mp.release();
		}
	}
}
