/*
 * Shows a learning material page in a web view and offers sharing and downloading from the
 * toolbar. prepareActivity binds the views and then reads the launch extras. Those extras fill the
 * fields every later action reads: the page url, the attachment file_url and file_name, the titles
 * and the is_outside flag. When is_outside is "1", a questionnaire request fills data in the
 * background, and shareAction needs that list before it opens the mini-program share panel;
 * otherwise a popup with two share entries is shown. The right-2 toolbar button downloads file_url
 * with OkHttp, and its callbacks drive one progress notification whose builder and manager are
 * created in onBefore.
 */
package com.sellevik.p2pslearn.activity.material;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseWebView;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ShareUtils;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pslearn.R;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Reached through this route path; all of its state comes from the extras that initData reads.
 */
@Route(path = "/p2pslearn/activity/material/MaterialDetail")
public class MaterialDetailActivity extends BaseActivity {
    private LinearLayout mLl_base_top_bg;
    private BaseWebView mWebView;
    /**
     * Created by initNotifications when a download starts; inProgress and onResponse then update
     * it, so it is null until the first download begins.
     */
    private Notification.Builder builder;
    /**
     * Attachment location and name used by the download button; the extension of file_name also
     * picks the share thumbnail.
     */
    private String file_url, file_name;
    private String content;
    /**
     * A value of "3" forces the video icon as the share thumbnail.
     */
    private String type;
    /**
     * A value of "1" marks an external link: sharing then needs the questionnaire data and uses
     * the mini-program panel with a single entry.
     */
    private String is_outside;
    private String title;
    private String outside_type;
    private String outside_article_id;
    private String share_title;
    /**
     * Parsed questionnaire list whose first element is shared as the mini-program id; it stays
     * null until a request returns code 0.
     */
    private ArrayList<Map<String, Object>> data;
    private String url;
    private NotificationManager mNotifyMgr;
    public String NOTIFICATION_CHANNEL_ID = "notification_id";
    /**
     * The same id is used to notify and to cancel, so this activity keeps at most one download
     * notification.
     */
    private static final int NO_1 = 1;//消息id 下载进度
    private PendingIntent contentIntent;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // findView must run before initData, because configWebView and the toolbar setup use the
        // views it binds.
        findView();
        initEvent();
        initData();
    }

    private void initEvent() {
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mWebView = (BaseWebView) f(R.id.wv_learn_detail);
    }

    private void initData() {
        Bundle extras = getIntentData();
        // With no extras, no page is loaded and no toolbar is set up.
        if (extras != null) {
            title = extras.getString("title", "");
            url = extras.getString("url", "");
            file_url = extras.getString("file_url", "");
            is_outside = extras.getString("is_outside", "");
            file_name = extras.getString("file_name", "");
            type = extras.getString("type", "");
            content = extras.getString("content", "");
            share_title = extras.getString("share_title", "");
            boolean is_show_download = extras.getBoolean("is_show_download", false);
            boolean is_share = extras.getBoolean("is_share", false);
            // Unlike the other keys these have no default, so they can be null and are sent that
            // way in the questionnaire request.
            outside_type = extras.getString("outside_type");
            outside_article_id = extras.getString("outside_article_id");
            /**
             * 获取外链的分享小程序信息
             */
            if ("1".equals(is_outside)) {
                // External links are always shareable, and the request starts here so that data is
                // usually ready before share is tapped.
                is_share = true;
                getQuestionnaire();
            }
            // The right icon triggers sharing and the right-2 icon triggers downloading; an empty
            // label is passed when the matching flag is off.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2),
                    title,
                    is_share ? getString(R.string.icon_label_share) : "",
                    is_show_download ? getString(R.string.icon_label_download) : "",
                    mLl_base_top_bg);

            configWebView(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView(String urls) {
        WebSettings mWSettings = mWebView.getSettings();
        mWebView.setVerticalScrollBarEnabled(false);
        mWSettings.setJavaScriptEnabled(true); // 支持js功能
        mWSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        mWSettings.setSupportMultipleWindows(false); // 不支持多窗口
        mWSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局
        mWSettings.setUseWideViewPort(true); // 自适应屏幕
        mWSettings.setBuiltInZoomControls(false);
        mWSettings.setLoadWithOverviewMode(true);
        mWSettings.setSavePassword(true);
        mWSettings.setSaveFormData(false);
        mWSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWSettings.setAppCacheEnabled(false);
        mWSettings.setDatabaseEnabled(true);//打开数据库
        // Geolocation data is kept in the app-private "database" directory.
        String dbPath = BaseApplication.getGlobalContext().getDir("database", Context.MODE_PRIVATE).getPath();//获取数据库路径
        mWSettings.setGeolocationEnabled(true);
        mWSettings.setGeolocationDatabasePath(dbPath);
        mWSettings.setDomStorageEnabled(true);

        mWebView.requestFocus();
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); // 取消滚动条白边效果
        if (StringUtil.isNotEmpty(urls))
            mWebView.loadUrl(urls);

        // Each link the page navigates to is treated as an attachment: once storage permission is
        // granted, its path is split into an extension and a file name and handed to the annex
        // viewer route.
        mWebView.setWebViewClient(new QMUIWebViewClient(true, false) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean isNext;
                // When this returns false, the link falls through to the default handling at the
                // end.
                isNext = PermissionUtil.checkPermissions(MaterialDetailActivity.this, 0, com.sellevik.p2pscomp.R.drawable.del_dialog, ResUtils.getString(com.sellevik.p2pscomp.R.string.permission_storage), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.STORAGE);
                if (isNext) {
                    // WebResourceRequest.getUrl exists only from API 21, hence the version gate.
                    if (Build.VERSION.SDK_INT >= 21) {
                        String path = request.getUrl().getPath();  // 获取文件路径
                        if (path != null) {
                            // For the path "/docs/v1.2/file.pdf" this gives "pdf", and the next
                            // line gives "file.pdf"; a path with no dot yields the whole path,
                            // because lastIndexOf returns -1.
                            String file_name = path.substring(path.lastIndexOf(".") + 1);  // 截取文件类型
                            String file_name_ext = path.substring(path.lastIndexOf("/") + 1);
                            //返回true 则表示拦截这个点击事件
                            Bundle bundle = new Bundle();
                            bundle.putString("file_name", file_name);
                            bundle.putString("file_name_ext", file_name_ext);
                            bundle.putString("file_url",request.getUrl().toString());
                            navigateTo("/p2pscomp/annex/X5Webview", bundle);
                            view.loadUrl(request.getUrl().toString());
                            return true;
                        } else {
                            ToastUtils.normal("文件名获取失败请重试");
                        }
                    } else {
                        ToastUtils.normal("设备版本过低，最低支持Android 5.0");
                    }
                }
                // Reached when permission is missing, the device is below API 21 or the path is
                // null.
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
    }

    private void getQuestionnaire() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Both values are sent as given, null included, inside the body built by
        // BodyUtils.formAesBody.
        map.put("article_id", outside_article_id);
        map.put("cls", outside_type);
        baseAPiFactory(createObservable(BaseRetrofitService.class).getQuestionnaire(BodyUtils.formAesBody(map)),
                false, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        // A non-zero code or an error leaves data unchanged, so shareAction will
                        // request it again.
                        if (code == 0)
                            MaterialDetailActivity.this.data = JsonUtils.jsonToList(data);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void shareAction() {
        int drawableId = R.drawable.icon_enclosure_unknow;
        if (StringUtil.isNotEmpty(file_name)) {
            // For "Report.PDF", start is 6 and ext is "pdf"; a name without a dot makes start -1,
            // so ext is the whole name in lower case.
            int start = file_name.lastIndexOf(".");
            String ext = file_name.substring(start + 1, file_name.length()).toLowerCase();
            drawableId = IconUtils.setAnnexIconForExt(null, ext);
        }
        // Checked after the extension lookup, so video materials always get the video icon.
        if ("3".equals(type))
            drawableId = R.drawable.icon_enclosure_video;
        Map<String, Object> shareMap = new LinkedTreeMap();
        Map<String, Object> value = new LinkedTreeMap();
        value.put("text", "微信");
        value.put("image_int", R.drawable.img_wechat);
        value.put("share_url", url);//分享的url
        // An empty share_title falls back to the page title.
        value.put("share_title", StringUtil.isEmpty(share_title) ? title : share_title);//分享的标题
        value.put("share_description", content);//分享的描述
        if ("1".equals(is_outside)) {
            // Without data the share is abandoned, a new request is fired and the user is asked to
            // wait; a later tap can then succeed.
            if (data == null || data.size() == 0) {
                getQuestionnaire();
                ToastUtils.normal(getString(R.string.please_wait_data_load_done));
                return;
            }
            // String concatenation turns the first element into text, whatever type JsonUtils
            // produced.
            value.put("wx_applets_id", "" + data.get(0));//微信小程序id
            value.put("share_thumb", R.drawable.img_article_information);//缩略图
        } else {
            // The unknown-attachment icon is replaced by a remote image; any other matched
            // drawable id is passed as is.
            if (drawableId == R.drawable.icon_enclosure_unknow) {
                value.put("share_thumb", "https://resource.example/main/icon/s2p_icon.png");//缩略图
            } else {
                value.put("share_thumb", drawableId);//缩略图
            }
        }
        shareMap.put("wx", value);

        Map<String, Object> viewMap = new LinkedTreeMap();
        viewMap.put("text", "朋友圈");
        viewMap.put("image_int", R.drawable.img_wechat_moments);
        viewMap.put("share_url", url);//分享的url
        viewMap.put("share_title", StringUtil.isEmpty(share_title) ? title : share_title);//分享的标题
        viewMap.put("share_description", content);//分享的描述
        if (drawableId == R.drawable.icon_enclosure_unknow) {
            viewMap.put("share_thumb", "https://resource.example/main/icon/s2p_icon.png");//缩略图
        } else {
            viewMap.put("share_thumb", drawableId);//缩略图
        }
        // External links get only the first share entry; the second entry is added only for
        // ordinary materials.
        if ("1".equals(is_outside)) {

        } else {
            shareMap.put("wx_friend", viewMap);
        }

        /**
         * 根据微信有没有文章分享到小程序
         */
        if ("1".equals(is_outside)) {
            if (data == null || shareMap.size() == 0) {
                getQuestionnaire();
                ToastUtils.normal(getString(R.string.please_wait_data_load_done));
                return;
            }
            // The mini-program panel is used for external links and the normal share popup for
            // everything else.
            ShareUtils.showShareWXApplets(this, shareMap);
        } else {
            ShareUtils.showSharePop(this, shareMap);
        }
    }

    //下载文件
    private void downloadFile(String url, final String file_name) {
        // The file is saved under PathUtils.getFilePath() using the given file_name.
        OkHttpUtils
                .get()//
                .url(url)//
                .build()//
                .execute(new FileCallBack(PathUtils.getFilePath(), file_name) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Notification state is created here, so the progress and completion
                        // callbacks rely on onBefore having run first.
                        initNotifications(file_name);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Removes the progress notification before telling the user the download
                        // failed.
                        mNotifyMgr.cancel(NO_1);
                        ToastUtils.normal("下载失败请重试");
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Progress is a fraction; 0.456 becomes 45 by truncation, shown as "45%"
                        // on a 0–100 bar.
                        int tmp = (int) (progress * 100);
                        builder.setProgress(100, tmp, false);
                        builder.setContentText("下载进度:" + tmp + "%");
                        LogUtils.normal("下载进度:" + tmp + "%");
                        mNotifyMgr.notify(NO_1, builder.build());

                    }

                    @Override
                    public void onResponse(File file, int id) {
                        builder.setContentTitle("下载完成");
                        // The notification is removed on completion, and the toast shortens the
                        // path, so "/storage/emulated/0/Download/a.pdf" shows as
                        // "/Download/a.pdf".
                        mNotifyMgr.cancel(NO_1);
                        ToastUtils.normal("已下载至" + file.getAbsolutePath().replace("/storage/emulated/0", "") + "，请至下载目录查看", 1);
                    }
                });
    }

    private void initNotifications(String title) {
        mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8 and later require a channel; its sound is cleared and onlyAlertOnce is set, so
        // repeated progress updates stay silent.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, SystemUtil.getAppName(this), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);
            if (null != mNotifyMgr)
                mNotifyMgr.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);

            builder.setContentTitle(title);
            builder.setContentText("下载进度:0%");
            builder.setSmallIcon(R.mipmap.app_logo);
            builder.setOnlyAlertOnce(true);

        } else {
            builder = new Notification.Builder(this);
            // The two-null setSound call resolves to the AudioAttributes overload, which exists
            // only from API 21.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                builder.setSound(null, null);
            }
            builder.setContentTitle(title);
            builder.setContentText("下载进度:0%");
            builder.setSmallIcon(R.mipmap.app_logo);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            builder.setOnlyAlertOnce(true);
        }
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        // The download starts only when the storage permission check passes; otherwise this tap
        // does not download anything.
        if (PermissionUtil.checkPermissions(this, 0, R.mipmap.app_logo, getString(R.string.permission_storage), new PermissionUtil.PermissionDeniedMsg() {
            @Override
            public String setDenieDialog() {
                return "拒绝这个权限后你将不能使用完整功能的软件";
            }
        }, PermissionUtil.STORAGE)) {
            downloadFile(file_url, file_name);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // Sharing may instead trigger a data reload and a wait message for external links whose
        // questionnaire has not loaded.
        shareAction();
    }

    @Override
    public int bindLayoutID() {
        // The layout must contain ll_base_top_bg and wv_learn_detail, which findView looks up.
        return R.layout.activity_material_detail;
    }
}
