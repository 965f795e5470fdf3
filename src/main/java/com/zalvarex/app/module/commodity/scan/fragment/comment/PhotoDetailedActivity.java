/*
 * Shows one comment's attached pictures in a ViewPager, opened at the picture the user tapped. It
 * reads the comment and an index from the intent, splits PICTURE_URL on commas and gives the URLs
 * and a PhotoHandler to PhotoViewPagerAdapter, which can ask the handler to close the screen.
 */
package com.zalvarex.app.module.commodity.scan.fragment.comment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetComment;
import com.zalvarex.app.framework.AbsBaseActivity;

public class PhotoDetailedActivity extends AbsBaseActivity{

	private ViewPager detailedViewPager;
	private String[] split;
	private GetComment.GetComment_data priceByID_data;
	private int index;
	private PhotoHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// InitUI must run first, because InitData sets the adapter on the pager that InitUI looks
		// up.
		InitUI();
		InitData();
	}
	private void InitData() {
		Intent intent = getIntent();
		priceByID_data = (GetComment.GetComment_data) intent.getParcelableExtra("comparePriceByID_data");
		String photoUrls = priceByID_data.getPICTURE_URL();
		// A null or empty field leaves split null, and that is what the pager adapter receives.
		if (photoUrls!=null&&!photoUrls.equals("")) {
			// Same comma split as the list adapter, so the passed index points at the same
			// picture.
			split=photoUrls.split(",");
		}
		// Defaults to the first picture when no index extra is present.
		index = intent.getIntExtra("index", 0);
		handler = new PhotoHandler();
		PhotoViewPagerAdapter adapter = new PhotoViewPagerAdapter(this,split,handler);
		detailedViewPager.setAdapter(adapter);
		detailedViewPager.setCurrentItem(index);
	}
	private void InitUI() {
		setContentView(R.layout.photo_detailed_activity);
		detailedViewPager = (ViewPager) findViewById(R.id.photo_detailed_viewpager);
	}
	/**
	 * Runs on the thread that creates it and closes the screen when asked to by the pager adapter.
	 */
	@SuppressLint("HandlerLeak")
	class PhotoHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// sent by the pager adapter to close this screen
			case 5:
				finish();
				break;
			default:
				break;
			}	
		}	
	}
	
}
