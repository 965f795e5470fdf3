/*
 * Shows picture paths from the "data" extra in a grid, in the reverse of the order they arrived.
 * It hands the chosen one back to the caller as a two-dimensional scan request with result code
 * 203. InitUI runs before InitData because the adapter is attached to the grid that InitUI looks
 * up.
 */
package com.zalvarex.app.module.commodity.scan.camera.browse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.ArrayList;
import java.util.Collections;

public class CameraBrowseActivity extends AbsBaseActivity implements View.OnClickListener {

	/**
	 * Result code given to setResult, so the caller has to match 203 before it reads Scan_TYPE and
	 * Scan_path.
	 */
	private int Code = 203;

	private Intent intent;
	private Button CameraBtn;
	private GridView cameraGrid;
	private ChildAdapter adapter;
	private ArrayList<String> list;
	private LinearLayout listShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_grid);
		InitUI();
		InitData();

	}

	private void InitData() {
		list = getIntent().getStringArrayListExtra("data");
		// The reversal is done in place on the list taken from the intent, so the last path
		// received becomes grid position 0.
		Collections.reverse(list);
		adapter = new ChildAdapter(this, list, cameraGrid);
		cameraGrid.setAdapter(adapter);
	}

	private void InitUI() {
		InitTitle();
		CameraBtn = (Button) findViewById(R.id.zalvarex_camera_btn);
		cameraGrid = (GridView) findViewById(R.id.camera_grid);
		listShow = (LinearLayout) findViewById(R.id.list_show);
		CameraBtn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
	}

	private void InitTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.picture));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			finish();
			break;
		case R.id.zalvarex_camera_btn:
			// The path comes from ChildAdapter. A null path is handled as "nothing selected": the
			// user gets a toast and the screen stays open.
			String path = adapter.getPath();
			if (path != null) {
				showProgressDialog(getResources().getString(R.string.camerabrowse_aty_checking));
				intent = new Intent();
				intent.putExtra("Scan_TYPE", ConstantValue.TWO_D);
				intent.putExtra("Scan_path", path);
				// The result must be set before finish so that it reaches the calling activity.
				setResult(Code, intent);
				finish();
			} else {
				Toast.makeText(CameraBrowseActivity.this, getResources().getString(R.string.camerabrowse_aty_selectpic), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

}
