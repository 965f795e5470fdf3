/*
 * Application-wide constants together with mutable static flags and values that every class
 * shares. Some fields are computed when the class loads, such as screen size and share texts, and
 * they read the application context, so the class must not be touched before the application has
 * run its init. resetBoolean clears a subset of the request flags and the selected page index.
 */
package com.zalvarex.app.application;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.Item;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;

import java.util.ArrayList;

/**
 * 存放的是应用程序的一些全局常量的定义
 */
public class ConstantValue {
	/**
	 * A compile-time constant, so any branch that tests it is settled when the code is compiled.
	 */
	public static final boolean isDev = true;

	/**
	 * Intent actions match only when the strings are exactly equal, so changing a value here
	 * changes it for sender and receiver alike.
	 */
	public static final String INTENT_ACTION_REFRESHPERSONINFO = "zalvaRex.refreshPersonInfo.broadcast";// 刷新个人信息
	public static final String INTENT_ACTION_REFRESH_INTEGRAL = "zalvaRex.refreshIntegral.broadcast";// 刷新积分信息
	public static final String INTENT_ACTION_REFRESH_CHATLIST = "zalvaRex.refeshChatlist.broadcast";// 刷新聊天列表
	public static final String INTENT_ACTION_REFRESH_BRANDLIST = "zalvaRex.refeshbrandlist.broadcast";// 刷新品牌信息
	public static final String INTENT_ACTION_SHOWNICKNAME = "zalvaRex.showNickName.broadcast";// 显示修改过的昵称
	public static final String INTENT_ACTION_GETMSG = "zalvaRex.getmsg.broadcast";// 显示消息
	public static final String INTENT_ACTION_RESENDMSG = "zalvaRex.resendmsg.broadcast";// 重发消息
	public static final String INTENT_ACTION_SETPWD = "android.intent.action.setpwd1";// 支付密码设置管理
	public static final String INTENT_ACTION_SETPWD2 = "android.intent.action.setpwd2";// 支付密码设置管理
	// 聊天转发的几个常用值
	public static final String FORWARD_ACTION_TXT = "sendTxtToFriend";// 转发文本
	public static final String FORWARD_ACTION_LINK = "sendLinkToFriend";// 转发链接
	public static final String FORWARD_ACTION_CARD = "sendCardToFriend";// 转发名片
	public static final String FORWARD_ACTION_IMAGE = "sendImageToFriend";// 转发图片
	public static final String FORWARD_ACTION_VIDEO = "sendVideoToFriend";// 转发视频
	public static final String FORWARD_ACTION_LOCTION = "sendLoctionToFriend";// 转发位置

	/**
	 * These codes overlap with one another, for example ERROR and MESSAGE_TYPE_IMAGE are both 3,
	 * and PhotoViewPager and MESSAGE_TYPE_LOCATION are both 5. A code only means something within
	 * the group it is compared against.
	 */
	public static final int JH_ERROR = 6;// 激活错误
	public static final int NET_ERROR = 7;// 网络连接错误

	public static final int SCAN_ERROR = 4;// 扫描识别错误
	public static final int ERROR = 3;// 一般提示
	public static final int SELECTGOODSINFO = 1;// 选择商品信息
	public static final int SELECTGOODSINFOTWO = 2;// 选择商品信息
	public static final int PhotoViewPager = 5;
	/**
	 * Message types run from 0 to 5 with no gaps.
	 */
	public static final int MESSAGE_TYPE_CARD = 0;
	public static final int MESSAGE_TYPE_LINK = 1;
	public static final int MESSAGE_TYPE_TXT = 2;
	public static final int MESSAGE_TYPE_IMAGE = 3;
	public static final int MESSAGE_TYPE_VIDEO = 4;
	public static final int MESSAGE_TYPE_LOCATION = 5;
	/**
	 * Search types are compared as strings, so case matters.
	 */
	public static final String SEARCH_TYPE_BRAND = "BRAND";
	public static final String SEARCH_TYPE_GROUP = "GROUP";
	public static final String SEARCH_TYPE_CHATHISTORY = "CHATHISTORY";
	public static final String SEARCH_TYPE_FRIEND = "FRIEND";
	
	public static final String AICHECK_EMAIL = "checkapp@mail.example";
	public static final String AICHECK_EMAIL_PWD = "YOUR_EMAIL_PASSWORD";
	public static final String STR_SMTP = "smtp.163.com";
	public static final String Timeout = "Timeout";
	
