/*
 * Shows one brand's detail screen, where the user can follow or unfollow the brand, turn its
 * messages on or off, clear the local chat history, open the brand chat, complain, or share the
 * brand as a card. The "FROM" extra decides where the brand data comes from: a BrandListInfo bean
 * for "Chat", a BrandSearch BrandInfo for "BrandSearch" and "MsgChatAdapter", or static fields on
 * ICheckApplication for "ComparisonActivity". onCreate loads the bean, InitUi sets the follow
 * button from the local database, and InitData fills in the text, icon and message switch. Changes
 * go to the server as JSON POSTs to "dbservice/", and the Volley listeners update the local brand
 * table and the buttons after the reply. The static instance and isAcceptMsg, and
 * TrademarkChatServiceActivity's static instance and msgList, are state shared with the chat
 * screen.
 */
package com.zalvarex.app.module.trademark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.BrandSearchJsonBean;
import com.zalvarex.app.common.bean.HistoryMSGJsonBean;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.http.imagecache.AsyncImageLoader;
import com.zalvarex.app.common.support.cropper.util.CheckIconImageDialog;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.VistorUtils;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.ArrayList;

//品牌商详情
public class TrademarkDetails extends AbsBaseActivity implements View.OnClickListener{

    //该界面的button
    private Button btn_back,                  //返回
                   btn_showhistory,           //显示历史消息
                   btn_cleanhistory,          //清空历史消息
                   btn_showmsg,               //显示消息
                   btn_complain,              //投诉
                   btn_recommend,             //推荐
                   btn_acceptmsg,             //接收消息
                   btn_follow;                //关注或不关注
    private TextView brandname,   //品牌名字
                     icheckid,    //品牌ID
                     brandinfo;   //品牌信息
    private LinearLayout ll_isfollow,    //关注时才显示
                         iceckidLayout;  //品牌ID
    /**
     * Created fresh on each icon tap to show the brand image at brandImageurl.
     */
    private CheckIconImageDialog icondialog;
    private ImageView img_acceptmsg,  //接收消息按钮
                      image_icon;     //品牌图标


    /**
     * Set to the newest screen in onCreate and not cleared in onDestroy.
     */
    public static TrademarkDetails instance;
    private Context context;
    /**
     * Holds the "FROM" extra, compared ignoring case. onCreate, InitUi, InitData and onClick each
     * branch on it, so every source-specific path depends on this value.
     */
    private String from;             //消息来源


    private Intent intent;
    private String brandName;
    private String brandInfo;
    /**
     * Taken from the local brand row's CSAICHAID. It stays null when no row exists, and a null
     * value hides the ID row.
     */
    private String brandAiChaID;
    private String brandId;             //品牌id
    private String brandImageurl;
    /**
     * Static, so one value is shared by every instance. onClick flips it before the server call,
     * and AcceptChangeBeseListener stores whatever value it holds when the reply arrives.
     */
    private static boolean isAcceptMsg;  //是否接收消息
    private DabataseDB dbHelper;
    private AsyncImageLoader imageLoader;
    /**
     * Empty except for the "Chat" source, where the bean supplies the helper id and message time.
     */
    private String bruserId,     //小二的id
            msg_time,
            action_ADD;   //关注ADD,取消关注DEL
    /**
     * Non-null only for the "Chat" source. The recommend action prefers it over outdata.
     */
    private BrandListInfoJsonBean.BrandListInfo info; //品牌列表
    /**
     * Filled for the "BrandSearch" and "MsgChatAdapter" sources.
     */
    private BrandSearchJsonBean.BrandInfo outdata;     //品牌搜索出来的服务器数据
    /**
     * Allocated only on the "Chat" path of InitData.
     */
    ArrayList<OutdataResultBean.Outdata> outdata1;
    /**
     * Collects rows from BeseListener_HistoryMSG. It is allocated only on the "Chat" path of
     * InitData.
     */
    private ArrayList<HistoryMSGJsonBean.HistoryMSGInfo> outdata2; //历史消息
    private ArrayList<OutdataResultBean.Outdata> outdata3;


