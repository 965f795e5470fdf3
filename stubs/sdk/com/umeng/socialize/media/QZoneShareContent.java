// Stand-in for the Umeng share SDK's QZoneShareContent (see BaseShareContent).
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
