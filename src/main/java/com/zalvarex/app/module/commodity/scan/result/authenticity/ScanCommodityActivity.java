/*
 * Shows the product record returned by a scan and lets the user act on it. The calling intent must
 * carry the scan result, the scan type and a "dialog" flag; from these the activity fills or hides
 * each field row and may open a reward dialog. A single onClick handles the screen buttons and the
 * dialog buttons, which are attached when each dialog is built. The creatRequestDialog field holds
 * whichever dialog is current. The contact button first looks up the brand in the local database
 * and otherwise asks the server through ContactServerBaseListener; both paths set the shared chat
 * fields on ICheckApplication and open the chat screen.
 */
package com.zalvarex.app.module.commodity.scan.result.authenticity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.zalvarex.app.PlayMusic;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.ContactServerBean;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.Broadcasts;
import com.zalvarex.app.data.utils.ShareUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.ComparisonDetailsActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.PublishCommentActivity;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;
import com.zalvarex.app.module.integral.Numeric;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;

/**
 * Acts as its own click listener, so every button's action is chosen by view id in onClick.
 */
public class ScanCommodityActivity extends AbsBaseActivity implements View.OnClickListener {

	private ImageView photourl;
	private ImageView hintExit;
	private TextView productName;
	private TextView model;
	private TextView productiondate;
	private TextView validperiod;
	private TextView market;
	private TextView origin;
	//厂商信息
	private TextView productinfo;
	private TextView productVideo;
	private TextView brand_info;
	private TextView message;
	/**
	 * Reused for most screens this activity starts.
	 */
	private Intent intent;
	private Context context;
	/**
	 * Holds the dialog now on screen. Initonedialog and Initacquiredialog replace it, and the
	 * manage, publish, certain and set_integral cases dismiss it, so those buttons only work while
	 * it is set.
	 */
	private Dialog creatRequestDialog;
	//integral控件
	private TextView integral;
	private TextView integralCode;
	//Message控件
	private TextView tvLoad;
	private Button certain;
	private Button manage;
	private Button publish;
	private Button setIntegral;
	// 扫描结果返回的商品信息
	private SelectGoodsInfo selectGoodsInfo;
	//判断扫描类型
	private int scanType;
	/**
	 * Copied from the first scan record in InitData; it is the key for the local brand lookup and
	 * the chat id.
	 */
	private String brandId;
	private String brandInfo;
	private String name;
	private String headUrl;
	private String requstBrandName,requstBrandHead;
	//品牌logo
	ImageView brandLogo;
	//品牌名称
	TextView brandName;
	//视频image
	private ImageView productVideo_iv;
	//View
	private RelativeLayout hint;
    private LinearLayout model_ll;
    private LinearLayout productiondate_ll;
    private LinearLayout validperiod_ll;
    private LinearLayout market_ll;
    private LinearLayout origin_ll;
    private LinearLayout productName_ll;
    private RelativeLayout productVideo_rl;
    /**
     * The first element of the scan result's outdata, read by almost every method here.
     */
    private SelectGoodsInfo.SelectGoodsInfo_data searchGoods_data;
    private DabataseDB dbHelper;
    /**
     * Raw "dialog" extra; only the text "true", in any case, opens the reward dialog.
     */
    private String isDialog;
    /**
     * Set only by a successful server reply and then passed to the chat screen.
     */
    private ContactServerBean.ContactServerInfo ContactServerInfo;
    private GetNotificationStatusJsonBean.NewsStatus status;
    private LinearLayout setIntegralLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitUI looks up its views, and InitUI must run before
		// InitData writes into them.
		setContentView(R.layout.scan_result_commodity);
		context=this;
		InitUI();
		InitData();

	}

	/**
	 * Binds all fixed views, sets up the title bar, and registers this activity as the listener
	 * for the hint close icon, the comparison and register buttons and the video image.
	 */
	private void InitUI() {
		InitTitle();
		hint = (RelativeLayout) findViewById(R.id.hint);
		hintExit = (ImageView) findViewById(R.id.hint_exit);
		photourl = (ImageView) findViewById(R.id.photourl);
        productName_ll = (LinearLayout) findViewById(R.id.product_name_ll);//整体商品名称
		productName = (TextView) findViewById(R.id.product_name);
        model_ll = (LinearLayout) findViewById(R.id.model_ll);//整体型号
		model = (TextView) findViewById(R.id.model);
        productiondate_ll = (LinearLayout) findViewById(R.id.productiondate_ll);//整体生产日期
		productiondate = (TextView) findViewById(R.id.productiondate);
        validperiod_ll = (LinearLayout) findViewById(R.id.validperiod_ll);//整体有效期
		validperiod = (TextView) findViewById(R.id.validperiod);
        market_ll = (LinearLayout) findViewById(R.id.market_ll);//整体上市日期
		market = (TextView) findViewById(R.id.market);
        origin_ll = (LinearLayout) findViewById(R.id.origin_ll);//整体生产地点
		origin = (TextView) findViewById(R.id.origin);
		productinfo = (TextView) findViewById(R.id.productinfo);
        productVideo_rl = (RelativeLayout) findViewById(R.id.productvideo_rl);//视频整体布局
        productVideo_iv = (ImageView) findViewById(R.id.productvideo_iv);//视频image
		productVideo = (TextView) findViewById(R.id.productvideo);
		brand_info = (TextView) findViewById(R.id.brand_info);
		message = (TextView) findViewById(R.id.message);

		hintExit.setOnClickListener(this);
		findViewById(R.id.fan_comparison_btn).setOnClickListener(this);
		findViewById(R.id.fan_register_btn).setOnClickListener(this);
        productVideo_iv.setOnClickListener(this);
	}

    /**
     * Reads the intent, may open the reward dialog, and then fills each row or hides it when its
     * value is null or empty.
     */
    private void InitData() {
		dbHelper = DabataseDB.initDabataseDB(this);

        selectGoodsInfo = (SelectGoodsInfo) getIntent().getSerializableExtra("SelectGoodsInfo");//序列化扫码接口结果SelectGoodsInfo
        // Assumes the SelectGoodsInfo extra is present and its outdata list has at least one
        // entry.
        searchGoods_data = selectGoodsInfo.getOutdata().get(0);//获取到扫码接口数组

        scanType = getIntent().getIntExtra("Scan_TYPE", 0);//扫码类型
        // The "dialog" extra is needed, because isDialog is dereferenced on the next line.
        isDialog = getIntent().getStringExtra("dialog");//是否显示弹窗

        if (isDialog.equalsIgnoreCase("true")) {
            String resultMessage = searchGoods_data.getRESULT_MESSAGE();//获取到扫码结果
			if(resultMessage!=null){
				// 最后一行单独显示,其余行合并显示
				String[] str = resultMessage.split("\n", 5);
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < str.length - 1; i++) {
					sb.append(str[i] + "\n");
				}
				int lastString = str.length - 1;
				Initonedialog(searchGoods_data.getBRAND_LOGO(), searchGoods_data.getBRAND_NAME(),
						sb.toString(), str[lastString]);
				// When the dialog is shown, the in-page hint banner is hidden so the message
				// appears only once.
				hint.setVisibility(View.GONE);
			}
		}
		FileSystemManager.getInstance().zalvarexImageLoader(searchGoods_data.getPHOTOURL(), photourl);//商品图像
        if (searchGoods_data.getPRODUCT_NAME()!=null && !searchGoods_data.getPRODUCT_NAME().equals("")) {
            productName.setText(searchGoods_data.getPRODUCT_NAME());
        } else {
            productName_ll.setVisibility(View.GONE);
        }
        if (searchGoods_data.getMODEL()!=null && !searchGoods_data.getMODEL().equals("")) {
            model.setText(searchGoods_data.getMODEL());
        } else {
            model_ll.setVisibility(View.GONE);
        }
        if (searchGoods_data.getPRODUCTIONDATE() != null && !searchGoods_data.getPRODUCTIONDATE().equals("")) {
            productiondate.setText(searchGoods_data.getPRODUCTIONDATE());
        } else {
            productiondate_ll.setVisibility(View.GONE);
        }
        if (searchGoods_data.getVALIDPERIOD() != null && !searchGoods_data.getVALIDPERIOD().equals("")) {
            validperiod.setText(searchGoods_data.getVALIDPERIOD());
        } else {
            validperiod_ll.setVisibility(View.GONE);
        }
        if (searchGoods_data.getMARKET() != null && !searchGoods_data.getMARKET().equals("")) {
            market.setText(searchGoods_data.getMARKET());
        } else {
            market_ll.setVisibility(View.GONE);
        }
        if (searchGoods_data.getORIGIN() != null && !searchGoods_data.getORIGIN().equals("")) {
            origin.setText(searchGoods_data.getORIGIN());
        } else {
            origin_ll.setVisibility(View.GONE);
        }
        // The same message fills the hint banner, and the banner is hidden when there is no
        // message.
        if (searchGoods_data.getRESULT_MESSAGE() != null && !searchGoods_data.getRESULT_MESSAGE().equals("")) {
            message.setText(searchGoods_data.getRESULT_MESSAGE());
        } else {
            hint.setVisibility(View.GONE);
        }
        // Unlike the rows above, empty product info and video title leave the text views as they
        // are instead of hiding a row.
        if (searchGoods_data.getPRODUCTINFO() != null && !searchGoods_data.getPRODUCTINFO().equals("")) {
            productinfo.setText(searchGoods_data.getPRODUCTINFO());
		}  
		if (searchGoods_data.getVIDEOTITLE() != null && !searchGoods_data.getVIDEOTITLE().equals("")) {
			productVideo.setText(searchGoods_data.getVIDEOTITLE());
		}  
		//这里进行展示,都为空隐形整个条目,其余根据数据进行展示隐藏
		if((searchGoods_data.getVIDEOTITLE() != null && !searchGoods_data.getVIDEOTITLE().equals(""))||
				(searchGoods_data.getVIDEOLINK() != null && !searchGoods_data.getVIDEOLINK().equals(""))){
			productVideo_rl.setVisibility(View.VISIBLE);
		}else{
			productVideo_rl.setVisibility(View.GONE);
		}
        if (searchGoods_data.getBRAND_INFO() != null && !searchGoods_data.getBRAND_INFO().equals("")) {
            brand_info.setText(searchGoods_data.getBRAND_INFO());
        }
		// Already guaranteed non-null by the get(0) call above; this reads the same first record
		// again.
		if (selectGoodsInfo != null) {
			SelectGoodsInfo.SelectGoodsInfo_data data = selectGoodsInfo.getOutdata()
					.get(0);
			brandId = data.getBRANDID();
			brandInfo = data.getBRAND_INFO();
		}

	}

	/**
	 * Both title buttons route to onClick through their ids icheckapp_supershoppingme_leftbtn and
	 * icheckapp_supershoppingme_rightbtn.
	 */
	private void InitTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.slogan));
		setLeftVisiable(true);
		setRightText(getResources().getString(R.string.share));
		setLeftVisiable(true);

		setLeftnOnClickListener(this);
		setRightOnClickListener(this);


	}

	@Override
	public void onClick(View v) {
		// Dialog buttons share ids with this switch, so a dialog button is only handled while
		// creatRequestDialog refers to the dialog that holds it.
		switch (v.getId()) {
		case R.id.hint_exit:
			hint.setVisibility(View.GONE);
			break;
		case R.id.set_integral:
			//领取积分
			new PlayMusic(this,"f.wav");
			Numeric.balanceToString2Decimal(searchGoods_data.getBALANCE());
			creatRequestDialog.dismiss();
			creatRequestDialog = null;
	
			String resultMessage = searchGoods_data.getRESULT_MESSAGE();
			String lastWord = null;
			if(resultMessage!=null){
				// Uses the same 5-piece split as InitData, so the acquire dialog shows exactly the
				// text that was shown separately in the first dialog.
				String[] str = resultMessage.split("\n", 5);
				lastWord = str[str.length - 1];
			}
			Initacquiredialog(searchGoods_data.getBRAND_LOGO(), searchGoods_data.getBRAND_NAME(), lastWord);
            break;
		case R.id.manage:
			creatRequestDialog.dismiss();
			// Switches an existing main screen to tab index 3 before bringing it forward.
			if (MainActivity.instance != null) {
				MainActivity.instance.indicator.setCurrentItem(3);
			}
            intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.publish:

			creatRequestDialog.dismiss();
			SelectGoodsInfo.SelectGoodsInfo_data selectGoodsInfo_data = selectGoodsInfo.getOutdata().get(0);
			intent = new Intent(this, PublishCommentActivity.class);
			intent.putExtra("selectGoodsInfo_data", selectGoodsInfo_data);
			startActivity(intent);
			break;
		case R.id.icheckapp_supershoppingme_leftbtn:
			// A non-zero scan type means the user came from the scanner, so the scanner is
			// reopened with that type and this screen closes without an animation; type 0 just
			// closes.
			if (scanType != 0) {
				intent = new Intent(this, QrcodeeActivity.class);
				intent.putExtra("Scan_TYPE", scanType);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			} else {
				this.finish();
			}
			break;
		case R.id.certain:
			this.creatRequestDialog.dismiss();
			break;
		case R.id.icheckapp_supershoppingme_rightbtn:
			ShowShareDialog();
			break;
        case R.id.productvideo_iv:
            // The video image does nothing unless a link exists, and the link opens in
            // GoodsDetailActivity.
            if (searchGoods_data.getVIDEOLINK() != null && !searchGoods_data.getVIDEOLINK().equals("")) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("URL", searchGoods_data.getVIDEOLINK());
                context.startActivity(intent);
            }
            break;
		case R.id.fan_comparison_btn://品牌比对按钮
			Intent comparison_intent = new Intent(this, ComparisonDetailsActivity.class);
			// Passes on the whole scan result so the comparison screen gets the same records.
			comparison_intent.putExtra("SelectGoodsInfo",selectGoodsInfo);
			startActivity(comparison_intent);
			break;
		case R.id.fan_register_btn://联系商家登记按钮
			BrandListInfoJsonBean.BrandListInfo brandListInfo = new BrandListInfoJsonBean.BrandListInfo();
			// Reassigns the freshly built object at once, so only the database result counts. A
			// null result, or a record missing its name or photo, falls back to the server
			// request, and that path ends in ContactServerBaseListener.
			brandListInfo = DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(dbHelper, brandId);
			if (brandListInfo == null) {
				RequestUtils.RequestContactServerInfo(ScanCommodityActivity.this, brandId, new ContactServerBaseListener());
			} else {
				String brandName = brandListInfo.getBRAND_NAME();
				String headURL = brandListInfo.getPHOTOURL();
				if (brandName != null && headURL != null) {
					name = brandName;
					headUrl = headURL;
				} else {
					RequestUtils.RequestContactServerInfo(ScanCommodityActivity.this, brandId, new ContactServerBaseListener());
					// Leaves the switch here so the chat screen is opened only by the listener
					// once the reply arrives.
					break;
				}
				Log.i("xxx", "ca--name-" + name + "ca==headUrl--" + headUrl);
				// The chat screen reads the brand id, name, avatar and brand info from these
				// static fields, so they must be set before it starts.
				ICheckApplication.currentChatIDMore = brandId;
				ICheckApplication.currentChatGroupName = name;
				ICheckApplication.currentChatAvatar = headUrl;
				ICheckApplication.currentBrandInfo = brandInfo;
				Intent actIntent = new Intent(this, TrademarkChatServiceActivity.class);
				actIntent.putExtra("from", "ComparisonActivity");
				actIntent.putExtra("ContactServerInfo", ContactServerInfo);
				startActivity(actIntent);
				finish();
			}
			break;
		}
	}

    /**
     * Builds an unshown dialog in the custom dialog style. Back can close it, but a touch outside
     * cannot.
     */
    public Dialog creatRequestDialog(Context context, int layoutRes) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(layoutRes);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is 90% of the display, so a 1080-pixel-wide screen gives a 972-pixel-wide
		// dialog.
		lp.width = (int) (WindowManagerHelper.getDisplayWidth(this) * 0.9);
		dialog.getWindow().setAttributes(lp);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	/**
	 * Builds the dialog shown after points are claimed. Its manage button leads to the main screen
	 * and its publish button to the comment screen.
	 */
	private void Initacquiredialog(String BRAND_LOGO, String BRAND_NAME,
			String MESSAGE) {
		creatRequestDialog = creatRequestDialog(this, R.layout.activity_dialog_comment_acquire);
		integralCode = (TextView) creatRequestDialog.findViewById(R.id.text_integral);
		tvLoad = (TextView) creatRequestDialog.findViewById(R.id.tvLoad);
		manage = (Button) creatRequestDialog.findViewById(R.id.manage);
		publish = (Button) creatRequestDialog.findViewById(R.id.publish);
		brandLogo = (ImageView) creatRequestDialog.findViewById(R.id.brand_logo);
		brandName = (TextView) creatRequestDialog.findViewById(R.id.brand_name);
		FileSystemManager.getInstance().zalvarexImageLoader(BRAND_LOGO, brandLogo,R.drawable.loadinghousepic);
		brandName.setText(BRAND_NAME);
		tvLoad.setText(MESSAGE);
		creatRequestDialog.show();
		manage.setOnClickListener(this);
		publish.setOnClickListener(this);
	}

	/**
	 * Picks the layout from POINT_COUNT. A non-empty value that parses to a non-zero number gives
	 * the points dialog with a set_integral button; anything else gives the plain dialog with
	 * certain and publish buttons.
	 */
	private void Initonedialog(String brand_logo, String brand_name,
			String Message, String integralMessage) {

		if (searchGoods_data.getPOINT_COUNT() != null && !searchGoods_data.getPOINT_COUNT().equals("")
				&& Double.parseDouble(searchGoods_data.getPOINT_COUNT()) != 0) {
			creatRequestDialog = creatRequestDialog(this, R.layout.activity_dialog_comment_get);
			brandLogo = (ImageView) creatRequestDialog.findViewById(R.id.brand_logo);
			brandName = (TextView) creatRequestDialog.findViewById(R.id.brand_name);
			setIntegral = (Button) creatRequestDialog.findViewById(R.id.set_integral);
			setIntegral.setOnClickListener(this);
		} else {
			creatRequestDialog = creatRequestDialog(this, R.layout.activity_dialog_comment_get0);
			certain = (Button) creatRequestDialog.findViewById(R.id.certain);
			publish = (Button) creatRequestDialog.findViewById(R.id.publish);
			certain.setOnClickListener(this);
			publish.setOnClickListener(this);
		}

        // Both layouts are expected to contain tvLoad and text_integral, since these lookups and
        // the setText calls below run for either layout.
        tvLoad = (TextView) creatRequestDialog.findViewById(R.id.tvLoad);
        integral = (TextView) creatRequestDialog.findViewById(R.id.text_integral);
        setIntegralLayout = (LinearLayout) creatRequestDialog.findViewById(R.id.set_integral_layout);

		tvLoad.setText(Message);
		integral.setText(integralMessage);
		creatRequestDialog.show();
		// Repeats the layout test, so brand details are filled and the balance refreshed only when
		// the points layout was chosen, which is also the only case where brandLogo and brandName
		// were bound.
		if (searchGoods_data.getPOINT_COUNT() != null && !searchGoods_data.getPOINT_COUNT().equals("")) {
			if (Double.parseDouble(searchGoods_data.getPOINT_COUNT()) != 0) {
				FileSystemManager.getInstance().zalvarexImageLoader(brand_logo, brandLogo,R.drawable.loadinghousepic);
				brandName.setText(brand_name);

				IntegraChange();
			}
		}
	}


	public void ShowShareDialog() {

		// A configured share link uses the app-wide share content, image and link; otherwise the
		// built-in string resources are used.
		if(ConstantValue.SHARE_LINK!=null&&!ConstantValue.SHARE_LINK.equals("")){
			ShareUtil.ShowShareDialog(this,ConstantValue.SHARE_CONTENT,ConstantValue.SHARE_IMG,ConstantValue.SHARE_LINK);

		}else{
			ShareUtil.ShowShareDialog(this,getResources().getString(R.string.share_content),getResources().getString(R.string.share_imagelink),getResources().getString(R.string.share_website));

		}

	}
	
	
	
 @Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// 4 is KeyEvent.KEYCODE_BACK. Back always returns to the scanner with type 1, whatever
	// scanType was.
	if(keyCode==4){
			intent = new Intent(this, QrcodeeActivity.class);
		intent.putExtra("Scan_TYPE", 1);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}
	// The event is still passed to the superclass after finish, so default back handling runs as
	// well.
	return super.onKeyDown(keyCode, event);
}

	//社区积分自动刷新
	private void IntegraChange() {
		
		//更新积分余额和消息红点
		if (searchGoods_data.getPOINT_COUNT() != null
				&& Double.parseDouble(searchGoods_data.getPOINT_COUNT()) != 0) {
			
				// Takes the balance from the scan reply as the new total.
				PersonalInfo.INTEGERAL = Numeric.balanceToString2Decimal(searchGoods_data.getBALANCE());
			
				// Adds the awarded points to the stored unused total, for example "10" plus "5"
				// gives 15, formatted by Numeric. If either value does not parse, the old unused
				// total is kept.
				try {
					PersonalInfo.INTEGERALUNUSE = Numeric
							.balanceToString2Decimal(Double
									.parseDouble(PersonalInfo.INTEGERALUNUSE)
									+ Double.parseDouble(searchGoods_data
											.getPOINT_COUNT()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stores the award, the new balance and the unused total for the current user, so
				// other screens that read the database match the values in PersonalInfo.
				DataBaseUtils.getDBUtils().updateLasIntegral(dbHelper,
						PersonalInfo.AICHAID,
						Numeric.balanceToString2Decimal(searchGoods_data.getPOINT_COUNT()),
						PersonalInfo.INTEGERAL, null, PersonalInfo.INTEGERALUNUSE);
				// Tells other listeners to refresh their points display.
				Broadcasts.SendRefreshIntegralBroadcast(context);
				status = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(dbHelper);
				if(status!=null){
					// Sets the new-points flag only once, when it is still 0. It is saved and then
					// shown as the badge image on main-screen tab 3.
					if(status.getTab4integralHasNew()==0){
						status.setTab4integralHasNew(1);
						DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper,
								PersonalInfo.AICHAID, status);
						if (MainActivity.instance != null) {
							MainActivity.instance.mImageViewArray[3] = R.drawable.activity_more_tab_new;
							MainActivity.instance.indicator.notifyDataSetChanged();
						}
					}
				}
		}
	}
	
	/**
	 * 联系商家
	 */
	private class ContactServerBaseListener implements Response.Listener<ContactServerBean> {

		@Override
		public void onResponse(ContactServerBean response) {
			// A null response shows a general access error; a result other than SUCCESS shows the
			// server's own description.
			if (response != null) {
				String outResult = response.getOutresult();
				if (outResult.equalsIgnoreCase("SUCCESS")) {
					if (null != response.getOutdata() && 0 != response.getOutdata().size()) {
						// Only the first contact record is used, and it is kept so it can go to
						// the chat screen.
						ContactServerInfo = response.getOutdata().get(0);
						requstBrandName = ContactServerInfo.getBRAND_NAME();
						requstBrandHead = ContactServerInfo.getPHOTOURL();
						Log.d("xxx", "-requstBrandName---" + requstBrandName + "=requstBrandHead=" + requstBrandHead);
						// If either the name or the photo is missing, the name becomes the default
						// nickname string and headUrl keeps whatever value it already had.
						if (requstBrandName != null && requstBrandHead != null) {
							name = requstBrandName;
							headUrl = requstBrandHead;
						} else {
							name = getResources().getString(R.string.nichen);
						}
						Log.i("xxx", "re--name-" + name +"re==headUrl--" + headUrl);
						// Sets the same static chat fields as the local-database path before
						// opening the chat screen and closing this one.
						ICheckApplication.currentChatIDMore = brandId;
						ICheckApplication.currentChatGroupName = name;
						ICheckApplication.currentChatAvatar = headUrl;
						ICheckApplication.currentBrandInfo = brandInfo;
						Intent actIntent = new Intent(context, TrademarkChatServiceActivity.class);
						actIntent.putExtra("from", "ComparisonActivity");
						actIntent.putExtra("ContactServerInfo", ContactServerInfo);
						startActivity(actIntent);
						finish();
					} else {
						// A SUCCESS reply with no records only shows a toast, so the user stays on
						// this screen.
						ToastHelper.showToast(ICheckApplication.getContext()
								.getResources().getString(R.string.servernodata));
					}
				} else {
					String outDescription = response.getOutdesc();
					showToast(outDescription);
				}
			} else {
				ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));
			}

		}
	}

}
