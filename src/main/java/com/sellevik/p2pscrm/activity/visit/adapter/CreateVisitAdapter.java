/*
 * Renders a list of cards, one for each inner list of TextModel rows, and each card holds its own
 * nested P2PSRecyclerView. bindData swaps in the outer list and refreshes. Each bind then picks
 * the card's inner adapter: a VisitDetailAdapter built from the first row when any row has id -22,
 * otherwise a CreateVisitItemAdapter that lists the rows. Item clicks reach only the item
 * adapters, which receive whatever listener this adapter holds at bind time.
 */
package com.sellevik.p2pscrm.activity.visit.adapter;

import android.content.Context;
import android.view.Gravity;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class CreateVisitAdapter extends BaseAdapter {
    private OnItemClickListener mOnItemClickListener;
    ArrayList<ArrayList<TextModel>> mCreateVisitModel = new ArrayList<>();
    BaseActivity activity;

    public CreateVisitAdapter(Context context) {
        super(context);
        // The context must be a BaseActivity because VisitDetailAdapter is built from it; any
        // other context throws ClassCastException here.
        activity = (BaseActivity) context;
    }

    @Override
    public <T> T bindData(T data) {
        // The cast is unchecked, so the caller must pass an ArrayList of ArrayList<TextModel>;
        // null is accepted and gives zero children.
        mCreateVisitModel = (ArrayList<ArrayList<TextModel>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group reports one child per inner list.
        return mCreateVisitModel == null ? 0 : mCreateVisitModel.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.recyclerview_card_margin;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        P2PSRecyclerView rvItem = holder.get(R.id.prcl_general_card);
        ArrayList<TextModel> textModelArrayList = mCreateVisitModel.get(childPosition);

        //是否是自定义表单
        boolean isCustomFile = false;
        for (int i = 0; i < textModelArrayList.size(); i++) {
            // A single matching row anywhere in the card is enough; later rows cannot turn the
            // flag back off.
            if (textModelArrayList.get(i).getId() == -22) {
                isCustomFile = true;
            }
        }
        if (isCustomFile && textModelArrayList.size() > 0) {
            // Only the first row configures the detail adapter, through its extra map and its
            // picture list.
            Map m = textModelArrayList.get(0).getOther();
            VisitDetailAdapter adapter = new VisitDetailAdapter(activity, m, 4);
            adapter.updateVisitDetail(textModelArrayList.get(0).getPic());
            adapter.setValGravity(Gravity.RIGHT);
            // The "" + prefix always yields a String; a null result becomes the text "null".
            adapter.setCls("" + JsonUtils.getMapStr(m, "cls"));

            rvItem.setAdapter(adapter);
            adapter.notifyDataChanged();

        } else {
            // A new item adapter is built on every bind, so a reused card shows only its current
            // rows.
            CreateVisitItemAdapter itemAdapter = new CreateVisitItemAdapter(mContext);
            itemAdapter.bindData(textModelArrayList);
            rvItem.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener(mOnItemClickListener);
        }

    }
}
