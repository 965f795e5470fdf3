/*
 * Binds a list of category entries to rows of friends_group_child_item, showing each entry's
 * GROUPNAME. Rows are reused through a ViewHolder stored as the view's tag. The list is kept as
 * passed, so changes made by the owner appear after notifyDataSetChanged.
 */
package com.zalvarex.app.module.more.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetCategroyListJsonBean;

import java.util.List;

public class CategroyManagerAdapter extends BaseAdapter {
	private List<GetCategroyListJsonBean.GroupListInfo> groupArray;
	private final Context context;

	public CategroyManagerAdapter(Context context, List<GetCategroyListJsonBean.GroupListInfo> contact) {
		this.groupArray = contact;
		this.context = context;
	}

	@Override
	public int getCount() {
		return groupArray.size();
	}

	@Override
	public Object getItem(int position) {
		return groupArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row ID, so IDs shift when an entry is removed.
		return position;
	}

	@SuppressWarnings("null")
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are inflated and their holder built only when there is no recycled row to reuse.
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.friends_group_child_item, null);
			viewHolder = new ViewHolder();
			// 初始化holder view
			viewHolder.name = (TextView) contentView
					.findViewById(R.id.FGCI_group_tv);
			viewHolder.rl_item1 = (RelativeLayout) contentView
					.findViewById(R.id.FGCI_item1_relativeLayout);
			viewHolder.rl_item2 = (RelativeLayout) contentView
					.findViewById(R.id.FGCI_item2_relativeLayout);
			viewHolder.rl_item3 = (RelativeLayout) contentView
					.findViewById(R.id.FGCI_item3_relativeLayout);
			// When the third section starts hidden, the first two are hidden and the third shown;
			// recycled rows keep this state, so it runs once per inflation.
			if (viewHolder.rl_item3.getVisibility() == View.GONE) {
				viewHolder.rl_item1.setVisibility(View.GONE);
				viewHolder.rl_item2.setVisibility(View.GONE);
				viewHolder.rl_item3.setVisibility(View.VISIBLE);
			}
			contentView.setTag(viewHolder);
		} else {
			// 从缓存的convertView里获取holder
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// 名字赋值
		String name = groupArray.get(position).getGROUPNAME();
		viewHolder.name.setText(name);
		return contentView;
	}

	public class ViewHolder {
		private TextView name;
		private RelativeLayout rl_item1, rl_item2, rl_item3;
	}

}
