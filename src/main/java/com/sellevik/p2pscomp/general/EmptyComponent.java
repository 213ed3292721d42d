/*
 * Placeholder shown when there is no data: an optional image, tip text and button, each driven by
 * an EmptyCompModel passed in the arguments under "model". prepareComponent looks up the views,
 * applies the model, then attaches the button's click listener. The caller's own handler is stored
 * separately through setOnBtnClickListener and is looked up on each click, so it may be set before
 * or after preparation.
 */
package com.sellevik.p2pscomp.general;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.Map;

/**
 * description: 空数据占位组件
 */

public class EmptyComponent extends BaseComponent {

    private ImageView mIvCompEmpty;
    private TextView mTvCompEmptyTips;
    private TextView mTvCompEmptyBtn;
    private EmptyCompModel mEmptyCompModel;
    public View.OnClickListener mOnClickListener;

    @Override
    public void prepareComponent() {

        // Must run first, because configView and initEvent both use the view fields it fills.
        initView();

        configView();

        initEvent();
    }

    private void initView() {

        mIvCompEmpty = (ImageView) f(mView, R.id.iv_comp_empty);
        mTvCompEmptyTips = (TextView) f(mView, R.id.tv_comp_empty_tips);
        mTvCompEmptyBtn = (TextView) f(mView, R.id.tv_comp_empty_btn);
    }

    private void configView() {

        Bundle bundle = getArguments();
        // With no arguments or no model, every view keeps the state given by the layout.
        if (null == bundle) return;

        mEmptyCompModel = bundle.getParcelable("model");

        if (null == mEmptyCompModel) return;

        // A resource id of 0 means "not set" and hides that view instead of loading it.
        if (mEmptyCompModel.getDrawableId() == 0) {
            mIvCompEmpty.setVisibility(View.GONE);
        } else {
            Glide.with(getComponentActivity())
                    .load(mEmptyCompModel.getDrawableId())
                    .into(mIvCompEmpty);
        }

        if (mEmptyCompModel.getTextId() == 0) {
            mTvCompEmptyTips.setVisibility(View.GONE);
        } else {
            mTvCompEmptyTips.setText(mEmptyCompModel.getTextId());
        }

        // The button is also hidden when its id is non-zero but the string it resolves to is
        // empty, so a blank label never shows as a clickable button.
        if (mEmptyCompModel.getBtnTextId() == 0 || StringUtil.isEmpty(getString(mEmptyCompModel.getBtnTextId()))) {
            mTvCompEmptyBtn.setVisibility(View.GONE);
        } else {
            mTvCompEmptyBtn.setText(mEmptyCompModel.getBtnTextId());
        }
    }

    private void initEvent() {

        // The listener holds this component and reads mOnClickListener only at click time; if none
        // is set, a click does nothing.
        mTvCompEmptyBtn.setOnClickListener(new EmptyClickListener(this));
    }

    public void setOnBtnClickListener(View.OnClickListener l) {

        this.mOnClickListener = l;
    }

    @Override
    public void refreshComponent(Map<String, Object> map, Boolean isRefresh) {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.component_empty;
    }

}
