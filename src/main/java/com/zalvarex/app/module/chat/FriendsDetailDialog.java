/*
 * Shows a friend's action sheet with four choices: delete the friend, edit the remark, send the
 * friend's name card, and toggle the blacklist. Three choices open a confirmation sub-dialog; its
 * confirm button sends a request through gUtil, and the matching callback in mHandler handles the
 * server reply. On success the callback updates the local friend table, shows a toast, closes the
 * dialogs and refreshes other screens through their static instance fields. The sub-dialogs and
 * callbacks share the outer widget fields, userID, friendInfo and dbHelper, so InitUI and InitData
 * must both have run before any button works.
 */
package com.zalvarex.app.module.chat;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.more.NameCard;
import com.zalvarex.app.module.more.addfriends.MoreDetailSayHello;
import com.zalvarex.app.module.more.contacts.ContactsActivity;
import com.zalvarex.app.module.more.setting.BlackList;
import com.zalvarex.app.module.trademark.ShareToFriendActivity;

/**
 * 好友信息 删除好友  加入黑名单  备注
 */
public class FriendsDetailDialog extends Dialog implements View.OnClickListener {

	public FriendsDetailDialog(Context context, int theme, GetContactsNGroupJsonBean.Outdata friendInfo) {
		super(context, theme);
		// Inflated with a null parent, so the dialog theme rather than a container governs the
		// root view's layout.
		setContentView(LayoutInflater.from(context).inflate(R.layout.chat_friendsdetail, null));

		this.context = context;
		// With a null friendInfo only a toast is shown, so no button gets a listener and gUtil
		// stays null.
		if (friendInfo != null) {
			this.friendInfo = friendInfo;
			this.userID = this.friendInfo.getUSERID();
			dbHelper = DabataseDB.initDabataseDB(context);
			InitUI();
			InitData();
		} else {
			ToastHelper.showToast(context.getResources().getString(R.string.data_error));
		}
	}

	private Context context;
	private DabataseDB dbHelper;
	private String userID;
	/**
	 * Package-private and mutated in place by the blacklist callback, so the caller's object sees
	 * the new relation and chat flags.
	 */
	GetContactsNGroupJsonBean.Outdata friendInfo;
	private GlobalRequestUtil gUtil;
	private Handler mHandler;

