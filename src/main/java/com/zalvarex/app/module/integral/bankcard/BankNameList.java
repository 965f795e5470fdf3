/*
 * Lets the user pick a bank and writes the chosen name into AddBankCard's bankName field before
 * closing. The four public arrays are parallel and indexed by bank: index 0 is a placeholder with
 * an empty name, and indices 1 to 5 are the selectable banks. getData skips index 0, so list
 * position p matches array index p+1, the offset BankNameListBaseAdapter applies when it picks
 * logos.
 */
package com.zalvarex.app.module.integral.bankcard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankNameList extends AbsBaseActivity {

	private ListView bankListview;

	private Context context;
	
	private BankNameListBaseAdapter adapter;

	/**
	 * Resolved from the application context when the class is first loaded, so ICheckApplication's
	 * context must exist by then.
	 */
	public static final String[] bankName = {
		"",
		ICheckApplication.getContext().getResources().getString(R.string.zhongguobank),
		ICheckApplication.getContext().getResources().getString(R.string.gongshangbank),
		ICheckApplication.getContext().getResources().getString(R.string.nongyebank),
		ICheckApplication.getContext().getResources().getString(R.string.jianshebank),
		ICheckApplication.getContext().getResources().getString(R.string.zhaoshangbank)};
	
	/**
	 * Follows the same index order as bankName, index 0 included.
	 */
	public static final int[] bankBG = {
		R.drawable.bg_bank_blue,
		R.drawable.bg_bank_red,
		R.drawable.bg_bank_red,
		R.drawable.bg_bank_green,
		R.drawable.bg_bank_blue,
		R.drawable.bg_bank_red};
	
	public static final int[] bankFG = {
		R.drawable.btn,
		R.drawable.yh_fg_zg,
		R.drawable.yh_fg_gs,
		R.drawable.yh_fg_ny,
		R.drawable.yh_fg_js,
		R.drawable.yh_fg_zs};
	
	public static final int[] bankLogo = {
		R.drawable.yh_logo,
		R.drawable.yh_logo_zg,
		R.drawable.yh_logo_gs,
		R.drawable.yh_logo_ny,
		R.drawable.yh_logo_js,
		R.drawable.yh_logo_zs};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_bankname_list);

		context = this;
		
		InitUi();
		InitData();
	}

	private void InitData() {
		
		adapter = new BankNameListBaseAdapter(context, getData());
		bankListview.setAdapter(adapter);
		bankListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getData rebuilds the list in the same order, so the clicked position maps to the
				// same name; AddBankCard.instane must be non-null here.
				AddBankCard.instane.bankName.setText(getData().get(position).get("name").toString());
				finish();
				
			}});
	}

	private void InitUi() {
		InitTile(this);
		
		setTitleText(ICheckApplication.getContext().getResources().getString(R.string.selectbank));
		setLeftVisiable(true);
		setLeftnOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bankListview = (ListView)findViewById(R.id.ABL_listview);
	}

	/**
	 * Each entry is a map with one "name" key; the six names give five entries.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		int i,len = bankName.length;
		
		// index 0 is the empty placeholder entry
		for(i=1;i<len;i++){
			map = new HashMap<String, Object>();
			map.put("name", bankName[i]);
			list.add(map);
		}

		return list;
	}
}
