/*
 * Stand-in for the zbar QR scanner library (cn.bertsir.zbar.QrConfig): the scanner's settings, kept
 * as given. The stand-in scanner (QRActivity) shows the title and description text; the camera and
 * decoding settings have nothing to act on here.
 */
package cn.bertsir.zbar;

import java.io.Serializable;

public class QrConfig implements Serializable {

    public static final int TYPE_QRCODE = 1;
    public static final int TYPE_BARCODE = 2;
    public static final int TYPE_ALL = 3;
    public static final int TYPE_CUSTOM = 4;
    public static final int SCANVIEW_TYPE_QRCODE = 1;
    public static final int SCANVIEW_TYPE_BARCODE = 2;
    public static final int SCREEN_PORTRAIT = 1;
    public static final int SCREEN_LANDSCAPE = 2;
    public static final int SCREEN_SENSOR = 3;

    String desText = "";
    boolean showDes = true;
    boolean showLight = true;
    boolean showTitle = true;
    boolean showAlbum = true;
    boolean needCrop = true;
    int cornerColor;
    int lineColor;
    int lineSpeed = 1000;
    int scanType = TYPE_QRCODE;
    int scanViewType = SCANVIEW_TYPE_QRCODE;
    int customBarcodeFormat = -1;
    boolean playSound = true;
    int dingPath;
    boolean onlyCenter;
    String titleText = "扫描二维码";
    int titleBackgroundColor;
    int titleTextColor;
    boolean showZoom;
    boolean autoZoom;
    boolean fingerZoom;
    boolean doubleEngine;
    int screenOrientation = SCREEN_PORTRAIT;
    String openAlbumText = "选择要识别的图片";
    boolean looperScan;
    int looperWaitTime;
    int scanLineStyle;
    boolean autoLight;
    boolean showVibrator;

    public String getDes_text() { return desText; }

    public boolean isShow_des() { return showDes; }

    public boolean isShow_title() { return showTitle; }

    public String getTitle_text() { return titleText; }

    public int getTITLE_BACKGROUND_COLOR() { return titleBackgroundColor; }

    public int getTITLE_TEXT_COLOR() { return titleTextColor; }

    public int getScan_type() { return scanType; }

    public boolean isLoop_scan() { return looperScan; }

    public int getLoop_wait_time() { return looperWaitTime; }

    public int getScreen_orientation() { return screenOrientation; }

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setDesText(String text) { config.desText = text; return this; }

        public Builder setShowDes(boolean show) { config.showDes = show; return this; }

        public Builder setShowLight(boolean show) { config.showLight = show; return this; }

        public Builder setShowTitle(boolean show) { config.showTitle = show; return this; }

        public Builder setShowAlbum(boolean show) { config.showAlbum = show; return this; }

        public Builder setNeedCrop(boolean needCrop) { config.needCrop = needCrop; return this; }

        public Builder setCornerColor(int color) { config.cornerColor = color; return this; }

        public Builder setLineColor(int color) { config.lineColor = color; return this; }

        public Builder setLineSpeed(int speed) { config.lineSpeed = speed; return this; }

        public Builder setScanType(int type) { config.scanType = type; return this; }

        public Builder setScanViewType(int type) { config.scanViewType = type; return this; }

        public Builder setCustombarcodeformat(int format) { config.customBarcodeFormat = format; return this; }

        public Builder setPlaySound(boolean play) { config.playSound = play; return this; }

        public Builder setDingPath(int rawRes) { config.dingPath = rawRes; return this; }

        public Builder setIsOnlyCenter(boolean onlyCenter) { config.onlyCenter = onlyCenter; return this; }

        public Builder setTitleText(String text) { config.titleText = text; return this; }

        public Builder setTitleBackgroudColor(int color) { config.titleBackgroundColor = color; return this; }

        public Builder setTitleTextColor(int color) { config.titleTextColor = color; return this; }

        public Builder setShowZoom(boolean show) { config.showZoom = show; return this; }

        public Builder setAutoZoom(boolean auto) { config.autoZoom = auto; return this; }

        public Builder setFingerZoom(boolean finger) { config.fingerZoom = finger; return this; }

        public Builder setDoubleEngine(boolean doubleEngine) { config.doubleEngine = doubleEngine; return this; }

        public Builder setScreenOrientation(int orientation) { config.screenOrientation = orientation; return this; }

        public Builder setOpenAlbumText(String text) { config.openAlbumText = text; return this; }

        public Builder setLooperScan(boolean loop) { config.looperScan = loop; return this; }

        public Builder setLooperWaitTime(int waitTime) { config.looperWaitTime = waitTime; return this; }

        public Builder setScanLineStyle(int style) { config.scanLineStyle = style; return this; }

        public Builder setAutoLight(boolean auto) { config.autoLight = auto; return this; }

        public Builder setShowVibrator(boolean show) { config.showVibrator = show; return this; }

        public QrConfig create() {
            return config;
        }
    }
}
