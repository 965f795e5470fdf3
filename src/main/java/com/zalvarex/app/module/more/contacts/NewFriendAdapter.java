/*
 * Lists incoming friend entries, each showing a name, an origin line, an avatar and one of three
 * controls (add button, accept button or status text) chosen by its STATES code. Tapping add in
 * state "0", or tapping accept, sends RequestSayHitoOther with the row's position attached.
 * requestHandler reads that position back from the response, updates that row's STATES, redraws,
 * and sends a command message to both users.
 */
package com.zalvarex.app.module.more.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetNewFriendsJsonBean;
import com.zalvarex.app.common.bean.SayHitoOtherJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.http.imagecache.AsyncImageLoader;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.sdk.huanxin.HuanXinIMUtil;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.ArrayList;

public class NewFriendAdapter extends BaseAdapter{
	private final LayoutInflater inflater;
	private final AsyncImageLoader imageLoader;
	private final ArrayList<GetNewFriendsJsonBean.Friend> outdata;
	private Context mContext;
	/**
	 * One request helper serves all rows, so every row's response arrives in the same handler.
	 */
	GlobalRequestUtil gUtil;


	public NewFriendAdapter(Context context,ArrayList<GetNewFriendsJsonBean.Friend> outdata) {
		super();
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.outdata = outdata;
		imageLoader = AsyncImageLoader.getInstance();
		gUtil = new GlobalRequestUtil(mContext, requestHandler);
	}

