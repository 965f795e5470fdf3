/*
 * Runs a chunked file upload against the "dbservice/" endpoint. applyFileUpload first sends the
 * file's MD5, size and name, and ApplyUploadFileBeseListener reads the server's reply. That reply
 * lists block numbers and a block size, and each block is sent through UploadingFile.
 * UploadFileBeseListener then handles each block reply, sending whatever blocks the server still
 * lists or calling applyFileUpload again when the list is empty. Progress and results reach the
 * caller's Handler through one shared Message: what -1 means failure, what 0 means progress with
 * arg1 as the percent, and what 1 with arg1 100 means the file already exists on the server.
 */
package com.zalvarex.app.data.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.ApplyFileUpload;
import com.zalvarex.app.common.bean.FileUpload;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.util.Base64Helper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.helper.java.file.FileUtil;
import com.zalvarex.app.common.util.helper.java.file.HashUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;

import java.io.File;
import java.io.IOException;

public class FileUpLoadUtil {
	
	/**
	 * Receives every status Message that the listeners below dispatch.
	 */
	private Handler	handler;
	/**
	 * A single Message reused for every notification, so each dispatch overwrites what and arg1
	 * from the previous one.
	 */
	private Message msg;

	/**
	 * The Message is only created when a Handler is given, and targeted at it.
	 */
	public FileUpLoadUtil(Handler handler){
		this.handler = handler;
		if (this.handler != null){
			msg = new Message();	//创建消息
			msg.setTarget(handler);	//设置目标handler
		}
	}
	/**
	 * 获取文件的MD5，封装为josn，发送请求
	 * @param context
	 * @param fileUrl
	 */
	public int applyFileUpload(Context context,String fileUrl){
		// Returns -1 when there is no access token, 1 once the request is queued, and 0 when the
		// request JSON comes back null, in which case a "file too large" toast is shown.
		int res = 0;
		byte[] fileMd5 = HashUtils.getMd5Hash(new File(fileUrl));
		String fileMd5Str =  HashUtils.toHexString(fileMd5);
		// Keeps only the part after the last "/", so "/sdcard/a/b.jpg" gives "b.jpg".
		String fileName = fileUrl.substring(fileUrl.lastIndexOf("/")+1);//获得文件名
		File fileinfo = new File(fileUrl);
		long size = fileinfo.length();
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(context);
		if (accesstoken == null){
			res = -1;
		}else {
			Log.i("upload", "文件上传申请文件MD5为"+fileMd5Str);
			Log.i("upload", "文件上传申请文件size为"+String.valueOf(size));
			Log.i("upload", "文件上传申请文件名为"+fileName);
			String applyFileUploadJson = RequestJson.ApplyFileUploadJson(accesstoken, fileMd5Str, String.valueOf(size) ,fileName);
			if (applyFileUploadJson == null){
				ToastHelper.showToast(context,context.getResources().getString(R.string.fileTooLarge));
			}else {//开始请求
				Log.i("upload", "文件上传申请开始...");
				// Resets the shared Message to the progress state at 0 percent before the request
				// goes out.
				msg.what = 0;
				msg.arg1 = 0;
				HttpAPI.createAndStartPostStringRequest(context, "dbservice/", null, applyFileUploadJson, ApplyFileUpload.class, new ApplyUploadFileBeseListener (fileUrl,context), new BaseErrorListener());
				res = 1;
			}
		}
		return res;
	}

