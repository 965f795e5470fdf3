/*
 * Collects up to ten contact fields in a form, pre-filling three of them from PersonalInfo. On
 * confirm it joins them into a vCard 3.0 text and opens GeneralQRCodeActivity with that text in
 * the "qrcode" extra. Each field ed[i] pairs with the property prefix str[i], so the loop in
 * onClick relies on InitUi filling both arrays at the same indexes. The static instance refers to
 * the live activity from onCreate until its onDestroy.
 */
package com.zalvarex.app.module.more.qrcodeapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.framework.AbsBaseActivity;

public class GeneralCardActivity extends AbsBaseActivity implements
		View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to this object, so
	 * destroying an older screen does not clear a newer one.
	 */
	public static GeneralCardActivity instance = null;
	private Button rturnBtn;

    private Button certianBtn;

    private Intent intent;

    private LinearLayout layout;

    /**
     * Rebuilt from the start on every confirm, so this initial value is never sent.
     */
    private String qrcodetexttotal = " ";

	private TextView[] tx = new TextView[10];

	/**
	 * Property prefixes in the same order as ed; for example, ed[0] holding "Ann" gives the line
	 * "FN:Ann".
	 */
	private String[] str = new String[10];

	private EditText[] ed = new EditText[10];

	private String[] qrcodetext = new String[10];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_personalcard);
        instance = this;
		InitUi();
		InitData();
	}

	private void InitData() {

	}

	private void InitUi() {

        layout = (LinearLayout) findViewById(R.id.AGP_layout);
        rturnBtn = (Button) findViewById(R.id.AGP_back_btn);
		certianBtn = (Button) findViewById(R.id.AGP_certain);
		tx[0] = (TextView) findViewById(R.id.AGP_txtView_1);
		tx[1] = (TextView) findViewById(R.id.AGP_txtView_2);
		tx[2] = (TextView) findViewById(R.id.AGP_txtView_3);
		tx[3] = (TextView) findViewById(R.id.AGP_txtView_4);
		tx[4] = (TextView) findViewById(R.id.AGP_txtView_5);
		tx[5] = (TextView) findViewById(R.id.AGP_txtView_6);
		tx[6] = (TextView) findViewById(R.id.AGP_txtView_7);
		tx[7] = (TextView) findViewById(R.id.AGP_txtView_8);
		tx[8] = (TextView) findViewById(R.id.AGP_txtView_9);
		tx[9] = (TextView) findViewById(R.id.AGP_txtView_10);
		str[0] = "FN:";
		str[1] = "ORG:";
		str[2] = "TITLE:";
		str[3] = "TEL;CELL;VOICE:";
		str[4] = "TEL;WORK;VOICE:";
		str[5] = "EMAIL:";
		str[6] = "X-QQ:";
		str[7] = "NOTE:爱查号:";
		str[8] = "URL:";
		str[9] = "ADR;WORK:";
		ed[0] = (EditText) findViewById(R.id.AGP_editTxt_1);
		ed[1] = (EditText) findViewById(R.id.AGP_editTxt_2);
		ed[2] = (EditText) findViewById(R.id.AGP_editTxt_3);
		ed[3] = (EditText) findViewById(R.id.AGP_editTxt_4);
		ed[4] = (EditText) findViewById(R.id.AGP_editTxt_5);
		ed[5] = (EditText) findViewById(R.id.AGP_editTxt_6);
		ed[6] = (EditText) findViewById(R.id.AGP_editTxt_7);
		ed[7] = (EditText) findViewById(R.id.AGP_editTxt_8);
		ed[8] = (EditText) findViewById(R.id.AGP_editTxt_9);
		ed[9] = (EditText) findViewById(R.id.AGP_editTxt_10);

		// Only fields with a known value are pre-filled, and the user can still edit them before
		// confirming.
		if (PersonalInfo.MOBILE != null)
			ed[3].setText(PersonalInfo.MOBILE);
		if (PersonalInfo.EMAIL != null)
			ed[5].setText(PersonalInfo.EMAIL);
        if (PersonalInfo.AICHAID != null)
            ed[7].setText(PersonalInfo.AICHAID);


        certianBtn.setOnClickListener(this);
        rturnBtn.setOnClickListener(this);
        // Touching the form background hides the keyboard; returning false leaves the event
        // unconsumed, so normal touch handling still runs.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.AGP_back_btn:
			finish();
			break;

		case R.id.AGP_certain:
			// Only name (ed[0]) and mobile (ed[3]) are required; other empty fields are still
			// written with an empty value, such as "ORG:\n".
			if ((ed[0].getText().toString() == null || ""
					.equals(ed[0].getText().toString()))
					|| (ed[3].getText().toString() == null || ""
							.equals(ed[3].getText().toString()))) {
				showToast(getResources().getString(R.string.namePhoneNotNull));
				return;
			}else{
			// The layout is a header, then ten property lines each ending in a newline, then
			// END:VCARD with no trailing newline.
			qrcodetexttotal = "BEGIN:VCARD\nVERSION:3.0\n";
			for (int i = 0; i <= 9; i++) {
                qrcodetext[i] = str[i] + ed[i].getText().toString() + "\n";

                if (i==7) { //爱查号另写入 X-ZALVAREX 字段
                    qrcodetext[i] += "X-ZALVAREX:"+ ed[i].getText().toString() + "\n";
                }

				qrcodetexttotal += qrcodetext[i];
			}
			qrcodetexttotal += "END:VCARD";
			System.out.println(qrcodetexttotal);
			if(qrcodetext==null) {
                showToast(getResources().getString(R.string.inputCompleteInfo));
			}else {
				intent = new Intent(GeneralCardActivity.this,
						GeneralQRCodeActivity.class);
				intent.putExtra("qrcode", qrcodetexttotal);
                startActivity(intent);
			}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
