/*
 * Lays out group members as a grid inside a list, four tiles per row, followed by an add tile and,
 * for the group owner only, a delete tile that switches the adapter into delete mode. getCount
 * sizes the rows from the member count plus those extra tiles, and getView walks the member list
 * from position*4 and then places the extra tiles. In delete mode each member other than the
 * current user shows a remove button. Tapping it removes that member from the Easemob group on a
 * background thread, then calls ChatMoreActivity.instance.deleteMember. The member list is the
 * caller's own object and grows through receiveDataList.
 */
package com.zalvarex.app.module.chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean.Outdata;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.sdk.huanxin.HuanXinIMUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.more.addfriends.MoreDetailSayHello;

import java.util.List;

public class ChatMoreAdapter extends BaseAdapter {
	/**
	 * Same list object the caller passed in, so items appended by receiveDataList are visible to
	 * the caller as well.
	 */
	private final List<Outdata> outdata;
	private final LayoutInflater inflater;
	private Intent intent;
	private final Context context;
	/**
	 * True while remove buttons are shown; set by the constructor, toggled by the owner's delete
	 * tile or setDeleteStatus, and read on every getView call.
	 */
	private boolean deleteStatus = false;
	private String groupId;// 群id
	private String groupOwner;
	private DabataseDB dbHelper;

	public ChatMoreAdapter(Context ct, List<Outdata> outdata,
			boolean deleteStatus, String groupId, String groupOwner) {
		context = ct;
		inflater = LayoutInflater.from(context);
		this.outdata = outdata;
		this.deleteStatus = deleteStatus;
		this.groupId = groupId;
		this.groupOwner = groupOwner;
		dbHelper = DabataseDB.initDabataseDB(context);
	}

	@Override
	public int getCount() {
		int i = 0;
		// groupOwner must not be null here. The owner gets two extra tiles (add and delete),
		// everyone else only the add tile.
		if (groupOwner.equals(PersonalInfo.USERID)) {
			i = 2;
		} else
			i = 1;
		// Rounds tiles up to whole rows of four: with 6 members the owner has 8 tiles and 2 rows,
		// others 7 tiles and also 2 rows; with 7 members the owner needs 9 tiles and 3 rows.
		if ((outdata.size() + i) % 4 > 0) {
			return (outdata.size() + i) / 4 + 1;
		} else {
			return (outdata.size() + i) / 4;
		}
	}

