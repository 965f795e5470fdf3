/*
 * Shows the details of one scanned product, taken from the serialized SelectGoodsInfo extra, and
 * lets the user share the app, open the product video, open a price comparison, or start a chat
 * with the product's brand. onCreate binds the views in InitUI before InitData fills them, and
 * InitData hides each row whose field is empty. The brand chat first looks the brand up in the
 * local database by brandId. If that record is missing or incomplete, it sends a network request,
 * and ContactServerBaseListener finishes the same steps. Both paths set the name and headUrl
 * fields and the ICheckApplication chat statics, then open the chat screen and close this one. The
 * Scan_TYPE extra decides whether leaving reopens the scanner or only closes this screen.
 */
package com.zalvarex.app.module.commodity.scan.result.parity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.ContactServerBean;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.ShareUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;

public class ComparisonActivity extends AbsBaseActivity implements View.OnClickListener {
    private Context context;

    private Button back;
    private Button comparison;
    private Button btn_contactBrand;
    /**
     * Set only by ContactServerBaseListener, from the first entry of a successful reply. It is
     * sent as an extra to the chat screen on both chat paths, so on the database path it holds
     * whatever an earlier reply stored, or null before any reply.
     */
    private ContactServerBean.ContactServerInfo ContactServerInfo;


    private ImageView photorul;
    private TextView productName;
    private LinearLayout productName_ll;
    private TextView model;
    private LinearLayout model_ll;
    private TextView productiondate;
    private LinearLayout productiondate_ll;
    private TextView validperiod;
    private LinearLayout validperiod_ll;
    private TextView market;
    private LinearLayout market_ll;
    private TextView origin;
    private LinearLayout origin_ll;
    private TextView productinfo;
    private TextView brand_info;
    private RelativeLayout productVideo_rl;
    private ImageView productVideo_iv;

    private TextView productVideo;

    private DabataseDB dbHelper;
    /**
     * The field has the same name as its type: in casts and in
     * SelectGoodsInfo.SelectGoodsInfo_data the name means the type, while in
     * SelectGoodsInfo.getOutdata() and the assignments it means this field.
     */
    private SelectGoodsInfo SelectGoodsInfo;
    /**
     * brandId is the key for both the database lookup and the contact request, and brandInfo is
     * copied into ICheckApplication.currentBrandInfo before the chat opens. Both come from the
     * first product entry and stay null if no product extra arrived.
     */
    private String brandId;
    private String brandInfo;// 品牌宣传数据

    /**
     * Chat title and avatar passed on through ICheckApplication. They start as empty strings, and
     * headUrl stays empty when a reply lacks a brand name or photo.
     */
    private String name = "";
    private String headUrl = "";
    private String requstBrandName;
    private String requstBrandHead;

