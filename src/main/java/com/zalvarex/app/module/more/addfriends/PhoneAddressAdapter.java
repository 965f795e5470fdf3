/*
 * Turns a list of phone contact entries into rows that show the contact's name, phone number, a
 * relation status label and an alphabetical section letter. getView fills each row through a
 * cached ViewHolder. It uses getSectionForPosition and getPositionForSection so the letter appears
 * only on the first row of each letter group.
 */
package com.zalvarex.app.module.more.addfriends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetContsListJsonBean;

import java.util.List;

public class PhoneAddressAdapter extends BaseAdapter {
	private Context context;
	private final LayoutInflater inflater;

	/**
	 * Held as given by the caller. Every entry needs a non-empty sortLetters value, because the
	 * section methods read its first character.
	 */
	private final List<GetContsListJsonBean.Outdata> outdata;

	public PhoneAddressAdapter(Context context,
			List<GetContsListJsonBean.Outdata> outdata) {
			this.context = context;
		inflater = LayoutInflater.from(context);
		this.outdata = outdata;
	}

	public int getCount() {
		return outdata.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Recycled rows reuse the holder stored as the view's tag. For that reason every branch
		// below sets each field explicitly, which clears values left from the previous position.
		if (convertView== null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.more_phoneaddress_list, null, false);
			viewholder.alpha = (TextView) convertView.findViewById(R.id.MPAL_alpha_tv);
			viewholder.nickName = (TextView) convertView.findViewById(R.id.MPAL_name_tv);
			viewholder.status = (TextView) convertView.findViewById(R.id.MPAL_status_tv);
			viewholder.phone = (TextView) convertView.findViewById(R.id.MPAL_phone_tv);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		GetContsListJsonBean.Outdata data = outdata.get(position);
        //显示手机通讯录中的名字
        if (data.getFROM_TYPE_NAME()!=null) {
            viewholder.nickName.setText(data.getFROM_TYPE_NAME());
        } else {
            viewholder.nickName.setText("");
        }
        //显示手机通讯录的手机号
        if (data.getFROM_TYPE_MOBILE()!=null) {
            viewholder.phone.setText(data.getFROM_TYPE_MOBILE());
        } else {
            viewholder.phone.setText("");
        }
        //已注册用户且已添加为好友
		if ((data.getUSERID()!=null)&&(data.getSTATES()!=null)&&(data.getSTATES().equals("1"))) {
			viewholder.status.setText(context.getResources().getString(R.string.haveBeenAdd));
			viewholder.status.setTextColor(context.getResources().getColor(R.color.gray));
			//已注册用户显示其所使用的iecheck的昵称
			if ((data.getNICKNAME()!=null)&&(!data.getNICKNAME().equals(""))) {
				viewholder.phone.setText(context.getResources().getString(R.string.zalvarex_)+
						data.getNICKNAME());
			}
		}else if ((data.getUSERID()!=null)&&(data.getSTATES()!=null)&&(data.getSTATES().equals("0"))) {
			viewholder.status.setText("+ "+context.getResources().getString(R.string.add));
			viewholder.status.setTextColor(context.getResources().getColor(R.color.blue_color));
			//已注册用户显示其所使用的iecheck的昵称
			if ((data.getNICKNAME()!=null)&&(!data.getNICKNAME().equals(""))) {
				viewholder.phone.setText(context.getResources().getString(R.string.zalvarex_)+
						data.getNICKNAME());
			}
		}else if ((data.getUSERID()!=null)&&(data.getSTATES()!=null)&&(data.getSTATES().equals("3"))) {
			viewholder.status.setText(context.getResources().getString(R.string.waitCheck));
			viewholder.status.setTextColor(context.getResources().getColor(R.color.gray));
			//已注册用户显示其所使用的iecheck的昵称
			if ((data.getNICKNAME()!=null)&&(!data.getNICKNAME().equals(""))) {
				viewholder.phone.setText(context.getResources().getString(R.string.zalvarex_)+
						data.getNICKNAME());
			}
		}else {
			viewholder.status.setText(context.getResources().getString(R.string.invited));
			viewholder.status.setTextColor(context.getResources().getColor(R.color.red_color));
		}
		// The letter header shows only on the first row whose upper-cased first letter matches.
		// For sort letters A, A, B: position 1 gives section 'A', but the first 'A' is at 0, so
		// there is no header; position 2 gives 'B', first found at 2, so the header shows.
		int section = Character.toUpperCase(getSectionForPosition(position));
		if (position == getPositionForSection(section)) {
			viewholder.alpha.setVisibility(View.VISIBLE);
			viewholder.alpha.setText(data.getSortLetters());
		}else {
			viewholder.alpha.setVisibility(View.GONE);
		}
			
		return convertView;
	}

	public class ViewHolder {
		private TextView alpha;
		private TextView nickName,status, phone;
	}
	/**
	 * Returns the raw first character of sortLetters without upper-casing it; getView upper-cases
	 * it before matching.
	 */
	public int getSectionForPosition(int position) {
		return outdata.get(position).getSortLetters().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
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
		return null;
	}

}
