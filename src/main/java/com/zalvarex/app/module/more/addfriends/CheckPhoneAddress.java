/*
 * Lists phone contacts known to the server, sorted by the pinyin initial of each name, with a
 * letter index bar and a live search filter. At start it shows the local contacts table, then asks
 * the server for contacts; a success response is written to the local table on a background
 * thread, and uiHandler message 1 reloads the list on the main thread. The upload dialog reads
 * device contacts, sends them in batches of 20 that share one timestamp, and tallies each batch
 * reply until the answered count reaches contactSize. outdataCopy holds the full list, while
 * outdata is the adapter's list, rebuilt by filledData. Both dialogs write the same dialog view
 * fields, so the dialog built last owns them.
 */
package com.zalvarex.app.module.more.addfriends;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.common.bean.GetContsListJsonBean;
import com.zalvarex.app.common.bean.UploadContsListJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.pinyin.HanziToPinyin;
import com.zalvarex.app.common.util.pinyin.PinyinComparator;
import com.zalvarex.app.common.widget.MyLetterView;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.phone.PhoneManager;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.more.NameCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 检查手机通讯录
 */
public class CheckPhoneAddress extends AbsBaseActivity implements OnClickListener, OnItemClickListener {

	private Button btn_select; // 查找按钮
	private PhoneAddressAdapter adapter; // 通讯录好友显示视图数据源

	private TextView dialogTitle; // 最顶部布局标题
	private TextView dialogContent; // 文本描述
	private Button dialogCancel; // 取消按钮
	private Button dialogCertain; // 确定按钮
	/**
	 * Set only by the upload dialog constructor.
	 */
	LinearLayout dialogTitleLayou;

	/**
	 * Batch responses add to these running totals. The upload counts as finished once the
	 * number of answered contacts reaches contactSize.
	 */
	private int countUpload = 0; // 上传成功人数记录
	/**
	 * Counts every entry a batch reply reports, whether it reads OK or not.
	 */
	private int countAnswered = 0;
	private int contactSize = -1; // 手机通讯录好友个数
	private Context context;
	/**
	 * Set to null in onDestroy; the upload handler checks it to choose between reopening the
	 * dialog and showing a toast.
	 */
	private CheckPhoneAddress instance;
	private Intent intent;
	private DabataseDB dbHelper;// 数据库操作类
	private GlobalRequestUtil gUtil;
	/**
	 * Receives server replies for contact fetches and uploads; uiHandler refreshes the list on the
	 * main thread.
	 */
	private Handler contactsHandler;
	private Handler uiHandler;
	// 按拼音排序的比较器
	private PinyinComparator pinyinComparator;
	// 好友列表数据
	private List<GetContsListJsonBean.Outdata> outdata;
	/**
	 * Full unfiltered list, used as the source for searching; outdata is the list the adapter
	 * shows.
	 */
	private List<GetContsListJsonBean.Outdata> outdataCopy;

	/**
	 * Built once in InitUi; upDialog stays null until the title's upload button is tapped, then is
	 * rebuilt on every tap.
	 */
	private SureSendSMSDialog sendDialog;
	private UploadPhoneAddressDialog upDialog;

	private ListView phoneaddress;
	private MyLetterView right_letter;
	private TextView txt_dialog;
	private Button btn_scan;
	private EditText edittxt_select;
	private TextView txt_last;

