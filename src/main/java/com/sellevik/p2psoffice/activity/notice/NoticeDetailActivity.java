/*
 * Shows the detail of one notice. initData reads the notice id and title from the intent extras,
 * sets up the toolbar and requests the detail. configView then fills in the header, the body and
 * the attachment links from the returned noticeRow. The body is either a URL loaded into the
 * WebView that initWebView configures, or plain text in a TextView. Each attachment becomes an
 * underlined link that opens a file viewer route with the file's name and URL, once the storage
 * permission check passes. The receipt button posts the same notice id to the receipt endpoint and
 * reloads the detail on success.
 */
package com.sellevik.p2psoffice.activity.notice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAnnotation;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 通知公告详情
 */
@Route(path = "/p2psoffice/activity/notice/NoticeDetail")
public class NoticeDetailActivity extends BaseActivity {
    /**
     * Shared by getData and sendReceipt. It is an empty string when the extras lack "id", and
     * stays null when the intent carries no bundle at all.
     */
    private String mCrm_notice_id;

    //LinearLayout
    private LinearLayout mLl_base_top_bg;
    //ImageView
    private ImageView mIv_notice_urgent;
    //IconTextView
    private IconTextView mIctv_item_notice_detail_title;
    //TextView
    private TextView mTv_notice_publisher;
    private TextView mTv_notice_time;
    private TextView mTv_notice_detail_content;
    private WebView mWebView;
    private LinearLayout mLl_annex;
    private LinearLayout mLl_annex_container;
    private LinearLayout mLl_send_receipt;
    private TextView mTv_send_receipt;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_notice_detail;
    }

    @Override
    public void prepareActivity() {
        // The request is started in initData before initWebView applies its settings within the
        // same call.
        setImmersiveStatusBar(this, true, false);
        findView();
        initData();
        initWebView();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mIv_notice_urgent = f(R.id.iv_notice_urgent);
        mIctv_item_notice_detail_title = f(R.id.ictv_item_notice_detail_item_title);
        mTv_notice_publisher = f(R.id.tv_notice_publisher);
        mTv_notice_time = f(R.id.tv_notice_time);
        mTv_notice_detail_content = f(R.id.tv_notice_detail_content);
        mWebView = f(R.id.wv_content);
        mLl_annex = f(R.id.ll_annex);
        mLl_annex_container = f(R.id.ll_annex_container);
        mLl_send_receipt=f(R.id.ll_send_receipt);
        mTv_send_receipt=f(R.id.tv_send_receipt);

        setClickListener(this,mTv_send_receipt);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mCrm_notice_id = bundle.getString("id", "");
            // The default title is used when the extras have no "title" key; the toolbar is set up
            // only when a bundle exists, while getData runs either way.
            String title = bundle.getString("title", "通知公告详情");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, mLl_base_top_bg);
        }

        getData();
    }

    private void initWebView() {

        WebSettings webSettings = mWebView.getSettings();
        mWebView.setVerticalScrollBarEnabled(false);
        //支持javascript- 如果需要调用JavaScript脚本，需要通过setJavaScriptEnabled方法打开JavaScript支持。
        webSettings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture; this works together with
        // setSupportMultipleWindows below.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        /**
         * 支持WebView打开新窗口- 如果需要对HTML的一些标记触发打开新窗口的动作，需要设置WebView对新窗口的支持属性。
         */
        webSettings.setSupportMultipleWindows(true);
        /**
         * 设置页面减缓闪烁- 设置之后页面中一些被放大的图片暂时会模糊，载入后缩小即可清晰。可以减缓闪烁问题。
         */
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        /**
         * 设置自适应屏幕- 如果出现左右滚动条的情况，可能是网页是自适应浏览器宽度的。那么需要设置这两个属性将页面每次缩放到适合自己的浏览器窗口大小。
         */
        webSettings.setUseWideViewPort(true);
        // Zoom controls are turned off so the page stays at the overview scale set on the next
        // line.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        /**
         * 本地存储- 保存密码，不保存表单数据
         */
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(false);
        /**
         * 设置缓存- 不使用缓存
         */
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        // The database storage API is enabled for page scripts, even though caching is turned off
        // above.
        webSettings.setDatabaseEnabled(true);

        // An app-private directory named "database", created if absent, is used only as the
        // geolocation database path below.
        String appCacheDir = BaseApplication.getGlobalContext().getDir("database", Context.MODE_PRIVATE).getPath();
        /**
         * 设置定位权限- 开启定位并指定定位数据库路径
         */
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(appCacheDir);

        // DOM storage lets pages that use localStorage or sessionStorage run.
        webSettings.setDomStorageEnabled(true);

        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    private void getData() {
        HashMap<String, Object> toordermap = new HashMap<>();
        toordermap.put("crm_notice_id", mCrm_notice_id);
        RequestBody request_body = BodyUtils.formAesBody(toordermap);
        // Unlike the list screen, this always passes true for the second flag, because the detail
        // and receipt calls have no refresh control.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).noticeDetail(request_body), true, false, new
                IHttpCallback() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int status, String msg, String data) {
                        // Only status 0 renders the notice; any other status leaves the screen as
                        // it was.
                        if (status == 0) {
                            Map<String, Object> map = JsonUtils.jsonToMap(data);

                            // The detail fields come from the nested "noticeRow" object, not from
                            // the top level of the response.
                            Map<String, Object> noticeRow = JsonUtils.getMap(map, "noticeRow");

                            configView(noticeRow);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Every field is turned into a string by concatenation, so a missing key gives the text "null"
     * rather than null.
     */
    private void configView(Map<String, Object> noticeRow) {
        //紧急程度，2为紧急
        String urgent = "" + noticeRow.get("urgent");
        String title = "" + noticeRow.get("title");
        String content = "" + noticeRow.get("content");
        String content_url = "" + noticeRow.get("content_url");
        String create_time = "" + noticeRow.get("create_time");
        String create_realname = "" + noticeRow.get("create_realname");
        String is_send_receipt = "" + noticeRow.get("is_send_receipt");
        ArrayList<Map<String, Object>> enclosureList = JsonUtils.getArray(noticeRow, "enclosureList");

        // The urgent badge shows only when urgent reads "2", and the receipt bar only when
        // is_send_receipt reads "1". A value of 2 therefore shows the badge, while 1 or a missing
        // key hides it.
        mIv_notice_urgent.setVisibility("2".equals(urgent) ? View.VISIBLE : View.GONE);
        mLl_send_receipt.setVisibility("1".equals(is_send_receipt)?View.VISIBLE:View.GONE);
        mIctv_item_notice_detail_title.setTextLeft(StringUtil.checkVal(title));
        mTv_notice_publisher.setText("发布人：" + StringUtil.checkVal(create_realname));
        mTv_notice_time.setText(StringUtil.checkVal(create_time));
        // A missing content_url becomes "null", which isNotEmpty treats as empty, so the text
        // content is shown instead.
        if (StringUtil.isNotEmpty(content_url)) {
            mWebView.loadUrl(content_url);
        } else {
            mTv_notice_detail_content.setText(StringUtil.checkVal(content));
        }

        // When the response has no attachment array, the section keeps its layout state; when the
        // array is empty, the section is hidden.
        if (enclosureList != null) {
            if (enclosureList.size() > 0) {
                mLl_annex.setVisibility(View.VISIBLE);
            } else {
                mLl_annex.setVisibility(View.GONE);
            }
            // The container is cleared before rebuilding, so reloading after a receipt does not
            // add duplicate links.
            mLl_annex_container.removeAllViews();
            for (int i = 0; i < enclosureList.size(); i++) {
                // Each iteration's map is captured by its own click listener, so every link opens
                // its own attachment.
                Map enclosure = enclosureList.get(i);
                String description = "" + enclosure.get("description");

                TextView textView = new TextView(this);
                textView.setText(StringUtil.underLineStr(description, description));
                textView.setTextColor(ResUtils.getColor(R.color.qmui_s_link_color));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @RepeatClickAnnotation
                    public void onClick(View view) {

                        //使用动态权限-检测是否有存储权限-没有就去申请-有就打开附件
                        if (PermissionUtil.checkPermissions(NoticeDetailActivity.this, 0, com.sellevik.p2pscomp.R.drawable.del_dialog, ResUtils
                                .getString(com.sellevik.p2pscomp.R.string.permission_storage), new PermissionUtil.PermissionDeniedMsg() {
                            @Override
                            public String setDenieDialog() {
                                return "拒绝这个权限后你将不能使用完整功能的软件";
                            }
                        }, PermissionUtil.STORAGE)) {

                            // This runs only when checkPermissions returns true; otherwise no
                            // navigation happens on this tap.
                            Bundle bundle = new Bundle();
                            bundle.putString("file_name", StringUtil.checkVal("" + enclosure.get("file_name")));
                            // The attachment's description is passed as the display name,
                            // alongside the raw file name and URL.
                            bundle.putString("file_name_ext", StringUtil.checkVal(description));
                            bundle.putString("file_url", StringUtil.checkVal("" + enclosure.get("file_url")));
                            navigateTo("/p2pscomp/annex/X5Webview", bundle);
                        }


                    }
                });
                mLl_annex_container.addView(textView);

            }
        }
    }

    @RepeatClickAnnotation
    @Override
    public void onClick(View v) {
        // The base handler runs first, so shared click behaviour is kept; only the receipt button
        // is handled here.
        super.onClick(v);
        if (v == mTv_send_receipt) {
            sendReceipt();
        }
    }

    private void sendReceipt() {
        HashMap<String, Object> toordermap = new HashMap<>();
        toordermap.put("crm_notice_id", mCrm_notice_id);
        RequestBody request_body = BodyUtils.formAesBody(toordermap);
        baseAPiFactory(createObservable(OfficeRetrofitService.class).noticeReceipt(request_body), true, false, new
                IHttpCallback() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int status, String msg, String data) {
                if (status == 0) {
                    // A successful receipt triggers a full reload through getData, so configView
                    // rebuilds the view from fresh data, including the receipt bar's visibility.
                    getData();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
