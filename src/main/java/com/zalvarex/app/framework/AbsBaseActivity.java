/*
 * Base activity that keeps itself in the application's shared activity list for its lifetime and
 * reports resume and pause to Umeng analytics. It also gives subclasses helpers: a title bar bound
 * by InitTile, soft keyboard control, one reused Toast, and several variants of a waiting dialog
 * that all share one ProgressDialog field. The title-bar setters work only after InitTile has
 * looked up the views, and several of them skip silently when a view was not found. The toast
 * helpers post their work with runOnUiThread, so they can be called from any thread, including a
 * mWorker HandlerThread that onDestroy stops.
 */
package com.zalvarex.app.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.umeng.analytics.MobclickAgent;

public class AbsBaseActivity extends FragmentActivity{
	
	/**
	 * 工作HandlerThread
	 */
	protected HandlerThread mWorker;
	/**
	 * Shared by every progress-dialog helper below, which may reuse or replace it. Only one
	 * waiting dialog is tracked at a time, and the dismiss methods act on whichever was created
	 * last.
	 */
	protected ProgressDialog mProgressDialog;
	/**
	 * Created lazily on the UI thread by the first toast call and reused afterwards, so a new
	 * message replaces the text of the toast on screen instead of queuing another one.
	 */
	private Toast mToast;
	private int mDefaultToastGravity;
	private int mDefaultToastXOffset = 0;
	private int mDefaultToastYOffset = 0;
	
	/**
	 * 标题栏的左边按钮
	 */
	private Button leftbtn;
	/**
	 * 标题栏的完成布局
	 */
	private RelativeLayout finishlayout;
	/**
	 * 标题栏的标题
	 */
	private TextView title;
	
