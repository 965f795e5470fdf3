/*
 * Supplies a pager with one image view per photo path in the given array, loading each through the
 * shared file-system manager's image loader and reporting any tap to the caller's handler as an
 * empty message whose what value is 5.
 */
package com.zalvarex.app.module.commodity.scan.fragment.comment;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.support.salvage.RecyclingPagerAdapter;
import com.zalvarex.app.data.files.FileSystemManager;

public class PhotoViewPagerAdapter extends RecyclingPagerAdapter {

    private final String[] PhotoDetailed;
    private final LayoutInflater mInflater;
    private final Handler handler;

    public PhotoViewPagerAdapter(Context context, String[] PhotoDetailed, Handler handler) {
        mInflater = LayoutInflater.from(context);
        this.PhotoDetailed = PhotoDetailed;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return PhotoDetailed.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ImageView view;

        // The inflated root is itself the ImageView and is stored as its own tag, so a recycled
        // view yields the same ImageView back.
        if (convertView == null) {
            final View itemView = mInflater.inflate(R.layout.common_item_anetimg, container, false);
            view = (ImageView) itemView;
            itemView.setTag(view);
        } else {
            view = (ImageView) convertView.getTag();
        }
        // The placeholder is set first so that a recycled view does not show the previous page's
        // photo while the new one loads.
        view.setImageResource(R.drawable.compare_load);
        FileSystemManager.getInstance().zalvarexImageLoader(PhotoDetailed[position], view, R.drawable.compare_load);

        view.setOnClickListener(new PhotoViewOnclickListener());

        return view;
    }

    class PhotoViewOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            handler.sendEmptyMessage(5);
        }

    }

}
