/*
 * Drives the attachment viewer along the path a user takes. setUp stores a company for a fresh
 * backend and grants storage permissions. tapLink then opens a material page and hands a link to
 * the page's WebViewClient, and the Intent the page starts is built into AnnexWebviewActivity. One
 * test checks that a document link becomes a file card whose download lands in the app's downloads
 * folder and reaches the backend. The other checks that a picture link, with an upper-case
 * extension and a query string, loads in the web view instead.
 */
package com.sellevik.p2pscomp.annex;

import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pslearn.activity.material.MaterialDetailActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/**
 * The attachment viewer (/p2pscomp/annex/X5Webview) as a learning material opens it: a file link tapped in
 * the page. Pictures and pages show in the viewer; other files get a card with a download.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnexWebviewTest {

    /**
     * Created anew for every test, so requests() holds only that test's calls; the document test
     * relies on its first entry being the download.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        // Runs before any activity is built, so the screens under test start with a company
        // already stored for this backend.
        AppTestSupport.storeCompany(backend);
        // Granted up front because the document test saves a file under the app's external files
        // directory.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Each test starts its own backend, so each one is stopped here.
        backend.stop();
    }

    /** Taps a link in a material's page and returns the viewer the page opens for it. */
    private static Intent tapLink(String link) {
        // The extras the material page reads when it starts: a title and the page it shows.
        Bundle extras = new Bundle();
        extras.putString("title", "资料库");
        extras.putString("url", "http://127.0.0.1:9/page.html");
        MaterialDetailActivity page = Robolectric.buildActivity(MaterialDetailActivity.class,
                new Intent(BaseApplication.getGlobalContext(), MaterialDetailActivity.class).putExtras(extras)).setup().visible().get();
        WebView web = page.findViewById(com.sellevik.p2pslearn.R.id.wv_learn_detail);
        // Calls the client's override hook directly with a hand-made request; true means the page
        // took over the link instead of letting the WebView navigate to it.
        boolean handled = Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(link));
        assertTrue("the page does not follow the link itself", handled);
        // Robolectric records started activities instead of launching them, so the viewer's Intent
        // is read back from the shadow; it is null if nothing was started.
        return Shadows.shadowOf(page).getNextStartedActivity();
    }

    /**
     * Only getUrl carries data; the other methods describe a user-tapped GET on the main frame
     * with no headers.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void aLinkedDocumentShowsAsAFileCardThatDownloadsIt() {
        // Gives the download something to fetch at the admin base; the body is never checked.
        backend.put(BackendStandIn.ADMIN, "upload/plan.docx", "{\"status\":0,\"msg\":\"doc\"}");
        String link = backend.url(BackendStandIn.ADMIN) + "upload/plan.docx";
        Intent viewer = tapLink(link);
        assertEquals(AnnexWebviewActivity.class.getName(), viewer.getComponent().getClassName());
        // The page splits the last path segment of the link: file_name gets only the extension and
        // file_name_ext the whole name, so plan.docx gives docx and plan.docx.
        assertEquals("docx", viewer.getStringExtra("file_name"));
        assertEquals("plan.docx", viewer.getStringExtra("file_name_ext"));
        assertEquals(link, viewer.getStringExtra("file_url"));

        AnnexWebviewActivity annex = Robolectric.buildActivity(AnnexWebviewActivity.class, viewer).setup().visible().get();
        // For a document the web view is hidden and the file card is shown in its place.
        assertEquals(View.GONE, annex.findViewById(R.id.wv_annex_webview).getVisibility());
        assertEquals(View.VISIBLE, annex.findViewById(R.id.ll_annex_file).getVisibility());
        assertEquals("plan.docx", ((TextView) annex.findViewById(R.id.tv_annex_file_name)).getText().toString());

        // The tap starts the fetch, and the toast appears only once it ends, so the test waits for
        // the toast before looking for the file.
        AppTestSupport.tap(annex, "下载查看");
        File saved = new File(annex.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "plan.docx");
        assertTrue("downloaded", waitUntil(() -> AppTestSupport.toast() != null));
        assertTrue(saved.exists());
        // The toast names the full path the file was saved to.
        assertTrue(AppTestSupport.toast(), AppTestSupport.toast().contains(saved.getAbsolutePath()));
        // The first recorded request is the download itself, so the file came from the path in the
        // link.
        assertEquals("upload/plan.docx", backend.requests().get(0).path);
    }

    @Test
    public void aLinkedPictureShowsInTheViewer() {
        // Upper-case extension plus a query string; the test still expects picture handling, so
        // neither the case nor the query may hide the extension.
        String link = "http://127.0.0.1:9/upload/p.PNG?v=2";
        Intent viewer = tapLink(link);
        AnnexWebviewActivity annex = Robolectric.buildActivity(AnnexWebviewActivity.class, viewer).setup().visible().get();
        WebView web = annex.findViewById(R.id.wv_annex_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        // Only checks that some URL was loaded, not which one.
        assertNotNull("the picture is loaded", Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, annex.findViewById(R.id.ll_annex_file).getVisibility());
    }
}
