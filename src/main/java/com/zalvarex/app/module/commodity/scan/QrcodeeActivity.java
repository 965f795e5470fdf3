/*
 * Runs a scanning screen that shows a back-camera preview, turns each decoded code into a server
 * lookup, and opens the activity that matches the reply. Decoded text enters through the public
 * handleDecode overloads; decodeLocalPicture also calls one of them after decoding a gallery image
 * with ZXing. Classification sets the shared fields ScanUrl and BARCODE_TYPE, and the replies
 * handled in RequestDataScanHandler and requestHandler read them back. The response field keeps
 * the last lookup result for the dialog buttons, and creatRequestDialog and tvLoad point at
 * whichever dialog was built last. Camera work runs between onResume→start and onPause→stop, and
 * the code calls onPause itself to halt scanning once it has a result.
 */
package com.zalvarex.app.module.commodity.scan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalvarex.app.PlayMusic;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.ContactServerBean;
import com.zalvarex.app.common.bean.GetScanAddFriendsInfoBean;
import com.zalvarex.app.common.bean.IntegralHistoryJsonBean;
import com.zalvarex.app.common.bean.RulesJsonBean;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.support.scan.CaptureActivityHandler;
import com.zalvarex.app.common.support.scan.DecodeFormatManager;
import com.zalvarex.app.common.support.scan.ScanUtils;
import com.zalvarex.app.common.support.scan.ViewFinder;
import com.zalvarex.app.common.support.scan.ViewFinderView;
import com.zalvarex.app.common.support.scan.camera.CameraConfig;
import com.zalvarex.app.common.support.scan.camera.CameraManager;
import com.zalvarex.app.common.support.scan.camera.ScanCameraConfig;
import com.zalvarex.app.common.util.LocationHelper;
import com.zalvarex.app.common.util.helper.android.image.ImageUtil;
import com.zalvarex.app.common.util.helper.android.location.BDLocationUtils;
import com.zalvarex.app.common.util.helper.android.net.ConnectivityManagerHelper;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.controller.commodityrequest.CommodityRequestUtil;
import com.zalvarex.app.data.controller.commodityrequest.responsebean.CreateGoods;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.sdk.juhe.JuheBarCodeUtil;
import com.zalvarex.app.data.utils.Broadcasts;
import com.zalvarex.app.data.utils.ZalvarexQrcodeHelper;
import com.zalvarex.app.data.utils.SimpleDialog;
import com.zalvarex.app.data.utils.VistorUtils;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.history.HistoryActivity;
import com.zalvarex.app.module.commodity.scan.result.authenticity.ScanCommodityActivity;
import com.zalvarex.app.module.commodity.scan.result.authenticity.ScanResultActivity;
import com.zalvarex.app.module.commodity.scan.result.authenticity.WithdrawCodeActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.ComparisonActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.ComparisonDetailsActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.PriceImportActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.ScanRegisterActivity;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;
import com.zalvarex.app.module.integral.returns.IntegralReturnActivity;
import com.zalvarex.app.module.integral.returns.IntegralReturnItems;
import com.zalvarex.app.module.more.addfriends.MoreDetailSayHello;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.sourceforge.zbar.Symbol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own SurfaceHolder callback, so camera start-up waits for the preview surface, and as
 * the click listener for the toolbar buttons and for the dialog buttons wired with this.
 */
