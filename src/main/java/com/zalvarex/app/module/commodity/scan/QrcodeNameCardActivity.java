/*
 * Shows a contact card decoded from scanned QR text passed in the "CODE" extra, parsing
 * vCard-style lines into one string field per item. onCreate looks up the views in InitUi and then
 * runs InitData, which fills those views, so the order matters. Items with no usable value have
 * their row hidden. Tapping a row dials, opens mail or opens a web page, and long-pressing copies
 * the value. The save button sends the parsed fields to the system contact editor. InitData writes
 * the parsed fields, and onClick, toExecuteSave and the long-click listeners read them later.
 */
package com.zalvarex.app.module.commodity.scan;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;

import java.util.ArrayList;

public class QrcodeNameCardActivity extends AbsBaseActivity implements
		View.OnClickListener {
	/**
	 * Holds this activity; onClick, toExecuteSave and the clipboard listener use it as their
	 * Context.
	 */
	private Context context;
	/**
	 * Reused by onClick for each launch and overwritten on every handled tap.
	 */
	private Intent intent;

	/**
	 * The name has only a text view and no row layout, so it is never hidden.
	 */
	private TextView nameTv;

	private LinearLayout niceNameLayout;
	private TextView niceNameTv;
	private LinearLayout titleLayout;
	private TextView titleTv;

	private LinearLayout roleLayout;
	private TextView roleTv;

	private LinearLayout mobileLayout;
	private TextView mobileTv;
	private LinearLayout phoneLayout;
	private TextView phoneTv;

	private LinearLayout faxLayout;
	private TextView faxTv;

	private LinearLayout workAdrLayout;
	private TextView workAdrTv;

	private LinearLayout homeAdrLayout;
	private TextView homeAdrTv;
	private LinearLayout emailLayout;
	private TextView emailTv;
	private LinearLayout orgLayout;
	private TextView orgTv;
	private LinearLayout websiteLayout;
	private TextView websiteTv;
	private LinearLayout zalvarexLayout;
	private TextView zalvarexTv;
	private LinearLayout qqLayout;
	private TextView qqTv;
	private LinearLayout noteLayout;
	private TextView noteTv;

	/**
	 * Routed through onClick to toExecuteSave.
	 */
	private Button save;

	/**
	 * Starts as "" so an N line can tell whether FN was already read, and name is never null afterwards.
	 */
	private String name = "";
	/**
	 * Each field below stays null until a matching line is parsed; if the same kind of line
	 * appears twice, the later one wins.
	 */
	private String niceName;
	private String title;
	private String role;
	private String mobile;
	private String phone;
	private String fax;
	private String workAdr;
	private String homeAdr;
	private String email;
	private String org;
	private String website;
	private String zalvarex;
	private String qq;
	private String note;

	/**
	 * Raw scanned text from the intent extras; InitData splits it into lines.
	 */
	private String qrcode;
	private String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.commodity_qrcode_namecard);
		from = getIntent().getExtras().get("From").toString();
		qrcode = (String) getIntent().getExtras().get("CODE");
		context = this;
		// InitUi must run first, because InitData writes into and hides the views that InitUi
		// looks up.
		InitUi();
		InitData();
	}

	private void InitData() {
		// The pattern is a regex-escaped newline, so this splits on "\n" only; a "\r" from CRLF
		// text stays at the end of each piece and becomes part of that value.
		String[] codeSplit = qrcode.split("\\\n");
		for (String code : codeSplit) {
			System.out.println(code);
			// Keys are matched by prefix, ignoring case, and the value is everything after the
			// first colon. With no colon, indexOf gives -1, so substring(0) keeps the whole line.
			// For example, "TEL;TYPE=CELL:555" gives "555".
			if (code.toUpperCase().startsWith("FN")) {
				name = code.substring(code.indexOf(":") + 1);
			} else if (code.toUpperCase().startsWith("N:")) {
				if (this.name.equals(""))
					this.name = code.substring(code.indexOf(":") + 1);
			} else if (code.toUpperCase().startsWith("NICKNAME")) {
				niceName = code.substring(code.indexOf(":") + 1);
			} else if (code.toUpperCase().startsWith("TITLE")) {
				title = code.substring(code.indexOf(":") + 1);
			} else if (code.toUpperCase().startsWith("ROLE")) {
				role = code.substring(code.indexOf(":") + 1);
			} else if (code.toUpperCase().startsWith("TEL")) {
				// Parameters are searched anywhere in the upper-cased line, value included, and
				// CELL is tested first. So "TEL;CELL;WORK:1" is a mobile, "TEL;WORK;FAX:2" is a
				// fax, "TEL;WORK:3" is a phone, and a bare "TEL:4" also lands in mobile.
				if (code.toUpperCase().contains("CELL")) {
					mobile = code.substring(code.indexOf(":") + 1);
				} else if (code.toUpperCase().contains("WORK")) {
					if (code.toUpperCase().contains("FAX")) {
						fax = code.substring(code.indexOf(":") + 1);
					} else {
						phone = code.substring(code.indexOf(":") + 1);
					}
				} else {
					mobile = code.substring(code.indexOf(":") + 1);
				}
			} else if (code.toUpperCase().startsWith("ADR")) {
				// An ADR line that names neither HOME nor WORK is kept as a work address; as with
				// TEL, the search covers the whole line, value included.
				if (code.toUpperCase().contains("HOME")) {
					homeAdr = code.substring(code.indexOf(":") + 1);
				} else if (code.toUpperCase().contains("WORK")) {
					workAdr = code.substring(code.indexOf(":") + 1);
				} else {
					workAdr = code.substring(code.indexOf(":") + 1);
				}
			} else if (code.toUpperCase().startsWith("EMAIL")) {
				email = code.substring(code.indexOf(":") + 1);
			} else if (code.toUpperCase().startsWith("ORG")) {
				org = code.substring(code.indexOf(":") + 1);
			} else if (code.toUpperCase().startsWith("URL")) {
				website = code.substring(code.indexOf(":") + 1);
			} else if (code.toUpperCase().startsWith("X-QQ")
					|| code.toUpperCase().startsWith("QQ")) {
				qq = code.substring(code.indexOf(":") + 1);
			} else if (code.toUpperCase().startsWith("X-ZALVAREX")
					|| code.toUpperCase().startsWith("ZALVAREX")) {
				zalvarex = code.substring(code.indexOf(":") + 1);
			} else if (code.toUpperCase().startsWith("NOTE")) {
				note = code.substring(code.indexOf(":") + 1);
			}
		}

		if (name != null) {
			nameTv.setText(name);
		}
		// A value that is null or only whitespace hides its whole row, so that row's click and
		// long-click handlers can't be reached. The name is set even when it is empty.
		if (niceName != null && !niceName.trim().equals("")) {
			niceNameTv.setText(niceName);
		} else {
			niceNameLayout.setVisibility(View.GONE);
		}
		if (title != null && !title.trim().equals("")) {
			titleTv.setText(title);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
		if (role != null && !role.trim().equals("")) {
			roleTv.setText(role);
		} else {
			roleLayout.setVisibility(View.GONE);
		}
		if (mobile != null && !mobile.trim().equals("")) {
			mobileTv.setText(mobile);
		} else {
			mobileLayout.setVisibility(View.GONE);
		}
		if (phone != null && !phone.trim().equals("")) {
			phoneTv.setText(phone);
		} else {
			phoneLayout.setVisibility(View.GONE);
		}

		if (fax != null && !fax.trim().equals("")) {
			faxTv.setText(fax);
		} else {
			faxLayout.setVisibility(View.GONE);
		}
		if (workAdr != null && !workAdr.trim().equals("")) {
			workAdrTv.setText(workAdr);
		} else {
			workAdrLayout.setVisibility(View.GONE);
		}
		if (homeAdr != null && !homeAdr.trim().equals("")) {
			homeAdrTv.setText(homeAdr);
		} else {
			homeAdrLayout.setVisibility(View.GONE);
		}
		if (email != null && !email.trim().equals("")) {
			emailTv.setText(email);
		} else {
			emailLayout.setVisibility(View.GONE);
		}
		if (org != null && !org.trim().equals("")) {
			orgTv.setText(org);
		} else {
			orgLayout.setVisibility(View.GONE);
		}
		if (website != null && !website.trim().equals("")) {
			websiteTv.setText(website);
		} else {
			websiteLayout.setVisibility(View.GONE);
		}
		if (zalvarex != null && !zalvarex.trim().equals("")) {
			zalvarexTv.setText(zalvarex);
		} else {
			zalvarexLayout.setVisibility(View.GONE);
		}
		if (qq != null && !qq.trim().equals("")) {
			qqTv.setText(qq);
		} else {
			qqLayout.setVisibility(View.GONE);
		}
		if (note != null && !note.trim().equals("")) {
			noteTv.setText(note);
		} else {
			noteLayout.setVisibility(View.GONE);
		}
		// Each listener captures the field's value at this moment, so later changes to the field
		// would not reach the clipboard. Rows with null values still get a listener, which then
		// copies nothing.
		nameTv.setOnLongClickListener(new OnLongClickListenerImpl(name));
		mobileLayout.setOnLongClickListener(new OnLongClickListenerImpl(mobile));
		phoneLayout.setOnLongClickListener(new OnLongClickListenerImpl(phone));
		emailLayout.setOnLongClickListener(new OnLongClickListenerImpl(email));
		websiteLayout
				.setOnLongClickListener(new OnLongClickListenerImpl(website));
		zalvarexLayout
				.setOnLongClickListener(new OnLongClickListenerImpl(zalvarex));
		niceNameLayout
				.setOnLongClickListener(new OnLongClickListenerImpl(niceName));
		titleLayout.setOnLongClickListener(new OnLongClickListenerImpl(title));
		roleLayout.setOnLongClickListener(new OnLongClickListenerImpl(role));
		faxLayout.setOnLongClickListener(new OnLongClickListenerImpl(fax));
		workAdrLayout
				.setOnLongClickListener(new OnLongClickListenerImpl(workAdr));
		homeAdrLayout
				.setOnLongClickListener(new OnLongClickListenerImpl(homeAdr));
		orgLayout.setOnLongClickListener(new OnLongClickListenerImpl(org));
		qqLayout.setOnLongClickListener(new OnLongClickListenerImpl(qq));
		noteLayout.setOnLongClickListener(new OnLongClickListenerImpl(note));
	}

	private void InitUi() {

		setTitleUi();
		nameTv = (TextView) this.findViewById(R.id.CQN_name_tv);

		niceNameLayout = (LinearLayout) this
				.findViewById(R.id.CQN_niceName_ll);
		niceNameTv = (TextView) this.findViewById(R.id.CQN_niceName_tv);

		titleLayout = (LinearLayout) this.findViewById(R.id.CQN_title_ll);
		titleTv = (TextView) this.findViewById(R.id.CQN_title_tv);

		roleLayout = (LinearLayout) this.findViewById(R.id.CQN_role_ll);
		roleTv = (TextView) this.findViewById(R.id.CQN_role_tv);

		mobileLayout = (LinearLayout) this.findViewById(R.id.CQN_mobile_ll);
		mobileTv = (TextView) this.findViewById(R.id.CQN_mobile_tv);
		phoneLayout = (LinearLayout) this.findViewById(R.id.CQN_phone_ll);
		phoneTv = (TextView) this.findViewById(R.id.CQN_phone_tv);

		faxLayout = (LinearLayout) this.findViewById(R.id.CQN_fax_ll);
		faxTv = (TextView) this.findViewById(R.id.CQN_fax_tv);

		workAdrLayout = (LinearLayout) this.findViewById(R.id.CQN_workAdr_ll);
		workAdrTv = (TextView) this.findViewById(R.id.CQN_workAdr_tv);

		homeAdrLayout = (LinearLayout) this.findViewById(R.id.CQN_homeAdr_ll);
		homeAdrTv = (TextView) this.findViewById(R.id.CQN_homeAdr_tv);

		emailLayout = (LinearLayout) this.findViewById(R.id.CQN_email_ll);
		emailTv = (TextView) this.findViewById(R.id.CQN_email_tv);

		orgLayout = (LinearLayout) this.findViewById(R.id.CQN_org_ll);
		orgTv = (TextView) this.findViewById(R.id.CQN_org_tv);

		websiteLayout = (LinearLayout) this.findViewById(R.id.CQN_website_ll);
		websiteTv = (TextView) this.findViewById(R.id.CQN_website_tv);

		zalvarexLayout = (LinearLayout) this.findViewById(R.id.CQN_zalvarex_ll);
		zalvarexTv = (TextView) this.findViewById(R.id.CQN_zalvarex_tv);

		qqLayout = (LinearLayout) this.findViewById(R.id.CQN_qq_ll);
		qqTv = (TextView) this.findViewById(R.id.CQN_qq_tv);

		noteLayout = (LinearLayout) this.findViewById(R.id.CQN_note_ll);
		noteTv = (TextView) this.findViewById(R.id.CQN_note_tv);

		save = (Button) this.findViewById(R.id.CQN_save_btn);

		// Only the mobile, phone, email and website rows have a branch in onClick; taps on the
		// other rows reach the default case and do nothing.
		save.setOnClickListener(this);
		mobileLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		websiteLayout.setOnClickListener(this);
		zalvarexLayout.setOnClickListener(this);
		niceNameLayout.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		roleLayout.setOnClickListener(this);
		faxLayout.setOnClickListener(this);
		workAdrLayout.setOnClickListener(this);
		homeAdrLayout.setOnClickListener(this);
		orgLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		noteLayout.setOnClickListener(this);

	}

	private void setTitleUi() {
		// 初始化 头部
		InitTile(this);

		/**
		 * 设置中间的字
		 */
		setTitleText("二维码名片");

		/**
		 * 设置左边的选择按钮
		 */
		setLeftVisiable(true);
		// Registering this activity as the left button's listener routes that button into onClick,
		// whose matching case closes the screen.
		setLeftnOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All registered views share this one handler and are told apart by id.
		switch (v.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			finish();
			break;
		case R.id.CQN_save_btn:
			toExecuteSave();
			break;
		case R.id.CQN_mobile_ll:
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + mobile));
			startActivity(intent);
			break;
		case R.id.CQN_phone_ll:
			intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phone));
			startActivity(intent);
			break;
		case R.id.CQN_email_ll:
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
					+ email));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				// no mail app installed
			}
			break;
		case R.id.CQN_website_ll:
			intent = new Intent(context, GoodsDetailActivity.class);
			if (website.toLowerCase().startsWith("http")) {
				intent.putExtra("URL", website);
			} else {
				intent.putExtra("URL", "http://" + website);
			}
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Hands the parsed fields to the system contact editor. Each value is added when it is
	 * non-null, even if blank. role, homeAdr and zalvarex are not passed.
	 */
	private void toExecuteSave() {
		// The rows for the editor are built as ContentValues in the list below and passed together
		// under Insert.DATA; the name goes separately as Insert.NAME.
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		/** 设置数据类型?? */
		intent.setType("vnd.android.cursor.dir/person");
		// Each setType call replaces the one before it, so the intent is sent carrying only the
		// last type.
		intent.setType("vnd.android.cursor.dir/contact");
		intent.setType("vnd.android.cursor.dir/raw_contact");

		/** 添加姓名到intent里? */
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name);

		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		/** 向联系人URI添加公司 */
		ContentValues ogregation = new ContentValues();
		ogregation.put(
				ContactsContract.CommonDataKinds.Organization.MIMETYPE,
				ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
		// This organization row is added even when both title and org are null; its label is the
		// contact's name.
		ogregation.put(ContactsContract.CommonDataKinds.Organization.LABEL,
				name);
		if (title != null)
			ogregation.put(ContactsContract.CommonDataKinds.Organization.TITLE,
					title);
		if (org != null)
			ogregation.put(
					ContactsContract.CommonDataKinds.Organization.COMPANY,
					org);

		// DATA2 is the column the Organization kind uses for its type, so this marks the company
		// entry as work.
		ogregation
				.put(ContactsContract.Contacts.Data.DATA2,
						ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
		data.add(ogregation);

		if (email != null) {
			/** 向联系人URI添加Email */
			ContentValues emailValues = new ContentValues();
			emailValues
					.put(ContactsContract.CommonDataKinds.Email.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
			emailValues.put(ContactsContract.CommonDataKinds.Email.DATA,
					email);
			emailValues
					.put(ContactsContract.CommonDataKinds.Email.TYPE,
							ContactsContract.CommonDataKinds.Email.TYPE_WORK);
			data.add(emailValues);
		}

		if (mobile != null) {
			/** 向联系人URI添加手机号? */
			ContentValues phoneValues = new ContentValues();
			phoneValues
					.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			// The three numbers all become Phone rows and differ only in type: mobile is saved as
			// work mobile, phone as work, and fax as work fax.
			phoneValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
					mobile);
			phoneValues
					.put(ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
			data.add(phoneValues);
		}

		if (phone != null) {
			/** 向联系人URI添加phone号? */
			ContentValues phoneValues6 = new ContentValues();
			phoneValues6
					.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			phoneValues6.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
					phone);
			phoneValues6
					.put(ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
			data.add(phoneValues6);
		}

		if (fax != null) {
			/** 向联系人URI添加fax号? */
			ContentValues phoneValues7 = new ContentValues();
			phoneValues7
					.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			phoneValues7.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
					fax);
			phoneValues7
					.put(ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
			data.add(phoneValues7);
		}

		if (workAdr != null) {
			/** 向联系人URI添加地址? */
			ContentValues postalValues = new ContentValues();
			// The address text goes in unsplit as the formatted address, so vCard separators such
			// as ";;" remain in the saved text.
			postalValues.put(
					ContactsContract.CommonDataKinds.Phone.MIMETYPE,
					ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
			postalValues.put(
					ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
					workAdr);
			postalValues
					.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
							ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
			data.add(postalValues);
		}

		if (qq != null) {
			ContentValues qqValues = new ContentValues();
			// Every kind's MIMETYPE constant names the same data column, so the value alone makes
			// this an Im row, marked with the QQ protocol.
			qqValues.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE,
					ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
			qqValues.put(ContactsContract.CommonDataKinds.Im.PROTOCOL,
					ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ);
			qqValues.put(ContactsContract.CommonDataKinds.Im.DATA, qq);
			data.add(qqValues);
		}
		if (website != null) {
			/** 向联系人URI添加网站 */
			ContentValues websiteValues = new ContentValues();
			websiteValues
					.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
							ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
			websiteValues.put(ContactsContract.CommonDataKinds.Website.TYPE,
					ContactsContract.CommonDataKinds.Website.TYPE_WORK);
			websiteValues.put(ContactsContract.CommonDataKinds.Website.URL,
					website);
			data.add(websiteValues);
		}

		if (niceName != null) {
			ContentValues nickNameValues = new ContentValues();
			nickNameValues
					.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
							ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
			nickNameValues
					.put(ContactsContract.CommonDataKinds.Nickname.TYPE,
							ContactsContract.CommonDataKinds.Nickname.TYPE_CUSTOM);
			nickNameValues
					.put(ContactsContract.CommonDataKinds.Nickname.NAME,
							niceName);
			data.add(nickNameValues);
		}

		if (note != null) {
			ContentValues nickNoteValues = new ContentValues();
			nickNoteValues
					.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
							ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
			nickNoteValues.put(ContactsContract.CommonDataKinds.Note.NOTE,
					note);
			data.add(nickNoteValues);
		}

		/** 向联系人添加数据? */
		intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA,
				data);
		// context is this activity, so the contact editor opens prefilled on top of this screen.
		context.startActivity(intent);
	}

	/**
	 * Copies one field's value to the clipboard when its row is long-pressed.
	 */
	private class OnLongClickListenerImpl implements View.OnLongClickListener {
		String text;

		OnLongClickListenerImpl(String text) {
			this.text = text;
		}

		@SuppressLint("NewApi")
		@Override
		public boolean onLongClick(View v) {
			if (text != null) {
				ClipboardManager cmb = (ClipboardManager) QrcodeNameCardActivity.this.context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// The clipboard gets the trimmed text, while the toast shows the text untrimmed.
				cmb.setText(text.trim());
				ToastHelper.showToast("已复制:" + text);
			}
			// Returning true consumes the long press even when text is null, so releasing it does
			// not also fire the row's click.
			return true;
		}
	}
}
