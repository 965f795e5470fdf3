/*
 * Feeds the rate list into the selection dialog's ListView, one text row per rate. It keeps the
 * caller's list reference and reads its size and items at draw time, so refilling that list
 * changes what later draws show. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.zalvarex.app.module.integral.useintegral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.ExRateJsonBean;

import java.util.List;

public class ExPhoneRadeListBaseAdapter extends BaseAdapter {
	
	private final LayoutInflater inflater;
 
	private List<ExRateJsonBean.ExRate> datalist;
	
	public ExPhoneRadeListBaseAdapter(Context context,  List<ExRateJsonBean.ExRate>data) {
		inflater = LayoutInflater.from(context);
		this.datalist = data;
	}
	
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values; row content comes only from getView, which
		// reads datalist directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// in its tag is reused.
		if(convertView == null){
			viewholder=new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_credits_choosechargemoney_dialog_item, null,false);
			viewholder.text = (TextView) convertView.findViewById(R.id.ACCDI_tv);
			convertView.setTag(viewholder);
		}else{
			viewholder =(ViewHolder) convertView.getTag();
		}
		
		final ExRateJsonBean.ExRate data = datalist.get(position);
		// Row text is the amount, 元, then the point cost, e.g. 10元（需要1000积分）.
		viewholder.text.setText(data.getEXCH() + "元（需要" + data.getPOINTS() + "积分）");
		return convertView;
	}
	
	public class ViewHolder{
		private TextView text;
	}
	
}
