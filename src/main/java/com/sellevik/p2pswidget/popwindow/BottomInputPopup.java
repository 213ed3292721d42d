/*
 * Bottom sheet with a single text input, a title, cancel and OK buttons, optional tag labels, an
 * optional lock-address checkbox row and an optional tip line. Callers chain setters before the
 * popup is created. onCreate then finds the views, wires listeners from the option fields and
 * applies the text settings, and the setters do not reapply anything themselves. The button
 * listeners in this package read mOnPopupListener, mEtPopupContent and the draft fields directly,
 * and the lock-address listener rewrites is_lock_address. With draft saving on, each edit is saved
 * through SharePreUtil and restored at creation.
 */
package com.sellevik.p2pswidget.popwindow;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.core.WidgetApplication;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.view.LabelsView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Map;

public class BottomInputPopup extends BottomPopupView {
    /**
     * Receives results from the button listeners; while it stays null, clicks only dismiss.
     */
    OnPopupListener           mOnPopupListener;
    private P2PSTextView      mPtvPopupLeft, mPtvPopupRight;
    AppCompatEditText         mEtPopupContent;
    private TextView          mTv_popup_title;
    private LabelsView        mLabel_view_bottom_input;
    private LinearLayout      mLl_label_view;
    private String            mHintStr;
    private String            tipsText;
    /**
     * 0 means no hint resource and, for mMaxEms, no length limit.
     */
    private int               mHint    = 0;
    private int               mMaxEms  = 0;
    private String            mContent;
    private String            mOkText, mCancelText, mTitle;
    /**
     * Text last placed by setInputReplaceContent; it starts empty, so the first replacement
     * applies only while the input is still empty.
     */
    private String            lastStr  = "";
    /**
     * When true, initEvent restores and saves a draft under preName and preKey; it must be set
     * before onCreate.
     */
    boolean                   sharePreOnOff = false;
    /**
     * The default empty map shows no labels; a map with a "dataList" entry shows the label row.
     */
    private Map<String, Object> labels              = new LinkedTreeMap<>();

    private boolean show_lock_address;
    /**
     * 1 means locked; set by setShow_lock_address and toggled by the row's listener.
     */
    int is_lock_address = 0;
    private LinearLayout ll_lock_address;
    ImageView iv_lock_address;
    private LinearLayout ll_bottom_tips_view;
    private TextView tv_bottom_tips;

    public BottomInputPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * Views must be found before listeners and values use them. configVal runs after the draft
     * restore, so a non-empty setContent value replaces a restored draft.
     */
    @Override protected void onCreate() {
        super.onCreate();
        findView();
        initEvent();
        configVal();
    }

    // 供同包的点击监听调用
    @Override protected void onDismiss() {
        super.onDismiss();
    }

    private void findView() {
        mPtvPopupLeft = findViewById(R.id.ptv_popup_left);
        mPtvPopupRight = findViewById(R.id.ptv_popup_right);
        mEtPopupContent = findViewById(R.id.et_popup_content);
        mTv_popup_title = findViewById(R.id.tv_popup_title);
        mLabel_view_bottom_input = findViewById(R.id.label_view_bottom_input);
        mLl_label_view = findViewById(R.id.ll_label_view);

        ll_lock_address = findViewById(R.id.ll_lock_address);
        iv_lock_address = findViewById(R.id.iv_lock_address);

        ll_bottom_tips_view = findViewById(R.id.ll_bottom_tips_view);
        tv_bottom_tips = findViewById(R.id.tv_bottom_tips);

    }