	/**
	 * InitUi must run before InitData, because InitData attaches the adapter to phoneaddress and
	 * writes to txt_last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_check_phoneaddresslist);
		context = this;
		instance = this;

		InitUi();
		InitData();
	}

	@Override
	protected void onResume() {
		// The flag is cleared after each reload in uiHandler, so returning to this screen fetches
		// again only while it is still set.
		if (ConstantValue.Request_PhoneContacts) {
			if (gUtil != null) {
				gUtil.RequestGetContactsOfMobile();
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		// Closes the database helper opened in InitData.
		dbHelper.close();
		super.onDestroy();
	}

	private void InitData() {
		dbHelper = DabataseDB.initDabataseDB(this);
		pinyinComparator = new PinyinComparator();
		// 用来更新UI的Handler
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Message 1 comes from the background insert thread; the list is rebuilt from
					// the refreshed local table.
					outdata.clear();
					outdataCopy.clear();

					outdata.addAll(DataBaseUtils.getDBUtils().searchLocalPhoneTable(dbHelper));

					outdataCopy.addAll(outdata);
					// Refills outdata from the copy, assigning sort letters and sorting.
					filledData(outdataCopy);
					adapter.notifyDataSetChanged();
					txt_last.setText(getResources().getString(R.string.nomoredata));
					ConstantValue.Request_PhoneContacts = false;
					dismissProgressDialog();
					break;
				}
			}
		};

		// 获取手机通讯录服务器上联系人,服务器请求的handel
		contactsHandler = new RequestHandler(context) {
			@Override
			protected void GetContactsAction(BaseResponseBean baseBean) {
				// Only a result of "SUCCESS" in any letter case is handled here; the super call at
				// the end runs either way.
				if (baseBean.getOutresult().equalsIgnoreCase("SUCCESS")) {
					final GetContsListJsonBean response = (GetContsListJsonBean) baseBean;
					if (response != null && response.getOutdata() != null) {
						if (response.getOutdata() != null && response.getOutdata().size() != 0) {
							// This progress dialog is dismissed by uiHandler case 1 once the
							// insert thread finishes.
							showProgressDialog(getResources().getString(R.string.loading));
							new Thread() {
								public void run() {
									DataBaseUtils.getDBUtils().insertData2LocalPhoneTable(dbHelper, response.getOutdata());
									uiHandler.sendEmptyMessage(1);
									super.run();
								}
							}.start();

						}
						// An empty list shows a toast and a footer hint to upload instead of
						// touching the table.
						if (response.getOutdata().size() == 0) {
							showToast(getResources().getString(R.string.no_contactsData));
							txt_last.setText(getResources().getString(R.string.noDataPleaseUpload));
						}
					}
				}
				super.GetContactsAction(baseBean);
			}

			@Override
			protected void uplodContactAction(BaseResponseBean baseBean) {// 上传手机通讯录好友
				if (baseBean.getOutresult().equalsIgnoreCase("SUCCESS")) {
					UploadContsListJsonBean response = (UploadContsListJsonBean) baseBean;
					
					System.out.println("上传成功");
					// Each reply covers one batch of up to 20 contacts.
					if (response != null && response.getOutdata() != null) {// 过滤下返回数据结果
						if (response.getOutdata().getInserted() != null) {
							// A batch counts whenever it reports any entries. Each entry that
							// reads OK adds to countUpload.
							if(!response.getOutdata().getInserted().isEmpty()){
								ArrayList<UploadContsListJsonBean.Inserted> uploadresultList = response.getOutdata().getInserted();// 上传联系人成功与否列表
								// 统计本次成功上传好友个数
								for (int i = 0; i < uploadresultList.size(); i++) {
									if (uploadresultList.get(i).getRESULT().equalsIgnoreCase("OK")) {
										countUpload++;
									}
								}
								// Example: 45 contacts go out as 20, 20 and 5; after two replies
								// countAnswered is 40 (below 45) and progress shows, and the third
								// reply brings it to 45, which shows the finished state.
								countAnswered += uploadresultList.size();
								// The progress text shows the successful count, not the answered
								// count.
								if (countAnswered < contactSize) {
									dialogContent.setText(getResources().getString(R.string.uploading) + countUpload + getResources().getString(R.string.counts)
											+ getResources().getString(R.string.uploadSuccess));
								} else {
									// The finished text shows contactSize rather than countUpload.
									dialogContent.setText(contactSize + getResources().getString(R.string.counts) + getResources().getString(R.string.allUploadSuccess));
									dialogCertain.setEnabled(true);
									dialogCertain.setTextColor(getResources().getColor(R.color.blue_color));
									dialogCertain.setText(context.getResources().getString(R.string.certain));
									// Replaces the confirm action: it now closes the dialog and
									// fetches contacts from the server, which leads to a store and
									// a reload through uiHandler.
									dialogCertain.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											upDialog.cancel(); // 取消上传对话框
	
											showProgressDialog(getResources().getString(R.string.getting));
											gUtil.RequestGetContactsOfMobile();
										}
									});

									// If the user closed the dialog meanwhile, it is shown again,
									// unless the activity has been destroyed, in which case a
									// toast is shown instead.
									if (!upDialog.isShowing()) {
										if (instance != null) {
											upDialog.show();
										} else
											ToastHelper.showToast(getResources().getString(R.string.uploadSuccess));
									}
								}
							}
						}
					}
				}
				super.uplodContactAction(baseBean);
			}
		};
		// 通讯录好友列表和排序
		outdata = new ArrayList<GetContsListJsonBean.Outdata>();
		outdataCopy = new ArrayList<GetContsListJsonBean.Outdata>();

		// 好友列表填充过程
		adapter = new PhoneAddressAdapter(this, outdata);
		phoneaddress.setAdapter(adapter);

		// 获取本地数据表中好友
		outdata.addAll(DataBaseUtils.getDBUtils().searchLocalPhoneTable(dbHelper));
		outdataCopy.addAll(outdata);
		filledData(outdataCopy);

		// 获取手机上最新联系人
		gUtil = new GlobalRequestUtil(context, contactsHandler);
		gUtil.RequestGetContactsOfMobile();
		showProgressDialog(getResources().getString(R.string.getting));
	}

	private void InitUi() {
		InitTitle();
		InitSearchBar();
		initRightLetterView();

		phoneaddress = (ListView) findViewById(R.id.MCPA_listview);

		// 列表底部的提示视图
		LinearLayout footView = (LinearLayout) View.inflate(context, R.layout.more_contacts_include_footer, null);
		txt_last = (TextView) footView.findViewById(R.id.MC_last_txt);
		txt_last.setText("");

		// Passing false makes the footer unselectable; it sits after the rows, so row positions
		// still index outdata.
		phoneaddress.addFooterView(footView, null, false);

		// The constructor writes the shared dialog fields; the upload dialog built later
		// overwrites them.
		sendDialog = new SureSendSMSDialog(context, R.style.NoTitleDialog);
		phoneaddress.setOnItemClickListener(this);
		sendDialog.setCanceledOnTouchOutside(true);

		edittxt_select.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 根据输入框输入值的改变来过滤搜索
				filterData(s.toString().trim().toLowerCase());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void InitTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.mobileContacts));
		setLeftVisiable(true);
		setLeftnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightVisiable(true);

		setRightText(getResources().getString(R.string.upload));
		setRightOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示对话框
				upDialog = new UploadPhoneAddressDialog(context, R.style.NoTitleDialog);
				upDialog.setCanceledOnTouchOutside(false);
				upDialog.show();
			}
		});
	}

	private void initRightLetterView() {
		right_letter = (MyLetterView) findViewById(R.id.MCPA_right_letter);
		txt_dialog = (TextView) findViewById(R.id.MCPA_index_dialog_txt);
		right_letter.setTextView(txt_dialog);
		// Touching a letter scrolls the list to the first row in that section.
		right_letter.setOnTouchingLetterChangedListener(new LetterListViewListener());
	}

	/**
	 * 按姓名、拼音或号码过滤联系人列表
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<GetContsListJsonBean.Outdata> filterDateList = new ArrayList<GetContsListJsonBean.Outdata>();

		// An empty filter uses outdataCopy itself, so the sort below reorders the full list in
		// place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = outdataCopy;
		} else {
			filterDateList.clear();
			for (GetContsListJsonBean.Outdata sortModel : outdataCopy) {
				String name = sortModel.getFROM_TYPE_NAME();
				String num = sortModel.getFROM_TYPE_MOBILE();
				// A name matches if it contains the text or its pinyin starts with it. If not, the
				// number matches if it contains the text. Example: "138" matches any number
				// holding "138".
				if (name != null && (name.indexOf(filterStr.toString()) != -1 || HanziToPinyin.getPinYin(name).startsWith(filterStr.toString()))) {
					filterDateList.add(sortModel);
				} else if (num != null && (num.indexOf(filterStr.toString()) != -1 || num.startsWith(filterStr.toString()))) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);

		filledData(filterDateList);
		adapter.notifyDataSetChanged();
		// Returns to the top after every filter change.
		phoneaddress.setSelection(0);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param datas
	 */
	private void filledData(List<GetContsListJsonBean.Outdata> datas) {
		// Clears outdata first, so datas must never be outdata itself, or it would be emptied
		// before it is read.
		outdata.clear();
		Log.i("debug", datas.size() + "size");
		for (int i = 0, total = datas.size(); i < total; i++) {
			GetContsListJsonBean.Outdata sortModel = datas.get(i);
			String username = sortModel.getFROM_TYPE_NAME();
			if (username != null && !username.equals("")) {
				// 汉字转换成拼音
				String pinyin = HanziToPinyin.getPinYin(username);
				// The first pinyin character is uppercased; A to Z becomes the section letter, and
				// any other character, like an empty or missing name, gets "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			} else {
				sortModel.setSortLetters("#");
			}
			outdata.add(sortModel);
			adapter.notifyDataSetChanged();
		}
		// 根据a-z进行排序源数据
		Collections.sort(outdata, pinyinComparator);
	}

