/*
 * Lets the user pick one friend from the locally stored friend table and hands that choice back to
 * the open GiftedCredits screen. On create, InitUi wires the back button, the list and the letter
 * bar. InitData then opens the database, reads the friends, copies each one with a sort letter
 * into list_tmp, sorts that copy with PinyinComparator and shows it through UserFriendAdapter.
 * Tapping a row writes the friend's name, id and photo URL into GiftedCredits.instance, when it
 * exists, and closes this screen.
 */
package com.zalvarex.app.module.integral.gifted;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.util.pinyin.HanziToPinyin;
import com.zalvarex.app.common.util.pinyin.PinyinComparator;
import com.zalvarex.app.common.widget.MyLetterView;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.more.contacts.UserFriendAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectFromContacts extends AbsBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Database helper opened in InitData and closed in onDestroy; it is passed to DataBaseUtils
     * for the friend query.
     */
    private DabataseDB dbHelper;

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
     * still points at this activity, so destroying an older instance never clears a newer one.
     */
    public static SelectFromContacts instance;
    private SelectFromContacts context;

    // 用户列表框
    private List<GetContactsNGroupJsonBean.Outdata> list_users;
    /**
     * Sorted copies of list_users and the list the adapter shows, so row positions from clicks and
     * from the letter bar index into this list, not into list_users.
     */
    private List<GetContactsNGroupJsonBean.Outdata> list_tmp;

    private MyLetterView right_letter;
    private TextView txt_dialog;
    private UserFriendAdapter userAdapter;

    // 排序
    private PinyinComparator pinyinComparator;

    private Button btn_back;

    // 列表框
    private ListView list_friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);
        instance = this;
        context = this;
        // InitUi has to run before InitData, because InitData sets the adapter on list_friends and
        // filledData sorts with pinyinComparator, and InitUi creates both.
        InitUi();
        InitData();
    }

    /**
     * 页面销毁方法
     */
    @Override
    protected void onDestroy() {
        // Closes the helper opened in InitData before the base class finishes tearing the screen
        // down.
        dbHelper.close();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void InitData() {
        dbHelper = DabataseDB.initDabataseDB(context);
        list_tmp = new ArrayList<GetContactsNGroupJsonBean.Outdata>();
        list_users = DataBaseUtils.getDBUtils().searchFriendsFromFriendTable(dbHelper);
        filledData(list_users);
        userAdapter = new UserFriendAdapter(context, list_tmp, "SELECT");
        list_friends.setAdapter(userAdapter);
    }

    /**
     * 填充数据
     */
    private void filledData(final List<GetContactsNGroupJsonBean.Outdata> user) {
        // Cleared first, so that calling this again rebuilds the list instead of appending a
        // second copy of every friend.
        list_tmp.clear();
        final int total = user.size();
        for (int i = 0; i < total; i++) {
            GetContactsNGroupJsonBean.Outdata outdata = user.get(i);
            // Each friend is copied into a new Outdata, so the sort letter and the sorted order
            // apply only to the copies in list_tmp and the rows from the database are left as
            // read.
            final GetContactsNGroupJsonBean.Outdata sortModel = new GetContactsNGroupJsonBean.Outdata();
            sortModel.setUSERID(outdata.getUSERID());
            sortModel.setUSERNO(outdata.getUSERNO());
            sortModel.setUSER_URL(outdata.getUSER_URL());
            sortModel.setNICKNAME(outdata.getNICKNAME());
            sortModel.setSIGN(outdata.getSIGN());
            sortModel.setGROUPID(outdata.getGROUPID());
            sortModel.setGROUPNAME(outdata.getGROUPNAME());
            sortModel.setBEIZHU(outdata.getBEIZHU());
            sortModel.setSHOWNAME(outdata.getSHOWNAME());
            // 汉字转换成拼音
            final String username = sortModel.getSHOWNAME();
            // Sort letter rule: a null or empty show name gets '#'. Otherwise the first character
            // of its pinyin, upper-cased, is used when it is A to Z, and any other character also
            // gets '#'. For example, pinyin "zhang" gives "Z". A non-empty name needs getPinYin to
            // return at least one character, because substring(0, 1) reads it.
            if (username == null || username.equals("")) {
                sortModel.setSortLetters("#");
            } else {
                String pinyin = HanziToPinyin.getPinYin(username);
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
            }
            list_tmp.add(sortModel);
        }
        // 根据a-z进行排序源数据
        Collections.sort(list_tmp, pinyinComparator);
    }

    private void InitUi() {
        pinyinComparator = new PinyinComparator();
        btn_back = (Button) findViewById(R.id.ASC_back_btn);
        btn_back.setOnClickListener(this);
        initListView();
        initRightLetterView();// 初始化右侧的字母索引Bar
    }

    /**
     * 初始化ListView列表框方法
     */
    private void initListView() {
        // 获得ListView对象
        list_friends = (ListView) findViewById(R.id.ASC_listView);
        list_friends.setOnItemClickListener(this);
        // Touching the list hides the soft keyboard; returning false leaves the touch to the
        // list's own scrolling and click handling.
        list_friends.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
    }

    /**
     * 初始化字母索引Bar
     */
    private void initRightLetterView() {
        right_letter = (MyLetterView) findViewById(R.id.ASC_right_letter);
        txt_dialog = (TextView) findViewById(R.id.ASC_index_dialog_txt);
        right_letter.setTextView(txt_dialog);// 根据字母索引Bar触摸后在前面显示哪个字母
        right_letter.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    /**
     * ListView每项的长按点击事件
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
            long id) {
        return false;
    }

    /**
     * ListView每项的单击点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list_tmp, the same list that was given to the adapter.
        String user_id = list_tmp.get(position).getUSERID();
        String user_name = list_tmp.get(position).getSHOWNAME();
        String user_url = list_tmp.get(position).getUSER_URL();
        // GiftedCredits.instance is null when that screen is not alive; the selection is then
        // dropped, but this screen still closes.
        if (GiftedCredits.instance != null) {
            GiftedCredits.instance.codeTwo.setText(user_name);
            GiftedCredits.instance.setUserId(user_id);
            GiftedCredits.instance.setUserIcon(user_url);
        }
        finish();
    }

    // onclick实现
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ASC_back_btn:
                finish();
                break;
        }
    }

    private class LetterListViewListener implements MyLetterView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            // Asks the adapter for the row of the touched letter; -1 means no friend falls under
            // it, so the list stays where it is.
            final int position = userAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                list_friends.setSelection(position);
            }
        }
    }
}
