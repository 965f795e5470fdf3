/*
 * Renders contacts sorted by their sortLetters, with a letter header above the first contact of
 * each letter. Each row shows the remark name with the nickname below it when a remark exists,
 * otherwise just the nickname. It also shows the signature unless the adapter was built with from
 * set to "SELECT". getView places headers by pairing getSectionForPosition, which turns a row into
 * the char code of its first sort letter, with getPositionForSection, which finds the first row
 * carrying that code.
 */
package com.zalvarex.app.module.more.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.http.imagecache.AsyncImageLoader;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.List;

public class UserFriendAdapter extends BaseAdapter  {
	private final LayoutInflater inflater;
	private final AsyncImageLoader imageLoader;
	private final String from;
	private final List<GetContactsNGroupJsonBean.Outdata> outdata;
	private final Context context;
	public UserFriendAdapter(Context ct,List<GetContactsNGroupJsonBean.Outdata> outdata,String from){
		context = ct; 
		inflater = LayoutInflater.from(context);
		this.outdata = outdata;
		imageLoader = AsyncImageLoader.getInstance();
		this.from = from;
	}
	@Override
	public int getCount() {
		return outdata.size();
	}

	@Override
	public Object getItem(int position) {
		return outdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.more_contacts_item,	null);
			viewHolder = new ViewHolder();
			viewHolder.alpha = (TextView) convertView.findViewById(R.id.MCI_alpha_tv);
			viewHolder.name = (TextView) convertView.findViewById(R.id.MCI_name_tv);
			viewHolder.nickName = (TextView) convertView.findViewById(R.id.MCI_nickname_tv);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.MCI_head_RCimgv);
			viewHolder.signature = (TextView) convertView.findViewById(R.id.MCI_signature_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GetContactsNGroupJsonBean.Outdata bean = outdata.get(position);
		// A non-empty remark takes the main name line and the nickname moves to a second line;
		// both branches set visibility because recycled rows keep their last state.
		if(bean.getBEIZHU()!=null&&!bean.getBEIZHU().equals("")){
			viewHolder.nickName.setVisibility(View.VISIBLE);
			viewHolder.nickName.setText(bean.getNICKNAME());
			viewHolder.name.setText(bean.getBEIZHU());
		}else{
			viewHolder.nickName.setVisibility(View.GONE);
			viewHolder.name.setText(bean.getNICKNAME());
		}
		// from must be non-null. In select mode signatures are hidden; otherwise a null signature
		// is shown as empty text.
		if(from.equalsIgnoreCase("SELECT")){
			viewHolder.signature.setVisibility(View.GONE);
		}else{
			if(bean.getSIGN()!=null)
			viewHolder.signature.setText(bean.getSIGN());
			else
			viewHolder.signature.setText("");
		}
		String imageurl = bean.getUSER_URL();
		viewHolder.avatar.setTag(bean);
		// The placeholder goes in first so a recycled row does not show the previous avatar. If
		// the loader throws, the placeholder is restored and the error is logged.
		viewHolder.avatar.setImageResource(R.drawable.compare_load);
		try{
			FileSystemManager.getInstance().zalvarexImageLoader(imageurl, viewHolder.avatar, R.drawable.compare_load);
		}catch (Exception e) {
			viewHolder.avatar.setImageResource(R.drawable.compare_load);
			Log.d("通讯录头像", "someting happened",e);
			e.printStackTrace();
		}
		
		// For sort letters A, A, B: row 0 has section 65 and the first A is row 0, so its header
		// shows. Row 1 also maps to row 0, so its header is hidden. Row 2 has section 66, first
		// found at row 2, so its header shows.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.alpha.setVisibility(View.VISIBLE);
			viewHolder.alpha.setText(bean.getSortLetters());
		} else {
			viewHolder.alpha.setVisibility(View.GONE);
		}
		return convertView;
	}

	public int getSectionForPosition(int position) {
		// Needs a non-empty sortLetters on every row, since it reads the first character.
		return  outdata.get(position).getSortLetters().charAt(0);
	}

	@SuppressLint("DefaultLocale") 
	public int getPositionForSection(int section) {
		// Scans linearly from the top, comparing each row's upper-cased first character; -1 means
		// no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = outdata.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	public Object[] getSections() {
		// No section array is provided.
		return null;
		
	}
	public class ViewHolder {
		private  ImageView avatar;
		private  TextView nickName;
		private  TextView name ;
		private  TextView alpha ;
		private  TextView signature;
	}
}
