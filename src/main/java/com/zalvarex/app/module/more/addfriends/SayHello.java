/*
 * Lets the user edit a greeting and send it as a friend request to another user, then handles the
 * server's reply. onCreate reads the "From" extra, and for the six known sources also the
 * "friendsID" extra, before the UI is built; onClick relies on both values. On a send click, the
 * source is mapped to a code string and passed to GlobalRequestUtil together with the friend id
 * and the trimmed text. The reply arrives in requesHandler, which on an "ok" result sends IM
 * command messages to both users, raises a shared flag and closes the screen.
 */
package com.zalvarex.app.module.more.addfriends;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.SayHitoOtherJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.sdk.huanxin.HuanXinIMUtil;
import com.zalvarex.app.framework.AbsBaseActivity;

public class SayHello extends AbsBaseActivity implements View.OnClickListener {

	private Button btn_back;
	private RelativeLayout rl_send;
	private EditText editTxt;
	private Context context;
	private String from;
	private String friendID;
		


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_sayhello);
		from=getIntent().getExtras().get("From").toString();
		
		// Only these six sources carry a "friendsID" extra; for any other source friendID stays
		// null.
		if(	from.equalsIgnoreCase("Search")||
			from.equalsIgnoreCase("Scan")||
			from.equalsIgnoreCase("NameCard")||
			from.equalsIgnoreCase("CheckPhoneAddres")||
			from.equalsIgnoreCase("Group")||					
			from.equalsIgnoreCase("MoreDetailSayHello")
			)
			{
		friendID=getIntent().getExtras().getString("friendsID");
			}
		context = this;
		InitUi();
		InitData();
		
	}
	
	
	private void InitData() {
				
	}



	private void InitUi() {
		btn_back=(Button) findViewById(R.id.MSH_back_btn);
		rl_send=(RelativeLayout) findViewById(R.id.MSH_send_relatLayout);
		editTxt=(EditText) findViewById(R.id.MSH_editText);
		rl_send.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		// The field is prefilled only when the nickname is known: the greeting resource followed
		// by the nickname, with the cursor placed after the last character so typing appends.
		if(PersonalInfo.NICKNAME!=null){
		editTxt.setText(getResources().getString(R.string.hiwoshi)+PersonalInfo.NICKNAME);
		editTxt.setSelection(editTxt.getText().toString().length());
		}		 
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MSH_back_btn:
			this.finish();
			break;
		case R.id.MSH_send_relatLayout:
			
			String txt = editTxt.getText().toString().trim();
			showProgressDialog(context.getResources().getString(R.string.sending));
			GlobalRequestUtil gUtil=new GlobalRequestUtil(this,requesHandler);
			// Each source becomes a code string sent to the server: for example "Scan" sends "2",
			// while both "Search" and "MoreDetailSayHello" send "0".
			if (from.equalsIgnoreCase("Search")){//通过搜索打招呼
				gUtil.RequestSayHitoOther(friendID,"0", txt,null);
			}else if(from.equalsIgnoreCase("CheckPhoneAddres")){//通过查找手机通讯录加好友
				gUtil.RequestSayHitoOther(friendID,"1", txt,null);
			}else if(from.equalsIgnoreCase("Scan")){//通过扫一扫加好友
				gUtil.RequestSayHitoOther(friendID,"2", txt,null);
			}else if(from.equalsIgnoreCase("NameCard")){//通过名片加好友
				gUtil.RequestSayHitoOther(friendID,"3", txt,null);
			}else if(from.equalsIgnoreCase("Group")){//通过群组加好友
				gUtil.RequestSayHitoOther(friendID,"4", txt,null);
			}
			else if(from.equalsIgnoreCase("MoreDetailSayHello")){//通过more页面加好友
				gUtil.RequestSayHitoOther(friendID,"0", txt,null);
			}
			break;
			

		default:
			break;
		}
		
	}
	
	private RequestHandler requesHandler = new RequestHandler(this) {

		protected void SayHitoOtherAction(BaseResponseBean  baseDataBean) {
			if (baseDataBean.getOutresult()
					.equalsIgnoreCase("success")) {

				SayHitoOtherJsonBean sayHitoOtherJsonBean=(SayHitoOtherJsonBean) baseDataBean;
				
				// A missing outdata, a missing inserted list or an empty list shows a data error
				// and returns, so the get(0) calls below only run on a non-empty list.
				if(sayHitoOtherJsonBean.getOutdata()==null||sayHitoOtherJsonBean.getOutdata().getInserted()==null||sayHitoOtherJsonBean.getOutdata().getInserted().size()==0){
					showToast(getString(R.string.data_error));
					return;
				}
				
				// Only the first inserted row's RESULT decides success, compared
				// case-insensitively against "ok".
				if(sayHitoOtherJsonBean.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("ok"))
				{
					showToast(getResources().
					getString(R.string.haveBeenSend));	
					HuanXinIMUtil huanXinIMUtil =new HuanXinIMUtil();
					// A command message goes to the friend's IM name when the reply has one, and
					// to the current user's IM name when that is set; the false flag targets a
					// single user, while AddCategroy passes true with a group id.
					if(sayHitoOtherJsonBean.getOutdata().getInserted().get(0).getHX_USERNAME()!=null){
						huanXinIMUtil.sendCMDGetMsg(sayHitoOtherJsonBean.getOutdata().getInserted().get(0).getHX_USERNAME(),false);
					}
					if(PersonalInfo.HX_USERNAME!=null){
						huanXinIMUtil.sendCMDGetMsg(PersonalInfo.HX_USERNAME,false);
					}
					
					// Written to shared static state before finish(), so the value outlives this
					// activity.
					ConstantValue.Request_PhoneContacts=true;
					finish();
				}
				else{
					// A non-ok result shows that row's own description text from the server.
					showToast(sayHitoOtherJsonBean.getOutdata().getInserted().get(0).getRESULTDESC());
				}
			} else {
				// Only this failure branch passes the response on to the base handler.
				showToast(getResources().
						getString(R.string.request_send_error));
				super.SayHitoOtherAction(baseDataBean);
			}
	}
	};
	
	
}