    /**
     * Order matters here. The bean and brandId are read first, then instance, context and dbHelper
     * are set, because InitUi queries dbHelper with outdata and InitData then renders the rest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trademark_details);

        // The handled sources are "Chat", "BrandSearch" and "MsgChatAdapter" here, plus
        // "ComparisonActivity" in InitData.
        from = getIntent().getExtras().get("FROM").toString();
        if (from.equalsIgnoreCase("Chat")){
            // The "Chat" source passes a BrandListInfo under the "BrandInfo" extra.
            info= (BrandListInfoJsonBean.BrandListInfo) getIntent().getExtras().get("BrandInfo");
            brandId=info.getBRANDID();
            if(info==null){
                info=new BrandListInfoJsonBean.BrandListInfo();
            }
        }else if(from!=null &&from.equalsIgnoreCase("BrandSearch")){
            // Search results and the chat adapter both pass a BrandSearch BrandInfo under the
            // "outdata" extra.
            outdata= (BrandSearchJsonBean.BrandInfo) getIntent().getExtras().get("outdata");
            brandId=outdata.getBRANDID();
            if(outdata==null){
                outdata=new BrandSearchJsonBean.BrandInfo();
            }
        }else if(from!=null &&from.equalsIgnoreCase("MsgChatAdapter")){
            outdata= (BrandSearchJsonBean.BrandInfo) getIntent().getExtras().get("outdata");
            brandId=outdata.getBRANDID();
            if(outdata==null){
                outdata=new BrandSearchJsonBean.BrandInfo();
            }
        }

        //初始化
        instance=this;
        context=this;
        // This helper serves every database lookup on the screen and is closed in onDestroy.
        // InitData fetches it again and overwrites this field.
        dbHelper= DabataseDB.initDabataseDB(this);

        //初始化控件
        InitUi();
        //初始化
        InitData();
    }

    /**
     * Finds the views and wires the click listeners. The follow state is set here only for the
     * "BrandSearch" and "MsgChatAdapter" sources, so the other sources keep the layout's default
     * button.
     */
    private void InitUi(){
        //找控件
        btn_showhistory= (Button) findViewById(R.id.TD_showHistory_btn);
        btn_cleanhistory= (Button) findViewById(R.id.TD_cleanHistory_btn);
        btn_acceptmsg= (Button) findViewById(R.id.TD_acceptMsg_btn);
        btn_showmsg= (Button) findViewById(R.id.TD_showMsg_btn);
        btn_complain= (Button) findViewById(R.id.TD_complain_btn);
        btn_recommend= (Button) findViewById(R.id.TD_recommend_btn);
        btn_follow= (Button) findViewById(R.id.TD_followOrNot_btn);
        ll_isfollow= (LinearLayout) findViewById(R.id.TD_isfollow_linelayout);
        img_acceptmsg= (ImageView) findViewById(R.id.TD_acceptMsg_imgv);
        btn_back= (Button) findViewById(R.id.TD_back_btn);
        image_icon=(ImageView) findViewById(R.id.TD_icon_RCimgv);
        brandname=(TextView) findViewById(R.id.TD_brandname_tv);
        icheckid=(TextView) findViewById(R.id.TD_id_tv);
        iceckidLayout=(LinearLayout) findViewById(R.id.TD_id_linearlayout);
        brandinfo=(TextView) findViewById(R.id.TD_intro_content_tv);


        //设置监听
        image_icon.setOnClickListener(this);
        btn_showhistory.setOnClickListener(this);
        btn_cleanhistory.setOnClickListener(this);
        btn_acceptmsg.setOnClickListener(this);
        btn_showmsg.setOnClickListener(this);
        btn_complain.setOnClickListener(this);
        btn_recommend.setOnClickListener(this);

        //判断品牌是否已在数据库中且已关注,如果是则为取消关注
        if((from!=null &&from.equalsIgnoreCase("BrandSearch")) || from.equalsIgnoreCase("MsgChatAdapter")){
            // A brand counts as followed only when its row exists and IsFocus is "Y" ignoring
            // case. A missing row or any other value shows the blue follow button.
            if(dbHelper.searchBrandIdisExist(dbHelper.getWritableDatabase(), outdata.getBRANDID())){
                BrandListInfoJsonBean.BrandListInfo infodata = DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(dbHelper, outdata.getBRANDID());
                if(infodata.getIsFocus().equalsIgnoreCase("Y")){
                    ll_isfollow.setVisibility(View.VISIBLE);
                    btn_follow.setText("取消关注");
                    btn_follow.setBackgroundResource(R.drawable.bg_btn_red);
                }else {
                    ll_isfollow.setVisibility(View.GONE);
                    btn_follow.setText("关注");
                    btn_follow.setBackgroundResource(R.drawable.bg_btn_blue);
                }
            }else {
                ll_isfollow.setVisibility(View.GONE);
                btn_follow.setText("关注");
                btn_follow.setBackgroundResource(R.drawable.bg_btn_blue);
            }
        }

        // These two listeners are attached after the follow state is applied.
        btn_follow.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }
    /**
     * Reads the extras again and copies the brand fields for the current source into brandId,
     * brandName, brandInfo and brandImageurl. It also sets the message switch, then calls
     * initBrandBaseInfo to render them.
     */
    private void InitData(){
        //得到数据库
        from=getIntent().getExtras().get("FROM").toString();
        dbHelper=DabataseDB.initDabataseDB(this);
        //服务器信息
        if((from!=null &&from.equalsIgnoreCase("BrandSearch")) || from.equalsIgnoreCase("MsgChatAdapter")){
            outdata= (BrandSearchJsonBean.BrandInfo) getIntent().getExtras().get("outdata");
            // A missing bean is replaced with an empty one so the getters below have an object to
            // read.
            if(outdata==null){
                outdata=new BrandSearchJsonBean.BrandInfo();
            }
            brandId=outdata.getBRANDID();
            brandName=outdata.getBRAND_NAME();
            brandInfo=outdata.getBRAND_INFO();
            brandImageurl=outdata.getPHOTOURL();

            // These sources know no helper id or message time, so later requests send empty
            // strings.
            bruserId="";
            msg_time="";
            action_ADD="";
            //检查消息状态
            checkMsgOn_Off();
        }else if(from!=null && from.equalsIgnoreCase("Chat")){
            info= (BrandListInfoJsonBean.BrandListInfo) getIntent().getExtras().get("BrandInfo");
            if(info==null){
                info=new BrandListInfoJsonBean.BrandListInfo();
            }
            brandId=info.getBRANDID();
            brandName=info.getBRAND_NAME();
            brandInfo=info.getBRAND_INFO();
            brandImageurl=info.getPHOTOURL();

            // The "Chat" bean carries the helper id and the last message time.
            bruserId=info.getBRUSERID();
            msg_time=info.getMSG_TIME();
            action_ADD="";

            outdata1 = new ArrayList<OutdataResultBean.Outdata>();
            //消息历史
            outdata2= new ArrayList<HistoryMSGJsonBean.HistoryMSGInfo>();
            outdata3 = new ArrayList<OutdataResultBean.Outdata>();


            //初始化消息开关状态
            String onOrOff = info.getON_OFF();
            if(onOrOff.equalsIgnoreCase("ON")){
                isAcceptMsg=true;
                img_acceptmsg.setImageResource(R.drawable.switch_on);
            }else if(onOrOff.equalsIgnoreCase("OFF")){
                isAcceptMsg=false;
                img_acceptmsg.setImageResource(R.drawable.switch_off);
            }

            // The CSAICHAID is looked up in the local brand row.
            brandAiChaID=DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(dbHelper, brandId).getCSAICHAID();
        }else if(from!=null &&from.equalsIgnoreCase("ComparisonActivity")){//其他界面
            // This source passes no bean. The brand is read from static fields on
            // ICheckApplication, which are logged first.
            Log.i("xxx","===appId"+ICheckApplication.currentChatIDMore+"-appName-"+ICheckApplication.currentChatGroupName
                                      +"-appInfo-"+ICheckApplication.currentBrandInfo+"-appHead-"+ICheckApplication.currentChatAvatar);
            brandId=ICheckApplication.currentChatIDMore;
            brandName=ICheckApplication.currentChatGroupName;
            brandInfo=ICheckApplication.currentBrandInfo;
            brandImageurl=ICheckApplication.currentChatAvatar;

            bruserId="";
            msg_time="";
            action_ADD="";
            //检查消息状态
            checkMsgOn_Off();

        }
        //初始化品牌信息
        initBrandBaseInfo();
    }


