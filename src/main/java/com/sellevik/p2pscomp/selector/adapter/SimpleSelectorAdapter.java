/*
 * Shows single-choice options, each row with a radio button, a title and a subtitle. The selected
 * row is drawn in blue and the others in white and black. bindData stores the model list and
 * refreshes. Each bind attaches one SimpleSelectorClickListener to both the row layout and the
 * radio button. That listener marks the tapped model selected, clears the rest, calls
 * mOnItemClickListener and refreshes. Selection lives only in the models' select flags, and rows
 * are redrawn from them.
 */
package com.sellevik.p2pscomp.selector.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.selector.model.SimpleSelectorModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.List;

/**
 * 组件每个选项适配器
 */
public class SimpleSelectorAdapter extends BaseAdapter {

    List<SimpleSelectorModel> mSelectorModels ;
    /**
     * Both view fields hold the views of whichever row was bound last and are overwritten on every
     * bind.
     */
    private LinearLayout mLlItemSimpleSelector;
    private AppCompatRadioButton mRbItemSimpleSelector;
    /**
     * Called with the tapped position and an empty Bundle; may be null, in which case selection
     * still changes.
     */
    OnItemClickListener mOnItemClickListener ;

    public SimpleSelectorAdapter(Context context) {
        super(context);
    }

    @Override
    public int getChildrenCount(int i) {
        return mSelectorModels == null ? 0 : mSelectorModels.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_comp_simple_selector;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        mRbItemSimpleSelector = baseViewHolder.get(R.id.rb_item_simple_selector);
        mLlItemSimpleSelector = baseViewHolder.get(R.id.ll_item_simple_selector);
        TextView tvItemSimpleSelectorTitle = baseViewHolder.get(R.id.tv_item_simple_selector_title) ;
        tvItemSimpleSelectorTitle.setSelected(true); // 设置滚动
        tvItemSimpleSelectorTitle.setText(mSelectorModels.get(childPosition).getTitle());
        baseViewHolder.setText(R.id.tv_item_simple_selector_subtitle, mSelectorModels.get(childPosition).getSubTitle());
        boolean isSelect = mSelectorModels.get(childPosition).isSelect();
        // Checked state is reset from the model on each bind, so a recycled row does not keep an
        // earlier row's check.
        mRbItemSimpleSelector.setChecked(isSelect);

        // Title color and row background are both switched together here, so a reused row always
        // gets one complete color scheme.
        if (isSelect){
            // 选中
            baseViewHolder.setTextColor(R.id.tv_item_simple_selector_title , ResUtils.getColor(R.color.base_text_blue_color));
            baseViewHolder.setBackgroundColor(R.id.ll_item_simple_selector , ResUtils.getColor(R.color.base_bg_blue));
        }else {
            baseViewHolder.setBackgroundColor(R.id.ll_item_simple_selector , ResUtils.getColor(R.color.white));
            baseViewHolder.setTextColor(R.id.tv_item_simple_selector_title , ResUtils.getColor(R.color.base_text_black_color));
        }

        // One listener serves both the row and the radio button, so a tap on either runs the same
        // selection logic.
        SimpleSelectorClickListener listener = new SimpleSelectorClickListener(this, childPosition);
        mLlItemSimpleSelector.setOnClickListener(listener);
        mRbItemSimpleSelector.setOnClickListener(listener);
    }

    @Override
    public <T> T bindData(T o) {
        // The list is stored as passed, not copied, and that same list is returned to the caller.
        mSelectorModels = (List<SimpleSelectorModel>) o;
        notifyDataChanged();
        return (T) mSelectorModels;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
