/*
 * Shows an assessment page in a WebView. The intent bundle supplies the title, url, scene,
 * back-dialog flag and study-material URL. configWebView loads the url and installs a client that
 * retitles the toolbar whenever the recorded URL is the examination-details page. onBackPressed
 * relies on that retitling: it detects the results page from the toolbar text and asks for
 * confirmation before leaving an unfinished exam. The right toolbar action opens the material page
 * with material_url. The file also builds a two-entry share menu and downloads a file while
 * showing its progress in a single system notification.
 */
package com.sellevik.p2pslearn.activity.examine;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseWebView;
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psbase.utils.ShareUtils;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pslearn.R;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 查看考核详情
 */
@Route(path = "/p2pslearn/activity/examine/ExamineDetail")
public class ExamineDetailActivity extends BaseActivity {

    /**
     * Used as the toolbar title on non-result pages, and as the share title and description.
     */
    private String title;
    private LinearLayout mLl_base_top_bg;
    private BaseWebView mWebView;
    private String url; //页面地址
    /**
     * Only "2" (study assessment) adds the right-side "学习资料" text on the results page.
     */
    private String scene="";
    /**
     * Defaults to "0", but initData replaces it with "" when the key is missing. Only the exact
     * value "1" enables the exit confirmation.
     */
    private String is_show_back_dialog = "0";//	是否显示考核退出提示窗：1：是 0:否
    /**
     * Passed on as the "url" of the material page opened from the right toolbar action.
     */
    private String material_url;//学习资料地址


    /* 生命周期 */

    @Override
    public int bindLayoutID() {
        return R.layout.activity_material_detail;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Must come before initData, which uses mLl_base_top_bg and mWebView.
        findView();
        initEvent();
        initData();

    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mWebView = (BaseWebView) f(R.id.wv_learn_detail);
    }

