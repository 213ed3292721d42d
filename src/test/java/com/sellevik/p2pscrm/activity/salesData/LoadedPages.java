/*
 * Shadows WebView in Robolectric so that every address passed to loadUrl is recorded in a static
 * list before the normal shadow handling runs; page then picks the newest address that is not a
 * script.
 */
package com.sellevik.p2pscrm.activity.salesData;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Keeps every address a web view is told to load (the app follows some with a reload script); use with @Config(shadows). */
@Implements(WebView.class)
public class LoadedPages extends ShadowWebView {

    public static final List<String> URLS = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        URLS.add(url);
        super.loadUrl(url);
    }

    /** The last page (not script) address loaded. */
    public static String page() {
        // Walks from newest to oldest and skips javascript: entries, returning null when the list
        // is empty or holds only scripts.
        for (int i = URLS.size() - 1; i >= 0; i--) {
            if (!URLS.get(i).startsWith("javascript:")) {
                return URLS.get(i);
            }
        }
        return null;
    }
}
