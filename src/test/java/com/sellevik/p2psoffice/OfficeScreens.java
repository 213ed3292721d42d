/*
 * Builds the extras that a module tile hands over when it opens an office screen, and offers a tap
 * that takes only a view, so the test files can import both statically.
 */
package com.sellevik.p2psoffice;

import android.os.Bundle;
import android.view.View;

import com.sellevik.support.AppTestSupport;



/** What the office screen tests share: opening screens as their callers do and reading what they sent and showed. */
final class OfficeScreens {

    /**
     * Private constructor, so the class is only a holder for static helpers.
     */
    private OfficeScreens() {
    }

    /** The extras the office tab's icon grid (HomeIconComponent) hands to NavigateUtils for a module. */
    static Bundle officeTab(int moduleInt, String title) {
        // Only module id and title change. Parent module 3000000, template 0, parent title and
        // class 0 are the same for every office screen opened here.
        Bundle bundle = new Bundle();
        bundle.putInt("module_int", moduleInt);
        bundle.putInt("parent_module_int", 3000000);
        bundle.putInt("template_id", 0);
        bundle.putString("parent_title", "工作");
        bundle.putString("title", title);
        bundle.putInt("class", 0);
        return bundle;
    }

    /** Clicks a view that shows no text (an icon) after the app's two-second repeat-click guard has passed, then lets replies in. */
    static void tap(View view) {
        AppTestSupport.tap(view);
    }
}
