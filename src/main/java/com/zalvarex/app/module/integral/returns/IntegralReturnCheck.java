/*
 * Collects a six-digit points password on an on-screen keypad, verifies it with the server, then
 * submits a goods-return request and updates local points state. Key presses update a
 * placeholder-prefixed password string and a dot counter that drives six indicator images. The
 * confirm button calls RequestCheckPoinPwd; the handler's VerifypswAction then calls
 * RequestReturn, and GoodsReturnAction stores the returned balances in PersonalInfo and the local
 * database before opening ReturnSuccess. The confirm button stays unclickable from submission
 * until a failure path re-enables it or the screen finishes.
 */
package com.zalvarex.app.module.integral.returns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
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
import com.zalvarex.app.module.integral.Numeric;
import com.zalvarex.app.module.integral.SetPswDialog;
import com.zalvarex.app.module.integral.password.ChangePswCheckCodeActivity;

/**
 * Points-password screen for a goods return; it is its own click listener for every keypad, back,
 * forgot-password and confirm view.
 */
public class IntegralReturnCheck extends AbsBaseActivity implements View.OnClickListener{
	private Context context;
	private Button backspace,back,certain;
	/**
	 * Always starts with one placeholder character ahead of the typed digits, so its length is one
	 * more than the digit count (at most 7); getPassword drops that first character.
	 */
	String password ="x";
	private View forgetPWD;
	private ImageView blueDoc1,blueDoc2,blueDoc3,blueDoc4,blueDoc5,blueDoc6;
	
	private SetPswDialog setPswDialog;
	
	private Intent intent;
	
	private Button keyBoardBtn0,keyBoardBtn1,keyBoardBtn2,keyBoardBtn3,keyBoardBtn4,keyBoardBtn5,keyBoardBtn6,keyBoardBtn7,keyBoardBtn8,keyBoardBtn9;
	/**
	 * Kept equal to password.length() - 1 by the keypad and backspace branches, in the range 0 to
	 * 6.
	 */
	int count =0;//小黑点个数
	private Handler requestHandler;
	private GlobalRequestUtil gUtil;
	private String reason;//原因
	private String address;//退货地址
	
