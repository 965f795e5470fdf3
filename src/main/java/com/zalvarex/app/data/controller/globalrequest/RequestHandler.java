/*
 * Turns the results of network requests, delivered as Android Messages, into calls on per-request
 * hook methods. The hook is chosen by the message's what code and receives the response object
 * stored under the "RESPONSE" key of the message's data bundle. All hooks are empty protected
 * methods except the integral-balance and personal-info handlers, so a subclass overrides only the
 * hooks for the requests its screen makes. When the handler was built from an AbsBaseActivity,
 * every delivered message first closes that activity's progress dialog. The two built-in handlers
 * copy server data into PersonalInfo's static fields, store it in a local database and set success
 * flags on ConstantValue.
 */
package com.zalvarex.app.data.controller.globalrequest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetPersonalInfoBean;
import com.zalvarex.app.common.bean.IntegralSearchJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.utils.Broadcasts;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.Numeric;
import com.umeng.socialize.utils.Log;

/**
 * The constructor calls the no-argument Handler constructor implicitly, so an instance binds to
 * the Looper of the thread that creates it and must be created on a thread that has one, such as
 * the main thread.
 */
public class RequestHandler extends Handler {
    /**
     * Kept so GetIntegralInfoAction can send its refresh broadcast.
     */
    private Context mContext;
    /**
     * Holds the same object as mContext when that context is an AbsBaseActivity, otherwise stays
     * null; the progress-dialog handling in handleMessage goes through this field and checks it
     * for null first.
     */
    private AbsBaseActivity baseActivity;

