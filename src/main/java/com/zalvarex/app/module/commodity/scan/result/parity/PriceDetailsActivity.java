/*
 * Shows one price offer together with the product it belongs to. Product fields come from the
 * first entry of the serialized selectGoodsInfo extra, and price, shop and site come from the
 * parcelable comparePriceByID_data extra. onCreate binds the views in InitUI before InitData fills
 * them. Empty product fields hide their row, empty rating counts show "0", and empty offer fields
 * leave the layout text. Only the title bar's left button is handled, and it closes the screen.
 */
package com.zalvarex.app.module.commodity.scan.result.parity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.ComparePriceByID;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.framework.AbsBaseActivity;

/**
 * 价格报盘详情
 */
public class PriceDetailsActivity extends AbsBaseActivity implements View.OnClickListener {
	/**
	 * InitData reads both extras with no null check, so the caller must supply
	 * comparePriceByID_data and selectGoodsInfo.
	 */
	private ComparePriceByID.ComparePriceByID_data byID_data;

	private ImageView photourl;
	private TextView productName;
	private LinearLayout productNameLayout;
	private TextView model;
	private LinearLayout modelLayout;
	private TextView productiondate;
	private LinearLayout productiondateLayout;
	private TextView validperiod;
	private LinearLayout validperiodLayout;
	private TextView market;
	private LinearLayout marketLayout;
	private TextView origin;
	private LinearLayout originLayout;
	private TextView likes;
	private LinearLayout likesLayout;
	private TextView good;
	private TextView median;
	private TextView bad;
	private TextView price;
	private TextView vender;
	private TextView cityid;

