package com.sellevik.p2pswidget.callback;

import com.lxj.xpopup.core.BasePopupView;

/**
 * It gives the handler the popup view, a dismiss flag and untyped data.
 */
public interface OnPopupListener {
    /**
     * @param popupView  弹框的 view
     * @param isDismiss  是否要弹走 true：弹走，false：不弹
     * @param data       传递的数据
     */
    void onPopup(BasePopupView popupView, boolean isDismiss, Object data);
}