	private TextView titleShare;
	private RelativeLayout rightbtn;
	private Button morebtn;
	private RelativeLayout morelayout;
	private RelativeLayout searchlayout;
	private ImageView newMoreHint;
	private Button searchbtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Added before super.onCreate and removed in onDestroy, so the shared list holds this
		// activity for its whole life.
		ICheckApplication.activities.add(this);
		super.onCreate(savedInstanceState);
	}
	/**
	 * Looks up the title-bar views in the given activity, normally after its setContentView. Any
	 * id absent from the layout leaves its field null, which the null-checking setters below
	 * tolerate.
	 */
	protected void InitTile(Activity activity){
	
		leftbtn=(Button)activity.findViewById(R.id.icheckapp_supershoppingme_leftbtn);
		finishlayout=(RelativeLayout)activity.findViewById(R.id.ATS_rl_finishlayout);
		title=(TextView)activity.findViewById(R.id.ATS_tv_title);
		titleShare=(TextView)activity.findViewById(R.id.ATS_tv_share);
		rightbtn=(RelativeLayout)activity.findViewById(R.id.icheckapp_supershoppingme_rightbtn);
		morebtn=(Button)activity.findViewById(R.id.ATS_bt_morebtn);
		morelayout=(RelativeLayout)activity.findViewById(R.id.ATS_rl_morelayout);
		searchlayout=(RelativeLayout)activity.findViewById(R.id.ATS_rl_searchlayout);
		searchbtn=(Button)activity.findViewById(R.id.ATS_bt_searchbtn);
		newMoreHint=(ImageView)activity.findViewById(R.id.ATS_newMore_hint);
		
	}
	
	protected void setTitleText(String text){
		if(title!=null){
			title.setText(text);
		}
	}
	
	/**
	 * Toggles the whole finish layout rather than just the left button, and requires InitTile to
	 * have found that layout.
	 */
	protected void setLeftVisiable(boolean isVisible){
		if (!isVisible){
			finishlayout.setVisibility(View.GONE);
		}else{
			finishlayout.setVisibility(View.VISIBLE);
		}
	}
	
	protected void setLeftnOnClickListener(View.OnClickListener ocl){
		if (leftbtn != null){
			leftbtn.setOnClickListener(ocl);
		}
	}
	protected void setRightVisiable(boolean visalbe){
		if(rightbtn!=null){
			rightbtn.setVisibility(visalbe ? View.VISIBLE : View.GONE);
		}
	}
	/**
	 * A null or empty string hides the right area, and any other text shows it in the share text
	 * view; "Share" shows it, "" hides it. Both views must have been found by InitTile.
	 */
	protected void setRightText(String content){
		if(content != null && !content.equals("")){
			rightbtn.setVisibility(View.VISIBLE);
			titleShare.setText(content);
		}else{
			rightbtn.setVisibility(View.GONE);
		}
	}
	protected void setRightOnClickListener(View.OnClickListener ocl){
		if (rightbtn != null){
			rightbtn.setOnClickListener(ocl);
		}
	}
	
	
	/**
	 * Registering a listener is what reveals the more layout, so the more entry stays hidden until
	 * a subclass wires it. Only the button is checked, but the layout must exist too.
	 */
	protected void setMoreOnClickListener(View.OnClickListener ocl){
		if (morebtn != null){
			morelayout.setVisibility(View.VISIBLE);
			morebtn.setOnClickListener(ocl);
		}
	}
	
	/**
	 * As with the more button, registering a handler is what makes the search area visible.
	 */
	protected void setsearchOnClickListener(View.OnClickListener ocl){
		if (searchbtn != null){
			searchlayout.setVisibility(View.VISIBLE);
			searchbtn.setOnClickListener(ocl);
		}
	}
	
	protected void setNewMoreHintShow(boolean isShow){
		if (isShow){
			newMoreHint.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the hint's space, so hiding it does not shift the
			// neighbouring title-bar views.
			newMoreHint.setVisibility(View.INVISIBLE);
		}
	}
	
	
	
	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to pass, so nothing is hidden.
		if(this.getCurrentFocus()!=null){
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
	}
	public void showSoftInput() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so calling this while the keyboard is already
		// up hides it instead.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	public void showToastLong(final int strResId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Made once with empty text and then reused. Duration, position and text are reset
				// on every call, so after a custom-position overload, the next call here returns
				// the toast to the default placement.
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
				}
				mToast.setDuration(Toast.LENGTH_LONG);
				mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset, mDefaultToastYOffset);
				mToast.setText(strResId);
				mToast.show();
			}
		});
	}
	
	public void showToastLong(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
				}
				mToast.setDuration(Toast.LENGTH_LONG);
				mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset, mDefaultToastYOffset);
				mToast.setText(msg);
				mToast.show();
			}
		});
	}
	
	public void showToast(final int strResId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
				}
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset, mDefaultToastYOffset);
				mToast.setText(strResId);
				mToast.show();
			}
		});
	}

	public void showToast(final CharSequence text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
				}
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset, mDefaultToastYOffset);
				mToast.setText(text);
				mToast.show();
			}
		});
	}

	/**
	 * The given gravity and offsets apply to this call only; the next call to an overload without
	 * them restores the defaults.
	 */
	public void showToast(final int strResId, final int gravity, final int xOffset, final int yOffset) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
				}
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.setGravity(gravity, xOffset, yOffset);
				mToast.setText(strResId);
				mToast.show();
			}
		});
	}
	
	public void showToast(final CharSequence text, final int gravity, final int xOffset, final int yOffset) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
				}
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.setGravity(gravity, xOffset, yOffset);
				mToast.setText(text);
				mToast.show();
			}
		});
	}
	
	/**
	 * 显示转转等待视图，点击返回键会消失
	 * @param message
	 */
	public void showProgressDialog(String message) {
		// setMessage only runs when the dialog is first created. The visible text comes from the
		// custom layout installed after show.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage(message);
		}
		// A dialog that is already showing is left alone, so a second call with a different
		// message does not change its text.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			// setContentView must follow show, because the window content is replaced by the
			// waiting layout and the text view is looked up in it. A null message keeps that
			// layout's own text.
			mProgressDialog.getWindow().setContentView(R.layout.dialog_waite_view);
			TextView txt = (TextView) mProgressDialog.findViewById(R.id.dialog_waite_tv_content);
			if (message != null) {
				txt.setText(message);
			}
		}
	}
	
	
	/**
	 * 显示转转等待视图，点击返回键会消失
	 * @param message
	 */
	public void showProgressKeyDialog(final Handler handler,String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			// A back press posts an empty message with what = 3 to the caller's handler. Returning
			// false lets the dialog still handle the key, and since it is cancelable it closes as
			// well.
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
						handler.sendEmptyMessage(3);
					}
					return false;
				}
			});
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage(message);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Set again before each show so that the handler passed in this call, rather than the
			// one from the first call, receives the back-key message.
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
						handler.sendEmptyMessage(3);
					}
					return false;
				}
			});
			mProgressDialog.show();
			mProgressDialog.getWindow().setContentView(R.layout.dialog_waite_view);
			TextView txt = (TextView) mProgressDialog.findViewById(R.id.dialog_waite_tv_content);
			if (message != null) {
				txt.setText(message);
			}
		}
	}
	
	public ProgressDialog showDialog(String message) {
		// Always builds a new dialog and replaces the shared field, dismissing one that is showing. Unlike
		// the others, this one closes on an outside touch.
		dismissProgressDialog();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(true);
		mProgressDialog.show();
		mProgressDialog.getWindow().setContentView(R.layout.dialog_waite_view);
		TextView txt = (TextView) mProgressDialog.findViewById(R.id.dialog_waite_tv_content);
		if (message != null) {
			txt.setText(message);
		}
		// Returned so the caller can attach listeners or dismiss it directly; the field still
		// holds it as well.
		return mProgressDialog;
	}
	
	public void showCannotCacenlProgressDialog(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage(message);
		}
		if (!mProgressDialog.isShowing()) {
			// Whenever no dialog is showing, a fresh dialog replaces the field, so one made
			// earlier by a cancelable helper is not reused. Neither back nor an outside touch
			// closes this one, so the caller must dismiss it.
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
			mProgressDialog.getWindow().setContentView(R.layout.dialog_waite_view);
			TextView txt = (TextView) mProgressDialog.findViewById(R.id.dialog_waite_tv_content);
			if (message != null) {
				txt.setText(message);
			}
		}
	}

	public void dismissProgressDialog() {
		// Does nothing when no dialog exists or none is showing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	public void dismissDialog(){
		// Unlike dismissProgressDialog, this requires that some show method has already created
		// the dialog.
		mProgressDialog.dismiss();
	}
	
	public boolean isProgressDialogShowing() {
		return (mProgressDialog != null && mProgressDialog.isShowing());
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below, so Umeng analytics sees a matching resume and pause
		// for each visit to this activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	protected void onDestroy() {
		// Stops the worker's looper if a subclass started one; after this, messages posted to
		// handlers on that thread are not processed.
		if (mWorker != null) {
			mWorker.quit();
		}
		if (isProgressDialogShowing()) {
			dismissProgressDialog();
		}
		// Pairs with the add in onCreate, so a destroyed activity does not stay in the shared
		// list.
		ICheckApplication.activities.remove(this);
		super.onDestroy();
	}
}
