// Stand-in for the Umeng share SDK's QQShareContent (see BaseShareContent).
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