	@Override
	public Object getItem(int position) {
		// A row holds up to four members, so no single item or id stands for it.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old content until every slot is rewritten below.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_chat_more_list_item, null);
		}
		((ViewGroup) convertView)
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		final ImageView previous[] = new ImageView[4];
		final TextView previous1[] = new TextView[4];
		final Button hint_delete[] = new Button[4];
		TableRow table = (TableRow) convertView
				.findViewById(R.id.ACMLI_tableRow);
		previous[0] = (ImageView) convertView.findViewById(R.id.ACMLI_RCimgv1);
		previous[1] = (ImageView) convertView.findViewById(R.id.ACMLI_RCimgv2);
		previous[2] = (ImageView) convertView.findViewById(R.id.ACMLI_RCimgv3);
		previous[3] = (ImageView) convertView.findViewById(R.id.ACMLI_RCimgv4);
		previous1[0] = (TextView) convertView.findViewById(R.id.ACMLI_tv1);
		previous1[1] = (TextView) convertView.findViewById(R.id.ACMLI_tv2);
		previous1[2] = (TextView) convertView.findViewById(R.id.ACMLI_tv3);
		previous1[3] = (TextView) convertView.findViewById(R.id.ACMLI_tv4);
		hint_delete[0] = (Button) convertView
				.findViewById(R.id.ACMLI_hint_delete1);
		hint_delete[1] = (Button) convertView
				.findViewById(R.id.ACMLI_hint_delete2);
		hint_delete[2] = (Button) convertView
				.findViewById(R.id.ACMLI_hint_delete3);
		hint_delete[3] = (Button) convertView
				.findViewById(R.id.ACMLI_hint_delete4);
		int i = 0;
		// Index of this row's first member; once members run out, how far j has passed
		// outdata.size() decides which extra tile goes next.
		int j = position * 4;
		while (i < 4 && j < outdata.size()) {
			final Outdata friend = outdata.get(j);
			// 有群昵称时显示群昵称，否则显示昵称
			String nickName = DataBaseUtils.getDBUtils().getGroupNickName(
					dbHelper, groupId, friend.getUSERID());
			// The group nickname from the local database wins; a missing or empty one falls back
			// to the member's own nickname.
			if (nickName == null || nickName.equals("")) {
				previous1[i].setText(friend.getNICKNAME());
			} else {
				previous1[i].setText(nickName);
				Log.i("debug", nickName);
			}
			Log.i("debug", deleteStatus + "");
			// The current user never gets a remove button, even when the owner is in delete mode.
			if (deleteStatus
					&& (!friend.getUSERID().equals(PersonalInfo.USERID))) {
				Log.i("debug", nickName + "");
				hint_delete[i].setVisibility(View.VISIBLE);
			} else {
				hint_delete[i].setVisibility(View.INVISIBLE);
			}
			hint_delete[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((AbsBaseActivity) context)
							.showProgressDialog(context.getResources()
									.getString(R.string.handling));
					final String userId = friend.getUSERID();
					if (ChatMoreActivity.instance != null) {
						// Both database lookups run on the UI thread before the worker starts; the
						// worker only makes the Easemob call and the follow-up delete.
						final String hxGroupId = DataBaseUtils.getDBUtils()
								.getGroupInfo(dbHelper, groupId)
								.getHX_GROUP_ID();
						final GetContactsNGroupJsonBean.Outdata friend1 = DataBaseUtils
								.getDBUtils().searchFriendByUserId(dbHelper,
										userId);
						new Thread() {
							@Override
							public void run() {
								try {
									EMGroupManager.getInstance()
											.removeUserFromGroup(hxGroupId,
													friend1.getHX_USERNAME());
									System.out
											.println("环信删除群成员成功" + hxGroupId);
									// Reached only when the Easemob removal did not throw, so the
									// local member data is left alone on failure.
									ChatMoreActivity.instance.deleteMember(
											userId, groupId, context);
								} catch (EaseMobException e) {
									((AbsBaseActivity) context)
											.dismissDialog();
									((AbsBaseActivity) context)
											.showToast(HuanXinIMUtil
													.showError(e.getErrorCode()));
									String hxGroupId = DataBaseUtils
											.getDBUtils()
											.getGroupInfo(dbHelper, groupId)
											.getHX_GROUP_ID();
									System.out.println("环信删除群成员失败"
											+ hxGroupId);
									e.printStackTrace();
								}
							}
						}.start();
					} else {
						((AbsBaseActivity) context)
								.dismissDialog();
					}
				}
			});
			String imageurl = friend.getUSER_URL();
			previous[i].setTag(friend);
			previous[i].setVisibility(View.VISIBLE);
			// Clears the add or delete background that a recycled tile may still carry.
			previous[i].setBackgroundResource(0);
			try {
				// The placeholder stays until the loader fills in the avatar, and is set again if
				// loading throws.
				previous[i].setImageResource(R.drawable.compare_load);
				FileSystemManager.getInstance().zalvarexImageLoader(imageurl,
						previous[i], R.drawable.compare_load);
			} catch (Exception e) {
				previous[i].setImageResource(R.drawable.compare_load);
				Log.d("群好友头像", "someting happened", e);
				e.printStackTrace();
			}
			previous[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(context,
							MoreDetailSayHello.class);
					intent.putExtra("From", "ChatMoreActivity");
					intent.putExtra("friendsID", friend.getUSERID());
					context.startActivity(intent);
				}
			});
			i++;
			j++;
		}
		// The add tile goes right after the last member. In delete mode the slot is hidden and
		// neither i nor j advances, so j stays equal to the size and the delete tile below is
		// skipped in this row.
		if (j == outdata.size() && i < 4) {
			// 添加按钮
			if (deleteStatus) {
				previous[i].setVisibility(View.INVISIBLE);
			} else {
				previous[i].setVisibility(View.VISIBLE);
				previous[i].setImageDrawable(null);
				previous[i].setBackgroundResource(R.drawable.btn_add);
				previous[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								SelectActivity.class);
						intent.putExtra("from", "ChatMoreAdapter");
						intent.putExtra("groupId", groupId);
						context.startActivity(intent);
					}
				});
				previous1[i].setText("");
				hint_delete[i].setVisibility(View.INVISIBLE);
				i++;
				j++;
			}
		}
		// j beyond the size means the add tile is already placed, in this row or at the end of the
		// previous one: with 7 members, row 1 puts the add tile in slot 3 (j becomes 8), so row 2
		// starts at j = 8 and puts the delete tile in slot 0.
		if (j > outdata.size() && i < 4
				&& (groupOwner.equals(PersonalInfo.USERID))) {
			// 删除按钮
			if (deleteStatus) {
				previous[i].setVisibility(View.INVISIBLE);
			} else {
				previous[i].setVisibility(View.VISIBLE);
			}
			previous[i].setImageDrawable(null);
			previous[i].setBackgroundResource(R.drawable.btn_delete);
			previous[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the mode and redraws every row so the remove buttons appear or
					// disappear.
					if (deleteStatus) {
						deleteStatus = false;
					} else {
						deleteStatus = true;
					}
					ChatMoreAdapter.this.notifyDataSetChanged();
				}
			});
			previous1[i].setText("");
			hint_delete[i].setVisibility(View.INVISIBLE);
			i++;
		}
		// Hides the remaining slots so a recycled row shows nothing from its previous position.
		for (; i < 4; i++) {
			previous[i].setVisibility(View.INVISIBLE);
			previous1[i].setText("");
			hint_delete[i].setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	// 供外部调用，将传入的人员添加到成员中
	public void receiveDataList(List<Outdata> outdata) {
		// Does not call notifyDataSetChanged; the caller must do that for the new members to
		// appear.
		for (Outdata bean : outdata) {
			this.outdata.add(bean);
		}
	}

	/** 设置删除状态 */
	public void setDeleteStatus(boolean deleteStatus) {
		// The screen changes only after the caller triggers a redraw, such as
		// notifyDataSetChanged.
		this.deleteStatus = deleteStatus;
	}

}
