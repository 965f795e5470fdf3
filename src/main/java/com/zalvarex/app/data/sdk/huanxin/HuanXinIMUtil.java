/*
 * Wraps the Easemob chat SDK for the app: one-time SDK setup, account login, a command message
 * that tells a user or group to fetch new messages, and the mapping of SDK error codes to Chinese
 * user-facing text. huanXinInit sets up the SDK only when getAppName resolves the current pid to
 * an installed package name, and then turns off auto-accepting invitations, notifications, sound,
 * vibration and speaker mode. hxLogin reads the account from PersonalInfo and records the result
 * in the shared ConstantValue.isLoginHX and isOnProgress flags. On failure it shows the text that
 * showError picks for the code.
 */
package com.zalvarex.app.data.sdk.huanxin;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.util.helper.android.net.ConnectivityManagerHelper;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.Iterator;
import java.util.List;

public class HuanXinIMUtil {
	
	/**
	 * @param mContext
	 * 
	 *            初始化环信IM
	 * */
	public void huanXinInit(Context mContext) {
		// The current pid is matched against the running-process list to find this process's name.
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid, mContext);

		// getAppName returns null when no process matches or when the name is not an installed
		// package name, such as a secondary process named like "pkg:remote". In that case the SDK
		// is not set up in this process.
		if (processAppName == null || processAppName.equals("")) {
			// 未找到当前进程名时不初始化
			return;

		}
		Log.d("hx", "Initialize EMChat SDK");
		// The options below are set on the chat manager's option object after the SDK is set up.
		EMChat.getInstance().init(mContext);
		// 初始化配置类
		EMChatOptions chatOptions = EMChatManager.getInstance()
				.getChatOptions();
		chatOptions.setAcceptInvitationAlways(false);// 不自动同意加好友邀请
		chatOptions.setNotificationEnable(false);// 是否允许通知
		chatOptions.setNoticeBySound(false);// 设置打开应用的时候铃声提示
		chatOptions.setNoticedByVibrate(false);// 设置打开应用的时候振动提示
		// 是否设置语言播放模式
		chatOptions.setUseSpeaker(false);
	}

	/**
	 * 获取指定pid对应的进程名
	 * 
	 * @param pID
	 * @param mContext
	 * @return 进程名，未找到时返回null
	 */
	private String getAppName(int pID, Context mContext) {
		String processName = null;
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The list is raw, so each element is cast to RunningAppProcessInfo below.
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = mContext.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				// The label lookup's result is discarded. getApplicationInfo throws
				// NameNotFoundException for a name that is not a package, the empty catch swallows
				// it, and the loop moves on.
				if (info.pid == pID) {
					// 进程名不是已安装应用的包名时会抛出异常
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		// This is reached only when no process passed the check, so the result is null.
		return processName;
	}
	
	/**
	 * 发送透传消息，通知toUsername接收消息
	 * @param toUsername
	 * @param isGroup
	 */
	public void sendCMDGetMsg(String toUsername,boolean isGroup){
		// A null or empty target sends nothing and reports nothing.
		if (toUsername != null && !"".equals(toUsername)) {
			 EMMessage cmdMsg=EMMessage.createSendMessage(EMMessage.Type.CMD);
			 System.out.println("透传消息，通知toUsername接收消息");
			 // Without this flag the message keeps the SDK's default chat type.
			 if(isGroup){
				 cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
			 }
			 String action="getNewMessage";//action可以自定义，在广播接收时可以收到
	        CmdMessageBody cmdBody=new CmdMessageBody(action);
	        // The receipt is the recipient id, which is a user name or a group id depending on
	        // isGroup.
	        cmdMsg.setReceipt(toUsername);
	        cmdMsg.addBody(cmdBody);
			// The callbacks are empty, so the caller never learns whether the send succeeded.
			EMChatManager.getInstance().sendMessage(
					cmdMsg, new EMCallBack() {

						@Override
						public void onSuccess() {
							
						}

						@Override
						public void onProgress(int arg0, String arg1) {

						}

						@Override
						public void onError(int arg0, String arg1) {

						}

					});
		}
	}
	
	/**
	 * 登陆环信账号
	 * @param activity
	 */
	public void hxLogin(final AbsBaseActivity activity) {
		// If the activity or either credential is null, no login is attempted and only a log line
		// is written.
		if (activity != null
				&& PersonalInfo.HX_USERNAME != null && PersonalInfo.HX_PASSWD != null) {
			EMChatManager.getInstance().login(PersonalInfo.HX_USERNAME ,
					PersonalInfo.HX_PASSWD, new EMCallBack() {
						@Override
						public void onSuccess() {
							activity.dismissProgressDialog();
							Log.i("HX","登陆环信账号成功");
							ConstantValue.isLoginHX = true;
							// Groups and conversations are loaded into memory only after a
							// successful login.
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							activity.showToast("连接成功");
						}

						@Override
						public void onProgress(int progress, String status) {
							// Any progress report sets the flag. Only onError clears it.
							ConstantValue.isOnProgress = true;
						}

						@Override
						public void onError(final int code, final String message) {
							activity.dismissProgressDialog();
							ConstantValue.isLoginHX = false;
							ConstantValue.isOnProgress = false;
							// The toast is posted to the UI thread, and showError chooses its text
							// from the code.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.i("HX","登陆环信账号失败："+"code = "+code+"错误信息 = "
											+message);
									activity.showToast(showError(code));
								}
							});
						}
					});
		}else{
			Log.i("HX","登陆环信账号失败,"+PersonalInfo.HX_USERNAME);
		}
	}
	
	/**
	 * 显示登录，向服务器申请AIM出现的异常信息
	 * 
	 * @param errorCode
	 */
	public static String showError(int errorCode) {
		// The generic text is replaced by "网络连接不稳定" when offline, and then a matching case
		// overrides both. For example, code -1005 while offline gives "用户名或密码错误", but code 0 while
		// offline gives "网络连接不稳定".
		String errMsg = "操作异常，请稍后重试";
		if (!ConnectivityManagerHelper.isConnected(ICheckApplication
				.getContext())) {
			errMsg = "网络连接不稳定";
		}
		switch (errorCode) {
		// These codes keep whichever text was chosen above.
		case -1024:
		case 0:
			break;
		case -1013:
			errMsg = "连接断开";
			break;
		case -1012:
			errMsg = "文件不存在";
			break;
		case -1011:
			errMsg = "无效文件异常";
			break;
		case -1010:
			errMsg = "Reserved for future usage";
			break;
		case -1009:
			errMsg = "数据加密传输错误";
			break;
		case -1008:
			errMsg = "证书认证错误";
			break;
		case -1007:
			errMsg = "数据读取错误";
			break;
		case -1006:
			errMsg = "密钥认证错误";
			break;
		case -1005:
			errMsg = "用户名或密码错误";
			break;
		case -1004:
			errMsg = "连接服务器超时";
			break;
		case -1003:
			// This case alone takes its text from a string resource through the application
			// context.
			errMsg = ICheckApplication.getContext().getResources()
					.getString(R.string.checkNetworkOrRestart);
			break;
		case -1002:
			errMsg = "DNS 错误";
			break;
		case -1001:
			errMsg = "网络不可用";
			break;
		case -1000:
			errMsg = "无法识别服务器返回值";
			break;
		case -1014:
			errMsg = "其他设备登陆错误";
			break;
		case -1015:
			errMsg = "当前用户已存在";
			break;
		case -1016:
			errMsg = "本地不存在这个群组";
			break;
		case -1017:
			errMsg = "该圈子不存在";
			break;
		case -1018:
			errMsg = "该圈子成员数已满";
			break;

		case -1019:
			errMsg = "成员数已超上限";
			break;
		case -1020:
			errMsg = "群组权限问题";
			break;
		case -1021:
			errMsg = "没有权限";
			break;
		case -1022:
			errMsg = "由于登录失败导致的初始化连接失败";
			break;
		case -1023:
			errMsg = "用户被删除";
			break;
		default:
			// Unknown codes are printed and keep the generic or offline text.
			System.out.println("errorCode: " + errorCode);
		}

		return errMsg;
	}
}
