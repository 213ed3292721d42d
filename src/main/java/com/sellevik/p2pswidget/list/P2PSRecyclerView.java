/*
 * Wraps RecyclerView so that an optional placeholder view and the list swap visibility whenever
 * the adapter's item count may have changed. One observer moves from the old adapter to the new
 * one in setAdapter, and each of its callbacks calls checkIfEmpty. setEmptyView fills the
 * placeholder from an EmptyCompModel and routes its button to a listener set on its own. Scroll
 * events can also be forwarded to an OnScrollListenerExtension.
 */
package com.sellevik.p2pswidget.list;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.model.EmptyCompModel;

/**
 * 项目通用的 RecyclerView：布局没有指定 layoutManager 时默认竖向列表；可以挂一个空数据占位 view
 * （含 iv_comp_empty、tv_comp_empty_tips、tv_comp_empty_btn），列表为空时显示它并隐藏列表。
 */
public class P2PSRecyclerView extends RecyclerView {

    private View mEmptyView;
    private OnItemClickListener mOnEmptyViewBtnClickListener;

    /**
     * Only notifications that can change the item count are handled. Range changes and moves keep
     * the count, so they need no check.
     */
    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public P2PSRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public P2PSRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public P2PSRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // RecyclerView's own constructor applies a layoutManager given in the layout attributes.
        // The fallback is therefore used only when none was given.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The observer is unregistered before the swap. Otherwise the old adapter would keep
        // toggling this view. Passing the same adapter twice would also register one observer
        // twice, which the adapter's observable rejects with an exception.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        // This also runs for a null adapter, which counts as empty and shows the placeholder.
        checkIfEmpty();
    }

    /**
     * 设置空数据占位 view 并按 model 填入图片、提示和按钮文字（资源 id 为 0 的部分隐藏），
     * 然后按当前数据显示或隐藏它
     */
    public void setEmptyView(View emptyView, EmptyCompModel model) {
        // The field is assigned before the null check. Passing null detaches the placeholder, and
        // checkIfEmpty then stops changing any visibility.
        mEmptyView = emptyView;
        if (emptyView == null) {
            return;
        }
        // Each child is looked up on its own and may be missing. A missing child is skipped at
        // every step below.
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_comp_empty);
        TextView tvTips = emptyView.findViewById(R.id.tv_comp_empty_tips);
        TextView tvBtn = emptyView.findViewById(R.id.tv_comp_empty_btn);
        // With a null model the children keep their current content, but the button is still wired
        // below.
        if (model != null) {
            if (ivEmpty != null) {
                if (model.getDrawableId() == 0) {
                    ivEmpty.setVisibility(GONE);
                } else {
                    ivEmpty.setImageResource(model.getDrawableId());
                    ivEmpty.setVisibility(VISIBLE);
                }
            }
            if (tvTips != null) {
                if (model.getTextId() == 0) {
                    tvTips.setVisibility(GONE);
                } else {
                    tvTips.setText(model.getTextId());
                    tvTips.setVisibility(VISIBLE);
                }
            }
            if (tvBtn != null) {
                // A zero id becomes empty text. A zero id and a resource whose text is empty both
                // hide the button.
                CharSequence btnText = model.getBtnTextId() == 0 ? "" : getContext().getText(model.getBtnTextId());
                if (btnText.length() == 0) {
                    tvBtn.setVisibility(GONE);
                } else {
                    tvBtn.setText(btnText);
                    tvBtn.setVisibility(VISIBLE);
                }
            }
        }
        if (tvBtn != null) {
            // The field is read at click time, so the listener may be set before or after this
            // call. It always receives position 0 and an empty Bundle.
            tvBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnEmptyViewBtnClickListener != null) {
                        mOnEmptyViewBtnClickListener.onItemClick(v, 0, new Bundle());
                    }
                }
            });
        }
        // Applies the state at once. With an adapter holding 0 items, the placeholder becomes
        // VISIBLE and the list GONE.
        checkIfEmpty();
    }

    /**
     * 占位 view 上按钮（如“重新加载”）的点击
     */
    public void setOnEmptyViewBtnClickListener(OnItemClickListener listener) {
        mOnEmptyViewBtnClickListener = listener;
    }

    private void checkIfEmpty() {
        if (mEmptyView == null) {
            return;
        }
        // The list itself is set to GONE when empty, so the placeholder has to live outside this
        // view to remain visible.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    /**
     * 同时收到滚动距离和滚动状态，多用于让两个列表一起滚动
     */
    public void setOnScrollListenerExtension(final OnScrollListenerExtension listener) {
        // Each call adds another listener and keeps the earlier ones. Calling this twice delivers
        // every event twice.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public interface OnScrollListenerExtension {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }
}
