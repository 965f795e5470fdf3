/*
 * ListView adapter that shows one row per HistoryGoods record from the list it is given, reusing
 * rows through a ViewHolder kept as the view tag. Each row shows the record time and a colored
 * result label chosen from the RESULT code. The product name, type label and image are shown only
 * when POINTTYPE is "ADD". Balance and points are formatted by Numeric.balanceToString2Decimal.
 * Two helper methods map the string codes to small integers that getView switches on.
 */
package com.zalvarex.app.module.integral.returns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.IntegralHistoryJsonBean;
import com.zalvarex.app.common.http.imagecache.AsyncImageLoader;
import com.zalvarex.app.common.util.TimeTransformUtil;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.module.integral.Numeric;

import java.util.ArrayList;

public class IntegraReturnBaseAadater extends BaseAdapter {

	private final LayoutInflater inflater;

	/**
	 * This is the same list object the caller passed in. getCount and getView read it directly, so
	 * the caller's changes show after notifyDataSetChanged.
	 */
	private final ArrayList<IntegralHistoryJsonBean.HistoryGoods> outdata;

	private final Context mContext;

	private final AsyncImageLoader imageLoader;

	public IntegraReturnBaseAadater(Context context,ArrayList<IntegralHistoryJsonBean.HistoryGoods> outdata) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.outdata = outdata;
		imageLoader = AsyncImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// The row count follows the list size, so an empty list gives an empty ListView.
		return outdata.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.integral_history_listview_item, null, false);
			viewHolder.integralImage = (ImageView) convertView.findViewById(R.id.LIIH_integralHistory_list_image);
			viewHolder.time = (TextView) convertView.findViewById(R.id.LIIH_integralHistory_ListItem_time);
			viewHolder.recordType = (TextView) convertView.findViewById(R.id.LIIH_integralHistory_ListItem_type);
			viewHolder.integralBalance = (TextView) convertView.findViewById(R.id.LIIH_integralHistory_ListItem_balance);
			viewHolder.name = (TextView) convertView.findViewById(R.id.LIIH_integralHistory_ListItem_name);
			viewHolder.points = (TextView) convertView.findViewById(R.id.LIIH_integralHistory_points);
			viewHolder.result=(TextView)convertView.findViewById(R.id.LIIH_integralHistory_result);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		IntegralHistoryJsonBean.HistoryGoods goodsData = outdata.get(position);
		viewHolder.time.setText(TimeTransformUtil.TimeChainHMDate(goodsData.getPOINTTIME()));
		// OK, ERR, GOON and BACK map to 1 to 4, and each has its own string and color; any other
		// code gives 0 and an empty label.
		switch (fomatDataResult(goodsData)) {//处理result情况
			case 0:
				viewHolder.result.setText("");
				break;
			case 1:
				viewHolder.result.setText(ICheckApplication.getContext().getResources().getString(R.string.exchange_ok));
				viewHolder.result.setTextColor(ICheckApplication.getContext().getResources().getColor(R.color.gray_83));
				break;
			case 2:
				viewHolder.result.setText(ICheckApplication.getContext().getResources().getString(R.string.exchange_err));
				viewHolder.result.setTextColor(ICheckApplication.getContext().getResources().getColor(R.color.red_color));
				break;
			case 3:
				viewHolder.result.setText(ICheckApplication.getContext().getResources().getString(R.string.exchange_goon));
				viewHolder.result.setTextColor(ICheckApplication.getContext().getResources().getColor(R.color.blue_color));
				break;
			case 4:
				viewHolder.result.setText(ICheckApplication.getContext().getResources().getString(R.string.exchange_back));
				viewHolder.result.setTextColor(ICheckApplication.getContext().getResources().getColor(R.color.gray_83));
				break;
		}
		/**获取图片的url*/
		String imageurl= goodsData.getPHOTOURL();
		viewHolder.integralImage.setTag(outdata);
		// Every row starts with the placeholder image, so a recycled row drops the previous row's
		// picture. Rows that are not ADD keep the placeholder.
		viewHolder.integralImage.setImageResource(R.drawable.compare_load);
		// Only type 1 ("ADD") fills the name, type label and image. SUB, FEE, CASH, OBT, GIV and
		// unknown types all fall to default, which blanks the name and type text.
		switch (fomatData(goodsData)) {//处理类型的不同情况
			case 1:
				viewHolder.name.setText(goodsData.getPRODUCT_NAME());
				viewHolder.recordType.setText(ICheckApplication.getContext().getResources().getString(R.string.goumaigoods));
				FileSystemManager.getInstance().zalvarexImageLoader(imageurl, viewHolder.integralImage,R.drawable.compare_load);
				break;
			default:
				viewHolder.name.setText("");
				viewHolder.recordType.setText("");
				break;
		}

		/**将积分金额大于2位小数的进行处理*/
		viewHolder.integralBalance.setText(ICheckApplication.getContext().getResources().getString(R.string.jifenyue) +":"+ Numeric.balanceToString2Decimal(goodsData.getBALANCE()));
		viewHolder.points.setText( Numeric.balanceToString2Decimal(goodsData.getPOINT()));
		return convertView;
	}

	/**
	 * 获取类型
	 */
	private int fomatData(IntegralHistoryJsonBean.HistoryGoods goodsData){
		// Maps POINTTYPE, ignoring case, to ADD 1, SUB 2, FEE 3, CASH 4, OBT 5, GIV 6 and anything
		// else 0; for example "add" gives 1. A null POINTTYPE throws a NullPointerException on the
		// first comparison.
		return  goodsData.getPOINTTYPE().equalsIgnoreCase("ADD")?1:
			goodsData.getPOINTTYPE().equalsIgnoreCase("SUB")?2:
				goodsData.getPOINTTYPE().equalsIgnoreCase("FEE")?3:
					goodsData.getPOINTTYPE().equalsIgnoreCase("CASH")?4:
						goodsData.getPOINTTYPE().equalsIgnoreCase("OBT")?5:
							goodsData.getPOINTTYPE().equalsIgnoreCase("GIV")?6:0;
	}

	/**
	 * 获取结果状态
	 */
	private int fomatDataResult(IntegralHistoryJsonBean.HistoryGoods goodsData){
		// Maps RESULT, ignoring case, to OK 1, ERR 2, GOON 3, BACK 4 and anything else 0; for
		// example "Goon" gives 3. A null RESULT throws a NullPointerException.
		return  goodsData.getRESULT().equalsIgnoreCase("OK")?1:
				goodsData.getRESULT().equalsIgnoreCase("ERR")?2:
						goodsData.getRESULT().equalsIgnoreCase("GOON")?3:
								goodsData.getRESULT().equalsIgnoreCase("BACK")?4:0;
	}

	/**
	 * Holds a row's child views so that getView finds them only once per inflated row.
	 */
	public class ViewHolder {
		private ImageView integralImage;
		private TextView time;
		private TextView recordType;
		private TextView integralBalance;
		private TextView name;
		private TextView points;
		private TextView result;
	}
}
