/*
 * Sends each server call as a JSON POST to the relative path "dbservice/" and returns every result
 * to one Android Handler as a numbered message. Most public request methods first ask
 * accesstokenIsNull for the session token; when it is missing that method tears the session down
 * and returns without sending anything. Otherwise RequestJson builds the body and HttpAPI posts it
 * with the bean class to parse into, a success listener and an error listener. Each success
 * listener passes the parsed bean to dispatchResponeMessage under a fixed what code. Every failure
 * goes through BaseErrorListener as what -1, with an optional tag in arg1. The instance keeps only
 * the Context and Handler given at construction, and each call creates fresh listener objects.
 */
package com.zalvarex.app.data.controller.globalrequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.ExRateJsonBean;
import com.zalvarex.app.common.bean.GetBlacklistJsonBean;
import com.zalvarex.app.common.bean.GetCategroyListJsonBean;
import com.zalvarex.app.common.bean.GetContsListJsonBean;
import com.zalvarex.app.common.bean.GetFriendInfoJsonBean;
import com.zalvarex.app.common.bean.GetListOfBankCardJsonBean;
import com.zalvarex.app.common.bean.GetNewFriendsJsonBean;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.bean.GetPersonalInfoBean;
import com.zalvarex.app.common.bean.GetPrivateInfoJsonBean;
import com.zalvarex.app.common.bean.GetSMSVerification;
import com.zalvarex.app.common.bean.GetScanAddFriendsInfoBean;
import com.zalvarex.app.common.bean.GetVersionInfoJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.bean.IntegralHistoryJsonBean;
import com.zalvarex.app.common.bean.IntegralSearchJsonBean;
import com.zalvarex.app.common.bean.LonIn;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.bean.Register;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.RulesJsonBean;
import com.zalvarex.app.common.bean.SayHitoOtherJsonBean;
import com.zalvarex.app.common.bean.SearchFriendInfoJsonBean;
import com.zalvarex.app.common.bean.UploadContsListJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.CUIDUtil;
import com.zalvarex.app.common.util.helper.java.security.MD5Helper;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.login.ProtocolActivity;
import com.zalvarex.app.service.MessageServiceA;

import java.util.ArrayList;
import java.util.List;

/**
 * Each request method creates its own listener objects, so calls made back to back share no
 * listener state. The handler can tell their replies apart only by the what code, and by arg1 on
 * failures.
 */
public class GlobalRequestUtil {

	/**
	 * Used for the token check, as the context for most requests, and in BaseErrorListener, which
	 * casts it to AbsBaseActivity to close a progress dialog.
	 */
	private Context mContext;
	/**
	 * Receives every success and failure message. It must be non-null by the time any response or
	 * error is delivered, since both paths call it without a check.
	 */
	private Handler mHandler;

