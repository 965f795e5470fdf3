/*
 * Drives the in-app update flow using metadata cached in the "version" SharedPreferences. The
 * dialog shows the release notes; its cancel button may store the latest version code under
 * "dontBother". Its download button either enqueues the APK with DownloadManager or hands the URL
 * to a viewer. The static reference holds the DownloadManager id, so later dialogs check the
 * download's status instead of starting a new one. When the registered completion receiver sees
 * that id, it queries the status and, on success, launches the package installer.
 */
package com.zalvarex.app.common.util.helper.android.util;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.util.SystemUtil;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.utils.RegexUtil;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;

import java.io.File;

public class VersionUpdataHelper {
	/**
	 * Static, so every new helper instance overwrites it from preferences and all instances share
	 * the latest value.
	 */
	private static String APKUrlString;	//定义APK的urlstring
	/**
	 * Read by getFilePath to build the APK file name; when it is null, the name has no version
	 * part.
	 */
	public static String newVersionName;	//新版本versionname
	private Context context;
	private DownloadManager downloadManager;
	private SharedPreferences share;	//share注意在版本更新时用来获取downloadUrl
	/**
	 * Computed once at class load from the external storage root; getFile creates this directory
	 * on demand.
	 */
	private static final String apkfilename = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/zalvarex/apk";
	private Intent intent;
	/**
	 * Static so the enqueued download id outlives any single helper or dialog in this process; 0
	 * means nothing has been enqueued, and the dialog chooses between the fresh-download and
	 * status-check branches on that.
	 */
	private static long reference = 0l;		//一开始Reference赋值为0，update后再赋值为具体数值；点击按钮时进行判断；
	
	/**
	 * Assigned by each dialog's constructor; queryDownloadStatus later writes to these fields, so
	 * they point at the views of the most recently built dialog.
	 */
	private TextView title,versionInfo;
	private Button cancel,download;
	private LinearLayout titlelayout;
	
	public VersionUpdataHelper(Context context){
		this.context = context;
		share = context.getSharedPreferences("version", Context.MODE_PRIVATE);
		// The URL comes from preferences, which are expected to have been filled by an earlier
		// version check, with a fixed fallback when the key is absent.
		APKUrlString = share.getString("downloadUrl", "http://downloads.example:8080/pic/update.apk");
	}
	
	/**
	 * 显示更新对话框
	 * @param type 
	 */
	public void showUpdataDialog(int type){
		// type is passed as the dialog's from value: 1 relabels the cancel button, and 2 makes
		// cancel close without recording "dontBother".
		MyUpdataDialog upData = 
				new MyUpdataDialog(context, R.style.NoTitleDialog,type);
		upData.show();
	}
	
