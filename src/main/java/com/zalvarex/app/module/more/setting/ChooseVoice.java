/*
 * Lets the user pick one of three alert tones, plays a preview of each one when it is selected,
 * and stores the choice in the local user settings table on save. InitData reads the stored
 * WARING_TONE code and checks the matching radio button. That fires the group listener, so the
 * stored tone also plays once when the screen opens. The listener starts the preview and records
 * the code in isChecked. The right title-bar button copies isChecked into the loaded NewsStatus
 * and updates the row for PersonalInfo.AICHAID, while the left one closes without saving.
 */
package com.zalvarex.app.module.more.setting;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.io.IOException;

public class ChooseVoice extends AbsBaseActivity implements View.OnClickListener{
	
	private RadioButton radiBtn0,radiBtn1,radiBtn2;
	private RadioGroup radioGroup;
	/**
	 * Tone code that will be saved: "0" is the system default notification sound, and "1" and "2"
	 * are the two asset files. It starts at "0" and stays "0" if the stored value matches none of
	 * the three codes.
	 */
	private String isChecked = "0";
	/**
	 * Shared by both startMusic overloads. Each preview releases it and builds a new one, and
	 * onDestroy frees the last one.
	 */
	private MediaPlayer mp;
	private Context context;
	private DabataseDB dbHelper;
	private GetNotificationStatusJsonBean.NewsStatus status;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_choose_voise);
		context =this;
		InitUi();
		InitData();
	}

	private void InitUi(){
		InitTileBar();
		radioGroup = (RadioGroup) findViewById(R.id.MCV_radioGroup);
		radiBtn0 = (RadioButton) findViewById(R.id.MCV_radio1);
		radiBtn1 = (RadioButton) findViewById(R.id.MCV_radio2);
		radiBtn2 = (RadioButton) findViewById(R.id.MCV_radio3);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case sets isChecked after starting playback. Playback errors are caught
				// inside startMusic, so the code still follows the selection even when no sound
				// plays.
				switch (checkedId) {
				case R.id.MCV_radio1:{
					Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					
					startMusic(notification);
					isChecked = "0";
					break;
				}
				case R.id.MCV_radio2:
					startMusic("qq.mp3");
					isChecked = "1";
					break;
				case R.id.MCV_radio3:
					startMusic("dd.mp3");
					isChecked = "2";
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void InitTileBar() {
		InitTile(this);
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
		setTitleText(getString(com.zalvarex.app.R.string.text503));
		setRightVisiable(true);
		setRightOnClickListener(this);
		setRightText(getString(R.string.save));
	}
	
	private void InitData(){
		dbHelper = DabataseDB.initDabataseDB(this);
		status = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(dbHelper);
		// status and its WARING_TONE must be non-null here, because equals is called on them. Any
		// other stored value checks no button.
		if(status.getWARING_TONE().equals("0")){
			isChecked = "0";
			radiBtn0.setChecked(true);
		}else if(status.getWARING_TONE().equals("1")){
			isChecked = "1";
			radiBtn1.setChecked(true);
		}else if(status.getWARING_TONE().equals("2")){
			isChecked = "2";
			radiBtn2.setChecked(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Frees the database helper and the last preview player, so audio stops when the screen is
		// destroyed.
		if(dbHelper!=null){
			dbHelper.close();
		}
		if(mp!=null){
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			finish();
			break;
		case R.id.icheckapp_supershoppingme_rightbtn:
			// Only the tone field is changed. All other fields of the status loaded in InitData
			// are written back as they were read.
			status.setWARING_TONE(isChecked);
			DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, status);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The previous player is stopped if it is still playing, and released. A new player
	 * replaces it either way.
	 */
	private void startMusic(String fileName){
		if(mp==null){
			mp = new MediaPlayer();
		}else{
			if(mp.isPlaying()){
				mp.stop();
			    mp.reset();
			}
			mp.release();
			mp = new MediaPlayer();
		}
		// The asset is opened as a descriptor with an offset and a length, because it sits inside
		// the package file and setDataSource must read only that range.
		AssetManager assetManager = context.getAssets();
		try {
			AssetFileDescriptor fileDescriptor = 
					assetManager.openFd(fileName);
			mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), 
					fileDescriptor.getLength());
			// The caller may close the descriptor once setDataSource returns, so it is closed
			// before prepare.
			fileDescriptor.close();
			// prepare is synchronous and blocks the UI thread until the short file is ready to
			// play.
			mp.prepare();
			mp.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the player in the same way as the asset overload, but resolves a content Uri
	 * through the context, used here for the system default notification sound.
	 */
	private void startMusic(Uri uri){
		if(mp==null){
			mp = new MediaPlayer();
		}else{
			if(mp.isPlaying()){
				mp.stop();
			    mp.reset();
			}
			mp.release();
			mp = new MediaPlayer();
		}
		try {
			mp.setDataSource(context,uri);
			mp.prepare();
			mp.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
