/*
 * Takes a six-digit points password from an on-screen keypad, checks it with the server, then
 * sends a points gift using the phone number and amount stored in IntegralInfoBean's shared map.
 * Key presses update password and count, and rePaintDoc shows one dot per digit entered. Next
 * calls RequestCheckPoinPwd, and requestHandler's VerifypswAction then calls RequestGiftIntegral.
 * GiftIntegralAction applies the deduction to the local database and opens GiftedSuccess. nextBtn
 * is made unclickable from the first request until a final reply or an error, which blocks a
 * second submission while the chain is in flight.
 */
package com.zalvarex.app.module.integral.gifted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.utils.Broadcasts;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.integral.IntegralInfoBean;
import com.zalvarex.app.module.integral.SetPswDialog;
import com.zalvarex.app.module.integral.password.ChangePswCheckCodeActivity;

public class GiftedCreditsCheck extends AbsBaseActivity implements View.OnClickListener{
	/**
	 * Static reference to the live screen, set in InitUi and cleared in onDestroy only while it
	 * still points to this object.
	 */
	public static GiftedCreditsCheck instance = null;
	private Context context;
	private Intent intent;
	private GlobalRequestUtil gUtil;
	private Handler requestHandler;
	
	private Button backBtn;
	private Button fogetBtn;
	private Button nextBtn;
	private TextView hintTxt;
	
	private ImageView blueDoc1;
	private ImageView blueDoc2;
	private ImageView blueDoc3;
	private ImageView blueDoc4;
	private ImageView blueDoc5;
	private ImageView blueDoc6;
	
	private Button keyBoardBtn1;
	private Button keyBoardBtn2;
	private Button keyBoardBtn3;
	private Button keyBoardBtn4;
	private Button keyBoardBtn5;
	private Button keyBoardBtn6;
	private Button keyBoardBtn7;
	private Button keyBoardBtn8;
	private Button keyBoardBtn9;
	private Button keyBoardBtn0;
	private Button backspace;
	