    //检查是否接受消息
    private void checkMsgOn_Off(){
        //获取当前品牌的 数据库对象
        BrandListInfoJsonBean.BrandListInfo BrandSomething = DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(dbHelper, brandId);
        //如果没有该品牌对应数据库数据，默认接受 消息
        if(BrandSomething==null){
            // With no local row the brand defaults to receiving messages.
            this.isAcceptMsg=true;
            img_acceptmsg.setImageResource(R.drawable.switch_on);
        }else {           //如果数据库存在该品牌数据，设置成 数据库中对应的消息接受开关状态

            // Only "ON", ignoring case, turns the switch on; any other stored value shows it off.
            if(BrandSomething.getON_OFF().equalsIgnoreCase("ON")){
                this.isAcceptMsg=true;
                img_acceptmsg.setImageResource(R.drawable.switch_on);
            }else {
                this.isAcceptMsg=false;
                img_acceptmsg.setImageResource(R.drawable.switch_off);
            }

            //获取 当前品牌商 的CSAICHAID
            brandAiChaID=BrandSomething.getCSAICHAID();
        }
    }
    @Override
    protected void onResume() {
       // Runs before super.onResume on every resume, including the first one after onCreate. So
       // the local row, or the default on when there is no row, overrides the "Chat" bean's ON_OFF
       // set in InitData.
       checkMsgOn_Off();
        super.onResume();
    }
    //初始化品牌信息
    private void initBrandBaseInfo(){
        // A null field leaves the layout's text in place.
        if(brandName!=null){
            brandname.setText(brandName);
        }
        if(brandAiChaID!=null){
            iceckidLayout.setVisibility(View.VISIBLE);
            icheckid.setText(brandAiChaID);
        }else {
            iceckidLayout.setVisibility(View.GONE);
        }
        // Only when the button no longer reads the follow label, meaning InitUi found the brand
        // followed, is it hidden for this one fixed brand ID.
        if(brandId!=null && !btn_follow.getText().equals("关注")){
            if(brandId.equals("720a1cbd-21c3-11e4-97c9-02004c4f4f50")){
                btn_follow.setVisibility(View.GONE);
            }
        }

        //隐藏品牌编码
        iceckidLayout.setVisibility(View.GONE);


       if(brandInfo!=null){
           brandinfo.setText(brandInfo);
       }
        // The loader instance is fetched, but the icon itself is loaded through FileSystemManager.
        imageLoader= AsyncImageLoader.getInstance();
        FileSystemManager.getInstance().zalvarexImageLoader(brandImageurl,image_icon);
    }

