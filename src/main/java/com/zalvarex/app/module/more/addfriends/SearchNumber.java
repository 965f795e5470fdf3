/*
 * Looks up a user by the text typed into one field and, when found, stores the result locally and
 * opens MoreDetailSayHello for it. A search click with non-empty trimmed input calls
 * GlobalRequestUtil.getFriendByPhoneOrAicheckId, and its reply arrives in requesHandler. When the
 * first result is "ok" and has a non-empty AICHAID, the handler copies that person into a contact
 * record and writes it with DataBaseUtils. It then starts the detail screen with the person and
 * "From" set to "Search".
 */
package com.zalvarex.app.module.more.addfriends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.GetFriendInfoJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;

public class SearchNumber extends AbsBaseActivity implements View.OnClickListener{
	private Button btn_back;
	private Button btn_search;
	private EditText	et_num;
	private Context context;
	private GetFriendInfoJsonBean.PersonInfo  friendInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_searchnum);
		context = this;
		InitUi();
		InitData();
	}

	private void InitData() {
		
	}

	private void InitUi() {
		btn_back=(Button) findViewById(R.id.MSN_back_btn);
		btn_search=(Button) findViewById(R.id.MSN_search_btn);
		et_num=(EditText) findViewById(R.id.MSN_editTxt);
		btn_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.MSN_back_btn:
			finish();
			break;
		case R.id.MSN_search_btn:
			String info = et_num.getText().toString().trim();
			// Input made only of spaces trims to "" and shows the cannot-be-empty toast instead of
			// sending a request.
			if (info != null && !info.equals("")) {
				GlobalRequestUtil gUtil=new GlobalRequestUtil(this,requesHandler);
				showProgressDialog(getResources().getString(R.string.wait));
				gUtil.getFriendByPhoneOrAicheckId(context, info);
			} else {
				showToast(getResources().
						getString(R.string.inputCannotNull));
			}
			break;
		
		default:
			break;
		}
		
	}
	private RequestHandler requesHandler = new RequestHandler(this) {

		protected void getFriendByPhoneOrAicheckIdAction(BaseResponseBean  baseDataBean) {
			if (baseDataBean.getOutresult()
					.equalsIgnoreCase("success")) {
				GetFriendInfoJsonBean getFriendInfo=(GetFriendInfoJsonBean) baseDataBean;
				// The list must be non-null and non-empty before get(0) is read; otherwise a
				// no-data toast is shown and the method returns.
				if(getFriendInfo.getOutdata() != null && getFriendInfo.getOutdata().size()!=0){

					// Only the first element is checked; any RESULT other than "ok" shows the
					// no-results toast.
					if(getFriendInfo.getOutdata().get(0).getRESULT().equalsIgnoreCase("ok")){
						if(getFriendInfo.getOutdata().size()==0||
								getFriendInfo.getOutdata().get(0).getAICHAID().equals("")){
							showToast(getString(R.string.servernodata));
							return;
						}else{
							DabataseDB dbHelper=DabataseDB.initDabataseDB(context);
							friendInfo = getFriendInfo.getOutdata().get(0);
							// Fields the search reply does not supply (group, index, remark, chat
							// and notice flags) are set to null explicitly.
							GetContactsNGroupJsonBean.	Outdata	myfriendsInfo = new GetContactsNGroupJsonBean.Outdata();
							myfriendsInfo.setUSERID(friendInfo.getUSERID());
							myfriendsInfo.setUSERNO(friendInfo.getAICHAID());
							myfriendsInfo.setNICKNAME(friendInfo.getNICKNAME());
							myfriendsInfo.setUSER_URL(friendInfo.getHEAD_URL());
							myfriendsInfo.setGROUPID(null);
							myfriendsInfo.setGROUPNAME(null);
							myfriendsInfo.setIsChatNow(null);;
							myfriendsInfo.setSIGN(friendInfo.getSIGN());
							myfriendsInfo.setIDX(null);
							myfriendsInfo.setBEIZHU(null);
							myfriendsInfo.setZONE(friendInfo.getZONE());
							myfriendsInfo.setHX_USERNAME(friendInfo.getHX_USERNAME());
							myfriendsInfo.setNewMsgNotice(null);
							  
							//查看现在的用户是否是好友关系
							if(friendInfo.getSTATES().equals("1"))
							myfriendsInfo.setIsFriendRelation("1");
							else if(friendInfo.getSTATES().equals("6"))
							myfriendsInfo.setIsFriendRelation("2");
							else 
								myfriendsInfo.setIsFriendRelation("0");
							
							// The record is written before the detail screen starts, so it already
							// exists locally when that screen opens.
							DataBaseUtils.getDBUtils().InsertFriends(dbHelper, myfriendsInfo);
							
							Intent intent = new Intent(context, MoreDetailSayHello.class);
							intent.putExtra("GetFriendInfoJsonBean", friendInfo);
							intent.putExtra("From", "Search");
							startActivity(intent);						
							// The database helper is closed only on this path, after startActivity
							// has been called.
							dbHelper.close();
						}
					}else
					{
						showToast(getResources().getString(R.string.noResultsFound));
					}
				}else{
					showToast(getString(R.string.servernodata));
					return;
				}
			} else {
				showToast(baseDataBean.getOutdesc());
				
			}
			// Reached after the found, not-found and failure outcomes, but not after either early
			// return.
			super.getFriendByPhoneOrAicheckIdAction(baseDataBean);
		}
	};

}
