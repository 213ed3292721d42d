/*
 * Variant of BaseAdapter for lists that report clicks through OnItemClickListener2. It gives empty
 * bodies to child binding and to the inherited OnItemClickListener setter, so subclasses only have
 * to implement the new overload.
 */
package com.sellevik.p2pswidget.core;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;

public abstract class BaseAdapter2 extends BaseAdapter {




    abstract public void setOnItemClickListener(OnItemClickListener2 listener);


    public BaseAdapter2(Context context) {
        super(context);
    }

    /**
     * The default does nothing; subclasses override it to fill each child view.
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

    }

    /**
     * This setter ignores its argument, so passing an OnItemClickListener has no effect; use the
     * OnItemClickListener2 overload instead.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

    }
}