	@Override
	public int getCount() { 
		return outdata.size();
	}
	private RequestHandler requestHandler = new RequestHandler(
			mContext) {
		@Override
		protected void SayHitoOtherAction(BaseResponseBean baseBean) {
			// The progress dialog is dismissed before the reply is validated, so it closes even
			// when data_error is shown.
			if(baseBean.getOutresult().equalsIgnoreCase("success")){
				SayHitoOtherJsonBean response = (SayHitoOtherJsonBean) baseBean;
				((AbsBaseActivity) mContext).dismissProgressDialog();
				if (response.getOutdata() == null || response.getOutdata().getInserted() == null || response.getOutdata().getInserted().size() == 0) {
					((AbsBaseActivity) mContext).showToast(mContext.getString(R.string.data_error));
					return;
				}
				// Only the first inserted element is checked.
				if(response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("ok")){
					
					// the request carries the clicked row's position
					int position = (Integer)response.getUidataList().get(0);
					// A row in state "0" (add shown) becomes "3" (waitCheck text); any other
					// state, such as "2" after accept, becomes "1" (haveBeenAdd text).
					if(outdata.get(position).getSTATES().equals("0"))
					{
							outdata.get(position).setSTATES("3");
					}
					else {
						outdata.get(position).setSTATES("1");
						
					}
					// Sets the static Request_Contacts flag to false.
					ConstantValue.Request_Contacts = false;
					notifyDataSetChanged();
					// Sends the command to the other user, named by HX_USERNAME in the reply, and
					// to the current user.
					HuanXinIMUtil imUtil = new HuanXinIMUtil();
					imUtil.sendCMDGetMsg(response.getOutdata().getInserted().get(0).getHX_USERNAME(), false);
					imUtil.sendCMDGetMsg(PersonalInfo.HX_USERNAME, false);
					
				}else {
					((AbsBaseActivity) mContext).showToast(mContext.getString(R.string.data_error));
				}
 
			}
			// Runs for every response except the early return on empty data; a non-success
			// response reaches only this call.
			super.SayHitoOtherAction(baseBean);
		}
	};
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		final ViewHolder viewholder;
		// Views are looked up once and cached in the tag. Blocking descendant focus lets the row
		// itself, not its buttons, take focus.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.more_contacts_new_friend_item, null);
			viewholder = new ViewHolder();
			viewholder.head = (ImageView)convertView.findViewById(R.id.MCNFI_head_RCimgv);
			viewholder.accept = (Button)convertView.findViewById(R.id.MCNFI_accept_btn);
			viewholder.add = (Button)convertView.findViewById(R.id.MCNFI_add_btn);
			viewholder.name = (TextView)convertView.findViewById(R.id.MCNFI_name_tv);
			viewholder.from = (TextView)convertView.findViewById(R.id.MCNFI_from_tv);
			viewholder.status =(TextView) convertView.findViewById(R.id.MCNFI_status_tv);
			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			convertView.setTag(viewholder);	
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}


		final GetNewFriendsJsonBean.Friend data = outdata.get(position);

			// A null nickname is blanked so a reused row does not show the previous row's name.
			if(data.getNICKNAME()!=null)
			{
				viewholder.name.setText(data.getNICKNAME());
			}
			else {
				viewholder.name.setText("");
			}
			// A non-empty MSG takes priority. Otherwise FROM_TYPE "0" to "5" picks a label, and
			// "1" also appends FROM_TYPE_NAME; other codes set no text.
			if(data.getMSG()!=null&&(! data.getMSG().equals("")))
				viewholder.from.setText(data.getMSG());
			else {
				if(data.getFROM_TYPE()!=null)
				{
					if(data.getFROM_TYPE().equals("0"))
						viewholder.from.setText(mContext.getResources().getString(R.string.bySearchNum));
					else if(data.getFROM_TYPE().equals("1"))
						viewholder.from.setText(mContext.getResources().getString(R.string.phoneContacts)+data.getFROM_TYPE_NAME());
					else if(data.getFROM_TYPE().equals("2"))
						viewholder.from.setText(mContext.getResources().getString(R.string.byIcheckQrcode));
					else if(data.getFROM_TYPE().equals("3"))
						viewholder.from.setText(mContext.getResources().getString(R.string.byNameCard));
					else if(data.getFROM_TYPE().equals("4"))
						viewholder.from.setText(mContext.getResources().getString(R.string.byGroup));
					else if(data.getFROM_TYPE().equals("5"))
						viewholder.from.setText(mContext.getResources().getString(R.string.requestAddYou));
				}
			}
			// "0" and "5" show add with the add label, "4" shows add with the invited label, "1"
			// and "3" show status text, and "2" shows accept; codes outside 0 to 5 change no
			// visibility.
			if(data.getSTATES().equals("0"))
			{
				viewholder.add.setVisibility(View.VISIBLE);
				viewholder.accept.setVisibility(View.GONE);
				viewholder.status.setVisibility(View.GONE);
				viewholder.add.setText(mContext.getResources().getString(R.string.add));
				
			}
			else if(data.getSTATES().equals("1")){
				viewholder.status.setVisibility(View.VISIBLE);
				viewholder.accept.setVisibility(View.GONE);
				viewholder.add.setVisibility(View.GONE);
				viewholder.status.setText(mContext.getResources().getString(R.string.haveBeenAdd));
				
			}else if(data.getSTATES().equals("2")){
				viewholder.accept.setVisibility(View.VISIBLE);
				viewholder.status.setVisibility(View.GONE);
				viewholder.add.setVisibility(View.GONE);
				viewholder.accept.setText(mContext.getResources().getString(R.string.accept));
			}else if(data.getSTATES().equals("3")){
				viewholder.status.setVisibility(View.VISIBLE);
				viewholder.accept.setVisibility(View.GONE);
				viewholder.add.setVisibility(View.GONE);
				viewholder.status.setText(mContext.getResources().getString(R.string.waitCheck));
				
			}else if(data.getSTATES().equals("4")){
				viewholder.add.setVisibility(View.VISIBLE);
				viewholder.accept.setVisibility(View.GONE);
				viewholder.status.setVisibility(View.GONE);
				viewholder.add.setText(mContext.getResources().getString(R.string.invited));
			}else if(data.getSTATES().equals("5")){
				viewholder.add.setVisibility(View.VISIBLE);
				viewholder.accept.setVisibility(View.GONE);
				viewholder.status.setVisibility(View.GONE);
				viewholder.add.setText(mContext.getResources().getString(R.string.add));
			}
			// The placeholder is shown first. When a URL exists, the row's data is set as the
			// view's tag and the image is loaded into the view, with compare_loaderr as the error
			// image.
			if(data.getHEAD_URL()==null)
				viewholder.head.setImageResource(R.drawable.compare_load);
			else {

			String imageurl = data.getHEAD_URL();
			viewholder.head.setTag(data);
			viewholder.head.setImageResource(R.drawable.compare_load);
			FileSystemManager.getInstance().zalvarexImageLoader(imageurl, viewholder.head, R.drawable.compare_loaderr);
			}
		
		    // Listeners are replaced on every getView, so they capture the data and position of
		    // the row currently shown. Add sends a request only in state "0"; state "4" shows
		    // inviteFail, and state "5" does nothing on click.
		    viewholder.add.setOnClickListener (new View.OnClickListener() {  
		        @Override  
		        public void onClick(View v) {  
		        	if(data.getSTATES().equals("0") )
		        	{
						((AbsBaseActivity) mContext).showProgressDialog(mContext.getResources().getString(R.string.loading));
		        		gUtil.RequestSayHitoOther(data.getUSERID(),data.getFROM_TYPE(),"",new Integer(position));
		        	}	
		        	else if(data.getSTATES().equals("4"))
		        	{
		        		((AbsBaseActivity) mContext).showToast(mContext.getResources().getString(R.string.inviteFail));
		        	}
		        } 
		    }); 
		    viewholder.accept.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View v) {
					((AbsBaseActivity) mContext).showProgressDialog(mContext.getResources().getString(R.string.loading));
					// Accept sends the same request as add; position is autoboxed to the Integer
					// that the handler reads back.
					gUtil.RequestSayHitoOther(data.getUSERID(),data.getFROM_TYPE(),"",position);
					
				}
			});
		return convertView;
	}
	public class ViewHolder{
		private ImageView head;
		private TextView from;
		private TextView name;
		private TextView status;
		private Button add;
		private Button accept;
	}	 
}
