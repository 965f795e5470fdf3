// Stand-in for the Umeng share SDK's TencentWbShareContent (see BaseShareContent).
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {

	public TencentWbShareContent(String text) {
		setShareContent(text);
	}
}
