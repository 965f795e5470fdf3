package com.zalvarex.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

//微信回调到这个类里面
public class WXEntryActivity extends WXCallbackActivity {

}
