package com.zalvarex.app.module.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.http.imagecache.AsyncImageLoader;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.module.chatManager.util.TimeUtil;

import java.util.List;

/**
 * 聊天界面的聊天好友列表adapter
 */
public class ChatBaseAadater extends BaseAdapter {
	/**
	 * The caller's list is kept, not copied. Changes to it show up after notifyDataSetChanged.
	 */
	private final List<FriendDisPlay> outdata;

	private final Context mContext;
	private final LayoutInflater inflater;
	private final AsyncImageLoader imageLoader;

	// 构造
	public ChatBaseAadater(final Context context,final List<FriendDisPlay> outdata) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.outdata = outdata;
		imageLoader = AsyncImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return outdata.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		// A holder is built once per inflated row and stored as its tag, and recycled rows read it
		// back.
		if (convertView == null) {
			viewholder = new ViewHolder();
			// 获得控件
			convertView = inflater.inflate(R.layout.chat_list_item, null, false);
			viewholder.commodityImage = (ImageView) convertView.findViewById(R.id.chatListItem_headIcon_iv);
			viewholder.brand_name = (TextView) convertView.findViewById(R.id.chatListItem_name_tv);
			viewholder.immsg = (TextView) convertView.findViewById(R.id.chatListItem_history_tv);
			viewholder.msg_time = (TextView) convertView.findViewById(R.id.chatListItem_time_tv);
			viewholder.noReadHint = (TextView)convertView.findViewById(R.id.chat_list_hint_redDot_tv);
			viewholder.rl = (RelativeLayout)convertView.findViewById(R.id.chatListItem_rl);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		FriendDisPlay temp = outdata.get(position);
		// 设置内容
		if (temp.getNickName() != null)
			viewholder.brand_name.setText(temp.getNickName());
		else
			viewholder.brand_name.setText("");
		if (temp.getLasitChatTime() != null)
			viewholder.msg_time.setText(TimeUtil.getChatTime(Long.parseLong(temp.getLasitChatTime())));
		
		if (temp.getLastMsg() != null) {
			String trueMsg ="";
			
			if (temp.getMSG_TYPE().equals(Integer.toString(1)) && temp.getLastMsg().contains("\\ue")) {// 含表情的文字
				String msg1=temp.getLastMsg();
				do {
					int beginindex = msg1.indexOf("\\ue");
					msg1 = msg1.substring(0, beginindex) + mContext.getResources().getString(R.string.msg_type_face) + msg1.substring(beginindex + 6);
				} while (msg1.contains("\\ue"));
				trueMsg = msg1;
			} else if (temp.getMSG_TYPE().equals(Integer.toString(2))) {
				trueMsg = mContext.getResources().getString(R.string.msg_type_pic);
			} else if (temp.getMSG_TYPE().equals(Integer.toString(4))) {
				trueMsg = mContext.getResources().getString(R.string.msg_type_voice);
			} else if (temp.getMSG_TYPE().equals(Integer.toString(5))) {
				trueMsg = mContext.getResources().getString(R.string.msg_type_vedio);
			} else if (temp.getMSG_TYPE().equals(Integer.toString(3))) {
				trueMsg = mContext.getResources().getString(R.string.msg_type_location) + " " + temp.getLastMsg();
			} else if (temp.getMSG_TYPE().equals(Integer.toString(8))) {
				trueMsg = mContext.getResources().getString(R.string.msg_type_link);
			} else if (temp.getMSG_TYPE().equals(Integer.toString(13))) {
				try {
					// The text before the first "|||" is shown. If the separator is missing,
					// substring throws and trueMsg stays empty.
					trueMsg = mContext.getResources().getString(R.string.msg_type_link) + " " + temp.getLastMsg().substring(0, temp.getLastMsg().indexOf("|||"));
				} catch (Exception e) {
				}
			} else if (temp.getMSG_TYPE().equals(Integer.toString(7))) {
				trueMsg = mContext.getResources().getString(R.string.msg_type_picmsg);
			} else if (temp.getMSG_TYPE().equals(Integer.toString(6))) {
				trueMsg = mContext.getResources().getString(R.string.msg_type_picmsg);
			} else if (temp.getMSG_TYPE().equals(Integer.toString(9))){
				trueMsg =mContext.getResources().getString(R.string.msg_type_namecard);
			} else {
				trueMsg = temp.getLastMsg();
			}
			
			viewholder.immsg.setText(trueMsg);
			
			
		}

		// 加载头像
		String imageurl = temp.getHeadUrl();
		// The placeholder is set first so a recycled row does not keep the previous avatar while
		// loading.
		viewholder.commodityImage.setImageResource(R.drawable.compare_load);
		FileSystemManager.getInstance().zalvarexImageLoader(imageurl, viewholder.commodityImage, R.drawable.compare_load);
		
		// 更新背景颜色
		if (temp.getIDX()!=null&&temp.getIDX().equalsIgnoreCase("ON")) {
			viewholder.rl.setBackgroundResource(R.drawable.listview_item_light_blue);
		} else {	//离线不显示灰色
			viewholder.rl.setBackgroundResource(R.drawable.listview_item_white);
		}

		//未读消息显示
		int count = temp.getNoReadMsgCout();
		// 1 to 99 is shown as the number, 100 or more as "99+". A count of zero or less hides the
		// dot but keeps its space.
		if(count>0){
			if(count<100){
				viewholder.noReadHint.setText(count+"");
			}else{
				viewholder.noReadHint.setText("99+");
			}
			viewholder.noReadHint.setVisibility(View.VISIBLE);
		}else{
			viewholder.noReadHint.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * 控件管理
	 */
	public class ViewHolder {
		private ImageView commodityImage;
		private TextView brand_name, immsg, msg_time,noReadHint;
		private RelativeLayout rl;
	}

	private Intent intent;

}
