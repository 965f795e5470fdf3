/*
 * Asks for an identity number twice. On Next it checks the input, stores it in IntegralInfoBean's
 * shared map under "IDENTITY", and replaces itself with a SetQuDialog.
 */
package com.zalvarex.app.module.integral;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;

public class SetIDDialog extends Dialog implements View.OnClickListener {

	private final Context context;
	private final AbsBaseActivity mainActivity;
	private Button nextBtn;
	private EditText idEdit, idEdit2;

	public SetIDDialog(Context context, int theme, AbsBaseActivity mainActivity) {
		super(context, theme);
		// The content must be set before InitUI, because findViewById looks inside it.
		this.setContentView(LayoutInflater.from(context).inflate(R.layout.set_integral_id_dialog, null));
		this.context = context;
		this.mainActivity = mainActivity;
		InitUI();
		InitData();
	}

	private void InitData() {

	}

	private void InitUI() {
		idEdit = (EditText) this.findViewById(R.id.SIID_identity);
		idEdit2 = (EditText) this.findViewById(R.id.SIID_ensure_identity);
		nextBtn = (Button) this.findViewById(R.id.SIID_dialog_button_next);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.SIID_dialog_button_next:
			String id = idEdit.getText().toString().trim();
			String enId = idEdit2.getText().toString().trim();
			// 不为空的校验---身份证号
			if (id == null || id.equals("")) {
				mainActivity.showToast(mainActivity.getString(R.string.inputid));
			} else if (id.length() < 8) {
				mainActivity.showToast(mainActivity.getString(R.string.idtips));
				break;
			} else if (!id.equals(enId)) {
				mainActivity.showToast(mainActivity.getString(R.string.setpswfail));
				break;
			} else {
				IntegralInfoBean.getIntegralJsonMap().put("IDENTITY", id);
				SetQuDialog setQuDialog = new SetQuDialog(mainActivity, R.style.roundDialog,
						mainActivity);
				setQuDialog.setCanceledOnTouchOutside(false);
				setQuDialog.getWindow().setGravity(Gravity.CENTER);
				// Dismissed before the next dialog is shown, so only one dialog of the flow is
				// visible at a time.
				dismiss();
				setQuDialog.show();
			}
			break;
		default:
			break;
		}
	}
}