	private void InitSearchBar() { // 初始化搜索栏
		btn_scan = (Button) findViewById(R.id.icheckapp_brand_scan);
		btn_select = (Button) findViewById(R.id.icheckapp_brand_select);
		edittxt_select = (EditText) findViewById(R.id.icheckapp_brand_editText);
		edittxt_select.setHint(getResources().getString(R.string.input_KeyWord));
		btn_scan.setOnClickListener(this);
		btn_select.setOnClickListener(this);
	}

	/**
	 * 点击事件处理函数
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the scanner with scan type SIX_D.
		case R.id.icheckapp_brand_scan:
			intent = new Intent(CheckPhoneAddress.this, QrcodeeActivity.class);
			intent.putExtra("Scan_TYPE", ConstantValue.SIX_D);
			startActivity(intent);
			break;
		case R.id.icheckapp_brand_select:
			// Searching already happens while typing, so this button only shows a hint.
			if (edittxt_select.getText().toString().trim().equals("")) {
				// 关键字为空，进行提示
				showToast(getResources().getString(R.string.input_KeyWord));
			} else {
				showToast(getResources().getString(R.string.resultsInTheList));
			}
			break;
		}
	}

	/**
	 * 好友列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("show dialog" + outdata.get(position).getFROM_TYPE_NAME());
		// States "1" and "0" open the contact's name card by USERID, "3" does nothing, and any
		// other value offers an invite SMS; position indexes the filtered, sorted outdata.
		if (outdata.get(position).getSTATES().equals("1") || outdata.get(position).getSTATES().equals("0")) {
			intent = new Intent(context, NameCard.class);
			intent.putExtra("From", "CheckPhoneAddres");
			intent.putExtra("friendsID", outdata.get(position).getUSERID());
			context.startActivity(intent);
		} else if (outdata.get(position).getSTATES().equals("3")) {
			// 状态为3时不做处理
		} else {
			sendDialog.show();
			// setPosition runs after show and rewrites the dialog text with the contact's name.
			sendDialog.setPosition(position);
		}
	}

	private void dealContactsData(GetContsListJsonBean.Outdata phonelist) {
	}

	private class LetterListViewListener implements MyLetterView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// 判断最上面的提示字母
			if (s.equals("↑")) {
				phoneaddress.setSelection(0);
			} else {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					phoneaddress.setSelection(position + 0);
				}
			}
		}
	}

	// 上传联系人对话框
	public class UploadPhoneAddressDialog extends Dialog {
		public UploadPhoneAddressDialog(final Context context, int theme) {
			super(context, theme);
			// Applies the theme to the given context as well as to the dialog.
			context.setTheme(theme);
			setContentView(R.layout.more_settings_updatadialog);

			// Points the activity's shared fields at this dialog's views, so the upload handler
			// updates this dialog.
			dialogTitleLayou = (LinearLayout) findViewById(R.id.MSU_ll_title);
			dialogTitle = (TextView) findViewById(R.id.MSU_tv_title);
			dialogContent = (TextView) findViewById(R.id.MSU_tv_content);
			dialogCancel = (Button) findViewById(R.id.MSU_btn_cancel);
			dialogCertain = (Button) findViewById(R.id.MSU_btn_certain);

			dialogTitleLayou.setVisibility(View.VISIBLE);
			dialogTitle.setText(context.getResources().getString(R.string.uploadPhoneAddress));
			dialogContent.setText(context.getResources().getString(R.string.uploadPhoneAddressHint));
			dialogCertain.setText(context.getResources().getString(R.string.certain)); 

			dialogCancel.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});

			dialogCertain.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The counters reset at the start of every run. contactSize is -1 until the
					// contacts are read, so a fresh run never counts as finished. Without this
					// reset, a repeat upload would keep counting from the old total.
					countUpload = 0;
					countAnswered = 0;
					contactSize = -1;
					
					// Starts the progress text at zero and locks the dialog until the run finishes
					// or reading contacts fails.
					dialogContent.setText(getResources().getString(R.string.uploading)+countUpload+getResources().getString(R.string.counts)+getResources().getString(R.string.uploadSuccess));
					dialogCertain.setText(getResources().getString(R.string.certain));
					dialogCertain.setEnabled(false);
					dialogCertain.setTextColor(getResources().getColor(R.color.gray_color)); // 禁用按钮
					dialogCancel.setVisibility(View.GONE);
					
					List<String> contactsOfMobile = PhoneManager.getPhoneContacts(context);
					// On failure the buttons are restored so the user can retry or cancel.
					if (contactsOfMobile == null	|| contactsOfMobile.size() == 0){
						dismissProgressDialog();
						showToastLong(getResources().getString(R.string.getPhoneContactsFail));
						dialogCertain.setEnabled(true);
						dialogCertain.setTextColor(getResources().getColor(R.color.blue_color));
						dialogCancel.setVisibility(View.VISIBLE);
						return;
					}
					List<String> phoneNumList = new ArrayList<String>();
					List<String> phoneNameList = new ArrayList<String>();
					for (String contact : contactsOfMobile) {
						// Each entry is split at its first colon: name before, number after, for
						// example "A:123" gives name "A" and number "123".
						int index = contact.indexOf(":");
						phoneNumList.add(contact.substring(index + 1));
						phoneNameList.add(contact.substring(0, index));
					}
					List<String> uploadphonelist = new ArrayList<String>();
					List<String> uploadnamelist = new ArrayList<String>();
					contactSize = contactsOfMobile.size();
					// One timestamp is shared by every batch of this run.
					long time = System.currentTimeMillis();
					// 每20个联系人上传一次
					for (int i=1; i<=contactSize; i++) {
						if (i % 20 == 0) {
							uploadphonelist.add(phoneNumList.get(i-1));
							uploadnamelist.add(phoneNameList.get(i-1));
							gUtil.RequestUploadContactsOfMobile(context, uploadphonelist,uploadnamelist, time);
							// The lists are cleared and reused for the next batch.
							uploadphonelist.clear();
							uploadnamelist.clear();
						} else {
							uploadphonelist.add(phoneNumList.get(i-1));
							uploadnamelist.add(phoneNameList.get(i-1));
						}
					}
					// 当数量刚好为20的倍数时，不再请求
					if(contactSize % 20 != 0){
						gUtil.RequestUploadContactsOfMobile(context, uploadphonelist, uploadnamelist, time);
					}
				}
			});
		}
	}

	// 确定发短信对话框
	public class SureSendSMSDialog extends Dialog {
		/**
		 * Index into outdata, set by setPosition before the confirm button is used.
		 */
		int position;

