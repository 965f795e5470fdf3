/*
 * Binds Messagebean chat records to ListView rows, picking one of twenty layouts by message kind
 * and by whether PersonalInfo.AICHAID sent it, and drives the sends and downloads behind those
 * rows. getView fills a ViewHolder and hands each row to a per-kind handle method that sets
 * content, listeners and status views. Outgoing rows go through sendMessageInBackGround,
 * SendStatusThread, RequestUtils with SendBeseListener and, outside brand chats, sendCMDMessage;
 * incoming media come from DownLoadThread. Status changes (40 sending, 20 failed, 10 sent) are
 * kept in both the Messagebean and the database, and long-press menus share dialog fields rebuilt
 * by InitChatActiondialog.
 */
package com.zalvarex.app.module.chatManager.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.BrandSearchJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.bean.SayHitoOtherJsonBean;
import com.zalvarex.app.common.bean.TramdeGetMessageJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.support.cropper.util.CheckIconImageDialog;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.common.util.helper.android.widget.ListViewHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.helper.java.file.HashUtils;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.sdk.huanxin.HuanXinIMUtil;
import com.zalvarex.app.data.utils.BitmapUtils;
import com.zalvarex.app.data.utils.FileUpLoadUtil;
import com.zalvarex.app.data.utils.SimpleDialog;
import com.zalvarex.app.data.utils.StringToMD5;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.chat.FaceTextUtils;
import com.zalvarex.app.module.chatManager.entity.Messagebean;
import com.zalvarex.app.module.chatManager.util.Const;
import com.zalvarex.app.module.chatManager.util.TimeUtil;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;
import com.zalvarex.app.module.more.NameCard;
import com.zalvarex.app.module.more.addfriends.MoreDetailSayHello;
import com.zalvarex.app.module.more.userinfo.PersonalInformationSketch;
import com.zalvarex.app.module.trademark.IntegralComplaintActivity;
import com.zalvarex.app.module.trademark.ShareToFriendActivity;
import com.zalvarex.app.module.trademark.TrademarkDetails;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * list, mInflater, mContext and ShowToast come from QuanziChatBaseListAdapter; the constructor
 * hands msgList to it, and the delete action removes rows from list directly before refreshing.
 */
public class QuanziMsgChatAdapter extends QuanziChatBaseListAdapter<Messagebean>
{
	/**
	 * Database handle obtained once in the constructor and passed to every DataBaseUtils call
	 * here: friend and group lookups, status and duration updates, and deletions.
	 */
	DabataseDB dbHelper;
	private Context context;
	private static final String TAG = "msg";
	
	public static  final String IMAGE_DIR = "zalvarex/image/";
	public static final String VIDEO_DIR = "zalvarex/video";
    public static final String VOICE_DIR = "zalvarex/audio/";
	
	/**
	 * View type ids 0 to 19 returned by getItemViewType; ListView needs each id to be below
	 * getViewTypeCount, which returns 20. Sent and received variants of a kind get different ids,
	 * so the recycler never hands a sent layout to a received row.
	 */
	private final int TYPE_RECEIVER_TXT = 0;
	private final int TYPE_SEND_TXT = 1;
	private final int TYPE_SEND_IMAGE = 2;
	private final int TYPE_RECEIVER_IMAGE = 3;
	private final int TYPE_SEND_LOCATION = 4;
	private final int TYPE_RECEIVER_LOCATION = 5;
	private final int TYPE_SEND_VOICE = 6;
	private final int TYPE_RECEIVER_VOICE = 7;
	private final int TYPE_SEND_VIDEO = 8;
	private final int TYPE_RECEIVER_VIDEO = 9;
	private final int TYPE_RECEIVER_ONE = 10;
	private final int TYPE_RECEIVER_MULTI = 11;
	private final int TYPE_RECEIVER_CARD = 12;
	private final int TYPE_SEND_CARD = 13;
	private final int TYPE_GNOTIFY = 14;
	private final int TYPE_TNOTIFY = 15;
	private final int TYPE_SEND_HTTP = 16;
	private final int TYPE_RECEIVER_HTTP = 17;
	private final int TYPE_SEND_WEB = 18;
	private final int TYPE_RECEIVER_WEB = 19;
	
	
	/**
	 * Shared RequestHandler: GlobalRequestUtil reports the greeting request from the DEL dialog
	 * back to its SayHitoOtherAction, and DownLoadThread calls its post method to hand view
	 * updates back from the download thread.
	 */
	private RequestHandler requesHandler;
	/**
	 * Chat kind given by the caller; "brand" selects the RequestUtils overload without a chat type
	 * and finishes the send locally, while any other value is sent along and later decides group
	 * or direct delivery in sendCMDMessage.
	 */
	String chatType;
	DisplayImageOptions options;
	/**
	 * Group alias switch; "ON" in any letter case shows each received sender's group nickname in
	 * group chats. Changed through setNikeShow.
	 */
	private String showNickname;
	/**
	 * Same object as context, cast in the constructor, so the adapter only works inside an
	 * AbsBaseActivity; its showToast, showProgressDialog and runOnUiThread are used from listeners
	 * and callbacks.
	 */
	private AbsBaseActivity activity;

	/**
	 * Reused by every forward action in the long-press dialog; each use replaces it before
	 * starting the activity.
	 */
	private Intent intent;
	
	/**
	 * The five rows of the most recent long-press dialog; InitChatActiondialog reassigns all of
	 * them, so callers set their visibility only after it returns.
	 */
	private LinearLayout dialogCopyLayout;
	private LinearLayout dialogForwardLayout;
	private LinearLayout dialogSaveLayout;
	private LinearLayout dialogDeleteLayout;
	private LinearLayout dialogCancelLayout;
	private Dialog creatActionDialog;
	/**
	 * Fallback avatar URL for received messages whose sender is not found in the friend table.
	 */
	private String avatar = "";
	/**
	 * Screen the adapter serves; only "chat" in any letter case makes avatars clickable. getView
	 * calls equalsIgnoreCase on it, so it must not be null.
	 */
	private String from;
	/**
	 * Absolute paths of temporary files with a download in progress; added by the caller of
	 * downLoadinBackGround and removed by DownLoadThread, hence the synchronized wrapper.
	 * Rebinding a row while its file is still downloading therefore does not start a second
	 * download.
	 */
	private final Set<String> downloadingFiles = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * The context must be an AbsBaseActivity or the cast below throws ClassCastException. avatar,
	 * from, showNickname and chatType are kept for row binding; the database handle, display
	 * options and request handler are built once here.
	 */
	public QuanziMsgChatAdapter(Context context, List<Messagebean> msgList, String target, String avatar, String from, String showNickname , String chatType)
	{
		super(context, msgList);
		this.context = context;
		this.avatar = avatar;
		this.from = from;
		this.showNickname = showNickname;
		
		dbHelper = DabataseDB.initDabataseDB(context);
		activity=(AbsBaseActivity) context;
		this.chatType = chatType;
		
		// Universal Image Loader options: loading and error placeholders, a 1000 ms delay before
		// loading, memory and disk caching, power-of-two subsampling and ARGB_8888 bitmaps,
		// delivered through a Handler created on the constructing thread.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading_white)
				.showImageForEmptyUri(R.drawable.image_error)
				.showImageOnFail(R.drawable.image_error).resetViewBeforeLoading(false).delayBeforeLoading(1000)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();

		
		// Handles the answer to the greeting sent from the DEL dialog in SendBeseListener. Success
		// with a first inserted row of RESULT "ok" toasts, sends a get-message CMD to the other
		// user's HX username and to the current user, and sets
		// ConstantValue.Request_PhoneContacts; success with no inserted rows toasts a data error;
		// any other RESULT toasts RESULTDESC; a non-success outresult toasts and defers to the
		// base handler.
		requesHandler = new RequestHandler(context) {
			
			@Override
			protected void SayHitoOtherAction(BaseResponseBean baseBean) {
				
				// getOutresult must not be null here, since equalsIgnoreCase is called on it.
				if (baseBean.getOutresult().equalsIgnoreCase("success")) {
					SayHitoOtherJsonBean response=(SayHitoOtherJsonBean) baseBean;
					if (response.getOutdata() == null || response.getOutdata().getInserted() == null || response.getOutdata().getInserted().size() == 0) {
						activity.showToast(activity.getString(R.string.data_error));
					} else {
						if (response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("ok")) {
							activity.showToast(activity.getResources().getString(R.string.haveBeenSend));
							/** 发送透传消息 **/
						HuanXinIMUtil imUtil = new HuanXinIMUtil();
						imUtil.sendCMDGetMsg(response.getOutdata().getInserted().get(0).getHX_USERNAME(), false);
						imUtil.sendCMDGetMsg(PersonalInfo.HX_USERNAME, false);
						ConstantValue.Request_PhoneContacts=true;
						} else {
							activity.showToast(response.getOutdata().getInserted().get(0).getRESULTDESC());
						}
					}
				} else {
					activity.showToast(activity.getResources().getString(R.string.request_send_error));
					super.SayHitoOtherAction(baseBean);
				}

			}
		};
	}
	