	/**
	 * Only stores the two references. No request is sent until one of the Request methods is
	 * called.
	 */
	public GlobalRequestUtil(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	public void RequstRules() {
		// Same guard as in nearly every method below: a null token means accesstokenIsNull has
		// already logged the user out and opened ProtocolActivity. In that case no request is sent
		// and the handler gets no message at all, not even the -1 failure.
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			String jsonStr = RequestJson.RulesJson(accessToken);
			// The parsed RulesJsonBean reaches the handler as what 827.
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					RulesJsonBean.class, new RulesBeseListener(),
					new BaseErrorListener());
		}
	}

	public void RequestUploadComplain(String PTYPE, String PRODUCT_ID,
			String FILE_LIST) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			// The three strings go into the JSON unchanged; the reply is an InsertedResultBean
			// dispatched as what 37.
			String jsonStr = RequestJson.UploadPictureOrComplainJson(
					accessToken, PTYPE, PRODUCT_ID, FILE_LIST);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class,
					new UploadComplainBaseListener(), new BaseErrorListener());
		}
	}

	public void RequestTrademarkComplain(String brandId, String reason) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			String jsonStr = RequestJson.TrademarkComplainJson(accesstoken,
					brandId, reason);
			// The reply is dispatched as what 620, so a handler for this call must match 620.
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					OutdataResultBean.class, new TrademarkComplainBaseListener(),
					new BaseErrorListener());
		}
	}

	public void RequestChatAddOrLeaveGroupFriends(List<String> groupIdList,
			List<String> userIdList, List<String> actionList) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			// The three lists are passed to RequestJson as they are, with no length or null check
			// here; the reply comes back as what 76.
			String jsonStr = RequestJson.ChatAddOrLeaveGroupFriendsJson(
					accesstoken, groupIdList, userIdList, actionList);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class,
					new ChatAddOrLeaveGroupBaseListener(), new BaseErrorListener());
		}
	}

	public void RequestChatCreateGroup(String HX_GROUP_ID, String groupName) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			String jsonStr = RequestJson.ChatCreateGroupJson(accesstoken, HX_GROUP_ID,
					groupName);
			// The reply, an InsertedResultBean, arrives as what 73.
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class, new ChatCreateGroupBaseListener(),
					new BaseErrorListener());
		}
	}

	public void RequestFriendsRemark(String userid, String remark) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			String jsonStr = RequestJson.FriendsRemark(accesstoken, userid, remark);
			// The reply is dispatched as what 822.
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					OutdataResultBean.class, new RemarkFriendsBaseListener(),
					new BaseErrorListener());
		}
	}

	public void RequestDeleteFriends(String userid) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			String jsonStr = RequestJson.DeleteBoyFriends(accesstoken, userid);
			// The reply is dispatched as what 821.
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					OutdataResultBean.class, new DeleteFriendsBaseListener(),
					new BaseErrorListener());
		}
	}

	public void RequestSearchFriendInfo(String userId, Object data) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			String jsonStr = RequestJson.SearchFriendInfo(accesstoken, userId);
			// data is not sent to the server. The listener holds it and attaches it to the parsed
			// response, so the handler gets back the object it passed in along with the result, as
			// what 823.
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					SearchFriendInfoJsonBean.class, new SearchFriendInfoBaseListener(data),
					new BaseErrorListener());
		}
	}

	// 515
	public void RequestIsSetChangePsw() {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			// Asks whether a points password has been set; the OutdataResultBean reply comes back
			// as what 515.
			String jsonStr = RequestJson.IntegralSearchPswJson(accesstoken);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					OutdataResultBean.class, new IsSetChangePswBeseListener(),
					new BaseErrorListener());
		}
	}

	// 514
	public void RequestReturn(String mobile, String returngoodsId, String reason,
			String address, String pwd) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			// The password is hashed by MD5Helper.md5_password with PersonalInfo.MOBILE as its
			// first argument. Only the hash, not pwd, goes into the JSON.
			String password = MD5Helper.md5_password(PersonalInfo.MOBILE, pwd);
			String jsonStr = RequestJson.salesReturn(accesstoken, returngoodsId,
					password, reason, address);
			// The error listener is tagged 514, so a failed return arrives as what -1 with arg1
			// 514, while most other calls fail with arg1 -1.
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class, new ReturnBeseListener(),
					new BaseErrorListener(514));
		}
	}

	// 513
	public void RequestGiftIntegral(String mobile, String giftPhone,
			String giftIntegral, String pwd) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			// The points password is hashed together with the mobile number passed in. The plain
			// pwd never leaves this method.
			String password = MD5Helper.md5_password(mobile, pwd);
			String jsonStr = RequestJson.GivenIntegral(accesstoken, giftPhone,
					giftIntegral, password);
			// The reply is dispatched as what 513.
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class, new GiftIntegralBeseListener(),
					new BaseErrorListener());
		}
	}

	// 512
	public void RequestExChangeMoney(String mobile, String expoint,
			String exbank, String exCardName, String exCardNum, String pwd) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			// Same hashing as the other points-password calls, with the caller's mobile as the
			// first argument.
			String password = MD5Helper.md5_password(mobile, pwd);
			String jsonStr = RequestJson.Integral2Cash(accesstoken, expoint,
					exbank, exCardName, exCardNum, password);
			// The reply to the points-for-cash request arrives as what 512.
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class, new ExChangeMoneyBeseListener(),
					new BaseErrorListener());
		}
	}

	// 511
	public void RequestExPhone(String mobile, String exMobile,
			String exIntegral, String pwd) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			String password = MD5Helper.md5_password(mobile, pwd);
			// Only the hashed password is sent; the reply comes back as what 511.
			String jsonStr = RequestJson.Integral2PhoneMoney(accesstoken,
					exMobile, exIntegral, password);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class, new ExPhoneBeseListener(),
					new BaseErrorListener());
		}
	}

	// 5111
	public void RequestExPhoneRate(String pType, String phone) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			String jsonStr = RequestJson.Integral2PhoneMoneyExRate(accesstoken,
					pType, phone);
			// This is only the rate query and reports 5111, which is distinct from 511 used by
			// RequestExPhone. The two replies cannot be confused even if both are in flight.
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					ExRateJsonBean.class, new ExPhoneBeseRateListener(),
					new BaseErrorListener());
		}
	}

	// 510
	public void RequestAddBankCard(String action, String bankPhone,
			String bank, String cardName, String cardNum, String cardType) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			// All six card fields are forwarded without validation; the InsertedResultBean reply
			// is what 510.
			String jsonStr = RequestJson.AddBankCardJson(accesstoken,
					action, bankPhone, bank, cardName, cardNum,
					cardType);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class, new AddBankCardBeseListener(),
					new BaseErrorListener());
		}
	}

	// 59
	public void RequestSeachBankCard() {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			String jsonStr = RequestJson.GetListOfBankCardJson(accesstoken);
			// The card list arrives parsed as GetListOfBankCardJsonBean under what 59.
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					GetListOfBankCardJsonBean.class, new BankCardBeseListener(),
					new BaseErrorListener());
		}
	}

	// 58
	public void RequestCheckPoinPwd(String mobile, String pwd) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			// The server gets only the hash of mobile and pwd. Whether it matches is reported in
			// the OutdataResultBean sent as what 58.
			String password = MD5Helper.md5_password(mobile, pwd);
			String jsonStr = RequestJson.VerifyPswOfIntegralJson(accesstoken,
					password);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					OutdataResultBean.class, new VerifyPswBeseListener(),
					new BaseErrorListener());
		}
	}

	// 57
	public void RequestReSetPwd(String mobile, String pwd, String IDNum,
			String ansNum, String answer) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			// The new password is hashed before sending, but mobile, IDNum and the answer also go
			// into the JSON as given. The reply is what 57.
			String password = MD5Helper.md5_password(mobile, pwd);
			String jsonStr = RequestJson.ModifyPswOfIntegralJson(accesstoken,
					mobile, password, IDNum, ansNum, answer);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class, new ReSetPwdBeseListener(),
					new BaseErrorListener());
		}
	}

	// 53
	public void RequestSetIntegralPwd(String mobile, String pwd,
			String identity, String answer1, String answer2, String answer3) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			// Only pwd is hashed; identity and the three answers are forwarded unchanged, and the
			// reply is what 53.
			String password = MD5Helper.md5_password(mobile, pwd);
			String jsonStr = RequestJson.SetIntegralPswJson(accesstoken, mobile,
					password, identity, answer1, answer2, answer3);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class, new SetIntegralPwdBeseListener(),
					new BaseErrorListener());
		}
	}

	// 52
	public void RequestHistoryInfo(String type, String no, String size) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			// type, no and size are passed as strings straight into the JSON; the history page
			// arrives as what 52.
			String jsonStr = RequestJson.IntegralHistoryJson(accesstoken, type,
					no, size);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					IntegralHistoryJsonBean.class, new HistoryBeseListener(),
					new BaseErrorListener());
		}
	}

	// 25
	public void RequestRegist(String loginMunble, String password, String readMunble,
			String code) {
		// 设备标识：SIM 序列号，其次设备 ID，最后型号加序列号
		String simSerial = CUIDUtil.getSimSerial(mContext);
		// The comparison is against the four-letter text "null", not a null reference. For
		// example, if the SIM serial comes back as "null" the device ID is tried next, and if that
		// is also "null" the model and Android serial are joined.
		if (simSerial.equalsIgnoreCase("null")) {
			simSerial = CUIDUtil.getDeviceID(mContext);
		}
		if (simSerial.equalsIgnoreCase("null")) {
			simSerial = CUIDUtil.getModel() + CUIDUtil.getAndroidSerial();
		}
		// No token is checked here, because registration happens before a session exists. The
		// Register bean is dispatched as what 25.
		String jsonStr = RequestJson.RegisterJson(readMunble, loginMunble, password,
				code, simSerial);
		HttpAPI.createAndStartPostStringRequest(mContext,
				"dbservice/", null, jsonStr, Register.class,
				new RegistBeseListener(), new BaseErrorListener());
	}

	// 22
	public void RequestSearchUser(String phoneNumber) {
		// Runs without a session. It builds the same JSON as RequestSearchPerson but reports what
		// 22 instead of 1, so each screen can pick out its own reply.
		String jsonStr = RequestJson.SearchUserJson(phoneNumber);
		HttpAPI.createAndStartPostStringRequest(mContext,
				"dbservice/", null, jsonStr,
				OutdataResultBean.class, new SearchUserBeseListener(),
				new BaseErrorListener());
	}

	// 14
	public void RequestUploadContactsOfMobile(Context context,
			List<String> phoneNumList, List<String> phoneNameList,
			long timestamp) {
		// The token is checked against mContext, but the request itself is queued with the context
		// argument.
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			String jsonStr = RequestJson.GetContsListJson(accesstoken,
					phoneNumList, phoneNameList, timestamp);
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					UploadContsListJsonBean.class,
					new CotactsOfMobileListener(), new BaseErrorListener());
		}
	}

	// 13
	public void RequestGetContactsOfMobile() {
		// Writes a marker to standard output on every call, even when the token check then stops
		// the request.
		System.out.println("8.26查看手机通讯录接口");
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			// The stored contact list arrives as GetContsListJsonBean under what 13.
			String jsonStr = RequestJson.GetContactListJson(accesstoken);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					GetContsListJsonBean.class, new RequestContactsBeseListener(),
					new BaseErrorListener());
		}
	}

	// 6
	public void RequestIntegralInfo(Context context) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			String jsonStr = RequestJson.IntegralSearchJson(accesstoken);
			// The request goes out with the context argument; the points summary is dispatched as
			// what 6.
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					IntegralSearchJsonBean.class,
					new RequestIntegralInfoBeseListener(), new BaseErrorListener());
		}
	}

	// 5
	public void RequestPersonalInfo(Context context) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			String jsonStr = RequestJson.GetPersonalInfo(accesstoken);
			// The profile arrives as GetPersonalInfoBean under what 5.
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					GetPersonalInfoBean.class,
					new RequestPersonalInfoBeseListener(), new BaseErrorListener());
		}
	}

	// 4
	public void RequestLogin(String user, String password, String simserial,
			String site, String code) {
		// Login runs without a token check, since it is what creates the session. password is sent
		// as received here, and the LonIn bean is dispatched as what 4.
		String jsonStr = RequestJson.LoginJson(user, password, simserial,
				site, code);
		HttpAPI.createAndStartPostStringRequest(mContext,
				"dbservice/", null, jsonStr, LonIn.class,
				new BeseListener(), new BaseErrorListener());
	}

	public void RequstLogout() {
		// If the token is already gone, accesstokenIsNull performs the local logout itself and no
		// server call is made. Otherwise the server reply is dispatched as what 3.
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			String jsonStr = RequestJson.CancellationJson(accessToken);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					OutdataResultBean.class, new LogoutBeseListener(),
					new BaseErrorListener());
		}
	}

	// 1
	public void RequestSearchPerson(String phoneNumber) {
		// Same JSON as RequestSearchUser, but the reply is tagged 1 by SearchBeseListener.
		String jsonStr = RequestJson.SearchUserJson(phoneNumber);
		HttpAPI.createAndStartPostStringRequest(mContext,
				"dbservice/", null, jsonStr,
				OutdataResultBean.class, new SearchBeseListener(),
				new BaseErrorListener());
	}

	// 0
	public void RequestSmsCode(String type, String phoneNumber) {
		// No session is needed to request an SMS code; the reply is what 0.
		String jsonStr = RequestJson.GetSMSVerificationJson(type, phoneNumber);
		HttpAPI.createAndStartPostStringRequest(mContext,
				"dbservice/", null, jsonStr,
				GetSMSVerification.class, new SmsCodeBeseListener(),
				new BaseErrorListener());
	}

	// 2
	public void RequestCheckSMSCodeData(String phoneNumber, String code) {
		// The code check runs without a token and its result is dispatched as what 2.
		String jsonStr = RequestJson.SMSVerificationJson(phoneNumber, code);
		HttpAPI.createAndStartPostStringRequest(mContext,
				"dbservice/", null, jsonStr,
				OutdataResultBean.class, new CheckCodeBeseListener(),
				new BaseErrorListener());
	}

	// 9
	public void RequestFeedback(Context context, String msg) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			String jsonStr = RequestJson.FeedbackJson(accessToken, msg);
			// The feedback result is dispatched as what 9.
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					OutdataResultBean.class, new FeedbackBeseListener(),
					new BaseErrorListener());
		}
	}

	// 11
	public void RequestCheckCardID(Context context, String phone, String IDNum) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			// The phone and ID number go into the JSON unchanged; the verdict arrives as what 11.
			String jsonStr = RequestJson.VerifyIDCardNoJson(accessToken, phone,
					IDNum);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					OutdataResultBean.class, new CheckCardIDListener(),
					new BaseErrorListener());
		}
	}

	// 12
	public void RequestCheckAnsuer(Context context, String phone,
			String answerNUM, String answer) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			// answerNUM selects the question and answer is sent as typed; the reply is what 12.
			String jsonStr = RequestJson.VerifyQuestionJson(accessToken, phone,
					answerNUM, answer);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					OutdataResultBean.class, new CheckAnsuerDListener(),
					new BaseErrorListener());
		}
	}

	// 10
	/**
	 *
	 * @param userId
	 *            要加到黑名单的用户
	 * @param action
	 *            动作 加、减、查
	 */
	public void RequestAddDelBlackList(Context context, String userId,
			String action) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			// The same call serves all three actions, and every reply is dispatched as what 10.
			// The handler cannot tell from the code alone which action it answers.
			String jsonStr = RequestJson.AddToBlacklistJson(accessToken, userId,
					action);
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class, new AddDelBlackListListener(),
					new BaseErrorListener());
		}
	}

	// 82
	public void RequestEditPersonalInfo(Context context, String head_url,
			String nickname, String email, String gender, String zone,
			long birthday, String sign) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			// birthday is passed as a long and all other fields as strings; the InsertedResultBean
			// reply is what 82.
			String jsonStr = RequestJson.EditPersonalInfo(accessToken, head_url,
					nickname, email, gender, zone, birthday, sign);
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class, new EditPersonalInfoBeseListener(),
					new BaseErrorListener());
		}
	}

	// 83
	public void ChangePwdLogin(Context context, String user,
			String oldPwd, String newPwd) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			// RequestJson.ChangePwdLogin takes user before the token, unlike the other builders.
			// oldPwd and newPwd are passed as given, without the MD5Helper step used for points
			// passwords. The reply is what 83.
			String jsonStr = RequestJson.ChangePwdLogin(user,
					accessToken, oldPwd, newPwd);
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class, new ChangePwdLoginBeseListener(),
					new BaseErrorListener());
		}
	}

	// 85
	public void RequestGetCategroyListInfo(Context context, String pageno,
			String pagesize) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			String jsonStr = RequestJson.GetCategroyListJson(accessToken,
					pageno, pagesize);
			// Failures here carry arg1 85, so a list screen can clear its loading state for this
			// call alone.
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					GetCategroyListJsonBean.class,
					new RequestGetCategroyListInfoBaseListener(),
					new BaseErrorListener(85));
		}
	}

	// 86
	public void RequestEditOrDeleteCategroy(Context context, String action,
			String groupId, String groupName) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			String jsonStr = RequestJson.EditOrDeleteCategroy(accessToken,
					action, groupId, groupName);
			// action chooses between edit and delete inside RequestJson; either way the reply is
			// what 86.
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class,
					new RequestEditOrDeleteCategroyBaseListener(),
					new BaseErrorListener());
		}
	}

	// 87
	public void RequestAddCategroy(Context context, String groupName) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			String jsonStr = RequestJson.AddCategroy(accessToken, groupName);
			// The new group's result arrives as what 87.
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class,
					new RequestAddCategroyBaseListener(),
					new BaseErrorListener());
		}
	}

	// 88
	public void RequestMoveFriendsToCategroy(Context context, List<String> userIdList,
			String groupId) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			String jsonStr = RequestJson.MoveFriendsToCategroy(accessToken,
					userIdList, groupId);
			// Every user in userIdList is moved to groupId in one request, and the reply is what
			// 88.
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class,
					new RequestMoveFriendsToCategroyBaseListener(),
					new BaseErrorListener());
		}
	}

	// 89
	public void getFriendByPhoneOrAicheckId(Context context, String key) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			// key is sent as given to look up a friend; the GetFriendInfoJsonBean reply is what
			// 89.
			String jsonStr = RequestJson
					.GetFriendInfoJson(accessToken, key);
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					GetFriendInfoJsonBean.class,
					new getFriendByPhoneOrAicheckIdBaseListener(),
					new BaseErrorListener());
		}
	}

	// 810
	public void RequestSayHitoOther(String userId, String fromType,
			String msg, Integer position) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			// position is not sent to the server. The listener keeps it and attaches it to the
			// response, so the handler knows which list row the reply belongs to.
			String jsonStr = RequestJson.SayHitoOtherJson(accessToken,
					userId, fromType, msg);
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					SayHitoOtherJsonBean.class,
					new RequestSayHitoOtherBaseListener(position),
					new BaseErrorListener());
		}
	}

	// 811
	public void RequestGetNewFriend(Context context, String pageno,
			String pagesize) {
		String accessToken = accesstokenIsNull(mContext);
		if (accessToken != null) {
			// Paging values are forwarded as strings; the new-friend page is dispatched as what
			// 811.
			String jsonStr = RequestJson.GetNewFriendsJson(accessToken,
					pageno, pagesize);
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					GetNewFriendsJsonBean.class,
					new RequestGetNewFriendBaseListener(), new BaseErrorListener());
		}
	}

	// 814
	public void RequestGetBlackList(Context context, String pageno,
			String pagesize) {
		// Unlike most methods, the token is checked against the context argument, so a forced
		// logout starts ProtocolActivity from that context.
		String accesstoken = accesstokenIsNull(context);
		if (accesstoken != null) {
			String jsonStr = RequestJson.GetBlacklistJson(accesstoken,
					pageno, pagesize);
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					GetBlacklistJsonBean.class,
					new RequestGetBlackListBaseListener(),
					new BaseErrorListener());
		}
	}

	// 815
	public void RequestGetNewsStatus(Context context) {
		String accesstoken = accesstokenIsNull(context);
		if (accesstoken != null) {
			// The notification settings arrive as GetNotificationStatusJsonBean under what 815.
			String jsonStr = RequestJson.GetNotificationStatusJson(accesstoken);
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					GetNotificationStatusJsonBean.class,
					new RequestGetNewsStatusBaseListener(),
					new BaseErrorListener());
		}
	}

	// 816
	public void RequestUpdateNoticeStatus(Context context,
			GetNotificationStatusJsonBean.NewsStatus status) {
		String accesstoken = accesstokenIsNull(context);
		if (accesstoken != null) {
			// status must be non-null. Its eight flags are read in this fixed order and passed
			// positionally to RequestJson, so the order must match the builder's parameters.
			String jsonStr = RequestJson.UpdateNotificationStatusJson(
					accesstoken, status.getLIGHTS(),
					status.getNOTICE(),
					status.getGROUP_INFO(),
					status.getSLEEP_MODE(),
					status.getSHAKER(),
					status.getGROUP_SHAKER(),
					status.getSOUND(),
					status.getGROUP_SOUND());
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class,
					new RequestUpdateNoticeStatusBaseListener(),
					new BaseErrorListener());
		}
	}

	// 817
	public void RequestGetPrivateInfo(Context context) {
		String accesstoken = accesstokenIsNull(context);
		if (accesstoken != null) {
			// The privacy settings come back as what 817.
			String jsonStr = RequestJson.GetPrivateInfoJson(accesstoken);
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					GetPrivateInfoJsonBean.class,
					new RequestGetPrivateInfoBaseListener(),
					new BaseErrorListener());
		}
	}

	// 818
	public void RequestUpdatePrivateInfo(Context context,
			GetPrivateInfoJsonBean.PrivateInfo updatePrivateBean) {
		String accesstoken = accesstokenIsNull(context);
		if (accesstoken != null) {
			// updatePrivateBean must be non-null; its three flags are sent, and the result is
			// dispatched as what 818.
			String jsonStr = RequestJson.UpdatePrivateInfoJson(accesstoken,
					updatePrivateBean.getVALIDATE(),
					updatePrivateBean.getRECOMMEND(),
					updatePrivateBean.getSEARCHBYPHONE());
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					InsertedResultBean.class,
					new RequestUpdatePrivateInfoBaseListener(),
					new BaseErrorListener());
		}
	}

	// 820
	public void RequestScanAddFriends(String barcode, String barcodeType) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			String jsonStr = RequestJson.GetScanAddFriend(accesstoken, barcode,
					barcodeType);
			// Failures carry arg1 820, so the scanning screen can react to its own error. The
			// success reply is also 820.
			HttpAPI.createAndStartPostStringRequest(mContext,
					"dbservice/", null, jsonStr,
					GetScanAddFriendsInfoBean.class,
					new RequestScanAddFriendsBaseListener(),
					new BaseErrorListener(820));
		}
	}

	// 819
	public void RequestGetVersionInfo(Context context, String currrentVersion) {
		String accesstoken = accesstokenIsNull(mContext);
		if (accesstoken != null) {
			// A session is required before the check runs, but only currrentVersion goes into the
			// JSON. The result arrives as what 819.
			String jsonStr = RequestJson.GetVersionInfoJson(currrentVersion);
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, jsonStr,
					GetVersionInfoJsonBean.class,
					new RequestGetVersionInfoBaseListener(),
					new BaseErrorListener());
		}
	}

	/**
	 * Handler.dispatchMessage calls the handler's handleMessage directly instead of queueing. The
	 * handler therefore runs on whatever thread the listener is called on, before this method
	 * returns.
	 */
	private void dispatchResponeMessage(int what, BaseResponseBean baseBean) {
		Message msg = new Message();
		msg.what = what;
		Bundle b = new Bundle();
		// Handlers read the bean back from the Bundle under the key "RESPONSE". That requires
		// BaseResponseBean to be Serializable, as putSerializable demands.
		b.putSerializable("RESPONSE", baseBean);
		msg.setData(b);
		mHandler.dispatchMessage(msg);
	}

	private class BaseErrorListener implements Response.ErrorListener {

		/**
		 * Stays -1 unless a tag is given. An untagged failure therefore arrives as what -1 and
		 * arg1 -1.
		 */
		private int requestSinal = -1;

		public BaseErrorListener() {
			super();
		}

		public BaseErrorListener(int requestSinal) {
			super();
			this.requestSinal = requestSinal;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// The failure message carries no Bundle, so a handler must check for what -1 before
			// looking for the "RESPONSE" bean.
			Message msg = new Message();
			msg.what = -1;
			msg.arg1 = requestSinal;
			GlobalRequestUtil.this.mHandler.dispatchMessage(msg);
			// When mContext is not an AbsBaseActivity, the cast throws ClassCastException. It is
			// caught and printed, so the steps after it still run.
			try {
				((AbsBaseActivity) mContext).dismissProgressDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs last, after the handler has been told and the dialog closed.
			RequestError.Error(error);
		}

	}

	private class RequestUpdateNoticeStatusBaseListener implements
			Response.Listener<InsertedResultBean> {
		@Override
		public void onResponse(InsertedResultBean response) {
			// The update result is dispatched as what 816, matching the tag used by
			// RequestUpdateNoticeStatus.
			GlobalRequestUtil.this.dispatchResponeMessage(
					816, response);
		}
	}

	private class RequestUpdatePrivateInfoBaseListener implements
			Response.Listener<InsertedResultBean> {
		@Override
		public void onResponse(InsertedResultBean response) {
			// The privacy update result is dispatched as what 818.
			GlobalRequestUtil.this.dispatchResponeMessage(
					818, response);
		}
	}

	// 814
	private class RequestGetBlackListBaseListener implements
			Response.Listener<GetBlacklistJsonBean> {

		@Override
		public void onResponse(GetBlacklistJsonBean response) {
			// The blacklist page is forwarded as what 814.
			GlobalRequestUtil.this.dispatchResponeMessage(
					814, response);
		}
	}

	private class RequestGetNewsStatusBaseListener implements
			Response.Listener<GetNotificationStatusJsonBean> {

		@Override
		public void onResponse(GetNotificationStatusJsonBean response) {
			GlobalRequestUtil.this
					.dispatchResponeMessage(815,
							response);
		}
	}

	private class RequestGetPrivateInfoBaseListener implements
			Response.Listener<GetPrivateInfoJsonBean> {

		@Override
		public void onResponse(GetPrivateInfoJsonBean response) {
			GlobalRequestUtil.this.dispatchResponeMessage(
					817, response);
		}
	}

	// 89
	private class getFriendByPhoneOrAicheckIdBaseListener implements
			Response.Listener<GetFriendInfoJsonBean> {

		@Override
		public void onResponse(GetFriendInfoJsonBean response) {
			GlobalRequestUtil.this.dispatchResponeMessage(
					89, response);
		}

	}

	private class TrademarkComplainBaseListener implements
			Response.Listener<OutdataResultBean> {

		@Override
		public void onResponse(OutdataResultBean response) {
			// 620 is the only code this class uses for the trademark complaint, so a handler must
			// match it exactly.
			GlobalRequestUtil.this.dispatchResponeMessage(
					620, response);
		}

	}

	// 73
	private class ChatCreateGroupBaseListener implements
			Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {
			GlobalRequestUtil.this.dispatchResponeMessage(
					73, response);
		}

	}

	// 76
	private class ChatAddOrLeaveGroupBaseListener implements
			Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {
			GlobalRequestUtil.this.dispatchResponeMessage(
					76, response);
		}

	}

	// 85
	private class RequestGetCategroyListInfoBaseListener implements
			Response.Listener<GetCategroyListJsonBean> {
		@Override
		public void onResponse(GetCategroyListJsonBean response) {
			GlobalRequestUtil.this.dispatchResponeMessage(
					85, response);
		}
	}

	// 86
	private class RequestEditOrDeleteCategroyBaseListener implements
			Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {
			GlobalRequestUtil.this
					.dispatchResponeMessage(86, response);
		}

	}

	// 87
	private class RequestAddCategroyBaseListener implements
			Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {
			GlobalRequestUtil.this.dispatchResponeMessage(
					87, response);
		}

	}

	// 88
	private class RequestMoveFriendsToCategroyBaseListener implements
			Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {
			GlobalRequestUtil.this.dispatchResponeMessage(
					88, response);
		}

	}

	/**
	 * 打招呼，回传列表位置
	 *
	 */
	private class RequestSayHitoOtherBaseListener implements
			Response.Listener<SayHitoOtherJsonBean> {

		/**
		 * Each listener builds its own list holding exactly one element, the position passed in.
		 * ArrayList accepts null, so a null position is stored as a null element.
		 */
		List<Object> list = new ArrayList<Object>();

		public RequestSayHitoOtherBaseListener(Integer position) {
			super();
			this.list.add(position);
		}

		@Override
		public void onResponse(SayHitoOtherJsonBean response) {
			// The one-element list is set on the response before dispatch. The handler can then
			// read the row position back from the bean it receives.
			response.setUidataList(list);
			GlobalRequestUtil.this.dispatchResponeMessage(810,
					response);
		}

	}

	private class SearchFriendInfoBaseListener implements Response.Listener<SearchFriendInfoJsonBean> {

		Object data;

		public SearchFriendInfoBaseListener(Object data) {
			super();
			this.data = data;
		}

		@Override
		public void onResponse(SearchFriendInfoJsonBean response) {
			// When data is null no list is attached, so the handler must not assume UI data is
			// present on the 823 reply.
			if (data != null) {
				List<Object> list = new ArrayList<>();
				list.add(data);
				response.setUidataList(list);
			}
			// 823 is sent whether or not data was attached.
			GlobalRequestUtil.this.dispatchResponeMessage(823, response);

		}
	}

	// 811
	private class RequestGetNewFriendBaseListener implements
			Response.Listener<GetNewFriendsJsonBean> {

		@Override
		public void onResponse(GetNewFriendsJsonBean response) {
			GlobalRequestUtil.this
					.dispatchResponeMessage(811, response);
		}

	}

	private class LogoutBeseListener implements Response.Listener<OutdataResultBean> {

		@Override
		public void onResponse(OutdataResultBean response) {
			// Logout replies use what 3; RequstLogout has no numeric tag of its own.
			GlobalRequestUtil.this.dispatchResponeMessage(
					3, response);
		}

	}

	private class BeseListener implements Response.Listener<LonIn> {

		@Override
		public void onResponse(LonIn response) {
			// Login replies use what 4, matching the tag on RequestLogin.
			GlobalRequestUtil.this.dispatchResponeMessage(
					4, response);

		}

	}

	/**
	 * Returns the current session token, or null after a local logout when the token is null or
	 * empty. The logout clears the stored token, logs out of the chat SDK if needed, finishes the
	 * tracked activities, sets loginAgain, opens ProtocolActivity, resets the cached profile and
	 * flags, and stops the message service. It is public and static, so other classes can call it
	 * and get the same side effects.
	 */
	public static String accesstokenIsNull(Context context) {
		String accesstoken = ICheckApplication.getACCESSTOKEN();
		// A null token and an empty one are treated the same, so both lead to the logout below.
		if (accesstoken == null || accesstoken.equals("")) {
			// accessToken置空
			SharedPreferences.Editor editor = ICheckApplication.getDefaultSharedPreferencesEditor();
			// commit writes synchronously, so the empty token is saved before the activities start
			// closing.
			editor.putString("ACCESSTOKEN", "");
			editor.commit();
			// 环信已登录时才退出环信
			if (ConstantValue.isLoginHX) {
				// Called only when ConstantValue.isLoginHX says a chat login took place.
				EMChatManager.getInstance().logout();
			}
			List<Activity> activities = ICheckApplication.activities;
			// Walks from the last index down to zero, finishing each tracked activity in reverse
			// order.
			for (int i = activities.size() - 1; i >= 0; i--) {
				activities.get(i).finish();
				System.out.println(activities.get(i) + "---finish");
			}
			// Set before ProtocolActivity is started, so that screen can see a re-login is
			// required.
			ConstantValue.loginAgain = true;
			context.startActivity(new Intent(context, ProtocolActivity.class));

			// Profile data and the ConstantValue flags are cleared only after the new screen has
			// been requested.
			PersonalInfo.resetPersonInfo();
			ConstantValue.resetBoolean();

			// The service is stopped only if a running instance has registered itself in
			// serviceInstance.
			if (MessageServiceA.serviceInstance != null) {
				MessageServiceA.serviceInstance.stopSelf();
			}

			System.out.println("accesstoken为空");

			// Callers treat null as the signal to skip sending their request.
			return null;
		} else {
			return accesstoken;
		}
	}

	/**
	 * 用户查询
	 *
	 */
	private class SearchBeseListener implements Response.Listener<OutdataResultBean> {

		@Override
		public void onResponse(OutdataResultBean response) {
			// Reports 1, while SearchUserBeseListener reports 22 for the same kind of reply.
			GlobalRequestUtil.this.dispatchResponeMessage(
					1, response);
		}

	}

	/**
	 * 短信验证码
	 *
	 */
	private class SmsCodeBeseListener implements Response.Listener<GetSMSVerification> {

		@Override
		public void onResponse(GetSMSVerification response) {
			// SMS code replies are dispatched as what 0.
			GlobalRequestUtil.this.dispatchResponeMessage(
					0, response);
		}

	}

	/**
	 * 验证验证码
	 *
	 */
	private class CheckCodeBeseListener implements Response.Listener<OutdataResultBean> {

		@Override
		public void onResponse(OutdataResultBean response) {
			// Code verification results use what 2.
			GlobalRequestUtil.this.dispatchResponeMessage(
					2, response);
		}

	}

	/**
	 * 反馈
	 *
	 */
	private class FeedbackBeseListener implements Response.Listener<OutdataResultBean> {

		@Override
		public void onResponse(OutdataResultBean response) {

			// 9 matches the tag on RequestFeedback.
			int what = 9;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);
		}

	}

	/**
	 * 验证身份证
	 *
	 */
	private class CheckCardIDListener implements Response.Listener<OutdataResultBean> {

		@Override
		public void onResponse(OutdataResultBean response) {

			// ID verification results are dispatched as what 11.
			int what = 11;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);

		}

	}

	/**
	 * 验证问题答案
	 *
	 */
	private class CheckAnsuerDListener implements Response.Listener<OutdataResultBean> {

		@Override
		public void onResponse(OutdataResultBean response) {

			// Answer verification results are dispatched as what 12.
			int what = 12;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);

		}

	}

	/**
	 * 添加，删除，查询黑名单
	 *
	 */
	private class AddDelBlackListListener implements
			Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {

			// A single code, 10, covers add, delete and query replies alike.
			int what = 10;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);

		}

	}

	/**
	 * 请求通讯录列表
	 *
	 */
	private class RequestContactsBeseListener implements
			Response.Listener<GetContsListJsonBean> {

		@Override
		public void onResponse(GetContsListJsonBean response) {

			// 13 is the code RequestGetContactsOfMobile's caller must handle.
			int what = 13;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);

		}

	}

	/**
	 * 上传通讯录
	 *
	 */
	private class CotactsOfMobileListener implements
			Response.Listener<UploadContsListJsonBean> {

		@Override
		public void onResponse(UploadContsListJsonBean response) {

			// 14 is used for upload results only; the fetch path uses 13.
			int what = 14;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);

		}

	}

	/**
	 * 用户查询
	 *
	 */
	private class SearchUserBeseListener implements
			Response.Listener<OutdataResultBean> {

		@Override
		public void onResponse(OutdataResultBean response) {

			// 22 separates this user search from the one that reports 1.
			int what = 22;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);

		}

	}

	// 25
	/**
	 * 注册
	 *
	 */
	private class RegistBeseListener implements Response.Listener<Register> {

		@Override
		public void onResponse(Register response) {

			// Registration results arrive as what 25.
			int what = 25;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);

		}

	}

	// 5
	/**
	 * 请求个人信息
	 *
	 */
	private class RequestPersonalInfoBeseListener implements
			Response.Listener<GetPersonalInfoBean> {

		@Override
		public void onResponse(GetPersonalInfoBean response) {

			// Profile fetch results are dispatched as what 5.
			int what = 5;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);

		}

	}

	// 6
	/**
	 * 请求积分信息
	 *
	 */
	private class RequestIntegralInfoBeseListener implements
			Response.Listener<IntegralSearchJsonBean> {

		@Override
		public void onResponse(IntegralSearchJsonBean response) {

			// Points summary results are dispatched as what 6.
			int what = 6;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);

		}

	}

	// 82
	/**
	 * 修改个人信息
	 *
	 */
	private class EditPersonalInfoBeseListener implements
			Response.Listener<InsertedResultBean> {
		@Override
		public void onResponse(InsertedResultBean response) {
			// Profile edit results are dispatched as what 82.
			int what = 82;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);
		}
	}

	// 83
	/**
	 * 修改登录密码
	 *
	 */
	private class ChangePwdLoginBeseListener implements
			Response.Listener<InsertedResultBean> {
		@Override
		public void onResponse(InsertedResultBean response) {
			// Login password change results are dispatched as what 83.
			int what = 83;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);
		}
	}

	// 52
	/**
	 * 查询历史接口
	 *
	 */
	private class HistoryBeseListener implements
			Response.Listener<IntegralHistoryJsonBean> {

		@Override
		public void onResponse(IntegralHistoryJsonBean response) {
			// History pages are dispatched as what 52.
			GlobalRequestUtil.this.dispatchResponeMessage(
					52, response);
		}

	}

	// 53
	/**
	 * 设置积分密码
	 *
	 */
	private class SetIntegralPwdBeseListener implements
			Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {
			// Setting the points password reports what 53.
			int what = 53;
			GlobalRequestUtil.this.dispatchResponeMessage(
					what, response);
		}

	}

	// 58
	/**
	 * 验证密码
	 *
	 */
	private class VerifyPswBeseListener implements
			Response.Listener<OutdataResultBean> {

		@Override
		public void onResponse(OutdataResultBean response) {
			// Points password verification reports what 58.
			int what = 58;
			GlobalRequestUtil.this.dispatchResponeMessage(
					what, response);

		}

	}

	// 57
	/**
	 * 重置密码
	 *
	 */
	private class ReSetPwdBeseListener implements
			Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {

			// Points password reset reports what 57.
			int what = 57;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);

		}

	}

	// 59
	/**
	 * 查询银行卡列表
	 *
	 */
	private class BankCardBeseListener implements
			Response.Listener<GetListOfBankCardJsonBean> {

		@Override
		public void onResponse(GetListOfBankCardJsonBean response) {

			// The bank card list reports what 59.
			int what = 59;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);

		}

	}

	// 510
	/**
	 * 添加银行卡
	 *
	 */
	private class AddBankCardBeseListener implements
			Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {

			// Adding a bank card reports what 510.
			int what = 510;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);
		}

	}

	// 511
	/**
	 * 积分兑换 手机
	 *
	 */
	private class ExPhoneBeseListener implements Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {

			// The points-for-phone-credit exchange itself reports 511; its rate query uses 5111.
			int what = 511;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);
		}

	}

	// 5111
	/**
	 * 积分兑换手机汇率
	 *
	 */
	private class ExPhoneBeseRateListener implements
			Response.Listener<ExRateJsonBean> {

		@Override
		public void onResponse(ExRateJsonBean response) {

			// 5111 keeps the rate reply apart from the exchange reply, 511.
			int what = 5111;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);
		}

	}

	// 512
	/**
	 * 积分兑换现金
	 *
	 */
	private class ExChangeMoneyBeseListener implements
			Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {

			// The points-for-cash result reports what 512.
			int what = 512;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);
		}

	}

	// 513
	/**
	 * 积分转赠
	 *
	 */
	private class GiftIntegralBeseListener implements
			Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {

			// The points transfer result reports what 513.
			int what = 513;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);
		}

	}

	// 514
	/**
	 * 商品退货
	 *
	 */
	private class ReturnBeseListener implements Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {

			// Success uses 514, the same number the error listener for this call puts in arg1.
			int what = 514;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);
		}

	}

	// 515
	/**
	 * 请求是否有设置积分密码
	 *
	 */
	private class IsSetChangePswBeseListener implements
			Response.Listener<OutdataResultBean> {

		@Override
		public void onResponse(OutdataResultBean response) {

			// The check for whether a points password exists reports what 515.
			int what = 515;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);
		}

	}

	private class RemarkFriendsBaseListener implements
			Response.Listener<OutdataResultBean> {

		@Override
		public void onResponse(OutdataResultBean response) {

			// Friend remark results are dispatched as what 822.
			int what = 822;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);
		}

	}

	private class DeleteFriendsBaseListener implements
			Response.Listener<OutdataResultBean> {

		@Override
		public void onResponse(OutdataResultBean response) {

			// Friend deletion results are dispatched as what 821.
			int what = 821;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);
		}

	}

	private class UploadComplainBaseListener implements
			Response.Listener<InsertedResultBean> {

		@Override
		public void onResponse(InsertedResultBean response) {

			// Complaint and picture upload results are dispatched as what 37.
			int what = 37;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);
		}

	}

	private class RulesBeseListener implements Response.Listener<RulesJsonBean> {

		@Override
		public void onResponse(RulesJsonBean response) {
			// Rules replies are dispatched as what 827.
			int what = 827;
			GlobalRequestUtil.this.dispatchResponeMessage(what, response);

		}

	}

	// 820
	private class RequestScanAddFriendsBaseListener implements
			Response.Listener<GetScanAddFriendsInfoBean> {

		@Override
		public void onResponse(GetScanAddFriendsInfoBean response) {
			// Scan-to-add results use 820, the same number the error listener for this call puts
			// in arg1.
			GlobalRequestUtil.this.dispatchResponeMessage(
					820, response);
		}

	}

	private class RequestGetVersionInfoBaseListener implements
			Response.Listener<GetVersionInfoJsonBean> {

		@Override
		public void onResponse(GetVersionInfoJsonBean response) {
			// Version check replies are dispatched as what 819.
			GlobalRequestUtil.this.dispatchResponeMessage(
					819, response);
		}

	}
}