		public SureSendSMSDialog(final Context context, int theme) {
			super(context, theme);
			context.setTheme(theme);
			setContentView(R.layout.more_settings_updatadialog);

			// Reassigns the shared dialog fields to this dialog's views.
			dialogCancel = (Button) findViewById(R.id.MSU_btn_cancel);
			dialogCertain = (Button) findViewById(R.id.MSU_btn_certain);
			dialogContent = (TextView) findViewById(R.id.MSU_tv_content);

			dialogCertain.setText(getResources().getString(R.string.certain)); 
			dialogContent.setText(getResources().getString(R.string.inviteDialogHint));

			dialogCancel.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});

			dialogCertain.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendSMS();
					dismiss();
				}
			});
		}
		
		public void setPosition(int position){
			this.position = position;
			((TextView) findViewById(R.id.MSU_tv_content)).setText(outdata.get(position).getFROM_TYPE_NAME()+" "+getResources().getString(R.string.inviteDialogHint));
		}

		/*
		 * 发送邀请短信
		 */
		private void sendSMS() {
			// ACTION_SENDTO with an smsto URI opens a messaging app addressed to the contact's
			// number, with the body prefilled as the name plus the invite text.
			Uri smsToUri = Uri.parse("smsto:" + outdata.get(position).getFROM_TYPE_MOBILE());
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", outdata.get(position).getFROM_TYPE_NAME()
					+ context.getResources().getString(R.string.smsContent));
			CheckPhoneAddress.this.startActivity(intent);
		}
	}
}
