/*
 * Opens an attachment either inline or as a download card. prepareActivity reads the file address
 * and names, picks the toolbar title, and takes an extension from the address or, failing that,
 * from the title; extensions in WEB_TYPES load in the WebView, anything else hides it and shows
 * the file panel whose button starts a DownloadManager. Back steps through page history only while
 * the WebView is showing.
 */
package com.sellevik.p2pscomp.annex;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseWebViewActivity;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.utils.DownloadManager;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 附件查看。参数：file_url 附件地址；file_name_ext 显示的名称；file_name 文件名（有的页面传扩展名）。
 * 图片、文本和网页在页面里直接打开；其他类型显示文件信息，可下载后查看。
 */
@Route(path = "/p2pscomp/annex/X5Webview")
public class AnnexWebviewActivity extends BaseWebViewActivity {

    /** Types a WebView shows by itself. */
    private static final List<String> WEB_TYPES = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp", "txt", "htm", "html");

    private WebView mWebView;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_annex_webview;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        LinearLayout topBg = f(R.id.ll_base_top_bg);
        mWebView = f(R.id.wv_annex_webview);

        String fileName = "";
        String fileNameExt = "";
        String fileUrl = "";
        Bundle data = getIntentData();
        if (data != null) {
            fileName = data.getString("file_name", "");
            fileNameExt = data.getString("file_name_ext", "");
            fileUrl = data.getString("file_url", "");
        }
        // file_name_ext is preferred for the title; file_name is used only when it is empty.
        String title = StringUtil.isNotEmpty(fileNameExt) ? fileNameExt : fileName;
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, topBg);

        String ext = extOf(fileUrl);
        // An address with no extension, such as one ending in download?id=7, falls back to the
        // title, so a title of notes.txt still opens inline.
        if (StringUtil.isEmpty(ext)) {
            ext = extOf(title);
        }
        // extOf lower-cases its result, so "PDF" and "pdf" match the lower-case list alike.
        if (WEB_TYPES.contains(ext)) {
            initWebView(mWebView, fileUrl);
        } else {
            showFile(title, ext, fileUrl);
        }
    }

    /**
     * Shows the file's icon and name with a button that downloads it.
     */
    private void showFile(String title, String ext, final String fileUrl) {
        mWebView.setVisibility(View.GONE);
        f(R.id.ll_annex_file).setVisibility(View.VISIBLE);
        IconUtils.setAnnexIconForExt((ImageView) f(R.id.iv_annex_file_icon), ext);
        ((TextView) f(R.id.tv_annex_file_name)).setText(title);
        f(R.id.tv_annex_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadManager(AnnexWebviewActivity.this, fileUrl).showDownloadDialog();
            }
        });
    }

    /**
     * The lower-case text after the last dot of the name or address path ("" when there is none).
     */
    private static String extOf(String name) {
        if (StringUtil.isEmpty(name)) {
            return "";
        }
        // The query is cut off first and a dot before the last slash is ignored:
        // "a/report.PDF?v=1.2" gives "pdf", while "v1.2/file" gives "".
        int query = name.indexOf('?');
        String path = query >= 0 ? name.substring(0, query) : name;
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    @Override
    public void onBackPressed() {
        // In file mode the WebView is hidden, so back closes the screen at once.
        if (mWebView != null && mWebView.getVisibility() == View.VISIBLE && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
