/*
 * Shows and edits the user's message sound and vibration switches. On creation and on every resume
 * it reads one settings record from the local database, labels the alert tone for codes "0", "1"
 * and "2", and sets four toggle buttons from the record's ON/OFF strings. Tapping a toggle's row
 * flips the record value and the toggle together. When PersonalInfo holds a user id, it then
 * writes the whole record back. The record in status is shared by the read, toggle and write
 * paths, so InitData has to run before any row click can use it.
 */
package com.zalvarex.app.module.more.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.framework.AbsBaseActivity;

/**
 * 声音设置界面
 *
 */
public class VoiceSettings extends AbsBaseActivity implements View.OnClickListener {
    /**
     * The rows named *_rl are the click targets; each toggle only shows the state of its row.
     */
    private RelativeLayout shack_rl, voiceset_rl, shacks_rl, voicesets_rl, indefault, systemhint;
    private Button back;
    private ToggleButton shack, voiceset, shacks, voicesets;
    /**
     * Settings record loaded by InitData. Each row click changes one field in place and saves the
     * whole object, so its other fields are written back as they were read.
     */
    private GetNotificationStatusJsonBean.NewsStatus status;
    private DabataseDB dbHelper;
    private TextView waringhint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_settings_voice);
        InitUi();
        InitData();
    }

    /**
     * Reloads status from the database and updates the tone label. A tone code other than "0", "1"
     * or "2" leaves the label with its previous text.
     */
    private void InitData() {
        dbHelper = DabataseDB.initDabataseDB(VoiceSettings.this);
        status = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(
                dbHelper);
        if (status.getWARING_TONE().equals("0")) {
            waringhint.setText(getString(R.string.beepSystem));
        } else if (status.getWARING_TONE().equals("1")) {
            waringhint.setText(getString(R.string.beepDididi));
        } else if (status.getWARING_TONE().equals("2")) {
            waringhint.setText(getString(R.string.beepDingdong));
        }
        // Runs after the reload so the toggles match the record just read, not an older one.
        refreshUI();
    }

    private void InitUi() {
        back = (Button) findViewById(R.id.MSV_bt_back);
        shack_rl = (RelativeLayout) findViewById(R.id.MSV_rl_shack);
        shacks_rl = (RelativeLayout) findViewById(R.id.MSV_rl_shacks);
        voiceset_rl = (RelativeLayout) findViewById(R.id.MSV_rl_voiceset);
        voicesets_rl = (RelativeLayout) findViewById(R.id.MSV_rl_voicesets);
        shack = (ToggleButton) findViewById(R.id.MSV_tb_shack);
        shacks = (ToggleButton) findViewById(R.id.MSV_tb_shacks);
        voiceset = (ToggleButton) findViewById(R.id.MSV_tb_voiceset);
        voicesets = (ToggleButton) findViewById(R.id.MSV_tb_voicesets);
        indefault = (RelativeLayout) findViewById(R.id.MSV_rl_indefault);
        systemhint = (RelativeLayout) findViewById(R.id.MSV_rl_systemhint);
        waringhint = (TextView) findViewById(R.id.MSV_tv_systemhint);
        back.setOnClickListener(this);
        shack_rl.setOnClickListener(this);
        shacks_rl.setOnClickListener(this);
        voiceset_rl.setOnClickListener(this);
        voicesets_rl.setOnClickListener(this);
        indefault.setOnClickListener(this);
        systemhint.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Re-reads the stored settings each time the screen returns to the front, so a value saved
        // while another screen was open, such as the one started from the system hint row, is
        // shown here.
        InitData();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.MSV_bt_back:
                finish();
                break;
            case R.id.MSV_rl_shack:
                // The new value is computed from the toggle before flipping it. A checked toggle
                // gives "OFF" and is then unchecked, so the record and the button end up agreeing.
                // With no user id the write is skipped, and the next InitData reload drops the
                // change.
                status.setSHAKER((shack.isChecked()) ? "OFF" : "ON");
                shack.setChecked(!shack.isChecked());
                if (PersonalInfo.AICHAID != null) {
                    DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(
                            dbHelper, PersonalInfo.AICHAID, status);
                }
                break;
            case R.id.MSV_rl_shacks:
                // Same flip-then-save steps as the single-chat shake row, applied to the group
                // shake field and toggle.
                status.setGROUP_SHAKER((shacks.isChecked()) ? "OFF" : "ON");
                shacks.setChecked(!shacks.isChecked());
                if (PersonalInfo.AICHAID != null) {
                    DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(
                            dbHelper, PersonalInfo.AICHAID, status);
                }
                break;
            case R.id.MSV_rl_voiceset:
                // Same flip-then-save steps, applied to the sound field.
                status.setSOUND((voiceset.isChecked()) ? "OFF" : "ON");
                voiceset.setChecked(!voiceset.isChecked());
                if (PersonalInfo.AICHAID != null) {
                    DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(
                            dbHelper, PersonalInfo.AICHAID, status);
                }
                break;
            case R.id.MSV_rl_voicesets:
                // Same flip-then-save steps, applied to the group sound field.
                status.setGROUP_SOUND((voicesets.isChecked()) ? "OFF" : "ON");
                voicesets.setChecked(!voicesets.isChecked());
                if (PersonalInfo.AICHAID != null) {
                    DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(
                            dbHelper, PersonalInfo.AICHAID, status);
                }
                break;
            case R.id.MSV_rl_indefault:
                // This row only shows a toast and changes no setting.
                showToast(getResources().getString(R.string.functionBuild));
                break;
            case R.id.MSV_rl_systemhint:
                // The tone label is refreshed on return by the InitData call in onResume.
                Intent intent = new Intent(this, ChooseVoice.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Each toggle is checked only when its field equals "ON" ignoring case, so "on" checks it and
     * "OFF" or "1" unchecks it. A null field is instead filled from the toggle's current state, so
     * afterwards all four fields are non-null. Does nothing while status is null.
     */
    public void refreshUI() {
        if (status != null) {
            if (status.getSHAKER() != null) {
                shack.setChecked(status.getSHAKER().equalsIgnoreCase("ON"));
            } else {
                status.setSHAKER(shack.isChecked() ? "ON" : "OFF");
            }

            if (status.getGROUP_SHAKER() != null) {
                shacks.setChecked(status.getGROUP_SHAKER().equalsIgnoreCase(
                        "ON"));
            } else {
                status.setGROUP_SHAKER(shacks.isChecked() ? "ON" : "OFF");
            }

            if (status.getSOUND() != null) {
                voiceset.setChecked(status.getSOUND().equalsIgnoreCase("ON"));
            } else {
                status.setSOUND(voiceset.isChecked() ? "ON" : "OFF");
            }

            if (status.getGROUP_SOUND() != null) {
                voicesets.setChecked(status.getGROUP_SOUND().equalsIgnoreCase(
                        "ON"));
            } else {
                status.setGROUP_SOUND(voicesets.isChecked() ? "ON" : "OFF");
            }
        }

    }

}