    //请求清空历史消息
    private void RequestData_CleanHistoryMSG(String bruserId,String brandId){
        // accesstokenIsNull yields the token or null, and a null result means no request is sent.
        String accesstoken = GlobalRequestUtil.accesstokenIsNull(context);
        if(accesstoken!=null){

            String UserCleanHis= RequestJson.CleanHistoryMSGJson(accesstoken,bruserId,brandId);

            HttpAPI.createAndStartPostStringRequest(this, "dbservice/", null, UserCleanHis, OutdataResultBean.class, new BeseListener_CleanHistoryMSG(), new BaseErrorListener());
        }
    }

    //请求历史消息
    private void RequestData_HistoryMSG(String bruserId,String brandId,String msg_time){
        String accesstoken = GlobalRequestUtil.accesstokenIsNull(context);
        if(accesstoken!=null){
            // Asks for the first page, with up to 20 rows.
            String PagNum="1";
            String PagRow="20";
            String UserHisCHa= RequestJson.HistoryMSGJson(accesstoken,bruserId,brandId,msg_time,PagNum,PagRow);
            HttpAPI.createAndStartPostStringRequest(this, "dbservice/", null, UserHisCHa, HistoryMSGJsonBean.class, new BeseListener_HistoryMSG(), new BaseErrorListener());
        }
    }

