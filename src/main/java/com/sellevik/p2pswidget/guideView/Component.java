/*
 * Describes one explanation view for Guide. Guide calls getView each time it builds its mask, then
 * at layout places the view on the anchor side of the target, aligns it along that side by the fit
 * position and shifts it by the dp offsets. The fit position is used only by the four side
 * anchors; ANCHOR_OVER always centres. The shape constants are read from GuideBuilder's setting,
 * not from any component.
 */
package com.sellevik.p2pswidget.guideView;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 引导层上的一块说明：它的 view，以及相对高亮目标的位置
 */
public interface Component {

    /** 对齐目标的起始边（左或上） */
    int FIT_START = 16;
    /** 与目标居中对齐 */
    int FIT_CENTER = 32;
    /** 对齐目标的结束边（右或下） */
    int FIT_END = 48;

    /** 放在目标左边 */
    int ANCHOR_LEFT = 1;
    /** 放在目标上边 */
    int ANCHOR_TOP = 2;
    /** 放在目标右边 */
    int ANCHOR_RIGHT = 3;
    /** 放在目标下边 */
    int ANCHOR_BOTTOM = 4;
    /** 盖在目标上 */
    int ANCHOR_OVER = 5;

    /** 高亮区域为圆 */
    int CIRCLE = 0;
    /** 高亮区域为圆角矩形 */
    int ROUNDRECT = 1;
    /** 高亮区域为矩形 */
    int RECTANGLE = 2;

    /**
     * Called on every Guide.show, and the view returned is added to that show's mask.
     */
    View getView(LayoutInflater inflater);

    /**
     * @return ANCHOR_LEFT、ANCHOR_TOP、ANCHOR_RIGHT、ANCHOR_BOTTOM 或 ANCHOR_OVER
     */
    int getAnchor();

    /**
     * @return FIT_START、FIT_CENTER 或 FIT_END
     */
    int getFitPosition();

    /**
     * @return 横向偏移，单位 dp
     */
    int getXOffset();

    /**
     * @return 纵向偏移，单位 dp
     */
    int getYOffset();
}
