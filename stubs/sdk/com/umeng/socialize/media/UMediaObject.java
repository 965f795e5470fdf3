// Stand-in for the Umeng share SDK's UMediaObject: what a share controller accepts as share media.
package com.umeng.socialize.media;

public interface UMediaObject {
}
