/*
 * Collects three security-question answers in a dialog and submits them, along with the point
 * password and identity values read from the shared IntegralInfoBean map, to set the integral
 * password. The constructor sets the content view before InitUI, so its findViewById lookups
 * resolve. InitData then wires a RequestHandler to GlobalRequestUtil. Clicking next validates the
 * answers, writes them into the map and sends the request, and the handler's SetIntegralPwdAction
 * callback processes the reply.
 */
package com.zalvarex.app.module.integral;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;

public class SetQuDialog extends Dialog implements View.OnClickListener{

	private Button nextBtn;
	private EditText answerEdit1,answerEdit2,answerEdit3;
	private final AbsBaseActivity mainActivity;
	private Handler requestHandler;
	private GlobalRequestUtil gUtil;

	public SetQuDialog(Context context, int style, AbsBaseActivity mainActivity) {
		super(context, style);
		 setContentView(LayoutInflater.from(context).inflate(R.layout.set_integral_qu_dialog, null));		
		this.mainActivity = mainActivity;
		InitUI();
		InitData();
	} 

	private void InitData() {	
		 // The handler is bound to the host activity, and gUtil is built with it, so each reply to
		 // RequestSetIntegralPwd lands in the override below.
		 requestHandler = new RequestHandler(mainActivity) {
			 
			@Override
			protected void SetIntegralPwdAction(BaseResponseBean baseBean) {
				InsertedResultBean response=(InsertedResultBean)baseBean;
				if(response.getOutresult().equalsIgnoreCase("success")){
					// A "success" result with a null or empty inserted list counts as a data
					// error, and the dialog stays open so next can be pressed again.
					if(response.getOutdata().getInserted()==null||response.getOutdata().getInserted().size()==0){
						mainActivity.showToast(mainActivity.getString(R.string.data_error));
					}else{
						mainActivity.showToast(mainActivity.getString(R.string.request_action_success));
						IntegralInfoBean.setInsertedResultBean(response);	
						// update & save local shared prefs
						SharedPreferences.Editor editor = ICheckApplication.getDefaultSharedPreferencesEditor();	
						try {
							// Writing FALSE under ISFIRSTTIME records that first-time setup is
							// done; a failed commit is only logged, and the in-memory flag below
							// is still set.
							editor.putString("ISFIRSTTIME", "FALSE");
							editor.commit();//提交修改	
						} catch (Exception e) {
							e.printStackTrace();
						}		
						PersonalInfo.ISSETINTEGRALPWD = "yes";
						dismiss();
					}									
				}else{
					// Any other result shows the server's text followed by a retry prompt, and the
					// dialog closes.
					mainActivity.showToast(response.getOutresult()+mainActivity.getResources().getString(R.string.resetplease));
					dismiss();
				}
				// The superclass hook runs after every branch, including the error ones.
				super.SetIntegralPwdAction(baseBean);
			}
		 };
		 gUtil=new GlobalRequestUtil(mainActivity, requestHandler);
	}

	private void InitUI() {
		answerEdit1 = (EditText)findViewById(R.id.SIQD_answer1);
		answerEdit2 = (EditText)findViewById(R.id.SIQD_answer2);
		answerEdit3 = (EditText)findViewById(R.id.SIQD_answer3);
		nextBtn = (Button)findViewById(R.id.SIQD_dialog_button_next);
		nextBtn.setOnClickListener(this);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.SIQD_dialog_button_next:			
				String ans1 = answerEdit1.getText().toString().trim();
				String ans2 = answerEdit2.getText().toString().trim();
				String ans3 = answerEdit3.getText().toString().trim();				
				// The answers are trimmed first, so input made only of spaces counts as empty and
				// is rejected.
				if(ans1 == null || ans2 == null || ans3 == null || 
						ans1.equals("") || ans2.equals("") || ans3.equals("")){
					mainActivity.showToast(mainActivity.getString(R.string.setqufail));
				}else{
					IntegralInfoBean.getIntegralJsonMap().put("ANSWER1", ans1);
					IntegralInfoBean.getIntegralJsonMap().put("ANSWER2", ans2);
					IntegralInfoBean.getIntegralJsonMap().put("ANSWER3", ans3);				
					// The request goes out only once personal data is loaded, since the mobile
					// number is part of it; otherwise a toast is shown and the answers stay in the
					// map.
					if(PersonalInfo.isGetNeedData()){				
						gUtil.RequestSetIntegralPwd(PersonalInfo.MOBILE,IntegralInfoBean.getIntegralJsonMap().get("POINTPWD"),
								IntegralInfoBean.getIntegralJsonMap().get("IDENTITY"),
								IntegralInfoBean.getIntegralJsonMap().get("ANSWER1"),
								IntegralInfoBean.getIntegralJsonMap().get("ANSWER2"),
								IntegralInfoBean.getIntegralJsonMap().get("ANSWER3"));
					}else{
						mainActivity.showToast(mainActivity
								.getResources().getString(R.string.request_personInfo_error));
					}
				}						
				break;
			default:
				break;
		}
	}

}
