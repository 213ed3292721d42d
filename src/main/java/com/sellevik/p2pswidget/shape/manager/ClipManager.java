package com.sellevik.p2pswidget.shape.manager;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Contract between a shape view and its clip shape; the mask from createMask is drawn with
 * getPaint, and getShadowConvexPath may return null when no convex outline exists.
 */
public interface ClipManager {

    /**
     * Returns whether a bitmap is required
     */
    boolean requiresBitmap();

    /**
     * Returns the paint used for drawing the mask
     */
    Paint getPaint();

    /**
     * Creates the mask path for the given size
     */
    @NonNull
    Path createMask(int width, int height);

    /**
     * Setup shape layout
     */
    void setupClipLayout(int width, int height);

    /**
     * Returns convex Path for shadow
     */
    @Nullable
    Path getShadowConvexPath();
}
