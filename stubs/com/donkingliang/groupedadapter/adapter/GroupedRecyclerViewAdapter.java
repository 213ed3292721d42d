// Stand-in for GroupedRecyclerViewAdapter 2.x (com.donkingliang.groupedadapter): a RecyclerView
// adapter for grouped lists. Each group is laid out as an optional header, its children and an
// optional footer; the subclass gives the counts, layouts and binding.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of headers and footers; children use getChildViewType. */
    public static final int TYPE_HEADER = -0x6F000001;
    public static final int TYPE_FOOTER = -0x6F000002;
    public static final int TYPE_CHILD = -0x6F000003;
    private static final int KIND_NONE = 0;

    /** Public here (protected in the library) because the app's click listeners read it from outside. */
    public Context mContext;

    private OnHeaderClickListener mOnHeaderClickListener;
    private OnFooterClickListener mOnFooterClickListener;

    /** Cached shape of each group; rebuilt from the subclass whenever the data is reported changed. */
    private final ArrayList<GroupStructure> mStructures = new ArrayList<>();
    private boolean isDataChanged = true;

    public GroupedRecyclerViewAdapter(Context context) {
        this(context, false);
    }

    /**
     * @param useBinding the library inflates through data binding when true; the views are the same
     *                   either way, so here items are always inflated plainly.
     */
    public GroupedRecyclerViewAdapter(Context context, boolean useBinding) {
        mContext = context;
        registerAdapterDataObserver(new GroupDataObserver());
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        structureChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == TYPE_HEADER) {
            layoutId = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        int type = judgeType(position);
        final int groupPosition = getGroupPositionForPosition(position);
        final BaseViewHolder baseHolder = (BaseViewHolder) holder;
        if (type == TYPE_HEADER) {
            if (mOnHeaderClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int group = currentGroup(baseHolder, groupPosition);
                        if (mOnHeaderClickListener != null && group >= 0) {
                            mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, baseHolder, group);
                        }
                    }
                });
            }
            onBindHeaderViewHolder(baseHolder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            if (mOnFooterClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int group = currentGroup(baseHolder, groupPosition);
                        if (mOnFooterClickListener != null && group >= 0) {
                            mOnFooterClickListener.onFooterClick(GroupedRecyclerViewAdapter.this, baseHolder, group);
                        }
                    }
                });
            }
            onBindFooterViewHolder(baseHolder, groupPosition);
        } else if (type == TYPE_CHILD) {
            int childPosition = getChildPositionForPosition(groupPosition, position);
            onBindChildViewHolder(baseHolder, groupPosition, childPosition);
        }
    }

    /** The group of the holder at click time (items may have moved since binding). */
    private int currentGroup(RecyclerView.ViewHolder holder, int boundGroup) {
        int position = holder.getAdapterPosition();
        int group = position == RecyclerView.NO_POSITION ? boundGroup : getGroupPositionForPosition(position);
        return group < mStructures.size() ? group : -1;
    }

    @Override
    public int getItemCount() {
        if (isDataChanged) {
            structureChanged();
        }
        return countGroupRangeItem(0, mStructures.size());
    }

    @Override
    public int getItemViewType(int position) {
        int type = judgeType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return type;
        }
        if (type == TYPE_CHILD) {
            int groupPosition = getGroupPositionForPosition(position);
            int childPosition = getChildPositionForPosition(groupPosition, position);
            return getChildViewType(groupPosition, childPosition);
        }
        return super.getItemViewType(position);
    }

    /** View type of one child; the value reaches getChildLayout. */
    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    // ---------------------------------------------------------------- positions

    private void structureChanged() {
        mStructures.clear();
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            mStructures.add(new GroupStructure(hasHeader(i), hasFooter(i), getChildrenCount(i)));
        }
        isDataChanged = false;
    }

    private void ensureStructure() {
        if (isDataChanged) {
            structureChanged();
        }
    }

    /** TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD for an adapter position; 0 past the end. */
    public int judgeType(int position) {
        ensureStructure();
        int itemCount = 0;
        for (GroupStructure structure : mStructures) {
            if (structure.hasHeader) {
                itemCount += 1;
                if (position < itemCount) {
                    return TYPE_HEADER;
                }
            }
            itemCount += structure.childrenCount;
            if (position < itemCount) {
                return TYPE_CHILD;
            }
            if (structure.hasFooter) {
                itemCount += 1;
                if (position < itemCount) {
                    return TYPE_FOOTER;
                }
            }
        }
        return KIND_NONE;
    }

    /** The group an adapter position falls in, or -1. */
    public int getGroupPositionForPosition(int position) {
        ensureStructure();
        int count = 0;
        for (int i = 0; i < mStructures.size(); i++) {
            count += countGroupItem(i);
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    /** The child index within its group of an adapter position, or -1 if it is no child. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition >= 0 && groupPosition < mStructures.size()) {
            int itemCount = countGroupRangeItem(0, groupPosition + 1);
            GroupStructure structure = mStructures.get(groupPosition);
            int p = structure.childrenCount - (itemCount - position) + (structure.hasFooter ? 1 : 0);
            if (p >= 0 && p < structure.childrenCount) {
                return p;
            }
        }
        return -1;
    }

    public int getPositionForGroupHeader(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < mStructures.size() && mStructures.get(groupPosition).hasHeader) {
            return countGroupRangeItem(0, groupPosition);
        }
        return -1;
    }

    public int getPositionForChild(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < mStructures.size()) {
            GroupStructure structure = mStructures.get(groupPosition);
            if (childPosition >= 0 && childPosition < structure.childrenCount) {
                return countGroupRangeItem(0, groupPosition) + (structure.hasHeader ? 1 : 0) + childPosition;
            }
        }
        return -1;
    }

    /** Items (header, children, footer) of one group. */
    public int countGroupItem(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= mStructures.size()) {
            return 0;
        }
        GroupStructure structure = mStructures.get(groupPosition);
        return (structure.hasHeader ? 1 : 0) + structure.childrenCount + (structure.hasFooter ? 1 : 0);
    }

    /** Items of the groups start .. start + count - 1. */
    public int countGroupRangeItem(int start, int count) {
        int itemCount = 0;
        int end = Math.min(start + count, mStructures.size());
        for (int i = Math.max(start, 0); i < end; i++) {
            itemCount += countGroupItem(i);
        }
        return itemCount;
    }

    // ---------------------------------------------------------------- notify

    /** The data changed in any way: rebuild the groups and redraw every item. */
    public void notifyDataChanged() {
        isDataChanged = true;
        notifyDataSetChanged();
    }

    public void notifyHeaderChanged(int groupPosition) {
        int index = getPositionForGroupHeader(groupPosition);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        int index = getPositionForChild(groupPosition, childPosition);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void notifyChildrenChanged(int groupPosition) {
        int index = getPositionForChild(groupPosition, 0);
        if (index >= 0) {
            notifyItemRangeChanged(index, mStructures.get(groupPosition).childrenCount);
        }
    }

    /** One child was added to the group's data at childPosition. */
    public void notifyChildInserted(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < mStructures.size()) {
            GroupStructure structure = mStructures.get(groupPosition);
            int child = Math.max(0, Math.min(childPosition, structure.childrenCount));
            int index = countGroupRangeItem(0, groupPosition) + (structure.hasHeader ? 1 : 0) + child;
            structure.childrenCount++;
            notifyItemInserted(index);
            notifyRestChanged(index + 1);
        }
    }

    /** The group, which had no children shown, now has its children in the data. */
    public void notifyChildrenInserted(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < mStructures.size()) {
            GroupStructure structure = mStructures.get(groupPosition);
            int index = countGroupRangeItem(0, groupPosition) + (structure.hasHeader ? 1 : 0);
            int itemCount = getChildrenCount(groupPosition);
            if (itemCount > 0) {
                structure.childrenCount = itemCount;
                notifyItemRangeInserted(index, itemCount);
                notifyRestChanged(index + itemCount);
            }
        }
    }

    /** One child was removed from the group's data. */
    public void notifyChildRemoved(int groupPosition, int childPosition) {
        int index = getPositionForChild(groupPosition, childPosition);
        if (index >= 0) {
            mStructures.get(groupPosition).childrenCount--;
            notifyItemRemoved(index);
            notifyRestChanged(index);
        }
    }

    /** All children of the group are gone from the data (e.g. a collapsed group). */
    public void notifyChildrenRemoved(int groupPosition) {
        int index = getPositionForChild(groupPosition, 0);
        if (index >= 0) {
            GroupStructure structure = mStructures.get(groupPosition);
            int itemCount = structure.childrenCount;
            structure.childrenCount = 0;
            notifyItemRangeRemoved(index, itemCount);
            notifyRestChanged(index);
        }
    }

    /** Items from start on moved, so they are bound again with their new positions. */
    private void notifyRestChanged(int start) {
        int count = getItemCount() - start;
        if (count > 0) {
            notifyItemRangeChanged(start, count);
        }
    }

    // ---------------------------------------------------------------- listeners

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        mOnFooterClickListener = listener;
    }

    // ---------------------------------------------------------------- subclass

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnFooterClickListener {
        void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    /** Every change reported to the adapter makes it re-read the groups from the subclass. */
    private class GroupDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            isDataChanged = true;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            isDataChanged = true;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            isDataChanged = true;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            isDataChanged = true;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            isDataChanged = true;
        }
    }

    private static class GroupStructure {
        final boolean hasHeader;
        final boolean hasFooter;
        int childrenCount;

        GroupStructure(boolean hasHeader, boolean hasFooter, int childrenCount) {
            this.hasHeader = hasHeader;
            this.hasFooter = hasFooter;
            this.childrenCount = childrenCount;
        }
    }
}
