/*
 * Screen that lets the user crop a picture and hands the cropped image back to its caller. On
 * creation it sets up the title and buttons, reads the picture path and scan type from the intent,
 * decodes the picture, scales it to fit the screen and shows it in the crop view. The crop button
 * returns JPEG bytes with result code 405, while a picture that cannot be decoded returns 407. The
 * title's left button and the rescan button both go back to QrcodeeActivity with the same scan
 * type.
 */
package com.zalvarex.app.module.commodity.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvarex.app.R;
import com.zalvarex.app.common.support.crop.CropUtil;
import com.zalvarex.app.common.support.crop.Log;
import com.zalvarex.app.common.support.cropper.CropImageView;
import com.zalvarex.app.common.util.TimeTransformUtil;
import com.zalvarex.app.common.util.helper.android.image.ImageUtil;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropActivity extends AbsBaseActivity implements View.OnClickListener {

	private CropImageView cropImageView;
	private Button cropButton;
	private Button ickeckappErweican;
	private Bitmap croppedImage;
	private Bitmap bitmap;
	private Intent intent;
	private String picturePath;
	private Uri sourceUri;
	/**
	 * Read from the "Scan_TYPE" extra (0 if absent) and put back into every intent this screen
	 * sends out.
	 */
	private int scanType;
	private int exifRotation;
	/**
	 * The code result carries the cropped bytes; codeError carries only the scan type, when
	 * decoding fails.
	 */
	private int code = 405;
	private int codeError = 407;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corp);
		InitUi();
		InitData();
	}
	/**
	 * @Title: InitTitle
	 * @Description: 初始化标题
	 */
	private void InitTitle() {
		InitTile(this);
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
	}

	private void InitData() {
		scanType = getIntent().getIntExtra("Scan_TYPE", 0);
		picturePath = getIntent().getStringExtra("picturePath");
		// Without a "picturePath" extra nothing is loaded and the crop view stays empty.
		if (picturePath != null) {
			Uri uri = CropUtil.getFromMediaUri(getContentResolver(), sourceUri);
			exifRotation = CropUtil.getExifRotation(uri);
			InputStream is = null;
			try {
				// 计算缩放值
				byte[] data = ImageUtil.decodeBitmap(picturePath);
				if (data != null)
					bitmap = BitmapFactory
							.decodeByteArray(data, 0, data.length);
				// Covers both a null byte array from decodeBitmap and bytes that BitmapFactory
				// cannot decode.
				if (bitmap == null) {
					showToast(getResources().getString(R.string.crop_aty_picerro));
					intent = new Intent();
					intent.putExtra("Scan_TYPE", scanType);
					setResult(codeError, intent);
					this.finish();
					return;
				}
				float screen_Width = WindowManagerHelper.getDisplayWidth(this);
				float screen_Hight = WindowManagerHelper.getDisplayHeight(this);
				float pichWidth = bitmap.getWidth();
				float pichHight = bitmap.getHeight();
				float Screenproport = screen_Width / screen_Hight;
				float pichproport = pichWidth / pichHight;
				float size;
				// Picks the factor that fits the whole picture on screen. On a 1080x1920 screen
				// (ratio 0.5625), a 2000x1000 picture (ratio 2) gets 1080/2000 = 0.54 and becomes
				// 1080x540. A 1000x4000 picture (ratio 0.25) gets 1920/4000 = 0.48 and becomes
				// 480x1920. Pictures smaller than the screen are enlarged.
				if (Screenproport > pichproport) {
					size = screen_Hight / pichHight;
				} else {
					size = screen_Width / pichWidth;
				}
				bitmap = big(bitmap, size, size);
				cropImageView.setImageBitmap(bitmap);
			} catch (OutOfMemoryError e) {
				showToast(getResources().getString(R.string.fileTooLarge));
				Log.e("OOM while reading picture: " + e.getMessage(), e);
			} finally {
				CropUtil.closeSilently(is);
			}
		}
	}
	private static Bitmap big(Bitmap bitmap,float sx,float sy){  
		   
	    Matrix matrix = new Matrix();  
	      
	    matrix.postScale(sx,sy); 
	      
	    Bitmap resizeBmp = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),  
	            bitmap.getHeight(),matrix,true);  
	      
	    return resizeBmp;  
	  
	}

	private void InitUi() {
		InitTitle();
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		cropButton = (Button) findViewById(R.id.Button_crop);
		ickeckappErweican = (Button) findViewById(R.id.ickeckapp_erweican_btn);
		cropButton.setOnClickListener(this);
		ickeckappErweican.setOnClickListener(this);
	}

	/**
	 * Decodes only the bounds, to learn the size without loading pixels, then doubles the sample
	 * size until both sides divided by it fit the GL maximum texture size. For a 5000x3000 image
	 * and a 2048 limit, 1 and 2 fail (5000 and 2500 are too large), and 4 gives 1250x750, so 4 is
	 * returned.
	 */
	public int calculateBitmapSampleSize(Uri bitmapUri) throws IOException {
		InputStream is = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			is = getContentResolver().openInputStream(bitmapUri);
			BitmapFactory.decodeStream(is, null, options); // Just get image
															// size
		} finally {
			CropUtil.closeSilently(is);
		}

		// The OpenGL texture size is the maximum size that can be drawn in an
		// ImageView
		int[] maxSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
		int sampleSize = 1;
		while (options.outHeight / sampleSize > maxSize[0]
				|| options.outWidth / sampleSize > maxSize[0]) {
			sampleSize = sampleSize << 1;
		}
		return sampleSize;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The title's left button, wired up in InitTitle, and the rescan button both restart the
		// scanner and finish without a result; zero transition animations make the switch instant.
		case R.id.icheckapp_supershoppingme_leftbtn:
			intent = new Intent(this, QrcodeeActivity.class);
			intent.putExtra("Scan_TYPE", scanType);
			startActivity(intent);
			this.finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.ickeckapp_erweican_btn:
			intent = new Intent(this, QrcodeeActivity.class);
			intent.putExtra("Scan_TYPE", scanType);
			startActivity(intent);
			this.finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.Button_crop:
			// The double-click check keeps a quick second tap from cropping and finishing twice.
			if (!TimeTransformUtil.isFastDoubleClick()) {
				showProgressDialog(getResources().getString(
						R.string.priceimport_aty_uploading));
				croppedImage = cropImageView.getCroppedImage();
				// 压缩图片
				croppedImage = ImageUtil.comp(croppedImage);
				intent = new Intent();
				// 将bitmap转为byte[]
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The bytes are a quality-100 JPEG of the bitmap already shrunk by ImageUtil.comp.
				croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] bitmapByte = baos.toByteArray();
				intent.putExtra("bitmapByte", bitmapByte);
				setResult(code, intent);
				this.finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the uploading dialog shown by the crop button, which is still up when finish is
		// called.
		dismissProgressDialog();
	}
}