	/**
	 * 更新提醒对话框
	 */
	private class MyUpdataDialog extends Dialog{
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		public MyUpdataDialog(final Context context,int theme,final int from){
			super(context,theme);
			this.setContentView(R.layout.more_settings_updatadialog);
			this.setCanceledOnTouchOutside(true);	//点击对话框外部可取消对话框

			versionInfo = (TextView)findViewById(R.id.MSU_tv_content);
			cancel = (Button)findViewById(R.id.MSU_btn_cancel);
			download = (Button)findViewById(R.id.MSU_btn_certain);
			titlelayout = (LinearLayout)findViewById(R.id.MSU_ll_title);
			title = (TextView)findViewById(R.id.MSU_tv_title);
			
			titlelayout.setVisibility(View.VISIBLE);
			title.setText(context.getResources().getString(R.string.newVersion));
			
			String introduction = share.getString("introduction", context.getResources().getString(R.string.cannotGet));
			// Stored as a String; the Integer.valueOf call further down throws
			// NumberFormatException if it is not numeric.
			final String curVersionCode = share.getString("versionCode", "0");	//最新版本version_code
			
			versionInfo.setText(introduction);
			//如果不是调用自动检测，not_alert的就是no_updata
			if(from == 1){		
				cancel.setText(
						context.getResources().getString(R.string.noUpdate));
			}
			
			
			cancel.setOnClickListener(new android.view.View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.GINGERBREAD)
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.MSU_btn_cancel:
						//判断min_version是否可取，是否需要强制更新，如果（需要强制更新 or min_version不可取and两个
						String min = share.getString("min_version", "0");
						System.out.println(min);
						System.out.println(SystemUtil.getVersionCode(context));
						// Example: min_version "12" with installed code 10 closes the dialog
						// without saving "dontBother", and so does from == 2. An empty or
						// non-numeric min skips the parse and takes the else branch.
						if(from == 2 || ( (min!=null && !min.equals("")
									&& RegexUtil.isNumeric(min)
									&& Integer.parseInt(min)>SystemUtil.getVersionCode(context)))
								
								){			//force前的标示是2,点击是1，不点是0
							cancel();	
						}else{				//否则（不需要强制更新）
							Editor editor = share.edit();
							// Records the latest version code so the caller can skip prompting
							// again for this same version.
							editor.putString("dontBother", String.valueOf(curVersionCode));	//不关心新版本
							editor.commit();
							cancel();
						}
						break;
					}
				}
			});

			downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
			// Resolved once, when the dialog is built, from the URL and newVersionName current at
			// that moment.
			final File file = getFile( APKUrlString);
			
			if(reference == 0l){	//没有下载过
				// The installed code equals the latest, so the dialog becomes an "already latest"
				// notice with the download button hidden.
				if(Integer.valueOf(curVersionCode) == SystemUtil.getVersionCode(context)){	//and版本没有更新
					download.setVisibility(View.GONE);		
					versionInfo.setText(context.getResources().getString(R.string.isLatestVersion));
					cancel.setText(context.getResources().getString(R.string.cancel));
				}else{												//版本更新了
					download.setOnClickListener(new android.view.View.OnClickListener() {					
						@Override
						public void onClick(View v) {	//先判断有效性和版本，再点击决定是否更新，再次点击时已经下载就判断下载状态，再提示安装					
							// Removes any earlier copy at the same destination before a new
							// download writes there.
							if(file.exists()){
								file.delete();
							}
							cancel();
							// On API 11 and above, the APK is enqueued with DownloadManager. Older
							// versions open the URL with an ACTION_VIEW intent instead.
							if (SystemUtil.getAndroidSDKVersion()
									>= Build.VERSION_CODES.HONEYCOMB) {
								downloadFile(APKUrlString);	//开始下载
							}else{
								Uri uri = Uri.parse(APKUrlString);    
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);    
								context.startActivity(intent);
							}
							cancel();
						}
					});
				}
				
			}else{
				// A download id already exists, so this click reports or acts on its state instead
				// of starting another download.
				download.setOnClickListener(new android.view.View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						doForDownloadStatus();
						cancel();
					}
				});
			}
		}
	}
	/**
	 * Looks up the stored id. Running, paused and pending states only show a toast. On success it
	 * installs if the file is still on disk, otherwise it re-downloads. Failed or any other status
	 * removes the entry and enqueues again. When no row exists, for example because the download
	 * was cleared, the id is removed and the download restarts.
	 */
	private void doForDownloadStatus(){
		Query query = new Query();
		query.setFilterById(reference);
		System.out.println("status    "+reference);
		Cursor c = downloadManager.query(query);
		if(c != null && c.moveToFirst()){
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch(status){
			case DownloadManager.STATUS_RUNNING:		//当前状态为运行
				ToastHelper.showToast(context, context.getResources().getString(R.string.download_running));
				break;
			case DownloadManager.STATUS_PAUSED:
				ToastHelper.showToast(context, context.getResources().getString(R.string.download_pause_please));
				break;
			case DownloadManager.STATUS_PENDING:
				ToastHelper.showToast(context, context.getResources().getString(R.string.download_pending));
				break;
			case DownloadManager.STATUS_SUCCESSFUL:	//下载成功，安装
				 
				File file = getFile( APKUrlString);
				if(file.exists()){		//文件存在则安装，否则重新下载
					installApk();
				}else{
					downloadManager.remove(reference);
					downloadFile(APKUrlString);
				}
				break;
			case DownloadManager.STATUS_FAILED:		//下载失败，重新下载；
				downloadManager.remove(reference);
				downloadFile(APKUrlString);
				break;
			default:
				downloadManager.remove(reference);
				downloadFile(APKUrlString);
				break;
			}
		}else{
			downloadManager.remove(reference);
			if (SystemUtil.getAndroidSDKVersion()
					>= Build.VERSION_CODES.HONEYCOMB) {
				downloadFile(APKUrlString);	//开始下载
			}else{
				Uri uri = Uri.parse(APKUrlString);    
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);    
				context.startActivity(intent);
			}
		}
		// Reached on every path, so the cursor is released whichever branch ran.
		if(c != null){
			c.close();
		}
	}
	
	IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
	private boolean receiverRegistered = false;
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_DOWNLOAD_COMPLETE is broadcast for every download, so anything whose id
            // differs from reference is ignored; -1 is the default when the extra is missing.
            if(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != reference){
                return;
            }
            // Unregisters on the first matching broadcast, before querying, so one download
            // produces only one status handling.
            if(receiverRegistered){
                VersionUpdataHelper.this.context.unregisterReceiver(this);
                receiverRegistered = false;
            }
            queryDownloadStatus();
        }
    };
    /**
     * Same lookup as doForDownloadStatus, but it updates the dialog views and text instead of
     * retrying. Success goes straight to installApk.
     */
    private void queryDownloadStatus(){
		Query query = new Query();
		query.setFilterById(reference);
		Cursor c = downloadManager.query(query);
		if(c != null && c.moveToFirst()){
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch(status){
			case DownloadManager.STATUS_PAUSED:
				download.setVisibility(View.GONE);
				ToastHelper.showToast(context, context.getResources().getString(R.string.download_pause));
				versionInfo.setText(context.getResources().getString(R.string.download_pause));
				break;
			case DownloadManager.STATUS_PENDING:
				download.setVisibility(View.GONE);
				ToastHelper.showToast(context, context.getResources().getString(R.string.download_pending));
				versionInfo.setText(context.getResources().getString(R.string.download_pending));
				break;
			case DownloadManager.STATUS_RUNNING:		//当前状态为运行
				download.setVisibility(View.GONE);
				ToastHelper.showToast(context, context.getResources().getString(R.string.download_running));
				versionInfo.setText(context.getResources().getString(R.string.download_running));
				break;
			case DownloadManager.STATUS_SUCCESSFUL:	//下载成功，安装
				installApk();
				break;
			case DownloadManager.STATUS_FAILED:		//下载失败，重新下载；
				ToastHelper.showToast(context, context.getResources().getString(R.string.download_failed));
				download.setVisibility(View.GONE);
				versionInfo.setText(context.getResources().getString(R.string.download_failed));
				// Removes the failed entry but leaves reference set, so a later dialog takes the
				// status branch; there, a missing row leads to a fresh download.
				downloadManager.remove(reference);
				break;
			}
		}
		if(c != null){
			c.close();
		}
    }
	
	/**
	 * 下载文件
	 * @param httpUrl
	 */
	private void downloadFile(String httpUrl){
		// A URL without an http or https scheme is not enqueued; GoodsDetailActivity is opened
		// with the fixed URL instead.
		if(!httpUrl.startsWith("http://") && !httpUrl.startsWith("https://")){
			Intent intent = new Intent(context,GoodsDetailActivity.class);
			intent.putExtra("URL", "http://downloads.example:8080/pic/update.apk");
			context.startActivity(intent);
		}else{
			String newestVersion = share.getString("versionName", "V 1.0");
			// Guards against registering the same receiver twice when several downloads start from
			// one helper.
			if(!receiverRegistered){
				context.registerReceiver(broadcastReceiver, filter);
				receiverRegistered = true;
			}
			Request request = new Request(Uri.parse(httpUrl)); 
			// Allows mobile data and Wi-Fi, and the next call forbids roaming.
			request.setAllowedNetworkTypes( Request.NETWORK_MOBILE | Request.NETWORK_WIFI );  
			request.setAllowedOverRoaming( false );  
			request.setVisibleInDownloadsUi(true);
			request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setTitle(context.getResources().getString(R.string.versionUpdate_title));  //通知管理中显示的信息
			request.setDescription("v "+newestVersion);
			// Uses the same path getFile computes, so the dialog's existence check and delete act
			// on this download's target.
			request.setDestinationUri(Uri.fromFile(getFile(httpUrl)));	//设置文件存放路径
			//将下载任务加入下载队列，否则不会进行下载  
			try{
				// enqueue returns the id that the receiver and the status queries match on; if it
				// throws, the same fallback activity as for non-http URLs is opened.
				reference = downloadManager.enqueue( request );
				System.out.println("reference"+reference);
				ToastHelper.showToast(context, context.getResources().getString(R.string.intoDownloadQueue));
			}catch(Exception e){
				Intent intent = new Intent(context,GoodsDetailActivity.class);
				intent.putExtra("URL", "http://downloads.example:8080/pic/update.apk");
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * @param url
	 * @return
	 */
	public File getFile( String url){	//根据地址和最新版本名获取文件
		// mkdirs creates any missing parent directories of the apk folder.
		File file = new File(VersionUpdataHelper.apkfilename);
		if (!file.exists()){
			file.mkdirs();
		}
		File apkfiles = new File(VersionUpdataHelper.apkfilename, this.getFilePath(url));
		return apkfiles;
	}
	/**
	 * <p>根据url获取文件名</p>
	 * @param url
	 * @return
	 */
	private String getFilePath(String url){
		// Example: newVersionName "2.1" and ".../pic/update.apk" give "zalvarex_2.1.apk". The
		// suffix starts at the URL's last dot, so a URL with no dot makes substring throw.
		return "zalvarex_"+( (newVersionName==null) ? "" :newVersionName)+
				url.substring(url.lastIndexOf("."),url.length());
	}
	
	
	/**
	 * 安装已下载的APK
	 */
	public void installApk(){
		// Installs from the content URI DownloadManager reports for the stored id, not from the
		// file path built by getFile.
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(downloadManager.getUriForDownloadedFile(reference), 
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
