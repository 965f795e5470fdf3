/*
 * Lists every online-shop offer for the selected goods, with load-more paging and a share button.
 * The first page arrives in the intent from the comparison list; if it is empty or absent, page 1
 * is requested at once behind a progress dialog. Each load-more request asks for the page in
 * pageno, and a non-empty answer is appended to the list the adapter holds before pageno advances.
 * An empty answer disables further loading, with a message that depends on whether it came from
 * load-more. Tapping a row opens the offer's site address in the goods detail activity.
 */
package com.zalvarex.app.module.commodity.scan.fragment.compare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.ComparePriceByID;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.widget.MFListView;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.utils.ShareUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;

import java.util.ArrayList;

public class Compareb2cActivity extends AbsBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MFListView.OnRefreshListener {
    private ArrayList<ComparePriceByID.ComparePriceByID_data> Compareb2c;
    private String accesstoken;
    private MFListView tiaoRecordList;
    private Compareb2cAdpater adpater;
    private SelectGoodsInfo selectGoodsInfo;
    /**
     * Next page to request; page 1 comes with the intent. It advances only after a non-empty page
     * has been appended.
     */
    private int pageno = 2;
    /**
     * Marks a request started by load-more, so an empty answer can be told apart from an empty
     * first page.
     */
    private boolean load_flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_comparison_list);
        // InitUI must precede InitData, which sets the adapter on the list view found there.
        // InitData must precede the size check, which reads the list it creates.
        InitUI();
        InitData();
        if (Compareb2c.size() == 0) {
            showProgressDialog(getResources().getString(R.string.loading));
            // Resets to page 1 because the intent brought no first page; a non-empty answer then
            // moves pageno to 2.
            pageno = 1;
            RequestData(selectGoodsInfo.getOutdata().get(0).getPRODUCT_ID(), "B2C", pageno);
        }

    }

    private void InitData() {
        selectGoodsInfo = (SelectGoodsInfo) getIntent().getSerializableExtra("selectGoodsInfo");
        Compareb2c = (ArrayList<ComparePriceByID.ComparePriceByID_data>) getIntent().getSerializableExtra("Compareb2c");
        if (Compareb2c == null) {
            Compareb2c = new ArrayList<ComparePriceByID.ComparePriceByID_data>();
        }
        adpater = new Compareb2cAdpater(this, Compareb2c);
        tiaoRecordList.setAdapter(adpater);
        tiaoRecordList.setPullLoadEnable(true);


    }


    private void InitUI() {
        InitTitle();
        tiaoRecordList = (MFListView) findViewById(R.id.tian_record_list);
        tiaoRecordList.setOnRefreshListener(this);
        tiaoRecordList.setOnItemClickListener(this);
    }

    private void RequestData(String id, String REQUEST_TYPE, int pageno) {
        // With no token nothing is sent, so neither listener runs.
        accesstoken = GlobalRequestUtil.accesstokenIsNull(this);
        if (accesstoken != null) {
            String jsonRequest = RequestJson.ComparePriceByIDJson(accesstoken, id, REQUEST_TYPE, String.valueOf(pageno));
            HttpAPI.createAndStartPostStringRequest(this, "dbservice/", null, jsonRequest, ComparePriceByID.class, new BeseListener(), new BaseErrorListener());
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        load_flag = true;
        // The product ID is taken from the first entry of the goods info's outdata.
        RequestData(selectGoodsInfo.getOutdata().get(0).getPRODUCT_ID(), "B2C", pageno);
    }

    private void InitTitle() {
        InitTile(this);
        setLeftVisiable(true);
        setRightText(getResources().getString(R.string.share));
        setTitleText(getResources().getString(R.string.netprice));
        setLeftnOnClickListener(this);
        setRightOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icheckapp_supershoppingme_leftbtn:
                finish();
                break;
            case R.id.icheckapp_supershoppingme_rightbtn:
                ShowShareDialog();
                break;
            default:
                break;
        }
    }
    public void ShowShareDialog() {
        // Shared content comes from the global share values when a link is set there, and
        // otherwise from the string resources.
        if (ConstantValue.SHARE_LINK != null && !ConstantValue.SHARE_LINK.equals("")) {
            ShareUtil.ShowShareDialog(Compareb2cActivity.this, ConstantValue.SHARE_CONTENT, ConstantValue.SHARE_IMG, ConstantValue.SHARE_LINK);
        } else {
            ShareUtil.ShowShareDialog(Compareb2cActivity.this, getResources().getString(R.string.share_content),
                    getResources().getString(R.string.share_imagelink), getResources().getString(R.string.share_website));
        }

    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The position indexes the list directly; an offer without a site address shows an
        // invalid-link toast.
        ComparePriceByID.ComparePriceByID_data bean = Compareb2c.get(position);
        String url = bean.getSITE();
        if (url == null || url.equals("")) {
            showToast(getResources().getString(R.string.invalidUrl));
        } else {
            Intent intent = new Intent(Compareb2cActivity.this, GoodsDetailActivity.class);
            intent.putExtra("URL", url);
            startActivity(intent);
        }

    }

    private class BaseErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgressDialog();
            // Closes the load-more footer and clears the flag before handing the error to the
            // shared handler.
            tiaoRecordList.stopLoadMore();
            load_flag = false;
            RequestError.Error(error);
        }
    }

    private class BeseListener implements Response.Listener<ComparePriceByID> {
        @Override
        public void onResponse(ComparePriceByID response) {
            dismissProgressDialog();

            if (response == null) {
                ToastHelper.showToast(ICheckApplication.getContext().getResources()
                        .getString(R.string.visitException));
            } else {
                if (response.getOutresult().equalsIgnoreCase("success")) {
                    // Example: after two pages pageno is 3. An empty page 3 from load-more shows
                    // the no-more toast and disables pulling, while pageno stays 3.
                    if (response.getOutdata().size() == 0 && load_flag) {
                        tiaoRecordList.stopLoadMore();
                        showToast(getResources().getString(R.string.nomoreprice));
                        tiaoRecordList.setPullLoadEnable(false);
                        return;
                    } else if (response.getOutdata().size() == 0) {
                        tiaoRecordList.stopLoadMore();
                        showToast(getResources().getString(R.string.nopricerecord));
                        tiaoRecordList.setPullLoadEnable(false);
                        return;
                    } else {
                        tiaoRecordList.setPullLoadEnable(true);
                        pageno++;
                        // Appending to the list passed to the adapter and then notifying is what
                        // makes new rows appear; replacing the field would leave the adapter on
                        // the old list.
                        Compareb2c.addAll(response.getOutdata());
                        adpater.notifyDataSetChanged();
                    }
                } else {
                    // A non-success result shows the server's description as a toast.
                    showToast(response.getOutdesc());
                }

                // Reached only after a non-empty page or a non-success result, since both empty
                // cases return above.
                load_flag = false;

            }


        }


    }

}
