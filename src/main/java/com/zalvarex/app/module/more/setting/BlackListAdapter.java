/*
 * List adapter for the blocked-users screen, with a delete icon on each row that opens a
 * confirmation dialog. Confirming sends a "DEL" request through GlobalRequestUtil, and the reply
 * is handled by mHandler. On success the handler marks the user as a friend again in the local
 * database, refreshes the open BlackList screen, and dismisses the dialog. The adapter reads the
 * same list object that BlackList owns, so changes there show up on notifyDataSetChanged.
 */
package com.zalvarex.app.module.more.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.common.bean.GetBlacklistJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.List;

public class BlackListAdapter extends BaseAdapter {

	/**
	 * The caller's own list, not a copy; BlackList clears and refills it in place.
	 */
	private final List<GetBlacklistJsonBean.Blacklist> outdata;
	private Context mContext;
	private final LayoutInflater inflater;
	private GlobalRequestUtil gUtil;
	private AddBlackListDialog balckDialog;

	public BlackListAdapter(Context context, List<GetBlacklistJsonBean.Blacklist> blacklist) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		outdata = blacklist;
		// The handler is built here, after mContext is set, because createHandler passes mContext
		// to RequestHandler.
		mHandler = createHandler();
	}

	@Override
	public int getCount() {
		return outdata.size();
	}

	/**
	 * Returns null and 0 for every position, so callers must read rows from their own list by
	 * position.
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public class ViewHolder {
		private ImageView friend_image;
		private TextView friend_name;
		private TextView friend_sign;
		private ImageView delete;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.more_settings_blackadapter, null, false);
			viewholder.friend_image = (ImageView) convertView.findViewById(R.id.MSB_head_RCimgv);
			viewholder.friend_name = (TextView) convertView.findViewById(R.id.MSB_name_tv);
			viewholder.friend_sign = (TextView) convertView.findViewById(R.id.MSB_signature_tv);
			viewholder.delete = (ImageView) convertView.findViewById(R.id.MSB_delete_imgv);
			convertView.setTag(viewholder);
			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		final GetBlacklistJsonBean.Blacklist data = outdata.get(position);
		// Shows the remark when it is non-empty, otherwise the nickname when it is present.
		if (data.getBEIZHU() != null && !data.getBEIZHU().equals("")) {
			viewholder.friend_name.setText(data.getBEIZHU());
		} else {
			if (data.getNICKNAME() != null) {
				viewholder.friend_name.setText(data.getNICKNAME());
			}
		}
		if (data.getSIGN() != null) {
			viewholder.friend_sign.setText(data.getSIGN());
		} else {
			// Clears the signature explicitly, so a recycled row does not keep the previous user's
			// text.
			viewholder.friend_sign.setText("");
		}
		String imageurl = data.getHEAD_URL();
		viewholder.friend_image.setTag(data);
		FileSystemManager.getInstance().zalvarexImageLoader(imageurl, viewholder.friend_image, R.drawable.compare_load);
		viewholder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap makes a new dialog and stores it in balckDialog, which the response
				// handler dismisses on success.
				balckDialog = new AddBlackListDialog(mContext, R.style.NoTitleDialog, data.getUSERID());
				balckDialog.setCanceledOnTouchOutside(true);
				balckDialog.show();
			}
		});
		return convertView;
	}

	public class AddBlackListDialog extends Dialog {

		public AddBlackListDialog(final Context context, int theme, final String userId) {
			super(context, theme);
			context.setTheme(theme);
			this.setContentView(R.layout.more_settings_updatadialog);
			LinearLayout dialogTitleLayou = (LinearLayout) this.findViewById(R.id.MSU_ll_title);
			TextView dialogTitle = (TextView) this.findViewById(R.id.MSU_tv_title);
			TextView dialogContent = (TextView) this.findViewById(R.id.MSU_tv_content);
			Button dialogCancel = (Button) this.findViewById(R.id.MSU_btn_cancel);
			Button dialogCertain = (Button) this.findViewById(R.id.MSU_btn_certain);
			dialogTitleLayou.setVisibility(View.VISIBLE);
			dialogTitle.setText(context.getResources().getString(R.string.out_blacklist));
			dialogContent.setText(context.getResources().getString(R.string.frienddetail_dig_outblacklistinfo));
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
					((AbsBaseActivity) context).showProgressDialog(context.getResources().getString(R.string.wait));
					gUtil = new GlobalRequestUtil(mContext, mHandler);
					gUtil.RequestAddDelBlackList(context, userId, "DEL");

				}
			});

		}

	}

	private Handler mHandler;

	private Handler createHandler() {
		return new RequestHandler(mContext) {

		@Override
		protected void BlackListAction(BaseResponseBean baseBean) {
			// Opens its own database helper for this reply and closes it at the end of the method.
			InsertedResultBean response = (InsertedResultBean) baseBean;
			DabataseDB dbHelper = DabataseDB.initDabataseDB(mContext);
			((AbsBaseActivity) mContext).dismissProgressDialog();
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				// Only the first inserted entry is read, since each request removes a single user.
				String userId = response.getOutdata().getInserted().get(0).getUSERID();
				if (response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("OK")) {
					((AbsBaseActivity) mContext).showToast(mContext.getResources().getString(R.string.out_blacklist_success));
					GetContactsNGroupJsonBean.Outdata friendInfo;
					if (userId != null) {
						friendInfo = DataBaseUtils.getDBUtils().searchFriendByUserId(dbHelper, userId);
						if (friendInfo != null) {
							friendInfo.setIsFriendRelation("1");// 移出黑名单后，关系变成好友
							friendInfo.setIsChatNow("1");// 移出黑名单后，变为常用联系人
							DataBaseUtils.getDBUtils().InsertFriends(dbHelper, friendInfo);
						}
					}
					// Refreshes the blacklist screen from the updated database only while that
					// screen is alive.
					if (BlackList.instance != null) {
						BlackList.instance.reFreshList();
					}
					// Sets both flags to false; in BlackList, a false Request_BlackList is what
					// makes the screen fetch from the server.
					ConstantValue.Request_Contacts = false;
					ConstantValue.getChatNowList = false;
					balckDialog.dismiss();
				} else {
					((AbsBaseActivity) mContext).showToast(mContext.getResources().getString(R.string.option_fail));
				}
			} else {
				((AbsBaseActivity) mContext).showToast(mContext.getResources().getString(R.string.option_fail) + ":" + baseBean.getOutdesc());
			}
			dbHelper.close();
			super.FeedbackAction(baseBean);
		}

	};
	}

}
