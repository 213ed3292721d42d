/*
 * Shows a popup list of ListPopWindowModel rows in a RecyclerView. findview builds the list from
 * the current model list and listeners: it runs in onCreate and again on each bindData call. Each
 * run creates a new LinearLayoutManager and ListPopWindowAdapter and copies both listener fields
 * into it. A listener set after the last findview therefore never reaches the adapter.
 */
package com.sellevik.p2pswidget.popwindow;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.adapter.ListPopWindowAdapter;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;

/**
 * 自定义带列表的弹窗
 */
public class ListPopup extends PartShadowPopupView {
    private View mView;
    private Context mContext;
    /**
     * Starts empty, so onCreate binds an empty list when bindData has not been called.
     */
    private ArrayList<ListPopWindowModel> mPopWindowModels = new ArrayList<>();
    private ListPopWindowAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener2 mOnItemClickListener2;

    public ListPopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findview();

    }

    private void findview() {
        mView=getPopupContentView();
        P2PSRecyclerView list_pop = (P2PSRecyclerView) mView.findViewById(R.id.prcl_list);
        list_pop.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ListPopWindowAdapter(mContext);
        list_pop.setAdapter(mAdapter);
        // Binds whatever list the field holds at this moment, whether that is the default empty
        // one or the one from bindData.
        mAdapter.bindData(mPopWindowModels);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        // Both listener kinds go through the adapter's overloaded setter, and either one may still
        // be null here.
        mAdapter.setOnItemClickListener(mOnItemClickListener2);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    public void setOnItemClickListener2(OnItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener2 = onItemClickListener;
    }

    public void bindData(ArrayList<ListPopWindowModel> popWindowModels) {
        // The caller's list is kept by reference, and the whole view setup is then rebuilt around
        // it.
        this.mPopWindowModels = popWindowModels;
        findview();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.recyclerview;
    }
}