public class QrcodeeActivity extends AbsBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /* 扫描 */
    private SurfaceHolder surfaceHolder; // 处理预览线程
    private SurfaceView previewSurface;// 预览界面
    private ViewFinderView framingView; // 自定义界面,用于画框,画线移动,调整横线两边灰色调整
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. start() reads it to decide whether
     * the camera can open at once or must wait for surfaceCreated, and stop() reads it to decide
     * whether to remove the surface callback.
     */
    private boolean hasSurface = false; // 判断预览是否开启
    /**
     * Created lazily in initCamera and set to null in stop(), so every resume that reaches
     * initCamera builds a fresh CaptureActivityHandler.
     */
    private CaptureActivityHandler handler; // 捕捉管理
    private ViewFinder viewFinder;// 对焦
    private RelativeLayout appoframe;// 扫描框

    /* 引擎 */
    private CameraManager cameraManager;
    private CameraConfig cameraConfig; // 相机配置

    /* 头部 */
    private RelativeLayout contentView; // 上面的相对布局

    /* UI */
    private Button lightN, ONE_D_SCAN, TWO_D_SCAN, localimage, erwercanBtn, offN, tiaoScan; // 灯光,一维扫描,二维扫描,erwercanBtn=IcheckApp二维码历史，offN=IcheckApp关闭闪光灯
    private RelativeLayout bottomRelative;
    private LinearLayout bottomLinear;
    private LinearLayout hint;// 条形码右下角为提示信息
    private TextView hintWhiel;
    private TextView tvLoad;
    private Button dialogYes, dialogdismiss, dialogAffirm, dialogDeny, dialogContact, setIntegral;
    /**
     * The what code for the message that carries the product lookup JSON. RequestDataScanHandler
     * matches it as case 0, beside the literal codes 1, 3, 4 and 6.
     */
    private final int BARCODE_SUCCESS = 0;

    /* 数据 */
    private Dialog creatRequestDialog;
    /**
     * Holds the activity itself. It is set in onCreate after dbHelper but before InitFilter,
     * InitUI and InitData, which all read it.
     */
    private Context mContext;
    /**
     * Receives the replies to the create-goods, add-friend and error requests. It is built in
     * InitData, so handleDecode must not run before onCreate has finished.
     */
    private Handler requestHandler;
    /**
     * Built in InitData. It is handed to RequestDataScan and JuheBarCodeUtil so that their replies
     * come back on the main thread.
     */
    private RequestDataScanHandler uihandler;
    /**
     * ScanUrl is the scanned text in lower case, set in handleDecode and re-sent to
     * ScanRegisterActivity or the barcode lookup later. BARCODE_TYPE is the category chosen from
     * the rules (for example "1d", "2d", "c2d", "x2d", "o2d" or "fi2d"). copy_text is the text
     * that the copy button places on the clipboard.
     */
    private String ScanUrl, BARCODE_TYPE, copy_text;
    // 数据库
    private DabataseDB dbHelper;

    /**
     * One intent field is reused by most navigation paths. Each path overwrites it before use, so
     * no value is meant to survive from one step to the next.
     */
    private Intent intent;
    /**
     * Read from the Scan_TYPE extra with 2 as the default. The mode buttons can change it later,
     * and it picks the title, the visible buttons, and the request shape in handleDecode.
     */
    private int scanType;

    /**
     * The request code for the gallery pick started in onClick. onActivityResult matches it with
     * the value 1.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Kept so the request-code-3 branch of onActivityResult can fall back to decoding the original
     * picture when the crop returns no data.
     */
    private Uri selectedImage;
    // 标记二维码扫描状态
    private boolean isBACK = false;

    // 服务器传来的包含品牌ID的json数据
    private SelectGoodsInfo response;
    // 品牌名称
    private String requstBrandName;
    // 品牌头像URL
    private String requstBrandHead;
    // 品牌宣传语
    private String brandInfo;

    /**
     * brandId, name and headUrl are filled by contactServerListener or ContactServerBaseListener
     * before a chat screen opens. When the server leaves the avatar empty, headUrl keeps its
     * earlier value.
     */
    private String brandId;
    private String name;
    private String headUrl;

    /**
     * Set only in ContactServerBaseListener. contactServerListener also passes it to the chat
     * screen on the cached-brand path, where it may still be null if no server reply arrived
     * first.
     */
    private ContactServerBean.ContactServerInfo ContactServerInfo;

    /**
     * The first item of a successful add-friend reply, passed on to MoreDetailSayHello.
     */
    private GetScanAddFriendsInfoBean.ScanAddInfo ScanFriendsInfo;

    static {
        // 加载iconv.so
        System.loadLibrary("iconv");
    }

    /**
     * Setup order matters: dbHelper and mContext are set before InitFilter, InitUI and InitData
     * use them. prepare() creates cameraManager and cameraConfig before onResume calls start().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.commodity_two_dimension_index, null);
        setContentView(contentView);
        // When the caller gives no Scan_TYPE, the screen starts in mode 2.
        scanType = getIntent().getIntExtra("Scan_TYPE", 2);
        dbHelper = DabataseDB.initDabataseDB(this);
        mContext = this;

        // InitUI must run before any broadcast can reach the receiver registered here, because
        // that receiver adds and removes the views that InitUI looks up.
        InitFilter();
        InitUI();
        InitData();
        prepare();
        // photo_error holds the flag as it was when saved, so a rebuilt activity keeps that state.
        if (savedInstanceState != null) {
            // 防止程序进入后台被killed时的重建
            error_flag = savedInstanceState.getBoolean("photo_error");
        }

    }

    /**
     * Listens for screen on, screen off and user-present broadcasts so the preview and overlay
     * views can be taken off the layout while the screen is off.
     */
    private void InitFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Kept in the mBatInfoReceiver field so that onDestroy can unregister the same instance.
        mBatInfoReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Screen-on adds back the same five views that screen-off removed. If this ran
                // without a matching removal first, addView would be given a view that already has
                // a parent.
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    // 开屏
                    contentView.addView(previewSurface);
                    contentView.addView(framingView);
                    contentView.addView(appoframe);
                    contentView.addView(bottomLinear);
                    contentView.addView(hint);

                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // 锁屏
                    contentView.removeView(previewSurface);
                    contentView.removeView(framingView);
                    contentView.removeView(appoframe);
                    contentView.removeView(bottomLinear);
                    contentView.removeView(hint);

                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    // 解锁
                }
            }

        };
        // Registered for the whole life of the activity and undone in onDestroy.
        registerReceiver(mBatInfoReceiver, filter);
    }

    /**
     * Starts a location lookup, warns when no usable city is known, and builds the two handlers
     * that receive network replies.
     */
    private void InitData() {
        BDLocationUtils.getInstance().getNowAddress(this, handler);
        // A city that is null or exactly "市" counts as a failed fix. The dialog's only button
        // re-initialises the location utility with the application context and closes the dialog.
        if (BDLocationUtils.getInstance().getCity() == null
                || BDLocationUtils.getInstance().getCity().equals("市")) {
            final SimpleDialog simDialog = new SimpleDialog(mContext, R.style.NoTitleDialog,
                    mContext.getResources().getString(R.string.location_fail),
                    mContext.getResources().getString(R.string.locationDetial), null,
                    mContext.getResources().getString(R.string.iknow));

            simDialog.setCanceledOnTouchOutside(false);
            simDialog.show();
            simDialog.getDialogCertain().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the application context, so the location utility does not hold on to
                    // this activity after it finishes.
                    BDLocationUtils.getInstance().init(ICheckApplication.getContext());
                    simDialog.cancel();
                }
            });
        }
        // 初始化Handler
        requestHandler = new RequestHandler(this) {

            // Handles the reply to CommodityRequestUtil.CreateGoods sent from
            // RequestDataScanHandler case 0. It reads getUidataList entry 0 as the Intent to start
            // and entry 1 as the SelectGoodsInfo built for that request.
            @Override
            protected void createGoodsAction(BaseResponseBean baseBean) {
                CreateGoods bean = (CreateGoods) baseBean;
                // 取消等待Dialog
                dismissProgressDialog();
                // Any missing layer, or a first inserted row whose RESULT is not "OK" (any letter
                // case), counts as not inserted. The prepared intent then opens unchanged, still
                // holding the barcode in PRODUCT_ID.
                if (bean.getOutdata() == null || bean.getOutdata().getInserted() == null
                        || bean.getOutdata().getInserted().get(0) == null || !bean.getOutdata()
                        .getInserted().get(0).getRESULT().equalsIgnoreCase("OK")) {
                    Log.i("debug", baseBean.getOutresult());
                    // The intent opened here is the ComparisonDetailsActivity intent built in case
                    // 0, and it already carries SelectGoodsInfo and the lookup JSON.
                    intent = (Intent) bean.getUidataList().get(0);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                    new PlayMusic(QrcodeeActivity.this, "l.wav");
                } else {
                    Log.i("debug",
                            "OK or NOT ? "
                                    + bean.getOutdata().getInserted().get(0).getRESULT());
                    // 可以录入,继续完成后续操作
                    Intent intent = (Intent) bean.getUidataList().get(0);
                    // On success, the barcode placed in PRODUCT_ID is replaced with the server's
                    // inserted ID. The info is then put on the intent again so the next screen
                    // receives that ID.
                    SelectGoodsInfo info = (SelectGoodsInfo) bean.getUidataList().get(1);
                    // 商品的ID
                    info.getOutdata().get(0)
                            .setPRODUCT_ID(bean.getOutdata().getInserted().get(0).getID());
                    // Both branches finish this activity after starting the next screen and pass
                    // 0, 0 to overridePendingTransition, which turns off the switch animation.
                    intent.putExtra("SelectGoodsInfo", info);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                    new PlayMusic(QrcodeeActivity.this, "l.wav");
                }

                // Called after navigation in both branches, so the base class sees every
                // create-goods reply.
                super.createGoodsAction(baseBean);
            }

            // Handles the reply to RequestScanAddFriends, sent from handleDecode when BARCODE_TYPE
            // is "fi2d".
            @Override
            protected void ScanAddFriendsAction(BaseResponseBean baseBean) {
                GetScanAddFriendsInfoBean response = (GetScanAddFriendsInfoBean) baseBean;
                // Needs "success" and a first item whose RESULT equals "ok" in any case before it
                // opens the greeting screen. A non-ok RESULT or a failed reply only shows a toast
                // and leaves the activity open.
                if (baseBean.getOutresult().equalsIgnoreCase("success")) {
                    if (response.getOutdata() != null && response.getOutdata().size() != 0
                            && response.getOutdata().get(0) != null) {
                        if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("ok")) {
                            ScanFriendsInfo = response.getOutdata().get(0);
                            Intent intent = new Intent(QrcodeeActivity.this, MoreDetailSayHello.class);
                            intent.putExtra("GetScanAddFriendsInfoBean", ScanFriendsInfo);
                            intent.putExtra("From", "Scan");
                            startActivity(intent);
                            finish();
                        } else {
                            showToast(getResources().getString(R.string.qrcodee_aty_getcodeerro));
                        }
                    } else {
                        // An empty or null item list ends the screen and returns before
                        // super.ScanAddFriendsAction, so the base class never sees that reply.
                        showToast(getResources().getString(R.string.qrcodee_aty_codeerro));

                        finish();
                        return;
                    }

                } else {
                    showToast(getResources().getString(R.string.qrcodee_aty_getcodeerro));

                }
                super.ScanAddFriendsAction(baseBean);
            }

            // Picks between the two error messages by checking connectivity when the error
            // arrives. Initonedialog's button then restarts the scanner through onClick.
            @Override
            protected void ErrorAction(int sinal) {
                if (!ConnectivityManagerHelper.isConnected(mContext)) {
                    Initonedialog(getResources().getString(R.string.networkUnstabitily));
                } else {
                    Initonedialog(getResources().getString(R.string.visitException));
                }
                super.ErrorAction(sinal);
            }
        };
        // Created last, after requestHandler, because scans can only reach it once setup has
        // finished.
        uihandler = new RequestDataScanHandler();

    }

    /**
     * Assigned in InitFilter. onDestroy unregisters it and ignores only the "Receiver not
     * registered" failure.
     */
    private BroadcastReceiver mBatInfoReceiver;

    /**
     * Looks up the views, sets the title, hint and button visibility for the current scanType, and
     * attaches this activity as the click listener.
     */
    private void InitUI() {
        InitTitle();
        // 获得控件
        previewSurface = (SurfaceView) findViewById(R.id.preview_view);
        framingView = (ViewFinderView) findViewById(R.id.framing_view);
        appoframe = (RelativeLayout) findViewById(R.id.icheckapp_oppo_frame);
        bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
        hint = (LinearLayout) findViewById(R.id.hint);
        hintWhiel = (TextView) findViewById(R.id.hint_whiel);
        lightN = (Button) findViewById(R.id.icheckapp_light_n);
        ONE_D_SCAN = (Button) findViewById(R.id.icheckapp_fiction);
        TWO_D_SCAN = (Button) findViewById(R.id.icheckapp_compare);
        erwercanBtn = (Button) findViewById(R.id.ickeckapp_erweican_btn);
        tiaoScan = (Button) findViewById(R.id.ickeckapp_tiaoscan_btn);
        localimage = (Button) findViewById(R.id.icheckapp_localimage_n);
        offN = (Button) findViewById(R.id.icheckapp_light_off);
        bottomRelative = (RelativeLayout) findViewById(R.id.icheckapp_product_tiaoscan_bottombg);
        //设置控件

        if (scanType == ConstantValue.ONE_D) {

            // In ONE_D mode the button for ONE_D is hidden and the TWO_D button is shown so the
            // user can switch modes. TWO_D mode does the opposite. onClick repeats these same
            // changes when the mode buttons are pressed.
            setTitleText(getResources().getString(R.string.chazhenwei));
            hintWhiel.setText(getResources().getString(R.string.scan_tips1));
            ONE_D_SCAN.setVisibility(View.GONE);
            TWO_D_SCAN.setVisibility(View.VISIBLE);
        } else if (scanType == ConstantValue.TWO_D) {
            // TWO_D mode uses its own title and scan tip and leaves only the ONE_D switch button
            // visible.
            setTitleText(getResources().getString(R.string.aibijia));
            hintWhiel.setText(getResources().getString(R.string.scan_tips2));
            ONE_D_SCAN.setVisibility(View.VISIBLE);
            TWO_D_SCAN.setVisibility(View.GONE);
        } else if (scanType == ConstantValue.FIVE_D || scanType == ConstantValue.SIX_D) {
            //加好友 和 集成页面的
            if (scanType == ConstantValue.SIX_D) {
                setTitleText(getResources().getString(R.string.tianjiahaoyou));
            } else {
                setTitleText("");
            }
            hintWhiel.setText(getResources().getString(R.string.scan_tips1));
            ONE_D_SCAN.setVisibility(View.GONE);
            TWO_D_SCAN.setVisibility(View.GONE);
            // FIVE_D and SIX_D hide both mode buttons and the whole bottom bar, so the history
            // buttons are out of reach. Only SIX_D gets a title.
            bottomRelative.setVisibility(View.GONE);
        }

        // Every button shares the single onClick switch, which tells them apart by view ID.
        lightN.setOnClickListener(this);
        ONE_D_SCAN.setOnClickListener(this);
        TWO_D_SCAN.setOnClickListener(this);
        erwercanBtn.setOnClickListener(this);
        localimage.setOnClickListener(this);
        offN.setOnClickListener(this);
        tiaoScan.setOnClickListener(this);

        // Re-enables the mode, light and gallery buttons 1.5 s after setup. The erweican and
        // tiaoscan history buttons are not part of this list.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ONE_D_SCAN.setEnabled(true);
                TWO_D_SCAN.setEnabled(true);
                ONE_D_SCAN.setEnabled(true);
                lightN.setEnabled(true);
                localimage.setEnabled(true);
            }
        }, 1500);

    }

    /**
     * The left title button is routed to onClick, where its ID finishes the activity.
     */
    private void InitTitle() {
        InitTile(this);
        setLeftVisiable(true);
        // 设置点击监听
        setLeftnOnClickListener(this);
    }

    /**
     * CameraManager is a shared instance, not one per activity, so stop() must release it before
     * another screen can open the camera.
     */
    private void prepare() {
        cameraManager = CameraManager.getInstance();
        cameraConfig = new ScanCameraConfig();
    }

    /**
     * Every return to the foreground restarts the preview pipeline through start().
     */
    @Override
    protected void onResume() {
        super.onResume();
        start();
    }

    /**
     * Stops location updates before the base teardown and removes the screen receiver after it.
     */
    @Override
    protected void onDestroy() {
        // 关闭定位
        BDLocationUtils.getInstance().stopListener();
        super.onDestroy();

        // Only an IllegalArgumentException whose message contains "Receiver not registered" is
        // swallowed. Any other IllegalArgumentException is rethrown.
        try {
            unregisterReceiver(mBatInfoReceiver);
        } catch (IllegalArgumentException e) {
           if(!e.getMessage().contains("Receiver not registered")){
               // 其他异常则抛出
               throw e;
           }
        }
    }

    /**
     * Attaches this activity as the surface callback on every resume. If the surface already
     * exists, the camera opens at once; otherwise surfaceCreated opens it later.
     */
    private void start() {
        surfaceHolder = previewSurface.getHolder();
        surfaceHolder.addCallback(this);
        // 旧版本的兼容性代码
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // After a pause that kept the surface alive, surfaceCreated is not called again, so this
        // direct call is what reopens the camera.
        if (hasSurface) {
            initCamera(surfaceHolder);
        }
    }

    /**
     * Resets the light buttons to their "off" state, because releasing the camera turns the torch
     * off.
     */
    private void stop() {
        lightN.setVisibility(View.VISIBLE);
        offN.setVisibility(View.GONE);
        /* 停止相机预览并释放相机资源 */
        cameraManager.stopPreview();
        // Releasing here lets initCamera's isOpen check reopen the camera on the next resume.
        cameraManager.release();
        // The callback is removed only when the surface is already gone. A new callback is then
        // added in start() on resume, which keeps one registration at a time.
        if (!hasSurface) {
            // 间接释放之前的预览层，以便在有需要的时候再次添加回调事件
            SurfaceHolder surfaceHolder = previewSurface.getHolder();
            surfaceHolder.removeCallback(this);

            framingView.setViewFinder(null);
        }
        // 停止捕捉管理Handler
        if (handler != null) {
            // The old CaptureActivityHandler is dropped without any call on it, and initCamera
            // builds a new one on the next open.
            handler = null;
        }
    }

    /**
     * handleDecode and decodeLocalPicture also call this method directly to stop the camera once
     * they have a result.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stop();
    }

    /**
     * The hasSurface guard makes sure the camera opens at most once per surface, even if start()
     * has already added the callback more than once.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            initCamera(holder);
            hasSurface = true;
        }
    }

    /**
     * Size changes are ignored. ViewFinder is sized from the display in initCamera instead.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Clearing the flag makes the next start() wait for surfaceCreated and lets stop() remove the
     * callback.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /** 初始化摄像头 */
    private void initCamera(SurfaceHolder holder) {
        // If the back camera cannot be opened, a toast is shown and the activity finishes. Nothing
        // after this point runs in that case.
        if (!cameraManager.isOpen()) {
            boolean openBack = cameraManager.openBack(cameraConfig);
            if (!openBack) {
                showToast(getResources().getString(R.string.qrcodee_aty_cannotusecamera));
                finish();
                return;
            }
        }
        // The preview must start before the ViewFinder is built, because ViewFinder reads
        // getCameraResolution from the opened camera.
        cameraManager.startPreview(holder, true);
        // The display height is passed before the width, matching the order of ViewFinder's
        // constructor parameters.
        int displayHeight = WindowManagerHelper.getDisplayHeight(this);
        int displayWidth = WindowManagerHelper.getDisplayWidth(this);

        // ViewFinder需在打开相机之后创建，否则取不到cameraManager.getCameraResolution()
        viewFinder = new ViewFinder(this, displayHeight, displayWidth,
                ScanUtils.getScreenResolution(getApplicationContext()),
                cameraManager.getCameraResolution());

        // framingView draws its frame from this ViewFinder. stop() clears it when the surface goes
        // away.
        framingView.setViewFinder(viewFinder);
        if (handler == null) {
            // Only one capture handler exists at a time. The restart_preview message 1000 ms later
            // starts the scan cycle after the preview has begun.
            handler = new CaptureActivityHandler(this, null, null, null, cameraManager);
            handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
        }
    }

    /**
     * These getters make the finder, overlay view, camera manager and capture handler available to
     * other classes, which receive this activity as their host.
     */
    public ViewFinder getViewFinder() {
        return viewFinder;
    }

    public ViewFinderView getFramingView() {
        return framingView;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public CaptureActivityHandler getHandler() {
        return handler;
    }

    /*
     * 串码扫描返回
     */

    @SuppressLint("HandlerLeak")
    class RequestDataScanHandler extends Handler {

        /**
         * Runs on the main thread. Each case either opens the next screen, shows a dialog, or
         * finishes and relaunches the scanner.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Receives the barcode-database JSON requested in ParityInfo. error_code 0 means
                // the product was found, so the code builds a one-item SelectGoodsInfo and asks
                // the server to create the goods record.
                case BARCODE_SUCCESS:
                    // 取消等待Dialog
                    dismissDialog();
                    JSONObject jsonObject_barcode = (JSONObject) msg.obj;
                    try {
                        // A missing key makes getInt throw JSONException. That exception is
                        // handled below by the same register-screen path used for a non-zero
                        // error_code.
                        if (jsonObject_barcode.getInt("error_code") == 0) {
                            Log.i("debug", jsonObject_barcode.toString());
                            // Parses the JSON text again into a separate object and reads
                            // result.summary from it. Any missing key jumps to the catch.
                            JSONObject _barcode = new JSONObject(jsonObject_barcode.toString());
                            // 服务器数据json
                            JSONObject _json_result = _barcode.getJSONObject("result");
                            // 用于获取商品名称以及图片
                            JSONObject _json_summary = _json_result.getJSONObject("summary");
                            // 条形码
                            String barcode = _json_summary.getString("barcode");
                            // Builds a local SelectGoodsInfo with CONSUMER_INTENT "Parity" and the
                            // barcode as PRODUCT_ID. It shadows the response field, so the field
                            // is left unchanged.
                            SelectGoodsInfo response = new SelectGoodsInfo();
                            ArrayList<SelectGoodsInfo.SelectGoodsInfo_data> list = new ArrayList<SelectGoodsInfo.SelectGoodsInfo_data>();
                            SelectGoodsInfo.SelectGoodsInfo_data data = new SelectGoodsInfo.SelectGoodsInfo_data();
                            data.setCONSUMER_INTENT("Parity");
                            data.setPHOTOURL(_json_summary.getString("imgurl"));
                            data.setPRODUCT_NAME(_json_summary.getString("name"));
                            data.setPRODUCT_ID(barcode);
                            list.add(data);
                            response.setOutdata(list);
                            // Prepared now but not started here. createGoodsAction in
                            // requestHandler starts it once the create-goods reply arrives.
                            intent = new Intent(QrcodeeActivity.this,
                                    ComparisonDetailsActivity.class);
                            intent.putExtra("SelectGoodsInfo", response);
                            intent.putExtra("Scan_TYPE", scanType);
                            intent.putExtra("JSONObjectString", jsonObject_barcode.toString());
                            // The progress dialog is shown only while the activity is not
                            // finishing. Any exception from showing it is printed and ignored so
                            // the request still goes out.
                            if (!isFinishing()) {
                                try {
                                    showProgressDialog(getString(R.string.loading));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Passes the intent and response along with the request.
                            // createGoodsAction later reads them from the reply's UI data list at
                            // positions 0 and 1.
                            CommodityRequestUtil cRU = new CommodityRequestUtil(mContext, requestHandler);
                            // 创建商品,服务器根据条形码产品属性判断录入是否成功
                            cRU.CreateGoods(barcode, data.getPRODUCT_NAME(), data.getPHOTOURL(),
                                    "", "", "", "", intent, response);
                        } else {
                            // A non-zero error_code sends the user to ScanRegisterActivity with
                            // the raw scan and shows the server's reason. This activity stays open
                            // on this path.
                            new PlayMusic(QrcodeeActivity.this, "o.wav");
                            intent = new Intent(QrcodeeActivity.this, ScanRegisterActivity.class);
                            intent.putExtra("ScanUrl", ScanUrl);
                            intent.putExtra("Scan_TYPE", scanType);
                            startActivity(intent);
                             showToast(jsonObject_barcode.getString("reason"));
                        }
                    } catch (JSONException e) {
                        // A malformed reply leads to the same register screen, but without a
                        // reason toast.
                        new PlayMusic(QrcodeeActivity.this, "o.wav");
                        intent = new Intent(QrcodeeActivity.this, ScanRegisterActivity.class);
                        intent.putExtra("ScanUrl", ScanUrl);
                        intent.putExtra("Scan_TYPE", scanType);
                        startActivity(intent);
                        e.printStackTrace();
                    }
                    break;
                // Receives the SelectGoodsInfo from the scan lookup and routes it by the first
                // item's CONSUMER_INTENT, compared without regard to case: PARITY goes to
                // ParityInfo, AUTHENTICITY goes to AuthenticityInfo, and WAIT is handled here.
                case 1:
                    // 服务器传递来的包含品牌ID等的JSON
                    response = (SelectGoodsInfo) msg.obj;
                    // Stores the reply in the response field first, because the dialog buttons and
                    // contactServerListener read it later.
                    if (response.getOutdata() != null && response.getOutdata().size() != 0
                            && response.getOutdata().get(0) != null) {
                        // A null intent leads to an error toast and a relaunch of the scanner. Any
                        // non-null value, including one that matches none of the three cases,
                        // still reaches the brand-list update below.
                        String consumer_INTENT = response.getOutdata().get(0).getCONSUMER_INTENT();
                        if (consumer_INTENT != null) {
                            if (consumer_INTENT.equalsIgnoreCase("PARITY")) {
                                ParityInfo(response);
                            } else if (consumer_INTENT.equalsIgnoreCase("AUTHENTICITY")) {
                                AuthenticityInfo(response);
                            } else if (consumer_INTENT.equalsIgnoreCase("WAIT")) {
                                // For WAIT, a RESULT of FALSE opens ScanResultActivity with
                                // message 1. Any other RESULT plays a sound and shows
                                // RESULT_MESSAGE in the one-button dialog.
                                if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("FALSE")) {
                                    intent = new Intent(QrcodeeActivity.this,
                                            ScanResultActivity.class);
                                    intent.putExtra("SelectGoodsInfo", response);
                                    intent.putExtra("message", 1);
                                    intent.putExtra("Scan_TYPE", scanType);
                                    startActivity(intent);
                                } else {
                                    new PlayMusic(QrcodeeActivity.this, "r.wav");
                                    String getprovince = response.getOutdata().get(0)
                                            .getRESULT_MESSAGE();
                                    Initonedialog(getprovince);
                                }
                            }

                            // 查询到品牌ID后保存对应信息
                            DataBaseUtils.getDBUtils().updateBrandListTable(dbHelper,
                                    response.getOutdata().get(0).getBRANDID(), null, null,
                                    System.currentTimeMillis() + "");
                            // 发送刷新品牌列表命令
                            new Broadcasts(mContext).sendBroadCaster("zalvaRex.refeshbrandlist.broadcast");

                        } else {
                            // This branch finishes and then starts a fresh scanner with the same
                            // mode. overridePendingTransition(0, 0) hides the switch animation.
                            // The same relaunch pattern appears in many places below.
                            showToast(getResources().getString(R.string.qrcodee_aty_serverdataerro));
                            finish();
                            Intent intents = new Intent(QrcodeeActivity.this, QrcodeeActivity.class);
                            intents.putExtra("Scan_TYPE", scanType);
                            startActivity(intents);
                            overridePendingTransition(0, 0);
                        }
                    } else {
                        // An empty reply ends the activity without relaunching it.
                        showToast(getResources().getString(R.string.qrcodee_aty_codeerro));
                        finish();
                    }
                    break;
                // Code 4 is treated like initCamera's open failure: a toast is shown and the
                // screen closes.
                case 4:
                    showToast(getResources().getString(R.string.qrcodee_aty_cannotusecamera));
                    finish();
                    break;
                // Code 3 waits 500 ms and then checks connectivity to decide which error dialog to
                // show.
                case 3:
                    // This Handler is created on the main thread, so the delayed dialog is also
                    // shown there.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            if (!ConnectivityManagerHelper.isConnected(mContext)) {
                                Initonedialog(getResources().getString(R.string.networkUnstabitily));
                            } else {
                                Initonedialog(getResources().getString(R.string.visitException));
                            }

                        }
                    }, 500);
                    break;

                // Code 6 closes any loading dialog and sends the raw scan to ScanRegisterActivity
                // without finishing this activity.
                case 6:
                    dismissDialog();
                    new PlayMusic(QrcodeeActivity.this, "o.wav");
                    intent = new Intent(QrcodeeActivity.this, ScanRegisterActivity.class);
                    intent.putExtra("ScanUrl", ScanUrl);
                    intent.putExtra("Scan_TYPE", scanType);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }

        /**
         * Decides what happens after an authenticity scan. The order of checks is: counterfeit
         * result, then parity intent, then points code, then phone-binding state combined with
         * BARCODE_TYPE and scan count. Each leaf opens a screen or a dialog. A combination that
         * matches no leaf does nothing.
         */
        private void AuthenticityInfo(SelectGoodsInfo response) {
            // Stays null when SCAN_ORDER is absent. Every comparison below that unboxes it first
            // checks that scan_ORDER2 is not null.
            Integer scan_ORDER = null;
            if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
                // Attaches the raw scan text to the item so the screens opened next receive it
                // inside SelectGoodsInfo.
                response.getOutdata().get(0).setRawResult(ScanUrl);
                String consumer_INTENT = response.getOutdata().get(0).getCONSUMER_INTENT();
                String point_STATUS = response.getOutdata().get(0).getPOINT_STATUS();
                String is_BOUND_PHONE = response.getOutdata().get(0).getIS_BOUND_PHONE();
                String result = response.getOutdata().get(0).getRESULT();
                String scan_ORDER2 = response.getOutdata().get(0).getSCAN_ORDER();
                // The string is parsed with Integer.valueOf. For example, "3" gives 3, which takes
                // the "scanned again" branches below, and "1" takes the first-scan branch.
                if (scan_ORDER2 != null) {
                    scan_ORDER = Integer.valueOf(scan_ORDER2);
                }
                // 处理扫描造假，（假货）
                if (result != null && result.equalsIgnoreCase("FALSE")) {
                    // When RESULT is FALSE in any case, ScanResultActivity opens with message 1
                    // and this activity stays open.
                    intent = new Intent(QrcodeeActivity.this, ScanResultActivity.class);
                    intent.putExtra("SelectGoodsInfo", response);
                    intent.putExtra("message", 1);
                    intent.putExtra("Scan_TYPE", scanType);
                    startActivity(intent);
                } else {
                    // 处理扫描到的是价格
                    if (consumer_INTENT.equalsIgnoreCase("PARITY")) {
                        // The PARITY check here depends on consumer_INTENT being non-null, which
                        // the case-1 handler has already checked.
                        new PlayMusic(QrcodeeActivity.this, "k.wav");
                        Intent intent = new Intent(QrcodeeActivity.this,
                                ComparisonDetailsActivity.class);
                        intent.putExtra("SelectGoodsInfo", response);
                        intent.putExtra("Scan_TYPE", scanType);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        // POINT_STATUS must be exactly "TRUE" here, so a value in a different case
                        // goes on to the phone-binding checks.
                        if (point_STATUS != null && point_STATUS.equals("TRUE")) {
                            // 积分码
                            new PlayMusic(QrcodeeActivity.this, "q.wav");
                            Intent intent = new Intent(QrcodeeActivity.this,
                                    WithdrawCodeActivity.class);
                            intent.putExtra("SelectGoodsInfo", response);
                            intent.putExtra("Scan_TYPE", scanType);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(0, 0);
                        } else {

                            /*
                             * 二维码已绑定手机，未赠送积分
                             */
                            if (BARCODE_TYPE.equals("2d")
                                    && is_BOUND_PHONE != null
                                    && is_BOUND_PHONE.equalsIgnoreCase("TRUE")
                                    && point_STATUS != null
                                    && point_STATUS.equalsIgnoreCase("FALSE")) {
                                // For a "2d" code that is bound to a phone and has not yet awarded
                                // points, the two-button dialog opens with type BOUND_PHONE and
                                // the item, so its confirm button can build the points history
                                // entry.
                                new PlayMusic(QrcodeeActivity.this, "i.wav");
                                String Messages = response.getOutdata().get(0)
                                        .getRESULT_MESSAGE();
                                InitOnBOUND_PHONESdialog(Messages, "BOUND_PHONE", response.getOutdata().get(0));

                            } else {
                                // Because && binds tighter than ||, this is false only for a "2d",
                                // "c2d" or "x2d" code whose IS_BOUND_PHONE and POINT_STATUS both
                                // equal FALSE; those go to the else branch. For example, "c2d"
                                // with bound TRUE and SCAN_ORDER "3" makes the condition true and
                                // opens ScanCommodityActivity with dialog "false".
                                if (!BARCODE_TYPE.equals("2d")
                                        && !BARCODE_TYPE.equals("c2d")
                                        && !BARCODE_TYPE.equals("x2d") || is_BOUND_PHONE == null
                                        || !is_BOUND_PHONE.equalsIgnoreCase("FALSE") || point_STATUS == null
                                        || !point_STATUS.equalsIgnoreCase("FALSE")) {


                                    /*
                                     *  首次扫描
                                     */
                                    if ((BARCODE_TYPE.equals("x2d") || BARCODE_TYPE.equals("c2d"))
                                            && scan_ORDER2 != null
                                            && scan_ORDER == 1) {
                                        // A first scan (order 1) of an "x2d" or "c2d" code opens
                                        // ScanCommodityActivity with dialog "true".
                                        new PlayMusic(QrcodeeActivity.this, "d.wav");
                                        Intent intent = new Intent(QrcodeeActivity.this,
                                                ScanCommodityActivity.class);
                                        intent.putExtra("SelectGoodsInfo", response);
                                        intent.putExtra("dialog", "true");
                                        intent.putExtra("Scan_TYPE", scanType);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(0, 0);
                                    } else {
                                        /*
                                         *  已绑定手机  重复扫描
                                         */
                                        if ((BARCODE_TYPE.equals("x2d")
                                                || BARCODE_TYPE.equals("c2d"))
                                                && is_BOUND_PHONE != null
                                                && is_BOUND_PHONE.equalsIgnoreCase("TRUE")
                                                && scan_ORDER2 != null
                                                && scan_ORDER > 1) {
                                            // A repeat scan (order above 1) of a code bound to a
                                            // phone opens the same screen with dialog "false".
                                            new PlayMusic(QrcodeeActivity.this, "c.wav");
                                            Intent intent = new Intent(QrcodeeActivity.this,
                                                    ScanCommodityActivity.class);
                                            intent.putExtra("SelectGoodsInfo", response);
                                            intent.putExtra("dialog", "false");
                                            intent.putExtra("Scan_TYPE", scanType);
                                            startActivity(intent);
                                            finish();
                                            overridePendingTransition(0, 0);
                                        } else {
                                            /*
                                             * 未绑定手机  重复扫描
                                             */
                                            if ((BARCODE_TYPE.equals("x2d")
                                                    || BARCODE_TYPE.equals("c2d"))
                                                    && is_BOUND_PHONE != null
                                                    && is_BOUND_PHONE
                                                    .equalsIgnoreCase("FALSE")
                                                    && scan_ORDER2 != null
                                                    && scan_ORDER > 1) {
                                                // A repeat scan of a code not bound to a phone shows
                                                // the two-button dialog with type "scan_ORDER" and
                                                // no item. Its buttons then use the response field
                                                // instead of the item.
                                                new PlayMusic(QrcodeeActivity.this, "e.wav");
                                                String MESSAGE = response
                                                        .getOutdata().get(0)
                                                        .getRESULT_MESSAGE();
                                                // If none of these three scan-count cases matches,
                                                // for example when SCAN_ORDER is missing, no screen
                                                // or dialog opens and the activity stays paused.
                                                InitOnBOUND_PHONESdialog(
                                                        MESSAGE,
                                                        "scan_ORDER", null);
                                            }
                                        }
                                    }
                                } else {
                                    /*
                                     *  未绑定手机，未赠送积分
                                     */
                                    new PlayMusic(QrcodeeActivity.this, "j.wav");
                                    // Reached for an unbound, unrewarded "2d", "c2d" or "x2d"
                                    // code. PRODLISTID, STAMP and COMPLAINS are passed on so the
                                    // three-button dialog can decide whether to show the complaint
                                    // button and what to send to the complaint screen.
                                    String Messages = response.getOutdata().get(0)
                                            .getRESULT_MESSAGE();
                                    String PRODLISTID = response.getOutdata().get(0).getPRODLISTID();
                                    String STAMP = response.getOutdata().get(0).getSTAMP();
                                    String COMPLAINS = response.getOutdata().get(0).getCOMPLAINS();
                                    Log.i("xxx", "======COMPLAINS======" + COMPLAINS);
                                    InitOnBOUND_PHONEdialog(Messages, "No_BOUND_PHONE", PRODLISTID, STAMP,
                                            COMPLAINS);
                                }
                            }

                        }
                    }

                }

            }

        }

        /**
         * Routes a price-comparison reply by the first item's RESULT string: "0", "1" or "2" each
         * open a different screen, "3" starts an external barcode lookup, "4" shows a no-data
         * dialog, and anything else relaunches the scanner.
         */
        private void ParityInfo(SelectGoodsInfo response) {
            String paritybarcode = null;
            // 服务器返回成功
            if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
                // An empty or null RESULT, or an outresult other than SUCCESS, falls to the
                // relaunch branches at the end.
                String getprovince = response.getOutdata().get(0).getRESULT();
                if (getprovince != null && !getprovince.equals("")) {
                    response.getOutdata().get(0).setRawResult(ScanUrl);
                    // RESULT values are compared as exact strings, so " 1" or "01" would fall
                    // through to the final relaunch.
                    if (getprovince.equals("0")) {
                        new PlayMusic(QrcodeeActivity.this, "g.wav");
                        intent = new Intent(QrcodeeActivity.this, ComparisonActivity.class);
                        intent.putExtra("SelectGoodsInfo", response);
                        intent.putExtra("Scan_TYPE", scanType);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        // RESULT "1" opens the comparison detail page directly with the server's
                        // data.
                        if (getprovince.equals("1")) {
                            new PlayMusic(QrcodeeActivity.this, "l.wav");
                            intent = new Intent(QrcodeeActivity.this,
                                    ComparisonDetailsActivity.class);
                            intent.putExtra("SelectGoodsInfo", response);
                            intent.putExtra("Scan_TYPE", scanType);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(0, 0);
                        } else {
                            // RESULT "2" opens PriceImportActivity and marks the source with type
                            // "QrcodeeActivity".
                            if (getprovince.equals("2")) {
                                new PlayMusic(QrcodeeActivity.this, "p.wav");
                                intent = new Intent(QrcodeeActivity.this,
                                        PriceImportActivity.class);
                                intent.putExtra("SelectGoodsInfo", response);
                                intent.putExtra("type", "QrcodeeActivity");
                                intent.putExtra("Scan_TYPE", scanType);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(0, 0);
                            } else {
                                if (getprovince.equals("3")) {
                                    // Uses the lower-cased ScanUrl, which for a numeric barcode is
                                    // the same as the raw text.
                                    paritybarcode = ScanUrl;
                                    int length = paritybarcode.length();
                                    // Only lengths from 6 to 13 are sent to the barcode service. A
                                    // 13-digit EAN is sent, while a 5-character scan shows
                                    // barcodeerror and relaunches. The reply comes back to
                                    // uihandler, where case 0 handles the product JSON.
                                    if (length >= 6 && length <= 13) {
                                        showDialog(getResources().getString(R.string.getting));
                                        JuheBarCodeUtil juUtil = new JuheBarCodeUtil(mContext);
                                        juUtil.getBarCodeData(ScanUrl, uihandler, 0);
                                    } else {
                                        showToast(getResources().getString(R.string.barcodeerror));
                                        finish();
                                        Intent intents = new Intent(QrcodeeActivity.this,
                                                QrcodeeActivity.class);
                                        intents.putExtra("Scan_TYPE", scanType);
                                        startActivity(intents);
                                        overridePendingTransition(0, 0);
                                    }
                                } else {
                                    // RESULT "4" shows the no-data message in the one-button
                                    // dialog, and that dialog's button relaunches the scanner.
                                    if (getprovince.equals("4")) {
                                        // 提示暂无数据
                                        Initonedialog(getString(R.string.aichamabijianodata));
                                    } else {
                                        // Any other RESULT value restarts scanning in the same
                                        // mode without a message.
                                        finish();
                                        Intent intents = new Intent(QrcodeeActivity.this,
                                                QrcodeeActivity.class);
                                        intents.putExtra("Scan_TYPE", scanType);
                                        startActivity(intents);
                                        overridePendingTransition(0, 0);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Same relaunch when RESULT is empty.
                    finish();
                    Intent intents = new Intent(QrcodeeActivity.this, QrcodeeActivity.class);
                    intents.putExtra("Scan_TYPE", scanType);
                    startActivity(intents);
                    overridePendingTransition(0, 0);
                }
            } else {
                // Same relaunch when the server did not report SUCCESS.
                finish();
                Intent intents = new Intent(QrcodeeActivity.this, QrcodeeActivity.class);
                intents.putExtra("Scan_TYPE", scanType);
                startActivity(intents);
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Handles the back key on the result dialogs, which are built with setCancelable(false) and so
     * would otherwise ignore it.
     */
    class DialogOnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface arg0, int keyCode,
                             KeyEvent event) {
            // getRepeatCount() == 0 limits the action to the first press, so holding the key does
            // not restart the activity again and again.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                // isBACK is set by handleDecode once a scan is being handled and cleared by
                // dialog_yes. When it is false, back on a dialog does nothing.
                if (isBACK) {
                    creatRequestDialog.dismiss();
                    finish();
                    Intent intents = new Intent(QrcodeeActivity.this, QrcodeeActivity.class);
                    intents.putExtra("Scan_TYPE", scanType);
                    startActivity(intents);
                    overridePendingTransition(0, 0);
                }
                // Returning false leaves the event unconsumed, but because the dialog cannot be
                // cancelled, it stays open unless the branch above closed it.
                return false;
            }
            return false;
        }
    }

    /**
     * 生成请求数据的dialog
     */
    @SuppressWarnings("static-access")
    public Dialog creatRequestDialog(Context context, int layout) {
        // Builds each result dialog: the given layout, 90% of the display width, and no cancel on
        // back or outside touch. On a 1080-pixel-wide display the width becomes (int)(1080 × 0.9)
        // = 972.
        Dialog dialog = new Dialog(context, R.style.dialog);
        // 设置dialog的布局
        dialog.setContentView(layout);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置dialog的宽度
        lp.width = (int) (WindowManagerHelper.getDisplayWidth(this) * 0.9); // 宽度
        dialog.getWindow().setAttributes(lp);
        // Because dialogs cannot be cancelled, every dialog needs a button or DialogOnKeyListener
        // to close it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Offers the decoded link. dialog_yes opens it as decoded in GoodsDetailActivity and dialog_no
     * restarts the scanner; both are handled in onClick.
     */
    private void Initdialog(String getprovince) {
        // Replaces creatRequestDialog and tvLoad. onClick's dialog_yes case reads tvLoad's text as
        // the URL, so this must be the last dialog built before that button is pressed.
        creatRequestDialog = creatRequestDialog(this, R.layout.activity_dialog_comment_rests);
        tvLoad = (TextView) creatRequestDialog.findViewById(R.id.tvLoad);
        dialogYes = (Button) creatRequestDialog.findViewById(R.id.dialog_yes);
        dialogdismiss = (Button) creatRequestDialog.findViewById(R.id.dialog_no);
        tvLoad.setText(getprovince);
        dialogdismiss.setOnClickListener(this);
        dialogYes.setOnClickListener(this);
        creatRequestDialog.show();
        // Attached after show(). It is in place before any key event can reach the dialog.
        creatRequestDialog.setOnKeyListener(new DialogOnKeyListener());
    }

    /**
     * Shows plain scanned text with copy and cancel buttons. Both buttons go through onClick using
     * the IDs dialog_copy and dialog_cancle.
     */
    private void InitTextdialog(String getprovince) {
        creatRequestDialog = creatRequestDialog(this, R.layout.activity_dialog_text);
        tvLoad = (TextView) creatRequestDialog.findViewById(R.id.tvLoad);
        tvLoad.setText(getprovince);
        // Saved for dialog_copy, which trims it before placing it on the clipboard.
        copy_text = getprovince;
        dialogYes = (Button) creatRequestDialog.findViewById(R.id.dialog_copy);
        dialogdismiss = (Button) creatRequestDialog.findViewById(R.id.dialog_cancle);
        tvLoad.setText(getprovince);
        dialogdismiss.setOnClickListener(this);
        dialogYes.setOnClickListener(this);
        creatRequestDialog.show();
        creatRequestDialog.setOnKeyListener(new DialogOnKeyListener());
    }

    /**
     * A single-button message dialog. Its set_integral button relaunches the scanner through
     * onClick. It gets no DialogOnKeyListener, so the back key leaves it open.
     */
    private void Initonedialog(String messages) {
        creatRequestDialog = creatRequestDialog(this, R.layout.activity_dialog_verify_code);
        tvLoad = (TextView) creatRequestDialog.findViewById(R.id.tvLoad);
        setIntegral = (Button) creatRequestDialog.findViewById(R.id.set_integral);
        tvLoad.setText(messages);
        creatRequestDialog.show();
        // The listener is attached after show(). No click can arrive before this line runs,
        // because both run in the same main-thread step.
        setIntegral.setOnClickListener(this);
    }

    /**
     * A two-button dialog whose actions depend on type. With "BOUND_PHONE", goodsData must be
     * non-null because confirm reads it; with "scan_ORDER", goodsData is null and both buttons use
     * the response field.
     */
    private void InitOnBOUND_PHONESdialog(String messages, final String type, final SelectGoodsInfo.SelectGoodsInfo_data goodsData) {
        creatRequestDialog = creatRequestDialog(this, R.layout.activity_dialog_comment_title);
        tvLoad = (TextView) creatRequestDialog.findViewById(R.id.tvLoad);
        dialogAffirm = (Button) creatRequestDialog.findViewById(R.id.dialog_affirm);
        dialogDeny = (Button) creatRequestDialog.findViewById(R.id.dialog_deny);
        tvLoad.setText(messages);
        creatRequestDialog.show();
        // 确认响应事件
        dialogAffirm.setOnClickListener(new View.OnClickListener() {
            // Confirm for BOUND_PHONE copies points, message, list ID, photo, name, brand and
            // product info from goodsData into a HistoryGoods and opens IntegralReturnItems with a
            // fade. For any other type it opens ComparisonActivity with the stored response.
            @Override
            public void onClick(View v) {
                // 绑定手机
                if (type.equals("BOUND_PHONE")) {
                    // The dialog is dismissed before finish() so it does not stay attached to a
                    // window that is closing.
                    creatRequestDialog.dismiss();
                    finish();
                    IntegralHistoryJsonBean.HistoryGoods historyGoods = new IntegralHistoryJsonBean.HistoryGoods();
                    historyGoods.setPOINT(goodsData.getPOINTRETURNED());
                    // POINTTIME takes the item's RESULT_MESSAGE, the same text shown in the
                    // dialog.
                    historyGoods.setPOINTTIME(goodsData.getRESULT_MESSAGE());
                    historyGoods.setPRODLISTID(goodsData.getPRODLISTID());
                    historyGoods.setPHOTOURL(goodsData.getPHOTOURL());
                    historyGoods.setPRODUCT_NAME(goodsData.getPRODUCT_NAME());
                    historyGoods.setBRANDID(goodsData.getBRANDID());
                    historyGoods.setPRODINFO(goodsData.getPRODUCTINFO());
                    intent = new Intent(QrcodeeActivity.this, IntegralReturnItems.class);
                    intent.putExtra("goodsData", historyGoods);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                } else {
                    // 扫码次数
                    finish();
                    intent = new Intent(QrcodeeActivity.this, ComparisonActivity.class);
                    intent.putExtra("SelectGoodsInfo", response);
                    intent.putExtra("Scan_TYPE", scanType);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }
        });

        // Declining for BOUND_PHONE goes to the comparison screen. For any other type it opens
        // ScanResultActivity with message 2.
        dialogDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (type.equals("BOUND_PHONE")) {
                    intent = new Intent(QrcodeeActivity.this, ComparisonActivity.class);
                    intent.putExtra("SelectGoodsInfo", response);
                    intent.putExtra("Scan_TYPE", scanType);
                    startActivity(intent);
                    finish();
                    creatRequestDialog.dismiss();
                    overridePendingTransition(0, 0);

                } else {
                    // 放弃积分界面，直接进入跑马灯
                    new PlayMusic(QrcodeeActivity.this, "b.wav");
                    intent = new Intent(QrcodeeActivity.this, ScanResultActivity.class);
                    intent.putExtra("SelectGoodsInfo", response);
                    intent.putExtra("message", 2);
                    intent.putExtra("Scan_TYPE", scanType);
                    startActivity(intent);
                    finish();
                    creatRequestDialog.dismiss();
                    overridePendingTransition(0, 0);
                }
            }
        });

        // Lets the back key relaunch the scanner when isBACK is set.
        creatRequestDialog.setOnKeyListener(new DialogOnKeyListener());
    }

    /**
     * A three-button dialog for codes with neither a phone binding nor points. Its one caller
     * passes type "No_BOUND_PHONE", so the non-BOUND_PHONE branches run. PRODLISTID, STAMP and
     * COMPLAINS feed the complaint button.
     */
    private void InitOnBOUND_PHONEdialog(String messages, final String type, final String PRODLISTID, String STAMP, String COMPLAINS) {
        creatRequestDialog = creatRequestDialog(this, R.layout.activity_dialog_comment_three);
        tvLoad = (TextView) creatRequestDialog.findViewById(R.id.tvLoad);
        dialogAffirm = (Button) creatRequestDialog.findViewById(R.id.dialog_affirm);
        dialogContact = (Button) creatRequestDialog.findViewById(R.id.dialog_contact);
        dialogDeny = (Button) creatRequestDialog.findViewById(R.id.dialog_deny);
        tvLoad.setText(messages);
        // 根据STAMP决定是否显示投诉按钮
        if (STAMP != null && STAMP.equalsIgnoreCase("Y")) {
            // The complaint button (dialogDeny) is shown only when STAMP equals "Y" in any case. A
            // null STAMP hides it.
            dialogDeny.setVisibility(View.VISIBLE);
        } else {
            Log.i("xxx", "ll+sTAMP+ll" + STAMP);
            dialogDeny.setVisibility(View.GONE);
        }

        creatRequestDialog.show();
        // Confirm for types other than BOUND_PHONE opens ComparisonActivity with the stored
        // response field.
        dialogAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equalsIgnoreCase("BOUND_PHONE")) {
                    creatRequestDialog.dismiss();
                    finish();
                    intent = new Intent(QrcodeeActivity.this, IntegralReturnActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                } else {
                    finish();
                    intent = new Intent(QrcodeeActivity.this, ComparisonActivity.class);
                    intent.putExtra("SelectGoodsInfo", response);
                    intent.putExtra("Scan_TYPE", scanType);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }
        });

        // The contact button keeps its own copy of type, so its choice does not depend on later
        // dialogs.
        dialogContact.setOnClickListener(new contactServerListener(type));

        // For types other than BOUND_PHONE, opens IntegralReturnComplaint with the product list
        // ID. The complains extra is added only when COMPLAINS is non-empty, so the complaint
        // screen sees no extra at all when there is no history.
        dialogDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (type.equalsIgnoreCase("BOUND_PHONE")) {
                    intent = new Intent(QrcodeeActivity.this, ComparisonActivity.class);
                    intent.putExtra("SelectGoodsInfo", response);
                    intent.putExtra("Scan_TYPE", scanType);
                    startActivity(intent);
                    finish();
                    creatRequestDialog.dismiss();
                    overridePendingTransition(0, 0);

                } else {
                    // 进入投诉界面
                    new PlayMusic(QrcodeeActivity.this, "b.wav");
                    intent = new Intent(QrcodeeActivity.this, IntegralReturnComplaint.class);
                    intent.putExtra("SelectGoodsInfo", response);
                    intent.putExtra("message", 2);
                    intent.putExtra("Scan_TYPE", scanType);
                    intent.putExtra("prodListID", PRODLISTID);
                    // TextUtils.isEmpty treats both null and "" as empty, so neither case adds the
                    // extra.
                    if (TextUtils.isEmpty(COMPLAINS)) {
                        Log.i("xxx", "\\\\\\\\\\\\complainsm内容为空，无投诉历史");
                    } else {
                        intent.putExtra("complains", COMPLAINS);
                        Log.i("xxx", "\\\\\\\\\\\\complains" + COMPLAINS);
                    }
                    startActivity(intent);
                    finish();
                    creatRequestDialog.dismiss();
                    overridePendingTransition(0, 0);
                }
            }
        });
        // Lets the back key relaunch the scanner when isBACK is set.
        creatRequestDialog.setOnKeyListener(new DialogOnKeyListener());
    }

    /**
     * Dispatches on view ID for the title button, the light and gallery buttons, the mode
     * switches, the history buttons, and the dialog buttons created with this as listener. The
     * dialog cases call creatRequestDialog.dismiss(), so they rely on that field pointing at the
     * dialog that owns the button.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The left title button closes the scanner and does not relaunch it.
            case R.id.icheckapp_supershoppingme_leftbtn:
                finish();
                break;

            // This case has no break, so after relaunching it continues into the set_integral
            // steps below.
            case R.id.dialog_affirm:

                creatRequestDialog.dismiss();
                finish();
                Intent intents = new Intent(QrcodeeActivity.this, QrcodeeActivity.class);
                intents.putExtra("Scan_TYPE", scanType);
                startActivity(intents);
                overridePendingTransition(0, 0);
            // Closes the one-button dialog and starts the scanner again in the same mode.
            case R.id.set_integral:

                creatRequestDialog.dismiss();
                finish();
                intents = new Intent(QrcodeeActivity.this, QrcodeeActivity.class);
                intents.putExtra("Scan_TYPE", scanType);
                startActivity(intents);
                overridePendingTransition(0, 0);
                break;
            // Same dismiss-and-relaunch steps as set_integral.
            case R.id.dialog_confirm:

                creatRequestDialog.dismiss();
                finish();
                intents = new Intent(QrcodeeActivity.this, QrcodeeActivity.class);
                intents.putExtra("Scan_TYPE", scanType);
                startActivity(intents);
                overridePendingTransition(0, 0);

                break;
            // The page opens the link as decoded, taken from the dialog text. isBACK is
            // cleared before leaving.
            case R.id.dialog_yes: // 链接
                // Opens GoodsDetailActivity with the dialog's text and the current mode, then
                // finishes.
                Intent intent = new Intent(QrcodeeActivity.this, GoodsDetailActivity.class);
                intent.putExtra("URL", tvLoad.getText().toString());
                intent.putExtra("Scan_TYPE", scanType);
                isBACK = false;
                creatRequestDialog.dismiss();
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);

                break;
            // Declining the link dialog relaunches the scanner.
            case R.id.dialog_no:
                creatRequestDialog.dismiss();
                finish();
                intents = new Intent(QrcodeeActivity.this, QrcodeeActivity.class);
                intents.putExtra("Scan_TYPE", scanType);
                startActivity(intents);
                overridePendingTransition(0, 0);
                break;
            // Copies the trimmed scan text, confirms with a toast, and relaunches the scanner.
            case R.id.dialog_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // ClipboardManager here is the android.content type, whose setText stores plain
                // text.
                cmb.setText(copy_text.trim());
                creatRequestDialog.dismiss();
                Toast.makeText(this, getResources().getString(R.string.qrcodee_aty_hascooy), Toast.LENGTH_SHORT)
                        .show();
                finish();
                intents = new Intent(QrcodeeActivity.this, QrcodeeActivity.class);
                intents.putExtra("Scan_TYPE", scanType);
                startActivity(intents);
                overridePendingTransition(0, 0);

                break;
            case R.id.dialog_cancle:
                creatRequestDialog.dismiss();

                finish();
                intents = new Intent(QrcodeeActivity.this, QrcodeeActivity.class);
                intents.putExtra("Scan_TYPE", scanType);
                startActivity(intents);
                overridePendingTransition(0, 0);
                break;
            // Turns the torch on and swaps the light buttons, so only the off button is visible.
            // stop() resets them on pause.
            case R.id.icheckapp_light_n:

                cameraManager.openLight();
                lightN.setVisibility(View.GONE);
                offN.setVisibility(View.VISIBLE);
                break;

            // Turns the torch off and shows the on button again.
            case R.id.icheckapp_light_off:// 关闭闪光灯
                cameraManager.offLight();

                lightN.setVisibility(View.VISIBLE);
                offN.setVisibility(View.GONE);

                break;

            // Picks an image from external media. The result comes back to onActivityResult with
            // request code 1 (RESULT_LOAD_IMAGE).
            case R.id.icheckapp_localimage_n:
                // 选择本地照片
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // startActivityForResult moves this activity to the background, so onPause stops
                // the camera while the picker is open.
                startActivityForResult(i, RESULT_LOAD_IMAGE);
                break;
            // Switches to ONE_D mode in place, without restarting the camera. The new scanType
            // affects only the next handleDecode call.
            case R.id.icheckapp_fiction:

                setTitleText(getResources().getString(R.string.chazhenwei));

                scanType = ConstantValue.ONE_D;

                hintWhiel.setText(getResources().getString(R.string.scan_tips1));
                ONE_D_SCAN.setVisibility(View.GONE);
                TWO_D_SCAN.setVisibility(View.VISIBLE);
                break;
            // Switches to TWO_D mode in place, with the matching title and tip.
            case R.id.icheckapp_compare:
                // 爱比价
                setTitleText(getResources().getString(R.string.aibijia));
                hintWhiel.setText(getResources().getString(R.string.scan_tips2));
                scanType = ConstantValue.TWO_D;

                ONE_D_SCAN.setVisibility(View.VISIBLE);
                TWO_D_SCAN.setVisibility(View.GONE);

                break;
            // Guests go to login. Signed-in users open HistoryActivity with Scan_TYPE FOUR_D and
            // the current mode as scanType, and this activity finishes.
            case R.id.ickeckapp_erweican_btn:

                if (ConstantValue.isVistor) {
                    VistorUtils.startLogin(mContext, this);
                } else {
                    this.intent = new Intent(QrcodeeActivity.this, HistoryActivity.class);
                    this.intent.putExtra("Scan_TYPE", ConstantValue.FOUR_D);
                    this.intent.putExtra("scanType", scanType);
                    startActivity(this.intent);
                    finish();
                    overridePendingTransition(0, 0);
                }
                break;
            // Same as the previous button, but opens the history with FICTION_D.
            case R.id.ickeckapp_tiaoscan_btn:
                if (ConstantValue.isVistor) {
                    VistorUtils.startLogin(mContext, this);
                } else {
                    this.intent = new Intent(QrcodeeActivity.this, HistoryActivity.class);
                    this.intent.putExtra("Scan_TYPE", ConstantValue.FICTION_D);
                    this.intent.putExtra("scanType", scanType);
                    startActivity(this.intent);
                    finish();
                    overridePendingTransition(0, 0);
                }
                break;
        }
    }

    /**
     * Starts the system crop action on the given image as a square crop, 150×150 pixels. Request
     * code 3 brings the result back to onActivityResult.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // return-data asks the crop activity to return the bitmap as the "data" extra, which
        // onActivityResult reads for request code 3.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }


    /**
     * Routes image results: the gallery pick goes to CropActivity (request 207), whose result
     * codes 405, 406 and 407 choose how to decode the image or whether to relaunch. Request 3
     * handles the system crop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 with result 201 reads Scan_path and does not use the value.
        if (requestCode == 101 && resultCode == 201) {
            data.getStringExtra("Scan_path");

        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            // error_flag is restored from the saved state in onCreate. When it is set, a failure
            // toast replaces the crop step.
            if (error_flag) {
                showToast(getResources().getString(R.string.publishcomment_aty_selectpicfail));
            } else {
                // Saved in selectedImage for the request-3 fallback. getPicturePath can return
                // null for unsupported files, and that null is passed on to CropActivity.
                selectedImage = data.getData();
                String picturePath = getPicturePath(selectedImage);
                System.out.println("======" + picturePath);
                // CropActivity's answer arrives with request code 207.
                Intent cropIntent = new Intent(this, CropActivity.class);
                cropIntent.putExtra("Scan_TYPE", scanType);
                cropIntent.putExtra("picturePath", picturePath);
                startActivityForResult(cropIntent, 207);
            }
        } else if (requestCode == 3) {
            // A system crop returns a bitmap in the "data" extra, which goes through CompBitmap's
            // size check before decoding.
            if (data != null) {
                // 系统裁剪
                Bitmap bitmap = data.getExtras().getParcelable("data");
                // bits1 is a second read of the same extra, and it is the one passed to
                // CompBitmap.
                Bitmap bits1 = data.getExtras().getParcelable("data");
                CompBitmap(bits1);
            } else {
                // 没有返回数据时直接解码原图
                String picturePath = getPicturePath(selectedImage);
                // With no crop data, the original picture chosen earlier is decoded instead.
                DecodeBitmap(picturePath);
            }
            // Asks for garbage collection after the bitmap work. The runtime may ignore the
            // request.
            System.gc();

        } else if (requestCode == 207 && resultCode == 405) {
            // 自编裁剪
            byte[] bis = data.getByteArrayExtra("bitmapByte");

            // Result 405 returns the cropped image as encoded bytes. A missing array does nothing.
            if (bis != null) {
                Bitmap bitbp = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                CompBitmap(bitbp);
            }

        } else if (requestCode == 207 && resultCode == 406) {
            // 系统裁剪，只需要解码原图Bitmap就可以了。
            String picturePath = data.getStringExtra("picturePath");
            DecodeBitmap(picturePath);
        } else if (requestCode == 207 && resultCode == 407) {
            // Result 407 relaunches the scanner, using the mode returned by CropActivity (default
            // 1) rather than this activity's scanType.
            int scanType = data.getIntExtra("Scan_TYPE", 1);
            finish();
            intent = new Intent(QrcodeeActivity.this, QrcodeeActivity.class);
            intent.putExtra("Scan_TYPE", scanType);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }

    }

    /**
     * 读取图片文件并解码，失败时提示文件过大
     */
    private void DecodeBitmap(String picturePath) {
        // Any exception while reading or decoding is shown as the file-too-large message.
        try {
            byte[] streamForByte = ImageUtil.decodeBitmap(picturePath);
            // A null from ImageUtil.decodeBitmap is treated as a file too large to load.
            if (streamForByte == null) {
                showToast(getResources().getString(R.string.fileTooLarge));
            } else {
                // Stored in the decodeFile field and recycled after decoding. decodeLocalPicture
                // has already recycled it by then, and a second recycle call does nothing.
                decodeFile = BitmapFactory
                        .decodeByteArray(streamForByte, 0, streamForByte.length);
                decodeLocalPicture(decodeFile);
                // decodeByteArray returns null for bytes it cannot decode, so the recycle is
                // guarded.
                if (decodeFile != null) {
                    decodeFile.recycle();// 回收图片所占的内存
                }
            }

        } catch (Exception e) {
            showToast(getResources().getString(R.string.fileTooLarge));
        }

    }

    /**
     * 图片数据超过虚拟机最大内存（按KB计）时先压缩再解码，防止OOM。
     */
    private void CompBitmap(Bitmap bits1) {
        // maxMemory() is in bytes, so dividing by 1024 gives KB. A 256 MB heap gives 268435456 /
        // 1024 = 262144.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // The encoded bytes are kept in fields only to measure their length.
        streamForByte = ImageUtil.getBitmapByte(bits1);
        byteCount = streamForByte.length;
        try {
            // 转BitmapByte 执行压缩
            if (maxMemory > byteCount) {
                // With maxMemory 262144 and an array of 90000 entries, the bitmap is decoded as
                // is. An array of 300000 entries would go through ImageUtil.comp first.
                decodeLocalPicture(bits1);
            } else {
                // bits1 is reassigned, so the recycle below acts on the compressed bitmap rather
                // than the original.
                bits1 = ImageUtil.comp(bits1);
                decodeLocalPicture(bits1);
            }
            // Recycles after decoding, with one more gc request.
            if (bits1 != null) {
                bits1.recycle();// 回收图片所占的内存
                System.gc();
            }
        } catch (Exception e) {
            showToast(getResources().getString(R.string.fileTooLarge));
        }

    }

    /**
     * 获取Bitmap所占用内存的尺寸方法，兼容老版本。
     */
    public int getBitmapsize(Bitmap bits1) {
        // Before API 12, getByteCount is not available, so size is worked out as row bytes ×
        // height. For 150×150 ARGB_8888, that is 600 × 150 = 90000 bytes, the same as
        // getByteCount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bits1.getByteCount();
        } else {
            return bits1.getRowBytes() * bits1.getHeight();
        }

    }

    /**
     * Set by CompBitmap. Only its length is read, into byteCount.
     */
    private byte[] streamForByte;// Bitmap转换成BitmapByte原始数据。
    private Bitmap decodeFile;// 解码得到的Bitmap
    /**
     * The length of streamForByte, compared against maxMemory in KB.
     */
    private int byteCount;

    /**
     * Read in onActivityResult, restored in onCreate and saved in onSaveInstanceState.
     */
    private boolean error_flag;// 防止onActivityResult()重复

    /**
     * 获取图片的保存路径。
     */
    private String getPicturePath(Uri selectedImage) {
        // Returns a file-system path for the image, or null after showing a toast when the path
        // cannot be found or the extension is not accepted.
        String picturePath = null;
        if (selectedImage.toString().startsWith("file://")) {
            String pathString = selectedImage.toString();
            picturePath = pathString.replace("file://", "");
        } else {
            // Content URIs are resolved through the DATA column of the first row. The cursor is
            // closed in finally even if reading fails.
            Cursor cursor = this.getContentResolver().query(selectedImage,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        picturePath = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }
            // No row, or a null column value, ends with a toast and a null return.
            if (picturePath == null) {
                showToast(getResources().getString(R.string.crop_aty_picerro));
                return null;
            }
        }
        // Only suffixes that are entirely lower or entirely upper case pass. "a.jpg" and "A.JPG"
        // are accepted, while "a.Jpg" and "a.jpeg" become null with a format toast.
        if (picturePath.endsWith("jpg") || picturePath.endsWith("png") || picturePath.endsWith("gif")
                || picturePath.endsWith("GIF") || picturePath.endsWith("PNG") || picturePath.endsWith("JPG")) {
        } else {
            picturePath = null;
            showToast(getResources().getString(R.string.qrcodee_aty_picfamaterro));
        }
        return picturePath;

    }

    /**
     * The base class saves first, and then error_flag is stored under "photo_error".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current flag is saved so a rebuild restores the same state.
        outState.putBoolean("photo_error", error_flag);

    }

    // 处理ZBAR解码结果
    public void handleDecode(Symbol symbol) {

        // Handles a ZBar Symbol. The classification and request logic match the ZXing overload
        // below, except for how the symbol type is read.
        final ZalvarexQrcodeHelper qrCodeHelper = new ZalvarexQrcodeHelper(mContext);
        // If the server rules are not stored yet, this fetches them. On a successful, non-empty
        // reply it stores them and calls handleDecode again with the same symbol. A failed reply
        // only shows the server's description.
        if (!qrCodeHelper.isGetRules()) {
            // 规则尚未获取
            showProgressDialog(getString(R.string.loading));
            // The rules request uses its own RequestHandler, so the reply comes back to
            // requestRulesAction here and not to requestHandler.
            GlobalRequestUtil notifyHttp = new GlobalRequestUtil(mContext,
                    new RequestHandler(this) {
                        protected void requestRulesAction(BaseResponseBean baseBean) {
                            super.requestRulesAction(baseBean);
                            RulesJsonBean response = (RulesJsonBean) baseBean;
                            if (baseBean.getOutresult().equalsIgnoreCase("success")) {
                                if (response.getOutdata() != null
                                        && response.getOutdata().size() != 0) {
                                    // 将获取的规则，保存到数据库
                                    List<RulesJsonBean.Rule> rules = response.getOutdata();
                                    DataBaseUtils.getDBUtils().updateRules(dbHelper, rules);
                                    // The second call is expected to find the rules present and
                                    // take the else branch. If the reply has no rules, nothing
                                    // further happens.
                                    handleDecode(symbol);
                                }
                            } else {
                                showToast(baseBean.getOutdesc());
                            }
                        }
                    });
            // Nothing more runs until the rules reply arrives.
            notifyHttp.RequstRules();
        } else {
            // 规则已经获取，暂停扫描
            onPause();
            // Lower-casing means that rule matching, the "http" and vcard checks, and later
            // requests all see lower-case text, while the dialogs and the name card get
            // symbol.getData() unchanged.
            ScanUrl = symbol.getData().toLowerCase();
            // checkRule returns -1 when no rule matches. Any other value is passed to
            // getcodeTypeByeRule to get BARCODE_TYPE.
            int i = qrCodeHelper.checkRule(ScanUrl);
            System.out.println("规则" + i);
            String type = null;
            // ZBar types are reduced to "QRCODE" or "EAN_13", so every non-QR symbol is later
            // treated as a one-dimensional barcode.
            if (symbol.getType() == Symbol.QRCODE) {
                type = "QRCODE";
            } else {
                type = "EAN_13";
            }
            // 标志二维码扫描
            isBACK = true;
            // Set before branching, so any dialog opened from here on lets the back key relaunch
            // the scanner.
            if (i != -1) {
                // A guest scanning in ONE_D mode is sent to login instead of getting a lookup.
                if (ConstantValue.isVistor && scanType == ConstantValue.ONE_D) {
                    //如果是游客
                    VistorUtils.startLogin(mContext, this, scanType);
                    return;
                } else {
                    // The rule's category decides which request is sent below.
                    BARCODE_TYPE = qrCodeHelper.getcodeTypeByeRule(ScanUrl, i);
                }
            } else {
                // Unmatched text starting with "http" shows the link dialog, except in SIX_D mode.
                // In that mode it continues to the add-friend check, where a BARCODE_TYPE other
                // than "fi2d" shows the search-failed dialog.
                if (ScanUrl.startsWith("http")) {
                    // BARCODE_TYPE becomes "o2d" on this path, but the method returns before any
                    // request is sent.
                    if (scanType != ConstantValue.SIX_D) {
                        new PlayMusic(QrcodeeActivity.this, "n.wav");// 不是国码
                        BARCODE_TYPE = "o2d";
                        Initdialog(symbol.getData());
                        return;

                    }
                } else {
                    // A matching one-dimensional format gets "1d" and goes on to the lookup.
                    if (type.equals("EAN_13") || type.equals("UPC_A") || type.equals("UPC_E")
                            || type.equals("EAN_8") || type.equals("CODE_39")
                            || type.equals("CODE_93") || type.equals("CODE_128")
                            || type.equals("ITF")) {
                        BARCODE_TYPE = "1d";

                    } else {
                        // vCard text, checked in lower case ("begin:vcard" … "end:vcard"), opens
                        // the name-card screen with the original text, and this activity finishes.
                        if (ScanUrl.startsWith("begin:vcard") && ScanUrl.endsWith("end:vcard")) {
                            Intent intent = new Intent(this, QrcodeNameCardActivity.class);
                            intent.putExtra("CODE", symbol.getData());
                            intent.putExtra("From", "Scan");
                            startActivity(intent);
                            finish();
                            return;
                        }
                        // Any other text opens the copy/cancel dialog.
                        InitTextdialog(symbol.getData());
                        new PlayMusic(QrcodeeActivity.this, "s.wav");// 其他文本
                        return;
                    }
                }
            }

            // 发送查询请求
            RequestDataScan requestDataScan = new RequestDataScan(this, this, uihandler);
            // 获取定位信息

            String addr = LocationHelper.getAddress(QrcodeeActivity.this);
            // Location values are read once per scan and sent with the lookup.
            String province = LocationHelper.getProvince(QrcodeeActivity.this);
            String city = LocationHelper.getCity(QrcodeeActivity.this);
            String distric = LocationHelper.getDistric(QrcodeeActivity.this);
            String v_degree = LocationHelper.getLongitude(QrcodeeActivity.this);
            String h_degree = LocationHelper.getLatitude(QrcodeeActivity.this);
            // In ONE_D mode a "1d" code is sent with mode TWO_D and longitude before latitude. The
            // general branch below passes latitude first.
            if (scanType == ConstantValue.ONE_D && BARCODE_TYPE == "1d") { // 条形码
                requestDataScan.RequestData(ScanUrl, BARCODE_TYPE, addr, province, city, distric,
                        v_degree, h_degree, ConstantValue.TWO_D, "0", 0);

            } else if (scanType == ConstantValue.FIVE_D) {
                // FIVE_D sends only the code, its category and the mode.
                requestDataScan.RequestData(ScanUrl, BARCODE_TYPE, scanType);
            } else {
                // SIX_D mode accepts only "fi2d" codes. An "fi2d" code found in any other mode
                // also goes to the add-friend request, and the reply arrives in requestHandler's
                // ScanAddFriendsAction.
                if (scanType == ConstantValue.SIX_D || BARCODE_TYPE == "fi2d") { // 添加好友

                    // Compares references with a string literal. In SIX_D mode any other category
                    // ends here with the search-failed dialog.
                    if (BARCODE_TYPE != "fi2d") {
                        Initonedialog(getString(R.string.qrcodee_aty_searchfriendfail));
                        return;
                    }
                    // The progress dialog opened next stays up until the add-friend reply or an
                    // error reaches requestHandler.
                    GlobalRequestUtil gUtil = new GlobalRequestUtil(mContext, requestHandler);
                    showProgressDialog(getString(R.string.loading));
                    gUtil.RequestScanAddFriends(ScanUrl, "friend");
                } else {
                    Log.i("debug", "BARCODE_TYPE" + BARCODE_TYPE);
                    // Every other case sends the full lookup with the current mode. Its reply
                    // comes back to uihandler.
                    requestDataScan.RequestData(ScanUrl, BARCODE_TYPE, addr, province, city, distric,
                            h_degree, v_degree, scanType, "0", 0);

                }

            }
        }
    }

    /**
     * 扫描本地二维码图片
     *
     * @param scanBitmap
     */
    private void decodeLocalPicture(Bitmap scanBitmap) {
        // 暂停摄像头预览解码
        onPause();

        // Reads all pixels into one int array of w × h entries. A 150×150 crop gives 22500 ints,
        // while large photos need much more memory, which CompBitmap tries to limit.
        int w = scanBitmap.getWidth();
        int h = scanBitmap.getHeight();
        // The int count w × h is worked out as an int, so the image size sets both the array
        // length and the memory used.
        int[] pixels = new int[w * h];
        scanBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // 新建一个RGBLuminanceSource对象
        LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        // 将图片转换成二进制图片
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        // One reader per call. Its hints are set only here, and decodeWithState relies on them.
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        Result rawResult = null;
        // 初始化解码参数
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
                DecodeHintType.class);
        List<BarcodeFormat> vector = new ArrayList<BarcodeFormat>();
        // Limits ZXing to the union of the one-dimensional formats and QR codes. Other 2D formats
        // are not tried.
        Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
        decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        // POSSIBLE_FORMATS tells the reader which formats to try.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        multiFormatReader.setHints(hints);
        try {
            // A ReaderException, meaning no code was found, is printed and leaves rawResult null.
            // reset() runs in every case.
            rawResult = multiFormatReader.decodeWithState(binaryBitmap);
        } catch (ReaderException re) {
            // continue
            re.printStackTrace();
        } finally {
            // Clears the reader's internal state after each attempt.
            multiFormatReader.reset();
        }

        // 处理二维码解码结果
        if (rawResult != null) {
            // A decoded image goes through the same handleDecode path as a camera scan, with no
            // preview bitmap and a scale factor of 0.
            handleDecode(rawResult, null, 0);
        } else {
            // An image with no readable code only shows a toast, and the camera stays stopped by
            // the earlier onPause.
            showToast(getResources().getString(R.string.qrcodee_aty_upknowpic));
        }
        // The input bitmap is recycled here, so callers must not draw it afterwards. Their own
        // recycle calls then have no effect.
        scanBitmap.recycle();

    }

    // 解码结果处理
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {

        // The ZXing version of handleDecode. The rules fetch, guest check and classification work
        // the same way as in the Symbol overload.
        final ZalvarexQrcodeHelper qrCodeHelper = new ZalvarexQrcodeHelper(mContext);
        if (!qrCodeHelper.isGetRules()) {
            // 规则尚未获取
            showProgressDialog(getString(R.string.loading));
            GlobalRequestUtil notifyHttp = new GlobalRequestUtil(mContext,
                    new RequestHandler(this) {
                        protected void requestRulesAction(BaseResponseBean baseBean) {
                            super.requestRulesAction(baseBean);
                            RulesJsonBean response = (RulesJsonBean) baseBean;
                            if (baseBean.getOutresult().equalsIgnoreCase("success")) {
                                if (response.getOutdata() != null
                                        && response.getOutdata().size() != 0) {
                                    // 将获取的规则，保存到数据库
                                    List<RulesJsonBean.Rule> rules = response.getOutdata();
                                    DataBaseUtils.getDBUtils().updateRules(dbHelper, rules);
                                    handleDecode(rawResult, barcode, scaleFactor);
                                }
                            } else {
                                showToast(baseBean.getOutdesc());
                            }
                        }
                    });
            notifyHttp.RequstRules();
        } else {
            // 规则已经获取，暂停扫描
            onPause();

            // Lower-cased for matching and requests. Dialogs and the name card still receive
            // rawResult.getText() unchanged.
            ScanUrl = rawResult.getText().toLowerCase();
            int i = qrCodeHelper.checkRule(ScanUrl);
            System.out.println("规则" + i);
            // ZXing format names such as "QR_CODE" or "EAN_13" are compared with the
            // one-dimensional list below. For example, an unmatched EAN_13 scan of "6901234567892"
            // becomes BARCODE_TYPE "1d".
            String type = rawResult.getBarcodeFormat().name().toUpperCase();
            // 标志二维码扫描
            isBACK = true;
            if (i != -1) {
                if (ConstantValue.isVistor && scanType == ConstantValue.ONE_D) {
                    //如果是游客
                    VistorUtils.startLogin(mContext, this, scanType);
                    return;
                } else {
                    BARCODE_TYPE = qrCodeHelper.getcodeTypeByeRule(ScanUrl, i);
                }

            } else {
                // Unmatched links show the link dialog unless the mode is SIX_D.
                if (ScanUrl.startsWith("http")) {
                    if (scanType != ConstantValue.SIX_D) {
                        new PlayMusic(QrcodeeActivity.this, "n.wav");// 不是国码
                        BARCODE_TYPE = "o2d";
                        Initdialog(rawResult.getText());
                        return;
                    }
                } else {
                    // Any of these eight one-dimensional formats is classified as "1d". Other
                    // formats continue to the vCard and plain-text checks.
                    if (type.equals("EAN_13") || type.equals("UPC_A") || type.equals("UPC_E")
                            || type.equals("EAN_8") || type.equals("CODE_39")
                            || type.equals("CODE_93") || type.equals("CODE_128")
                            || type.equals("ITF")) {
                        BARCODE_TYPE = "1d";

                    } else {
                        if (ScanUrl.startsWith("begin:vcard") && ScanUrl.endsWith("end:vcard")) {
                            Intent intent = new Intent(this, QrcodeNameCardActivity.class);
                            intent.putExtra("CODE", rawResult.getText());
                            intent.putExtra("From", "Scan");
                            startActivity(intent);
                            finish();
                            return;
                        }
                        InitTextdialog(rawResult.getText());

                        new PlayMusic(QrcodeeActivity.this, "s.wav");// 其他文本
                        return;
                    }
                }
            }

            // 发送查询请求
            RequestDataScan requestDataScan = new RequestDataScan(QrcodeeActivity.this, this, uihandler);
            // 获取定位信息
            String addr = LocationHelper.getAddress(QrcodeeActivity.this);
            String province = LocationHelper.getProvince(QrcodeeActivity.this);
            String city = LocationHelper.getCity(QrcodeeActivity.this);
            String distric = LocationHelper.getDistric(QrcodeeActivity.this);
            String v_degree = LocationHelper.getLongitude(QrcodeeActivity.this);
            String h_degree = LocationHelper.getLatitude(QrcodeeActivity.this);
            // This request shape is the same as in the Symbol overload: a ONE_D-mode barcode is
            // sent with mode TWO_D and longitude first.
            if (scanType == ConstantValue.ONE_D && BARCODE_TYPE == "1d") { // 条形码
                requestDataScan.RequestData(ScanUrl, BARCODE_TYPE, addr, province, city, distric,
                        v_degree, h_degree, ConstantValue.TWO_D, "0", 0);

            } else if (scanType == ConstantValue.FIVE_D) {
                requestDataScan.RequestData(ScanUrl, BARCODE_TYPE, scanType);
            } else {
                if (scanType == ConstantValue.SIX_D || BARCODE_TYPE == "fi2d") { // 添加好友

                    if (BARCODE_TYPE != "fi2d") {
                        Initonedialog(getString(R.string.qrcodee_aty_searchfriendfail));
                        return;
                    }
                    GlobalRequestUtil gUtil = new GlobalRequestUtil(mContext, requestHandler);
                    showProgressDialog(getString(R.string.loading));
                    gUtil.RequestScanAddFriends(ScanUrl, "friend");
                } else {

                    Log.i("debug", "BARCODE_TYPE" + BARCODE_TYPE);
                    // The general request passes latitude before longitude and the current mode.
                    // The reply arrives in RequestDataScanHandler.
                    requestDataScan.RequestData(ScanUrl, BARCODE_TYPE, addr, province, city, distric,
                            h_degree, v_degree, scanType, "0", 0);

                }

            }

        }

    }

    // 与客服聊天监听
    class contactServerListener implements View.OnClickListener {

        /**
         * Fixed when the listener is built. InitOnBOUND_PHONEdialog passes the dialog's own type.
         */
        private String type;

        public contactServerListener(String type) {
            this.type = type;
        }

        /**
         * For BOUND_PHONE, opens the comparison screen. Otherwise it opens the brand's
         * customer-service chat, using the local brand table when it has both a name and an
         * avatar, and asking the server otherwise.
         */
        public void onClick(View v) {
            // The check ignores letter case, unlike the equals check in InitOnBOUND_PHONESdialog.
            if (type.equalsIgnoreCase("BOUND_PHONE")) {
                intent = new Intent(QrcodeeActivity.this, ComparisonActivity.class);
                intent.putExtra("SelectGoodsInfo", response);
                intent.putExtra("Scan_TYPE", scanType);
                startActivity(intent);
                finish();
                creatRequestDialog.dismiss();
                overridePendingTransition(0, 0);

            } else {
                new PlayMusic(QrcodeeActivity.this, "b.wav");
                // The brand comes from the response field, so this needs the SelectGoodsInfo
                // stored by RequestDataScanHandler case 1.
                brandId = response.getOutdata().get(0).getBRANDID();
                brandInfo = response.getOutdata().get(0).getBRAND_INFO();
                BrandListInfoJsonBean.BrandListInfo BrandInfo = new BrandListInfoJsonBean.BrandListInfo();
                // The object created on the line above is replaced at once by the database result,
                // which may be null.
                BrandInfo = DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(dbHelper, brandId);

                // A brand missing from the local table is fetched from the server.
                // ContactServerBaseListener then opens the chat when the reply arrives.
                if (BrandInfo == null) {
                    RequestUtils.RequestContactServerInfo(QrcodeeActivity.this, brandId, new ContactServerBaseListener());

                } else {
                    String brandName = BrandInfo.getBRAND_NAME();
                    String headURL = BrandInfo.getPHOTOURL();
                    // A cached brand missing either its name or its avatar is also fetched from
                    // the server.
                    if (brandName != null && headURL != null) {
                        name = brandName;
                        headUrl = headURL;
                        Log.i("xxx", "ca--name-" + name + "ca==headUrl--" + headUrl);

                        // The chat screen reads the brand ID, name, avatar and tagline from these
                        // application-wide fields, so they must be set before it starts.
                        ICheckApplication.currentChatIDMore = brandId;
                        ICheckApplication.currentChatGroupName = brandName;
                        ICheckApplication.currentChatAvatar = headURL;
                        ICheckApplication.currentBrandInfo = brandInfo;

                        Intent intent = new Intent(QrcodeeActivity.this, TrademarkChatServiceActivity.class);
                        intent.putExtra("from", "QrcodeeActivity");
                        // ContactServerInfo is filled only by a server reply. On this cached path
                        // it holds whatever an earlier reply left there.
                        intent.putExtra("ContactServerInfo", ContactServerInfo);
                        startActivity(intent);
                        finish();
                    } else {
                        RequestUtils.RequestContactServerInfo(QrcodeeActivity.this, brandId, new ContactServerBaseListener());
                    }
                }

                // The dialog is closed in both cases, and on the server path that happens before
                // the reply comes back.
                creatRequestDialog.dismiss();
                overridePendingTransition(0, 0);
            }
        }
    }


    /*
       客服信息请求监听
    */
    private class ContactServerBaseListener implements Response.Listener<ContactServerBean> {
        /**
         * Handles the customer-service info reply. It needs brandId and brandInfo, which
         * contactServerListener set before sending the request.
         */
        @Override
        public void onResponse(ContactServerBean response) {
            // A null reply shows the generic access-error toast.
            if (response == null) {
                ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));
            } else if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
                if (response.getOutdata() != null && response.getOutdata().size() != 0) {

                    // Only the first item of a successful, non-empty reply is used.
                    ContactServerInfo = response.getOutdata().get(0);
                    requstBrandName = ContactServerInfo.getBRAND_NAME();
                    requstBrandHead = ContactServerInfo.getPHOTOURL();
                    Log.d("xxx", "-requstBrandName---" + requstBrandName + "=requstBrandHead=" + requstBrandHead);

                    // The name and avatar are taken together only when both are present. Otherwise
                    // the name falls back to the default nickname string and headUrl keeps its
                    // earlier value.
                    if (requstBrandName != null && requstBrandHead != null) {
                        name = requstBrandName;
                        headUrl = requstBrandHead;
                    } else {
                        // In this fallback, the chat opens with whatever avatar URL an earlier
                        // brand left behind, or null.
                        name = getResources().getString(R.string.nichen);
                    }
                    Log.i("xxx", "re--name-" + name + "re==headUrl--" + headUrl);

                    // The same application-wide chat fields as on the cached path are filled
                    // before the chat screen starts.
                    ICheckApplication.currentChatIDMore = brandId;
                    ICheckApplication.currentChatGroupName = name;
                    ICheckApplication.currentChatAvatar = headUrl;
                    ICheckApplication.currentBrandInfo = brandInfo;

                    Intent intent = new Intent(QrcodeeActivity.this, TrademarkChatServiceActivity.class);
                    intent.putExtra("from", "QrcodeeActivity");
                    intent.putExtra("ContactServerInfo", ContactServerInfo);
                    startActivity(intent);
                    // The scanner finishes once the chat screen opens.
                    finish();
                } else {
                    // A successful reply with no items shows the no-data toast and leaves the
                    // scanner open.
                    ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.servernodata));
                }
            } else {
                showToast(response.getOutdesc());
            }
        }
    }
}
