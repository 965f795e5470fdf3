/*
 * Sends a fixed share text, image address and link to WeChat, WeChat Moments, QQ, QZone, Tencent
 * Weibo, Sina Weibo and Renren through the UMeng social SDK. Each public ShareTo method first
 * registers or configures that platform's handler. It then puts its content on the one
 * UMSocialService held by the instance and calls postShare with the same postListener, which
 * reports start and result as toasts. WeChat, Moments, QQ and QZone build a content object with a
 * title. Tencent Weibo, Sina and Renren join the text and link into one string.
 */
package com.zalvarex.app.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvarex.app.R;
import com.zalvarex.app.common.util.helper.android.app.packageinfo.PackageInfoHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * UMeng Social SDK for Share
 */
public class ShareHelper {

	/**
	 * 各个平台的AppID
	 */
	private static final String QqAppId = "YOUR_QQ_APP_ID";
	/**
	 * Used with the QQ app id by both the QQ and the QZone SSO handlers, so the two platforms
	 * share one set of credentials.
	 */
	private static final String QqAppKey = "YOUR_QQ_APP_KEY";
	private static final String RenrenAppId = "YOUR_RENREN_APP_ID";
	private static final String RenrenAppKey = "YOUR_RENREN_APP_KEY";
	private static final String RenrenAppSecret = "YOUR_RENREN_APP_SECRET";
	/**
	 * The same WeChat id and secret serve both the chat handler and the Moments handler.
	 */
	private static final String WeChatAppId = "YOUR_WECHAT_APP_ID";
	private static final String WeChatAppSecret="YOUR_WECHAT_APP_SECRET";

	private static final String SinaWeiboAppKey = "YOUR_SINA_WEIBO_APP_KEY";
	private static final String SinaWeiboAppSecret = "YOUR_SINA_WEIBO_APP_SECRET";

	private static final String TencentWeiboAppKey = "YOUR_TENCENT_WEIBO_APP_KEY";
	private static final String TencentWeiboAppSecret = "YOUR_TENCENT_WEIBO_APP_SECRET";

	// 分享UI控制器
	private final UMSocialService mController;
	// 上下文
	private final Activity mContext;
	// 默认要分享到其他的内容
	private final String mShareText;
	// 默认分享的图片地址
	private final String mImageUrl;
	// 默认要分享到微博的网站地址
	private final String mWebSite;

	public ShareHelper(Activity context, String shareText,
			String imgUrl, String webSite) {
		mContext = context;
		// Every instance asks the factory for the controller under the same descriptor string, and
		// every ShareTo method sets its media on this one object before posting.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mShareText = shareText;
		mImageUrl = imgUrl;
		mWebSite = webSite;
	}