    /**
     * Accepts any Context; only an activity context enables the dialog and activity-toast
     * behaviour.
     */
    public RequestHandler(Context mContext) {
        this.mContext = mContext;
        try {
            // Casting a non-activity Context throws ClassCastException, which is caught and
            // printed, so a handler built from another kind of context is still usable but leaves
            // baseActivity null.
            this.baseActivity = (AbsBaseActivity) mContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each message, the progress dialog is dismissed when an activity is attached, then the
     * message is either dispatched by its what code or reported as a failure.
     */
    @Override
    public void handleMessage(Message msg) {
        BaseResponseBean baseBean = null;
        // A message counts as a response only when its data bundle holds a non-null "RESPONSE"
        // entry; anything else, including a null message, goes to the final branch below.
        if (msg != null && msg.getData() != null && msg.getData().get("RESPONSE") != null) {
            // The cast throws ClassCastException if the stored entry is not a BaseResponseBean.
            baseBean = (BaseResponseBean) msg.getData().get("RESPONSE");
            // The dialog is closed before any hook runs, so hooks start with no progress dialog
            // showing.
            if (baseActivity != null) {
                baseActivity.dismissProgressDialog();
            }


            // Each what code stands for one request type, and the sender must use the same code as
            // this switch; for example what 6 routes to GetIntegralInfoAction and what 5 to
            // GetPersonInfoAction. The codes are not contiguous (1 is unused while 620 and 5111
            // are taken), so a new request needs an unused code and its own case here.
            switch (msg.what) {
                // A network error is handled here only when its message still carries a "RESPONSE"
                // entry; without one it goes to the final branch instead.
                case -1: //网络错误
                    if (baseActivity != null) {
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_http_error));
                    }

                    // arg1 is forwarded to ErrorAction unless it is -1, in which case only the
                    // toast appears; for example arg1 4 leads to ErrorAction(4).
                    if (msg.arg1 != -1)
                        ErrorAction(msg.arg1);
                    break;
                // Most cases from here on run their hook with the response, or otherwise show a
                // request-specific error string from resources through the activity.
                case 0: //注册-获取短信验证码
                    if (baseBean != null)
                        GetSMSCodeAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_smscode_error));
                    break;
                case 2: //注册-校验短信验证码
                    if (baseBean != null)
                        CheckSMSCodeAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_check_error));
                    break;
                case 3: //注销
                    if (baseBean != null)
                        LogOutAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_logout_error));
                    break;
                case 4: //登录
                    if (baseBean != null)
                        LogInAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 5: //个人信息
                    if (baseBean != null)
                        GetPersonInfoAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_personInfo_error));
                    break;
                case 6: //积分
                    if (baseBean != null)
                        GetIntegralInfoAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_integralInfo_error));
                    break;
                case 7: //品牌的ChatID
                    if (baseBean != null)
                        GetBrandChatIdAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_BrandId_error));
                    break;
                case 8: //品牌商品 --历史记录
                    if (baseBean != null)
                        BrandGoodsHistoryAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_get_error));
                    break;
                case 9: //反馈
                    if (baseBean != null)
                        FeedbackAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_send_error));
                    break;
                case 10: //黑名单
                    if (baseBean != null)
                        BlackListAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_action_error));
                    break;
                case 11: //校验身份证号
                    if (baseBean != null)
                        CheckCardIDAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_check_error));
                    break;
                case 12: //校验问题答案
                    if (baseBean != null)
                        CheckAnswerAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_check_error));
                    break;
                case 13: //获取通讯录
                    if (baseBean != null)
                        GetContactsAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_action_error));
                    break;
                case 14: //上传通讯录
                    if (baseBean != null)
                        uplodContactAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_action_error));
                    break;
                case 15:
                    if (baseBean != null)
                        createGoodsAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_action_error));
                    break;
                // Case 22 and cases 25, 83, 82 and the run from 85 to 820 below call their hook
                // without a null check, so those overrides get the response object exactly as
                // stored.
                case 22:
                    SearchUserAction(baseBean);
                    break;
                case 25: //注册
                    RegistAction(baseBean);
                    break;
                case 37: //得到处理结果
                    if (baseBean != null)
                        uploadComplainAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 620: //投诉
                    if (baseBean != null)
                        trademarkComplainAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 52: //得到积分历史
                    if (baseBean != null)
                        GetIntegralHisAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 53: //设置积分密码
                    if (baseBean != null)
                        SetIntegralPwdAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 57: //重置积分密码
                    if (baseBean != null)
                        RetIntegralPwdAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 58: //验证积分密码
                    if (baseBean != null)
                        VerifypswAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 59: //查询银行卡列表
                    if (baseBean != null)
                        SeachBankCardAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 510: //添加银行卡信息
                    if (baseBean != null)
                        AddBankCardAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 511: //爱签换话费
                    if (baseBean != null)
                        ExPhoneAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 512: //爱签换人民币
                    if (baseBean != null)
                        ExChangMoneyAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 513: //赠送爱签
                    if (baseBean != null)
                        GiftIntegralAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 5111: //话费历史记录 汇率
                    if (baseBean != null)
                        ExPhoneRateAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 76: //加入或删除群 聊天
                    if (baseBean != null)
                        ChatAddOrLeaveGroupAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 73: //创建群

                    if (baseBean != null)
                        ChatCreateGrouppAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 514: //退货
                    if (baseBean != null)
                        GoodsReturnAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 83: //修改密码
                    ChangePwdLoginAction(baseBean);
                    break;
                case 82://修改个人信息
                    EditPersonInfoAction(baseBean);
                    break;
                case 821://删除好友
                    if (baseBean != null)
                        DeleteFriendsAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 822://修改备注
                    if (baseBean != null)
                        RemarkFriendsAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 823://搜索好友
                    if (baseBean != null)
                        SearchFriendInfoAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                case 85://获取群组信息
                    GetGroupListInfooAction(baseBean);
                    break;
                case 86://编辑和删除自定义分类
                    EditOrDeleteCategroyAction(baseBean);
                    break;
                case 87://添加自定义分类
                    AddCategroyAction(baseBean);
                    break;
                case 88://移动好友到指定群组
                    MoveFriendsToCategroyAction(baseBean);
                    break;
                case 89://通过aichecId或者手机号获取好友ID
                    getFriendByPhoneOrAicheckIdAction(baseBean);
                    break;
                case 810://打招呼
                    SayHitoOtherAction(baseBean);
                    break;
                case 811://获取最新通知
                    GetNewFriendAction(baseBean);
                    break;
                case 816://通讯录是否允许接受陌生人申请
                    UpdateNoticeStatusAction(baseBean);
                    break;
                case 815://返回通讯录是否允许接受陌生人申请
                    GetNewStatusAction(baseBean);
                    break;
                case 814://获取黑名单信息
                    GetBlackListAction(baseBean);
                    break;
                case 817://获取个人隐私设置信息
                    GetPrivateInfoAction(baseBean);
                    break;
                case 818://更新隐私设置信息
                    UpdatePrivateInfoAction(baseBean);
                    break;
                case 819://获取更新信息
                    GetVersionInfoAction(baseBean);
                    break;
                case 820://添加好友确认
                    ScanAddFriendsAction(baseBean);
                    break;
                case 827://获取爱签规则
                    if (baseBean != null)
                        requestRulesAction(baseBean);
                    else
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.request_login_error));
                    break;
                // An unknown what code does nothing here beyond the dialog dismissal already done
                // and the call to the base Handler below.
                default:
                    break;
            }
            // Hands the message on to Handler's own handleMessage after the hook has run; only
            // messages that carried a response reach this call.
            super.handleMessage(msg);
        } else {
            if (baseActivity != null) {
                baseActivity.dismissProgressDialog();
            }
            // A null message skips ErrorAction but still gets the toast below. Unlike the
            // network-error case, which skips ErrorAction when arg1 is -1, this path itself passes
            // -1 to it.
            if (msg != null)
                ErrorAction(-1);
            // Uses the application context through ToastHelper rather than baseActivity, so this
            // toast appears even when the handler was built from a non-activity context.
            ToastHelper.showToast(ICheckApplication.getContext().getString(R.string.visitException));
        }
    }

    /**
     * From here down, every hook except GetIntegralInfoAction and GetPersonInfoAction is empty, so
     * the base class does nothing for those codes. A subclass overrides the hook for its request
     * and receives the object cast from the "RESPONSE" entry, which it may cast further to the
     * response type for that request.
     */
    protected void requestRulesAction(BaseResponseBean responseBean) {
    }

    protected void uploadComplainAction(BaseResponseBean baseBean) {
    }

    protected void trademarkComplainAction(BaseResponseBean baseBean) {
    }

    protected void ChatAddOrLeaveGroupAction(BaseResponseBean baseBean) {

    }

    protected void ChatCreateGrouppAction(BaseResponseBean baseBean) {
    }

    protected void RemarkFriendsAction(BaseResponseBean baseBean) {
    }

    protected void DeleteFriendsAction(BaseResponseBean baseBean) {
    }

    protected void SearchFriendInfoAction(BaseResponseBean baseBean) {
    }

    protected void GoodsReturnAction(BaseResponseBean baseBean) {
    }

    protected void GiftIntegralAction(BaseResponseBean baseBean) {
    }

    protected void ExChangMoneyAction(BaseResponseBean baseBean) {
    }

    protected void ExPhoneAction(BaseResponseBean baseBean) {
    }

    protected void ExPhoneRateAction(BaseResponseBean baseBean) {
    }

    protected void AddBankCardAction(BaseResponseBean baseBean) {
    }

    protected void SeachBankCardAction(BaseResponseBean baseBean) {
    }

    protected void VerifypswAction(BaseResponseBean baseBean) {
    }

    protected void RetIntegralPwdAction(BaseResponseBean baseBean) {
    }

    protected void SetIntegralPwdAction(BaseResponseBean baseBean) {
    }

    protected void GetIntegralHisAction(BaseResponseBean baseBean) {
    }

    protected void RegistAction(BaseResponseBean baseBean) {
    }

    protected void SearchUserAction(BaseResponseBean baseBean) {
    }

    protected void createGoodsAction(BaseResponseBean baseBean) {
    }

    protected void uplodContactAction(BaseResponseBean baseBean) {
    }

    protected void GetContactsAction(BaseResponseBean baseBean) {
    }

    protected void BrandGoodsHistoryAction(BaseResponseBean baseBean) {
    }

    protected void GetBrandChatIdAction(BaseResponseBean baseBean) {
    }

    /**
     * Handles what 6. The cast to IntegralSearchJsonBean requires the sender to have stored that
     * subtype for this code, or it throws.
     */
    protected void GetIntegralInfoAction(BaseResponseBean baseBean) {
        IntegralSearchJsonBean t_IsjBean = (IntegralSearchJsonBean) baseBean;
        // The comparison ignores case, so "SUCCESS" also counts as success; a null outresult
        // throws NullPointerException here.
        if (baseBean.getOutresult().equalsIgnoreCase("success")) {
            // Only the first outdata entry is read. An empty list, or a null or empty BALANCE,
            // leaves the fields, the database and the flag untouched, so a successful reply
            // without data neither sets nor clears Request_IntegralInfo. BALANCE_USE and
            // BALANCE_UNUSE get no separate check.
            if (t_IsjBean.getOutdata().size() != 0 && t_IsjBean.getOutdata().get(0).getBALANCE() != null && !t_IsjBean.getOutdata().get(0).getBALANCE().equalsIgnoreCase("")) {
                // All three amounts go through Numeric.balanceToString2Decimal before being kept
                // in PersonalInfo's static fields, where other code can read them.
                PersonalInfo.INTEGERAL = Numeric.balanceToString2Decimal(t_IsjBean.getOutdata().get(0).getBALANCE());
                PersonalInfo.INTEGERALUSE = Numeric.balanceToString2Decimal(t_IsjBean.getOutdata().get(0).getBALANCE_USE());
                PersonalInfo.INTEGERALUNUSE = Numeric.balanceToString2Decimal(t_IsjBean.getOutdata().get(0).getBALANCE_UNUSE());
                // The handle opened here is closed at the end of this block, after the update,
                // broadcast and flag.
                DabataseDB db = DabataseDB.initDabataseDB(true);
                // The row is chosen by the current PersonalInfo.AICHAID value, with null passed as
                // the second argument and the three converted amounts after it.
                DataBaseUtils.getDBUtils().updateLasIntegral(db, PersonalInfo.AICHAID, null, PersonalInfo.INTEGERAL, PersonalInfo.INTEGERALUSE, PersonalInfo.INTEGERALUNUSE);
                // The broadcast goes out after PersonalInfo holds the new amounts, so a receiver
                // that reads those fields sees the update.
                Broadcasts.SendRefreshIntegralBroadcast(mContext);
                // Becomes true only on a successful reply that has a balance; the else branch
                // clears it for any non-success outresult.
                ConstantValue.Request_IntegralInfo = true;
                db.close();
            }
        } else
            ConstantValue.Request_IntegralInfo = false;
    }

    /**
     * Handles what 5. The cast to GetPersonalInfoBean requires the sender to have stored that
     * subtype for this code.
     */
    protected void GetPersonInfoAction(BaseResponseBean baseBean) {
        GetPersonalInfoBean t_gpiBean = (GetPersonalInfoBean) baseBean;
        // Case is ignored here as well, and a null outresult throws.
        if (baseBean.getOutresult().equalsIgnoreCase("success")) {
            // Skips when outdata is null or empty, or when the first entry's RESULT equals "err"
            // in any case; a null RESULT throws. In each skipped case the stored data and the flag
            // stay as they were.
            if (t_gpiBean.getOutdata() != null && t_gpiBean.getOutdata().size() != 0 && !t_gpiBean.getOutdata().get(0).getRESULT().equalsIgnoreCase("err")) {
                GetPersonalInfoBean.PersonInfo bean = t_gpiBean.getOutdata().get(0);
                // The first entry is handed to PersonalInfo.setPersonInfo before logging and
                // storage, and the log line below reads PersonalInfo.NICKNAME after that call.
                PersonalInfo.setPersonInfo(bean);
                Log.i("debug", "2昵称是" + PersonalInfo.NICKNAME);
                //记录用户信息
                DabataseDB db = DabataseDB.initDabataseDB(true);
                // The same entry is written to the local database through InsertPersonalInfo,
                // using the handle opened just above.
                DataBaseUtils.getDBUtils().InsertPersonalInfo(db, bean);
                // Request_PersonInfo becomes true only here, and any non-success outresult clears
                // it in the else branch.
                ConstantValue.Request_PersonInfo = true;
                db.close();

            }
        } else
            ConstantValue.Request_PersonInfo = false;
    }

    protected void LogOutAction(BaseResponseBean baseBean) {

    }

    protected void CheckSMSCodeAction(BaseResponseBean baseBean) {
    }

    protected void GetSMSCodeAction(BaseResponseBean baseBean) {
    }

    protected void LogInAction(BaseResponseBean baseBean) {
    }

    protected void FeedbackAction(BaseResponseBean baseBean) {
    }

    protected void CheckCardIDAction(BaseResponseBean baseBean) {
    }

    protected void CheckAnswerAction(BaseResponseBean baseBean) {
    }

    protected void BlackListAction(BaseResponseBean baseBean) {
    }

    protected void EditPersonInfoAction(BaseResponseBean baseBean) {
    }

    protected void ChangePwdLoginAction(BaseResponseBean baseBean) {
    }

    /**
     * The hooks from here to ErrorAction serve codes 85 through 820, all of which handleMessage
     * dispatches without a null check.
     */
    protected void GetGroupListInfooAction(BaseResponseBean baseBean) {

    }

    protected void EditOrDeleteCategroyAction(BaseResponseBean baseBean) {

    }

    protected void AddCategroyAction(BaseResponseBean baseBean) {

    }

    protected void MoveFriendsToCategroyAction(BaseResponseBean baseBean) {

    }

    protected void getFriendByPhoneOrAicheckIdAction(BaseResponseBean baseBean) {

    }

    protected void SayHitoOtherAction(BaseResponseBean baseBean) {

    }

    protected void GetNewFriendAction(BaseResponseBean baseBean) {

    }

    protected void GetBlackListAction(BaseResponseBean baseBean) {

    }

    protected void GetNewStatusAction(BaseResponseBean baseBean) {

    }

    protected void UpdateNoticeStatusAction(BaseResponseBean baseBean) {

    }

    protected void GetPrivateInfoAction(BaseResponseBean baseBean) {

    }

    protected void UpdatePrivateInfoAction(BaseResponseBean baseBean) {

    }

    protected void ScanAddFriendsAction(BaseResponseBean baseBean) {

    }

    protected void GetVersionInfoAction(BaseResponseBean baseBean) {

    }

    /**
     * Called with msg.arg1 for a network error whose arg1 is not -1, and with -1 when a non-null
     * message arrives without a response. It is empty, so only an overriding subclass reacts to
     * these errors.
     */
    protected void ErrorAction(int sinal) {

    }

}