	public static final String ICHECK_BRAND_ID = "720a1cbd-21c3-11e4-97c9-02004c4f4f50";
	/**
	 * Neither field is final and neither has an initializer, so each is null until some code
	 * assigns it.
	 */
	public static String ICHECK_ID_DB;
	public static ArrayList<Item> itemsSave;
	public static final String HX_CMD_ACTION = "easemob cmd chat";
	public static final String GET_ZALVAREX_MESSAGE_CMD = "getNewMessage";

	/**
	 * These look like constants but are not final, so any code can change them for every caller.
	 */
	public static int ONE_D = 1;
	public static int TWO_D = 2;
	public static int FICTION_D = 3;
	public static int FOUR_D = 4;
	public static int FIVE_D = 5;
	public static int SIX_D = 6;
	/**
	 * These hold preference key names, not the stored values themselves.
	 */
	public static String Acquire = "Acquire";// 存放SharePreferences判断是否有品牌请求数据
	public static String PassLogin = "PassLogin";// 存放SharePreferences判断是否是密码登陆
	/**
	 * All request flags start false; resetBoolean sets most of them back to false.
	 */
	public static boolean Request_BrindList = false;// 档案下品牌列表请求
	public static boolean Request_Contacts = false;// 联系人列表请求
	public static boolean Request_PersonInfo = false;// 个人信息列表请求
	public static boolean Request_IntegralInfo = false;// 积分信息列表请求
	public static boolean Request_Group = false;//群组信息
	public static boolean Request_GroupMemberInfo = false;//群组成员信息
	public static boolean Request_BlackList = false;//黑名单
	/**
	 * resetBoolean does not reset this flag or Request_BlackList.
	 */
	public static boolean Request_PhoneContacts = false;//手机通讯录匹配信息
	public static boolean getChatNowList = false;
	public static boolean integralchange = false;
	public static int fragmentPageSelected = 0;
	
	public static String serverFileUrl = "http://pic.app.example/pic/";

	public static final String zd = "2d";
	public static final String ld = "1d";
	public static final String c2d = "c2d";
	public static final String o2d = "o2d";
	public static final String fi2d = "fi2d";
	public static final String x2d = "x2d";
	/**
	 * Login-state flags are not touched by resetBoolean.
	 */
	public static boolean isLoginHX = false;//是否登陆环信
	public static boolean isOnProgress = false;//是否在 正在登陆loading
	public static boolean isForceLogout = false;//是否被强制下线(环信)
	
	/**
	 * Measured once, when the class is initialized, so these values do not follow later changes to
	 * the display.
	 */
	public static int windowHight = WindowManagerHelper.getDisplayHeight(ICheckApplication.getContext());
	public static int windowWidth = WindowManagerHelper.getDisplayWidth(ICheckApplication.getContext());
	
	public static final String featuresUrl = "http://www.app.example/app/features";//服务条款
    
    // share
	public static String SHARE_LINK = ICheckApplication.getContext().getResources().getString(
			R.string.share_website);
	/**
	 * Read from resources when the class is initialized; they are not final, so reassigning them
	 * affects every reader.
	 */
	public static String SHARE_CONTENT = ICheckApplication.getContext().getResources().getString(
			R.string.share_content);	
	public static String SHARE_IMG = ICheckApplication.getContext().getResources().getString(
			R.string.share_imagelink);
	public static boolean loginAgain = false;
	
	/**
	 * isVistor starts false; vistorToken is a non-final string that any code can replace.
	 */
	public static boolean isVistor = false;//是否游客身份
	public static String vistorToken = "ACCESS";
	
	/**重置请求状态*/
	public static void resetBoolean(){
		 // Returns the request flags, except Request_BlackList and Request_PhoneContacts, to their
		 // starting values, along with getChatNowList, integralchange and the page index. Login
		 // and visitor flags keep their values.
		 Request_BrindList = false;// 档案下品牌列表请求
		 Request_Contacts = false;// 联系人列表请求
		 Request_PersonInfo = false;// 个人信息列表请求
		 Request_IntegralInfo = false;// 积分信息列表请求
		 Request_Group = false;//群组信息
		 Request_GroupMemberInfo = false;//群组成员信息
		 getChatNowList = false;
		 integralchange = false;
		 fragmentPageSelected = 0;
	}
}
