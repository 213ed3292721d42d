/*
 * Shows the screen list of an OtherFilterModel as the children of a single group, each with a
 * title and a four-column grid of its options served by its own OtherFilterCompItemAdapter. Only
 * entries with an empty field1 get a title and grid; the rest are bound blank with no adapter.
 * addItemToFloatLayout and setTextCheck build rounded option chips in a QMUIFloatLayout, each with
 * a FilterClickListener that updates the entry's selection and calls back into this adapter
 * through mIntegers and notifyChildChanged.
 */
package com.sellevik.p2pscomp.file.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.file.model.OtherFilterModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

import java.util.ArrayList;

/**
* 其他筛选
**/
public class OtherFilterCompAdapter extends BaseAdapter {

    private  OtherFilterModel mOtherFilterModel;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the constructor's context, which this class uses for resources, layout managers and
     * new views.
     */
    private Context mContext;

    public OtherFilterCompAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public <T> T bindData(T data) {
        // This is an unchecked cast, so data must be an OtherFilterModel or null. A null model
        // gives zero rows.
        mOtherFilterModel = (OtherFilterModel) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reports zero rows unless the model, its data and its screen list are all present, so no
        // entry binds before bindData supplies them.
        if (mOtherFilterModel != null&&mOtherFilterModel.getData()!=null&&mOtherFilterModel.getData().getScreenList()!=null){
            return mOtherFilterModel.getData().getScreenList().size();
        }
        return 0;
    }


    @Override
    public int getChildLayout(int groupPosition) {
        //子项布局
        return R.layout.item_comp_float_layout;
    }



    //标志位
    ArrayList<Integer> mIntegers=new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        OtherFilterModel.DataBean.ScreenListBean screenListBean = mOtherFilterModel.getData().getScreenList().get(childPosition);

        // Only entries with an empty field1 are bound. Other entries are cleared to an empty
        // title and no options.
        if (StringUtil.isEmpty(screenListBean.getField1())) {
            holder.setText(R.id.tv_comp_float_layout_title,mOtherFilterModel.getData().getScreenList().get(childPosition).getTitle());

            int paddingTopSelected = mContext.getResources().getDimensionPixelSize(R.dimen.dp_7);
            P2PSRecyclerView recyclerView =   holder.get(R.id.prcl_comp_other_list);

            // A new layout manager and item adapter are made on every bind, so the grid keeps no
            // state from the view's previous entry. The item adapter receives this same
            // ScreenListBean object.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            OtherFilterCompItemAdapter adapter = new OtherFilterCompItemAdapter(mContext);

            adapter.bindData(screenListBean);
            recyclerView.setAdapter(adapter);
        } else {
            // Clearing the title and detaching the adapter stops a recycled view from showing a
            // previous entry's options.
            holder.setText(R.id.tv_comp_float_layout_title, "");
            P2PSRecyclerView emptyList = holder.get(R.id.prcl_comp_other_list);
            emptyList.setAdapter(null);
        }
    }

    /**
     * 将textView添加到浮动控件中
     *
     * @param qifl_filter_detail_model 浮动控件
     * @param screenListBean           子条目数据
     * @param childPosition            先一级筛选条目的位置
     */
    private void addItemToFloatLayout(QMUIFloatLayout qifl_filter_detail_model, OtherFilterModel.DataBean.ScreenListBean screenListBean, int childPosition) {
        //遍历是筛选条目中的子筛选数据
        for (int i = 0; i < screenListBean.getOptionsList().size(); i++) {
            P2PSTextView p2PSTextView = new P2PSTextView(mContext);
            p2PSTextView.setCorner(ScreenUtil.dip2px(mContext, 3f));
            p2PSTextView.setLeftBottomCornerEnable(true);
            p2PSTextView.setLeftTopCornerEnable(true);
            p2PSTextView.setRightBottomCornerEnable(true);
            p2PSTextView.setRightTopCornerEnable(true);
            // Stores the option's index under R.id.floatlayout_text, which FilterClickListener
            // reads to tell which option was tapped.
            p2PSTextView.setTag(R.id.floatlayout_text,i);

            int paddingHor = ScreenUtil.dip2px(mContext, 15f);
            int paddingVer = ScreenUtil.dip2px(mContext, 5f);
            p2PSTextView.setPadding(paddingHor, paddingVer, paddingHor, paddingVer);
            p2PSTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            p2PSTextView.setText(screenListBean.getOptionsList().get(i).getValue());

            // Colours come from the option's current select flag, so chips built after a tap
            // reflect the new choice.
            setTextCheck(p2PSTextView, screenListBean.getOptionsList().get(i).isSelect());

            //设置点击事件
            p2PSTextView.setOnClickListener(new FilterClickListener(this, p2PSTextView, screenListBean, childPosition, qifl_filter_detail_model));
            qifl_filter_detail_model.addView(p2PSTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 根据选择状态设置不同的颜色
     *
     * @param p2PSTextView textView
     * @param select       选择状态
     */
    private void setTextCheck(P2PSTextView p2PSTextView, boolean select) {
        // A selected chip gets a blue fill with white text; an unselected one gets a grey fill
        // with dark grey text.
        if (select) {
            p2PSTextView.setSolid2(ResUtils.getColor(R.color.icon_blue));
            p2PSTextView.setTextColor(ResUtils.getColor(R.color.base_text_white_color));
        } else {
            p2PSTextView.setSolid2(ResUtils.getColor(R.color.base_bg_gray));
            p2PSTextView.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
        }
    }
}
