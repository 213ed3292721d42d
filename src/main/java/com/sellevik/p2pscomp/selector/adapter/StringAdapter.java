/*
 * Shows a plain list of strings, one text row per entry in a single group. bindData swaps in the
 * given list, and setOnItemClickListener ignores its argument, so rows have no click handling.
 */
package com.sellevik.p2pscomp.selector.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;

import java.util.ArrayList;

public class StringAdapter extends BaseAdapter {

    ArrayList<String> mStrings = new ArrayList<>() ;

    public StringAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T o) {
        // Unlike the other adapters, this one requests no refresh and returns null instead of the
        // data.
        mStrings = (ArrayList<String>) o ;
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

    @Override
    public int getChildrenCount(int i) {
        // There is no null check here, so after bindData(null) this call throws a
        // NullPointerException.
        return mStrings.size() ;
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout._xpopup_adapter_text ;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        baseViewHolder.setText(R.id.tv_text , mStrings.get(childPosition)) ;
    }
}
