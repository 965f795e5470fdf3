/*
 * Binds integral history records to list rows. getView reuses a ViewHolder kept in the row's tag
 * and fills in the time. fomatDataResult turns the record's RESULT string into a code, and
 * fomatData turns its POINTTYPE string into another; each code picks the texts, colours and icon
 * for the row. The points figure takes its sign and colour from POINT and from the type code. The
 * adapter keeps a reference to the list it was given, so the owning screen adds items to that list
 * and then calls notifyDataSetChanged.
 */
package com.zalvarex.app.module.integral.history;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.IntegralHistoryJsonBean.HistoryGoods;
import com.zalvarex.app.common.http.imagecache.AsyncImageLoader;
import com.zalvarex.app.common.util.TimeTransformUtil;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.module.integral.Numeric;

import java.util.ArrayList;

/**
 * 积分历史记录适配器
 */
public class IntegraHisoryBaseAadater extends BaseAdapter {

    private final AsyncImageLoader imageLoader;
    private final LayoutInflater inflater;
    private final Context mContext;
    /**
     * The caller's own list; getCount and getView read it live, so changes show after the owner
     * notifies the adapter.
     */
    private final ArrayList<HistoryGoods> outdata;

    public IntegraHisoryBaseAadater(final Context context,
            final ArrayList<HistoryGoods> outdata) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.outdata = outdata;
        imageLoader = AsyncImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return outdata.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewholder;
        // Inflating and looking up the child views happens only for a new row; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.integral_history_listview_item, null,
                    false);
            viewholder.integralImage = (ImageView) convertView
                    .findViewById(R.id.LIIH_integralHistory_list_image);
            viewholder.time = (TextView) convertView
                    .findViewById(R.id.LIIH_integralHistory_ListItem_time);
            viewholder.recordType = (TextView) convertView
                    .findViewById(R.id.LIIH_integralHistory_ListItem_type);
            viewholder.integralBalance = (TextView) convertView
                    .findViewById(R.id.LIIH_integralHistory_ListItem_balance);
            viewholder.name = (TextView) convertView
                    .findViewById(R.id.LIIH_integralHistory_ListItem_name);
            viewholder.points = (TextView) convertView
                    .findViewById(R.id.LIIH_integralHistory_points);
            viewholder.result = (TextView) convertView
                    .findViewById(R.id.LIIH_integralHistory_result);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        HistoryGoods data = outdata.get(position);
        if (TimeTransformUtil.TimeChainHMDate(data.getPOINTTIME()) == null
                && TimeTransformUtil.TimeChainHMDate(data.getPOINTTIME()) == "") {
            viewholder.time.setText("");
        } else {
            viewholder.time.setText(TimeTransformUtil.TimeChainHMDate(data.getPOINTTIME()));
        }
        // Each result code sets its own string and text colour. Code 0, for any unknown RESULT,
        // blanks the text and keeps whatever colour the reused view already has.
        switch (fomatDataResult(data)) {
            case 0:
                viewholder.result.setText("");
                break;
            case 1:
                viewholder.result.setText(ICheckApplication.getContext().getResources()
                        .getString(R.string.exchange_ok));
                viewholder.result.setTextColor(ICheckApplication.getContext().getResources()
                        .getColor(R.color.gray_83));
                break;
            case 2:
                viewholder.result.setText(ICheckApplication.getContext().getResources()
                        .getString(R.string.exchange_err));
                viewholder.result.setTextColor(ICheckApplication.getContext().getResources()
                        .getColor(R.color.red_color));
                break;
            case 3:
                viewholder.result.setText(ICheckApplication.getContext().getResources()
                        .getString(R.string.exchange_goon));
                viewholder.result.setTextColor(ICheckApplication.getContext().getResources()
                        .getColor(R.color.blue_color));
                break;
            case 4:
                viewholder.result.setText(ICheckApplication.getContext().getResources()
                        .getString(R.string.exchange_back));
                viewholder.result.setTextColor(ICheckApplication.getContext().getResources()
                        .getColor(R.color.gray_83));
                break;
        }
        final String imageurl = data.getPHOTOURL();
        // 加载图片，并显示在 image 上
        viewholder.integralImage.setTag(outdata);
        // The placeholder is set before the type switch, so a recycled row does not keep the
        // previous record's picture. Type 0 rows show only the placeholder.
        viewholder.integralImage.setImageResource(R.drawable.compare_load);
        // Types 1 and 2 show the product name and load its photo over the placeholder. Type 3
        // shows the phone number, type 4 the card tail, and types 5 and 6 the other party, each
        // with a fixed icon. Type 0 blanks the name and the type text.
        switch (fomatData(data)) {
            case 0:
                viewholder.name.setText("");
                viewholder.recordType.setText("");
                break;
            case 1:
                viewholder.name.setText(data.getPRODUCT_NAME());
                viewholder.recordType.setText(ICheckApplication.getContext().getResources()
                        .getString(R.string.goumaigoods));
                FileSystemManager.getInstance().zalvarexImageLoader(imageurl,
                        viewholder.integralImage,R.drawable.compare_load);
                break;
            case 2:
                viewholder.name.setText(data.getPRODUCT_NAME());
                viewholder.recordType.setText(ICheckApplication.getContext().getResources()
                        .getString(R.string.returned));
                FileSystemManager.getInstance().zalvarexImageLoader(imageurl,
                        viewholder.integralImage,R.drawable.compare_load);
                break;
            case 3:
                viewholder.name.setText(ICheckApplication.getContext().getResources()
                        .getString(R.string.duihuanhaoma)
                        + "：" + data.getPHONE());
                viewholder.recordType.setText(ICheckApplication.getContext().getResources()
                        .getString(R.string.duihuanhuafei));
                viewholder.integralImage.setImageResource(R.drawable.histroy_charge);
                break;
            case 4:
                // Only the last four characters of PHONE are shown when it is longer than four;
                // for example "6222021234567890" becomes "7890", while a value of four characters
                // or fewer is shown whole.
                String cardNum = data.getPHONE();
                if (cardNum != null && cardNum.length() > 4) {
                    cardNum = cardNum.substring(cardNum.length() - 4);
                }
                viewholder.name.setText(ICheckApplication.getContext().getResources()
                        .getString(R.string.yinhangkaweihao)
                        + "：" + cardNum);
                viewholder.recordType.setText(ICheckApplication.getContext().getResources()
                        .getString(R.string.duihuanxianjin));
                viewholder.integralImage.setImageResource(R.drawable.histroy_exchange);
                break;
            case 5:
                // With no PRODUCT_NAME, the row shows a generic received-points text instead of
                // the other party's name.
                if (data.getPRODUCT_NAME() != null) {
                    viewholder.name.setText((ICheckApplication.getContext().getResources()
                            .getString(R.string.duifang))
                            + "：" + data.getPRODUCT_NAME());
                } else {
                    viewholder.name.setText(ICheckApplication.getContext().getResources()
                            .getString(R.string.huodezengyujifen));
                }
                viewholder.recordType.setText(ICheckApplication.getContext().getResources()
                        .getString(R.string.huozengjifen));
                viewholder.integralImage.setImageResource(R.drawable.histroy_getcredits);
                break;
            case 6:
                viewholder.name.setText((ICheckApplication.getContext().getResources()
                        .getString(R.string.duifang))
                        + "：" + data.getPRODUCT_NAME());
                viewholder.recordType.setText((ICheckApplication.getContext().getResources()
                        .getString(R.string.zhuanzengjifen)));
                viewholder.integralImage.setImageResource(R.drawable.histroy_giftcredits);
                break;
        }
        // Balance at the time of the record, formatted by Numeric.balanceToString2Decimal and
        // placed after a label.
        viewholder.integralBalance.setText(ICheckApplication.getContext().getResources()
                .getString(R.string.dangshijifenyue)
                + ":" + Numeric.balanceToString2Decimal(data.getBALANCE()));
        // Sign rule: a POINT that already starts with '-' is shown as formatted, in the first
        // colour. Otherwise SUB records get a '-' prefix in that same colour, and every other type
        // gets '+' in the second colour. For example, POINT "50" shows as '-' plus the formatted
        // 50 for SUB, and as '+' plus it for ADD. POINT must be non-empty, because its first
        // character is read.
        if (data.getPOINT().substring(0, 1).equalsIgnoreCase("-")) {
            viewholder.points.setText(Numeric.balanceToString2Decimal(data.getPOINT()));
            viewholder.points.setTextColor(Color.parseColor("#4dd963"));
        } else {
            if (fomatData(data) == 2) {
                viewholder.points.setText("-" + Numeric.balanceToString2Decimal(data.getPOINT()));
                viewholder.points.setTextColor(Color.parseColor("#4dd963"));
            } else {
                viewholder.points.setText("+" + Numeric.balanceToString2Decimal(data.getPOINT()));
                viewholder.points.setTextColor(Color.parseColor("#e53939"));
            }
        }
        return convertView;
    }

    /**
     * Maps POINTTYPE, ignoring case, to the code used by getView's switch and by the sign rule:
     * ADD 1, SUB 2, FEE 3, CASH 4, OBT 5, GIV 6, anything else 0. POINTTYPE must be non-null,
     * since equalsIgnoreCase is called on it.
     */
    private int fomatData(final HistoryGoods goodsData) {
        return goodsData.getPOINTTYPE().equalsIgnoreCase("ADD") ? 1
                : goodsData.getPOINTTYPE().equalsIgnoreCase("SUB") ? 2
                        : goodsData.getPOINTTYPE().equalsIgnoreCase("FEE") ? 3
                                : goodsData.getPOINTTYPE().equalsIgnoreCase("CASH") ? 4
                                        : goodsData.getPOINTTYPE()
                                                .equalsIgnoreCase("OBT") ? 5
                                                        : goodsData.getPOINTTYPE()
                                                                .equalsIgnoreCase("GIV") ? 6
                                                                        : 0;
    }

    /**
     * Maps RESULT, ignoring case: OK 1, ERR 2, GOON 3, BACK 4, anything else 0. RESULT must be
     * non-null, because equalsIgnoreCase is called on it.
     */
    private int fomatDataResult(final HistoryGoods goodsData) {
        return goodsData.getRESULT().equalsIgnoreCase("OK") ? 1
                : goodsData.getRESULT().equalsIgnoreCase("ERR") ? 2
                        : goodsData.getRESULT().equalsIgnoreCase("GOON") ? 3
                                : goodsData.getRESULT().equalsIgnoreCase("BACK") ? 4 : 0;
    }

    /**
     * Cached child views of one row, stored as the row's tag so getView can skip findViewById when
     * a row is reused.
     */
    public class ViewHolder {

        private TextView integralBalance;
        private ImageView integralImage;
        private TextView name;
        private TextView recordType;
        private TextView time;
        private TextView points;
        private TextView result;
    }
}