	/**
	 * Stores the alias switch and redraws every visible row so group names appear or disappear at
	 * once.
	 */
	public void setNikeShow(String showNickname) {
		this.showNickname = showNickname;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	public void refresh()
	{
		notifyDataSetChanged();
	}

	@Override
	public Messagebean getItem(int position)
	{
		return list.get(position);
	}

	/**
	 * Position doubles as id, so ids shift when a row is deleted and are not stable across
	 * changes.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Maps a message to its layout id by msgType and direction; belongId equal to
	 * PersonalInfo.AICHAID means the current user sent it. Example: msgType 4 from AICHAID gives
	 * TYPE_SEND_VOICE (6), from anyone else TYPE_RECEIVER_VOICE (7). Types 6, 7, 11 and 12 always
	 * get received ids; types 1 and 10 share the text ids; 8 and any unlisted type return -1, the
	 * value AdapterView treats as ITEM_VIEW_TYPE_IGNORE, so such rows are not recycled.
	 */
	@Override
	public int getItemViewType(int position)
	{
		Messagebean msg = list.get(position);
		return msg.getMsgType()==2?(msg.getBelongId().equals(PersonalInfo.AICHAID))?TYPE_SEND_IMAGE:TYPE_RECEIVER_IMAGE:
				msg.getMsgType()==3?(msg.getBelongId().equals(PersonalInfo.AICHAID))?TYPE_SEND_LOCATION:TYPE_RECEIVER_LOCATION:
					msg.getMsgType()==4?(msg.getBelongId().equals(PersonalInfo.AICHAID))?TYPE_SEND_VOICE:TYPE_RECEIVER_VOICE:
						msg.getMsgType()==5?(msg.getBelongId().equals(PersonalInfo.AICHAID))?TYPE_SEND_VIDEO:TYPE_RECEIVER_VIDEO:
							msg.getMsgType()==7?TYPE_RECEIVER_ONE:
								msg.getMsgType()==6?TYPE_RECEIVER_MULTI:
									msg.getMsgType()==1||msg.getMsgType()==10?(msg.getBelongId().equals(PersonalInfo.AICHAID))?TYPE_SEND_TXT:TYPE_RECEIVER_TXT:
										msg.getMsgType()==11?TYPE_GNOTIFY:
											msg.getMsgType()==12?TYPE_TNOTIFY:
												msg.getMsgType()==13?(msg.getBelongId().equals(PersonalInfo.AICHAID))?TYPE_SEND_WEB:TYPE_RECEIVER_WEB:
													msg.getMsgType()==9?(msg.getBelongId().equals(PersonalInfo.AICHAID))?TYPE_SEND_CARD:TYPE_RECEIVER_CARD:
							msg.getMsgType()==7?TYPE_RECEIVER_ONE: 
								msg.getMsgType()==6?TYPE_RECEIVER_MULTI: 
									msg.getMsgType()==11?TYPE_GNOTIFY:
										msg.getMsgType()==12?TYPE_TNOTIFY:
													-1;
	}

	/**
	 * Must stay above the largest id, 19, or ListView's recycler cannot hold that type.
	 */
	@Override
	public int getViewTypeCount()
	{
		return 20;
	}

	/*
	 * 创建item对应的view
	 * */
	private View createViewByType(Messagebean message, int position)
	{
		// Inflates the layout for a row by msgType, using getItemViewType only to pick sent or
		// received. Types 7 and 12 share the article layout, which handlerTnotify relies on for
		// its CIRA views; type 6 gets the menu layout; types 1, 10 and any other fall to the final
		// branch, the sent message layout for TYPE_SEND_TXT and the received one otherwise.
		// Inflating with a null parent drops the root's layout params.
		int type = message.getMsgType();
		return type == 2?(getItemViewType(position) == TYPE_RECEIVER_IMAGE)?mInflater.inflate(R.layout.chat_item_received_image, null):
			mInflater.inflate(R.layout.chat_item_sent_image, null):
		type == 5?(getItemViewType(position) == TYPE_RECEIVER_VIDEO)?mInflater.inflate(R.layout.chat_item_received_vedio, null):
			mInflater.inflate(R.layout.chat_item_sent_vedio, null):
		type == 3?(getItemViewType(position) == TYPE_RECEIVER_LOCATION)?mInflater.inflate(R.layout.chat_item_received_location, null):
			mInflater.inflate(R.layout.chat_item_sent_location, null):
		type == 4?(getItemViewType(position) == TYPE_RECEIVER_VOICE)?mInflater.inflate(R.layout.chat_item_received_voice, null):
			mInflater.inflate(R.layout.chat_item_sent_voice, null):
		type == 7?mInflater.inflate(R.layout.chat_item_received_article, null):
		type == 6?mInflater.inflate(R.layout.chat_item_received_menu, null):
		type == 9?(getItemViewType(position) == TYPE_RECEIVER_CARD)?mInflater.inflate(R.layout.chat_item_received_card, null):
			mInflater.inflate(R.layout.chat_item_sent_card, null):
		type == 11?mInflater.inflate(R.layout.chat_item_received_notify, null):
		type == 12?mInflater.inflate(R.layout.chat_item_received_article, null):
		type == 8?(getItemViewType(position) == TYPE_RECEIVER_HTTP)?mInflater.inflate(R.layout.chat_item_received_message, null):
			mInflater.inflate(R.layout.chat_item_sent_message, null):
		type == 13?(getItemViewType(position) == TYPE_RECEIVER_WEB)?mInflater.inflate(R.layout.chat_item_received_web, null):
			mInflater.inflate(R.layout.chat_item_sent_web, null):
			(getItemViewType(position) == TYPE_SEND_TXT)?mInflater.inflate(R.layout.chat_item_sent_message, null):mInflater.inflate(R.layout.chat_item_received_message, null);

		
	}
	
	/**
	 * Binds one row. A new view is inflated and its ViewHolder filled only when convertView is
	 * null; a recycled view carries the same type id and so the same holder fields. After the
	 * avatar and time header, the switch on msgType hands the row to its handle method, which also
	 * starts a send for outgoing rows whose status is not 10, 20 or 40.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final Messagebean message = getItem(position);
		final ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = createViewByType(message, position);
			
			// Shared views; findViewById returns null where a layout lacks one, and later steps
			// check iv_avatar and tv_time for null before use. The catch absorbs errors such as a
			// cast to the wrong widget class.
			try         //公用
			{
				
				holder.progress_load = (ProgressBar) convertView.findViewById(R.id.load_progress);
				
				holder.iv_fail_resend = (ImageView) convertView.findViewById(R.id.fail_resend_imgv);
				holder.tv_send_status = (TextView) convertView.findViewById(R.id.send_status_tv);
				holder.tv_time = (TextView) convertView.findViewById(R.id.time_tv);
				
				holder.iv_avatar = (ImageView) convertView.findViewById(R.id.head_RCimgv);
				holder.tv_name = (TextView) convertView.findViewById(R.id.name_tv);
			}
			catch (Exception e){}
			
			
			// Kind-specific views are looked up by msgType; the last branch covers 6, 7, 12 and
			// every unlisted type, looking up both single and multi article views so whichever the
			// inflated layout holds is found.
			if(message.getMsgType()==2){
				try         //图片
				{
					holder.iv_picture = (ImageView) convertView.findViewById(R.id.picture_imgv);
				}
				catch (Exception e){}
				
			}else if(message.getMsgType()==1||message.getMsgType()==10){
				try //文字
				{
					holder.tv_name = (TextView) convertView.findViewById(R.id.name_tv);
					holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
				}
				catch (Exception e){}
			}else if(message.getMsgType()==4){
				try         //语音
				{
					holder.iv_voice = (ImageView) convertView.findViewById(R.id.voice_imgv);
					holder.tv_voice_length = (TextView) convertView.findViewById(R.id.voice_length_tv);
					holder.iv_voice_noread = (ImageView) convertView.findViewById(R.id.voice_noread_imgv);
				}
				catch (Exception e){}
				
			}else if(message.getMsgType()==3){
				try    //位置
				{
					holder.ll_location = (LinearLayout) convertView.findViewById(R.id.CIL_location_linelayout);
					holder.tv_location = (TextView) convertView.findViewById(R.id.location_tv);
				}
				catch (Exception e){}
			}else if(message.getMsgType()==5){
				try   //视频
				{
					holder.playVedio = (ImageView) convertView.findViewById(R.id.play_imgv);
					holder.iv_picture = (ImageView) convertView.findViewById(R.id.picture_imgv);
				}
				catch (Exception e){}
				
			}else if(message.getMsgType()==9){
				try  //名片
				{
					holder.card = (LinearLayout) convertView.findViewById(R.id.card_picture_linearLayout);
					holder.card_title = (TextView) convertView.findViewById(R.id.card_title_tv);
					holder.card_name = (TextView) convertView.findViewById(R.id.card_name_tv);
					holder.card_image = (ImageView) convertView.findViewById(R.id.card_head_imgv);
					holder.card_introd = (TextView) convertView.findViewById(R.id.card_content_tv);
				}
				catch (Exception e){}
			}else if(message.getMsgType()==13){
				try {
					holder.web_layout = (LinearLayout) convertView.findViewById(R.id.web_picture_linearLayout);
					holder.web_title = (TextView) convertView.findViewById(R.id.web_title_tv);
					holder.web_image = (ImageView) convertView.findViewById(R.id.web_imgv);
					holder.web_introd = (TextView) convertView.findViewById(R.id.web_content_tv);
					holder.web_tag = (TextView) convertView.findViewById(R.id.web_tag_tv);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}else if(message.getMsgType()==11){
				try{
				holder.tv_notify = (TextView) convertView.findViewById(R.id.notify_tv);
				}catch(Exception e){
					
				}
			} else{
				try       //文章
				{
					
					holder.tv_title_one = (TextView) convertView.findViewById(R.id.CIRA_title_tv);
					holder.tv_date_one = (TextView) convertView.findViewById(R.id.CIRA_date_tv);
					holder.iv_one = (ImageView) convertView.findViewById(R.id.CIRA_imageView);
					holder.tv_secondtitle_one = (TextView) convertView.findViewById(R.id.CIRA_half_title_tv);
					holder.tv_summary_one = (TextView) convertView.findViewById(R.id.CIRA_context_tv);
					holder.ll_article_open = (LinearLayout) convertView.findViewById(R.id.CIRA_content_linearlayout);
					holder.tv_see_all_one = (TextView) convertView.findViewById(R.id.CIRA_see_all_tv);
					
					holder.rl_IMG_one = (RelativeLayout) convertView.findViewById(R.id.CIRA_picture_relativelayout);
					
					holder.tv_title_multi = (TextView) convertView.findViewById(R.id.CIRM_title_tv);
					holder.iv_multi = (ImageView) convertView.findViewById(R.id.CIRM_imageView);
					holder.btn_article_multi = (Button) convertView.findViewById(R.id.CIRM_image_btn);
					holder.list_multi = (ListView) convertView.findViewById(R.id.CIRM_Menu_listview);
				}
				catch (Exception e){}
				 
			}
			
			convertView.setTag(holder);
		}
		else
		{
			 holder = (ViewHolder) convertView.getTag();		
		}
		
		if (holder.iv_avatar != null)  //头像载入
		{
			if(!message.getBelongId().equals(PersonalInfo.AICHAID)){
				// The URL found here applies to this row only. A sender missing from the friend
				// table shows the avatar given to the adapter.
				String senderAvatar = avatar;
				if (DataBaseUtils.getDBUtils().searchFriendByUserId(dbHelper,list.get(position).getBelongId())!=null) {
					senderAvatar=DataBaseUtils.getDBUtils().searchFriendByUserId(dbHelper,list.get(position).getBelongId()).getUSER_URL();
					
					// A group name shows only when the sender is in the friend table, the global
					// ICheckApplication.currentChatType is "group" and the alias switch is on; a
					// blank nickname from getGroupNickName falls back to the friend's NICKNAME.
					if (ICheckApplication.currentChatType.equalsIgnoreCase("group")) { //如果是群聊天，显示群别名
						if (showNickname!=null&&!showNickname.equals("")&&showNickname.equalsIgnoreCase("ON")) {
							String name=DataBaseUtils.getDBUtils().getGroupNickName(dbHelper,list.get(position).getBelongGroupId(), list.get(position).getBelongId());
							if (name==null||name.trim().equals("")) {
								name=DataBaseUtils.getDBUtils().searchFriendByUserId(dbHelper,list.get(position).getBelongId()).getNICKNAME();
								holder.tv_name.setVisibility(View.VISIBLE);
								holder.tv_name.setText(name);
							}else{
								holder.tv_name.setVisibility(View.VISIBLE);
								holder.tv_name.setText(name);
							}
						}
					}
				}
				
				FileSystemManager.getInstance().zalvarexImageLoader(senderAvatar, holder.iv_avatar,
						R.drawable.avatar);
			}else{
				// Own messages load PersonalInfo.HEAD_URL, or a fixed text when it is null, with
				// R.drawable.avatar as the default image, and hide the name.
				String s=PersonalInfo.HEAD_URL!=null?PersonalInfo.HEAD_URL:"未获取";
                FileSystemManager.getInstance().zalvarexImageLoader(s, holder.iv_avatar,
                        R.drawable.avatar);
                holder.tv_name.setVisibility(View.GONE);
				holder.tv_name.setText(PersonalInfo.NICKNAME);
			}
	       			
            // Avatar taps navigate only on chat screens: another user's avatar opens
            // MoreDetailSayHello with that user's id, the current user's opens
            // PersonalInformationSketch. For "brand" no listener is set.
            if(from.equalsIgnoreCase("chat")){  //如果是聊天消息
    			holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
    				Intent intent;
    				
    				@Override
    				public void onClick(View v) {
    					
    					 if(!message.getBelongId().equals(PersonalInfo.AICHAID)){
    					intent=new Intent(context, MoreDetailSayHello.class);
    					intent.putExtra("From", "ContactsActivity");
    					intent.putExtra("action", "Chat");
    					intent.putExtra("friendsID", message.getBelongId());
    					context.startActivity(intent);
    				}else{
    					intent=new Intent(context, PersonalInformationSketch.class);
    					context.startActivity(intent);
    				}
    		}
    	});
            }else if(from.equalsIgnoreCase("brand")){  //品牌信息消息
            }
		}
	

		/*******************************载入时间********************************************************/
		
		if(holder.tv_time!=null)
		{
			// A time header shows on the first row and whenever TimeUtil.isCloseEnough says this
			// message is not close to the previous one; msgTime must parse as a long, and a parse
			// failure is caught and leaves the header as it was last bound.
			try
			{
				if(position != 0 && TimeUtil.isCloseEnough(Long.parseLong(message.getMsgTime()), Long.parseLong( 
						getItem(position - 1).getMsgTime())))
				{
					holder.tv_time.setVisibility(View.GONE);
				}
				else
				{
					holder.tv_time.setVisibility(View.VISIBLE);
					holder.tv_time.setText(TimeUtil.getChatTime(Long.parseLong(message.getMsgTime())));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Types 1 and 10 share text handling; type 11 only sets the notify text; type 8 and
		// unlisted types get no further binding.
		switch (message.getMsgType())
		{
			case 7:                                 //单篇文章
				handleArticleOne(message, holder, position, convertView);
				break;
			case 4:               //语音载入
				handleVoiceMessage(message, holder, position, convertView);
				break;
			case 1:		     	//文字
				handleTextMessage(message, holder, position);
				break;
			case 5:               //视频载入
				handleVideoMessage(message, holder, position, convertView);
				break;
			case 2:                //图片载入
				handleImageMessage(message, holder, position, convertView);
				break;
			case 3:            //位置信息载入
				handleLocationMessage(message, holder, position, convertView);
				break;
			case 6:               //文章多条
				handleArticleMuti(message, holder, position, convertView);
				break;
			case 9:  			    //名片
				handleCard(message, holder, position, convertView);
				
				break;
			case 10:				//购物车
			    handleTextMessage(message, holder, position);  // 购物车处理方式等同于text
				break;
			case 11:				//通知
				holder.tv_notify.setText(message.getContent());
				break;
			case 12:				//通知
			    handlerTnotify(message, holder, position, convertView);  
				break;
			case 13:             //分享
				handleHttp(message, holder, position, convertView);
				break;
			default:
				break;
		}

		return convertView;
	}

	private void handleHttp(final Messagebean message, final ViewHolder holder, final int position, View convertView) {
          
		  String spText=message.getContent();
		  String[] spStrONE=spText.split("\\|\\|\\|");
		  final int size=spStrONE.length;
		  
		  if (size > 0) {
              if (spStrONE[0] != null && !spStrONE[0].equals("null") && !spStrONE[0].equals("")) {
            	  holder.web_title.setText(spStrONE[0]);
		      }
		  }
		  
		  if (size > 1) {
	          if (spStrONE[1] != null && !spStrONE[1].equals("null") && !spStrONE[1].equals("")) {
	        	  holder.web_introd.setText(spStrONE[1]);
		      } else if (size > 2) {
		    	  if (spStrONE[2] != null && !spStrONE[2].equals("null") && !spStrONE[2].equals("")) {
		    		  holder.web_introd.setText(spStrONE[2]);
				  }
			  }
		  }else{
			  if (size > 2) {
	    	      if (spStrONE[2] != null && !spStrONE[2].equals("null") && !spStrONE[2].equals("")) {
	    		      holder.web_introd.setText(spStrONE[2]);
			      }
			  }
		  }
          
		  String weburl = null; 
          if (size > 2) {
        	  if (spStrONE[2] != null && !spStrONE[2].equals("null") && !spStrONE[2].equals("")) {
		    	  weburl = spStrONE[2];
		      }
		  } 
          
          if (size > 3) {
        	  if (spStrONE[3] != null && !spStrONE[3].equals("null") && !spStrONE[3].equals("")) {
		        FileSystemManager.getInstance().zalvarexImageLoader(spStrONE[3], holder.web_image);
		      }
		  } 
          if (size > 4) {
        	  if (spStrONE[4] != null && !spStrONE[4].equals("null") && !spStrONE[4].equals("")) {
		        holder.web_tag.setText(spStrONE[4]);;
		        holder.web_tag.setVisibility(View.VISIBLE);
		      }else{
		    	 holder.web_tag.setVisibility(View.GONE);
		      }
		  } else{
			 holder.web_tag.setVisibility(View.GONE);
		  }
          // Effectively final copy of the link for the click listener; a null link gives a toast
          // instead of opening GoodsDetailActivity.
          final String s = weburl;
          
          holder.web_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (s != null) {
					Intent intent = new Intent(context, GoodsDetailActivity.class);
					intent.putExtra("URL", s);
					context.startActivity(intent);
				}else{
					ShowToast("链接失效");
				}
				
			}
		});
          
          // Long-press offers forward and delete; forwarding type 13 passes the raw "|||" content
          // on unchanged.
          holder.web_layout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				InitChatActiondialog(message,position);
				dialogCopyLayout.setVisibility(View.GONE);
				dialogForwardLayout.setVisibility(View.VISIBLE);
				dialogSaveLayout.setVisibility(View.GONE);
				dialogDeleteLayout.setVisibility(View.VISIBLE);
				dialogCancelLayout.setVisibility(View.VISIBLE);
				return true;
			}
          });
            
          // Only rows sent by the current user track delivery. Status 10 hides progress and
          // resend, 20 shows a resend button that retries through sendMessageInBackGround, 40
          // shows progress, and any other value starts the send right here during binding;
          // sendMessageInBackGround sets 40 first, so the next bind does not send again.
          if(getItemViewType(position) == TYPE_SEND_WEB) {
		    	switch (message.getStatus()) {
		    	case 10:
		    		holder.progress_load.setVisibility(View.INVISIBLE);
		    		holder.iv_fail_resend.setVisibility(View.INVISIBLE);
		    		holder.tv_send_status.setVisibility(View.GONE);
		    		break;
		    		
		    	case 20:
		    		holder.progress_load.setVisibility(View.INVISIBLE);
		    		holder.iv_fail_resend.setVisibility(View.VISIBLE);
		    		holder.tv_send_status.setVisibility(View.INVISIBLE);
		    		
		    		holder.iv_fail_resend.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {

							sendMessageInBackGround(message, chatType, holder);
						}
					});
		    		
		    		break;

		    	case 40:
		    		holder.progress_load.setVisibility(View.VISIBLE);
		    		holder.iv_fail_resend.setVisibility(View.INVISIBLE);
		    		holder.tv_send_status.setVisibility(View.INVISIBLE);
		    		break;
		    	default:
		    		sendMessageInBackGround(message, chatType, holder);
		    		break;
		    	}
		     }
	
	}

	/**
	 * Binds type 12 into the article layout: content split on "#" gives the title at index 1 and a
	 * product id at index 2. Example: "n#Title#P7" shows Title, and a tap opens
	 * IntegralComplaintActivity with productId P7; with fewer than three parts the tap does
	 * nothing.
	 */
	private void handlerTnotify(Messagebean message, final ViewHolder holder, final int position, View convertView) {
          String spText=message.getContent();
          final String[] ntStr=spText.split("#");
          final int ntLen=ntStr.length;
          if(ntLen>1){
          holder.tv_title_one.setText(ntStr[1]);
          }
          if(ntLen>2){
          holder.tv_date_one.setText(ntStr[2]);
          }
		  
		  // The date is filled in above but hidden here, along with the image and
		  // the summary.
		  holder.tv_date_one.setVisibility(View.GONE);
          holder.rl_IMG_one.setVisibility(View.GONE); 
          holder.tv_summary_one.setVisibility(View.GONE);
          // The see-all text is replaced with a fixed label for this kind.
          holder.tv_see_all_one.setText("详情");
          holder.ll_article_open.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View arg0) {
  				
  				if (ntLen > 2) {
  					String productId = ntStr[2];
  					Intent intent = new Intent(context, IntegralComplaintActivity.class);
  					intent.putExtra("productId", productId);
  					context.startActivity(intent);
				}
  			
  			}
  		});


	}
	
	/**
	 * Binds a multi-article message: content is split on "*" into articles and each on "#" into up
	 * to three fields, title, image URL and link. Example: "A#a.png#u1*B#b.png#u2" gives header A
	 * with image a.png opening u1, and the nested list gets the whole array. Each inner array has
	 * length 3, so fields absent from the source stay null. Any exception is printed and leaves
	 * the row as bound so far.
	 */
	private void handleArticleMuti(final Messagebean message, final ViewHolder holder, final int position, View convertView) {
		holder.iv_multi.setImageResource(R.drawable.ccc);           
          try {
                String spText=message.getContent();
              
         final  String[] spStrONE=spText.split("\\*");
          final String[][] strContent=new String[spStrONE.length][3];
          for(int i=0;i<spStrONE.length;i++){
        	  String[] temp=spStrONE[i].split("#");
        	  for(int j=0;j<3&&j<temp.length;j++){
        		  strContent[i][j]=temp[j];
        	  }
          }
          holder.tv_title_multi.setText(strContent[0][0]);
          if (strContent[0].length>1) {
        	  Log.i("image", "imageload加载图片"+strContent[0][1]);
        	  FileSystemManager.getInstance().zalvarexImageLoader(strContent[0][1], holder.iv_multi);
		  }
          
          holder.btn_article_multi.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View arg0) {
                if (strContent[0].length > 2) {
					String url = strContent[0][2];
					Intent intent = new Intent(context, GoodsDetailActivity.class);
					intent.putExtra("URL", url);
					context.startActivity(intent);
				}		
  			}
  		});
          
          holder.btn_article_multi.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {

				InitChatActiondialog(message,position);
				dialogCopyLayout.setVisibility(View.GONE);
				dialogForwardLayout.setVisibility(View.VISIBLE);
				dialogSaveLayout.setVisibility(View.GONE);
				dialogDeleteLayout.setVisibility(View.VISIBLE);
				dialogCancelLayout.setVisibility(View.VISIBLE);
				return true;
			}
          });
          
          MultiListBaseAdapter adapter = new MultiListBaseAdapter(context, strContent);
          holder.list_multi.setAdapter(adapter);
          ListViewHelper.setListViewHeightBasedOnChildren(holder.list_multi);
		 
          // A tap at list position p opens the link of strContent[p + 1], one past the header
          // article, when that field is set.
          holder.list_multi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (strContent[position+1].length>2) {
	                 String url=strContent[position+1][2];
		             Intent intent = new Intent(context, GoodsDetailActivity.class);
                     intent.putExtra("URL", url);
                     context.startActivity(intent);
				}
			}
		});
      } catch (Exception e) {
    	  e.printStackTrace();
      }
	}

	/**
	 * Binds a single-article message: content split on "#" holds, from index 1, title, date, image
	 * URL, second title, summary and link; index 0 is not shown. Each text view is hidden when its
	 * field is missing or empty. Example: "x#T#D#I#S#M#L" has 7 parts, so all views show and a tap
	 * opens L in GoodsDetailActivity; with 6 parts the tap does nothing.
	 */
	private void handleArticleOne(final Messagebean message, final ViewHolder holder, final int position, View convertView) {
		 // Resets the picture first so a recycled row does not keep the previous article's image
		 // when this one has none or is still loading.
		 holder.iv_one.setImageResource(R.drawable.ccc);
         String spText=message.getContent();                  
         final String[] spStrONE=spText.split("#");
         final int size=spStrONE.length;
        
         if (1 < size && spStrONE[1] != null && !spStrONE[1].equals("")) {
			holder.tv_title_one.setText(spStrONE[1]);
			holder.tv_title_one.setVisibility(View.VISIBLE);
		 }else{
			holder.tv_title_one.setVisibility(View.GONE);
		 }
         if (2 < size && spStrONE[2] != null && !spStrONE[2].equals("")) {
 			holder.tv_date_one.setText(spStrONE[2]);
 			holder.tv_date_one.setVisibility(View.VISIBLE);
 		 }else{
 			holder.tv_date_one.setVisibility(View.GONE);
 		 }
         if (3 < size) {
 			if (spStrONE[3] != null) {
 				FileSystemManager.getInstance().zalvarexImageLoader(spStrONE[3], holder.iv_one);
 			}
 		 }
         if (4 < size && spStrONE[4] != null && !spStrONE[4].equals("")) {
  			holder.tv_secondtitle_one.setText(spStrONE[4]);
  			holder.tv_secondtitle_one.setVisibility(View.VISIBLE);
  		 }else{
  			holder.tv_secondtitle_one.setVisibility(View.GONE);
  		 }
         if (5 < size && spStrONE[5] != null && !spStrONE[5].equals("")) {
   			holder.tv_summary_one.setText(spStrONE[5]);
   			holder.tv_summary_one.setVisibility(View.VISIBLE);
   		 }else{
   			holder.tv_summary_one.setVisibility(View.GONE);
   		 }
         holder.ll_article_open.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View arg0) {
  				
  				if (6 < size) {
  					String url = spStrONE[6];
  					if (url != null) {
  						Intent intent = new Intent(context, GoodsDetailActivity.class);
  					    intent.putExtra("URL", url);
  					    context.startActivity(intent);
					}
  				}
  			
  			}
  		});
         
         holder.ll_article_open.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				InitChatActiondialog(message,position);
				dialogCopyLayout.setVisibility(View.GONE);
				dialogForwardLayout.setVisibility(View.VISIBLE);
				dialogSaveLayout.setVisibility(View.GONE);
				dialogDeleteLayout.setVisibility(View.VISIBLE);
				dialogCancelLayout.setVisibility(View.VISIBLE);
				return true;
			}
         });
	}

	/**
	 * Binds a business card: content split on "#" holds the kind at index 1 ("brand", "private" or
	 * "group"), an id at 2, a name at 3, an image URL at 4 and an intro at 5. Example:
	 * "c#brand#B1#N#I#Info" has 6 parts, so a tap builds a BrandInfo from indexes 2 to 5 and opens
	 * TrademarkDetails; "private" opens NameCard with the id; "group" does nothing.
	 */
	private void handleCard(final Messagebean message, final ViewHolder holder, final int position, View convertView) {
		 String spText=message.getContent();  
         final String[] spStrCARD=spText.split("#");
         final int cardLen=spStrCARD.length;
         
         holder.progress_load.setVisibility(View.INVISIBLE);
		 holder.card_title.setText(ICheckApplication.getContext().getResources().getString(R.string.text236));
		 if (cardLen > 3) {
			holder.card_name.setText(spStrCARD[3]);   //品牌名称
		 } else {
			holder.card_name.setText(""); 
		 }
		 if (cardLen > 5) {
			holder.card_introd.setText(spStrCARD[5]);  //品牌介绍
		 }else {
			holder.card_introd.setText("");
		 }

		 if (cardLen > 4) {
			FileSystemManager.getInstance().zalvarexImageLoader(spStrCARD[4],holder.card_image); //名片头像
			System.out.println("头像url"+spStrCARD[4]);
		} 


		 holder.card.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (cardLen > 5 && spStrCARD[1].equalsIgnoreCase("brand")) {  //品牌
						BrandSearchJsonBean.BrandInfo outdata = new BrandSearchJsonBean.BrandInfo();
						outdata.setBRANDID(spStrCARD[2]);
						outdata.setBRAND_NAME(spStrCARD[3]);
						outdata.setPHOTOURL(spStrCARD[4]);
						outdata.setBRAND_INFO(spStrCARD[5]);
						Intent intent = new Intent(context,
								TrademarkDetails.class);
						intent.putExtra("FROM", "MsgChatAdapter");
						intent.putExtra("outdata", outdata);
						context.startActivity(intent);
					}else if(cardLen > 1 && spStrCARD[1].equalsIgnoreCase("private")){
						Intent intent = new Intent(context, NameCard.class);     //个人
						intent.putExtra("From", "MsgChatAdapter");
						intent.putExtra("friendsID", spStrCARD[2]);
						context.startActivity(intent);
						
					}else if (cardLen > 1 && spStrCARD[1].equalsIgnoreCase("group")) {  //去群 暂时不做
						
					}
				}
			});

			holder.card.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					InitChatActiondialog(message,position);
					dialogCopyLayout.setVisibility(View.GONE);
					dialogForwardLayout.setVisibility(View.VISIBLE);
					dialogSaveLayout.setVisibility(View.GONE);
					dialogDeleteLayout.setVisibility(View.VISIBLE);
					dialogCancelLayout.setVisibility(View.VISIBLE);
					// Returning true consumes the long press, so the click listener does not run
					// when the finger lifts.
					return true;
				}
			});
			
			// Cards from the current user follow the same status rules as web rows: 10 sent, 20
			// resend button, 40 progress, anything else starts the send.
			if(getItemViewType(position) != TYPE_RECEIVER_CARD) {
				
		    	switch (message.getStatus()) {
		    	case 10:
		    		holder.progress_load.setVisibility(View.INVISIBLE);
		    		holder.iv_fail_resend.setVisibility(View.INVISIBLE);
		    		holder.tv_send_status.setVisibility(View.GONE);
		    		break;
		    		
		    	case 20:
		    		holder.progress_load.setVisibility(View.INVISIBLE);
		    		holder.iv_fail_resend.setVisibility(View.VISIBLE);
		    		holder.tv_send_status.setVisibility(View.INVISIBLE);
		    		
		    		holder.iv_fail_resend.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {

							sendMessageInBackGround(message, chatType, holder);
						}
					});
		    		
		    		break;

		    	case 40:
		    		holder.progress_load.setVisibility(View.VISIBLE);
		    		holder.iv_fail_resend.setVisibility(View.INVISIBLE);
		    		holder.tv_send_status.setVisibility(View.INVISIBLE);
		    		break;
		    	default:
		    		sendMessageInBackGround(message, chatType, holder);
		    		break;

		    	}
		     }
	}

	/**
	 * Received video is stored as the MD5 of its URL plus ".mp4" under Const.VIDEO_PATH. If it
	 * exists the thumbnail is shown through showImageInAdapter; otherwise a gray placeholder shows
	 * and the play button downloads it first, a tap after the download playing it with
	 * ACTION_VIEW. Sent video uses content as the local path, and its 200 by 200 thumbnail is
	 * cached once as the MD5 of that path plus ".png" under Const.PICTURE_PATH.
	 */
	private void handleVideoMessage(final Messagebean message, final ViewHolder holder,
			final int position, View convertView) {
		 if(getItemViewType(position) == TYPE_RECEIVER_VIDEO) {
			  String reUrl=message.getContent();
			  String fileName = getSaveName(reUrl, 5);
		      final File file = new File(Const.VIDEO_PATH, fileName);
		      if (file.exists() ) {  //本地存在，显示
		    	  Log.i("zalvarexImageLoader", "已下载视频");
		    	   showImageInAdapter(message, holder, false, true);
		      } else {
		    	  Log.i("debug", "未下载视频");
		    	  FileSystemManager.getInstance().zalvarexImageLoader("", holder.iv_picture, R.color.gray_b1);  
			  }
		      holder.progress_load.setVisibility(View.GONE);
		      
		      holder.playVedio.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (!file.exists()) {
							// DownLoadThread disables this button while the download runs and
							// re-enables it when done, success or not.
							downLoadinBackGround(message, message.getContent(), Const.VIDEO_PATH, holder, 5);  //后台下载
						    holder.progress_load.setVisibility(View.VISIBLE);
						} else {
							Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
							 Intent intent=new Intent(Intent.ACTION_VIEW);  
							 intent.setDataAndType(uri, "video/*");  
							 context.startActivity(intent); 
						}
					}
		      });
		      // Save and forward are offered only once the local video exists; for received rows
		      // the path checked is the cached file, not content.
		      holder.playVedio.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						   String localPath = message.getContent();
						   if (getItemViewType(position) == TYPE_RECEIVER_VIDEO) {
							localPath = file.getAbsolutePath();
						   }
					       File file=new File(localPath);
						   InitChatActiondialog(message,position);
					       dialogCopyLayout.setVisibility(View.GONE);
					       if (file.exists()) {
					    	   dialogForwardLayout.setVisibility(View.VISIBLE);
							   dialogSaveLayout.setVisibility(View.VISIBLE);
					       }else{
					    	   dialogForwardLayout.setVisibility(View.GONE);
							   dialogSaveLayout.setVisibility(View.GONE);
					       }
					       dialogDeleteLayout.setVisibility(View.VISIBLE);
					       dialogCancelLayout.setVisibility(View.VISIBLE);
					       return true;
					}
		     });
		 }else{
			  String reUrl=message.getContent();
		      String image=StringToMD5.GetMD5Code(reUrl);
		      String savePath=Const.PICTURE_PATH + image + ".png";
		      File file=new File(savePath);
		      if (file.exists()) {
		    	  Log.i("zalvarexImageLoader", "视频缩略图已存在路径为"+savePath);
		    	  FileSystemManager.getInstance().zalvarexImageLoader(savePath, holder.iv_picture, R.color.gray_b1);  
		      }else {
		    	  // No cached thumbnail yet: one frame is taken from the local video on the UI
		    	  // thread, shown, and handed to saveImage keyed by the path.
		    	  Bitmap bm = getVideoThumbnail(message.getContent(), 200, 200,  MediaStore.Images.Thumbnails.MICRO_KIND);
				  holder.iv_picture.setImageBitmap(bm);
				  FileSystemManager.getInstance().saveImage(bm, message.getContent(), null);
				  Log.i("zalvarexImageLoader", "视频缩略图存路径为"+savePath);
			  }
		      holder.playVedio.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						File f=new File(message.getContent());
						if(!f.exists()){
							Log.i("zalvarexImageLoader", "视频已销毁");
						}else{
							Uri uri = Uri.fromFile(new File(message.getContent()));
							 Intent intent=new Intent(Intent.ACTION_VIEW);  
							 Log.i("xxx", "URI:::::::::"+uri.toString());
							 intent.setDataAndType(uri, "video/*");  
							 context.startActivity(intent); 
						}
					}
		      });
		      holder.playVedio.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						   String localPath = message.getContent();
						 
					       File file=new File(localPath);
						   InitChatActiondialog(message,position);
					       dialogCopyLayout.setVisibility(View.GONE);
					       dialogForwardLayout.setVisibility(View.GONE);
					       if (file.exists()) {
					    	   dialogForwardLayout.setVisibility(View.VISIBLE);
							   dialogSaveLayout.setVisibility(View.VISIBLE);
					       }else{
					    	   dialogForwardLayout.setVisibility(View.GONE);
							   dialogSaveLayout.setVisibility(View.GONE);
					       }
					       dialogDeleteLayout.setVisibility(View.VISIBLE);
					       dialogCancelLayout.setVisibility(View.VISIBLE);
					       return true;
					}
		     });
		      holder.progress_load.setTag(position);
		      
		      // Outgoing video status: 10 sent, 20 resend, 40 progress, anything else sends.
		      switch (message.getStatus()) {
		      
		      case 10:
		    	  holder.progress_load.setVisibility(View.INVISIBLE);
		    	  holder.iv_fail_resend.setVisibility(View.INVISIBLE);
		    	  holder.tv_send_status.setVisibility(View.GONE);
		    	  break;
		      case 20:
		    	  
		    	  holder.progress_load.setVisibility(View.INVISIBLE);
		    	  holder.iv_fail_resend.setVisibility(View.VISIBLE);
		    	  holder.tv_send_status.setVisibility(View.INVISIBLE);
		    	  
		    	  holder.iv_fail_resend.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {

							sendMessageInBackGround(message, chatType, holder); //文件先上传到服务器，再选择裁剪压缩
						     
						}
						
				   });
		    	  
		    	  break;
		    	  
		      case 40:
		    	  
		    	  holder.progress_load.setVisibility(View.VISIBLE);
		    	  holder.iv_fail_resend.setVisibility(View.INVISIBLE);
		    	  holder.tv_send_status.setVisibility(View.INVISIBLE);
		    	  
		    	  break;
		    	  
		      default:	
		    	  sendMessageInBackGround(message, chatType, holder);
		      }
		  }
	}

	/**
	 * Received voice is kept under Const.VOICE_PATH with the last URL segment as name. A missing
	 * file shows progress and starts a download, after which DownLoadThread writes the duration
	 * text into belongAvatar and the database. A present file shows that stored duration, and the
	 * unread mark unless status is 90. Sent voice shows its length only at status 10 and hides it
	 * while sending or after failure.
	 */
	private void handleVoiceMessage(final Messagebean message, final ViewHolder holder, final int position, View convertView) {
		   if(getItemViewType(position) == TYPE_RECEIVER_VOICE) {
			   final String localPath = Const.VOICE_PATH + getSaveName(message.getContent(), 4);
			   File localdir=new File(localPath);
			   if (!localdir.exists()) {
					holder.iv_voice.setVisibility(View.VISIBLE);
					holder.tv_voice_length.setText("");
					holder.progress_load.setVisibility(View.VISIBLE);
					holder.iv_voice_noread.setVisibility(View.INVISIBLE);
	  					downLoadinBackGround(message, message.getContent(), Const.VOICE_PATH, holder, 4);
				}else{
					
					holder.tv_voice_length.setVisibility(View.VISIBLE);
					if (message.getStatus() == 90) {
						holder.iv_voice_noread.setVisibility(View.INVISIBLE);
					}else{
						holder.iv_voice_noread.setVisibility(View.VISIBLE);
					}
					// belongAvatar carries the duration text, such as 3"; an empty value or the
					// literal "BelongAvatar" is treated as absent.
					if (message.getBelongAvatar() != null
							&& !message.getBelongAvatar().equals("")&&!message.getBelongAvatar().equalsIgnoreCase("BelongAvatar")) {
						holder.tv_voice_length.setText(message.getBelongAvatar());
					}else{
						holder.tv_voice_length.setText("");
					}
				}
			   
			   holder.iv_voice.setOnClickListener(new NewRecordPlayClickListener(mContext,
					   message, holder.iv_voice, holder.iv_voice_noread,  //播放监听
					   PersonalInfo.AICHAID));
			   
			   holder.iv_voice.setOnLongClickListener(new View.OnLongClickListener() {
					
				@Override
				public boolean onLongClick(View v) {
				  
				  /**********弹窗********************************************************************************************/
					InitChatActiondialog(message,position);
					dialogCopyLayout.setVisibility(View.GONE);
					dialogForwardLayout.setVisibility(View.GONE);
					dialogForwardLayout.setVisibility(View.GONE);
					dialogSaveLayout.setVisibility(View.GONE);
					dialogDeleteLayout.setVisibility(View.VISIBLE);
					dialogCancelLayout.setVisibility(View.VISIBLE);
					return true;
				}
			 });
		   }else{
			   // Own voice messages never show the unread mark.
			   holder.iv_voice_noread.setVisibility(View.INVISIBLE);
			   switch (message.getStatus()) {
			   case 10:
			    	 holder.progress_load.setVisibility(View.GONE);
			    	 holder.iv_fail_resend.setVisibility(View.GONE);
			    	 holder.tv_send_status.setVisibility(View.GONE);
			    	 holder.tv_voice_length.setVisibility(View.VISIBLE);
			    	 
			    	 if (message.getBelongAvatar() != null
								&& !message.getBelongAvatar().equals("")&&!message.getBelongAvatar().equalsIgnoreCase("BelongAvatar")) {
							holder.tv_voice_length.setText(message.getBelongAvatar());
					}
			    	
			    	 break;
			   case 20:
			    	 holder.progress_load.setVisibility(View.GONE);
			    	 holder.iv_fail_resend.setVisibility(View.VISIBLE);
			    	 holder.tv_send_status.setVisibility(View.GONE);
			    	 holder.tv_voice_length.setVisibility(View.GONE);
			    	 holder.iv_fail_resend.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {

							sendMessageInBackGround(message, chatType, holder);
						}
					});
			    	 break;
			   case 40:
			    	 holder.iv_fail_resend.setVisibility(View.GONE);
			    	 holder.tv_send_status.setVisibility(View.GONE);
			    	 holder.tv_voice_length.setVisibility(View.GONE);
			    	 holder.progress_load.setVisibility(View.VISIBLE);
			    	 holder.tv_voice_length.setText("");
			    	 break;	
			   default:
				    // Length stays hidden while the send started here runs.
				    holder.tv_voice_length.setVisibility(View.INVISIBLE);
					sendMessageInBackGround(message, chatType, holder);
				  break; 
			  }
			  holder.iv_voice.setOnClickListener(new NewRecordPlayClickListener(mContext,    //播放图标监听
					   message, holder.iv_voice, holder.iv_voice_noread,  
					   PersonalInfo.AICHAID)); 
			  holder.iv_voice.setOnLongClickListener(new View.OnLongClickListener() {
					
				@Override
				public boolean onLongClick(View v) {
				  InitChatActiondialog(message,position);
					dialogCopyLayout.setVisibility(View.GONE);
					dialogForwardLayout.setVisibility(View.GONE);
					dialogForwardLayout.setVisibility(View.GONE);
					dialogSaveLayout.setVisibility(View.GONE);
					dialogDeleteLayout.setVisibility(View.VISIBLE);
					dialogCancelLayout.setVisibility(View.VISIBLE);
					return true;
				}
			 });
		   }
	}

	/**
	 * Received pictures are shown from the cached copy under Const.PICTURE_PATH, downloading it
	 * when absent; sent pictures use content as a local path. A tap opens CheckIconImageDialog on
	 * the local file only when it exists, and the long-press menu offers save and forward only
	 * then.
	 */
	private void handleImageMessage(final Messagebean message,final ViewHolder holder,final int position,View convertView) {
		  if(getItemViewType(position) == TYPE_RECEIVER_IMAGE) {
			  showImageInAdapter(message, holder, false, true);
		  }else{
			  showImageInAdapter(message, holder, true, true);
		  }
		  holder.iv_picture.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				    String localPath = message.getContent();
					if (getItemViewType(position) == TYPE_RECEIVER_IMAGE) {
						localPath = Const.PICTURE_PATH + getSaveName(message.getContent(), 2);
					}
					File localdir=new File(localPath);
					if(localdir.exists()){
					 	CheckIconImageDialog icondialog = new CheckIconImageDialog(context,
					 			R.style.CheckIconImage,localPath );  //查看原图
					 	icondialog.show();
					}
				}
		  });
		  
		  holder.iv_picture.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					   String localPath = message.getContent();
					   if (getItemViewType(position) == TYPE_RECEIVER_IMAGE) {
						localPath = Const.PICTURE_PATH + getSaveName(message.getContent(), 2);
					   }
				       File file=new File(localPath);
					   InitChatActiondialog(message,position);
				       dialogCopyLayout.setVisibility(View.GONE);
				       if (file.exists()) {
				    	   dialogForwardLayout.setVisibility(View.VISIBLE);
						   dialogSaveLayout.setVisibility(View.VISIBLE);
				       }else{
				    	   dialogForwardLayout.setVisibility(View.GONE);
						   dialogSaveLayout.setVisibility(View.GONE);
				       }
				       dialogDeleteLayout.setVisibility(View.VISIBLE);
				       dialogCancelLayout.setVisibility(View.VISIBLE);
				       return true;
				}
		  });
		  // Own pictures follow the shared status rules: 10 sent, 20 resend, 40 progress, anything
		  // else starts the upload and send.
		  if(getItemViewType(position) != TYPE_RECEIVER_IMAGE) {
		    	switch (message.getStatus()) {
		    	case 10:
		    		holder.progress_load.setVisibility(View.INVISIBLE);
		    		holder.iv_fail_resend.setVisibility(View.INVISIBLE);
		    		holder.tv_send_status.setVisibility(View.GONE);
		    		break;
		    		
		    	case 20:
		    		holder.progress_load.setVisibility(View.INVISIBLE);
		    		holder.iv_fail_resend.setVisibility(View.VISIBLE);
		    		holder.tv_send_status.setVisibility(View.INVISIBLE);
		    		
		    		holder.iv_fail_resend.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {

							sendMessageInBackGround(message, chatType, holder); //文件先上传到服务器，再选择裁剪压缩
						     
						}
						
				        });
		    		
		    		break;

		    	case 40:
		    		holder.progress_load.setVisibility(View.VISIBLE);
		    		holder.iv_fail_resend.setVisibility(View.INVISIBLE);
		    		holder.tv_send_status.setVisibility(View.INVISIBLE);
		    		break;
		    	default:
		    		sendMessageInBackGround(message, chatType, holder);
		    		break;

		    	}
		     }
	}

	/**
	 * content is the address text itself; a tap toasts it and a long-press offers forward and
	 * delete. Listeners are attached only for non-empty content, and the catch absorbs failures
	 * such as a missing view.
	 */
	private void handleLocationMessage(final Messagebean message, final ViewHolder holder, final int position, View convertView) {
		try {
			if (message.getContent() != null && !message.getContent().equals("")) {
				holder.tv_location.setText(message.getContent());
				holder.ll_location.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ShowToast(message.getContent());
						
					}
				});
				holder.ll_location.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						InitChatActiondialog(message,position);
						dialogCopyLayout.setVisibility(View.GONE);
						dialogForwardLayout.setVisibility(View.VISIBLE);
						dialogSaveLayout.setVisibility(View.GONE);
						dialogDeleteLayout.setVisibility(View.VISIBLE);
						dialogCancelLayout.setVisibility(View.VISIBLE);
						return true;
					}
				});
			}
			
		} catch (Exception e) {
		}
		
		// Own locations follow the shared status rules; received location rows skip them.
		if(getItemViewType(position) == TYPE_SEND_LOCATION) {
	    	switch (message.getStatus()) {
	    	case 10:
	    		holder.progress_load.setVisibility(View.INVISIBLE);
	    		holder.iv_fail_resend.setVisibility(View.INVISIBLE);
	    		holder.tv_send_status.setVisibility(View.GONE);
	    		break;
	    		
	    	case 20:
	    		holder.progress_load.setVisibility(View.INVISIBLE);
	    		holder.iv_fail_resend.setVisibility(View.VISIBLE);
	    		holder.tv_send_status.setVisibility(View.INVISIBLE);
	    		
	    		holder.iv_fail_resend.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {

						sendMessageInBackGround(message, chatType, holder);
					}
				});
	    		
	    		break;

	    	case 40:
	    		holder.progress_load.setVisibility(View.VISIBLE);
	    		holder.iv_fail_resend.setVisibility(View.INVISIBLE);
	    		holder.tv_send_status.setVisibility(View.INVISIBLE);
	    		break;
	    	default:
	    		sendMessageInBackGround(message, chatType, holder);
	    		break;
	    	}
	     }
	}

	/**
	 * Text and type-10 rows: content is converted to a spannable by FaceTextUtils before display.
	 * Long-press always allows copy; forward is offered only for type 1. Type 10 rows from the
	 * current user also get TYPE_SEND_TXT, so they share the send status handling below.
	 */
	private void handleTextMessage(final Messagebean message, final ViewHolder holder, final int position) {
		SpannableString spannableString = FaceTextUtils.toSpannableString(mContext, message.getContent());
		holder.tv_message.setText(spannableString);
		holder.tv_message.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				InitChatActiondialog(message,position);
				dialogCopyLayout.setVisibility(View.VISIBLE);
				if (message.getMsgType()==1) {
					dialogForwardLayout.setVisibility(View.VISIBLE);
				}else{
					dialogForwardLayout.setVisibility(View.GONE);
				}
				dialogSaveLayout.setVisibility(View.GONE);
				dialogDeleteLayout.setVisibility(View.VISIBLE);
				dialogCancelLayout.setVisibility(View.VISIBLE);
				return true;
			}
		});
		if (getItemViewType(position) == TYPE_SEND_TXT) //如果是发送
		{
			switch (message.getStatus())
			{
			case 10:
				holder.progress_load.setVisibility(View.INVISIBLE);
				holder.iv_fail_resend.setVisibility(View.INVISIBLE);
				holder.tv_send_status.setVisibility(View.GONE);
				break;
			case 20:
				holder.progress_load.setVisibility(View.INVISIBLE);
				holder.iv_fail_resend.setVisibility(View.VISIBLE);
				holder.tv_send_status.setVisibility(View.INVISIBLE);
				holder.iv_fail_resend.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {

						sendMessageInBackGround(message, chatType, holder);
					}
				});
				break;
			case 40:
				holder.progress_load.setVisibility(View.VISIBLE);
				holder.iv_fail_resend.setVisibility(View.INVISIBLE);
				holder.tv_send_status.setVisibility(View.INVISIBLE);
				break;
			default:
				sendMessageInBackGround(message, chatType, holder);
				break;
			}
		}
	}

	/*
	 * 获取视频的某一祯(或视频缩略图)
	 * videoPath视频路径，kind制定大小
	 * */
	private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind)
	{
		// Takes a frame with ThumbnailUtils.createVideoThumbnail, then center-crops it to width by
		// height; OPTIONS_RECYCLE_INPUT frees the intermediate frame. When no frame can be read,
		// createVideoThumbnail returns null and extractThumbnail returns null too.
		Bitmap bitmap = null;

		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);   //得到视频的某一祯
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  //按需要加工缩略图

		return bitmap;
	}

	/*
	 * 启动后台线程异步下载
	 * reUrl下载路径，path保存路径
	 * */
	private String downLoadinBackGround(Messagebean message, String reUrl, String path, ViewHolder holder, int msgType)
	{
		// Names the final file with getSaveName and the temporary one with the URL's MD5 plus
		// ".tmp" in the same directory, so the closing rename stays within one directory. For
		// voice, getSaveName returns a name starting with "/", which new File(dir, name) still
		// resolves inside dir.
		File dir = new File(path);
		if(!dir.exists())
			dir.mkdirs();
		
		String fileName =getSaveName(reUrl, msgType);

		final File file = new File(dir, fileName);
		String tmpFileName = StringToMD5.GetMD5Code(reUrl);
		File tmpFile =  new File(dir, tmpFileName + ".tmp");
		
	        // Returns the final path at once. The file appears there only after DownLoadThread
	        // finishes. A download already running for the same file is not started again.
	        if (downloadingFiles.add(tmpFile.getAbsolutePath()))
	        	new DownLoadThread(message, reUrl, file, holder, tmpFile).start();
		
			return file.getAbsolutePath();
	}

	/**
	 * Background download of one file. It streams the URL into tmpFile, renames it to the final
	 * name, clears the path from downloadingFiles, then posts view updates through requesHandler:
	 * hiding progress, re-enabling the video button, redrawing pictures, or measuring voice
	 * duration. Failures are printed and lead to the branch that only hides progress.
	 */
	private class DownLoadThread extends Thread
	{
		private String reUrl;
		private File file;
		private ViewHolder holder;
		private Messagebean message;
		private File tmpFile;

		public DownLoadThread(Messagebean message, String reUrl, File file,ViewHolder holder,File tmpFile)
		{
			super();
			this.reUrl = reUrl;
			this.file = file;
			this.holder = holder;
			this.message = message;
			this.tmpFile = tmpFile;
			
			System.out.println("file"+file);
		}

		@Override
		public void run()
		{
			try
			{
				// 下载期间视频不可点击
				if (message.getMsgType() == 5)
				{
					// Disabling the play button is posted rather than done here because views may
					// only be touched from the UI thread.
					requesHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							holder.playVedio.setClickable(false);
						}
					});
				}
                 
				URL url = new URL(reUrl);
				// openConnection does not connect yet; network errors surface at getInputStream
				// and are caught as IOException below.
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				InputStream inputStream = null;
				FileOutputStream output = null;
				try
				{
					inputStream = urlConn.getInputStream();
					output = new FileOutputStream(tmpFile);
					
					// 4 KB copy loop; read returns -1 at end of stream.
					byte[] buffer = new byte[4 * 1024];
					int len = 0;
					
					while ((len = inputStream.read(buffer)) != -1)
					{
						output.write(buffer, 0, len);
					}
				}
				finally
				{
					// The finally block closes output, input and connection before the rename
					// below, whether or not the copy threw.
					if (output != null)
						output.close();
					if (inputStream != null)
						inputStream.close();
					urlConn.disconnect();
				}
	    		
	    		// The final file appears only after a complete copy, so its existence means the
	    		// download finished; after a failure the tmp file stays and a later
	    		// FileOutputStream truncates it. Success is judged by file.exists below.
	    		tmpFile.renameTo(file);
			}
			catch (MalformedURLException e1)
			{
				e1.printStackTrace();
			}
			catch (FileNotFoundException e1)
			{
				e1.printStackTrace();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			// Removed after the catch blocks, so a failed download can be started again on the
			// next bind or tap.
			downloadingFiles.remove(tmpFile.getAbsolutePath());

			// 下载完毕后判断文件是否已经存在
			if (file.exists())
			{
				Log.i("debug", "已存在下载的文件");
				// For videos a thumbnail is made here on the download thread and saved by
				// saveImage keyed by the URL.
				if (file.getAbsolutePath().contains(Const.VIDEO_PATH)) {
					Bitmap bm = getVideoThumbnail(file.getAbsolutePath(), 200, 200,  MediaStore.Images.Thumbnails.MICRO_KIND);
					FileSystemManager.getInstance().saveImage(bm, reUrl, null);
					Log.i("zalvarexImageLoader", "下载视频后缩略图保存位置");
				}
				requesHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// 对界面显示的控制
						holder.progress_load.setVisibility(View.GONE);

						// 对消息类型的分别处理

						if (message.getMsgType() == 5)
						{
							holder.playVedio.setClickable(true);
							showImageInAdapter(message, holder, false, true);
						}
						else if (message.getMsgType() == 2)
						{
							// Pictures are reloaded with tryFrist false, which loads content
							// directly instead of starting another download.
							showImageInAdapter(message, holder, false, false);
						}
						else if (message.getMsgType() == 4)
						{
							// Duration in whole seconds; MediaPlayer.create returns null on
							// failure, giving 0. Example: 2500 ms gives 2 and the text 2"; 0, from
							// sub-second clips or failures, becomes 1. The text is stored in
							// belongAvatar and in the database by msgTime, where
							// handleVoiceMessage reads it later.
							MediaPlayer mp = MediaPlayer.create(context, Uri.parse(file.getPath()));
							
							int duration = mp != null ? mp.getDuration() / 1000 : 0;
							if (mp != null)
								mp.release();

							if (duration == 0)
								duration = 1;

							String d = duration + "\"";

							holder.progress_load.setVisibility(View.GONE);
							holder.tv_voice_length.setVisibility(View.VISIBLE);
							holder.tv_voice_length.setText(d);
							holder.iv_voice_noread.setVisibility(View.VISIBLE);
							
							message.setBelongAvatar(d);
							DataBaseUtils.getDBUtils().updateDuration(dbHelper,message.getMsgTime(), d);
						}
						notifyDataSetChanged();
					}
				});

			}
			else
			{
				requesHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						holder.progress_load.setVisibility(View.GONE);
						if (message.getMsgType() == 5)
						{
							holder.playVedio.setClickable(true);
						}
					}
				});
			}
		}
	}

	/**
	 * Builds the local file name for a download. Video gives MD5(url) plus ".mp4" and picture
	 * MD5(url) plus ".png". Voice keeps the URL's last segment with its leading slash, for example
	 * "h/v/x.amr" gives "/x.amr", but only when that slash is past index 0. Any other type gives
	 * an empty name.
	 */
	private String getSaveName(String reUrl,int msgType){   //根据网络图片路径判断文件名称 后缀名
		String fileName = StringToMD5.GetMD5Code(reUrl);
		String fileUrl = "";
		switch (msgType) {
		case 5:
			fileUrl = fileName + ".mp4";
			break;
		case 2:
			fileUrl = fileName + ".png";
			break;
		case 4:
			if (reUrl.lastIndexOf("/") > 0) {
				fileName = reUrl.substring(reUrl.lastIndexOf("/"));
				fileUrl = fileName;
			}
			break;
		default:
			break;
		}
		return fileUrl;
	}
	
	/**
	 * Starts or retries a send. It must run on the UI thread, since it touches views and
	 * SendStatusThread's constructor builds a Handler. Status 40 goes into the message and the
	 * database before the thread starts, so a rebind meanwhile sees 40 and does not send again.
	 */
	private void sendMessageInBackGround(final Messagebean message, String chatType, final ViewHolder holder)
	{
		
		holder.progress_load.setVisibility(View.VISIBLE);
		holder.iv_fail_resend.setVisibility(View.INVISIBLE);
		holder.tv_send_status.setVisibility(View.INVISIBLE);
		
		message.setStatus(40);
		/*****************发送修改数据库*******************************************************************************/
		DataBaseUtils.getDBUtils().updateState(dbHelper, message.getMsgTime(),40);
		SendStatusThread sendStatus = new SendStatusThread(message, chatType,holder);
		sendStatus.start();
	}
	
	/**
	 * Carries one send. mHandler is created in the constructor on the caller's thread, and run
	 * only posts a Runnable to it, so the upload call and the requests execute on that thread
	 * rather than this one. handleMessage turns FileUpLoadUtil's messages into status changes or
	 * the send request.
	 */
	private class SendStatusThread extends Thread
	{
		private Messagebean mesBean;
		private String chatType;
		private ViewHolder holder;
		private Handler mHandler;

		public SendStatusThread(final Messagebean mesBean, final String chatType,final ViewHolder holder)
		{
			this.mesBean = mesBean;
			this.chatType = chatType;
			this.holder = holder;
			
			 mHandler = new Handler()
			 {
				 @Override
				public void handleMessage(Message msg)
				{
					 // what 0 logs progress; -1 marks the message failed and redraws; 1 means the
					 // upload finished and sends the message with the uploaded file's name.
					 switch (msg.what)
					{
					case 0:
						Log.i("upload", msg.arg1 + "%");
						break;
					case -1:
						Log.i("upload", msg.arg1 + "失败！！");

						mesBean.setStatus(20);
						
						/****************数据库*****************************************************************************/
						DataBaseUtils.getDBUtils().updateState(dbHelper, mesBean.getMsgTime(), 20);
						
						notifyDataSetChanged();
						break;
						
					case 1:
						Log.i("upload", msg.arg1 + "%");
						// The server-side name is the hex MD5 of the file bytes plus the original
						// extension, so "/s/a.jpg" becomes the hash followed by ".jpg".
						// sendCMDMessage builds the same name and appends it to the server's file
						// path.
						byte[] md5Hash = HashUtils.getMd5Hash(new File(mesBean.getContent()));
						String tempFileName = HashUtils.toHexString(md5Hash)
								+ mesBean.getContent().substring(mesBean.getContent().lastIndexOf("."));
						
						// Brand chats use the RequestUtils overload without the chat type
						// argument.
						if (chatType.equals("brand")) {
							RequestUtils.RequestSendMessage(context, mesBean.getTargetId()
									, getMsgType(mesBean.getMsgType()), tempFileName, mesBean.getMsgTime()
									, new SendBeseListener(mesBean, chatType, holder),
									 new BaseErrorListener(mesBean, holder));
						} else {
							RequestUtils.RequestSendMessage(context, mesBean.getTargetId()
									, chatType, getMsgType(mesBean.getMsgType()), tempFileName, mesBean.getMsgTime()
									, new SendBeseListener(mesBean, chatType, holder),
									 new BaseErrorListener(mesBean, holder));	
						}
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			 };
		}
		
		@Override
		public void run()
		{
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// 语音、视频、图片先上传文件
					if (mesBean.getMsgType() == 4 || mesBean.getMsgType() == 5 || mesBean.getMsgType() == 2) {
						FileUpLoadUtil uploadUtil = new FileUpLoadUtil(mHandler);
						int result = uploadUtil.applyFileUpload(context, mesBean.getContent());
						// Both -1 and 0 from applyFileUpload mark the message failed (status 20)
						// in memory and in the database.
						if (result == -1) {
							mesBean.setStatus(20);
							DataBaseUtils.getDBUtils().updateState(dbHelper, mesBean.getMsgTime(), 20);
							notifyDataSetChanged();
						} else if (result == 0) {
							mesBean.setStatus(20);
							DataBaseUtils.getDBUtils().updateState(dbHelper, mesBean.getMsgTime(), 20);
							notifyDataSetChanged();
						}
					} else {
						if (chatType.equals("brand")) {
							RequestUtils.RequestSendMessage(context, mesBean.getTargetId()
									, getMsgType(mesBean.getMsgType()), mesBean.getContent(), mesBean.getMsgTime()
									, new SendBeseListener(mesBean, chatType, holder),
									 new BaseErrorListener(mesBean, holder));
						} else {
							RequestUtils.RequestSendMessage(context, mesBean.getTargetId()
									, chatType, getMsgType(mesBean.getMsgType()), mesBean.getContent(), mesBean.getMsgTime()
									, new SendBeseListener(mesBean, chatType, holder),
									 new BaseErrorListener(mesBean, holder));	
						}
					}
				}
			});
		}
		
	}
	/**
	 * Delivers a message through the chat SDK once the server accepted it. The receiver is the
	 * group's HX_GROUP_ID for type "GROUP" in any case, or the friend's HX username otherwise; the
	 * CMD attributes carry user, receiver, message type, relation type, body and time. Callbacks
	 * set status 40 on progress, 10 on success and 20 on error, each saved to the database and
	 * shown through updateSendedView.
	 */
	public void sendCMDMessage(final Messagebean message, String type, final ViewHolder holder, String filePath)
	{
		System.out.println("点击了发送透传消息");
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);  //发送cmd消息
		String action = "easemob cmd chat"; 
		CmdMessageBody cmdBody = new CmdMessageBody(action);
		String toUsername=null;

		if (type.equalsIgnoreCase("GROUP")) {  //如果是群聊天
			cmdMsg.setChatType(EMMessage.ChatType.GroupChat); //设置为群聊天
			toUsername = DataBaseUtils.getDBUtils().getGroupInfo(dbHelper, message.getTargetId()).getHX_GROUP_ID();
		}else{
			GetContactsNGroupJsonBean.Outdata friend=DataBaseUtils.getDBUtils().searchFriendByUserId(dbHelper,message.getTargetId());
			if (friend != null && friend.getHX_USERNAME() != null) {
				toUsername=friend.getHX_USERNAME();
			} else {
				// A direct chat whose friend is missing from the database, or has no HX username,
				// marks the message failed (status 20) and returns here.
				message.setStatus(20);
				DataBaseUtils.getDBUtils().updateState(dbHelper, message.getMsgTime(), message.getMsgTime(), 20);
				updateSendedView(message, holder);
				return;
			}
		}
		//接收者如果为空，标记发送失败（20）
		if (toUsername != null && !toUsername.equals("")) {
			TramdeGetMessageJsonBean.Outdata cmdMsgData = new TramdeGetMessageJsonBean.Outdata();
			// BRANDID is left empty; SendBeseListener calls this method only for non-brand chats.
			cmdMsgData.setBRANDID("");
			String msg = message.getContent();
		    // File kinds send filePath from the server plus the hashed local name, matching the
		    // name uploaded in SendStatusThread; text doubles each backslash, so a\b is sent as
		    // a\\b; other kinds send content unchanged.
		    if (message.getMsgType() == 4 || message.getMsgType() == 5 || message.getMsgType() == 2) {
				byte[] md5Hash = HashUtils.getMd5Hash(new File(message.getContent()));
				String tempFileName = HashUtils.toHexString(md5Hash)
						+ message.getContent().substring(message.getContent().lastIndexOf("."));
				msg = filePath + tempFileName;
				Log.i("debug", msg);
		    }else if(message.getMsgType() == 1){
		    	msg = message.getContent().replace("\\", "\\\\");
		    }
			cmdMsgData.setIMMSG(msg);
			cmdMsgData.setMSG_TIME(message.getMsgTime());
			cmdMsgData.setMSG_TYPE(getMsgType(message.getMsgType()));
			cmdMsgData.setRALATION_TYPE(type);
			cmdMsgData.setRECEIVER_ID(message.getTargetId());
			cmdMsgData.setUSERID(PersonalInfo.USERID);

			cmdMsg.setReceipt(toUsername);
			cmdMsg.setAttribute("USERID", cmdMsgData.getUSERID());
			cmdMsg.setAttribute("BRANDID", cmdMsgData.getBRANDID());
			cmdMsg.setAttribute("RECEIVER_ID", cmdMsgData.getRECEIVER_ID());
			System.out.println("发送透传消息："+cmdMsgData.getMSG_TYPE()+cmdMsgData.getIMMSG());
			cmdMsg.setAttribute("MSGTYPE", cmdMsgData.getMSG_TYPE());
			cmdMsg.setAttribute("RALATIONTYPE", cmdMsgData.getRALATION_TYPE());
			cmdMsg.setAttribute("IMMSG", cmdMsgData.getIMMSG());
			cmdMsg.setAttribute("MSGTIME", cmdMsgData.getMSG_TIME());
			cmdMsg.addBody(cmdBody);

			
			// updateSendedView posts its work with runOnUiThread, so these callbacks may arrive on
			// any thread.
			EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {

				@Override  
				public void onError(int arg0, String arg1) {
					message.setStatus(20);
					DataBaseUtils.getDBUtils().updateState(dbHelper, message.getMsgTime(),message.getMsgTime(), 20);
					updateSendedView(message, holder);
				}

				@Override
				public void onProgress(int arg0, String arg1) {
					message.setStatus(40);
					DataBaseUtils.getDBUtils().updateState(dbHelper, message.getMsgTime(), message.getMsgTime(), 40);
					updateSendedView(message, holder);
				}

				@Override
				public void onSuccess() {
					if (message.getStatus() == 40) {
						System.out.println("图片上传成功，准备发送1xxxxxxxxxxxxxxxxxxx");
					}
					message.setStatus(10);
					DataBaseUtils.getDBUtils().updateState(dbHelper, message.getMsgTime(), message.getMsgTime(), 10);
					updateSendedView(message, holder);
				}
			});
		} else {
			message.setStatus(20);
			DataBaseUtils.getDBUtils().updateState(dbHelper, message.getMsgTime(), message.getMsgTime(), 20);
			updateSendedView(message, holder);
		}
	}

	/**
	 * Wire name for a msgType. Example: 4 gives "AUDIO", 10 "BUYLIST", 13 "WEB"; 8, 11, 12 and
	 * other values give an empty string.
	 */
	private String getMsgType(int msgType)
	{
		String msgTypeStr = "";

		switch (msgType)
		{
		case 1:
			msgTypeStr = "TEXT";
			break;
		case 10:
			msgTypeStr = "BUYLIST";
			break;
		case 7:
			msgTypeStr = "ONE";
			break;
		case 6:
			msgTypeStr = "MULTI";
			break;
		case 2:
			msgTypeStr = "PIC";
			break;
		case 4:
			msgTypeStr = "AUDIO";
			break;
		case 3:
			msgTypeStr = "ADDR";
			break;
		case 5:
			msgTypeStr = "VIDEO";
			break;
		case 9:
			msgTypeStr = "CARD";
			break;
		case 13:
			msgTypeStr = "WEB";
			break;
		}

		return msgTypeStr;
	}

	/**
	 * Volley listener for the server's answer to RequestSendMessage, bound to one message, its
	 * chat kind and its row holder.
	 */
	private class SendBeseListener implements Response.Listener<InsertedResultBean>
	{
		private Messagebean message;
		private String chatType;
		private ViewHolder holder;

		public SendBeseListener( Messagebean message, String chatType,ViewHolder holder)
		{
			this.message = message;
			this.chatType = chatType;
			this.holder = holder;
		}

		/**
		 * null shows a generic error toast. SUCCESS with a first inserted row of RESULT "OK" moves
		 * the row to the server's SEND_TIME, then marks a brand message sent or passes the server
		 * FILEPATH to sendCMDMessage. Any other RESULT marks the message failed; for non-brand
		 * chats RESULTDESC "DEL" offers to send a greeting, while "MARK" and "OUT" toast a reason.
		 * A non-SUCCESS outresult marks it failed and toasts outdesc.
		 */
		@Override
		public void onResponse(InsertedResultBean response)
		{
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));
			}else{
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {

					if (response.getOutdata() == null || response.getOutdata().getInserted() == null || response.getOutdata().getInserted().size() == 0) {
						activity.showToast(activity.getString(R.string.data_error));
					} else {
						if (response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("OK")) {
							
							String file=response.getOutdata().getInserted().get(0).getFILEPATH();
							// Order matters: the database row is found by the old msgTime and
							// moved to SEND_TIME before the message takes the new time; the
							// reverse order would look up a key the row does not have yet.
							DataBaseUtils.getDBUtils().updateState(dbHelper, message.getMsgTime(), response.getOutdata().getInserted().get(0).getSEND_TIME(), 40);
							message.setMsgTime(response.getOutdata().getInserted().get(0).getSEND_TIME());
							
							if (chatType.equals("brand")) {
								// Brand chats stop at the server: status 10 and the brand list
								// entry are written here, with no CMD message.
								message.setStatus(10);
								DataBaseUtils.getDBUtils().updateState(dbHelper, message.getMsgTime(), response.getOutdata().getInserted().get(0).getSEND_TIME(), 10);
								DataBaseUtils.getDBUtils().updateBrandListTable(dbHelper, message.getTargetId(), ""+message.getMsgType(), message.getContent(), message.getMsgTime());
								updateSendedView(message, holder);
							} else {
								sendCMDMessage(message, chatType, holder, file);
							}
							
						} else {
							message.setStatus(20);
							DataBaseUtils.getDBUtils().updateState(dbHelper, message.getMsgTime(), response.getOutdata().getInserted().get(0).getSEND_TIME(), 20);
							updateSendedView(message, holder);
							
							if (chatType.equals("brand")) {
								DataBaseUtils.getDBUtils().updateBrandListTable(dbHelper, message.getTargetId(), ""+message.getMsgType(), message.getContent(), message.getMsgTime());
							} else {
								if (response.getOutdata().getInserted().get(0).getRESULTDESC().equalsIgnoreCase("DEL")) {
									final SimpleDialog simDialog = new SimpleDialog(context, R.style.NoTitleDialog,
											activity.getResources().getString(R.string.sayHello),
											activity.getResources().getString(R.string.sendfail_casenotfriend),
											activity.getResources().getString(R.string.cancel),
											activity.getResources().getString(R.string.sayHello));

									simDialog.setCanceledOnTouchOutside(true);
									simDialog.show();
									simDialog.getDialogCertain().setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Confirming sends a greeting through
											// GlobalRequestUtil with requesHandler, whose
											// SayHitoOtherAction handles the reply.
											GlobalRequestUtil gUtil = new GlobalRequestUtil(context, requesHandler);
											activity.showProgressDialog(context.getResources().getString(R.string.sending));
											gUtil.RequestSayHitoOther(message.getTargetId(), "0", activity.getResources().getString(R.string.hiwoshi) + PersonalInfo.NICKNAME, null);

											simDialog.cancel();	
										}
									});
								} else if (response.getOutdata().getInserted().get(0).getRESULTDESC().equalsIgnoreCase("MARK")) {
									activity.showToast(activity.getResources().getString(R.string.sendfail_casereject));
								} else if (response.getOutdata().getInserted().get(0).getRESULTDESC().equalsIgnoreCase("OUT")) {
									activity.showToast(activity.getResources().getString(R.string.noingroup));
								}
							}
						}
					}
				} else {
					message.setStatus(20);
					DataBaseUtils.getDBUtils().updateState(dbHelper, message.getMsgTime(),message.getMsgTime(), 20);
					updateSendedView(message, holder);
					activity.showToast(response.getOutdesc());
				}
			}
	}
}

	/**
	 * Network or parse failures from Volley mark the message failed in memory and database, update
	 * its row, and pass the error to RequestError.Error.
	 */
	private class BaseErrorListener implements Response.ErrorListener
	{
		private ViewHolder holder;
		private Messagebean message;

		public BaseErrorListener(Messagebean message,ViewHolder holder)
		{
			this.holder = holder;
			this.message = message;
		}
		@Override
		public void onErrorResponse(VolleyError error)
		{
			
			message.setStatus(20);
			DataBaseUtils.getDBUtils().updateState(dbHelper, message.getMsgTime(),message.getMsgTime(), 20);
			updateSendedView(message, holder);
			RequestError.Error(error);
			
		}
	}

	/**
	 * Runs its work with runOnUiThread so any thread can call it. Status 10 hides progress and
	 * resend, 20 shows resend; other statuses change no view here. notifyDataSetChanged then
	 * rebinds all visible rows.
	 */
	private void updateSendedView(final Messagebean message, final ViewHolder holder)
	{
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				if(message.getStatus()==10)
				{
					holder.progress_load.setVisibility(View.INVISIBLE);
					holder.iv_fail_resend.setVisibility(View.INVISIBLE);
				}else if(message.getStatus()==20){
					holder.progress_load.setVisibility(View.INVISIBLE);
					holder.iv_fail_resend.setVisibility(View.VISIBLE);
					holder.tv_send_status.setVisibility(View.INVISIBLE);
				}
				
				notifyDataSetChanged();
			}
		});
	}

	/*
	 * @param isLocal  是否加载本地资源
	 * @param tryFrist  是否优先加载本地资源
	 * */

	
	private String showImageInAdapter(final Messagebean message,final ViewHolder holder, boolean isLocal, boolean tryFrist)
	{
		// Shows a picture from a local file, preferring a compressed copy. isLocal true uses
		// content as the path; false uses the cached download name under Const.PICTURE_PATH. With
		// tryFrist false, content is loaded directly. Otherwise a missing file with http content
		// is downloaded, a missing local file is only logged, and an existing file shows its
		// compressed copy, made on first use. Returns that copy's path, or null when none was
		// resolved.
		holder.iv_picture.setImageResource(R.drawable.ccc);
		
		String path = message.getContent();
		if (!isLocal)
		{
			path = Const.PICTURE_PATH + getSaveName(message.getContent(), 2);
		}
		String compressUrl =  null;
		File file = new File(path);

		if (!tryFrist)   //业务加载需求，跳过压缩处理
		{
			FileSystemManager.getInstance().zalvarexImageLoader(message.getContent(), holder.iv_picture);
		}
		else
		{
			if(!file.exists() && message.getContent().startsWith("http"))  //不存在，则下载
				downLoadinBackGround(message, message.getContent(), Const.PICTURE_PATH, holder, 2);
			else if(!file.exists()){
					System.out.println("file           原图不存在"+path);
			}else{

				// The compressed copy is named by the hex MD5 of the source bytes plus its
				// extension, under external storage /zalvarex/image. An existing copy is reused, so
				// each source is compressed once.
				byte[] md5Hash = HashUtils.getMd5Hash(file);  // 压缩缩略图名称处理
				String tempFileName = HashUtils.toHexString(md5Hash) + path.substring(path.lastIndexOf("."));
				compressUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zalvarex/image" + "/" + tempFileName;
				File outputFile = new File(compressUrl);
				if (outputFile.exists()) {
					Log.i("zalvarexImageLoader", "加载压缩图"+compressUrl);
					
					holder.progress_load.setVisibility(View.GONE);
					FileSystemManager.getInstance().zalvarexImageLoader(compressUrl, holder.iv_picture);
				}else{
					// compressImage's result replaces compressUrl; if it throws, compressUrl keeps
					// the hashed path computed above and the loader is pointed at it anyway.
					try {
						compressUrl=BitmapUtils.compressImage(path, 5, Bitmap.CompressFormat.PNG);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}

					Log.i("zalvarexImageLoader", "尝试加载压缩完的原图");
					holder.progress_load.setVisibility(View.GONE);
					FileSystemManager.getInstance().zalvarexImageLoader(compressUrl, holder.iv_picture);
				}
				
				holder.iv_picture.setTag(compressUrl);  //放入缩略图载入地址  否则加载不正确
			 }
			
		}
		return compressUrl;
	}
	

	/**
	 * View references for one inflated row, set once in getView and kept as the view's tag. A
	 * field stays null when its layout lacks that view.
	 */
	public static class ViewHolder
	{
		private TextView tv_send_status;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_message;
		
		private TextView tv_notify;
		
		private ImageView iv_avatar;
		private ImageView iv_picture;
		private ProgressBar progress_load;
		private ImageView iv_fail_resend;
		
		//article
		private TextView tv_title_one;
		private TextView tv_date_one;
		private ImageView iv_one;
		private TextView tv_secondtitle_one;
		private TextView tv_summary_one;
		private LinearLayout ll_article_open;
		private TextView tv_see_all_one;
		
		private RelativeLayout rl_IMG_one;
		
		private TextView tv_title_multi;
		private ImageView iv_multi;
		private Button btn_article_multi;
		private ListView list_multi;
		
		//voice
		private ImageView iv_voice;
		private TextView tv_voice_length;
		private ImageView iv_voice_noread;
		
		private ImageView playVedio;
		
		//location
		private LinearLayout ll_location;
		private TextView tv_location;
		
		//card
		private LinearLayout card;
		private TextView card_title;
		private TextView card_name;
		private ImageView card_image;
		private TextView card_introd;
		
		//web
		private LinearLayout web_layout;
		private TextView web_title;
		private ImageView web_image;
		private TextView web_introd;
		private TextView web_tag;
	}

		/***********************弹窗处理*****************************************************************************/
		protected void InitChatActiondialog(final Messagebean message, final int position) {  
			// Builds and shows a new action dialog for one row and wires its five rows: copy,
			// forward, save, delete and cancel. Callers set row visibility after this returns; the
			// dialog is already showing, but the changes still apply. Each listener captures the
			// message and position from the long-press.
			creatActionDialog = creatRequestDialog(mContext, R.layout.chat_action_dialog);
			dialogCopyLayout = (LinearLayout) creatActionDialog.findViewById(R.id.CAD_copy_ll);
			dialogForwardLayout = (LinearLayout) creatActionDialog.findViewById(R.id.CAD_forward_ll);
			dialogSaveLayout = (LinearLayout) creatActionDialog.findViewById(R.id.CAD_save2phone_ll);
			dialogDeleteLayout = (LinearLayout) creatActionDialog.findViewById(R.id.CAD_delete_ll);
			dialogCancelLayout = (LinearLayout) creatActionDialog.findViewById(R.id.CAD_cancel_ll);
			
			creatActionDialog.show();
			creatActionDialog.setOnKeyListener(new DialogOnKeyListener());
			
			dialogCopyLayout.setOnClickListener(new View.OnClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					
					// Copies content as plain text, so for media kinds it would copy a path or
					// URL; callers show this row only for text and type 10.
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(message.getContent()); 
					creatActionDialog.dismiss();
					ToastHelper.showToast(context.getResources().getString(R.string.qrcodee_aty_hascooy));
				}
			});
			
			// Forward opens ShareToFriendActivity with an action name and one extra keyed by that
			// name. Received pictures and videos forward their cached local path, sent ones their
			// content path. Types 6 and 7 are rebuilt into the "|||" layout read by handleHttp:
			// title, intro, link, image, tag. Example: a type 6 first article "A#p.png#u" becomes
			// "A|||null|||u|||p.png|||null". Types not listed leave the dialog open.
			dialogForwardLayout.setOnClickListener(new View.OnClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					String localPath = null;
					switch (message.getMsgType()) {
					case 1:   //发送文本
								 intent = new Intent(context, ShareToFriendActivity.class);
								 String action = "sendTxtToFriend";
								 intent.putExtra("action", action);
								 intent.putExtra(action, message.getContent());
								 context.startActivity(intent);
								 creatActionDialog.dismiss();
						break;
					case 2:       //发送图片
						if (getItemViewType(position) == TYPE_RECEIVER_IMAGE) {
							localPath = Const.PICTURE_PATH + getSaveName(message.getContent(), 2);
						}else{
							localPath = message.getContent(); 
						}
								 intent = new Intent(context, ShareToFriendActivity.class);
								  action = "sendImageToFriend";
								 intent.putExtra("action", action);
								 intent.putExtra(action, localPath);
								 context.startActivity(intent);
								 creatActionDialog.dismiss();
						break;
					case 3:       //发送位置信息
								 
								 intent = new Intent(context, ShareToFriendActivity.class);
								  action = "sendLoctionToFriend";
								 intent.putExtra("action", action);
								 intent.putExtra(action, message.getContent());
								 context.startActivity(intent);
								 creatActionDialog.dismiss();
					    break;
					case 5:       //发送视频信息
						if (getItemViewType(position) == TYPE_RECEIVER_VIDEO) {
							localPath = Const.VIDEO_PATH + getSaveName(message.getContent(), 5);
						}else{
							localPath = message.getContent();
						}
								 intent = new Intent(context, ShareToFriendActivity.class);
								  action = "sendVideoToFriend";
								 intent.putExtra("action", action);
								 intent.putExtra(action, localPath);
								 context.startActivity(intent);
								 creatActionDialog.dismiss();
						break;
					case 6:       //发送多篇文章
						String spText=message.getContent();
			              
				          final  String[] spStrMULT=spText.split("\\*");
				          if (spStrMULT.length > 0) {
								String[] spStrONE = spStrMULT[0].split("#");
								if (spStrONE.length > 2) {  //需要 标题 图片 链接
									 intent = new Intent(context, ShareToFriendActivity.class);
									  action = "sendLinkToFriend";
									 intent.putExtra("action", action);
									 intent.putExtra(action, spStrONE[0] + "|||" + "null" + "|||" + spStrONE[2] + "|||" + spStrONE[1] + "|||" + "null");
									 context.startActivity(intent);
								} else {
									ShowToast(context.getResources().getString(R.string.data_error)+2);   //直接显示提示
								}
							} else {
								ShowToast(context.getResources().getString(R.string.data_error));
							}
						 
							 creatActionDialog.dismiss();
						break;
					case 7:      //发送单片文章
						String spText1=message.getContent();
			          
				        final  String[] spStrONE=spText1.split("#");
				        // A single article needs seven "#" parts; title 1, summary 5, link 6 and
				        // image 3 are forwarded, and with fewer parts the dialog just closes.
				        if (spStrONE.length > 6) {
							 intent = new Intent(context, ShareToFriendActivity.class);
							  action = "sendLinkToFriend";
							 intent.putExtra("action", action);
							 intent.putExtra(action, spStrONE[1] + "|||" + spStrONE[5] + "|||" + spStrONE[6] + "|||" + spStrONE[3] + "|||" + "null");
							 context.startActivity(intent);
						}
						   creatActionDialog.dismiss();
						break;
					case 9:       //发送名片
						 
						 intent = new Intent(context, ShareToFriendActivity.class);
						  action = "sendCardToFriend";
						 intent.putExtra("action", action);
						 intent.putExtra(action, message.getContent());
						 context.startActivity(intent);
						 creatActionDialog.dismiss();
						break;
					case 13:       //发送链接
						
						 intent = new Intent(context, ShareToFriendActivity.class);
						  action = "sendLinkToFriend";
						 intent.putExtra("action", action);
						 intent.putExtra(action, message.getContent());
						 context.startActivity(intent);
						
						 creatActionDialog.dismiss();
						break;
					default:
						break;
					}
				}
			});
			
			dialogSaveLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
							   // Save copies the local file to Const.SHOW_PICTURE_PATH under the
							   // current time in milliseconds; pictures get ".png" and videos
							   // ".mp4", so a time of 12345 gives 12345.png. Other types keep
							   // content as path and get no extension.
							   String localPath = message.getContent();
							   String filename = ""+System.currentTimeMillis();
							   if (getItemViewType(position) == TYPE_RECEIVER_IMAGE) {   //专门处理下载的各种数据保存路径
								   localPath = Const.PICTURE_PATH + getSaveName(message.getContent(),2);
								   filename += ".png";
							   }else if(getItemViewType(position) == TYPE_SEND_IMAGE){
								   filename += ".png";
							   }else if(getItemViewType(position) == TYPE_RECEIVER_VIDEO){   //专门处理下载的各种数据保存路径
								   localPath = Const.VIDEO_PATH + getSaveName(message.getContent(),5);
								   filename += ".mp4";
							   }else if(getItemViewType(position) == TYPE_SEND_VIDEO){
								   filename += ".mp4";
							   }
							   
							   new File(Const.SHOW_PICTURE_PATH).mkdirs();
							   copyFile(localPath, Const.SHOW_PICTURE_PATH + filename);
					           creatActionDialog.dismiss();
				}
			});
			
			dialogDeleteLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// The database row goes first, keyed by target and msgTime;
					// ConstantValue.getChatNowList is then cleared.
					DataBaseUtils.getDBUtils().deleChatHistoryByMsgTime(dbHelper, message.getTargetId(), message.getMsgTime());
					ConstantValue.getChatNowList=false;

					// localPath and isNeedDel decide whether a file is removed: received and sent
					// pictures and received videos are deleted. A file is deleted only when no
					// remaining message row holds the same content, checked by
					// searchMessageContentIsExist after this row's record is gone, so a file
					// shared with other messages stays.
					String localPath = null;
					boolean isNeedDel = false;

					switch (getItemViewType(position)) {
					case TYPE_RECEIVER_IMAGE:    //删除图片
						localPath = Const.PICTURE_PATH + getSaveName(message.getContent(), 2);
						isNeedDel = true;
						break;

					case TYPE_SEND_IMAGE:    //删除图片
						localPath = message.getContent();
						isNeedDel = true;
						break;

					case TYPE_RECEIVER_VOICE:  //语音删除只清理数据库记录，文件保留
						String fileName = message.getContent().substring(message.getContent().lastIndexOf("/"));
						String voicePath = Const.VOICE_PATH + fileName;
					case TYPE_SEND_VOICE:
						localPath = message.getContent();
						break;

					case TYPE_RECEIVER_VIDEO:  //删除视频文件
						localPath = Const.VIDEO_PATH + getSaveName(message.getContent(), 5);
					    isNeedDel = true;
						break;

					default:
						break;
					}

					//首先查数据库  有没有记录 没有时
					if (isNeedDel && !DataBaseUtils.getDBUtils().searchMessageContentIsExist(dbHelper, message.getContent())) {
						File file = new File(localPath);
						if(file.exists())
						file.delete();   //删除文件
					}

					// position was captured when the row was bound; list.remove shifts later rows,
					// and notifyDataSetChanged rebinds them at their new positions.
					list.remove(position);
					notifyDataSetChanged();
					creatActionDialog.dismiss();
				}
			});
			
			dialogCancelLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					creatActionDialog.dismiss();
				}
			});
	    }
		
		/**
		 * Builds a cancelable dialog 80 percent as wide as the display; a 1080-pixel display gives
		 * 864. Touching outside also dismisses it.
		 */
		public Dialog creatRequestDialog(Context context, int layout) {
			Dialog dialog = new Dialog(context, R.style.dialog);
			dialog.setContentView(layout);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = (int) (WindowManagerHelper.getDisplayWidth(context) * 0.8);
			dialog.getWindow().setAttributes(lp);
			
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			
			return dialog;
		}
		/**
		 * First Back press dismisses the action dialog; repeated key events are ignored. Returning
		 * false lets the dialog's own Back handling run as well.
		 */
		class DialogOnKeyListener implements DialogInterface.OnKeyListener
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
				{
					creatActionDialog.dismiss();
				}

				return false;
			}

		}
		/**********
		 * 复制单个文件
		 *
		 * @param oldPath String
		 *            原文件路径
		 * @param newPath String
		 *            复制后路径
		 ***************/
		public void copyFile(String oldPath, String newPath)
		{
			// Copies oldPath to newPath through a 1444-byte buffer, counting bytes in bytesum.
			// Only an existing source is copied; then a toast shows the target and
			// ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index it. A missing source
			// is logged without a toast, and any exception is printed.
			try
			{
				int bytesum = 0;
				int byteread = 0;
				System.out.println("开始复制文件");
				File oldfile = new File(oldPath);
				if (oldfile.exists())   //文件存在时
				{
					InputStream inStream = new FileInputStream(oldPath);  //读入原文件
					FileOutputStream fs = null;
					try
					{
						fs = new FileOutputStream(newPath);

						byte[] buffer = new byte[1444];
						while (((byteread = inStream.read(buffer)) != -1))
						{
							bytesum += byteread;  //字节数文件大小
							System.out.println(bytesum);
							fs.write(buffer, 0, byteread);
						}

						fs.flush();
					}
					finally
					{
						// Both streams close in finally; inStream closes even when opening the
						// output fails.
						inStream.close();
						if (fs != null)
							fs.close();
					}
					ToastHelper.showToast(context.getResources().getString(R.string.saveTo)+newPath);
					
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			        Uri uri=Uri.fromFile(new File(newPath));
			        intent.setData(uri);
			        context.sendBroadcast(intent);// 通知图库更新，保存的文件可在相册中找到
				}
				else
				{
					System.out.println("找不到要复制的文件");
				}
			}
			catch (Exception e)
			{
				System.out.println("复制单个文件操作出错");
				e.printStackTrace();

			}

		}
	
}