    //请求关注或取消关注
    private void RequestData_BrandAttention(String bruserId,String brandId,String action_ADD){

        String accesstoken = GlobalRequestUtil.accesstokenIsNull(context);
        if(accesstoken!=null){
            // Only the follow request shows the progress dialog, although every listener dismisses
            // it.
            showProgressDialog("正在加载...");
            String getmes = RequestJson.BrandAttentionJson(accesstoken,bruserId,brandId,action_ADD);//请求 数据
            // The action is handed to the listener so the reply handler knows whether a follow or
            // an unfollow was sent.
            HttpAPI.createAndStartPostStringRequest(this, "dbservice/", null, getmes, OutdataResultBean.class, new BeseListener_BrandAttention(action_ADD), new BaseErrorListener());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.TD_back_btn:         //返回
                finish();
                break;
            case R.id.TD_icon_RCimgv:      //品牌商图标
                icondialog=new CheckIconImageDialog(TrademarkDetails.this,R.style.CheckIconImage,brandImageurl);
                icondialog.show();
                break;
            case R.id.TD_showHistory_btn:  //显示历史消息
                showToast("该功能还在完善中...");
                break;
            case R.id.TD_cleanHistory_btn: //清空历史消息
                // Deletes only the local chat rows for this brand; no server request is made here.
                DataBaseUtils.getDBUtils().deleChatHistoryByBrandId(dbHelper,brandId);
               //清除显示在界面上的所有消息
                if(TrademarkChatServiceActivity.instance!=null && TrademarkChatServiceActivity.msgList!=null){
                    TrademarkChatServiceActivity.msgList.clear();
                }
                showToast("历史记录已清除。");

                break;
            case R.id.TD_acceptMsg_btn:   //接收消息，更改开关时，同时更改本地的数据库品牌实体类中的消息开关
                // A visitor gets a login prompt instead of the action; the other protected buttons
                // below do the same.
                if(ConstantValue.isVistor){
                    VistorUtils.startLogin(context,this);
                    return;
                }
                // The switch and toast change at once, before the server answers. For the
                // "ComparisonActivity" source no request is sent, so only the static flag and the
                // image change.
                if(isAcceptMsg){
                    isAcceptMsg=false;
                    img_acceptmsg.setImageResource(R.drawable.switch_off);
                    showToast("已关闭");

                    if((from!=null &&from.equalsIgnoreCase("BrandSearch")) || from.equalsIgnoreCase("MsgChatAdapter")){
                        // outdata's BRANDID equals brandId, which InitData set from the same bean.
                        RequestAcceptChange(bruserId,outdata.getBRANDID(),"OFF");
                    }else if(from!=null && from.equalsIgnoreCase("Chat")) {

                        //请求服务器，接收消息的状态---成功后会 更新 本地数据库中该品牌信息
                        RequestAcceptChange(bruserId,brandId,"OFF");
                    }
                }else {
                    isAcceptMsg=true;
                    img_acceptmsg.setImageResource(R.drawable.switch_on);
                    showToast("已打开");

                    if((from!=null &&from.equalsIgnoreCase("BrandSearch")) || from.equalsIgnoreCase("MsgChatAdapter")){
                       // 请求服务器，接收消息的状态---成功后会 更新 本地数据库中该品牌信息
                        RequestAcceptChange(bruserId,outdata.getBRANDID(),"ON");
                    }else if(from!=null && from.equalsIgnoreCase("Chat")){
                        //请求服务器，接收消息的状态---成功后会 更新 本地数据库中该品牌信息
                        RequestAcceptChange(bruserId,brandId,"ON");
                    }
                }
                break;
            case R.id.TD_showMsg_btn:     //显示消息
                // The chat screen receives the local brand row and "from" set to
                // "TrademarkDetails", and this screen then finishes.
                BrandListInfoJsonBean.BrandListInfo brandInfo = DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(DabataseDB.initDabataseDB(context), brandId);
                intent=new Intent(TrademarkDetails.this,TrademarkChatServiceActivity.class);
                intent.putExtra("from","TrademarkDetails");     //启动聊天界面的类型
                intent.putExtra("BrandInfo",brandInfo);                      //传递一个 brandInfo  对象
                startActivity(intent);
                finish();

                break;
            case R.id.TD_complain_btn:    //投诉
                if(ConstantValue.isVistor){
                    VistorUtils.startLogin(context,this);
                    return;
                }
                // The complaint screen receives the local brand row, not the bean from the intent.
                BrandListInfoJsonBean.BrandListInfo brandBean = DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(dbHelper, brandId);
                intent=new Intent(this,TrademarkComplainReason.class);
                intent.putExtra("BrandInfo",brandBean);
                startActivity(intent);
                break;
            case R.id.TD_recommend_btn:   //推荐
                if(ConstantValue.isVistor){
                    VistorUtils.startLogin(context,this);
                    return;
                }
                intent=new Intent(this, ShareToFriendActivity.class);
                // Builds a card string such as "#brand#b1#Tea#<photo>#<info>#Y" for id "b1" and
                // name "Tea". It stays "" when neither bean is set, which is the
                // "ComparisonActivity" case.
                String value="";
                if(info!=null){
                    value="#brand#"+info.getBRANDID()+"#"+info.getBRAND_NAME()+"#"+info.getPHOTOURL()+"#"+info.getBRAND_INFO()+"#Y";
                }else if(outdata!=null){
                    value="#brand#"+outdata.getBRANDID()+"#"+outdata.getBRAND_NAME()+"#"+outdata.getPHOTOURL()+"#"+outdata.getBRAND_INFO()+"#Y";
                }
                String action = "sendCardToFriend";
                intent.putExtra("action", action);
                // The extra's key is the action string itself.
                intent.putExtra(action, value);
                startActivity(intent);
                break;
            case R.id.TD_followOrNot_btn: //关注或不关注
                if(ConstantValue.isVistor){
                    VistorUtils.startLogin(context,this);
                    return;
                }
                // A visible layout means the brand is followed, so "DEL" is sent. For the "Chat"
                // source the chat screen is finished right away, without waiting for the reply.
                if(ll_isfollow.getVisibility()==View.VISIBLE){
                    //慎用
                    action_ADD="DEL";
                    RequestData_BrandAttention(bruserId,brandId,action_ADD);
                    if(from!=null && from.equalsIgnoreCase("Chat")){
                        TrademarkChatServiceActivity.instance.finish();
                    }

                }else {
                    action_ADD="ADD";
                    RequestData_BrandAttention(bruserId,brandId,action_ADD);
                }
                break;
        }
    }




//请求更改消息接收开关
    private void RequestAcceptChange(String brandHelperID,String brandID,String switcherYN){
        // switcherYN carries "ON" or "OFF"; without a token nothing is sent.
        String accesstoken = GlobalRequestUtil.accesstokenIsNull(context);
        if(accesstoken!=null){

            String datastringJson = RequestJson.TrademarkAcceptMSGJson(accesstoken,brandHelperID,brandID,switcherYN);

            // The reply is handled by AcceptChangeBeseListener, which writes the switch state into
            // the local brand row.
            HttpAPI.createAndStartPostStringRequest(this, "dbservice/", null, datastringJson, OutdataResultBean.class, new AcceptChangeBeseListener(), new BaseErrorListener());
        }
    }

