/*
 * Drop-down that holds a search field and a button; the button's clicks go to
 * SearchBoxPopupClickListener, which reads the field and passes its trimmed text to the
 * OnClickListener2 set here.
 */
package com.sellevik.p2pswidget.popwindow;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnClickListener2;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class SearchBoxPopup extends PartShadowPopupView {
    /**
     * Package-private so that SearchBoxPopupClickListener can read the entered text.
     */
    ClearEditText mCletSearchPop;
    private P2PSTextView mPtvSearchPop;
    /**
     * Stays null until setSearchBtnClickListener is called, and the button then does nothing.
     */
    OnClickListener2 mOnClickListener;

    public SearchBoxPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findView();
        initEvent();
    }

    private void findView() {
        mCletSearchPop = (ClearEditText) findViewById(R.id.clet_widget_search_pop);
        mPtvSearchPop = (P2PSTextView) findViewById(R.id.ptv_widget_search_pop);
    }

    private void initEvent() {
        mPtvSearchPop.setOnClickListener(new SearchBoxPopupClickListener(this));
    }

    public void setSearchBtnClickListener(OnClickListener2 mOnClickListener) {
        this.mOnClickListener = mOnClickListener;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_search_box_pop;
    }
}
