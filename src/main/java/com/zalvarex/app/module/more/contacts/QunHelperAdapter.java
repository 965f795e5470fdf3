/*
 * Renders each group as a list row with its name and head image, reading straight from the list it
 * is given, which the caller changes in place. Rows are recycled through a ViewHolder kept in the
 * view tag. getItem returns null and getItemId returns 0, so callers must index the list by
 * position themselves.
 */
package com.zalvarex.app.module.more.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.http.imagecache.AsyncImageLoader;
import com.zalvarex.app.common.util.helper.java.util.StringUtil;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.List;

public class QunHelperAdapter extends BaseAdapter{
	private final LayoutInflater inflater;
	private final AsyncImageLoader imageLoader;
	private final List<ChatGetGroupInfoJsonBean.Outdata> outdata;
	private final Context context;
	public QunHelperAdapter(Context ct,List<ChatGetGroupInfoJsonBean.Outdata> outdata){
		context = ct; 
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewholder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.more_contacts_item, null);
			viewholder = new ViewHolder();
			viewholder.head = (ImageView)convertView.findViewById(R.id.MCI_head_RCimgv);
			viewholder.name = (TextView)convertView.findViewById(R.id.MCI_name_tv);
			((ViewGroup)convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder)convertView.getTag();
		}
		ChatGetGroupInfoJsonBean.Outdata deta = outdata.get(position);
		// A recycled row still holds the old name, so a null name is set to empty text rather than
		// skipped.
		if(deta.getGROUPNAME()!= null){
			viewholder.name.setText(deta.getGROUPNAME());
		}else{
			viewholder.name.setText("");
		}
		//判断图片路径是否存在
		if(deta.getHEAD() == null){
			viewholder.head.setImageResource(R.drawable.loadinghousepic);
		}else{
			String imageurl = deta.getHEAD();
			String filePath = context.getCacheDir().getPath() + StringUtil.spiltImageName(imageurl);
			viewholder.head.setTag(deta);
			FileSystemManager.getInstance().zalvarexImageLoader(imageurl, viewholder.head, R.drawable.compare_load);
		}
		return convertView;
	}
	
	public class ViewHolder{
		private ImageView head;
		private TextView name;
	}
}
