/*
 * Stand-in for the zbar QR scanner library (cn.bertsir.zbar.QrManager). There is no camera or zbar
 * decoder here: startScan opens the stand-in scanner screen (QRActivity, which the manifest must
 * declare, as the library's own manifest does), and that screen reports the content a test gives
 * with setMockScanContent(String) — the stand-in's own test hook, not a library method — to the
 * callback, with itself as the scanning activity, as the real scanner does after decoding. With no
 * content given the scanner finds nothing and waits until it is closed.
 */
package cn.bertsir.zbar;

import android.app.Activity;
import android.content.Intent;

import cn.bertsir.zbar.Qr.ScanResult;

public class QrManager {

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result, Activity activity);
    }

    private static final QrManager INSTANCE = new QrManager();
    private static volatile String sMockContent;

    private QrConfig options = new QrConfig();
    private OnScanResultCallback resultCallback;

    public static QrManager getInstance() {
        return INSTANCE;
    }

    /** Test hook of this stand-in: the content the next scans decode; null means nothing is found. */
    public static void setMockScanContent(String content) {
        sMockContent = content;
    }

    static String getMockScanContent() {
        return sMockContent;
    }

    public QrManager init(QrConfig options) {
        this.options = options != null ? options : new QrConfig();
        return this;
    }

    public QrConfig getOptions() {
        return options;
    }

    public OnScanResultCallback getResultCallback() {
        return resultCallback;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        this.resultCallback = callback;
        activity.startActivity(new Intent(activity, QRActivity.class));
    }
}
