/*
 * Shows the brand list of a ChainBrandModel as checkbox rows in a grouped list and lets the user
 * pick one brand. bindData stores the model and refreshes. Each bind sets the checkbox from the
 * bean's select flag and attaches a SelectChainBrandAdapter$1. That listener updates the flags and
 * calls the OnItemClickListener2 set through setOnItemClickListener2.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscomp.model.ChainBrandModel;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter;

public class SelectChainBrandAdapter extends BaseAdapter {
    /**
     * Package-visible because the row listener walks and updates its brand list.
     */
    ChainBrandModel mChainBrandModel;
    OnItemClickListener2 mOnItemClickListener;

    public SelectChainBrandAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T any) {
        mChainBrandModel = (ChainBrandModel) any;
        notifyDataChanged();
        return any;
    }

    /**
     * This is the only way to register the listener that the row clicks call.
     */
    public void setOnItemClickListener2(OnItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Left empty, so taps are reported only to the listener given to setOnItemClickListener2.
     */
    @Override
    @Deprecated
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

    @Override
    public int getChildrenCount(int i) {
        // Zero rows when no model or no data is bound. Once data is present, getBrandList must not
        // be null.
        if (mChainBrandModel != null && mChainBrandModel.getData() != null)
            return mChainBrandModel.getData().getBrandList().size();
        else
            return 0;
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_crm_goods_text_multiple_selector;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int i, final int chilidPos) {
        // Uses the same bean object that the row listener compares and updates.
        final ChainBrandModel.DataBean.BrandListBean brandListBean = mChainBrandModel.getData().getBrandList().get(chilidPos);
        AppCompatCheckBox cb_item_crm_text_multiple = baseViewHolder.get(R.id.cb_item_crm_text_multiple);
        View v_crm_item_clickview = baseViewHolder.get(R.id.v_crm_item_clickview);
        cb_item_crm_text_multiple.setVisibility(View.VISIBLE);
        baseViewHolder.setText(R.id.tv_item_crm_text_multiple_title, brandListBean.getName());
        cb_item_crm_text_multiple.setChecked(brandListBean.isSelect());
        // The checkbox gets no listener here. Its checked state is set from isSelect on each bind.
        v_crm_item_clickview.setOnClickListener(new SelectChainBrandAdapter$1(this, brandListBean, chilidPos));
    }
}
