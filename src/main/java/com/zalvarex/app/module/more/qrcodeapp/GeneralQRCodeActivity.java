/*
 * Encodes the text from the "qrcode" extra as a QR bitmap, shows it, and lets the user save and
 * share it together with the optional "sharetext" and "shareurl" extras. Text containing a fixed
 * address prefix is encoded at error correction level H and passed to
 * QrCodeHelper.createQRCodeBitmapWithPortrait along with the head image stored under
 * PersonalInfo.HEAD_URL. All other text is encoded at level M. Both the save and share buttons
 * write the image through QrCodeHelper.SaveQrCode until one write succeeds, and sharing uses the
 * resulting path.
 */
package com.zalvarex.app.module.more.qrcodeapp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.ShareUtil;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.io.File;

/**
 * 类说明 自定义二维码显示界面
 * 
 */
public class GeneralQRCodeActivity extends AbsBaseActivity implements
		View.OnClickListener {

	public static GeneralQRCodeActivity intance = null;

	private Button rturnBtn, saveBtn, shareBtn;

	private ImageView qrImage;

	private Bitmap qrcode;

	private File filePath;

	/**
	 * Ensures the image is written at most once per screen. filePath is set by the first successful
	 * save and reused after that.
	 */
	private boolean alreadySava;

	private String sharetext = "", shareurl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity_general_qrcode);
		InitUi();
		InitData();
		intance = this;
	}

	private void InitData() {

		// The screen expects to be started with extras; the two share extras may be absent and are
		// then null.
		String qrUrl = (String) getIntent().getExtras().get("qrcode");
		sharetext = (String) getIntent().getExtras().get("sharetext");
		shareurl = (String) getIntent().getExtras().get("shareurl");
		if (qrUrl == null) {
			showToast(getResources().getString(R.string.getDataFail));
		} else {
			if (qrUrl.contains("http://scanvendor.example/add?no=")) {
				// Level H keeps the code readable when part of it is covered by an overlaid image.
				qrcode = QrCodeHelper.createQRImage(qrUrl, ErrorCorrectionLevel.H);
				Bitmap btp = FileSystemManager.getInstance().getImage(PersonalInfo.HEAD_URL);
				QrCodeHelper.createQRCodeBitmapWithPortrait(qrcode, btp);
			} else {
				qrcode = QrCodeHelper.createQRImage(qrUrl, ErrorCorrectionLevel.M);
			}
			qrImage.setImageBitmap(qrcode);
			// The encoder makes no code for text past a QR code's capacity.
			if (qrcode == null) {
				showToast(getResources().getString(R.string.getDataFail));
			}
		}

	}

	private void InitUi() {

		saveBtn = (Button) findViewById(R.id.MAGQ_save);
		shareBtn = (Button) findViewById(R.id.MAGQ_share);
		rturnBtn = (Button) findViewById(R.id.MAGQ_back_btn);
		qrImage = (ImageView) findViewById(R.id.MAGQ_QR_code);

		saveBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		rturnBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.MAGQ_back_btn:
			finish();
			break;

		case R.id.MAGQ_save:
			if (!alreadySava) {
				filePath = QrCodeHelper.SaveQrCode(this, qrcode);
				if (filePath != null) {
					saveBtn.setText(getResources().getString(R.string.haveBeenSave));
					alreadySava = true;
				}
			} else {
				showToast(getResources().getString(R.string.saveCanShare));
			}
			break;

		case R.id.MAGQ_share:
			// Sharing needs a file path, so the image is saved first if it has not been; if that
			// write fails, nothing is shared.
			if (!alreadySava){
				filePath = QrCodeHelper.SaveQrCode(this, qrcode);
				if (filePath == null)
					break;
				saveBtn.setText(getResources().getString(R.string.haveBeenSave));
				alreadySava = true;
			}else {
				saveBtn.setText(getResources().getString(R.string.haveBeenSave));
			}

				// filePath is set on both branches here, because alreadySava becomes true only
				// after a successful save.
				ShareUtil.ShowShareDialog(this, sharetext, filePath.getAbsolutePath(), shareurl);


			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (intance == this) {
			intance = null;
		}
		super.onDestroy();
	}
}
