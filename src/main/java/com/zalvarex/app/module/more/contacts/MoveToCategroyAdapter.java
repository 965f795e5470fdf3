/*
 * Shows each group's name beside a checkbox whose state comes from statusHashMap, keyed by group
 * ID. The constructor seeds every ID as unchecked. receiveDataHashMap merges new entries in, and
 * the caller then calls notifyDataSetChanged to redraw.
 */
package com.zalvarex.app.module.more.contacts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetCategroyListJsonBean;

import java.util.HashMap;
import java.util.List;

public class MoveToCategroyAdapter extends BaseAdapter {
	private final Context context;
	private List<GetCategroyListJsonBean.GroupListInfo> groupArray ;
	private CheckBox checkbox;
	private TextView categroyName;
	
	/**
	 * Keyed by GROUPID; getView treats an absent key as unchecked.
	 */
	private HashMap<String, Boolean> statusHashMap;
	
	public MoveToCategroyAdapter(Context context,
			List<GetCategroyListJsonBean.GroupListInfo> groupList) {
		super();
		this.groupArray = groupList;
		this.context = context;
		statusHashMap = new HashMap<String,Boolean>();
		
		for(int i = 0; i < groupList.size(); i++){
			statusHashMap.put(groupList.get(i).getGROUPID(), false);
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows are kept, so the name and checkbox are set on every call to overwrite the
		// values from the row's earlier position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.move_group_item, null);
		}

		checkbox = (CheckBox)convertView.findViewById(R.id.MGI_radio1);
		categroyName = (TextView)convertView.findViewById(R.id.MGI_tv);
		String groupName = groupArray.get(position).getGROUPNAME();
		categroyName.setText(groupName);
		//判断，更改图标

		GetCategroyListJsonBean.GroupListInfo group = (GetCategroyListJsonBean.GroupListInfo) getItem(position);
		String groupId = group.getGROUPID();
		Boolean nowStatus = statusHashMap.get(groupId);
		Log.i("checkbox当前状态", "" +nowStatus);
		// A group ID missing from the map, such as one not present at construction, reads as
		// unchecked.
		if(nowStatus == null){
			nowStatus = false;
		}
		checkbox.setChecked(nowStatus);
		return convertView;
	}
	

	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	//定义一个接收信息的HashMap
	public void receiveDataHashMap(HashMap<String, Boolean> statusHashMap){
		for(String key : statusHashMap.keySet()){
			this.statusHashMap.put(key, statusHashMap.get(key));
		}
	}




	public class ViewHolder{
		private TextView name;
		private CheckBox btn_select;

	}

}