	/**
	 * 友盟添加微信支持
	 */
	private void supportWX() {
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mContext, WeChatAppId,WeChatAppSecret);
		// A new handler is built and registered on each call to ShareToWX rather than once per
		// instance.
		wxHandler.addToSocialSDK();

	}

	/**
	 * 友盟Add微信朋友圈Sso
	 */
	private void supportWXCircleSso() {

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, WeChatAppId,
				WeChatAppSecret);
		// Setting the circle flag makes this otherwise identical handler target WeChat Moments
		// instead of a chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

	}
	
	/**
	 * 友盟Add QQ Sso
	 */

	private void supportQQSso() {
		// 添加QQ支持

		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext,
				QqAppId, QqAppKey);
		qqSsoHandler.addToSocialSDK();

	}


	/**
	 * 友盟Add QZone Sso
	 */
	private void supportQZoneSso() {
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mContext,
				QqAppId, QqAppKey);
		qZoneSsoHandler.addToSocialSDK();

	}
	
	/**
	 * 友盟Add 腾讯微博Sso
	 */
	private void supportTencentWeiboSso() {
		// Tencent Weibo and Sina are enabled through the controller config instead of
		// addToSocialSDK, and their handlers take no credentials here.
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}
	
	/**
	 * 友盟Add 新浪微博Sso
	 */
	private void supportSinaWeiboSso() {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}
	
	//分享到微信
	public void ShareToWX() {
		// Unlike ShareToWXCircle, this path does not check that the WeChat package is installed
		// before posting.
		supportWX();
		// 设置分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(mShareText);
		// The title comes from the share_title string resource, the same one used for Moments, QQ
		// and QZone.
		weixinContent.setTitle(mContext.getResources().getString(R.string.share_title));
		weixinContent.setTargetUrl(mWebSite);

		// The image address is wrapped without an emptiness check here; only the Weibo and Renren
		// methods test it.
		weixinContent.setShareImage(new UMImage(mContext, mImageUrl));

		// The content has to be on the controller before postShare, which sends the media the
		// controller holds at that moment.
		mController.setShareMedia(weixinContent);

		// 执行分享操作
		mController.postShare(mContext, SHARE_MEDIA.WEIXIN, postListener);
	}
	//分享到微信朋友圈
	public void ShareToWXCircle() {
		// Only when the package com.tencent.mm is found does the method register a handler and
		// post; otherwise it only shows a toast.
		if(PackageInfoHelper.isPackageInfo(mContext, "com.tencent.mm")){
			
		// 添加微信朋友圈
		supportWXCircleSso();
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(mShareText);
		// 设置朋友圈title
		circleMedia.setTitle(mContext.getResources().getString(R.string.share_title));
		circleMedia.setTargetUrl(mWebSite);
		circleMedia.setShareImage(new UMImage(mContext, mImageUrl));
		mController.setShareMedia(circleMedia);
		mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, postListener);
		}else{
			ToastHelper.showToast(mContext, mContext.getResources().getString(R.string.share_install_WX_fest));
		}
	}
	//分享到QQ
	public void ShareToQQ() {
		// 添加QQ平台
		supportQQSso();
		QQShareContent qqShareContent = new QQShareContent();
		// 设置分享文字
		qqShareContent.setShareContent(mShareText);
		// 设置分享title
		qqShareContent.setTitle(mContext.getResources().getString(R.string.share_title));
		 qqShareContent.setShareImage(new UMImage(mContext, mImageUrl));
		// 设置点击分享内容的跳转链接
		qqShareContent.setTargetUrl(mWebSite);

		mController.setShareMedia(qqShareContent);
		mController.postShare(mContext, SHARE_MEDIA.QQ, postListener);
	}
	//分享到QQ空间
	public void ShareToQZone() {

		// 添加QZone平台
		supportQZoneSso();
		
		QZoneShareContent qzone = new QZoneShareContent();
		// 设置分享文字
		qzone.setShareContent(mShareText);
		// 设置点击消息的跳转URL
		qzone.setTargetUrl(mWebSite);
		// 设置分享内容的标题
		qzone.setTitle(mContext.getResources().getString(R.string.share_title));
		qzone.setShareImage(new UMImage(mContext, mImageUrl));
		mController.setShareMedia(qzone);
		mController.postShare(mContext, SHARE_MEDIA.QZONE, postListener);

	}
	//分享到腾讯微博
	public void ShareToTencentWeibo() {

		// 添加腾讯微博SSO
		supportTencentWeiboSso();
		// 设置分享文字
		TencentWbShareContent tencentContent = new TencentWbShareContent(mShareText+mWebSite);
		if (!TextUtils.isEmpty(mImageUrl)) {
			tencentContent.setShareMedia(new UMImage(mContext, mImageUrl));
		}
		// 设置点击分享内容的跳转链接
		if (!TextUtils.isEmpty(mWebSite)) {
			// The link is attached as the app web site only when it is non-empty.
			tencentContent.setAppWebSite(  mWebSite);
		}

		mController.setShareMedia(tencentContent);
		mController.postShare(mContext, SHARE_MEDIA.TENCENT, postListener);

	}
	//分享到新浪微博
	public void ShareToSinaWeibo() {
		// 添加新浪SSO授权
		supportSinaWeiboSso();
		// Sina posts without a content object: text and media are set straight on the controller.
		mController.setShareContent(mShareText+mWebSite );
		if (!TextUtils.isEmpty(mImageUrl)) {
			mController.setShareMedia(new UMImage(mContext, mImageUrl));
		} else {
			// The cast picks the UMImage overload, so an empty image address sets null media
			// instead of skipping the call.
			mController.setShareMedia((UMImage) null);
		}
		// 设置点击分享内容的跳转链接
		if (!TextUtils.isEmpty(mWebSite)) {
			mController.setAppWebSite( mWebSite);
		}
		mController.postShare(mContext, SHARE_MEDIA.SINA, postListener);

	}


	//分享到人人
	public void ShareToRenren() {
		// 添加人人网SSO授权
		RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(mContext,
				RenrenAppId, RenrenAppKey, RenrenAppSecret);
		// Renren's handler is built inline with its id, key and secret and installed through the
		// controller config, like the two Weibo handlers.
		mController.getConfig().setSsoHandler(renrenSsoHandler);
		mController.setShareContent(mShareText+mWebSite);
		
		if (!TextUtils.isEmpty(mImageUrl)) {
			mController.setShareMedia(new UMImage(mContext, mImageUrl));
		} else {
			mController.setShareMedia((UMImage) null);
		}
		// 设置点击分享内容的跳转链接
		if (!TextUtils.isEmpty(mWebSite)) {
			mController.setAppWebSite(mWebSite);
		}
		
		mController.postShare(mContext, SHARE_MEDIA.RENREN, postListener);

	}

	/**
	 * 分享结果监听
	 */
	private final SocializeListeners.SnsPostListener postListener = new SocializeListeners.SnsPostListener() {

		// postListener is an instance field, so it is set up when the helper is constructed and
		// exists before any ShareTo call, even though it is declared after them.
		@Override
		public void onStart() {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.share_start), Toast.LENGTH_SHORT)
					.show();

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			// Only code 200 counts as success; any other code shows the failure text, then "[code]
			// ", then an extra message.
			if (eCode == 200) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.share_success),Toast.LENGTH_SHORT)
						.show();
			} else {
				String eMsg = "";
				// Only -101 fills the extra message, from share_noEmpower: -101 shows the failure
				// text, "[-101] " and that text, while another code such as 40000 leaves the
				// message after the bracket empty.
				if (eCode == -101) {
					eMsg = mContext.getResources().getString(R.string.share_noEmpower);
				}
				Toast.makeText(mContext,mContext.getResources().getString(R.string.share_fail) + "[" + eCode + "] "// 分享失败
								+ eMsg, Toast.LENGTH_SHORT).show();
			}
		}
	};


}
