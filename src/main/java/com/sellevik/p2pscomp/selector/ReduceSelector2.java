/*
 * Shows a vertical list of ReduceSelectorModel items and forwards item clicks to a listener set by
 * the caller, like ReduceSelector but without drag reordering. refreshComponent replaces the list
 * with the one under the "data" key and rebinds it if the adapter exists. prepareComponent creates
 * the adapter and binds whatever list is current at that point.
 */
package com.sellevik.p2pscomp.selector;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.selector.adapter.ReduceSelectorAdapter;
import com.sellevik.p2pscomp.selector.model.ReduceSelectorModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * @描述 选择器，
 */
public class ReduceSelector2 extends BaseComponent {
    /**
     * Read only in initList, so it must be set before prepareComponent to affect the adapter.
     */
    public boolean isShowLeft = true;
    // 全局使用list
    private ArrayList<ReduceSelectorModel> mModelArrayList = new ArrayList<>();

    private RecyclerView mRclCompListSelector;
    private ReduceSelectorAdapter mAdapter;
    private Activity mActivity;
    @Override
    public int bindLayoutID() {
        return R.layout.component_simple_list_selector;
    }

    @Override
    public void refreshComponent(Map<String, Object> arguments, Boolean isFirst) {
        if (arguments == null) return;
        // Replaces the list reference; a missing "data" key stores null.
        mModelArrayList = (ArrayList<ReduceSelectorModel>) arguments.get("data");
        if (mAdapter != null) {
            mAdapter.bindData(mModelArrayList);
        }
    }

    @Override
    public void prepareComponent() {
        mActivity = getComponentActivity();
        findView();
        initList();
        initData();
    }

    private void findView() {
        mRclCompListSelector = f(mView, R.id.rcl_comp_list_selector);
    }

    private void initData() {
    }

    private void initList() {
        mAdapter = new ReduceSelectorAdapter(mActivity);
        mAdapter.isShowLeft=isShowLeft;
        mRclCompListSelector.setLayoutManager(new LinearLayoutManager(mActivity));
        mRclCompListSelector.setAdapter(mAdapter);
        mAdapter.bindData(mModelArrayList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Bundle bundle) {
                // Null-checked on each click, so clicks before setOnItemClickListener are ignored
                // and the listener can be set at any time.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position, bundle);
                }
            }
        });
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
