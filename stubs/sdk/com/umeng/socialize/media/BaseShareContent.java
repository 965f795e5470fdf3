// Stand-in for the Umeng share SDK's BaseShareContent: the text, title, link and image of a share
// to one platform. Nothing is ever sent (see UMSocialService), so none of it is kept.
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {

	public void setShareContent(String text) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}

	public void setAppWebSite(String url) {
	}

	public void setShareImage(UMImage image) {
	}

	public void setShareMedia(UMediaObject media) {
	}
}
