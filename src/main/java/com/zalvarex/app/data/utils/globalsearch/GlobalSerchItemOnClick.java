/*
 * Opens the screen behind a tapped search result: a group chat, a one-to-one chat, or brand
 * details. Each method fetches the full record from the local database, then starts the target
 * activity. Group chat works through application-wide current-chat fields, while friend and brand
 * data travel as intent extras. goToBrand falls back to the search row's own fields when the brand
 * is not stored locally. The nested listener stores brands returned by the server and opens the
 * first one.
 */
package com.zalvarex.app.data.utils.globalsearch;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.BrandSearchJsonBean;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.chat.ChatServiceActivity;
import com.zalvarex.app.module.trademark.TrademarkDetails;

public class GlobalSerchItemOnClick{
    public static void goToGroupChat(Context context, String groupId) {
        // Sets ConstantValue.getChatNowList to false before the chat screen is opened.
        ConstantValue.getChatNowList = false;
        // The group is loaded by id from the local database. Its id, name and head image go into
        // ICheckApplication's current-chat fields, with the type set to "group", all before the
        // activity starts.
        ChatGetGroupInfoJsonBean.Outdata bean = DataBaseUtils.getDBUtils().getGroupInfo(DabataseDB.initDabataseDB(context), groupId);
        ICheckApplication.currentChatIDMore = bean.getGROUPID();
        ICheckApplication.currentChatGroupName = bean.getGROUPNAME();
        ICheckApplication.currentChatAvatar = bean.getHEAD();
        ICheckApplication.currentChatType = "group";
        Intent intent = new Intent(context, ChatServiceActivity.class);
        intent.putExtra("from", "QunHelper");
        context.startActivity(intent);
    }

    public static void goToBrand(Context context, SearchBean tempBean) {
        // The stored brand record is preferred over the row's data because it is looked up in full
        // by the row's item id.
        BrandListInfoJsonBean.BrandListInfo brandInfo= DataBaseUtils.getDBUtils().
                searchBrandInfoByBrandID(DabataseDB.initDabataseDB(context), tempBean.getItemId());
        BrandSearchJsonBean.BrandInfo brandBean = new BrandSearchJsonBean.BrandInfo();

        // When the stored record is used, STATE is not copied, so the details screen receives the
        // bean's default state.
        if (brandInfo != null) {
            brandBean.setBRAND_INFO(brandInfo.getBRAND_INFO());
            brandBean.setBRAND_NAME(brandInfo.getBRAND_NAME());
            brandBean.setBRANDID(brandInfo.getBRANDID());
            brandBean.setPHOTOURL(brandInfo.getPHOTOURL());
        } else {
            brandBean.setBRAND_INFO(tempBean.getContect());
            brandBean.setBRAND_NAME(tempBean.getNickName());
            brandBean.setBRANDID(tempBean.getItemId());
            brandBean.setPHOTOURL(tempBean.getImageUrl());
            // In the fallback, any non-null state maps to "Y" and null maps to "N". A row state of
            // "X" therefore becomes "Y".
            if (tempBean.getState() == null) {
                brandBean.setSTATE("N");
            } else {
                brandBean.setSTATE("Y");
            }

        }
        Intent intent = new Intent(context, TrademarkDetails.class);
        intent.putExtra("FROM", "BrandSearch");
        // Brand details get the bean under "outdata", with "FROM" set to "BrandSearch".
        intent.putExtra("outdata", brandBean);
        context.startActivity(intent);
    }

    public static void goToFriendChat(Context context, String frinendId) {
        GetContactsNGroupJsonBean.Outdata friend = DataBaseUtils.getDBUtils().
                searchFriendByUserId(DabataseDB.initDabataseDB(context), frinendId);
        Intent intent = new Intent(context, ChatServiceActivity.class);
        intent.putExtra("from", "ContactsActivity");
        intent.putExtra("BeanInfo", friend);
        context.startActivity(intent);
    }

    private static class GetBrandInfoBaseListener implements Response.Listener<BrandListInfoJsonBean> {
        /**
         * The failure branch casts this to AbsBaseActivity, so it must be an activity of that
         * type.
         */
        Context context ;
        public GetBrandInfoBaseListener(Context context){
            this.context =  context;
        }
        @Override
        public void onResponse(BrandListInfoJsonBean response) {
            // A null response shows a network-error toast and returns without starting anything.
            if(response == null) {
                ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));
                return;
            }
            String outresult = response.getOutresult();
            if (outresult.equalsIgnoreCase("SUCCESS")) {
                if(response.getOutdata() != null && response.getOutdata().size() != 0) {
                    //把获取到的品牌插入到数据库
                    DataBaseUtils.getDBUtils().InsertBrandList(DabataseDB.initDabataseDB(context), response.getOutdata());
                    // Only info, name, id and photo URL are copied; STATE is left at the bean's
                    // default.
                    BrandSearchJsonBean.BrandInfo brandBean = new BrandSearchJsonBean.BrandInfo();
                    brandBean.setBRAND_INFO(response.getOutdata().get(0).getBRAND_INFO());
                    brandBean.setBRAND_NAME(response.getOutdata().get(0).getBRAND_NAME());
                    brandBean.setBRANDID(response.getOutdata().get(0).getBRANDID());
                    brandBean.setPHOTOURL(response.getOutdata().get(0).getPHOTOURL());
                    Intent intent = new Intent(context, TrademarkDetails.class);
                    intent.putExtra("FROM", "BrandSearch");
                    intent.putExtra("outdata", brandBean);
                    context.startActivity(intent);
                }
            } else {
                ((AbsBaseActivity) context).showToast(response.getOutdesc());
            }

        }
    }

}
