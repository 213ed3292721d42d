/*
 * Shows a list of LocationInfo entries in a vertical P2PSRecyclerView inside a partial-shadow
 * popup. The list and the click listener are kept in fields. Each time findview runs, it builds a
 * fresh adapter and pushes them into it: once from onCreate and again on every bindData call.
 */
package com.sellevik.p2pswidget.popwindow;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.adapter.AddressListPopWindowAdapter;
import com.sellevik.p2pswidget.popwindow.model.LocationInfo;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;

/**
 * 地址列表，在popupWindow中使用
 */
public class AddressListPopup extends PartShadowPopupView {
    private Context mContext;
    private View mView;
    /**
     * Starts empty so a findview run before any bindData binds an empty list instead of null.
     */
    private ArrayList<LocationInfo> mPopWindowModels = new ArrayList<LocationInfo>();

    public AddressListPopup(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findview();
    }

    private void findview() {
        mView = getPopupContentView();
        P2PSRecyclerView view = mView.findViewById(R.id.prcl_list);
        view.setLayoutManager(new LinearLayoutManager(mContext));
        // A new adapter is built on every run, so a listener set after the last findview only
        // reaches the list on the next bindData.
        mAdapter = new AddressListPopWindowAdapter(mContext);
        view.setAdapter(mAdapter);
        mAdapter.bindData(mPopWindowModels);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        // Only stored here; it is handed to the adapter the next time findview runs.
        mOnItemClickListener = listener;
    }

    public void bindData(ArrayList<LocationInfo> popWindowModels) {
        mPopWindowModels = popWindowModels;
        findview();
    }

    private AddressListPopWindowAdapter mAdapter;
    private OnItemClickListener2 mOnItemClickListener;

    @Override
    protected int getImplLayoutId() {
        return R.layout.recyclerview;
    }
}
