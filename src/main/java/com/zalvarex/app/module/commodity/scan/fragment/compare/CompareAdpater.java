/*
 * Builds a two-section price list: a header and up to three online-shop offers, then a header and
 * up to three offers from other users, each row showing vendor, price and a head image. getCount
 * caps both lists at three and caches the capped sizes in fields. getView then uses those fields
 * to map a position to a section, so getCount must run before getView, as it does in a ListView.
 * When a section holds more than three entries, its header title opens an activity that receives
 * the full list and the selected goods info.
 */
package com.zalvarex.app.module.commodity.scan.fragment.compare;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.ComparePriceByID;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.ArrayList;

public class CompareAdpater extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<ComparePriceByID.ComparePriceByID_data> Comparecust;
    private final ArrayList<ComparePriceByID.ComparePriceByID_data> Compareb2c;
    private final SelectGoodsInfo selectGoodsInfo;

    /**
     * Row views are held in these fields only while a row is bound, and each getView call
     * overwrites them.
     */
    private ImageView record;
    private TextView price;
    private ImageView custrecord;
    private TextView custprice;
    private int size;
    private int size2;
    private TextView title;
    private LinearLayout more;
    private int count;
    private TextView recordName;
    private TextView custrecordName;


    public CompareAdpater(Context context, ArrayList<ComparePriceByID.ComparePriceByID_data> Comparecust, ArrayList<ComparePriceByID.ComparePriceByID_data> Compareb2c, SelectGoodsInfo selectGoodsInfo) {
        super();
        mContext = context;
        System.out.println("Context" + context);
        this.Comparecust = Comparecust;
        this.Compareb2c = Compareb2c;
this.selectGoodsInfo = selectGoodsInfo;
    }

    @Override
    public int getCount() {
        // Example: 5 online offers and 2 user offers give size2 = 3, size = 2 and a count of 7.
        size = Comparecust.size();
        size2 = Compareb2c.size();
        if (size >= 3) {
            size = 3;
        }
        if (size2 >= 3) {
            size2 = 3;
        }

        // two header rows plus at most three entries per section
        count=size + size2 + 2;
        return count;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With size2 = 3, position 0 is the online header and positions 1 to 3 are online offers
        // at list indices 0 to 2. Position 4 is the user header, and position 5 onward are user
        // offers at indices 0 upward. Every branch inflates a fresh row and ignores convertView,
        // because header and item rows use different layouts.
        if (position == 0) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_comment_more, null, false);
            title = (TextView) convertView.findViewById(R.id.title);
            more = (LinearLayout) convertView.findViewById(R.id.more_ll);

            // The header shows the 'more' link and becomes clickable only when the full list holds
            // more than the three rows shown; an empty list switches the title to the no-price
            // text.
            if (Compareb2c.size() > 0) {
                title.setText(R.string.netprice);
                if (Compareb2c.size() > 3) {
                    title.setOnClickListener(new NetCompare());
                    more.setVisibility(View.VISIBLE);
                } else {
                    more.setVisibility(View.INVISIBLE);

                }
            } else {
                title.setText(R.string.noNetPrice);
                more.setVisibility(View.INVISIBLE);

            }

        } else if (position == size2 + 1) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_comment_more, null, false);
            title = (TextView) convertView.findViewById(R.id.title);
            more = (LinearLayout) convertView.findViewById(R.id.more_ll);

            if (Comparecust.size() > 0) {
                title.setText(R.string.peopleprice);
                if (Comparecust.size() > 3) {
                    title.setOnClickListener(new FriendCompare());
                    more.setVisibility(View.VISIBLE);
                } else {
                    more.setVisibility(View.INVISIBLE);

                }
            } else {
                title.setText(R.string.noPeoplePrice);
                more.setVisibility(View.INVISIBLE);


            }

        } else if (position < size2 + 1) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_offer_item, null, false);
            record = (ImageView) convertView.findViewById(R.id.record);
            recordName = (TextView) convertView.findViewById(R.id.record_name);
            price = (TextView) convertView.findViewById(R.id.price_text);
            // Position 1 is the first online offer, hence the offset of one for the leading
            // header.
            final ComparePriceByID.ComparePriceByID_data comparePriceByID_data = Compareb2c.get(position - 1);
            recordName.setText(comparePriceByID_data.getVENDER());
            price.setText("￥ " + comparePriceByID_data.getPRICE());
            record.setTag(comparePriceByID_data);
            FileSystemManager.getInstance().zalvarexImageLoader(comparePriceByID_data.getHEAD_URL(), record, R.drawable.loadinghousepic);

        } else if (position >= size2 + 2) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comparecust_item, null, false);
            custrecord = (ImageView) convertView.findViewById(R.id.record);
            custrecordName = (TextView) convertView.findViewById(R.id.record_name);
            custprice = (TextView) convertView.findViewById(R.id.price_text);
            // Subtracting size2 + 2 skips both headers and the capped online rows: with size2 = 3,
            // position 5 reads index 0.
            final ComparePriceByID.ComparePriceByID_data comparePriceByID_data = Comparecust.get(position - size2 - 2);
            custrecordName.setText(comparePriceByID_data.getVENDER());
            custprice.setText("￥ " + comparePriceByID_data.getPRICE());
            custrecord.setTag(comparePriceByID_data);
            FileSystemManager.getInstance().zalvarexImageLoader(comparePriceByID_data.getHEAD_URL(), custrecord, R.drawable.loadinghousepic);


        }
        return convertView;
    }

    class NetCompare implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The whole online list travels as an extra together with the goods info, not only the
            // three rows shown here.
            Intent intent = new Intent(mContext, Compareb2cActivity.class);
            intent.putExtra("selectGoodsInfo", selectGoodsInfo);
            intent.putExtra("Compareb2c", Compareb2c);
            mContext.startActivity(intent);

        }

    }

    class FriendCompare implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // As above, but for the user list, opening its own full-list activity.
            Intent intent = new Intent(mContext, ComparecustActivity.class);
            intent.putExtra("selectGoodsInfo", selectGoodsInfo);
            intent.putExtra("Comparecust", Comparecust);
            mContext.startActivity(intent);

        }
    }
}