	/**
	 * 设计为可循环调用上传文件块，方便断点续传
	 * @param context 上下文
	 * @param fileUrl 文件绝对路径
	 * @param uploadLisenter 监听器
	 * @param file_block 分块下标
	 * @param file_block_size 分块大小
	 * @return
	 */
	public int UploadingFile(Context context,String fileUrl,Response.Listener<FileUpload> uploadLisenter,String file_block,String file_block_size){
		int res = 0; 
		// Memory limit in bytes: the VM maximum divided by 102.4, so a 64 MiB maximum (67108864)
		// gives 655360.
		int maxMemeory = (int) (Runtime.getRuntime().maxMemory()/102.4);
		byte[]  fileblock = null;
		try {
			fileblock = getFileBlocks(context, fileUrl, file_block_size, file_block);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		//如果为null,则返回-2,进行异常处理
		if (fileblock == null){
			Log.i("upload", "无法获得文件块，返回-2");
			return -2;
		}
		
		System.out.println("可用内存和文件大小"+maxMemeory+":"+fileblock.length);
		// A block longer than the limit returns 0 without sending, which the apply listener treats
		// as a failure.
		if (maxMemeory <fileblock.length ){
			System.out.println("可用内存和文件大小"+maxMemeory+":"+fileblock.length);
			return 0;
		}else {
			//文件MD5
			byte[] fileMd5 = HashUtils.getMd5Hash(new File(fileUrl));
			String fileMd5Str =  HashUtils.toHexString(fileMd5);
			//文件名
			String fileName = fileUrl.substring(fileUrl.lastIndexOf("/"));
			//文件size
			File fileinfo = new File(fileUrl);
			long size = fileinfo.length();
			//文件块内容
			String fileblockbase = Base64Helper.base64(fileblock) ;
			// The hash is taken over the raw block bytes, not over the Base64 text sent with them.
			String fileblockbaseMd5 = HashUtils.toHexString(HashUtils.getMd5Hash(fileblock)); 
			
			String accesstoken ;
			if ((accesstoken= GlobalRequestUtil.accesstokenIsNull(context)) == null){
				res = -1;
			}else {
				Log.i("upload", "开始上传第n块"+file_block);
				Log.i("upload", "文件MD5:"+fileMd5Str);
				Log.i("upload", "文件大小"+String.valueOf(size));
				Log.i("upload", "文件名"+fileName);
				Log.i("upload", "文件上传的块大小"+file_block_size);
				Log.i("upload", "文件上传的块MD5:"+fileblockbaseMd5);
				// Sends the file identity together with this block's number, size, MD5 and Base64
				// content, so the server can place the block.
				String applyFileUploadJson = RequestJson.FileUploadJson(accesstoken, fileMd5Str, String.valueOf(size), fileName, file_block, file_block_size, fileblockbaseMd5,fileblockbase);
				if (applyFileUploadJson == null){
					ToastHelper.showToast(context,context.getResources().getString(R.string.fileTooLarge));
				}else {
					Response.Listener<FileUpload> listener = new UploadFileBeseListener(fileUrl,context); 
			        Response.ErrorListener errorListener = new BaseErrorListener();  
					HttpAPI.createAndStartPostStringRequest(context, "dbservice/", null, applyFileUploadJson, FileUpload.class, listener, errorListener);
					res = 1;
				}
			}
		}
		return res;
	}
	/**
	 * 根据文件路径，当前的分块块数，块大小，返回待上传的文件块
	 * @param context
	 * @param fileUrl
	 * @param block_Size
	 * @param blockNo
	 * @return
	 * @throws IOException 
	 */
	public byte[] getFileBlocks(Context context,String fileUrl,String block_Size,String blockNo) throws IOException {
		// Block numbers start at 1. The last block is whatever remains, so it may be shorter than
		// blocksize.
		int blocksize;
		int block_no;
		try {
			blocksize = Integer.parseInt(block_Size);
			block_no = Integer.parseInt(blockNo);
		} catch (NumberFormatException e) {
			return null;
		}
		if (blocksize <= 0 || block_no < 1) {
			return null;
		}
		// Loads the entire file into memory, and the block is then cut from this array.
		byte[] filedata = FileUtil.getFileData(fileUrl);;//filedata.length是文件的实际大小
		int fileLength = filedata.length;
		int blockTotal;
		//文件块数
		if (fileLength % blocksize == 0){ //如果整除
			blockTotal =  fileLength / blocksize;
		}else {
			blockTotal = fileLength / blocksize+1 ; 
		}
		byte[] fileBlock = null;
		// With 3 blocks, block 4 gives null, which UploadingFile turns into -2.
		if (block_no > blockTotal){
			fileBlock = null;
		}else if ( block_no == 1 ){
			// A file no longer than one block is returned as is, without copying.
			if (filedata.length	>blocksize) {//文件大于块大小，截取第一块
				fileBlock = subBytes(filedata, 0, blocksize);
			}else {//当文件长度小于文件块大小时，直接等于文件
				fileBlock = filedata;
			}
		}else {
			if (block_no < blockTotal){//warning 块从1开始算起
				fileBlock = subBytes(filedata, (block_no-1)*blocksize, blocksize);
			}else {
				// True only when the file length is an exact multiple of blocksize. For 2500
				// bytes, block 3 gives 3000, which is not 2500, so the else branch copies bytes
				// 2000 to 2499 (500 bytes).
				if ((block_no-1)*blocksize+blocksize == fileLength){
					fileBlock = subBytes(filedata, (block_no-1)*blocksize, blocksize);
				}else{
					fileBlock = subBytes(filedata, (block_no-1)*blocksize, fileLength-(block_no-1)*blocksize);
				}
			}
		}	
		return fileBlock;
	}
	/**
	 * 截取一个byte[]数组中的一部分byte[]数组
	 * @param src
	 *            byte[]数组
	 * @param begin
	 *            从起点
	 * @param count
	 *            截取的长度
	 * @return byte[]数组
	 */
	public static byte[] subBytes(byte[] src, int begin, int count) {
		// Copies count bytes starting at begin. A range past the end of src throws
		// ArrayIndexOutOfBoundsException, and a negative count throws NegativeArraySizeException.
		byte[] bs = new byte[count];
		for (int i = begin; i < begin + count; i++) { 
			bs[i - begin] = src[i];
		}
		Log.i("upload", "获得实际上传块大小"+bs.length);
		Log.i("upload", "获得实际上传文件块下标从"+(begin)+"到"+((begin + count -1)));
		return bs;
	}
	/**
	 * FileApply的监听器
	 */
	private class ApplyUploadFileBeseListener implements Response.Listener<ApplyFileUpload>{

		private String fileUrl;
		private Context context;
 

		public ApplyUploadFileBeseListener(String fileUrl,Context context) {
			super();
			this.fileUrl = fileUrl;
			this.context = context;
		}

		@Override
		public void onResponse(ApplyFileUpload response) {
			// A null response only shows a toast, and no Message is dispatched.
			if (response == null){// 失败或服务器异常
				ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));			
			}else {
				if ( response.getOutresult().equalsIgnoreCase("SUCESS")){//成功联系服务器的重要依据
					Log.i("upload","文件上传申请返回SUCESS,与服务器连接成功");
					if (response.getOutdata()==null||(response.getOutdata().size() == 0) ){
						Log.i("upload", "文件上传申请服务器outdata为空");
					}else {
						// Only the first outdata entry is read. Its RESULT decides whether to
						// upload, report that the file exists, or fail.
						if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")){
							Log.i("upload", "文件上传申请服务器返回OK,可以开始上传文件");
							String fileBlocks = response.getOutdata().get(0).getFILE_BLOCKS();
							String fileBlocksize = response.getOutdata().get(0).getFILE_BLOCKSIZE();
							Log.i("upload", "文件上传申请获得服务器返回块列表:"+fileBlocks);
							Log.i("upload", "文件上传申请获得服务器返回块大小:"+fileBlocksize);
							Log.i("upload", "****************文件上传申请得到响应,下面开始上传文件块**************");
							//解析块列表字符串，上传每个文件块
							if (fileBlocks == null||fileBlocks.equals("")){
								Log.i("upload", "未分配文件上传申请文件块,文件上传失败");
								msg.what = -1;
								handler.dispatchMessage(msg);
							}else {
								// The block list is comma separated, for example "1,2,3", and each
								// entry is passed on as the block number string.
								String[] blocks = fileBlocks.split(",");
								for (String block : blocks) {
									// Each block is sent one after another without waiting for
									// replies. The first call that does not return 1 stops the
									// loop and reports failure.
									if (UploadingFile(context,fileUrl, new UploadFileBeseListener(fileUrl,context), block, fileBlocksize) != 1) {
										msg.what = -1;
										handler.dispatchMessage(msg);
										break;
									}
								}
							}
						}else if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("EXISTS")){
							Log.i("upload", "文件上传申请服务器返回EXISTS,文件已存在服务器,无需上传");
							// arg1 100 marks the upload as already complete on the server.
							msg.what = 1;
							msg.arg1 = 100;
							handler.dispatchMessage(msg);
						}else if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("ERROR")){
							Log.i("upload", "文件上传申请失败,请稍后再试");
							msg.what = -1;
							handler.dispatchMessage(msg);
						}
					}
					
				}else {
					//调用handler通知失败，以关闭进度条
					Log.i("upload", "文件上传申请未能获得SUCESS,失败,请稍后再试");
					msg.what = -1;
					handler.dispatchMessage(msg);
				}
			}
		}

	}
	/**
	 * 基类监听器，处理Volley返回的错误
	 */
	private class BaseErrorListener implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			// Any Volley error from the apply or block requests reports failure to the Handler
			// before the error is passed to RequestError.
			msg.what = -1;
			handler.dispatchMessage(msg);
			RequestError.Error(error);	
		}
		
	
	}
	
	/**
	 * 文件块上传结果监听器
	 */
	private class UploadFileBeseListener implements Response.Listener<FileUpload>{

		private String fileUrl;
		private Context context;

		public UploadFileBeseListener(String fileUrl,Context context) {
			super();
			this.fileUrl = fileUrl;
			this.context = context;
		}

		@Override
		public void onResponse(FileUpload response) {
			// As with the apply reply, a null response only shows a toast.
			if (response == null){// 失败或服务器异常
				ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));
			}else {
				if ( response.getOutresult().equalsIgnoreCase("SUCESS")){//成功联系服务器的重要依据
					Log.i("upload","文件上传服务器成功返回SUCESS");
					if (response.getOutdata()==null||(response.getOutdata().size() == 0) ){
						Log.i("upload", "文件上传服务器返回outdata为空");
					}else {
						if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")){
							Log.i("upload", "文件上传服务器成功返回OK");
							Log.i("upload", "****************文件块上传完成,下面开始上传其它块**************");
							// After a block is accepted, the server returns the blocks still
							// missing and the size to use for them.
							String fileBlocks = response.getOutdata().get(0).getBLOCKS();
							String fileBlocksize = response.getOutdata().get(0).getFILE_BLOCK_SIZE();
							Log.i("upload", "文件上传获得服务器返回块列表:"+fileBlocks);
							Log.i("upload", "文件上传获得服务器返回块大小:"+fileBlocksize);
							// An empty list sends a new apply request, and the reply to that
							// request decides whether the upload is finished or more blocks are
							// needed.
							if (fileBlocks == null||fileBlocks.equals("")){
								Log.i("upload", "服务器返回文件块列表为空,用文件上传申请请求判断"+fileUrl+"是否上传完毕");
								applyFileUpload(context, fileUrl);
							}else {
								String[] blocks = fileBlocks.split(",");
								// Return codes are ignored here, so a failed block does not notify
								// the Handler on this path.
								for (String block : blocks) {
									UploadingFile(context,fileUrl, new UploadFileBeseListener(fileUrl,context), block, fileBlocksize);
								}
							}
							//这里要更新进度
							disPatchPercent(response.getOutdata().get(0).getPERCENT());
						}else {
							// For any RESULT other than OK, the percent is reported first. A
							// result that is not EXISTS or ERROR ends here, with nothing else
							// sent.
							disPatchPercent(response.getOutdata().get(0).getPERCENT());
							// EXISTS is handled the same way as OK: remaining blocks are sent, or
							// the apply request is repeated.
							if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("EXISTS")){
								Log.i("upload", "文件上传服务器成功返回EXISTS");
								Log.i("upload", "****************文件块上传完成,下面开始上传其它块**************");
								String fileBlocks = response.getOutdata().get(0).getBLOCKS();
								String fileBlocksize = response.getOutdata().get(0).getFILE_BLOCK_SIZE();
								Log.i("upload", "文件上传获得服务器返回块列表:"+fileBlocks);
								Log.i("upload", "文件上传获得服务器返回块大小:"+fileBlocksize);
								if (fileBlocks == null||fileBlocks.equals("")){
									Log.i("upload", "服务器返回文件块列表为空,用文件上传申请请求判断"+fileUrl+"是否上传完毕");
									applyFileUpload(context, fileUrl);	
								}else {
									String[] blocks = fileBlocks.split(",");
									for (String block : blocks) {
										UploadingFile(context,fileUrl, new UploadFileBeseListener(fileUrl,context), block, fileBlocksize);	
									}			
								}	
							}else if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("ERROR")){
								Log.i("upload", "文件块上传申请失败,请稍后再试");
								msg.what = -1;
								handler.dispatchMessage(msg);
							}					
						}
					}
					
				}else {
					//调用handler通知失败，以关闭进度条
					Log.i("upload", "文件上传未能获得SUCESS,失败,请稍后再试");
					msg.what = -1;
					handler.dispatchMessage(msg);
				}
			}
		}
		
		/**
		 * Sets what to 0 before parsing, so a null or non-numeric percent leaves what at 0 and
		 * arg1 unchanged, and nothing is dispatched.
		 */
		private void disPatchPercent(String percentStr){
			try {
				msg.what = 0;
				// The server's percent string becomes arg1, for example "40" gives 40.
				msg.arg1 =Integer.parseInt(percentStr); //进度整数
				handler.dispatchMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
