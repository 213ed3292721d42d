/*
 * Shows the options of one screen-list entry as rounded text chips, one child per option, where
 * only one chip is selected at a time. bindData stores the model and refreshes the list. Each
 * bound chip gets a ChildClickListener that carries its position. That listener reads
 * mScreenListBean directly, marks the tapped option selected and refreshes, and the rebind then
 * recolours every chip from its select flag.
 */
package com.sellevik.p2pscomp.file.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.file.model.OtherFilterModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.ResUtils;

/**
 * description :  其他筛选项
 */
public class OtherFilterCompItemAdapter extends BaseAdapter {
    private Context mContext;

    public OtherFilterCompItemAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Package-private so that ChildClickListener can reach the options list; it stays null until
     * bindData runs.
     */
    OtherFilterModel.DataBean.ScreenListBean mScreenListBean;

    private OnItemClickListener mOnItemClickListener;

    @Override
    public <T> T bindData(T model) {
        //设置model
        mScreenListBean = (OtherFilterModel.DataBean.ScreenListBean) model;
        notifyDataChanged();
        return model;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns zero when no model is bound or the model has no options list, so no child is
        // bound before bindData.
        if (mScreenListBean == null || mScreenListBean.getOptionsList() == null) return 0;
        return mScreenListBean.getOptionsList().size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_comp_text_float_layout;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        OtherFilterModel.DataBean.ScreenListBean.OptionsListBean optionsListBean = mScreenListBean.getOptionsList().get(childPosition);
        P2PSTextView stvText = holder.get(R.id.stv_item_comp_float_text);
        // Sets a corner radius of 3 dp, converted to pixels for the current screen density.
        stvText.setCorner(ScreenUtil.dip2px(mContext, 3));

        stvText.setLeftBottomCornerEnable(true);
        stvText.setLeftTopCornerEnable(true);
        stvText.setRightBottomCornerEnable(true);
        stvText.setRightTopCornerEnable(true);

        stvText.setText(optionsListBean.getValue());
        setTextCheck(stvText, optionsListBean.isSelect());
        // A new listener is set on every bind, so a recycled view always acts on the position it
        // currently shows.
        stvText.setOnClickListener(new ChildClickListener(this, childPosition));
    }

    /**
     * Selected chips get a blue fill with white text; unselected chips get a grey fill with dark
     * grey text.
     */
    private void setTextCheck(P2PSTextView tv, boolean check) {
        if (check) {
            tv.setSolid2(ResUtils.getColor(R.color.icon_blue));
            tv.setTextColor(ResUtils.getColor(R.color.base_text_white_color));
        } else {
            tv.setSolid2(ResUtils.getColor(R.color.base_bg_gray));
            tv.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
        }
    }
}
