/*
 * Shows the user's current address and can hand a result back to the screen that launched it.
 * initBaiduMap asks BDLocationUtils to resolve the address and gives it the handler. When LOCATION
 * is posted, the handler fills the text view from LocationHelper and sets isGetAdress, and that
 * flag gates the map button's RESULT_OK. lastLocation is static, so instances share it. It is
 * updated by MyLocationListenner and read by gotoChatPage. onDestroy stops the listener started in
 * initBaiduMap.
 */
package com.zalvarex.app.module.trademark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zalvarex.app.R;
import com.zalvarex.app.common.util.LocationHelper;
import com.zalvarex.app.common.util.helper.android.location.BDLocationUtils;
import com.zalvarex.app.framework.AbsBaseActivity;

public class LocationActivity extends AbsBaseActivity {
	private Context context;
	private ImageView mMapView;
	private Button btn_map;
	private Button leftbtn_back;
	private TextView location;

	/**
	 * The only message code the handler acts on. Messages with any other what value are ignored.
	 */
	public static final int LOCATION = 1;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Static, so a fix stored by one instance stays visible to later instances in the same process
	 * until it is overwritten.
	 */
	static BDLocation lastLocation = null;
	/**
	 * Set only by the handler once an address has been displayed. It stays false until then, and
	 * the map button then refuses to return a result.
	 */
	private boolean isGetAdress = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == LOCATION) {
				// The address is read from LocationHelper, not from the message, which only
				// signals that it is ready.
				location.setText(LocationHelper.getAddress(context));
				isGetAdress = true;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		context = LocationActivity.this;
		initBaiduMap();
	}

	private void initBaiduMap() {
		mMapView = (ImageView) findViewById(R.id.al_map_imageView);

		btn_map = (Button) findViewById(R.id.al_map_btn);
		leftbtn_back = (Button) findViewById(R.id.al_back_leftbtn);
		location = (TextView) findViewById(R.id.al_location_txt);
		btn_map.setOnClickListener(onClickListener);

		// Placeholder text until the handler replaces it with the resolved address.
		location.setText(getResources().getString(R.string.getting));

		leftbtn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		// The handler is passed so the utility can post LOCATION when the address is ready. It is
		// stopped again in onDestroy.
		BDLocationUtils.getInstance().getNowAddress(LocationActivity.this,
				handler);
	}

	/**
	 * Returns longitude under "y", latitude under "x" and the address string as RESULT_OK, then
	 * closes. If no fix has been stored yet, only a failure toast is shown.
	 */
	private void gotoChatPage() {
		if (lastLocation != null) {
			Intent intent = new Intent();

			intent.putExtra("y", lastLocation.getLongitude());
			intent.putExtra("x", lastLocation.getLatitude());
			intent.putExtra("address", lastLocation.getAddrStr());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			showToast(getResources().getString(R.string.getLocationFail));
		}

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The caller must supply a "type" string extra. Without it this line throws, and any
			// value other than "select" only shows the failure toast.
			if (getIntent().getStringExtra("type").equalsIgnoreCase("select")) {
				Intent intent_back = new Intent();
				if (!isGetAdress) {
					showToast(getResources().getString(R.string.needLocationPermissions));
				} else {
					// The result intent carries no extras; the caller only learns that an address
					// was obtained.
					setResult(RESULT_OK, intent_back);
					finish();
				}
			} else {
				showToast(getResources().getString(R.string.getLocationFail));
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Stops the location listening started in initBaiduMap before the activity is torn down.
		BDLocationUtils.getInstance().stopListener();
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are dropped, as are fixes arriving before mMapView has been looked up in
			// initBaiduMap.
			if (location == null || mMapView == null)
				return;
			// Coordinates are compared exactly as doubles. For example, two fixes both at latitude
			// 30.5 and longitude 114.3 are treated as settled: the client is stopped and the
			// stored fix is left as is. mLocClient must be non-null for this stop call.
			if (lastLocation != null) {
				if (lastLocation.getLatitude() == location.getLatitude()
						&& lastLocation.getLongitude() == location
								.getLongitude()) {
					Log.i("location", "获取坐标相同");
					mLocClient.stop();
					return;
				}
			}
			// The first fix, or one that moved, replaces the stored location.
			lastLocation = location;
			Log.i("location", "lontitude = " + location.getLongitude()
					+ ",latitude = " + location.getLatitude() + ",地址 = "
					+ lastLocation.getAddrStr());

		}
	}
}
