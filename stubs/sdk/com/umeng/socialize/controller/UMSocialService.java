// Stand-in for the Umeng share SDK's UMSocialService (share controller). No outside app to share
// to exists here: postShare sends nothing and reports onStart() then onComplete(platform, -101,
// entity) (not authorised), both on the main looper.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

	/** 未授权 */
	private static final int NOT_AUTHORIZED = -101;

	private final SocializeEntity mEntity = new SocializeEntity();
	private final SocializeConfig mConfig = new SocializeConfig();

	public SocializeConfig getConfig() {
		return mConfig;
	}

	// Nothing is ever sent, so the content, media and site are not kept.
	public void setShareContent(String content) {
	}

	public void setShareMedia(UMediaObject media) {
	}

	public void setAppWebSite(String url) {
	}

	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(platform, NOT_AUTHORIZED, mEntity);
			}
		});
	}
}
