/*
 * Shows the user's integral history as a paged list. InitUi binds the views and turns load-more
 * off. InitData then attaches an adapter over the outdata list, shows a progress dialog and
 * requests the first page through GlobalRequestUtil. Each response arrives in the overridden
 * GetIntegralHisAction of a RequestHandler, which appends the page, advances pageno and turns
 * load-more on only when a full page came back. onLoadMore asks for the next page through the same
 * handler.
 */
package com.zalvarex.app.module.integral.history;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.IntegralHistoryJsonBean;
import com.zalvarex.app.common.bean.IntegralHistoryJsonBean.HistoryGoods;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.widget.MFListView;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.ArrayList;

/**
 * 积分历史
 */
public class IntegralHistoryActivity extends AbsBaseActivity implements View.OnClickListener,
        MFListView.OnRefreshListener, AdapterView.OnItemClickListener {

    // 后退按钮
    private Button backBtn;
    private GlobalRequestUtil gUtil;
    private IntegraHisoryBaseAadater adapter;

    private MFListView historyList;
    private TextView title;
    private Handler requestHandler;
    /**
     * Page size sent with each request; a response with at least this many records turns load-more
     * on.
     */
    private int pagesize = 20;
    /**
     * Next page to request. It starts at 1 and moves forward only after a page with data arrives,
     * so a failed or empty response leaves the same page to be asked for again.
     */
    private int pageno = 1;
    ArrayList<HistoryGoods> outdata;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_history);
        InitUi();
        InitData();
    }

    private void InitUi() {
        backBtn = (Button) findViewById(R.id.AIH_backIntegral_btn);
        historyList = (MFListView) findViewById(R.id.AIH_mf_list);
        title = (TextView) findViewById(R.id.aih_tv_title);
        historyList.setPullLoadEnable(false);
        backBtn.setOnClickListener(this);
        historyList.setOnRefreshListener(this);
        historyList.setOnItemClickListener(this);
        title.setText(getResources().getString(R.string.history));
    }

    private void InitData() {
        outdata = new ArrayList<HistoryGoods>();
        adapter = new IntegraHisoryBaseAadater(this, outdata);
        historyList.setAdapter(adapter);
        if (outdata.size() >= pagesize) {
            historyList.setPullLoadEnable(true);
        }
        // 直接进入加载数据
        showProgressDialog(getResources().getString(R.string.querying));
        requestHandler = new RequestHandler(this) {
            @Override
            protected void GetIntegralHisAction(final BaseResponseBean baseBean) {
                // The load-more state is stopped first, on every response, before any of the early
                // returns below.
                IntegralHistoryActivity.this.historyList.stopLoadMore();
                final IntegralHistoryJsonBean response = (IntegralHistoryJsonBean) baseBean;
                if (response.getOutresult().equalsIgnoreCase("success")) {
                    if (response.getOutdata() == null) {
                        ToastHelper.showToast(ICheckApplication.getContext().getResources()
                                .getString(R.string.data_error));
                        IntegralHistoryActivity.this.historyList.setPullLoadEnable(false);
                        return;
                    }
                    // An empty page, or one whose first record has no BALANCE, is taken as the end
                    // of the history: load-more is turned off and pageno stays the same.
                    if (response.getOutdata().size() == 0 || response.getOutdata().get(0).getBALANCE() == null
                            || response.getOutdata().get(0).getBALANCE().equals("")) {
                        IntegralHistoryActivity.this
                                .showToast(IntegralHistoryActivity.this.getString(R.string.servernomoredata));
                        IntegralHistoryActivity.this.historyList.setPullLoadEnable(false);
                        return;
                    } else {
                        IntegralHistoryActivity.this.pageno++;
                    }
                    // Appends to the same list the adapter holds; notifyDataSetChanged below
                    // redraws the rows from it.
                    IntegralHistoryActivity.this.outdata.addAll(response.getOutdata());
                    if (response.getOutdata().size() >= pagesize) {
                        IntegralHistoryActivity.this.historyList.setPullLoadEnable(true);
                    }
                    IntegralHistoryActivity.this.adapter.notifyDataSetChanged();
                } else {
                    IntegralHistoryActivity.this.showToast(response.getOutresult());
                }
                // The base handler runs last, on every path that does not return early above.
                super.GetIntegralHisAction(baseBean);
            };
        };
        gUtil = new GlobalRequestUtil(this, requestHandler);
        gUtil.RequestHistoryInfo("ALL", String.valueOf(pageno), String.valueOf(pagesize));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.AIH_backIntegral_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Requests page pageno, which the handler has already moved past the last page that
        // returned data.
        gUtil.RequestHistoryInfo("ALL", String.valueOf(pageno), String.valueOf(pagesize));
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
    }
}
