/*
 * Checks that clicks on woven listeners are throttled per view. A click passes only if at least 2
 * s have gone by since the last click on that view that passed, and a dropped click does not
 * restart the window. Whether a click ran is read from the dialog that a passed click dismisses.
 */
package com.sellevik.p2pswidget.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Woven click listeners run through RepeatClickAspect: a second click on a view within 2 s is dropped. */
@RunWith(RobolectricTestRunner.class)
public class RepeatClickThrottleTest {

    @Test
    public void secondClickInsideTheWindowIsDroppedAndALaterOnePasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        View cancel = new View(activity);
        // The listener has a null first argument. The assertions rely only on a passed click
        // dismissing the dialog.
        CancelClickListener listener = new CancelClickListener(null, dialog);

        dialog.show();
        listener.onClick(cancel);
        assertFalse(dialog.isShowing());

        dialog.show();
        // Advances the main looper's clock 1500 ms, so the next click lands inside the 2 s window.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        listener.onClick(cancel);
        assertTrue("a click 1.5 s after the last one is dropped", dialog.isShowing());

        // 600 ms more makes 2100 ms since the last passed click. The dropped click at 1500 ms did
        // not reset the window, so this click passes.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        listener.onClick(cancel);
        assertFalse("the window counts from the last click that passed", dialog.isShowing());

        // Another view has its own window.
        dialog.show();
        // A fresh view has no earlier click, so its first click passes even though the previous
        // one was just now.
        listener.onClick(new View(activity));
        assertFalse(dialog.isShowing());
    }
}
