/*
 * Keeps the texts in fields, so the chainable setters can be called before show. refresh copies
 * them into the views once onCreate has found the views, and again on every later setter call. A
 * click either dismisses, when no listener was given, or goes to the listener with a flag telling
 * OK from cancel.
 */
package com.sellevik.p2pswidget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.utils.StringUtil;

/**
 * Tip dialog: a message, an OK button and, once a cancel text is set, a cancel button. OK reports
 * true and cancel false to the listener, which decides whether to dismiss.
 */
public class SimpleTipsDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * May be null; then both buttons only dismiss.
     */
    private final OnCloseListener mOnCloseListener;

    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvOk;
    private View mDivider;

    /**
     * These start empty, so before any setter runs, OK keeps the layout's own label and cancel
     * stays hidden.
     */
    private String mContent = "";
    private String mOkText = "";
    private String mCancelText = "";
    private boolean mContentNormal;

    public SimpleTipsDialog(Context context, int theme, OnCloseListener onCloseListener) {
        super(context, theme);
        this.mOnCloseListener = onCloseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple_tips_widget_core);
        mTvContent = findViewById(R.id.tv_widget_core_tips_content);
        mTvCancel = findViewById(R.id.tv_widget_core_tips_cancel);
        mTvOk = findViewById(R.id.tv_widget_core_tips_ok);
        mDivider = findViewById(R.id.v_widget_core_tips_divider);
        mTvCancel.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        // Applies whatever the setters stored before the views existed.
        refresh();
    }

    public SimpleTipsDialog setDialogContent(String content) {
        mContent = content;
        refresh();
        return this;
    }

    public SimpleTipsDialog setOkText(String okText) {
        mOkText = okText;
        refresh();
        return this;
    }

    public SimpleTipsDialog setCancelText(String cancelText) {
        mCancelText = cancelText;
        refresh();
        return this;
    }

    /**
     * Shows the message in the normal weight instead of bold.
     */
    public SimpleTipsDialog isDialogContentTextNormal() {
        mContentNormal = true;
        refresh();
        return this;
    }

    private void refresh() {
        // Views are null until onCreate. Setters called earlier only store their value, and
        // onCreate's call to refresh shows it.
        if (mTvContent == null) {
            return;
        }
        mTvContent.setText(StringUtil.checkVal(mContent));
        mTvContent.setTypeface(Typeface.defaultFromStyle(mContentNormal ? Typeface.NORMAL : Typeface.BOLD));
        // An empty OK text leaves the previous label rather than a blank button.
        if (StringUtil.isNotEmpty(mOkText)) {
            mTvOk.setText(mOkText);
        }
        boolean hasCancel = StringUtil.isNotEmpty(mCancelText);
        // The divider goes with cancel, so a lone OK button shows without a separator.
        mTvCancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        mDivider.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        if (hasCancel) {
            mTvCancel.setText(mCancelText);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnCloseListener == null) {
            dismiss();
            return;
        }
        // Any clicked view other than OK reports false; the dialog stays open unless the listener
        // dismisses it.
        mOnCloseListener.onClick(this, v == mTvOk);
    }
}
