/*
 * Builds an event description from seven text fields and opens GeneralQRCodeActivity with it in
 * the "qrcode" extra. Two date fields and two time fields are filled through picker dialogs that
 * are built once in InitUi and opened from onClick. A checkbox hides the rows ll2 and ll4, and the
 * shared flag isCheck then makes the confirm handler skip fields 2 and 4, the ones filled by the
 * time pickers. Each output line is the text of the matching label tx[i], a colon and the field's
 * value.
 */
package com.zalvarex.app.module.more.qrcodeapp;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.Calendar;

public class GeneralDateActivity extends AbsBaseActivity implements
        View.OnClickListener {

    /**
     * Assigned in onCreate so it refers to the most recently created instance.
     */
    public static GeneralDateActivity instance = null;
    private Button rturnBtn;

    private Button certianBtn;

    private Intent intent;

    /**
     * This activity, used as the context when the picker dialogs are built.
     */
    private Context context;

    /**
     * Reset to empty at the start of every confirm.
     */
    private String qrcodetexttotal = " ";

    /**
     * Mirrors the checkbox; while true, fields 2 and 4 are neither required nor written.
     */
    private boolean isCheck = false;

    private CheckBox checkbox;

    /**
     * Rows hidden while the checkbox is ticked and shown again when it is cleared.
     */
    private LinearLayout ll2, ll4;

    /**
     * Only indexes 0 to 6 are filled; each label's text becomes the key before ":" in its output
     * line.
     */
    private TextView[] tx = new TextView[10];

    private EditText[] ed = new EditText[10];

    private String[] qrcodetext = new String[10];

    private LinearLayout layout;

    /**
     * dateDialog1 writes into ed[1] and dateDialog2 into ed[3].
     */
    private DatePickerDialog dateDialog1, dateDialog2;

    /**
     * timeDialog1 writes into ed[2] and timeDialog2 into ed[4].
     */
    private TimePickerDialog timeDialog1, timeDialog2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_general_date);
        instance = this;
        context = this;
        InitUi();
        InitData();
    }

    private void InitData() {

    }

    private void InitUi() {
        layout = (LinearLayout) findViewById(R.id.AGP_layout);
        rturnBtn = (Button) findViewById(R.id.MAGD_back_btn);
        certianBtn = (Button) findViewById(R.id.MAGD_certain);

        certianBtn.setOnClickListener(this);
        rturnBtn.setOnClickListener(this);

        ll2 = (LinearLayout) findViewById(R.id.MAGD_ll_3);
        ll4 = (LinearLayout) findViewById(R.id.MAGD_ll_5);

        tx[0] = (TextView) findViewById(R.id.MAGD_txtView_1);
        tx[1] = (TextView) findViewById(R.id.MAGD_txtView_2);
        tx[2] = (TextView) findViewById(R.id.MAGD_txtView_3);
        tx[3] = (TextView) findViewById(R.id.MAGD_txtView_4);
        tx[4] = (TextView) findViewById(R.id.MAGD_txtView_5);
        tx[5] = (TextView) findViewById(R.id.MAGD_txtView_6);
        tx[6] = (TextView) findViewById(R.id.MAGD_txtView_7);

        ed[0] = (EditText) findViewById(R.id.MAGD_editTxt_1);
        ed[1] = (EditText) findViewById(R.id.MAGD_editTxt_2);
        ed[2] = (EditText) findViewById(R.id.MAGD_editTxt_3);
        ed[3] = (EditText) findViewById(R.id.MAGD_editTxt_4);
        ed[4] = (EditText) findViewById(R.id.MAGD_editTxt_5);
        ed[5] = (EditText) findViewById(R.id.MAGD_editTxt_6);
        ed[6] = (EditText) findViewById(R.id.MAGD_editTxt_7);
        checkbox = (CheckBox) findViewById(R.id.MAGD_checkBox);
        // Hiding rows changes only the display; text already in ed[2] and ed[4] is kept and is
        // written again if the box is cleared.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                isCheck = isChecked;
                if (isCheck) {
                    ll2.setVisibility(View.GONE);
                    ll4.setVisibility(View.GONE);
                } else {
                    ll2.setVisibility(View.VISIBLE);
                    ll4.setVisibility(View.VISIBLE);
                }
            }
        });

        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });

        // All four dialogs start at the date and time read here, when the screen is created.
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);

        dateDialog1 = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1, and nothing is
                        // zero-padded: monthOfYear 2 and dayOfMonth 5 give "-3-5" after the year.
                        ed[1].setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay);
        dateDialog2 = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        ed[3].setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay);

        timeDialog1 = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Pads single digits to two: for hourOfDay 9, 9/10 is 0, so it becomes
                        // "09", while 14 stays "14"; with minute 5 the field reads "09:05".
                        String h = hourOfDay / 10 == 0 ? ("0" + hourOfDay)
                                : hourOfDay + "";
                        String m = minute / 10 == 0 ? ("0" + minute) : minute
                                + "";
                        ed[2].setText(h + ":" + m);
                    }
                }, mHour, mMinute, true);
        timeDialog2 = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        String h = hourOfDay / 10 == 0 ? ("0" + hourOfDay)
                                : hourOfDay + "";
                        String m = minute / 10 == 0 ? ("0" + minute) : minute
                                + "";
                        ed[4].setText(h + ":" + m);
                    }
                }, mHour, mMinute, true);
        // These fields open the picker dialogs through onClick below.
        ed[1].setOnClickListener(this);
        ed[2].setOnClickListener(this);
        ed[3].setOnClickListener(this);
        ed[4].setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.MAGD_back_btn:
                finish();
                break;

            // View ids are one higher than array indexes: MAGD_editTxt_2 is ed[1].
            case R.id.MAGD_editTxt_2:
                dateDialog1.show();
                break;

            case R.id.MAGD_editTxt_3:
                timeDialog1.show();
                break;

            case R.id.MAGD_editTxt_4:
                dateDialog2.show();
                break;

            case R.id.MAGD_editTxt_5:
                timeDialog2.show();
                break;

            case R.id.MAGD_certain:

                qrcodetexttotal = "";
                // Fields 0, 1 and 5 are required, and field 2 unless the checkbox is ticked.
                // Fields 3, 4 and 6 may be empty and are still
                // written with an empty value.
                if ((ed[0].getText().toString() == null || ""
                        .equals(ed[0].getText().toString()))
                        || (ed[1].getText().toString() == null || ""
                        .equals(ed[1].getText().toString()))
                        || (!isCheck && (ed[2].getText().toString() == null || ""
                        .equals(ed[2].getText().toString())))
                        || (ed[5].getText().toString() == null || ""
                        .equals(ed[5].getText().toString()))) {
                    showToast(getResources().getString(R.string.inputCompleteInfo));
                } else {
                    // With the box ticked, indexes 2 and 4 are skipped, so five lines are written
                    // instead of seven.
                    for (int i = 0; i <= 6; i++) {
                        if (isCheck) {
                            if (i == 2 || i == 4)
                                continue;
                        }
                        // For example, a label reading "Title" with the value "Party" gives
                        // "Title:Party" followed by a newline.
                        qrcodetext[i] = tx[i].getText().toString() + ":"
                                + ed[i].getText().toString();
                        // Only the last field, index 6, has no newline, so the text does not end
                        // in an empty line.
                        if(i!=6)
                        qrcodetext[i] += "\n";
                        qrcodetexttotal += qrcodetext[i];
                    }
                    if(qrcodetext==null){
                        showToast(getResources().getString(R.string.inputCompleteInfo));
                    }else {
                        intent = new Intent(GeneralDateActivity.this,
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
}
