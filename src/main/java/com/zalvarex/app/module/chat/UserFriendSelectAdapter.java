/*
 * Backs a contact-selection list where each row shows a friend from the passed list, an alphabetic
 * header on the first row of each sort letter, an avatar and a checkbox. Checkbox state lives in
 * statusHashMap, keyed by user id, rather than in the views. Because of that, recycled rows are
 * re-bound from the map on every getView call. receiveDataHashMap merges outside state into that
 * map, and the list must be redrawn afterwards to show it.
 */
package com.zalvarex.app.module.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 添加好友
 */
public class UserFriendSelectAdapter extends BaseAdapter
{

	private final LayoutInflater inflater;
	private final Context context;
	private final List<GetContactsNGroupJsonBean.Outdata> outdata;
	/**
	 * Values read by getView are "true", "false" and "selected". Each id starts as "false", and
	 * duplicate ids in the list share one entry.
	 */
	private HashMap<String, String> statusHashMap;
	/**
	 * Reassigned on every getView call, so it refers only to the checkbox of the row bound last.
	 */
	private CheckBox checkbox;

	// 初始化checkbox状态保存的hashMap
	public UserFriendSelectAdapter(Context ct,
			List<GetContactsNGroupJsonBean.Outdata> data)
	{
		context = ct;
		inflater = LayoutInflater.from(context);
		this.outdata = data;
		statusHashMap = new HashMap<String, String>();
		// 初始化 statusHashMap
		for (int i = 0; i < data.size(); i++)
		{
			statusHashMap.put(data.get(i).getUSERID(), "false");
		}

	}

	@Override
	public int getCount()
	{
		return outdata.size();
	}

	@Override
	public Object getItem(int position)
	{
		return outdata.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.chat_select_contacts_item,
					null);
		}
		GetContactsNGroupJsonBean.Outdata friend = outdata.get(position);

		TextView alphaTV = (TextView) convertView
				.findViewById(R.id.CSCI_alpha_tv);
		TextView nameTV = (TextView) convertView.findViewById(R.id.CSCI_name_tv);
		TextView nickNameTV = (TextView) convertView
				.findViewById(R.id.CSCI_nickname_tv);
		ImageView imgV = (ImageView) convertView
				.findViewById(R.id.CSCI_head_RCimgv);
		checkbox = (CheckBox) convertView.findViewById(R.id.CSCI_checkBox1);

		// With a remark set, the remark becomes the main name and the nickname moves to the second
		// line. Otherwise the second line is hidden.
		if (friend.getBEIZHU() == null || friend.getBEIZHU().equals(""))
		{
			nickNameTV.setVisibility(View.GONE);
			nameTV.setText(friend.getNICKNAME());
		}
		else
		{
			nickNameTV.setVisibility(View.VISIBLE);
			nickNameTV.setText(friend.getNICKNAME());
			nameTV.setText(friend.getBEIZHU());
		}

		String imageurl = friend.getUSER_URL();
		imgV.setTag(friend);
		// The loading drawable is set first so a recycled row does not keep the previous friend's
		// avatar while the new one loads. A loader failure is only logged, and the row is still
		// returned.
		imgV.setImageResource(R.drawable.compare_load);
		try
		{
			FileSystemManager.getInstance().zalvarexImageLoader(imageurl, imgV,
					R.drawable.compare_loaderr);
		}
		catch (Exception e)
		{
			Log.d("通讯录头像", "someting happened", e);
			e.printStackTrace();
		}

		// A header shows only on the first row carrying this letter. With sort letters A, A, B,
		// rows 0 and 2 get headers and row 1 does not. The lookup scans the list, so each bind
		// costs linear time.
		int section = getSectionForPosition(position);

		if (position == getPositionForSection(section))
		{
			alphaTV.setVisibility(View.VISIBLE);
			alphaTV.setText(friend.getSortLetters());
		}
		else
		{
			alphaTV.setVisibility(View.GONE);
		}
		/** 利用hashMap数据进行对checkbox的赋值 **/
		String userId = friend.getUSERID();
		String nowStatus = statusHashMap.get(userId);
		Log.i("checkbox当前状态", "" + nowStatus);
		// Ids missing from the map are treated as unchecked.
		if (nowStatus == null)
		{
			nowStatus = "false";
		}
		if (nowStatus.equalsIgnoreCase("true"))
		{
			checkbox.setChecked(true);
			checkbox.setButtonDrawable(context.getResources().getDrawable(
					R.drawable.more_settings_selector));
		}
		else if (nowStatus.equalsIgnoreCase("false"))
		{
			checkbox.setChecked(false);
			checkbox.setButtonDrawable(context.getResources().getDrawable(
					R.drawable.more_settings_selector));
		}
		else if (nowStatus.equalsIgnoreCase("selected"))
		{
			// Selected rows are shown checked with a different button drawable. A value outside
			// the three handled ones leaves the checkbox as the recycled row had it.
			checkbox.setChecked(true);
			checkbox.setButtonDrawable(context.getResources().getDrawable(
					R.drawable.agreement_));
		}

		return convertView;

	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position)
	{
		// Returns the char code of the first sort letter, so 'B' gives 66. Sort letters must be
		// non-empty.
		return outdata.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section)
	{
		// Compares against the upper-cased first letter and returns the first matching index, or
		// -1 when none matches.
		for (int i = 0; i < getCount(); i++)
		{
			String sortStr = outdata.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section)
			{
				return i;
			}
		}

		return -1;
	}

	public Object[] getSections()
	{
		return null;
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	public void receiveDataHashMap(HashMap<String, String> receiveMap)
	{
		Set<String> keys = receiveMap.keySet();
		for (String key : keys)
		{
			// Entries from the given map overwrite existing ones. Nothing is redrawn here, so
			// callers refresh the list afterward.
			statusHashMap.put(key, receiveMap.get(key));
		}
	}

}
