/*
 * Gives the CRM screen tests one way to open an activity through Robolectric and let its first
 * replies arrive. It also reads and taps its views, catches the next started intent and decodes
 * the JSON a request carried. Waiting is done by polling with AppTestSupport's idle and waitUntil,
 * so assertions run after background replies have been handled.
 */
package com.sellevik.p2pscrm.activity.salesData;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.robolectric.Robolectric;

import java.util.Map;

/** How the CRM sales-data tests drive a screen: open it as its caller does, read it, tap it, see what it opens. */
public final class SalesScreens {

    private SalesScreens() {
    }

    /** Opens a screen with the extras its route or caller gives, and lets its first replies arrive. */
    public static <T extends Activity> T open(Class<T> type, Bundle extras) {
        // The intent names type as its component, so the component check in the other overload
        // passes.
        Intent intent = new Intent(BaseApplication.getGlobalContext(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return open(type, intent);
    }

    /** Opens a screen with the intent another screen started. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early when a test hands over an intent that targets a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through creation to resumed, and visible attaches its window so
        // views are laid out for tapping; idle(600) then lets the first replies be handled.
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle(600);
        return activity;
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until every text is shown under view, then asserts it; returns all shown texts. */
    public static String shown(View view, String... expected) {
        // texts wraps each shown text in brackets, so a lookup like "[20]" matches a whole text
        // and not the inside of "[120]".
        waitUntil(() -> {
            String all = texts(view);
            for (String text : expected) {
                if (!all.contains("[" + text + "]")) {
                    return false;
                }
            }
            return true;
        });
        // Reading and asserting again after the wait gives a failure message that names the
        // missing text and everything shown.
        String all = texts(view);
        for (String text : expected) {
            assertTrue(text + " in " + all, all.contains("[" + text + "]"));
        }
        return all;
    }

    /** Taps the item showing this text as a user does: AppTestSupport.tap. */
    public static void tap(View root, String text) {
        AppTestSupport.tap(root, text);
    }

    /** Clicks an icon with no text, failing when it has no size on screen. */
    public static void tap(View view) {
        AppTestSupport.tap(view);
    }

    /** The next screen the app started. */
    public static Intent next() {
        // Polls up to 50 times with idle(100) between tries, because a screen is often started
        // only after a background reply.
        for (int i = 0; i < 50; i++) {
            // Each started intent is taken from the queue once, so consecutive calls return
            // consecutive screens.
            Intent intent = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            idle(100);
        }
        throw new AssertionError("no screen was started");
    }

    /** Waits for a request to path and returns its decoded json_data. */
    public static Map<String, Object> sent(BackendStandIn backend, String path) {
        waitUntil(() -> backend.last(path) != null);
        assertNotNull(path + " was not called", backend.last(path));
        // Decodes the json field of the newest request to path, so when a path is requested again
        // the latest call wins.
        return JsonUtils.jsonToMap(backend.last(path).json);
    }
}
