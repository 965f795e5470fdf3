/*
 * Shows a menu list from a two-dimensional string array whose first row is not displayed. Item p
 * is taken from row p+1, where column 0 gives the title and an optional column 1 gives an image
 * address passed to the loader.
 */
package com.zalvarex.app.module.chatManager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.data.files.FileSystemManager;

public class MultiListBaseAdapter extends BaseAdapter
{
	private final Context context;
	private final String[][] content;
	private TextView title;
	private ImageView img;
	private RelativeLayout layout;

	public MultiListBaseAdapter(Context context, String[][] content)
	{
		this.context = context;
		this.content = content;
	}

	@Override
	public int getCount()
	{
		// Row 0 is skipped, so an array of four rows gives three items.
		return content.length - 1;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chat_item_received_menu_item, null);
		}
		title = (TextView) convertView.findViewById(R.id.CIRMI_title);
		img = (ImageView) convertView.findViewById(R.id.CIRMI_imgv);

		layout = (RelativeLayout) convertView
				.findViewById(R.id.CIRMI_relativelayout);
		title.setText(content[position + 1][0]);
		// The default image is set first so a recycled row does not keep the previous item's image
		// when the new row has no second column.
		img.setImageResource(R.drawable.ccc);
		if (content[position + 1].length > 1)
			FileSystemManager.getInstance().zalvarexImageLoader(
					content[position + 1][1], img);
		return convertView;
	}
}