	/**
	 * Starts with a sentinel "x" and digits are appended after it, so it holds 1 to 7 characters;
	 * getPassword drops the first character.
	 */
	String password="x";
	/**
	 * Digits entered, kept between 0 and 6 in step with password; rePaintDoc uses it to decide how
	 * many dots to show.
	 */
	int count=0;
	//用来设置积分密码的对话框
	private SetPswDialog setPswDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_insert_integral_psw);
		InitUi();
	}
	
	private void InitUi() {
		instance = this;
		backBtn=(Button)findViewById(R.id.AIIP_password_back_btn);
		nextBtn=(Button)findViewById(R.id.AIIP_next_step_password_btn);
		hintTxt=(TextView)findViewById(R.id.AIIP_hint_password_popView);
		hintTxt.setText(getResources().getString(R.string.inputIntegralPassword));
		fogetBtn=(Button)findViewById(R.id.AIIP_forget_psw_password_btn);
		fogetBtn.setOnClickListener(this);
		backspace=(Button)findViewById(R.id.AIIP_keyboard_btn_password_backspace);
		backspace.setOnClickListener(this);
		
		//对退回 和下一步按钮设置Listener
		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		
		
		keyBoardBtn1=(Button)findViewById(R.id.AIIP_keyboard_btn_password_1);
		keyBoardBtn2=(Button)findViewById(R.id.AIIP_keyboard_btn_password_2);
		keyBoardBtn3=(Button)findViewById(R.id.AIIP_keyboard_btn_password_3);
		keyBoardBtn4=(Button)findViewById(R.id.AIIP_keyboard_btn_password_4);
		keyBoardBtn5=(Button)findViewById(R.id.AIIP_keyboard_btn_password_5);
		keyBoardBtn6=(Button)findViewById(R.id.AIIP_keyboard_btn_password_6);
		keyBoardBtn7=(Button)findViewById(R.id.AIIP_keyboard_btn_password_7);
		keyBoardBtn8=(Button)findViewById(R.id.AIIP_keyboard_btn_password_8);
		keyBoardBtn9=(Button)findViewById(R.id.AIIP_keyboard_btn_password_9);
		keyBoardBtn0=(Button)findViewById(R.id.AIIP_keyboard_btn_password_0);
		
		//setListener
		keyBoardBtn1.setOnClickListener(this);
		keyBoardBtn2.setOnClickListener(this);
		keyBoardBtn3.setOnClickListener(this);
		keyBoardBtn4.setOnClickListener(this);
		keyBoardBtn5.setOnClickListener(this);
		keyBoardBtn6.setOnClickListener(this);
		keyBoardBtn7.setOnClickListener(this);
		keyBoardBtn8.setOnClickListener(this);
		keyBoardBtn9.setOnClickListener(this);
		keyBoardBtn0.setOnClickListener(this);
		
		blueDoc1 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_1);
		blueDoc2 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_2);
		blueDoc3 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_3);
		blueDoc4 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_4);
		blueDoc5 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_5);
		blueDoc6 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_6);
		
		
		blueDoc1.setVisibility(View.INVISIBLE);
		blueDoc2.setVisibility(View.INVISIBLE);
		blueDoc3.setVisibility(View.INVISIBLE);
		blueDoc4.setVisibility(View.INVISIBLE);
		blueDoc5.setVisibility(View.INVISIBLE);
		blueDoc6.setVisibility(View.INVISIBLE);
		// Receives the replies to the requests made through gUtil, which is built with this
		// handler at the end of InitUi.
		requestHandler=new RequestHandler(this){
			/**
			 * 请求出错
			 **/
			@Override
			protected void ErrorAction(int sinal) {
				// A failed request ends the chain, so Next is re-enabled to allow a retry.
				nextBtn.setClickable(true);
				super.ErrorAction(sinal);
			}
			@Override
			protected void VerifypswAction(BaseResponseBean result) {
				OutdataResultBean VerityPswBean = (OutdataResultBean) result;
				// The overall outresult is compared case-insensitively with "success"; any other
				// value is shown to the user as the toast text.
				if(VerityPswBean.getOutresult().equalsIgnoreCase("success")){
					if(VerityPswBean.getOutdata()==null||VerityPswBean.getOutdata().size()==0){
						ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.servernodata));
						nextBtn.setClickable(true);
						super.VerifypswAction(result);
						return;
					}
					if(VerityPswBean.getOutdata().size()==0 || VerityPswBean.getOutdata().get(0).getRESULT()==null
							||VerityPswBean.getOutdata().get(0).getRESULT().equals("")){
						showToast(getString(R.string.data_error));
						nextBtn.setClickable(true);
						super.VerifypswAction(result);
						return;
					}
					// On "ok" the gift request goes out at once with the same password, and Next
					// stays unclickable until GiftIntegralAction or ErrorAction re-enables it.
					if(VerityPswBean.getOutdata().get(0).getRESULT().equalsIgnoreCase("ok")){
						showProgressDialog(getResources().getString(R.string.handling));
						// Arguments are the sender's mobile, the GIFTPHONE and GIFTINTEGRAL
						// entries of the shared map as they stand at this moment, and the password
						// without its sentinel.
						gUtil.RequestGiftIntegral(PersonalInfo.MOBILE, IntegralInfoBean.getIntegralJsonMap().get("GIFTPHONE"),
								IntegralInfoBean.getIntegralJsonMap().get("GIFTINTEGRAL"), getPassword());
					}else{
						// Any RESULT other than "ok" is reported as a wrong password.
						showToast(getResources().getString(R.string.passwordwrong));
						nextBtn.setClickable(true);
					}
				}else{
					showToast(VerityPswBean.getOutresult());
					nextBtn.setClickable(true);
				}
				super.VerifypswAction(result);
			}
			/*
			 * 转赠请求
			 */
			@Override
			protected void GiftIntegralAction(BaseResponseBean result) {
				InsertedResultBean InsertedBean = (InsertedResultBean)result;
				// The gift ends here either way; on success the screen closes, else it can be retried.
				nextBtn.setClickable(true);
				if(InsertedBean.getOutresult().equalsIgnoreCase("SUCCESS")){
					if(InsertedBean.getOutdata()==null||InsertedBean.getOutdata().getInserted()==null||
							InsertedBean.getOutdata().getInserted().size()==0){
						ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.servernodata));
						return;
					}
					if(InsertedBean.getOutdata().getInserted().size()==0 || InsertedBean.getOutdata().getInserted().get(0).getRESULT()==null
							||InsertedBean.getOutdata().getInserted().get(0).getRESULT().equals("")){
						showToast(getString(R.string.data_error));
						return;
					}//以上对请求到的收据做校验
					
					//以下做转赠成功时的收据处理
					if(InsertedBean.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("ok")){
						// The local points balance is reduced by the gifted amount: a GIFTINTEGRAL
						// of "200" is passed to updateLasIntegral as "-200".
						DabataseDB helper=DabataseDB.initDabataseDB(context);
						DataBaseUtils.getDBUtils().updateLasIntegral(helper, PersonalInfo.AICHAID, "-"+IntegralInfoBean.getIntegralJsonMap().get("GIFTINTEGRAL"),null,null,null);
						// The new-points flag is raised only when it is currently 0. It is then
						// saved for the user, and if MainActivity is alive, tab icon 3 is swapped
						// and the indicator redrawn.
						GetNotificationStatusJsonBean.NewsStatus notify=DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(helper);
						if(notify!=null){
							if(notify.getTab4integralHasNew()==0){
								notify.setTab4integralHasNew(1);
								DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(helper,PersonalInfo.AICHAID,notify);
								if(MainActivity.instance!=null){
									MainActivity.instance.mImageViewArray[3] =R.drawable.activity_more_tab_new;
									MainActivity.instance.indicator.notifyDataSetChanged();
								}
							}
						}
						// Broadcasts a refresh so other screens reload points. The database helper
						// is closed only after every read and write above has used it.
						Broadcasts.SendRefreshIntegralBroadcast(context);
						helper.close();
						intent=new Intent(GiftedCreditsCheck.this,GiftedSuccess.class);
						startActivity(intent);
						// Finishing here keeps this screen off the back stack behind
						// GiftedSuccess.
						finish();
					}else{
						showToast(getResources().getString(R.string.request_action_error));
					}
				}else{
					showToast(InsertedBean.getOutresult());
				}
				super.GiftIntegralAction(result);
			}	
		};
		gUtil =  new GlobalRequestUtil(this, requestHandler);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//如果点击退回按钮
		case R.id.AIIP_password_back_btn:
			finish();
			break;
		//点击忘记密码按钮
		case R.id.AIIP_forget_psw_password_btn:
			// Every branch below depends on personal data that must already be loaded.
			if(!PersonalInfo.isGetNeedData()){
				showToast(getResources().getString(R.string.request_personInfo_error));
				break;
			}
			// A null flag means the password state is unknown: the user is told and
			// RequestsetChangePswText is called. "no" opens a dialog to set a password, "yes"
			// opens the check-code screen, and any other value does nothing.
			if(PersonalInfo.ISSETINTEGRALPWD==null){
				showToast(getResources().getString(R.string.donotgetintegral));
				RequestUtils.RequestsetChangePswText(context);
			}else if(PersonalInfo.ISSETINTEGRALPWD.equalsIgnoreCase("no")){
				//弹出一个窗口设置密码，传入上下文和样式
				setPswDialog = new SetPswDialog(context,R.style.roundDialog,this);
				setPswDialog.setCanceledOnTouchOutside(true);
				setPswDialog.getWindow().setGravity(Gravity.CENTER);
				setPswDialog.show();
			}else if(PersonalInfo.ISSETINTEGRALPWD.equalsIgnoreCase("yes")){
				intent = new Intent(this,ChangePswCheckCodeActivity.class);
				startActivity(intent);
			}
			break;
		//点击下一步按钮	
		case R.id.AIIP_next_step_password_btn:
			// The check runs on the password without its sentinel: "x1234" yields "1234", length
			// 4, and is rejected without a request.
			if(getPassword().length()!=6){
				showToast(getResources().getString(R.string.passwordformatwrong));
				break;
			}else{
				if(!PersonalInfo.isGetNeedData()){
					showToast(getResources().getString(R.string.request_personInfo_error));
				}else{
					// The progress dialog and the disabled Next button last until VerifypswAction,
					// GiftIntegralAction or ErrorAction runs.
					gUtil.RequestCheckPoinPwd(PersonalInfo.MOBILE, getPassword());
					showProgressDialog(getResources().getString(R.string.handling));
					nextBtn.setClickable(false);
				}
			}
			break;
		//第一个按钮	
		case R.id.AIIP_keyboard_btn_password_1:
			// All ten digit keys follow this pattern. count stops at 6. The digit is appended only
			// while password has at most 6 characters, so "x12345" becomes "x123456" and a further
			// press is ignored. If password were null it would become "1" and then "11", which
			// getPassword reads as "1".
			if(count<6){
				count++;
			}
			if(password==null){
				password="1";
			}
			if(password.length()>6){
				//应该什么其他事都不做
			}else{
				password=password+'1';
			}
			break;
		//第二个按钮
		case R.id.AIIP_keyboard_btn_password_2:
			if(count<6){
				count++;
			}
			if(password==null){
				password="2";
			}
			if(password.length()>6){
				//应该什么其他事都不做
			}else{
				password=password+'2';
			}
			break;
		//第三个按钮
		case R.id.AIIP_keyboard_btn_password_3:
			if(count<6){
				count++;
			}
			if(password==null){
				password="3";
			}
			if(password.length()>6){
				//应该什么其他事都不做
			}else{
				password=password+'3';
			}
			break;
		//第四个按钮	
		case R.id.AIIP_keyboard_btn_password_4:
			if(count<6){
				count++;
			}
			if(password==null){
				password="4";
			}
			if(password.length()>6){
				//应该什么其他事都不做
			}else{
				password=password+'4';
			}
			break;
		//第五个按钮
		case R.id.AIIP_keyboard_btn_password_5:
			if(count<6){
				count++;
			}
			if(password==null){
				password="5";
			}
			if(password.length()>6){
				//应该什么其他事都不做
			}else{
				password=password+'5';
			}
			break;
		//第六个按钮
		case R.id.AIIP_keyboard_btn_password_6:
			if(count<6){
				count++;
			}
			if(password==null){
				password="6";
			}
			if(password.length()>6){
				//应该什么其他事都不做
			}else{
				password=password+'6';
			}
			break;
		//第七个按钮
		case R.id.AIIP_keyboard_btn_password_7:
			if(count<6){
				count++;
			}
			if(password==null){
				password="7";
			}
			if(password.length()>6){
				//应该什么其他事都不做
			}else{
				password=password+'7';
			}
			break;
		//第八个按钮	
		case R.id.AIIP_keyboard_btn_password_8:
			if(count<6){
				count++;
			}
			if(password==null){
				password="8";
			}
			if(password.length()>6){
				//应该什么其他事都不做
			}else{
				password=password+'8';
			}
			break;
		//第九个按钮	
		case R.id.AIIP_keyboard_btn_password_9:
			if(count<6){
				count++;
			}
			if(password==null){
				password="9";
			}
			if(password.length()>6){
				//应该什么其他事都不做
			}else{
				password=password+'9';
			}
			break;
		//第零个按钮
		case R.id.AIIP_keyboard_btn_password_0:
			if(count<6){
				count++;
			}
			if(password==null){
				password="0";
			}
			if(password.length()>6){
				//应该什么其他事都不做
			}else{
				password=password+'0';
			}
			break;
		// count never drops below 0. password is trimmed only when it has 2 to 7 characters, so
		// "x1" becomes "x" but the sentinel "x" itself is never removed.
		case R.id.AIIP_keyboard_btn_password_backspace:
			if(count>0&&count<=6){
				count--;
			}
			if(password!=null&&password.length()<=7&&password.length()>1){
				password=password.substring(0,password.length()-1);
			}
			break;
		default:
			break;
		}
		// Runs after every click, including Back and Next, so the dots always match count.
		rePaintDoc();
	}
	/**
	 * 重绘密码输入框
	 */
	public void rePaintDoc() {
		// Shows the first count dots and hides the rest, so count 3 shows dots 1 to 3. A value
		// outside 0 to 6 shows all six.
		switch (count) {
		//若count为0，则应该都隐藏
		case 0:
			blueDoc1.setVisibility(View.INVISIBLE);
			blueDoc2.setVisibility(View.INVISIBLE);
			blueDoc3.setVisibility(View.INVISIBLE);
			blueDoc4.setVisibility(View.INVISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		//若count为1，那么就显示1个	
		case 1:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.INVISIBLE);
			blueDoc3.setVisibility(View.INVISIBLE);
			blueDoc4.setVisibility(View.INVISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		//若count为2，那么就显示2个
		case 2:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.INVISIBLE);
			blueDoc4.setVisibility(View.INVISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		//若count为3，那么就显示3个
		case 3:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.INVISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		//若count为4，那么就显示4个
		case 4:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.VISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		//若count为5，那么就显示5个	
		case 5:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.VISIBLE);
			blueDoc5.setVisibility(View.VISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		//若count为6，那么就显示6个	
		case 6:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.VISIBLE);
			blueDoc5.setVisibility(View.VISIBLE);
			blueDoc6.setVisibility(View.VISIBLE);
			break;

		default:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.VISIBLE);
			blueDoc5.setVisibility(View.VISIBLE);
			blueDoc6.setVisibility(View.VISIBLE);
			break;
		}
	}
	//因为计算过程中默认前面有一个x，所以在获取密码的时候，要去掉这个x，得到的才是真正的密码
	private String getPassword(){
		// Drops the leading sentinel: "x123456" gives "123456" and "x" gives an empty string.
		return password.substring(1, password.length());
	}
	@Override
	public void onDestroy() {
		// Comparing with this stops an older instance's destruction from clearing the reference to
		// a newer one.
		if(instance==this){
			instance = null;
		}
		super.onDestroy();
	}
}