    /*
        监听
     */
    private class BaseErrorListener implements Response.ErrorListener {

        /**
         * Shared by every request on this screen. It closes the progress dialog and passes the
         * error to RequestError.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgressDialog();
            RequestError.Error(error);

        }
    }
    //关注或取消关注
    private class BeseListener_BrandAttention implements Response.Listener<OutdataResultBean>{

        /**
         * Captured when the request is made, so a later change to the activity's action_ADD does
         * not affect this reply.
         */
        String action_ADD;

        public BeseListener_BrandAttention(String str){
            this.action_ADD=str;
        }

        @Override
        public void onResponse(OutdataResultBean response) {
            // Checks run in this order: a null reply shows visitException, a non-SUCCESS result
            // shows outdesc, and empty outdata or a null RESULT shows data_error. Then "err" shows
            // a failure toast and "ok" applies the change, while any other RESULT does nothing.
            dismissProgressDialog();
            if(response==null){
                ToastHelper.showToast(getResources().getString(R.string.visitException));
                return;
            }
            if(response.getOutresult().equalsIgnoreCase("SUCCESS")){

                if(response.getOutdata()==null||response.getOutdata().size()==0){
                    showToast(getString(R.string.data_error));
                }else {
                    if(response.getOutdata().get(0).getRESULT()==null){
                        showToast(getString(R.string.data_error));
                    }else {
                        if(response.getOutdata().get(0).getRESULT().equalsIgnoreCase("err")){
                            showToast("设置失败");
                        }else if(response.getOutdata().get(0).getRESULT().equalsIgnoreCase("ok")){


                            // Unfollowing deletes the local brand row and empties the chat list.
                            // It then turns the button back into the blue follow button and hides
                            // ll_isfollow.
                            if(action_ADD.equalsIgnoreCase("DEL")){
                                //清除数据库品牌列表数据
                                DataBaseUtils.getDBUtils().deleBrandByBrandId(dbHelper,brandId);
                                showToast("取消关注成功");
                                //清除显示在界面上的所有消息
                                if(TrademarkChatServiceActivity.instance!=null && TrademarkChatServiceActivity.msgList!=null){
                                    TrademarkChatServiceActivity.msgList.clear();
                                }
                                 ll_isfollow.setVisibility(View.GONE);
                                btn_follow.setText("关注");
                                btn_follow.setBackgroundResource(R.drawable.bg_btn_blue);
                            }else {
                                //更新品牌列表
                                RequestUtils.RequestBrandList((AbsBaseActivity)context,"1",dbHelper);
                                showToast("关注成功");
                                ll_isfollow.setVisibility(View.VISIBLE);
                                btn_follow.setText("取消关注");
                                btn_follow.setBackgroundResource(R.drawable.bg_btn_red);
                            }
                        }
                    }
                }
            }else {
                showToast(response.getOutdesc());
            }
        }
    }
    //清空历史消息
    private class BeseListener_CleanHistoryMSG implements Response.Listener<OutdataResultBean>{

