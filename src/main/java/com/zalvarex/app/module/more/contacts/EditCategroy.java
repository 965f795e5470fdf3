/*
 * Renames a contact group: the group passed in the launching intent fills the input box, and
 * submitting sends an "UPD" request with its id and the typed name. The response handler shows a
 * toast for each outcome; on an "OK" result it closes the open CategroyManager and then this
 * screen.
 */
package com.zalvarex.app.module.more.contacts;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetCategroyListJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;

/**
 * 编辑分组名称
 */
public class EditCategroy extends AbsBaseActivity implements View.OnClickListener{

	/**
	 * 编辑输入的分组名称编辑框
	 */
	private EditText et_input;
	private Button btn_back;
	private TextView tv_title;
	/**上下文对象**/
	private Context context;
	private Button btn_group;
	/**传过来的分组对象**/
	private GetCategroyListJsonBean.GroupListInfo selectedGroup;
	/**用户输入的类容**/
	private String input;
	/**来自选择的分组**/
	private String groupId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_group);
		context = this;
		initUi();
	}

	private void initUi() {
		btn_back = (Button)findViewById(R.id.AAG_back_btn);
		btn_group = (Button)findViewById(R.id.AAG_group_btn);
		tv_title = (TextView)findViewById(R.id.AAG_title_txt);
		et_input = (EditText)findViewById(R.id.AAG_input_editText);
		tv_title.setText(getResources().getString(R.string.editCategoryName));
		btn_group.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		getIntent();
		selectedGroup = (GetCategroyListJsonBean.GroupListInfo) getIntent().getExtras().get("selectedGroup");
		// Prefills the current name, so submitting without edits sends the same name.
		et_input.setText(selectedGroup.getGROUPNAME());
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.AAG_back_btn:
			finish();
			break;
		case R.id.AAG_group_btn:{//提交编辑分组请求
			input = et_input.getText().toString();
			groupId = selectedGroup.getGROUPID();
			// Only an empty string is rejected; whitespace-only names are still sent.
			if(TextUtils.isEmpty(input)) {
				showToast(getResources().getString(R.string.inputCategoryName));
			}else {
				// Progress dialog stays until the request completes.
				showProgressDialog(context.getResources().getString(R.string.wait));
				GlobalRequestUtil gUtil = new GlobalRequestUtil(this,requesHandler);
				gUtil.RequestEditOrDeleteCategroy(context, "UPD", groupId, input);
			}
			break;
		}
		}
	}
	
	private RequestHandler requesHandler = new RequestHandler(this){
		@Override
		protected void EditOrDeleteCategroyAction(BaseResponseBean baseBean) {
			// Success needs both outresult "success" and a non-empty inserted list whose first
			// RESULT is "OK"; anything else shows an error toast and keeps the screen open.
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				InsertedResultBean response = (InsertedResultBean)baseBean;
				if(response.getOutdata() == null || response.getOutdata().getInserted() == null
						|| response.getOutdata().getInserted().size() == 0){
					showToast(getString(R.string.data_error));
				}else{
					if(response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase(("OK"))){
						showToast(getResources().getString(R.string.request_action_success));
						// CategroyManager is also finished, presumably so its group list is
						// rebuilt when opened again.
						if(CategroyManager.instance != null)
							CategroyManager.instance.finish();
						finish();
					}else
						showToast(getResources().getString(R.string.request_action_error));
				}
			} else {
				showToast(baseBean.getOutdesc());
			}
			// The base handler runs after this screen's own handling on every path.
			super.EditOrDeleteCategroyAction(baseBean);
		}
	};
}
