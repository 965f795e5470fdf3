/*
 * Shows four on/off notification settings loaded from the local user table and saves each change
 * right away. refreshUI copies the stored "ON"/"OFF" strings into the toggles, or fills a missing
 * value from the toggle's current state. Tapping a row flips both the status field and its toggle,
 * then writes the whole status back when PersonalInfo.AICHAID is set. The voice row opens
 * VoiceSettings with the status as an extra.
 */
package com.zalvarex.app.module.more.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.framework.AbsBaseActivity;

public class NewsInformation extends AbsBaseActivity implements View.OnClickListener{
	
	private Button back;
	private RelativeLayout blink_rl,messages_rl,givenews_rl,privacy_rl;
	private RelativeLayout voicesetting;
	private ToggleButton blink,messages,givenews,privacy;
	private DabataseDB dbHelper;
	private GetNotificationStatusJsonBean.NewsStatus status;
	private Intent intent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_news_info);
        InitUi();
        InitData();
    }    

    private void InitData(){
    	dbHelper = DabataseDB.initDabataseDB(this);
    	status= DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(dbHelper);
    	refreshUI();
    	
    }

    private void InitUi(){
    	voicesetting = (RelativeLayout) findViewById(R.id.MNI_rl_voice);
        back = (Button) findViewById(R.id.MNI_bt_back);
        blink_rl = (RelativeLayout) findViewById(R.id.MNI_rl_blink);
        blink = (ToggleButton) findViewById(R.id.MNI_tb_blink);
        givenews_rl=(RelativeLayout) findViewById(R.id.MNI_rl_givenews);
        givenews = (ToggleButton) findViewById(R.id.MNI_tb_givenews);
        messages_rl =(RelativeLayout) findViewById(R.id.MNI_rl_messages);
        messages = (ToggleButton) findViewById(R.id.MNI_tb_messages);
        privacy_rl =(RelativeLayout) findViewById(R.id.MNI_rl_privacy);
        privacy = (ToggleButton) findViewById(R.id.MNI_tb_privacy);
        
       
        back.setOnClickListener(this);
        voicesetting.setOnClickListener(this);
        blink_rl.setOnClickListener(this);
        messages_rl.setOnClickListener(this);
        givenews_rl.setOnClickListener(this);
        privacy_rl.setOnClickListener(this);
    }
    
    private void refreshUI(){
    	// When nothing is stored, the toggles keep their layout defaults. The row clicks call
    	// setters on status, so they need it to be non-null.
    	if(status==null)
    		return;
    	if(status.getLIGHTS()!=null){
    		// The match ignores case, so "on" or "ON" checks the toggle. Any other value, such as
    		// "OFF" or "", unchecks it.
    		blink.setChecked(status.getLIGHTS().equalsIgnoreCase("ON")?true:false);
    	}else{
    		// The filled value exists only in memory. It reaches the database only when some row
    		// is tapped and the whole status is saved.
    		status.setLIGHTS(blink.isChecked()?"ON":"OFF");
    	}
    	if(status.getNOTICE()!=null){
    		givenews.setChecked(status.getNOTICE().equalsIgnoreCase("ON")?true:false);
    	}else{
    		status.setNOTICE(givenews.isChecked()?"ON":"OFF");
    	}
    	if(status.getGROUP_INFO()!=null){
    		messages.setChecked(status.getGROUP_INFO().equalsIgnoreCase("ON")?true:false);
    	}else{
    		status.setGROUP_INFO(messages.isChecked()?"ON":"OFF");
    	}
    	if(status.getSLEEP_MODE()!=null){
    		privacy.setChecked(status.getSLEEP_MODE().equalsIgnoreCase("ON")?true:false);
    	}else{
    		status.setSLEEP_MODE(privacy.isChecked()?"ON":"OFF");
    	}
    }
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.MNI_bt_back:
				finish();
				break;
			case R.id.MNI_rl_voice:
				intent = new Intent(NewsInformation.this, VoiceSettings.class);
				// Passes the status as it is now, including values filled in by refreshUI and any
				// toggles changed on this screen.
				intent.putExtra("NewsStatus", status);
				startActivity(intent);
				break;
			case R.id.MNI_rl_blink:
				// The new value is read from the toggle before it flips, so a checked toggle gives
				// "OFF". The toggle is then flipped, which keeps the two in step.
				status.setLIGHTS(blink.isChecked()?"OFF":"ON");
				blink.setChecked(!blink.isChecked());
				// Without a user id the change shows on screen and stays in status but is not
				// written to the database.
				if(PersonalInfo.AICHAID!=null)
					DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, status);
				break;
			case R.id.MNI_rl_givenews:
				status.setNOTICE(givenews.isChecked()?"OFF":"ON");
				givenews.setChecked(!givenews.isChecked());
				if(PersonalInfo.AICHAID!=null)
					DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, status);
				break;
			case R.id.MNI_rl_messages:
				status.setGROUP_INFO(messages.isChecked()?"OFF":"ON");
				messages.setChecked(!messages.isChecked());
				if(PersonalInfo.AICHAID!=null)
					DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, status);
				break;
			case R.id.MNI_rl_privacy:
				status.setSLEEP_MODE(privacy.isChecked()?"OFF":"ON");
				privacy.setChecked(!privacy.isChecked());
				if(PersonalInfo.AICHAID!=null)
					DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, status);
				break;
			default:
				break;
		}
	}
}
