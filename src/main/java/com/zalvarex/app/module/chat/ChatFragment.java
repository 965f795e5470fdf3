package com.zalvarex.app.module.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.util.NetUtils;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.bean.TramdeGetMessageJsonBean;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.sdk.huanxin.HuanXinIMUtil;
import com.zalvarex.app.data.utils.VistorUtils;
import com.zalvarex.app.framework.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = ChatFragment.class.getSimpleName();
    private Context context;
    private View inflate;
    private ListView list;
    private DabataseDB dbHelper;
    private List<FriendDisPlay> outdata;
    private ChatBaseAadater base;
    private MainActivity mainActivity;
    private LinearLayout noTalking;
    private RelativeLayout headViewLayout;
    private Dialog creatRequestDialog;
    private LinearLayout ll_dialog;
    private TextView tittleText;
    private Button Btn1;
    private Button Btn2;
    private RelativeLayout headView;
    private Handler initUIHandler;
    private TextView headViewTxt;
    private Intent intent;

    public static ChatFragment instance;

    public static ChatFragment newInstance() {
        if (instance == null) {
            instance = new ChatFragment();
            System.out.println("new 一个ChatFragment");
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.information_index, null);
        mainActivity = (MainActivity) getActivity();
        initUIHandler = new Handler();
        context = mainActivity;
        dbHelper = DabataseDB.initDabataseDB(context);

        outdata = new ArrayList<FriendDisPlay>();
        base = new ChatBaseAadater(context, outdata);

        RegisterGetMSgBoradcastReceiver();
        RegisterRefreshListReceiver();
        InitUI();

        new RefreshThread().start();

        return inflate;
    }

    private BroadcastReceiver refreshChatListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("接收到广播刷新列表页面");
            reFreshChatList();
        }
    };

    private BroadcastReceiver receiveMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("zalvaRex.getmsg.broadcast")) {
                TramdeGetMessageJsonBean.Outdata data = (TramdeGetMessageJsonBean.Outdata) intent.getExtras().get("ReceiveData");
                if (data.getRALATION_TYPE().equalsIgnoreCase("PRIVATE") || data.getRALATION_TYPE().equalsIgnoreCase("GROUP")) {
                    reFreshChatList();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        try {
            mainActivity.unregisterReceiver(receiveMsgReceiver);
            mainActivity.unregisterReceiver(refreshChatListReceiver);
        } catch (IllegalArgumentException e) {
            if (e.getMessage().contains("Receiver not registered")) {

            } else {
                throw e;
            }
        }
        dbHelper.close();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        new RefreshThread().start();
        MobclickAgent.onPageStart("ChatFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChatFragment");
    }

    /**
     * 注册刷新会话消息列表的广播
     */
    private void RegisterRefreshListReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zalvaRex.refeshChatlist.broadcast");
        context.registerReceiver(refreshChatListReceiver, intentFilter);
    }

    /**
     * 注册服务获得数据广播
     */
    private void RegisterGetMSgBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zalvaRex.getmsg.broadcast");
        context.registerReceiver(receiveMsgReceiver, intentFilter);
    }

    /**
     * 初始化UI
     */
    private void InitUI() {
        noTalking = (LinearLayout) inflate.findViewById(R.id.II_noTalkingHint_ll);
        noTalking.setVisibility(View.GONE);
        noTalking.setOnClickListener(this);
        initListView();
    }

    /**
     * 初始化list
     */
    private void initListView() {
        list = (ListView) inflate.findViewById(R.id.chat_chat_listView);
        headView = (RelativeLayout) View.inflate(context, R.layout.chat_list_item_nonetwork, null);//头部视图
        headViewTxt = (TextView) headView.findViewById(R.id.CLIN_txt_tv);
        headViewLayout = (RelativeLayout) headView.findViewById(R.id.CLIN_layout);
        headViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConstantValue.isVistor) {
                    VistorUtils.startLogin(mainActivity, mainActivity);
                } else {
                    if (NetUtils.hasNetwork(mainActivity) && (!EMChat.getInstance().isLoggedIn() || !ConstantValue.isLoginHX) && !ConstantValue.isOnProgress) {//判断网络
                        mainActivity.showProgressDialog(getResources().getString(R.string.wait));
                        Log.i("HX", "点击红色登陆环信账号");
                        HuanXinIMUtil huanxinUtil = new HuanXinIMUtil();
                        huanxinUtil.hxLogin(mainActivity);
                        mainActivity.dismissProgressDialog();
                    } else {
                        mainActivity.showToast(getResources().getString(R.string.checkNetworkOrRestart));
                    }
                }
            }
        });
        list.addHeaderView(headView);
    }

    private void optionDialog(final FriendDisPlay friend) {
        Initdialog();
        tittleText.setText(friend.getNickName());
        Btn2.setText(getResources().getString(R.string.del_chatitem));
        if (friend.getIDX().equalsIgnoreCase("ON")) {
            Btn1.setText(getResources().getString(R.string.removeFromTop));
        } else {
            Btn1.setText(getResources().getString(R.string.stickyOnTop));
        }
        Btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetContactsNGroupJsonBean.Outdata outdata = DataBaseUtils.getDBUtils().searchFriendByUserId(dbHelper, friend.getUserId());
                if (outdata != null) {
                    if (friend.getIDX().equalsIgnoreCase("ON")) {
                        outdata.setIDX("OFF");
                        mainActivity.showToast(getResources().getString(R.string.hadRemoveFromTop));
                    } else {
                        outdata.setIDX("ON");
                        mainActivity.showToast(getResources().getString(R.string.hadStickyOnTop));
                    }
                    creatRequestDialog.dismiss();
                    DataBaseUtils.getDBUtils().InsertFriends(dbHelper, outdata);
                } else {
                    ChatGetGroupInfoJsonBean.Outdata groupOutData = DataBaseUtils.getDBUtils().getGroupInfo(dbHelper, friend.getUserId());
                    if (friend.getIDX().equalsIgnoreCase("ON")) {
                        groupOutData.setIDX("OFF");
                        mainActivity.showToast(getResources().getString(R.string.hadRemoveFromTop));
                    } else {
                        groupOutData.setIDX("ON");
                        mainActivity.showToast(getResources().getString(R.string.hadStickyOnTop));
                    }
                    creatRequestDialog.dismiss();
                    DataBaseUtils.getDBUtils().insertData2GroupTable(dbHelper, groupOutData);
                }
                ConstantValue.getChatNowList = false;
                reFreshChatList();
            }
        });
        Btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatRequestDialog.dismiss();
                if (friend.getBeanType() == 0) {
                    DataBaseUtils.getDBUtils().deleGroupChatHistoryByGroupId(dbHelper, friend.getUserId());
                } else {
                    DataBaseUtils.getDBUtils().deleChatHistoryByUserId(dbHelper, friend.getUserId());
                }
                reFreshChatList();
                mainActivity.showToast(getResources().getString(R.string.del_success));
            }
        });
    }

    protected void Initdialog() {
        creatRequestDialog = creatRequestDialog(context, R.layout.trademark_top_dialog);
        ll_dialog = (LinearLayout) creatRequestDialog.findViewById(R.id.TTD_dialogtittle_linearLayout);
        tittleText = (TextView) creatRequestDialog.findViewById(R.id.TTD_tittle_txt);
        Btn1 = (Button) creatRequestDialog.findViewById(R.id.TTD_top_btn);
        Btn2 = (Button) creatRequestDialog.findViewById(R.id.TTD_cancel_btn);
        creatRequestDialog.show();
        creatRequestDialog.setOnKeyListener(new DialogOnKeyListener());
    }

    class DialogOnKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                creatRequestDialog.dismiss();
            }
            return false;
        }
    }

    class key implements android.content.DialogInterface.OnKeyListener {

        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
                dialog.dismiss();

            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                event.getRepeatCount();
            }
            return false;
        }
    }

    /**
     * 初始化data
     */
    private void initdata() {
        list.setAdapter(base);
        /** listview点击事件 */
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position > 0) {
                    int i = position - 1;
                    Intent intent = new Intent(context, ChatServiceActivity.class);
                    intent.putExtra("from", "ChatFragment");
                    intent.putExtra("ChatTargetInfo", (Serializable) outdata.get(i));
                    startActivity(intent);
                    System.out.println("更新聊天记录为已读" + outdata.get(i).getNickName());
                    dbHelper.updateHistoryTable(dbHelper.getWritableDatabase(), outdata.get(i).getUserId());
                    reFreshChatList();
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position > 0) {
                    FriendDisPlay friend = outdata.get(position - 1);
                    optionDialog(friend);
                }
                return true;
            }
        });
    }

    /**
     * 自定义dialog
     */
    public Dialog creatRequestDialog(Context context, int contentView) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(contentView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = (int) (WindowManagerHelper.getDisplayWidth(context) * 0.8); // 宽度
        dialog.getWindow().setAttributes(lp);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 刷新会话列表
     */
    private void reFreshChatList() {
        if (ConstantValue.isVistor || (ConstantValue.isLoginHX && headViewLayout.getVisibility() == View.VISIBLE)) {
            headViewLayout.setVisibility(View.GONE);
        } else if (!ConstantValue.isLoginHX && headViewLayout.getVisibility() == View.GONE) {
            if (NetUtils.hasNetwork(mainActivity)) {
                headViewTxt.setText(getResources().getString(R.string.networkUnavailable));
            } else {
                headViewTxt.setText(getResources().getString(R.string.request_http_error));
            }
            headViewLayout.setVisibility(View.VISIBLE);
        }
        GetNotificationStatusJsonBean.NewsStatus status = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(dbHelper);
        status.setTab3chatHasNew(0);
        try {
            outdata.clear();
            outdata.addAll(DataBaseUtils.getDBUtils().searchFriendsChatNowFromFriendTable(dbHelper));

            for (int i = 0; i < outdata.size(); i++) {
                int noReadCount =
                        dbHelper.searchMessageNotRead(dbHelper.getWritableDatabase(), outdata.get(i).getUserId());
                outdata.get(i).setNoReadMsgCout(noReadCount);
                if (noReadCount > 0) {
                    status.setTab3chatHasNew(status.getTab3chatHasNew() + 1);
                }
            }

            DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, status);
            if (status.getTab3chatHasNew() > 0) {
                MainActivity.instance.mImageViewArray[2] = R.drawable.activity_information_tab_new;
            } else {
                MainActivity.instance.mImageViewArray[2] = R.drawable.activity_information_tab;
            }
            MainActivity.instance.indicator.notifyDataSetChanged();
            base.notifyDataSetChanged();
            if (outdata.size() == 0) {
                noTalking.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            } else {
                noTalking.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == noTalking) {
            mainActivity.ShowSideslipDialog();
        }
    }

    int i = 0;

    private class RefreshThread extends Thread {

        public RefreshThread() {
        }

        @Override
        public void run() {
            initUIHandler.post(new Runnable() {

                @Override
                public void run() {
                    initdata();
                    reFreshChatList();
                }
            });
        }
    }
}
