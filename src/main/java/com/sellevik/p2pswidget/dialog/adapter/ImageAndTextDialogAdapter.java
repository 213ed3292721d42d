/*
 * Shows SelectorModel entries as image-and-title rows. bindData swaps in the list and refreshes at
 * once. Each bound row gets an ImageAndTextItemClickListener. Once RepeatClickAspect lets a click
 * through, it sends the tapped position and that entry's title in a Bundle to
 * mOnItemClickListener.
 */
package com.sellevik.p2pswidget.dialog.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.model.SelectorModel;

import java.util.ArrayList;

public class ImageAndTextDialogAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listener can read the tapped model's title.
     */
    ArrayList<SelectorModel> mSelectorModels=new ArrayList<>();

    OnItemClickListener mOnItemClickListener;

    public ImageAndTextDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Binding refreshes the rows immediately and returns the same list it was given; a null
        // list leaves zero children.
        mSelectorModels= (ArrayList<SelectorModel>) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener=onItemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mSelectorModels==null? 0 : mSelectorModels.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.widget_item_img_txt;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        LinearLayout ll_widget_img_txt_item=(LinearLayout)holder.get(R.id.ll_widget_img_txt_item);
        // getDrawalbeId is used directly as a drawable resource id, so each model must carry a
        // valid one.
        holder.setImageResource(R.id.iv_widget_img_txt, mSelectorModels.get(childPosition).getDrawalbeId());
        holder.setText(R.id.tv_widget_img_txt, mSelectorModels.get(childPosition).getTitle());
        // Only the position is kept. The title is read from mSelectorModels when the click is
        // handled, so a list swapped in between changes what is reported.
        ll_widget_img_txt_item.setOnClickListener(new ImageAndTextItemClickListener(this, childPosition));
    }
}
