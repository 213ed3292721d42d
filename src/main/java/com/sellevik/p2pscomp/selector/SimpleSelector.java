/*
 * A single-choice list of SimpleSelectorModel items that records the last tapped row in the static
 * sSelectIndex. refreshComponent stores the list from the "data" key and binds it once the adapter
 * exists. prepareComponent resets the selection to UNSELECT, finds the RecyclerView and binds the
 * current list. Callers read the choice with getSelectedIndex, which gives UNSELECT until a row is
 * tapped.
 */
package com.sellevik.p2pscomp.selector;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.selector.adapter.SimpleSelectorAdapter;
import com.sellevik.p2pscomp.selector.model.SimpleSelectorModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * @描述 选择器，
 */
public class SimpleSelector extends BaseComponent {
    private RecyclerView mRclSimpleSelector;
    private static SimpleSelectorAdapter mAdapter;
    private Activity mActivity;
    private ArrayList<SimpleSelectorModel> mModelArrayList;

    public static final int UNSELECT = -1;
    /**
     * Static, so all SimpleSelector instances share one selection, and each prepareComponent
     * resets it to UNSELECT (-1).
     */
    public static int sSelectIndex = UNSELECT;


    @Override
    public int bindLayoutID() {
        return R.layout.component_simple_list_selector;
    }

    @Override
    public void refreshComponent(Map<String, Object> arguments, Boolean isFirst) {
        if (arguments == null) return;
        mModelArrayList = (ArrayList<SimpleSelectorModel>) arguments.get("data");
        // Throws if "data" is missing; the new list is rebound to the adapter once it exists.
        LogUtils.debug("refreshComponent>>>>>mModelArrayList=" + mModelArrayList.size());
        if (mAdapter != null) {
            mAdapter.bindData(mModelArrayList);
        }
    }

    @Override
    public void prepareComponent() {
        mActivity = getComponentActivity();
        sSelectIndex = UNSELECT;
        initView();
        configRecyclerView();
    }



    private void initView() {
        mRclSimpleSelector = f(mView, R.id.rcl_comp_list_selector);
    }

    private void configRecyclerView() {
        mAdapter = new SimpleSelectorAdapter(mActivity);
        mRclSimpleSelector.setAdapter(mAdapter);
        mRclSimpleSelector.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter.bindData(mModelArrayList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Bundle bundle) {
                // Stores the adapter position only. No listener is told, so callers must read
                // getSelectedIndex to learn the choice.
                sSelectIndex = position;
            }
        });
    }

    public  int getSelectedIndex() {
        // Returns the tapped position, or UNSELECT (-1) if no row has been tapped since the last
        // prepareComponent.
        return sSelectIndex == UNSELECT ? UNSELECT : sSelectIndex;
    }
}
