package com.zalvarex.app.module.trademark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.module.chatManager.util.TimeUtil;

import java.util.List;

/**
 * Row adapter over outdata using the chat_list_item layout. getItem always returns null and
 * getItemId always returns 0, so rows are reachable only by position in outdata.
 */
public class TrademarkBaseAadater extends BaseAdapter{
	private final LayoutInflater inflater;
	private final List<BrandListInfoJsonBean.BrandListInfo> outdata;
	private final Context mContext;

	public TrademarkBaseAadater(Context context,
			List<BrandListInfoJsonBean.BrandListInfo> outdata) {
		this.mContext=context;
		this.inflater = LayoutInflater.from(context);
		this.outdata = outdata;
	}
	
	@Override
	public int getCount() {
		return outdata.size();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewholder;
		// The holder is built once per inflated row and kept as the view's tag, so a recycled
		// convertView skips the findViewById lookups.
		if (null == convertView) {

			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chat_list_item, null, false);
			viewholder.commodityImage = (ImageView) convertView.findViewById(R.id.chatListItem_headIcon_iv);
			viewholder.brand_name = (TextView) convertView.findViewById(R.id.chatListItem_name_tv);
			viewholder.immsg = (TextView) convertView.findViewById(R.id.chatListItem_history_tv);
			viewholder.msg_time = (TextView) convertView.findViewById(R.id.chatListItem_time_tv);
			viewholder.noReadHint = (TextView) convertView.findViewById(R.id.chat_list_hint_redDot_tv);
			viewholder.rl=(RelativeLayout)convertView.findViewById(R.id.chatListItem_rl);
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		final BrandListInfoJsonBean.BrandListInfo data = outdata.get(position);

		if(data.getBRAND_NAME()!=null){
			viewholder.brand_name.setText(data.getBRAND_NAME());
		}
		if(data.getIMMSG() != null){
			String trueMsg ="";
				
			// Each type matches either its name, ignoring case, or its numeric code as a string.
			// MSG_TYPE must be non-null whenever IMMSG is non-null.
			if(data.getMSG_TYPE().equalsIgnoreCase("TEXT") || data.getMSG_TYPE().equals(Integer.toString(1))){
				if(data.getIMMSG().contains("\\ue")){
					// replace each emoji code (6 chars) with the face placeholder text
					String msg = data.getIMMSG();
					int faceIndex;
					do {
						faceIndex = msg.indexOf("\\ue");
						msg = msg.substring(0, faceIndex)
								+ mContext.getResources().getString(R.string.msg_type_face)
								+ msg.substring(faceIndex + 6);
					} while (msg.contains("\\ue"));
					trueMsg = msg;
				}else{
					trueMsg = data.getIMMSG();
				}
			}else if(data.getMSG_TYPE().equalsIgnoreCase("PIC") || data.getMSG_TYPE().equals(Integer.toString(2))){
				trueMsg=mContext.getResources().getString(R.string.msg_type_pic);	
			}else if(data.getMSG_TYPE().equalsIgnoreCase("AUDIO") || data.getMSG_TYPE().equals(Integer.toString(4))){
				trueMsg=mContext.getResources().getString(R.string.msg_type_voice);
			}else if(data.getMSG_TYPE().equalsIgnoreCase("VIDEO") || data.getMSG_TYPE().equals(Integer.toString(5))){
				trueMsg=mContext.getResources().getString(R.string.msg_type_vedio);

			}else if(data.getMSG_TYPE().equalsIgnoreCase("ADDR") || data.getMSG_TYPE().equals(Integer.toString(3))){
				trueMsg=mContext.getResources().getString(R.string.msg_type_location)+data.getIMMSG();
			}else if(data.getMSG_TYPE().equalsIgnoreCase("HTTP") || data.getMSG_TYPE().equals(Integer.toString(8))){
				trueMsg=mContext.getResources().getString(R.string.msg_type_link);

			}else if(data.getMSG_TYPE().equalsIgnoreCase("WEB") || data.getMSG_TYPE().equals(Integer.toString(13))){
				try {
					// The preview is the text from index 1 up to the first "|||": "#Shop|||x"
					// gives "Shop". Without "|||", indexOf returns -1, substring throws, and
					// trueMsg stays "".
					trueMsg=mContext.getResources().getString(R.string.msg_type_link)+" "+data.getIMMSG().substring(1, data.getIMMSG().indexOf("|||"));
				} catch (Exception e) {
					// malformed message: leave the preview empty
				}

			}else if((data.getMSG_TYPE().equalsIgnoreCase("ONE") || data.getMSG_TYPE().equals(Integer.toString(7))) && data.getIMMSG().length()>1){
				try {
					// This drops the first character and stops at the next "#": "#abc#d" gives
					// "abc". The length check keeps index 1 in range.
					trueMsg=data.getIMMSG().substring(1, data.getIMMSG().indexOf("#", 1));
				} catch (Exception e) {
					// malformed message: leave the preview empty
				}

			}else if((data.getMSG_TYPE().equalsIgnoreCase("MULTI") || data.getMSG_TYPE().equals(Integer.toString(6))) && data.getIMMSG().length()>1){
				try {
					// Unlike the ONE case, this keeps the leading character: "#abc#d" gives
					// "#abc".
					trueMsg=data.getIMMSG().substring(0, data.getIMMSG().indexOf("#", 1));
				} catch (Exception e) {
					// malformed message: leave the preview empty
				}
			}else if(data.getMSG_TYPE().equalsIgnoreCase("CARD") || data.getMSG_TYPE().equals(Integer.toString(9))){
				trueMsg=mContext.getResources().getString(R.string.msg_type_namecard);
			}else{
				trueMsg=data.getIMMSG();
			}

			// An empty IMMSG clears both the preview and the time.
			if((data.getIMMSG()==null)||(data.getIMMSG().equals(""))){
				viewholder.immsg.setText("");
				viewholder.msg_time.setText("");
			}else{
				// The time changes only when MSG_TIME is present, and it must parse as a long.
				if(data.getMSG_TIME()!=null){
					viewholder.msg_time.setText(TimeUtil.getChatTime(Long.parseLong(data.getMSG_TIME())));
				}
				viewholder.immsg.setText(trueMsg);
			}
		}
		// One fixed BRANDID always gets its own background. For every other row, IDX "ON" selects
		// light blue.
		if (data.getBRANDID().equals("720a1cbd-21c3-11e4-97c9-02004c4f4f50")) {
			viewholder.rl.setBackgroundResource(R.drawable.listview_item_light_blue2);
		} else { 
			if (data.getIDX().equalsIgnoreCase("ON")) {
				viewholder.rl.setBackgroundResource(R.drawable.listview_item_light_blue);
			} else {
				viewholder.rl.setBackgroundResource(R.drawable.listview_item_white);
			}
		}
		int count = data.getNoReadMsgCout();
		// Counts from 1 to 99 show as-is and 100 or more shows "99+". Zero or less hides the badge
		// with INVISIBLE, so it still takes its space.
		if(count >0){
			if(count<100){
				viewholder.noReadHint.setText(count+"");
			}else{
				viewholder.noReadHint.setText("99+");
			}
			viewholder.noReadHint.setVisibility(View.VISIBLE);
		}else{
			viewholder.noReadHint.setVisibility(View.INVISIBLE);
		}

		String imageurl = data.getPHOTOURL();
		// The placeholder is set first so a recycled row never shows the previous row's picture
		// while the new one loads.
		viewholder.commodityImage
				.setImageResource(R.drawable.compare_load);
		FileSystemManager.getInstance().zalvarexImageLoader(
				imageurl, viewholder.commodityImage,
				R.drawable.compare_load);

		return convertView;
	}

	public class ViewHolder {
		private ImageView commodityImage;// 头像
		private TextView brand_name;// 商家名称
		private TextView immsg;//msg
		private TextView msg_time;//msg_time
		private TextView noReadHint;//未读消息条数
		private RelativeLayout rl;
	}

}
