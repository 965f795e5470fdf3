/*
 * Backs an expandable contact picker: each group row shows a group name and its member count, and
 * each child row shows a member's nickname, avatar and a checkbox. groupArray and childArray are
 * matched by index, so childArray needs an entry for every position of groupArray. Check states
 * live in statusHashMap and are read only when a child row is bound. Callers push new states
 * through receiveDataHashMap, and the checkboxes change on screen only once rows are bound again,
 * for example after notifyDataSetChanged.
 */
package com.zalvarex.app.module.more.contacts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.http.imagecache.AsyncImageLoader;
import com.zalvarex.app.common.util.helper.java.util.StringUtil;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录窗体可拓展列表适配器
 * 
 */
public class ExpandableSelectAdapter extends BaseExpandableListAdapter {

	@SuppressWarnings("unused")
	private AsyncImageLoader imageLoader;
	private Context context;
	/**
	 * Group titles, one per group position; getGroupCount counts this list, so it sets how many
	 * rows exist.
	 */
	private List<String> groupArray;
	/**
	 * Members of each group, indexed the same way as groupArray; getChildrenCount and both row
	 * views read the inner list at a group position.
	 */
	private List<ArrayList<GetContactsNGroupJsonBean.Outdata>> childArray;
	private LayoutInflater inflater = null;
	/**
	 * Check state per id string; a missing key counts as unchecked when a row is bound.
	 */
	private HashMap<String,Boolean> statusHashMap;

	/**
	 * 接收分组及成员数据
	 * 
	 * @param GroupList
	 *            分组字符名称
	 * @param childArray
	 *            每一个组的成员列表
	 */
	public ExpandableSelectAdapter(Context context, List<String> GroupList,
			List<ArrayList<GetContactsNGroupJsonBean.Outdata>> childArray) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.groupArray = GroupList;
		this.childArray = childArray;
		this.imageLoader = AsyncImageLoader.getInstance();
		//初始化时，所有的checkbox状态都为false，以分组ID为键
		statusHashMap = new HashMap<String, Boolean>();
		// Seeds a false entry under each member's GROUPID; members sharing a group id share one
		// key, so a group of five members adds one entry, not five.
		for(int i=0;i<childArray.size();i++)
		{
			for (int j=0;j<childArray.get(i).size();j++) 
			{
				statusHashMap.put(childArray.get(i).get(j).getGROUPID(), false);
			}			
		}
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.childArray.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions and hasStableIds returns false, so an id means nothing once the data
	 * changes.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild viewHolderChild;

		// Inflates a row only when there is no recycled view; a recycled view already carries its
		// ViewHolderChild in its tag, which skips the findViewById lookups.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.chat_select_contacts_item, null);
			viewHolderChild = new ViewHolderChild();

			viewHolderChild.head = (TextView) convertView.findViewById(R.id.CSCI_alpha_tv);  
			viewHolderChild.name  = (TextView) convertView.findViewById(R.id.CSCI_name_tv); 
			viewHolderChild.avatar  = (ImageView) convertView.findViewById(R.id.CSCI_head_RCimgv); 
			viewHolderChild.checkbox  = (CheckBox) convertView.findViewById(R.id.CSCI_checkBox1); 
			convertView.setTag(viewHolderChild);

		} else {
			viewHolderChild = (ViewHolderChild) convertView.getTag();
		}
		//取成员列表中的第二级数据
		GetContactsNGroupJsonBean.Outdata friend = this.childArray.get(groupPosition).get(childPosition);
		viewHolderChild.name.setText(friend.getNICKNAME());
		//和好友列表的不同，此处，不需要通讯录的 通讯录索引A B C D ...
		viewHolderChild.head.setVisibility(View.GONE);

		String imageurl=friend.getUSER_URL();
		//获取当前图片路径
		String currentPathLogo = context.getCacheDir().getPath()+StringUtil.spiltImageName(imageurl);
		// Tags the avatar view with the contact it is now bound to, since a recycled view may last
		// have shown someone else.
		viewHolderChild.avatar.setTag(friend);
		
		// If the image call throws, the row falls back to the same placeholder drawable used
		// during loading instead of keeping a recycled avatar.
		try {
			//加载图片
			FileSystemManager manager=FileSystemManager.getInstance();
			manager.zalvarexImageLoader(imageurl, viewHolderChild.avatar,  R.drawable.loadinghousepic_icon);
		} catch (Exception e) {
			viewHolderChild.avatar.setImageResource(R.drawable.loadinghousepic_icon);
			Log.d("通讯录头像", "someting happened", e);
			e.printStackTrace();
		}
		//根据当前用户的状态设置checkbox
		
		GetContactsNGroupJsonBean.Outdata currentfriend = (GetContactsNGroupJsonBean.Outdata) getChild(groupPosition, childPosition);
		String userId = currentfriend.getUSERID();
		// The lookup here is by USERID, while the constructor seeded keys by GROUPID; only keys
		// written by receiveDataHashMap under a user's id give a true value.
		Boolean nowStatus = statusHashMap.get(userId);
		Log.i("checkbox当前状态", ""+nowStatus);
		// Any user with no entry is shown unchecked, so every recycled checkbox is reset rather
		// than keeping its old state.
		if(nowStatus==null)
		{
			nowStatus = false;
		}
		viewHolderChild.checkbox.setChecked(nowStatus);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.childArray.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groupArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groupArray.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.friends_group_item,
					null);
			viewHolder = new ViewHolder();

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.FGI_name_tv);
			viewHolder.signature = (TextView) convertView
					.findViewById(R.id.FGI_signature_tv);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String groupName = this.groupArray.get(groupPosition);
		// The number shown next to the group name is the size of that group's child list, for
		// example "3" for three members.
		int account = this.childArray.get(groupPosition).size();
		viewHolder.name.setText(groupName);
		viewHolder.signature.setText("" + account);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		System.out.println("数据发生变化");
	}

	public class ViewHolder {
		private TextView name;
		private TextView signature;
		@SuppressWarnings("unused")
		private ImageView avatar;


	}

	public class ViewHolderChild {
		private TextView name;
		@SuppressWarnings("unused")
		private CheckBox signature;
		private ImageView avatar;
		private CheckBox checkbox;
		private TextView head;

	}
	
	/**
	 * 接收从主Activity传来的所有的被选中的数据改变情况的HashMap，
	 * 
	 * @param statusMap
	 */
	public void receiveDataHashMap(HashMap<String,Boolean> statusMap)
	{
		// Merges rather than replaces: keys in statusMap overwrite or add entries, and keys not in
		// it keep their current state.
		for(String key:statusMap.keySet())
		{
			statusHashMap.put(key, statusMap.get(key));
		}
	}

}
