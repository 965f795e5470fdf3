/*
 * Shows the two-section price comparison for the product chosen in the hosting
 * ComparisonDetailsActivity and routes taps on its rows. When the view is created, an adapter is
 * bound to whatever lists are already present. If no online offers are held, page 1 of them is
 * fetched, and that request's success callback fires the user-offer request; otherwise only user
 * offers are fetched. The user-offer callback rebuilds the adapter with both lists, so fetched
 * online offers appear on screen only once that second response arrives. Row positions map to the
 * lists the same way as in CompareAdpater.
 */
package com.zalvarex.app.module.commodity.scan.fragment.compare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.ComparePriceByID;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.FDBaseFragment;
import com.zalvarex.app.module.commodity.scan.result.parity.ComparisonDetailsActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.PriceDetailsActivity;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;

import java.util.ArrayList;

public class CompareFragment extends FDBaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = CompareFragment.class.getSimpleName();
    /**
     * Backs newInstance: every call after the first returns the same fragment, so lists set
     * through the setters persist across uses.
     */
    private static CompareFragment compareFragment = null;
    private View cinflate;
    private ListView ICheckrecoredList;
    private String accesstoken;
    private ArrayList<ComparePriceByID.ComparePriceByID_data> Comparecust;
    private ArrayList<ComparePriceByID.ComparePriceByID_data> Compareb2c;
    private SelectGoodsInfo selectGoodsInfo;
    private int size;
    private int size2;
    private String pRODUCT_ID;


    private ComparisonDetailsActivity mainActivity;

    public static CompareFragment newInstance() {
        if (compareFragment == null) {
            compareFragment = new CompareFragment();
        }
        return compareFragment;
    }


    /**
     * A list must be set before the view is created to be shown by the first adapter; a non-empty
     * online list set here skips the online request.
     */
    public void setComparecust(ArrayList<ComparePriceByID.ComparePriceByID_data> comparecust) {
        Comparecust = comparecust;
    }

    public void setCompareb2c(ArrayList<ComparePriceByID.ComparePriceByID_data> compareb2c) {
        Compareb2c = compareb2c;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // InitUI must run before InitData, because InitData sets the adapter on the list view that
        // InitUI finds.
        cinflate = inflater.inflate(R.layout.commodity_record_icheck, null);
        InitUI();
        InitData();
        return cinflate;
    }

    private void InitData() {
        // The cast requires the host to be a ComparisonDetailsActivity; the product ID and goods
        // info are read from its fields.
        mainActivity = (ComparisonDetailsActivity) getActivity();
         pRODUCT_ID = mainActivity.PRODUCT_ID;
        selectGoodsInfo = mainActivity.SelectGoodsInfo;
        // A null token from the helper stops here: no adapter is set and nothing is requested.
        accesstoken = GlobalRequestUtil.accesstokenIsNull(getActivity());
        if (accesstoken != null) {
            if (Comparecust == null) {
                Comparecust = new ArrayList<ComparePriceByID.ComparePriceByID_data>();
            }
            if (Compareb2c == null) {
                Compareb2c = new ArrayList<ComparePriceByID.ComparePriceByID_data>();
            }
            Log.i("debug", "数量" + Compareb2c.size());
            CompareAdpater adapter = new CompareAdpater(getActivity(), Comparecust, Compareb2c, selectGoodsInfo);
            ICheckrecoredList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (Compareb2c.size() == 0) {
                RequestData(pRODUCT_ID, "B2C");


            } else {
                RequestCUSTData(pRODUCT_ID, "CUST");

            }

        }

    }

    private void InitUI() {
        ICheckrecoredList = (ListView) cinflate.findViewById(R.id.icheck_record_list);
        ICheckrecoredList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // These caps repeat the adapter's getCount so a clicked position maps to the same row:
        // with 2 online offers, position 3 is the user header and position 4 reads user index 0.
        size = Comparecust.size();
        size2 = Compareb2c.size();
        if (size >= 3) {
            size = 3;
        }
        if (size2 >= 3) {
            size2 = 3;
        }
        if (position == 0 || position == size2 + 1) {
            // section header rows are not clickable

        } else if (position < size2 + 1) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            final ComparePriceByID.ComparePriceByID_data comparePriceByID_data = Compareb2c
                    .get(position - 1);
            String url = comparePriceByID_data.getSITE();
            // A missing or empty site address shows an invalid-link toast instead of opening the
            // page.
            if (url == null || url.equals("")) {
                ((AbsBaseActivity) getActivity()).showToast(getResources().getString(R.string.invalidUrl));
            } else {
                intent.putExtra("URL", url);
                startActivity(intent);
            }
        } else if (position >= size2 + 2) {
            Intent intent = new Intent(getActivity(), PriceDetailsActivity.class);
            final ComparePriceByID.ComparePriceByID_data comparePriceByID_data = Comparecust
                    .get(position - size2 - 2);
            // The cast makes this a parcelable extra, so the data class must implement Parcelable
            // or the cast fails at run time.
            intent.putExtra("comparePriceByID_data", (Parcelable) comparePriceByID_data);
            intent.putExtra("selectGoodsInfo", selectGoodsInfo);
            startActivity(intent);
        }

    }

    private void RequestData(String id, String REQUEST_TYPE) {
        // Always asks the dbservice endpoint for page 1 of the given offer type.
        String jsonRequest = RequestJson.ComparePriceByIDJson(accesstoken, id, REQUEST_TYPE, "1");
        HttpAPI.createAndStartPostStringRequest(getActivity(), "dbservice/", null, jsonRequest, ComparePriceByID.class, new BeseListener(), new BaseErrorListener());
    }

    private void RequestCUSTData(String id, String REQUEST_TYPE) {
        String jsonRequest = RequestJson.ComparePriceByIDJson(accesstoken, id, REQUEST_TYPE, "1");
        HttpAPI.createAndStartPostStringRequest(getActivity(), "dbservice/", null, jsonRequest, ComparePriceByID.class, new CUSTBeseListener(), new BaseErrorListener()

        );
    }

    private class BeseListener implements Response.Listener<ComparePriceByID> {
        @Override
        public void onResponse(ComparePriceByID response) {

            // The user-offer request is sent first, whatever this response holds, so it goes out
            // even when the online request returns no data. A failed online request reaches the
            // error listener instead and sends none.
            RequestCUSTData(pRODUCT_ID, "CUST");
            if (response == null) {
                ToastHelper.showToast(ICheckApplication.getContext().getResources()
                        .getString(R.string.visitException));
            } else {
                if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
                    if (response.getOutdata().size() > 0) {
                        // The field is replaced rather than filled, so the adapter bound earlier
                        // keeps the old list; the new one is shown when the user-offer callback
                        // rebuilds the adapter.
                        Compareb2c = response.getOutdata();
                    }
                }
            }

        }


    }

    private class BaseErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgressDialog();
            RequestError.Error(error);
        }
    }

    private class CUSTBeseListener implements Response.Listener<ComparePriceByID> {
        @Override
        public void onResponse(ComparePriceByID response) {
            dismissProgressDialog();
            if (response == null) {
                ToastHelper.showToast(ICheckApplication.getContext().getResources()
                        .getString(R.string.visitException));
            } else {
                if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
                    if (response.getOutdata().size() > 0) {

                        Comparecust = response.getOutdata();
                    }
                }
                // The adapter is rebuilt for any non-null response, even one that did not report
                // success, so the header texts reflect the current lists.
                CompareAdpater adapter = new CompareAdpater(getActivity(), Comparecust, Compareb2c, selectGoodsInfo);
                ICheckrecoredList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On this request and result code pair, the whole load runs again from the current lists.
        if (requestCode == 206 && resultCode == 306) {

            InitData();

        }
    }



}
