/*
 * Collects settings for Guide through chainable setters and hands them over in createGuide, which
 * requires a target view. Defaults are alpha 150, a rounded-rectangle highlight and showOnce off.
 * The component list is copied, so components added afterwards do not reach a Guide already
 * created.
 */
package com.sellevik.p2pswidget.guideView;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导的构建：高亮的目标 view、遮罩透明度、高亮形状、说明组件，以及是否只显示一次
 */
public class GuideBuilder {

    private View mTargetView;
    private int mAlpha = 150;
    private boolean mShowOnce;
    private int mGraphStyle = Component.ROUNDRECT;
    private final List<Component> mComponents = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        mTargetView = targetView;
        return this;
    }

    /**
     * @param alpha 遮罩的不透明度，0-255
     */
    public GuideBuilder setAlpha(int alpha) {
        // Clamps into range, e.g. 300 becomes 255 and -5 becomes 0.
        mAlpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /**
     * 为 true 时同一页面同一目标的引导只显示一次
     */
    public GuideBuilder showOnce(boolean showOnce) {
        mShowOnce = showOnce;
        return this;
    }

    /**
     * @param style Component.CIRCLE、ROUNDRECT 或 RECTANGLE
     */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        // Not checked; values other than CIRCLE and ROUNDRECT draw a plain rectangle.
        mGraphStyle = style;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        // Views are added to the mask in this order, so later components are drawn on top.
        mComponents.add(component);
        return this;
    }

    public Guide createGuide() {
        if (mTargetView == null) {
            throw new IllegalStateException("GuideBuilder needs a target view");
        }
        return new Guide(mTargetView, mAlpha, mShowOnce, mGraphStyle, new ArrayList<>(mComponents));
    }
}