    private void initEvent() {
        // Each listener gets this popup so its body can dismiss it and read its fields.
        mPtvPopupLeft.setOnClickListener(new BottomInputPopup$1(this));

        mPtvPopupRight.setOnClickListener(new BottomInputPopup$2(this));

        if (sharePreOnOff) {
            // The watcher is added before the restore below, so restoring writes the same text
            // back, and text set later by configVal or setInputContent is saved too.
            mEtPopupContent.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override public void afterTextChanged(Editable s) {
                    SharePreUtil.putString(preName, WidgetApplication.getGlobalContext(), preKey, s.toString());
                }
            });
            String preStr = SharePreUtil.getString(preName, WidgetApplication.getGlobalContext(), preKey);
            // An empty saved string leaves the input as the layout has it.
            if (StringUtil.isNotEmpty(preStr)) {
                mEtPopupContent.setText(preStr);
                mEtPopupContent.setSelection(preStr.length());
            }
        }

        // Hidden by default, so the row appears only for a labels map with "dataList"; each label
        // shows its item's "content" value.
        mLl_label_view.setVisibility(View.GONE);
        if (labels != null && labels.containsKey("dataList")) {
            ArrayList labelArr = JsonUtils.getArray(labels, "dataList");
            mLabel_view_bottom_input.setLabels(labelArr, new LabelsView.LabelTextProvider<Map<String, Object>>() {
                @Override public CharSequence getLabelText(TextView label, int position, Map<String, Object> data) {
                    return JsonUtils.getMapStr(data, "content");
                }
            });
            mLl_label_view.setVisibility(View.VISIBLE);
        }
        // The callback gets the label view even when no labels were set, so callers can fill or
        // style it themselves.
        if (mLabel_view_bottom_input != null && mOnGetLabelViewCallBack != null) {
            mOnGetLabelViewCallBack.getLabelView(mLabel_view_bottom_input);
        }

        // The row stays hidden unless setShow_lock_address passed true; the icon shows the initial
        // flag, selected for 1 and unchecked for any other value.
        ll_lock_address.setVisibility(View.GONE);
        if(show_lock_address){
            ll_lock_address.setVisibility(View.VISIBLE);

            if (is_lock_address == 1) {
                iv_lock_address.setBackgroundResource(R.drawable.icon_button_selection);
            } else {
                iv_lock_address.setBackgroundResource(R.drawable.icon_button_unchecked);
            }

            ll_lock_address.setOnClickListener(new BottomInputPopup$5(this));
        }

        // The tip line shows only for non-empty tip text.
        ll_bottom_tips_view.setVisibility(View.GONE);
        if(StringUtil.isNotEmpty(tipsText)){
            ll_bottom_tips_view.setVisibility(View.VISIBLE);
            tv_bottom_tips.setText(tipsText);
        }

    }

    /**
     * Each option applies only when non-empty or non-zero, so unset options keep the layout's own
     * text.
     */
    private void configVal() {
        if (StringUtil.isNotEmpty(mContent)) {
            mEtPopupContent.setText(mContent);
            mEtPopupContent.setSelection(mContent.length());
        }
        if (StringUtil.isNotEmpty(mHintStr)) {
            mEtPopupContent.setHint(mHintStr);
        }
        // A non-zero resource hint is applied after the string hint, so it wins when both are set.
        if (mHint != 0) {
            mEtPopupContent.setHint(mHint);
        }
        if (mMaxEms != 0) {
            mEtPopupContent.setMaxEms(mMaxEms);
        }
        // setMaxEms limits width, while the LengthFilter caps the character count; mMaxEms 20
        // stops input after 20 characters. setFilters replaces the field's existing filters.
        if (mMaxEms != 0) {
            InputFilter[] filter = { new InputFilter.LengthFilter(mMaxEms) };
            mEtPopupContent.setFilters(filter);
        }

        if (StringUtil.isNotEmpty(mOkText)) {
            mPtvPopupRight.setText(mOkText);
        }
        if (StringUtil.isNotEmpty(mCancelText)) {
            mPtvPopupLeft.setText(mCancelText);
        }
        if (StringUtil.isNotEmpty(mTitle)) {
            mTv_popup_title.setText(mTitle);
        }

    }

    public BottomInputPopup setOnPopupDismissListener(OnPopupListener dismissListener) {
        mOnPopupListener = dismissListener;
        return this;
    }

    public BottomInputPopup setHint(String hint) {
        mHintStr = hint;
        return this;
    }

    public BottomInputPopup setHint(@StringRes int hint) {
        this.mHint = hint;
        return this;
    }

    public BottomInputPopup setMaxEms(int maxEms) {
        this.mMaxEms = maxEms;
        return this;
    }

    public BottomInputPopup setContent(String content) {
        this.mContent = content;
        return this;
    }

    public BottomInputPopup setBottomTipsText(String tipsText) {
        this.tipsText = tipsText;
        return this;
    }

    public BottomInputPopup setOkText(String okText) {
        this.mOkText = okText;
        return this;
    }

    public BottomInputPopup setCancelText(String cancelText) {
        this.mCancelText = cancelText;
        return this;
    }

    public BottomInputPopup setTitle(String Title) {
        this.mTitle = Title;
        return this;
    }

    /**
     * Stores whether the row shows and its initial state; both are read only in initEvent.
     */
    public BottomInputPopup setShow_lock_address(boolean show_lock_address,int is_lock_address) {
        this.show_lock_address = show_lock_address;
        this.is_lock_address = is_lock_address;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_bottom_input_pop;
    }

    /**
     * Needs the view, so it works only after onCreate; with draft saving on, the watcher also
     * saves this text.
     */
    public void setInputContent(String newContent) {
        mEtPopupContent.setText(newContent);
    }

    /**
     * Fills the input only while it is empty, so a default never overwrites typed text.
     */
    public void setInputEmptyContent(String newContent) {
        String nowContent = "" + mEtPopupContent.getText();
        if (StringUtil.isEmpty(nowContent)) {
            setInputContent(newContent);
        }
    }

    /**
     * Replaces the text only while the input still equals what this method last set, so any user
     * edit stops later replacements. With lastStr "" and an empty input, a call sets the text and
     * lastStr takes its checked form.
     */
    public void setInputReplaceContent(String newContent) {
        String str = StringUtil.checkVal(newContent);
        String nowContent = "" + mEtPopupContent.getText();
        if (lastStr.equals(nowContent)) {
            setInputContent(newContent);
            lastStr = str;
        }
    }

    String preName, preKey;

    /**
     * Names the store and key for the draft; used only with setSharePreOnOff(true) and read when
     * onCreate runs.
     */
    public BottomInputPopup setSharePre(String preName, String preKey) {
        this.preName = preName;
        this.preKey = preKey;
        return this;
    }

    public BottomInputPopup setSharePreOnOff(boolean sharePreOnOff) {
        this.sharePreOnOff = sharePreOnOff;
        return this;
    }

    /**
     * A null map is accepted and shows no labels.
     */
    public BottomInputPopup setLabels(Map<String, Object> labels) {
        this.labels = labels;
        return this;
    }

    private OnGetLabelViewCallBack mOnGetLabelViewCallBack;
    /**
     * Must be set before onCreate, since initEvent is the only place it is called.
     */
    public void setOnGetLabelViewCallBack(OnGetLabelViewCallBack callBack) {
        this.mOnGetLabelViewCallBack = callBack;
    }

    public interface OnGetLabelViewCallBack {
        void getLabelView(LabelsView view);
    }

}
