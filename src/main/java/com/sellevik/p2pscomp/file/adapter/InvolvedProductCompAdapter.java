/*
 * Shows the goods list of a GoodsListModel as the children of a single group, one checkbox row per
 * product. Each GoodsListBean's select flag holds the selection: a GoodsClickListener per row
 * toggles it, and the full refresh that follows redraws the checkbox from it.
 */
package com.sellevik.p2pscomp.file.adapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.model.file.GoodsListModel;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;

public class InvolvedProductCompAdapter extends BaseAdapter {

    private OnItemClickListener mOnItemClickListener;
    private GoodsListModel mGoodsListModel;

    public InvolvedProductCompAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        mGoodsListModel = (GoodsListModel) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reports zero rows unless the model, its data and its goods list are all present. Because
        // of this, onBindChildViewHolder is never reached before bindData supplies a model.
        if (mGoodsListModel != null && mGoodsListModel.getData() != null && mGoodsListModel.getData().getGoodsList() != null) {
            return mGoodsListModel.getData().getGoodsList().size();
        } else {
            return 0;
        }
    }


    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_comp_text_multiple_selector;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {

        GoodsListModel.DataBean.GoodsListBean goodsListBean = mGoodsListModel.getData().getGoodsList().get(childPosition);

        AppCompatCheckBox cb_item_comp_text_multiple = (AppCompatCheckBox) holder.get(R.id.cb_item_comp_text_multiple);

        // The title is the name and spec joined by two spaces: name "A" and spec "10mg" give "A
        // 10mg", and a null part shows as "null".
        String title=goodsListBean.getName()+"  "+goodsListBean.getSpec();
        holder.setText(R.id.tv_item_comp_text_multiple_title,title);

        // The checked state is read from the model on every bind, so a recycled view shows the
        // current product's selection.
        cb_item_comp_text_multiple.setChecked(goodsListBean.isSelect());


        // The row and its checkbox share one listener, so a tap on either toggles the same bean.
        GoodsClickListener listener = new GoodsClickListener(this, goodsListBean);
        holder.get(R.id.ll_item_comp_text_multiple).setOnClickListener(listener);
        cb_item_comp_text_multiple.setOnClickListener(listener);



    }

}
