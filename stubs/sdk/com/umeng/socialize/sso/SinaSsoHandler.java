// Stand-in for the Umeng share SDK's SinaSsoHandler (see UMSsoHandler).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