	/**
	 * InitUi runs before InitData so that certain is assigned before any handler callback can
	 * touch it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insert_integral_psw);
		context= this;
		InitUi();
		InitData();
	}

	/**
	 * Builds the response handler and request helper, then reads reason and address from the
	 * launching intent; that intent must carry extras, or getExtras() returns null and the casts
	 * throw.
	 */
	private void InitData() {
		requestHandler = new RequestHandler(this) {
			@Override
			protected void ErrorAction(int sinal) {
				// Any request failure re-enables confirm so the user can retry.
				certain.setClickable(true);
				super.ErrorAction(sinal);
			}

			@Override
			protected void GoodsReturnAction(BaseResponseBean baseBean) {
				InsertedResultBean response = (InsertedResultBean) baseBean;
				dismissProgressDialog();
				if(response==null){
					ToastHelper.showToast(IntegralReturnCheck.this.getResources().getString(
							R.string.visitException));
				}else{
					// A non-"success" outresult is shown to the user as the toast text in the else
					// branch.
					if(response.getOutresult().equalsIgnoreCase("success")){
						// An empty or missing inserted list is a data error; confirm is re-enabled
						// and nothing is saved.
						if (response.getOutdata() == null || response.getOutdata().getInserted() == null || response.getOutdata().getInserted().size() == 0) {
							showToast(getString(R.string.data_error));
							certain.setClickable(true);
							return;
						}
						
						// Only the first inserted record is read; any RESULT other than "ok"
						// (case-insensitive) counts as a failed check.
						if(response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("ok")){
							// The three balances from the response replace the cached totals in
							// PersonalInfo, each formatted through Numeric before the database
							// update below reuses them.
							PersonalInfo.INTEGERAL =Numeric.balanceToString2Decimal(response.getOutdata().getInserted().get(0).getBALANCE());
							PersonalInfo.INTEGERALUSE=  Numeric.balanceToString2Decimal(response.getOutdata().getInserted().get(0).getBALANCE_USE());
							PersonalInfo.INTEGERALUNUSE = Numeric.balanceToString2Decimal(response.getOutdata().getInserted().get(0).getBALANCE_UNUSE());
							System.out.println("integralret"+PersonalInfo.INTEGERAL+" "+PersonalInfo.INTEGERALUSE+" "+PersonalInfo.INTEGERALUNUSE);
							// One helper instance serves the points update and the settings read
							// and write below, and is closed after the last of them.
							DabataseDB dbHelper=DabataseDB.initDabataseDB(context);
							//更新本地数据库里的积分
							DataBaseUtils.getDBUtils().updateLasIntegral(dbHelper, PersonalInfo.AICHAID, "-"+Numeric.balanceToString2Decimal(response.getOutdata().getInserted().get(0).getPOINTS()),PersonalInfo.INTEGERAL,PersonalInfo.INTEGERALUSE,PersonalInfo.INTEGERALUNUSE);//减法计算
							//发送通知并修改本地数据库信息
							Broadcasts.SendRefreshIntegralBroadcast(context);
							// Flags that points info must be fetched again on the next request
							// that checks this value.
							ConstantValue.Request_IntegralInfo =true;
							// When a settings row exists and its tab-4 points flag is 0, the flag
							// is set to 1 and saved; a flag already at 1 or a null row leaves
							// everything as is.
							GetNotificationStatusJsonBean.NewsStatus status = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(dbHelper);
							if(status!=null){
								if(status.getTab4integralHasNew()==0){
									status.setTab4integralHasNew(1);
									DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, status);
									//更新“我”的申请状态
									if (MainActivity.instance != null) {
										// Swaps index 3 of the main screen's tab image array to
										// the "new" drawable, then notifies the indicator so the
										// change is redrawn.
										MainActivity.instance.mImageViewArray[3] = R.drawable.activity_more_tab_new;
										MainActivity.instance.indicator.notifyDataSetChanged();
									}
								}
							}
							dbHelper.close();
							
							//关闭上一个页面
							if(IntegralReturnReason.instance!=null) IntegralReturnReason.instance.finish();
							// The full response is passed as the "response" extra, so
							// InsertedResultBean must be serializable or parcelable for putExtra
							// to accept it.
							intent =new Intent(IntegralReturnCheck.this,ReturnSuccess.class);
							intent.putExtra("response",response);
							startActivity(intent);
							finish();
						}else{
							showToast(getResources().getString(R.string.request_check_error));
							certain.setClickable(true);
						}
					}else{
						showToast(response.getOutresult());
						certain.setClickable(true);
					}
					// The base handler runs after every non-null response, including the
					// early-return-free failure branches.
					super.GoodsReturnAction(baseBean);
				}
			}

			@Override
			protected void VerifypswAction(BaseResponseBean baseBean) {
				// Reaches the return request only when outresult is "success", the outdata list is
				// non-empty and its first RESULT is "ok".
				OutdataResultBean response = ((OutdataResultBean) baseBean);
				if (response.getOutresult().equalsIgnoreCase("success")) {
					if (response.getOutdata() == null||response.getOutdata().size() == 0) {
						showToast(getString(R.string.data_error));
						certain.setClickable(true);
						super.VerifypswAction(baseBean);
						return;
					}
					if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("ok")) {
						showCannotCacenlProgressDialog(getResources().getString(R.string.handling));
						// Second request in the chain: sends the mobile, the RETURNGOODSID value
						// from the points JSON map, this screen's reason and address, and the
						// stripped password.
						gUtil.RequestReturn(PersonalInfo.MOBILE,IntegralInfoBean.getIntegralJsonMap().get("RETURNGOODSID"),reason,address,getPassword());
					} else {
						showToast(getResources().getString(R.string.passwordwrong));
						certain.setClickable(true);
					}
				} else {
					showToast(response.getOutresult());
					certain.setClickable(true);
				}
				super.VerifypswAction(baseBean);
			}
			
		};
		
		// All requests go through this helper, whose results arrive at the handler above.
		gUtil = new GlobalRequestUtil(this, requestHandler);
		
		reason = (String)getIntent().getExtras().get("reason");
		address = (String)getIntent().getExtras().get("address");
	}

	/**
	 * Finds and wires every view; all six dots start hidden to match count 0.
	 */
	private void InitUi() {
		certain =(Button)findViewById(R.id.AIIP_next_step_password_btn);
		certain.setOnClickListener(this);
		backspace = (Button)findViewById(R.id.AIIP_keyboard_btn_password_backspace);
		backspace.setOnClickListener(this);
		back = (Button)findViewById(R.id.AIIP_password_back_btn);
		back.setOnClickListener(this);
		forgetPWD = findViewById(R.id.AIIP_forget_psw_password_btn);
		forgetPWD.setOnClickListener(this);
		
		keyBoardBtn1 = (Button)findViewById(R.id.AIIP_keyboard_btn_password_1);
		keyBoardBtn2 = (Button)findViewById(R.id.AIIP_keyboard_btn_password_2);
		keyBoardBtn3 = (Button)findViewById(R.id.AIIP_keyboard_btn_password_3);
		keyBoardBtn4 = (Button)findViewById(R.id.AIIP_keyboard_btn_password_4);
		keyBoardBtn5 = (Button)findViewById(R.id.AIIP_keyboard_btn_password_5);
		keyBoardBtn6 = (Button)findViewById(R.id.AIIP_keyboard_btn_password_6);
		keyBoardBtn7 = (Button)findViewById(R.id.AIIP_keyboard_btn_password_7);
		keyBoardBtn8 = (Button)findViewById(R.id.AIIP_keyboard_btn_password_8);
		keyBoardBtn9 = (Button)findViewById(R.id.AIIP_keyboard_btn_password_9);
		keyBoardBtn0 = (Button)findViewById(R.id.AIIP_keyboard_btn_password_0);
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
		
		blueDoc1 = (ImageView)findViewById(R.id.AIIP_psw_password_doc_1);
		blueDoc2 = (ImageView)findViewById(R.id.AIIP_psw_password_doc_2);
		blueDoc3 = (ImageView)findViewById(R.id.AIIP_psw_password_doc_3);
		blueDoc4 = (ImageView)findViewById(R.id.AIIP_psw_password_doc_4);
		blueDoc5 = (ImageView)findViewById(R.id.AIIP_psw_password_doc_5);
		blueDoc6 = (ImageView)findViewById(R.id.AIIP_psw_password_doc_6);

		blueDoc1.setVisibility(View.INVISIBLE);
		blueDoc2.setVisibility(View.INVISIBLE);
		blueDoc3.setVisibility(View.INVISIBLE);
		blueDoc4.setVisibility(View.INVISIBLE);
		blueDoc5.setVisibility(View.INVISIBLE);
		blueDoc6.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		// After every branch, including ones that change nothing, rePaintDoc redraws the dots from
		// count.
		switch (v.getId()) {
		case R.id.AIIP_password_back_btn:
			finish();
			break;
		case R.id.AIIP_forget_psw_password_btn://忘记密码按钮
			// A null flag means the password status is unknown, so a toast is shown and the status
			// is requested again; "no" opens the set-password dialog, "yes" moves to the
			// check-code screen, and any other value does nothing.
			if(PersonalInfo.ISSETINTEGRALPWD==null){
				showToast(getResources().getString(R.string.donotgetintegral));
				RequestUtils.RequestsetChangePswText(context);
			}else if(PersonalInfo.ISSETINTEGRALPWD.equalsIgnoreCase("no")){
				setPswDialog = new SetPswDialog(context,R.style.roundDialog,this);//设置密码对话框
				setPswDialog.setCanceledOnTouchOutside(true);
				setPswDialog.getWindow().setGravity(Gravity.CENTER);
				setPswDialog.show();
			}else if(PersonalInfo.ISSETINTEGRALPWD.equalsIgnoreCase("yes")){
				intent =new Intent(this, ChangePswCheckCodeActivity.class);
				startActivity(intent);
				finish();
			}
			
			break;
		case R.id.AIIP_next_step_password_btn://确定
			// Six digits are required; with the placeholder the raw string must be 7 characters
			// long.
			if(getPassword().length()!=6){//验证密码格式是否正确
				showToast(getResources().getString(R.string.passwordformatwrong));
				break;
			}
			//验证本地用户记录中的信息是否完整
			if(!PersonalInfo.isGetNeedData()){
				showToast(getResources().getString(R.string.request_personInfo_error));
				break;
			}
			// First request in the chain; VerifypswAction handles the reply. Confirm is disabled
			// right after so repeated taps cannot send duplicate checks.
			gUtil.RequestCheckPoinPwd(PersonalInfo.MOBILE, getPassword());
			showCannotCacenlProgressDialog(getResources().getString(R.string.camerabrowse_aty_checking));
			certain.setClickable(false);
			break;
		case R.id.AIIP_keyboard_btn_password_1:
			// Each digit branch follows the same pattern: count stops at 6, and a digit is
			// appended only while the string holds at most 6 characters, so a seventh digit press
			// changes neither. Example: "x12345" has length 6, so pressing 6 gives "x123456" and
			// count 6; pressing again leaves both unchanged.
			if(count<6) count++;
			if(password==null) password = "1";
			if(password.length()<=6) password+='1';
			break;
		case R.id.AIIP_keyboard_btn_password_2:
			if(count<6) count++;
			if(password==null) password = "2";
			if(password.length()<=6) password+='2';
			break;
		case R.id.AIIP_keyboard_btn_password_3:
			if(count<6) count++;
			if(password==null) password = "3";
			if(password.length()<=6) password+='3';
			break;
		case R.id.AIIP_keyboard_btn_password_4:
			if(count<6) count++;
			if(password==null) password = "4";
			if(password.length()<=6) password+='4';
			break;
		case R.id.AIIP_keyboard_btn_password_5:
			if(count<6) count++;
			if(password==null) password = "5";
			if(password.length()<=6) password+='5';
			break;
		case R.id.AIIP_keyboard_btn_password_6:
			if(count<6) count++;
			if(password==null) password = "6";
			if(password.length()<=6) password+='6';
			break;
		case R.id.AIIP_keyboard_btn_password_7:
			if(count<6) count++;
			if(password==null) password = "7";
			if(password.length()<=6) password+='7';
			break;
		case R.id.AIIP_keyboard_btn_password_8:
			if(count<6) count++;
			if(password==null) password = "8";
			if(password.length()<=6) password+='8';
			break;
		case R.id.AIIP_keyboard_btn_password_9:
			if(count<6) count++;
			if(password==null) password = "9";
			if(password.length()<=6) password+='9';
			break;
		case R.id.AIIP_keyboard_btn_password_0:
			if(count<6) count++;
			if(password==null) password = "0";
			if(password.length()<=6) password+='0';
			break;
		case R.id.AIIP_keyboard_btn_password_backspace://退格键
			// Backspace lowers count only when it is above 0 and trims only when a digit follows
			// the placeholder (length 2 to 7), so at count 0 the string stays "x".
			if(count>0&&count<=6) count--;
			if(password!=null&&password.length()<=7&&password.length()>1){
				password = password.substring(0, password.length()-1);
			}
			break;
		default:
			break;
		}
		rePaintDoc();
	}
	//根据小黑点计数来重绘UI
	private void rePaintDoc(){
		// Shows the first count dots and hides the rest; for example count 4 shows dots 1 to 4 and
		// hides 5 and 6.
		switch (count) {
		case 0:
			blueDoc1.setVisibility(View.INVISIBLE);
			blueDoc2.setVisibility(View.INVISIBLE);
			blueDoc3.setVisibility(View.INVISIBLE);
			blueDoc4.setVisibility(View.INVISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		case 1:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.INVISIBLE);
			blueDoc3.setVisibility(View.INVISIBLE);
			blueDoc4.setVisibility(View.INVISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		case 2:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.INVISIBLE);
			blueDoc4.setVisibility(View.INVISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		case 3:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.INVISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		case 4:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.VISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		case 5:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.VISIBLE);
			blueDoc5.setVisibility(View.VISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		case 6:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.VISIBLE);
			blueDoc5.setVisibility(View.VISIBLE);
			blueDoc6.setVisibility(View.VISIBLE);
			break;
		// Any count outside 0 to 6 shows all six dots.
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

	// strips the leading placeholder character
	private String getPassword(){
		// For "x123456" this returns "123456"; for the initial "x" it returns an empty string.
		return password.substring(1,password.length());
	}
}
