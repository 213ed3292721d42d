package com.sellevik.p2pswidget.callback;

/**
 * All three arguments and the result share one type, T.
 */
public interface OnPopupDismissListener2 {

    /**
     *
     * @param edtInput  需要输入的值
     * @param arr       参数值
     * @param isDismiss 是否取消显示
     */
    <T> T onPopupDismiss(T edtInput,T arr,T isDismiss);
}
