// Stand-in for XPopup 1.x (com.lxj.xpopup): a popup that opens right under the builder's atView,
// full width, shading only the part of the screen below that view.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    @Override
    protected FrameLayout.LayoutParams createPopupLayoutParams(ViewGroup host) {
        FrameLayout.LayoutParams params = super.createPopupLayoutParams(host);
        View atView = popupInfo == null ? null : popupInfo.atView;
        if (atView != null) {
            int[] anchor = new int[2];
            int[] frame = new int[2];
            atView.getLocationInWindow(anchor);
            host.getLocationInWindow(frame);
            params.topMargin = Math.max(0, anchor[1] + atView.getHeight() - frame[1]);
        }
        return params;
    }
}
