/*
 * Abstract data source for MarqueeTextview. Subclasses create an item view and bind data to it by
 * position, while the item count comes from the held list.
 */
package com.sellevik.p2psbase.adapter;

import android.view.View;

import com.sellevik.p2psbase.widget.MarqueeTextview;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link MarqueeTextview} 的适配器：每条数据一个滚动项
 */
public abstract class MarqueeTextViewAdapter<T> {

    protected List<T> mDatas;

    public MarqueeTextViewAdapter(List<T> datas) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /**
     * 创建一个滚动项的布局
     */
    public abstract View onCreateView(MarqueeTextview parent);

    /**
     * 把第 position 条数据绑定到 convertView
     */
    public abstract void onBindView(View parent, View convertView, int position);

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
