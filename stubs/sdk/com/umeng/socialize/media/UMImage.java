// Stand-in for the Umeng share SDK's UMImage: an image to share, given by its URL. Nothing is
// ever sent (see UMSocialService), so the image is neither fetched nor kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	public UMImage(Context context, String url) {
	}
}
