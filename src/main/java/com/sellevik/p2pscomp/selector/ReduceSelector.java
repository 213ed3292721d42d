/*
 * Shows a vertical list of ReduceSelectorModel items that can be reordered by long-press drag, and
 * forwards item clicks to a listener set by the caller. refreshComponent swaps in the list passed
 * under the "data" key and rebinds it. prepareComponent builds the adapter, binds the current list
 * and attaches mItemTouchHelper. During a drag, onMove swaps entries of mModelArrayList one step
 * at a time and reports the move to the adapter. When the drag ends, clearView restores the ripple
 * background and refreshes every row.
 */
package com.sellevik.p2pscomp.selector;

import android.app.Activity;
import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.selector.adapter.ReduceSelectorAdapter;
import com.sellevik.p2pscomp.selector.model.ReduceSelectorModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * @描述 选择器，
 */
public class ReduceSelector extends BaseComponent {
    /**
     * Copied into the adapter only once, in initList, so it must be set before prepareComponent;
     * later changes do not reach the adapter.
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
        // A missing "data" key stores null here.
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
        // Binds the list held at this point: the empty default, or the one from an earlier
        // refreshComponent.
        mAdapter.bindData(mModelArrayList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Bundle bundle) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position, bundle);
                }
            }
        });
        // Attaching here enables drag reordering. The callback uses mActivity and mAdapter, which
        // are both set before this line.
        mItemTouchHelper.attachToRecyclerView(mRclCompListSelector);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {


        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags( @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // GridLayoutManager extends LinearLayoutManager, so the grid check must come first;
            // otherwise grids would get vertical drags only. Any other layout manager gets 0,
            // which allows no drag. The swipe flags are always 0, so no swipe direction is
            // enabled.
            int dragFlags = 0;
            //通过对LayoutManager类型判断可拖动方向
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove( @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = viewHolder1.getAdapterPosition();
            // Adjacent swaps shift every item between the two positions by one place. Example:
            // moving from 1 to 3 swaps (1,2) then (2,3), so old item 1 ends at 3, and old items 2
            // and 3 move up to 1 and 2.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mModelArrayList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mModelArrayList, i, i - 1);
                }
            }
            // Only the single move is reported while the drag runs; the full notifyDataSetChanged
            // comes in clearView after the drag ends.
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped( @NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            //注意，必须检查状态
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                //使拖动的item背景透明
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                //获取系统震动服务
                Vibrator vib = (Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
                // getSystemService may return null, so the 70 ms vibration runs only when a
                // vibrator service exists. The idle state that ends a drag is skipped, so the
                // phone does not vibrate again on release.
                if (vib != null) {
                    vib.vibrate(70);
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Puts back the ripple background that onSelectedChanged cleared to transparent, then
            // rebinds all rows so they show the new order.
            viewHolder.itemView.setBackgroundResource(R.drawable.widget_ripple_bg);
            mAdapter.notifyDataSetChanged();
        }
    });
}
