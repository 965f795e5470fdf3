/*
 * Full-screen dialog anchored at the bottom that offers share targets. Each tap on a target is
 * forwarded to a ShareHelper built from the text, image URL and website given through
 * setShareInfo. The constructors are protected, so callers go through Builder: its constructor
 * makes the dialog with the NoTitleDialog style, and create stores the share info before returning
 * it. Tapping the empty area or the login button closes the dialog.
 */
package com.zalvarex.app.framework;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.util.ShareHelper;
import com.zalvarex.app.common.util.SystemUtil;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener{

    private View emptyView;
    private Button login;
    TextView qq;
    TextView sina;
    TextView tencentWeibo;
    TextView qzone;
    TextView weixin;
    TextView weixinCircle;
    TextView renren;
    /**
     * Null until setShareInfo runs, so share info must be set, as Builder.create does, before any
     * target is tapped.
     */
    ShareHelper shareHelper;
    Activity mContext;
	@SuppressWarnings("deprecation")
	protected ShareDialog(Activity context, int theme) {
		super(context, theme);
		mContext=context;
        init();
	}

	protected ShareDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext=context;
        init();
	}

	protected ShareDialog(Activity context) {
		super(context);
		mContext=context;
        init();
	}
	
	/**
	 * Builds a new helper on each call, replacing the previous share content.
	 */
	public void setShareInfo(String text,String imgUrl,String website){
		shareHelper=new ShareHelper(mContext, text, imgUrl, website);
	}
	
	private void init() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.share_dialog_main, null);
		setContentView(v);
		

		emptyView = findViewById(R.id.empty_view);
		Window window = getWindow();
		WindowManager.LayoutParams param = window.getAttributes();
		// Entries 0 and 1 of the screen size become the window's width and height, so the window
		// spans the screen and sits at the bottom. Taps on the empty view dismiss it.
		param.width = SystemUtil.getScreenSize(getContext())[0];
		param.height = SystemUtil.getScreenSize(getContext())[1];
		window.setAttributes(param);
		window.setGravity(Gravity.BOTTOM);

		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		login=(Button)v.findViewById(R.id.zalvarex_login_btn);
		qq=(TextView)v.findViewById(R.id.share_to_qq);
		sina=(TextView)v.findViewById(R.id.share_to_sina);
		tencentWeibo=(TextView)v.findViewById(R.id.share_to_tencent_weobo);
		qzone=(TextView)v.findViewById(R.id.share_to_qzone);
		weixin=(TextView)v.findViewById(R.id.share_to_weixin);
		weixinCircle=(TextView)v.findViewById(R.id.share_to_weixin_circle);
		renren=(TextView)v.findViewById(R.id.share_to_renren);
		
		// The dialog itself handles every button and tells them apart by view id in onClick.
		login.setOnClickListener(this);
		qq.setOnClickListener(this);
		sina.setOnClickListener(this);
		tencentWeibo.setOnClickListener(this);
		qzone.setOnClickListener(this);
		weixin.setOnClickListener(this);
		weixinCircle.setOnClickListener(this);
		renren.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.share_to_qq){			//点击QQ好友图标
			shareHelper.ShareToQQ();
		}else if(v.getId()==R.id.share_to_qzone){		//点击QQ空间图标
			shareHelper.ShareToQZone();
		}else if(v.getId()==R.id.share_to_renren){	//点击人人网图标
			shareHelper.ShareToRenren();
		}else if(v.getId()==R.id.share_to_sina){			//点击新浪微博图标
			shareHelper.ShareToSinaWeibo();
		}else if(v.getId()==R.id.share_to_tencent_weobo){	//点击腾讯微博图标
			shareHelper.ShareToTencentWeibo();
		}else if(v.getId()==R.id.share_to_weixin){	//点击微信好友图标
			shareHelper.ShareToWX();
		}else if(v.getId()==R.id.share_to_weixin_circle){		//点击微信朋友圈图标
			shareHelper.ShareToWXCircle();
		}else if(v.getId()==R.id.zalvarex_login_btn){
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/**
	 * Builder class
	 */
	public static class Builder {

		private ShareDialog mDialog = null;

		public Builder(Activity context) {
			// The dialog is created at once, so each Builder wraps exactly one instance.
			mDialog = new ShareDialog(context, R.style.NoTitleDialog);
		}
		
		/**
		 * Calling create again on the same Builder returns that same dialog with its share info
		 * replaced.
		 */
		public ShareDialog create(String shareText,String shareImgUrl,String shareWebsite){
			mDialog.setShareInfo(shareText, shareImgUrl, shareWebsite);
			return mDialog;
		}
	}	
}