	public void InitData() {
		// Anonymous RequestHandler whose overridden callbacks receive the server replies for the
		// requests gUtil sends; each callback passes the bean on to a superclass method when it
		// finishes.
		mHandler = new RequestHandler(context) {
			// 好友备注修改成功
			protected void RemarkFriendsAction(BaseResponseBean baseBean) {
				OutdataResultBean response = (OutdataResultBean) baseBean;
				if (MoreDetailSayHello.instance != null) {
					MoreDetailSayHello.instance.dismissProgressDialog();
				}
				// A reply counts as success only when outresult is SUCCESS in any case and the
				// first outdata row reports ok; an empty or missing outdata list only shows the
				// no-data toast.
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null || response.getOutdata().size() == 0) {
						ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.servernodata));
						return;
					} else {
						if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("ok")) {
							ToastHelper.showToast(context, context.getResources().getString(R.string.beizhu_friend_success));
							// Closes this sheet first and then the remark sub-dialog that sent the
							// request.
							dismiss();
							if (remarkDialog != null) {
								remarkDialog.dismiss();
							}
							// Re-reads the edit box that RemarkFriendsDialog bound into
							// dialogRemark, so the stored remark is the trimmed text now in that
							// field.
							String beizhu = dialogRemark.getText().toString().trim();

							// Reloads the full friend row from the database by userID and shadows
							// the field, so only the remark column changes before the row is
							// written back.
							GetContactsNGroupJsonBean.Outdata friendInfo = DataBaseUtils.getDBUtils()
									.searchFriendByUserId(dbHelper, userID);
							friendInfo.setBEIZHU(beizhu);
							DataBaseUtils.getDBUtils().InsertFriends(dbHelper, friendInfo);

							// Only one name card screen gets the new name: MoreDetailSayHello is
							// updated when open, and NameCard only when it is not.
							if (MoreDetailSayHello.instance != null) {
								MoreDetailSayHello.instance.tv_name.setText(beizhu);
							} else if (NameCard.instance != null) {
								NameCard.instance.tv_name.setText(beizhu);
							}
							if (ContactsActivity.instance != null) {
								ContactsActivity.instance.reFreshFriendList();
							}
						} else {
							ToastHelper.showToast(context, context.getResources().getString(R.string.beizhu_friend_fail));
						}
					}

				} else {
					ToastHelper.showToast(context, context.getResources().getString(R.string.beizhu_friend_fail));
				}
				super.RemarkFriendsAction(baseBean);
			}

			// 删除好友成功
			protected void DeleteFriendsAction(
					com.zalvarex.app.common.http.BaseResponseBean baseBean) {
				OutdataResultBean response = (OutdataResultBean) baseBean;
				if (MoreDetailSayHello.instance != null) {
					MoreDetailSayHello.instance.dismissProgressDialog();
				}
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null || response.getOutdata().size() == 0) {
						ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.servernodata));
						return;
					} else {
						if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("ok")) {
							ToastHelper.showToast(context, context.getResources().getString(R.string.del_friend_success));
							dismiss();
							// 把好友数据关系 从好友表中删除
							DataBaseUtils.getDBUtils().delFriendFromFriend(dbHelper, userID);

							// The delete confirmation is dismissed only after the friend row has
							// been removed locally.
							if (deleteDialog != null) {
								deleteDialog.dismiss();
							}
							FriendsDetailDialog.this.dismiss();
							// Set so that the phone contact list is requested again elsewhere
							// after a deletion.
							ConstantValue.Request_PhoneContacts = true;
							if (MoreDetailSayHello.instance != null) {
								MoreDetailSayHello.instance.finish();
							}
							if (NameCard.instance != null) {
								NameCard.instance.finish();
							}
							if (ContactsActivity.instance != null) {
								ContactsActivity.instance.reFreshFriendList();
							}
							// Closes the open chat screen only when it is the conversation with
							// the deleted user.
							if (ICheckApplication.currentChatIDMore.equals(userID)) {
								ChatServiceActivity.instance.finish();
							}

							// 清除通知栏数据
							NotificationManager no = (NotificationManager) context
									.getSystemService(Context.NOTIFICATION_SERVICE);
							// The notification ID is the stored notify ID plus 20000; a stored
							// value of 5 cancels notification 20005.
							int notiID = 20000 + DataBaseUtils.getDBUtils()
									.searchBrand_notifyId(dbHelper, userID, 1);
							no.cancel(notiID);
						} else {
							ToastHelper.showToast(context, context.getResources().getString(R.string.del_friend_fail));
						}
					}
				} else {
					ToastHelper.showToast(context, context.getResources().getString(R.string.del_friend_fail));
				}
				super.DeleteFriendsAction(baseBean);
			};

			// 拉黑吧 黑名单
			protected void BlackListAction(com.zalvarex.app.common.http.BaseResponseBean baseBean) {
				InsertedResultBean response = (InsertedResultBean) baseBean;
				((AbsBaseActivity) context).dismissProgressDialog();
				if (baseBean.getOutresult().equalsIgnoreCase("success")) {
					if (response.getOutdata().getInserted().get(0).getRESULT()
							.equalsIgnoreCase("OK")) {
						// Relation "2" means blacklisted, so this branch removes the block; any
						// other value, null included, is treated as a friend being blocked.
						if (friendInfo.getIsFriendRelation() != null
								&& friendInfo.getIsFriendRelation().equals("2")) {
							// 现在拉黑状态 改为已加好友
							friendInfo.setIsFriendRelation("1");
							// 可以正常聊天
							friendInfo.setIsChatNow("1");
							((AbsBaseActivity) context).showToast(context.getResources()
									.getString(R.string.out_blacklist_success));
							if (MoreDetailSayHello.instance != null) {
								MoreDetailSayHello.instance.tv_blackHint.setVisibility(View.GONE);
							}
							if (NameCard.instance != null) {
								NameCard.instance.tv_blackHint.setVisibility(View.GONE);
							}
						} else {
							// 已加好友 改为黑名单 不能聊天
							friendInfo.setIsFriendRelation("2");
							// Chat flag "0" blocks chatting; blocking also removes the user's rows
							// from the chat item table.
							friendInfo.setIsChatNow("0");
							((AbsBaseActivity) context).showToast(context.getResources()
									.getString(R.string.in_blacklist_success));

							// 从聊天消息表中删除数据
							dbHelper.deleteFromChatItem(dbHelper.getWritableDatabase(),
									userID);
							if (MoreDetailSayHello.instance != null) {
								MoreDetailSayHello.instance.tv_blackHint.setVisibility(View.VISIBLE);
							}
							if (NameCard.instance != null) {
								NameCard.instance.tv_blackHint.setVisibility(View.VISIBLE);
							}
						}
						// Writes the mutated friendInfo field back in both branches so the
						// relation and chat flags survive a restart.
						DataBaseUtils.getDBUtils().InsertFriends(dbHelper, friendInfo);
						if (ContactsActivity.instance != null) {
							ContactsActivity.instance.reFreshFriendList();
						}
						if (BlackList.instance != null) {
							BlackList.instance.reFreshList();
						}
						// Cleared after every successful toggle, whichever direction it went.
						ConstantValue.getChatNowList = false;
						balckDialog.dismiss();
						FriendsDetailDialog.this.dismiss();

					} else {
						((AbsBaseActivity) context).showToast(context.getResources()
								.getString(R.string.option_fail));
					}
				} else {
					((AbsBaseActivity) context).showToast(baseBean.getOutdesc());
				}
				super.FeedbackAction(baseBean);
			};
		};
		// Created after mHandler so that replies to every request from this dialog reach the
		// overrides above.
		gUtil = new GlobalRequestUtil(context, mHandler);
	}

	private Button delete, addMemo, sendCard, blacklist;

	private void InitUI() {
		delete = (Button) findViewById(R.id.CF_btn_deleteFriends);
		addMemo = (Button) findViewById(R.id.CF_btn_addMemo);
		sendCard = (Button) findViewById(R.id.CF_btn_sendFriendsCard);
		blacklist = (Button) findViewById(R.id.CF_btn_blacklist);
		// Only relation "1" gives the add-to-blacklist label; every other value, null included,
		// gets the remove label.
		if (friendInfo != null && "1".equals(friendInfo.getIsFriendRelation())) {
			blacklist.setText(context.getResources().getString(R.string.in_blacklist));
		} else {
			blacklist.setText(context.getResources().getString(R.string.out_blacklist));
		}
		delete.setOnClickListener(this);
		addMemo.setOnClickListener(this);
		sendCard.setOnClickListener(this);
		blacklist.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.CF_btn_deleteFriends:
			// Each click builds a fresh sub-dialog, which rebinds the shared widget fields to its
			// own views and replaces the stored reference that the callbacks dismiss.
			deleteDialog = new DeleteFriends(context, R.style.NoTitleDialog);
			deleteDialog.setCanceledOnTouchOutside(true);
			deleteDialog.show();
			break;
		case R.id.CF_btn_addMemo:
			remarkDialog = new RemarkFriendsDialog(context, R.style.NoTitleDialog);
			remarkDialog.setCanceledOnTouchOutside(true);
			remarkDialog.show();
			break;
		case R.id.CF_btn_sendFriendsCard:
		    Intent intent = new Intent(context,ShareToFriendActivity.class);
		    // 名片格式: #private#用户ID#昵称#头像地址#签名#
            String string = "#private#" + friendInfo.getUSERID()+ "#"+friendInfo.getNICKNAME()+ "#"+friendInfo.getUSER_URL()+ "#"+friendInfo.getSIGN()+ "#";
		    intent.putExtra("action", "sendCardToFriend");
		    // The extra key matches the action value, and ShareToFriendActivity reads the card
		    // text under that key.
		    intent.putExtra("sendCardToFriend", string);
		    context.startActivity(intent);
		    // The sheet closes as soon as the share screen is started, without waiting for a
		    // result.
		    dismiss();
			
			break;
		case R.id.CF_btn_blacklist:
			balckDialog = new AddDelBlackListDialog(context, R.style.NoTitleDialog);
			balckDialog.setCanceledOnTouchOutside(true);
			balckDialog.show();
			break;
		}
	}

	/**
	 * Shared by all three sub-dialogs; after any constructor runs, these point at the views of the
	 * most recently built one.
	 */
	private RemarkFriendsDialog remarkDialog;
	private DeleteFriends deleteDialog;
	private AddDelBlackListDialog balckDialog;
	private LinearLayout dialogTitleLayou;
	private TextView dialogTitle;
	private TextView dialogContent;
	private Button dialogCancel;
	private Button dialogCertain;
	private EditText dialogRemark;

	// 删除好友 对话框
	public class DeleteFriends extends Dialog {

		public DeleteFriends(Context context, int theme) {
			super(context, theme);
			// Applies the theme to the passed context as well as to this dialog.
			context.setTheme(theme);
			setContentView(R.layout.more_settings_updatadialog);

			// Fills the outer shared fields, which is how the delete callback can reach this
			// dialog's views.
			dialogTitleLayou = (LinearLayout) findViewById(R.id.MSU_ll_title);
			dialogTitle = (TextView) findViewById(R.id.MSU_tv_title);
			dialogContent = (TextView) findViewById(R.id.MSU_tv_content);
			dialogCancel = (Button) findViewById(R.id.MSU_btn_cancel);
			dialogCertain = (Button) findViewById(R.id.MSU_btn_certain);
			dialogTitleLayou.setVisibility(View.VISIBLE);

			dialogTitle.setText(context.getResources().getString(
					R.string.frienddetail_dig_delfriend));
			dialogCertain.setText(context.getResources().getString(R.string.certain));
			dialogContent.setText(context.getResources().getString(
					R.string.frienddetail_dig_delfriendinfo));

			dialogCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
			dialogCertain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Notifications for this private chat are cleared before the request is sent,
					// so they are gone even if the server rejects the deletion.
					ChatServiceActivity.clearNotification(context, dbHelper,
							"private", userID);
					if (MoreDetailSayHello.instance != null) {
						MoreDetailSayHello.instance.showProgressDialog(context.getResources()
								.getString(R.string.wait));
					}
					// The reply arrives in DeleteFriendsAction, which closes this dialog on
					// success; on failure it stays open for another try.
					gUtil.RequestDeleteFriends(userID);
				}
			});

		}

	}

	// 修改备注 对话框
	public class RemarkFriendsDialog extends Dialog {

		public RemarkFriendsDialog(Context context, int theme) {
			super(context, theme);
			context.setTheme(theme);
			setContentView(R.layout.more_settings_updatadialog);

			dialogTitleLayou = (LinearLayout) findViewById(R.id.MSU_ll_title);
			dialogTitle = (TextView) findViewById(R.id.MSU_tv_title);
			dialogContent = (TextView) findViewById(R.id.MSU_tv_content);
			dialogCancel = (Button) findViewById(R.id.MSU_btn_cancel);
			dialogCertain = (Button) findViewById(R.id.MSU_btn_certain);
			dialogTitleLayou.setVisibility(View.GONE);
			// Only this sub-dialog binds dialogRemark, and the remark callback reads that field
			// back.
			dialogRemark = (EditText) findViewById(R.id.MSU_ed_remark);

			dialogCertain.setText(context.getResources().getString(R.string.certain));
			dialogContent.setVisibility(View.GONE);
			dialogRemark.setVisibility(View.VISIBLE);

			if (friendInfo != null) {
				// Prefills with the existing remark, or with the nickname when the remark is null
				// or empty, and places the cursor after the text.
				if (friendInfo.getBEIZHU() != null && !friendInfo.getBEIZHU().equals("")) {
					dialogRemark.setText(friendInfo.getBEIZHU());
				} else {
					dialogRemark.setText(friendInfo.getNICKNAME());
				}
				dialogRemark.setSelection(dialogRemark.getText().length());
			}

			dialogCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
			dialogCertain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MoreDetailSayHello.instance != null) {
						MoreDetailSayHello.instance.showProgressDialog(context.getResources()
								.getString(R.string.wait));
					}
					// Sends the trimmed text, which may be empty; the progress dialog is shown
					// only when MoreDetailSayHello is open.
					gUtil.RequestFriendsRemark(userID, dialogRemark.getText().toString().trim());
				}
			});

		}

	}

	// 添加拉黑名单 对话框
	public class AddDelBlackListDialog extends Dialog {

		public AddDelBlackListDialog(final Context context, final int theme) {
			super(context, theme);
			context.setTheme(theme);
			setContentView(R.layout.more_settings_updatadialog);

			dialogTitleLayou = (LinearLayout) findViewById(R.id.MSU_ll_title);
			dialogTitle = (TextView) findViewById(R.id.MSU_tv_title);
			dialogContent = (TextView) findViewById(R.id.MSU_tv_content);
			dialogCancel = (Button) findViewById(R.id.MSU_btn_cancel);
			dialogCertain = (Button) findViewById(R.id.MSU_btn_certain);
			dialogTitleLayou.setVisibility(View.VISIBLE);
			// The operation is chosen once, when the dialog is built: "DEL" for relation "2",
			// otherwise "ADD". BlackListAction later flips the relation that the next dialog
			// reads.
			final String s;
			if (friendInfo.getIsFriendRelation() != null
					&& friendInfo.getIsFriendRelation().equals("2")) {
				dialogTitle.setText(context.getResources().getString(R.string.out_blacklist));
				dialogContent.setText(context.getResources().getString(
						R.string.frienddetail_dig_outblacklistinfo));
				s = "DEL";
			} else {
				dialogTitle.setText(context.getResources().getString(R.string.in_blacklist));
				dialogContent.setText(context.getResources().getString(
						R.string.frienddetail_dig_inblacklistinfo));
				s = "ADD";
			}
			dialogCertain.setText(context.getResources().getString(R.string.certain));

			dialogCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
			dialogCertain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((AbsBaseActivity) context).showProgressDialog(context.getResources()
							.getString(R.string.wait));
					// The reply goes to BlackListAction, which dismisses this dialog and the sheet
					// on success.
					gUtil.RequestAddDelBlackList(context, userID, s);
				}
			});
		}

	}
}
