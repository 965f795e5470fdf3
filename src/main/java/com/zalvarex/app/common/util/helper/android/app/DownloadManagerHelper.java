/*
 * Queues a URL with the system DownloadManager so the file is saved under a given name at the root
 * of external storage. It shows a toast once the request is queued.
 */
package com.zalvarex.app.common.util.helper.android.app;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.zalvarex.app.R;

import java.io.File;

/**
 * DownloadManager帮助类
 */
public class DownloadManagerHelper {

    /**
     * 获取下载器
     *
     * @param context
     * @return
     */
    public static final DownloadManager getDownloadManager(Context context) {
        // Null when the service is absent or of another type; download then queues nothing.
        Object firewall = context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (firewall instanceof DownloadManager) {
            firewall = (DownloadManager) firewall;
        } else {
            firewall = null;
        }
        return (DownloadManager) firewall;
    }

    /**
     * 下载
     *
     * @param context
     * @param url
     * @param fileName 保存在外部存储根目录下的文件名
     * @return
     */
    public static final long download(Context context, String url, String fileName) {
        DownloadManager downloadManager = getDownloadManager(context);
        if (null != downloadManager) {
            Uri uri = Uri.parse(url);
            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + fileName);
            // Any file already at the target path is deleted before queuing. The result of delete
            // is ignored.
            if (file.exists()) {
                file.delete();
            }
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(context.getResources().getString(R.string.download_running));
            // 设置下载路径
            request.setDestinationUri(Uri.parse(
                    Uri.fromFile(Environment.getExternalStorageDirectory()).toString()
                    + File.separator + fileName));
            Toast.makeText(context, context.getResources().getString(R.string.intoDownloadQueue), Toast.LENGTH_LONG).show();

            // Returns the ID assigned by enqueue. The fallback below returns 0 when no
            // DownloadManager is available, in which case no toast is shown.
            return downloadManager.enqueue(request);
        }
        return 0;
    }
}
