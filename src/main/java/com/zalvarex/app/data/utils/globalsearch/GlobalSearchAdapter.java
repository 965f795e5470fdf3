/*
 * Adapts a flat list of SearchBean rows for a ListView, showing each row's name, optional content
 * line and image, and by default shows at most the first two rows.
 */
package com.zalvarex.app.data.utils.globalsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.http.imagecache.AsyncImageLoader;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.List;

public class GlobalSearchAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so its later changes appear after
     * notifyDataSetChanged.
     */
    private final List<SearchBean> outdata;
    private final AsyncImageLoader imageLoader;
    private final LayoutInflater inflater;
    private final Context mContext;
    /**
     * When true, the row count is capped at two; when false, every row is shown.
     */
    private boolean setlistSize = true;

    public GlobalSearchAdapter(Context context, List<SearchBean> outdata) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.outdata = outdata;
        imageLoader = AsyncImageLoader.getInstance();
    }

    public boolean isSetlistSize() {
        return setlistSize;
    }

    public void setSetlistSize(boolean setlistSize) {
        this.setlistSize = setlistSize;
    }

    @Override
    public int getCount() {
        // With 5 rows and setlistSize true the count is 2; with setlistSize false it is 5; with 1
        // row it is 1 either way.
        return outdata.size() >2&&setlistSize ? 2 : outdata.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed, so click handlers must read rows from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // Row views are recycled; the holder caches the three child views in the view's tag so
        // findViewById runs only on first inflation.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.global_search_list2_item, null, false);
            viewholder.commodityImage = (ImageView) convertView.findViewById(R.id.GSLI2_RCimg);
            viewholder.name = (TextView) convertView.findViewById(R.id.GSLI2_name);
            viewholder.contect = (TextView) convertView.findViewById(R.id.GSLI2_content);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows are reset field by field below, so a null name becomes "" rather than
        // keeping the previous row's text.
        if (outdata.size() != 0) {
            SearchBean data = outdata.get(position);
            if (data.getNickName() != null) {
                viewholder.name.setText(data.getNickName());
            } else {
                viewholder.name.setText("");
            }
            // Content that is null or only whitespace hides the line. Visibility is set in both
            // branches because a recycled row may carry the other state.
            if (data.getContect() == null || data.getContect().trim().isEmpty()) {
                viewholder.contect.setVisibility(View.GONE);
            } else {
                viewholder.contect.setVisibility(View.VISIBLE);
                viewholder.contect.setText(data.getContect());
            }
            String imageurl = data.getImageUrl();
            // The image is loaded through FileSystemManager, with compare_load as the placeholder
            // drawable.
            FileSystemManager.getInstance().zalvarexImageLoader(
                    imageurl, viewholder.commodityImage, R.drawable.compare_load);
        }
        return convertView;

    }

    public class ViewHolder {
        private ImageView commodityImage;
        private TextView name;
        private TextView contect;
    }

}