    private void initEvent() {

    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            title = bundle.getString("title","");
            url = bundle.getString("url","");
            scene = bundle.getString("scene","");
            is_show_back_dialog = bundle.getString("is_show_back_dialog","");
            material_url = bundle.getString("material_url","");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, "", "", mLl_base_top_bg);
            // Runs only when a bundle exists. Without one the WebView is never configured or
            // loaded.
            configWebView(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView(String loadUrl) {
        WebSettings mWebSettings = mWebView.getSettings();

        mWebView.setVerticalScrollBarEnabled(false);
        //设置是否支持 Javascript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否允许window.openjs
        mWebSettings.setSupportMultipleWindows(true);//允许多窗口
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置加载进来的页面自适应手机屏幕
        mWebSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        mWebSettings.setBuiltInZoomControls(false);//关闭内置缩放
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSavePassword(true);//设置webview保存密码
        mWebSettings.setSaveFormData(false);//不保存表单数据

        //不使用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //关闭webview中缓存
        mWebSettings.setAppCacheEnabled(false);


        mWebSettings.setDatabaseEnabled(true);//启用数据库
        // An app-private directory named "database", created if needed, which is then used as the
        // geolocation database path.
        String dir = BaseApplication.getGlobalContext().getDir("database", Context.MODE_PRIVATE).getPath();//数据库路径
        mWebSettings.setGeolocationEnabled(true);//启用地理定位
        mWebSettings.setGeolocationDatabasePath(dir); //设置定位的数据库路径
        mWebSettings.setDomStorageEnabled(true);//启用DOM storage API

        mWebView.requestFocus();

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上

        // An empty url, including the "" default from initData, leaves the WebView blank.
        if (StringUtil.isNotEmpty(loadUrl)) {
            mWebView.loadUrl(loadUrl);
        }


        mWebView.setWebViewClient(new QMUIWebViewClient(true, false) {
            @Override
            public void doUpdateVisitedHistory(WebView view, String historyUrl, boolean isReload) {
                String new_title;
                // The toolbar is switched whenever the WebView records a navigation, so the title
                // follows the URL.
                if (historyUrl != null && historyUrl.contains("wap/study/examination-details")) {
                    // For example, scene "2" gives the right title "学习资料", so
                    // onToolbarRightClickListener has a visible target. Scene "1" gives an empty
                    // right title.
                    new_title = "2".equals(scene) ? "学习资料" :"";//场景 1 常规考核 2 学习考核
                    initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "考核结果", new_title, "", mLl_base_top_bg);
                } else {
                    // Any other URL restores the original title with no right text. Going back
                    // from the results page therefore removes the "考核结果" marker that onBackPressed
                    // checks.
                    initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, "", "", mLl_base_top_bg);
                }
                // The toolbar is updated before the superclass records the navigation.
                super.doUpdateVisitedHistory(view, historyUrl, isReload);
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Only delegates. Every request is handled by the superclass.
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    //分享
    private void shareAction() {
        // Gson's LinkedTreeMap keeps insertion order, so the "wx" entry is placed before
        // "wx_friend" in the map passed to the share popup.
        Map<String, Object> map = new LinkedTreeMap<>();

        // The "wx" entry is labelled 微信. Both entries share the page url, the title as title and
        // description, and the same thumbnail.
        Map<String, Object> moments = new LinkedTreeMap<>();
        moments.put("text", "微信");
        moments.put("image_int", R.drawable.img_wechat);
        moments.put("share_url", url);
        moments.put("share_title", title);
        moments.put("share_description", title);
        moments.put("share_thumb", "https://cdn.example/main/icon/app_icon.png");
        map.put("wx", moments);


        Map<String, Object> wx_friend = new LinkedTreeMap<>();
        wx_friend.put("text", "朋友圈");
        wx_friend.put("image_int", R.drawable.img_wechat_moments);

        wx_friend.put("share_url", url);
        wx_friend.put("share_title", title);
        wx_friend.put("share_description", title);
        wx_friend.put("share_thumb", "https://cdn.example/main/icon/app_icon.png");
        map.put("wx_friend", wx_friend);
        ShareUtils.showSharePop(this, map);

    }

    // 下载文件

    private Notification.Builder builder;

    //创建通知管理类
    private NotificationManager mNotifyMgr;

    /**
     * Used only on Android O and later, both to create the channel and to build the notification
     * against it.
     */
    public String NOTIFICATION_CHANNEL_ID = "notification_id";

    /**
     * One id for every download. Each progress update replaces the same notification, and cancel
     * removes it.
     */
    private static final int NO_1 = 1;   //通知notificationId

    //响应点击事件的Intent（系统自带）,actity/service/broadcast三种
    private PendingIntent contentIntent;

    /**
     * Saves to PathUtils.getFilePath() under fileName. The notification is built in onBefore, so
     * builder and mNotifyMgr exist before inProgress or onError use them.
     */
    private void downloadFile(String downloadUrl, String fileName) {
        OkHttpUtils.get().url(downloadUrl).build().execute(new FileCallBack(PathUtils.getFilePath(), fileName) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                initNotifications(fileName);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the progress notification is removed and a retry toast is shown.
                mNotifyMgr.cancel(NO_1);
                ToastUtils.normal("下载失败请重试");

            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // progress is a fraction from 0 to 1. For example, 0.375 becomes 37, shown as
                // "下载进度:37%" out of a maximum of 100.
                int downProgress = (int) (progress * 100);
                //setProgress(int max, int progress, boolean indeterminate) ；max：最大值，progress：当前进度，indeterminate：是否使用模糊进度条
                builder.setProgress(100, downProgress, false);
                builder.setContentText("下载进度:" + downProgress + "%");
                LogUtils.normal("下载进度:" + downProgress + "%");
                // Notifying with the same id updates the existing notification in place instead of
                // stacking new ones.
                mNotifyMgr.notify(NO_1, builder.build());
            }

            @Override
            public void onResponse(File response, int id) {
                builder.setContentTitle("下载完成");
                // The notification is removed once the file arrives. The toast names the saved
                // file's absolute path.
                mNotifyMgr.cancel(NO_1);
                ToastUtils.normal("已下载至" + response.getAbsolutePath() + "，请至下载目录查看", Toast.LENGTH_LONG);
            }
        });
    }

    //初始化通知
    private void initNotifications(String app_name) {
        // Called once per download. It rebuilds builder from scratch, using the file name passed
        // in as the notification title.
        mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //新版本Android8.0需要设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named after the app and uses high importance, but its sound is
            // cleared on the next line.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    SystemUtil.getAppName(this), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);//通道关闭声音
            if (mNotifyMgr != null) {
                mNotifyMgr.createNotificationChannel(channel);
            }
            // Starts at 0% with the app logo. setOnlyAlertOnce keeps later progress updates from
            // alerting again.
            builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
            builder.setContentTitle(app_name);
            builder.setContentText("下载进度:0%");
            builder.setSmallIcon(R.mipmap.app_logo);
            builder.setOnlyAlertOnce(true);//通知栏不弹出
        } else {
            // Before Android O there are no channels. Sound is cleared only from Lollipop onward,
            // where setSound(Uri, AudioAttributes) exists.
            builder = new Notification.Builder(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSound(null, null);//不发出提示音
            }
            builder.setContentTitle(app_name);
            builder.setContentText("下载进度:0%");
            builder.setSmallIcon(R.mipmap.app_logo);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);//就弹出闪一下
            builder.setOnlyAlertOnce(true);//通知栏不弹出
        }
    }

    @Override
    public void onBackPressed() {
        // The results page is detected by the left toolbar title that doUpdateVisitedHistory sets,
        // so changing that text breaks this check.
        boolean isExamineBack = "考核结果".equals(mTvToolbarTitle.gettextLeft());
        // For example, a flag of "1" on the exam page shows the dialog, while the same flag on the
        // results page goes straight back.
        if ("1".equals(is_show_back_dialog) && !isExamineBack) {
            // Confirming calls the superclass directly, bypassing this override so the dialog is
            // not shown again. The dialog is dismissed on either choice.
            new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean isOk) {
                    if (isOk) {
                        ExamineDetailActivity.super.onBackPressed();
                    }
                    dialog.dismiss();
                }
            })
                    .setDialogContent("退出考试会清空答题内容，是否确认退出？")
                    .setCancelText(ResUtils.getString(R.string.cancel))
                    .setOkText(ResUtils.getString(R.string.ok))
                    .setDialogImg(R.drawable.img_popup_clearrecord)
                    .show();
        } else {
            super.onBackPressed();
        }


    }


    @Override
    protected void onToolbarRight2ClickListener(View view) {
        super.onToolbarRight2ClickListener(view);
    }

    @Override
    protected void onToolbarRightClickListener(View view) {//学习资料
        super.onToolbarRightClickListener(view);
        // Opens the material page with download and share turned off, using the URL received from
        // the intent.
        Bundle bundle = new Bundle();
        bundle.putString("title", "学习资料");
        bundle.putString("url", material_url);
        bundle.putBoolean("is_show_download", false);
        bundle.putBoolean("is_share", false);
        navigateTo("/p2pslearn/activity/material/MaterialDetail", bundle);
    }
}