        /**
         * Uses the same reply checks as the follow listener, but only shows toasts.
         */
        @Override
        public void onResponse(OutdataResultBean response) {
            dismissProgressDialog();
            if(response==null){
                ToastHelper.showToast(getResources().getString(R.string.visitException));
                return;
            }
            if(response.getOutresult().equalsIgnoreCase("SUCCESS")){

                if(response.getOutdata()==null||response.getOutdata().size()==0){
                    showToast(getString(R.string.data_error));
                }else {
                    if(response.getOutdata().get(0).getRESULT()==null){
                        showToast(getString(R.string.data_error));
                    }else {
                        if(response.getOutdata().get(0).getRESULT().equalsIgnoreCase("err")){
                            showToast("服务器清空历史消息设置失败");
                        }else if(response.getOutdata().get(0).getRESULT().equalsIgnoreCase("ok")){
                            showToast("服务器已清空历史消息");
                        }
                    }
                }
            }else {
                showToast(response.getOutdesc());
            }
        }
    }
    //历史消息
    private class BeseListener_HistoryMSG implements Response.Listener<HistoryMSGJsonBean>{

        /**
         * Rows are appended to outdata2 without clearing it first, so repeated replies accumulate.
         */
        @Override
        public void onResponse(HistoryMSGJsonBean response) {
            dismissProgressDialog();
             if(response==null){
                ToastHelper.showToast(getResources().getString(R.string.visitException));
                return;
            }
            if(response.getOutresult().equalsIgnoreCase("SUCCESS")) {
                if (response.getOutdata() == null || response.getOutdata().size() == 0) {
                    showToast(getString(R.string.servernodata));
                } else {
                    showToast("服务器已提供历史消息");
                  outdata2.addAll(response.getOutdata());
                }
            }else {
                showToast(response.getOutdesc());
            }
        }
    }

    private class AcceptChangeBeseListener implements Response.Listener<OutdataResultBean>{
        /**
         * RESULT is not checked here. Any non-empty outdata on SUCCESS writes the current
         * isAcceptMsg into the local row, and with no row nothing is stored. The switch image was
         * already flipped in onClick and stays as it is whatever the answer.
         */
        @Override
        public void onResponse(OutdataResultBean response) {
            dismissProgressDialog();
            if(response==null){
                ToastHelper.showToast(getResources().getString(R.string.visitException));
                return;
            }
            if(response.getOutresult().equalsIgnoreCase("SUCCESS")){

                if(response.getOutdata()==null||response.getOutdata().size()==0){
                    showToast(getString(R.string.data_error));
                }else {
                    //更新数据库
                    BrandListInfoJsonBean.BrandListInfo newONOff = DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(dbHelper, brandId);
                    if (newONOff != null) {
                        if (isAcceptMsg){
                            newONOff.setON_OFF("ON");
                        } else {
                            newONOff.setON_OFF("OFF");
                        }
                        DataBaseUtils.getDBUtils().updataBrandList(dbHelper,newONOff);
                    }
                }
            }else {
                showToast(response.getOutdesc());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes this screen before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        // The key is still passed to the default handling after finish.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {

        // Closes the database helper kept in dbHelper before the activity is torn down.
        dbHelper.close();
        super.onDestroy();
    }

}
