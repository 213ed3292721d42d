/*
 * showDownloadDialog builds a progress dialog that cannot be cancelled, on the calling thread, and
 * then starts a plain worker thread that runs download. The worker streams the response into a
 * file in the app's external download folder, or in an internal folder when that is unavailable.
 * Every UI change goes back through a main-thread Handler: progress moves the bar and the percent
 * text, and finish closes the dialog and shows the outcome. The dialog and its views must exist
 * before the thread starts, because progress and finish use them.
 */
package com.sellevik.p2pswidget.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevik.p2pswidget.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an attachment into the app's download folder while a progress dialog shows how far it
 * has got, then tells where the file was saved.
 */
public class DownloadManager {

    private final Context mContext;
    private final String mUrl;
    /**
     * The main looper makes posts from the worker thread touch views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Dialog mDialog;
    private ProgressBar mProgress;
    private TextView mPercent;

    public DownloadManager(Context context, String url) {
        this.mContext = context;
        this.mUrl = url;
    }

    public void showDownloadDialog() {
        if (StringUtil.isEmpty(mUrl)) {
            Toast.makeText(mContext, R.string.widget_core_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_download_widget_core, null);
        mProgress = view.findViewById(R.id.pb_widget_core_download);
        mPercent = view.findViewById(R.id.tv_widget_core_download_percent);
        mDialog = new Dialog(mContext);
        mDialog.setContentView(view);
        // The user cannot close the dialog; only finish dismisses it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, so the file
            // goes to internal storage instead.
            dir = new File(mContext.getFilesDir(), "download");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            finish(null);
            return;
        }
        // A file with the same name from an earlier download is overwritten.
        File target = new File(dir, fileName(mUrl));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.connect();
            // Any non-2xx status ends the download; for example, 404 / 100 = 4.
            if (conn.getResponseCode() / 100 != 2) {
                finish(null);
                return;
            }
            // This is -1 when the server sends no length. The bar then stays still until the final
            // 100.
            long length = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long count = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    count += read;
                    if (length > 0) {
                        // Example: 4096 of 16384 bytes gives 25. The multiplication is done in
                        // long so it does not overflow on large files.
                        progress((int) (count * 100 / length));
                    }
                }
            }
            progress(100);
            finish(target);
        } catch (Exception e) {
            LogUtils.error("download failed: " + e.getMessage());
            // The partial file is removed so that a failed download leaves nothing behind.
            if (target.exists()) {
                target.delete();
            }
            finish(null);
        } finally {
            // The connection is disconnected on every path, including the early return for a bad
            // status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The last path segment of the address, decoded; a time-stamped name when there is none.
     */
    private static String fileName(String url) {
        // Example: "/docs/report%20v2.pdf?x=1" loses the query and keeps "report%20v2.pdf" before
        // unescape.
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = URLtoUTF8.unescape(path.substring(path.lastIndexOf('/') + 1));
        // Only the part after the last separator is kept, so a decoded name such as "a/b.pdf"
        // becomes "b.pdf" and stays inside dir.
        name = new File(name).getName();
        // An address ending in "/" gives an empty name and falls back to "file_" plus the current
        // millis.
        return StringUtil.isEmpty(name) ? "file_" + System.currentTimeMillis() : name;
    }

    private void progress(final int percent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgress.setProgress(percent);
                mPercent.setText(percent + "%");
            }
        });
    }

    private void finish(final File file) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Guards against a dialog that is already gone.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (file == null) {
                    Toast.makeText(mContext, R.string.widget_core_download_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.widget_core_download_saved, file.getAbsolutePath()),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
