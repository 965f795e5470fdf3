/*
 * Runs the search screen: each edit of the search box triggers a local database search, then a
 * remote brand search. Both write into testOutdata, a list of result sections shared with
 * SearchAdapter. Searcher supplies chat sections from the local database and one brand section,
 * which are merged in an order set by ConstantValue.fragmentPageSelected. SearchThread only posts
 * to the main-thread handler, which sends the brand request. BeseListener then rebuilds every
 * section, using the server's brand list, but only if the box still holds the keyword that was
 * searched. The select button repeats only the local search.
 */
package com.zalvarex.app.data.utils.globalsearch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.BrandSearchJsonBean;
import com.zalvarex.app.common.util.helper.android.widget.ListViewHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框
 */
public class GlobalSearchActivity extends AbsBaseActivity implements View.OnClickListener {
    private ListView seekList ;
    private EditText editSeek;
    private ImageView clean;
    private TextView txt_last;
    private String keyword;
    private SearchAdapter testAdapter;
    /**
     * Each inner list is one section of results. The same object is handed to SearchAdapter in
     * InitData, so it is only cleared and refilled in place, never replaced, and every change is
     * followed by notifyDataSetChanged.
     */
    List<List<SearchBean>> testOutdata;
    private Context context;
    private Button leftbtn_back;
    /**
     * Reset to 1 for every new keyword and sent as the page argument of the remote brand request.
     */
    private int pageno = 1;
    private Button btn_select;
    private RelativeLayout hintLayout;
    /**
     * Created in onCreate on the main thread, so runnables posted by SearchThread touch views and
     * send the request on that thread.
     */
    private Handler initUIHandler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_list1);
        context = this;
        initUIHandler = new Handler();
        // InitUI must come first because InitData needs seekList. The text watcher uses
        // testAdapter from InitData, which is safe because it only fires on later edits.
        InitUI();
        InitData();

    }


    private void InitUI() {
        seekList= (ListView) findViewById(R.id.GSL1_MFlistview);
        // The footer row shows the search status text, loading or no more results. It is added as
        // non-selectable, so taps on it are ignored.
        LinearLayout footView = (LinearLayout) View.inflate(context, R.layout.more_contacts_include_footer,null);
        txt_last = (TextView)footView.findViewById(R.id.MC_last_txt);
        txt_last.setText("");
        seekList.addFooterView(footView,null,false);
        clean= (ImageView) findViewById(R.id.GSL1_search_clean_img);
        leftbtn_back = (Button)findViewById(R.id.GSL1_back_leftbtn);
        btn_select = (Button)findViewById(R.id.TSL_brand_select_btn);
        editSeek = (EditText) findViewById(R.id.GSL1_editText);
        hintLayout=(RelativeLayout)findViewById(R.id.GSL1_hint_relativeLayout);
        hintLayout.setOnClickListener(this);
        leftbtn_back.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        // The clear icon stays hidden until the box holds non-blank text; the watcher toggles it.
        clean.setVisibility(View.INVISIBLE);
        clean.setOnClickListener(this);
        editSeek.addTextChangedListener(new TextWatcher() {
            private boolean isnull = true;


            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every edit. The trimmed text decides the branch: "  ab " searches for "ab",
            // while "   " trims to "" and clears the results instead.
            public void afterTextChanged(Editable s) {
                System.out.println(s.toString());
                keyword = s.toString().trim();
                System.out.println(keyword);
                // A non-zero trimmed length already means s is non-empty, so the isEmpty check
                // never changes the outcome.
                if (keyword.length() > 0 && !TextUtils.isEmpty(s)) {
                    clean.setVisibility(View.VISIBLE);
                    pageno = 1;
                    txt_last.setText(context.getResources().getString(R.string.loading));
                    testAdapter.setKeyWord(keyword);
                    // The local search runs synchronously first, so matches from the database show
                    // before the network answers.
                    searchkeywords(keyword);

                    // A new thread starts for every edit. Each request carries its own keyword, so
                    // older responses are told apart by BeseListener.
                    new SearchThread(keyword).start();

                } else {
                    txt_last.setText("");
                    clean.setVisibility(View.INVISIBLE);
                    testOutdata.clear();
                    testAdapter.notifyDataSetChanged();
                    hintLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void InitData() {
        testOutdata = new ArrayList<List<SearchBean>>();
        testAdapter=new SearchAdapter(context,testOutdata);
        seekList.setAdapter(testAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.GSL1_back_leftbtn:
                finish();
                break;
            case R.id.GSL1_search_clean_img:
                // Emptying the box fires the watcher's else branch, which clears the sections and
                // shows the hint.
                editSeek.setText("");
                break;
            case R.id.TSL_brand_select_btn:
                // Reads the box directly rather than trusting the field. An empty keyword stops
                // with a toast before any search.
                keyword = editSeek.getText().toString().trim();
                if (keyword == null || keyword.equals("")) {
                    showToast(context.getResources().getString(R.string.input_KeyWord));
                    return;
                }
                // searchkeywords is synchronous and no remote request is sent here, so the dialog
                // is dismissed within this same call.
                showProgressDialog(context.getResources().getString(R.string.searching));
                pageno = 1;

                testAdapter.setKeyWord(keyword);
                searchkeywords(keyword);
                dismissProgressDialog();
                break;
            case R.id.GSL1_hint_relativeLayout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the sections, then asks Searcher for chat sections via searchGlobal (a list of
     * sections) and for one brand section via searchBrand. searchGlobal is given the field
     * keyword; both callers set that field to the argument just before calling.
     */
    private void searchkeywords(String searchKeyword) {
        testOutdata.clear();
        Searcher searcher = new Searcher(context, searchKeyword);
        //拿到所有聊天数据
        List<List<SearchBean>> list = searcher.searchGlobal(
                DabataseDB.initDabataseDB(context), keyword);
        //拿到品牌数据
        List<SearchBean> brandList = searcher.searchBrand();
        // Page 1 puts the brand section first. Pages 0, 2 and 3 put the chat sections first and
        // brands last. Any other page value leaves testOutdata empty.
        switch (ConstantValue.fragmentPageSelected) {
            case 0:
                if (list!=null) {
                    testOutdata.addAll(list);
                }
                System.out.println("if(list!=null)"+list);
                // The brand list is added as one section only when it has rows, so no empty brand
                // section is shown.
                if(brandList!=null && brandList.size()>0){
                    testOutdata.add(brandList);
                }
                System.out.println("list2!=null && list2.size() > 0"+brandList);
                break;
            case 1:
                if(brandList!=null && brandList.size()>0){
                    testOutdata.add(brandList);
                }
                if (list!=null) {
                    testOutdata.addAll(list);
                }
                break;
            case 2:
                if (list!=null) {
                    testOutdata.addAll(list);
                }
                if(brandList!=null && brandList.size()>0){
                    testOutdata.add(brandList);
                }
                break;
            case 3:
                if (list!=null) {
                    testOutdata.addAll(list);
                }
                if(brandList!=null && brandList.size()>0){
                    testOutdata.add(brandList);
                }
                break;
            default:
                break;
        }
        // The hint shows only when nothing matched and the keyword is empty. Both callers pass a
        // non-empty keyword, so here it is hidden even when no section matched.
        if (testOutdata.size()==0&&keyword.length()<=0) {
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            hintLayout.setVisibility(View.GONE);
            // The ListView height is recomputed from its rows before the adapter is notified.
            ListViewHelper.setListViewHeightBasedOnChildren(seekList);
        }
        testAdapter.notifyDataSetChanged();
        // During typing the footer goes from loading (watcher), to this text, back to loading when
        // SearchThread's post runs, and ends here again in BeseListener.
        txt_last.setText(context.getResources().getString(R.string.noMoreResult));
    }

    /**
     * 搜索品牌结果监听。
     */
    private class BeseListener implements Response.Listener<BrandSearchJsonBean> {
        /**
         * The keyword this request was sent for, compared later with the live field to detect
         * stale answers.
         */
        private String searchKeyword;

        public BeseListener(String keyword) {
            this.searchKeyword = keyword;
        }

        @Override
        public void onResponse(BrandSearchJsonBean response) {
            // A null response shows a network-error toast and returns early, leaving the footer
            // text and any progress dialog as they were.
            if (response == null) {
                ToastHelper.showToast(ICheckApplication.getContext()
                        .getResources()
                        .getString(R.string.visitException));
                return;
            }
            // The result code is matched case-insensitively. Any other code shows the server's
            // description as a toast.
            if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
                //如果服务器返回数据，且输入框的关键字和搜索关键字一致（避免延迟时显示关键字不一致的结果）
                if (response.getOutdata() != null && response.getOutdata().size() != 0
                        && keyword.equalsIgnoreCase(searchKeyword)) {
                    // Each server brand becomes a SearchBean typed "BRAND", carrying id, photo
                    // URL, name, info and state.
                    List<SearchBean> outdata = new ArrayList<SearchBean>();
                    for (int i = 0; i < response.getOutdata().size(); i++) {
                        SearchBean bean = new SearchBean();
                        bean.setItemId(response.getOutdata().get(i).getBRANDID());
                        bean.setImageUrl(response.getOutdata().get(i).getPHOTOURL());
                        bean.setNickName(response.getOutdata().get(i).getBRAND_NAME());
                        bean.setContect(response.getOutdata().get(i).getBRAND_INFO());
                        bean.setType("BRAND");
                        bean.setState(response.getOutdata().get(i).getSTATE());
                        outdata.add(bean);
                    }
                    // Rebuilds every section: the chat sections are queried from the database
                    // again, and the server brand list takes the place of the local brand section.
                    testOutdata.clear();
                    Searcher searcher = new Searcher(context, searchKeyword);
                    // Same page ordering as searchkeywords: page 1 puts brands first, pages 0, 2
                    // and 3 put them last, and other values leave the list empty.
                    switch (ConstantValue.fragmentPageSelected) {
                        case 0:
                            testOutdata.addAll(searcher.searchGlobal(
                                    DabataseDB.initDabataseDB(context), keyword));
                            if (outdata.size() > 0) {
                                testOutdata.add(outdata);
                            }
                            break;
                        case 1:
                            if (outdata.size() > 0) {
                                testOutdata.add(outdata);
                            }
                            testOutdata.addAll(searcher.searchGlobal(
                                    DabataseDB.initDabataseDB(context), keyword));
                            break;
                        case 2:
                            testOutdata.addAll(searcher.searchGlobal(
                                    DabataseDB.initDabataseDB(context), keyword));
                            if (outdata.size() > 0) {
                                testOutdata.add(outdata);
                            }
                            break;
                        case 3:
                            testOutdata.addAll(searcher.searchGlobal(
                                    DabataseDB.initDabataseDB(context), keyword));
                            if (outdata.size() > 0) {
                                testOutdata.add(outdata);
                            }
                            break;
                        default:
                            break;
                    }
                    if (testOutdata.size() != 0) {
                        hintLayout.setVisibility(View.GONE);
                        ListViewHelper.setListViewHeightBasedOnChildren(seekList);
                    } else {
                        hintLayout.setVisibility(View.VISIBLE);
                    }
                        testAdapter.notifyDataSetChanged();

                }
            } else {
                showToast(response.getOutdesc());
            }
            // Runs after every non-null response, including stale or empty ones and failures. It
            // dismisses the dialog, sets the footer to no more results, and hides the hint,
            // overriding the visibility chosen above.
            dismissProgressDialog();
            txt_last.setText(context.getResources().getString(R.string.noMoreResult));
            hintLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 开启线程显示“加载中...”
     */
    private class SearchThread extends Thread {
        String searchKeyword;

        public SearchThread(String keyword) {
            searchKeyword = keyword;

        }

        public void run() {
            // 发送线程消息
            initUIHandler.post(new Runnable() {
                public void run() {
                    txt_last.setText(context.getResources().getString(R.string.loading));

                    // The request and the listener both use the keyword captured when the thread
                    // was created.
                    RequestUtils.RequestSearchBrand(context, searchKeyword,
                            String.valueOf(pageno), new BeseListener(searchKeyword));
                }
            });
        }
    }
}