    private SelectGoodsInfo.SelectGoodsInfo_data selectGoodsInfo_data;
    /**
     * Stays 0 when the Scan_TYPE extra is absent. A nonzero value makes the left title button and
     * the Back key reopen QrcodeeActivity with the same value.
     */
    private int scanType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_icha_result_commodity);
        dbHelper = DabataseDB.initDabataseDB(this);
        context = this;
        // InitUI must run first because InitData writes into the view fields that InitUI looks up.
        // In the other order those fields would still be null.
        InitUI();
        InitData();
    }

    /**
     * 填充数据
     */
    private void InitData() {
        // Only the first entry of outdata is shown. If the extra is missing, no field is filled
        // and every row keeps its layout defaults.
        SelectGoodsInfo = (SelectGoodsInfo) getIntent().getSerializableExtra("SelectGoodsInfo");
        scanType = getIntent().getIntExtra("Scan_TYPE", 0);
        if (SelectGoodsInfo != null) {
            selectGoodsInfo_data= SelectGoodsInfo.getOutdata().get(0);
            FileSystemManager.getInstance().zalvarexImageLoader(selectGoodsInfo_data.getPHOTOURL(), photorul, R.drawable.goods_no_image);
            // Each optional field follows the same rule: non-null, non-empty text is shown, and
            // otherwise the whole row container is set to GONE so it takes no space. For example,
            // a MODEL of "" hides model_ll.
            if (selectGoodsInfo_data.getPRODUCT_NAME() != null && !selectGoodsInfo_data.getPRODUCT_NAME().equals("")) {
                productName.setText(selectGoodsInfo_data.getPRODUCT_NAME());
            } else {
                productName_ll.setVisibility(View.GONE);
            }
            if (selectGoodsInfo_data.getMODEL() != null && !selectGoodsInfo_data.getMODEL().equals("")) {
                model.setText(selectGoodsInfo_data.getMODEL());
            } else {
                model_ll.setVisibility(View.GONE);
            }
            if (selectGoodsInfo_data.getPRODUCTIONDATE() != null && !selectGoodsInfo_data.getPRODUCTIONDATE().equals("")) {
                productiondate.setText((selectGoodsInfo_data.getPRODUCTIONDATE()));
            } else {
                productiondate_ll.setVisibility(View.GONE);
            }
            if (selectGoodsInfo_data.getVALIDPERIOD() != null && !selectGoodsInfo_data.getVALIDPERIOD().equals("")) {
                validperiod.setText(selectGoodsInfo_data.getVALIDPERIOD());
            } else {
                validperiod_ll.setVisibility(View.GONE);
            }
            if (selectGoodsInfo_data.getMARKET() != null && !selectGoodsInfo_data.getMARKET().equals("")) {
                market.setText((selectGoodsInfo_data.getMARKET()));
            } else {
                market_ll.setVisibility(View.GONE);
            }
            if (selectGoodsInfo_data.getORIGIN() != null && !selectGoodsInfo_data.getORIGIN().equals("")) {
                origin.setText(selectGoodsInfo_data.getORIGIN());
            } else {
                origin_ll.setVisibility(View.GONE);
            }
            // productinfo and brand_info have no row container, so an empty value only leaves the
            // view's layout text in place.
            if (selectGoodsInfo_data.getPRODUCTINFO() != null && !selectGoodsInfo_data.getPRODUCTINFO().equals("")) {
                productinfo.setText(selectGoodsInfo_data.getPRODUCTINFO());
            }

            if (selectGoodsInfo_data.getVIDEOTITLE() != null && !selectGoodsInfo_data.getVIDEOTITLE().equals("")) {
                productVideo.setText(selectGoodsInfo_data.getVIDEOTITLE());
            }
            // The video row is hidden only when both title and link are empty. A link with no
            // title still shows the row with its layout label, and the play icon opens the link.
            if ((selectGoodsInfo_data.getVIDEOTITLE() == null || selectGoodsInfo_data.getVIDEOTITLE().equals(""))
                    && (selectGoodsInfo_data.getVIDEOLINK() == null || selectGoodsInfo_data.getVIDEOLINK().equals(""))) {
                productVideo_rl.setVisibility(View.GONE);
            } else {
                productVideo_rl.setVisibility(View.VISIBLE);
            }
            if (selectGoodsInfo_data.getBRAND_INFO() != null && !selectGoodsInfo_data.getBRAND_INFO().equals("")) {
                brand_info.setText(selectGoodsInfo_data.getBRAND_INFO());
            }
            brandId = selectGoodsInfo_data.getBRANDID();
            brandInfo = selectGoodsInfo_data.getBRAND_INFO();
        }
    }

    private void InitUI() {
        InitTitle();

        photorul = (ImageView) findViewById(R.id.photourl);
        productName_ll = (LinearLayout) findViewById(R.id.product_name_ll);
        productName = (TextView) findViewById(R.id.product_name);
        model_ll = (LinearLayout) findViewById(R.id.model_ll);
        model = (TextView) findViewById(R.id.model);
        productiondate_ll = (LinearLayout) findViewById(R.id.productiondate_ll);
        productiondate = (TextView) findViewById(R.id.productiondate);
        validperiod_ll = (LinearLayout) findViewById(R.id.validperiod_ll);
        validperiod = (TextView) findViewById(R.id.validperiod);
        market_ll = (LinearLayout) findViewById(R.id.market_ll);
        market = (TextView) findViewById(R.id.market);
        origin_ll = (LinearLayout) findViewById(R.id.origin_ll);
        origin = (TextView) findViewById(R.id.origin);
        productinfo = (TextView) findViewById(R.id.productinfo);
        productVideo_rl = (RelativeLayout) findViewById(R.id.productvideo_rl);
        productVideo_iv = (ImageView) findViewById(R.id.productvideo_iv);
        productVideo = (TextView) findViewById(R.id.productvideo);

        brand_info = (TextView) findViewById(R.id.brand_info);
        comparison = (Button) findViewById(R.id.fan_comparison_btn);
        btn_contactBrand = (Button) findViewById(R.id.fan_register_btn);
        // Only these three views and the two title buttons send clicks to onClick.
        btn_contactBrand.setOnClickListener(this);
        comparison.setOnClickListener(this);
        productVideo_iv.setOnClickListener(this);
    }

    private void InitTitle() {
        // InitTile must come before the setters below, which configure the title bar it sets up.
        // Both title buttons report to this activity's onClick.
        InitTile(this);
        setLeftVisiable(true);
        setRightText(getResources().getString(R.string.share));
        setTitleText(getResources().getString(R.string.slogan));
        setLeftnOnClickListener(this);
        setRightOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icheckapp_supershoppingme_leftbtn:
                // With a nonzero scanType the scanner is restarted with the same type and this
                // screen closes, and overridePendingTransition(0, 0) turns off the switch
                // animation. With 0 the screen simply closes.
                if (scanType != 0) {
                    Intent intent = new Intent(this, QrcodeeActivity.class);
                    intent.putExtra("Scan_TYPE", scanType);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    finish();
                }

                break;
            case R.id.icheckapp_supershoppingme_rightbtn:
                // Share values held in ConstantValue are used only when SHARE_LINK is non-empty.
                // Otherwise the text, image and link all come from string resources.
                if (ConstantValue.SHARE_LINK == null || ConstantValue.SHARE_LINK.equals("")) {
                    ShareUtil.ShowShareDialog(this, getResources().getString(R.string.share_content),
                            getResources().getString(R.string.share_imagelink), getResources().getString(R.string.share_website));
                } else {
                    ShareUtil.ShowShareDialog(this, ConstantValue.SHARE_CONTENT,
                            ConstantValue.SHARE_IMG, ConstantValue.SHARE_LINK);
                }

                break;
            case R.id.productvideo_iv:
                // The link opens in GoodsDetailActivity under the "URL" extra. An empty link makes
                // the tap do nothing.
                if (selectGoodsInfo_data.getVIDEOLINK() != null && !selectGoodsInfo_data.getVIDEOLINK().equals("")) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("URL", selectGoodsInfo_data.getVIDEOLINK());
                    context.startActivity(intent);
                }
                break;

            case R.id.fan_comparison_btn:// 价格对比
                // The whole SelectGoodsInfo object is passed on under the same key this screen
                // received it with.
                Intent intent = new Intent(ComparisonActivity.this, ComparisonDetailsActivity.class);
                intent.putExtra("SelectGoodsInfo", SelectGoodsInfo);
                startActivity(intent);
                break;
            case R.id.fan_register_btn:
                // 服务
                BrandListInfoJsonBean.BrandListInfo BrandInfo = new BrandListInfoJsonBean.BrandListInfo();
                // The lookup result replaces the empty BrandListInfo created above. The stored
                // record is used only when both its name and photo URL are non-null. A missing
                // record, or either field null, sends the contact request instead, and its
                // listener completes the chat start.
                BrandInfo = DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(dbHelper, brandId);
                if (BrandInfo == null) {
                    RequestUtils.RequestContactServerInfo(ComparisonActivity.this, brandId,
                            new ContactServerBaseListener());
                } else {
                    String brandName = BrandInfo.getBRAND_NAME();
                    String headURL = BrandInfo.getPHOTOURL();
                    if (brandName != null && headURL != null) {
                        name = brandName;
                        headUrl = headURL;
                        Log.i("xxx", "ca--name-" + name + "ca==headUrl--" + headUrl);
                        // The chat screen is given its id, title, avatar and brand text through
                        // these ICheckApplication statics, so they are set before it starts.
                        // finish() then takes this screen off the back stack.
                        ICheckApplication.currentChatIDMore = brandId;
                        ICheckApplication.currentChatGroupName = name;
                        ICheckApplication.currentChatAvatar = headUrl;
                        ICheckApplication.currentBrandInfo = brandInfo;
                        Intent intent1 = new Intent(ComparisonActivity.this,
                                TrademarkChatServiceActivity.class);
                        intent1.putExtra("from", "ComparisonActivity");
                        intent1.putExtra("ContactServerInfo", ContactServerInfo);
                        startActivity(intent1);
                        finish();
                    } else {
                        RequestUtils.RequestContactServerInfo(ComparisonActivity.this, brandId,
                                new ContactServerBaseListener());
                    }
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reopens the scanner only when scanType is nonzero. Every key event, Back included,
        // is still passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (scanType != 0) {
                Intent intent = new Intent(this, QrcodeeActivity.class);
                intent.putExtra("Scan_TYPE", scanType);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class ContactServerBaseListener implements Response.Listener<ContactServerBean> {

        @Override
        public void onResponse(ContactServerBean response) {
            // A null reply shows the visitException toast. A result that is not "SUCCESS"
            // (compared ignoring case) shows the server's outdesc. A success with an empty or null
            // outdata list shows the servernodata toast.
            if (response == null) {
                ToastHelper.showToast(ICheckApplication.getContext().getResources()
                        .getString(R.string.visitException));
            } else if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
                if (response.getOutdata() != null && response.getOutdata().size() != 0) {
                    ContactServerInfo = response.getOutdata().get(0);
                    requstBrandName = ContactServerInfo.getBRAND_NAME();
                    requstBrandHead = ContactServerInfo.getPHOTOURL();
                    Log.d("xxx", "-requstBrandName---" + requstBrandName + "=requstBrandHead="
                            + requstBrandHead);
                    // If either the brand name or photo is null, name falls back to the nichen
                    // string, and headUrl keeps its earlier value, which is empty unless a
                    // database record set it.
                    if (requstBrandName != null && requstBrandHead != null) {
                        name = requstBrandName;
                        headUrl = requstBrandHead;
                    } else {
                        name = getResources().getString(R.string.nichen);
                    }
                    Log.i("xxx", "re--name-" + name + "re==headUrl--" + headUrl);
                    ICheckApplication.currentChatIDMore = brandId;
                    ICheckApplication.currentChatGroupName = name;
                    ICheckApplication.currentChatAvatar = headUrl;
                    ICheckApplication.currentBrandInfo = brandInfo;
                    Intent intent = new Intent(context, TrademarkChatServiceActivity.class);
                    intent.putExtra("from", "ComparisonActivity");
                    intent.putExtra("ContactServerInfo", ContactServerInfo);
                    startActivity(intent);
                    finish();
                } else {
                    ToastHelper.showToast(ICheckApplication
                            .getContext().getResources()
                            .getString(R.string.servernodata));
                }
            } else {
                showToast(response.getOutdesc());
            }
        }


    }

}
