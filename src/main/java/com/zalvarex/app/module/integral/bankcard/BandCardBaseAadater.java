/*
 * Renders the bound bank cards from the constructor's list, one row per entry. getView reuses
 * recycled rows through ViewHolder. It maps each card's numeric BANK code to the matching entries
 * of BankNameList's background, foreground, logo and name arrays, turns the CARDTYPE code into a
 * label and shows the tail of the card number.
 */
package com.zalvarex.app.module.integral.bankcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.GetListOfBankCardJsonBean;

import java.util.ArrayList;

public class BandCardBaseAadater extends BaseAdapter {
	private  final LayoutInflater inflater;
	private final ArrayList<GetListOfBankCardJsonBean.BankCardInfo> outdata;
	/**
	 * The list is kept by reference, so getCount reads its current size on each call.
	 */
	public BandCardBaseAadater(Context context,ArrayList<GetListOfBankCardJsonBean.BankCardInfo> outdata) {
		inflater=LayoutInflater.from(context);
		this.outdata=outdata;
	}

	@Override
	public int getCount() {
		return outdata.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {		
		ViewHolder viewholder=null;
		if (view==null) {
			viewholder=new ViewHolder();
			view=inflater.inflate(R.layout.integral_bandcard_listview_item, null, false);
			viewholder.bankLayout=(LinearLayout)view.findViewById(R.id.IBLI_bankType_linearlayout);
			viewholder.bankFgLayout=(LinearLayout)view.findViewById(R.id.IBLI_bankType_fg_linearlayout);
			viewholder.bankType=(ImageView)view.findViewById(R.id.IBLI_bankType_img);
			viewholder.bankName=(TextView)view.findViewById(R.id.IBLI_bankName_tv);
			viewholder.cardType=(TextView)view.findViewById(R.id.IBLI_cardType_tv);
			viewholder.cardNum=(TextView)view.findViewById(R.id.IBLI_cardNum_tv);   			
			view.setTag(viewholder);
		}else{
			viewholder=(ViewHolder)view.getTag();
		}  
		GetListOfBankCardJsonBean.BankCardInfo data=outdata.get(position);
		// Each row first gets the index-0 bank look and empty texts, since a recycled row would
		// otherwise keep the previous card's values.
		viewholder.bankLayout.setBackgroundResource(BankNameList.bankBG[0]);
		viewholder.bankFgLayout.setBackgroundResource(BankNameList.bankFG[0]);
		viewholder.bankType.setImageResource(BankNameList.bankLogo[0]);
		viewholder.bankName.setText(BankNameList.bankName[0]);
		if (data.getBANK()!=null&&data.getBANK()!="") {
			int bankid=0;
				try {
					// An unparsable BANK leaves bankid at 0, so the row shows the default bank.
					bankid=Integer.parseInt(data.getBANK());
				} catch (Exception e) {
					e.printStackTrace();
				}				
				// Each array is bounds-checked on its own, so an id past one array's end falls
				// back to entry 0 for that array only; for example, id 40 against a 20-entry array
				// uses entry 0.
				if (bankid<BankNameList.bankBG.length) {
					viewholder.bankLayout.setBackgroundResource(BankNameList.bankBG[bankid]);
				}else{
					viewholder.bankLayout.setBackgroundResource(BankNameList.bankBG[0]);
				}
				
				if (bankid<BankNameList.bankFG.length) {
					viewholder.bankFgLayout.setBackgroundResource(BankNameList.bankFG[bankid]);
				}else{
					viewholder.bankFgLayout.setBackgroundResource(BankNameList.bankFG[0]);
				}
				
				if (bankid<BankNameList.bankLogo.length) {
					viewholder.bankType.setImageResource(BankNameList.bankLogo[bankid]);
				}else{
					viewholder.bankType.setImageResource(BankNameList.bankLogo[0]);
				}
				if (bankid<BankNameList.bankName.length) {
					viewholder.bankName.setText(BankNameList.bankName[bankid]);
				}else{
					viewholder.bankName.setText(BankNameList.bankName[0]);
				}				
		}
		viewholder.cardType.setText("");
		if (data.getCARDTYPE()!=null&&data.getCARDTYPE()!="") {
			// "0" and "1" select two different string resources, and any other code leaves the
			// label blank.
			if (data.getCARDTYPE().equals("0")) {
				viewholder.cardType.setText(ICheckApplication.getContext().getResources().getString(R.string.chuxuka));
			}else if(data.getCARDTYPE().equals("1")){
				viewholder.cardType.setText(ICheckApplication.getContext().getResources().getString(R.string.xinyongka));
			}else{
				viewholder.cardType.setText("");
			}
		}
		viewholder.cardNum.setText("");
		if (data.getCARDNUM()!=null&&data.getCARDNUM()!="") {
			String cardNum=data.getCARDNUM();
			// Only the last four characters are shown, so 6222021234567890 displays 7890; a number
			// of four or fewer characters is shown whole.
			if (cardNum.length()>4) {
				viewholder.cardNum.setText(cardNum.substring(cardNum.length()-4));
			}else{
				viewholder.cardNum.setText(cardNum);
			}
		}	     
		return view;
	}
	/**
	 * Caches one row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	public class ViewHolder{
		private LinearLayout bankLayout;
		private LinearLayout bankFgLayout;
		private ImageView bankType;
		private TextView bankName;
		private TextView cardType;
		private TextView cardNum;
	}

}