	private SelectGoodsInfo selectGoodsInfo;
	private SelectGoodsInfo.SelectGoodsInfo_data selectGoodsInfo_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_offer_details);
		InitUI();
		// Must follow InitUI, since InitData writes into the views that InitUI finds.
		InitData();
	}

	/**
	 * 接收上一页面传递过来的数据
	 */
	private void InitData() {
		byID_data = getIntent().getParcelableExtra("comparePriceByID_data");
		selectGoodsInfo = (SelectGoodsInfo) getIntent().getSerializableExtra("selectGoodsInfo");
		selectGoodsInfo_data = selectGoodsInfo.getOutdata().get(0);
		FileSystemManager.getInstance().zalvarexImageLoader(selectGoodsInfo_data.getPHOTOURL(), photourl, R.drawable.goods_no_image);
		if (selectGoodsInfo_data.getPRODUCT_NAME() != null && !selectGoodsInfo_data.getPRODUCT_NAME().equals("")) {
			productName.setText(selectGoodsInfo_data.getPRODUCT_NAME());
		}else {
			productNameLayout.setVisibility(View.GONE);
		}
		if (selectGoodsInfo_data.getMODEL() != null && !selectGoodsInfo_data.getMODEL().equals("")) {
			model.setText(selectGoodsInfo_data.getMODEL());
		} else {
			modelLayout.setVisibility(View.GONE);
		}
		if (selectGoodsInfo_data.getPRODUCTIONDATE() != null && !selectGoodsInfo_data.getPRODUCTIONDATE().equals("")) {
			productiondate.setText(selectGoodsInfo_data.getPRODUCTIONDATE());
		} else {
			productiondateLayout.setVisibility(View.GONE);
		}
		if (selectGoodsInfo_data.getVALIDPERIOD() != null && !selectGoodsInfo_data.getVALIDPERIOD().equals("")) {
			validperiod.setText(selectGoodsInfo_data.getVALIDPERIOD());
		} else {
			validperiodLayout.setVisibility(View.GONE);
		}
		if (selectGoodsInfo_data.getMARKET() != null && !selectGoodsInfo_data.getMARKET().equals("")) {
			market.setText(selectGoodsInfo_data.getMARKET());
		} else {
			marketLayout.setVisibility(View.GONE);
		}
		if (selectGoodsInfo_data.getORIGIN() != null && !selectGoodsInfo_data.getORIGIN().equals("")) {
			origin.setText(selectGoodsInfo_data.getORIGIN());
		} else {
			originLayout.setVisibility(View.GONE);
		}
		// Likes follows the hide-the-row rule, but the three rating counts below have no row
		// container and show "0" when empty. For example, a null GOOD makes good read "0", so all
		// three counts are always shown.
		if (selectGoodsInfo_data.getLIKES() != null && !selectGoodsInfo_data.getLIKES().equals("")) {
			likes.setText(selectGoodsInfo_data.getLIKES());
		} else {
			likesLayout.setVisibility(View.GONE);
		}
		if (selectGoodsInfo_data.getGOOD() != null && !selectGoodsInfo_data.getGOOD().equals("")) {
			good.setText(selectGoodsInfo_data.getGOOD());
		} else {
			good.setText("0");
		}
		if (selectGoodsInfo_data.getMEDIAN() != null && !selectGoodsInfo_data.getMEDIAN().equals("")) {
			median.setText(selectGoodsInfo_data.getMEDIAN());
		} else {
			median.setText("0");
		}
		if (selectGoodsInfo_data.getBAD() != null && !selectGoodsInfo_data.getBAD().equals("")) {
			bad.setText(selectGoodsInfo_data.getBAD());
		} else {
			bad.setText("0");
		}
		// The price gets a fixed symbol and a space in front: a PRICE of "12.5" is shown as that
		// symbol, a space and "12.5". Empty offer fields leave the layout's own text.
		if (byID_data.getPRICE() != null && !byID_data.getPRICE().equals("")) {
			price.setText("\uffe5 " + byID_data.getPRICE());
		}
		if (byID_data.getSHOPNAME() != null && !byID_data.getSHOPNAME().equals("")) {
			vender.setText(byID_data.getSHOPNAME());
		}
		if (byID_data.getSITE() != null && !byID_data.getSITE().equals("")) {
			cityid.setText(byID_data.getSITE());
		}
	}

	private void InitUI() {
		// InitTitle runs first so the title bar is set up before the content views are bound.
		// Value views are bound first and their row containers after.
		InitTitle();
		photourl=(ImageView) findViewById(R.id.photourl);
		productName = (TextView) findViewById(R.id.product_name);
		model = (TextView) findViewById(R.id.model);
		productiondate = (TextView) findViewById(R.id.productiondate);
		validperiod = (TextView) findViewById(R.id.validperiod);
		market = (TextView) findViewById(R.id.market);
		origin = (TextView) findViewById(R.id.origin);
		likes = (TextView) findViewById(R.id.likes);
		good = (TextView) findViewById(R.id.good);
		median = (TextView) findViewById(R.id.median);
		bad = (TextView) findViewById(R.id.bad);
		price = (TextView) findViewById(R.id.price);
		vender = (TextView) findViewById(R.id.vender);
		cityid = (TextView) findViewById(R.id.cityid);
		
		//layout
		productNameLayout = (LinearLayout) findViewById(R.id.product_name_ll);
		modelLayout = (LinearLayout) findViewById(R.id.model_ll);
		productiondateLayout = (LinearLayout) findViewById(R.id.productiondate_ll);
		validperiodLayout = (LinearLayout) findViewById(R.id.validperiod_ll);
		marketLayout = (LinearLayout) findViewById(R.id.market_ll);
		originLayout = (LinearLayout) findViewById(R.id.origin_ll);
		likesLayout = (LinearLayout) findViewById(R.id.likes_ll);
	}

	private void InitTitle() {
		// InitTile must precede the setters. No right button is set here, which is why onClick
		// handles only the left one.
		InitTile(this);
		setLeftVisiable(true);
		setTitleText(getResources().getString(R.string.pricedetail_aty_pricedetail));
		setLeftnOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.icheckapp_supershoppingme_leftbtn:
			// Closing with finish() returns to the screen that opened this one.
			finish();
			break;

		}

	}
}
