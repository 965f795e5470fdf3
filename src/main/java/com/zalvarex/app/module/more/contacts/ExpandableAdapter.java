/*
 * Adapter for an expandable friend list grouped by category: groupArray holds the group names and
 * childArray the friends of each group, both indexed by group position, so the two lists must stay
 * the same length and in matching order. Group rows show the name and member count; child rows
 * show nickname, signature and an avatar loaded asynchronously with a placeholder. Both row types
 * reuse views through the ViewHolder stored in the view's tag.
 */
package com.zalvarex.app.module.more.contacts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean.Outdata;
import com.zalvarex.app.common.http.imagecache.AsyncImageLoader;
import com.zalvarex.app.common.util.helper.java.util.StringUtil;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.ArrayList;
import java.util.List;

/**分组Adapter**/
public class ExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private AsyncImageLoader imageLoader;	//图片加载器
	private List<String> groupArray;
	/**
	 * The list at index i holds the members of the group named by groupArray at index i.
	 */
	private List<ArrayList<Outdata>> childArray;

	public ExpandableAdapter(Context context, List<String> GroupList, List<ArrayList<Outdata>> childArray) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		groupArray = GroupList;
		this.childArray = childArray;
		imageLoader = AsyncImageLoader.getInstance();	//获取图片加载器
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}
	

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// A new row is inflated only when no recycled view is given; otherwise the holder saved in
		// its tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friends_group_child_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView)convertView.findViewById(R.id.FGCI_name_tv);
			viewHolder.avatar = (ImageView)convertView.findViewById(R.id.FGCI_head_RCimgv);
			viewHolder.signature = (TextView)convertView.findViewById(R.id.FGCI_signature_tv);
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		Outdata friend = childArray.get(groupPosition).get(childPosition);
		//设置信息
		viewHolder.name.setText(friend.getNICKNAME());
		viewHolder.signature.setText(friend.getSIGN());
		
		String imageurl = friend.getUSER_URL();
		//头像在缓存目录中的路径
		String path = new StringBuilder().append(context.getCacheDir().getPath()).append(StringUtil.spiltImageName(imageurl)).toString();
		//设置异步加载tag
		viewHolder.avatar.setTag(friend);
		try {
			FileSystemManager.getInstance().zalvarexImageLoader(imageurl, viewHolder.avatar, R.drawable.loadinghousepic_icon);
		} catch (Exception e) {
			// Any loader failure falls back to the placeholder image so the row still renders.
			viewHolder.avatar.setImageResource(R.drawable.loadinghousepic_icon);
			Log.d("通讯录头像", "someting happened", e);
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childArray.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Group rows use a separate layout; their holder never sets avatar.
			convertView = inflater.inflate(R.layout.friends_group_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView)convertView.findViewById(R.id.FGI_name_tv);
			viewHolder.signature = (TextView)convertView.findViewById(R.id.FGI_signature_tv);
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		//得到各个分组的名称和该分组的成员数
		String groupName = groupArray.get(groupPosition);
		int account = childArray.get(groupPosition).size();
		viewHolder.name.setText(groupName);
		// Member count as text, e.g. a group with 3 friends shows "3".
		viewHolder.signature.setText(""+account);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every friend row is clickable.
		return true;
	}
	
	/**
	 * One holder type serves both row layouts; name is the group or friend name and signature is
	 * the member count or personal signature.
	 */
	public class ViewHolder{
		/**显示分组或者联系人的名称textview**/
		private TextView name;
		/**联系人头像**/
		private ImageView avatar;
		/**分组成员或者个性签名textview**/
		private TextView signature;
	}

}
