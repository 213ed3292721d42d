/*
 * Shows a flat list of UserInfoListModel rows in the item_mine_user_info layout and passes row
 * taps to an OnItemClickListener. bindData replaces the backing list, and getChildrenCount sizes
 * the list from it. onBindChildViewHolder fills each row and attaches a new AboutClickListener.
 * That listener reads mOnItemClickListener only when a tap arrives, so the listener may be set
 * before or after binding.
 */
package com.sellevik.p2psmine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.model.UserInfoListModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;

public class AboutAdapter extends BaseAdapter {
    private ArrayList<UserInfoListModel> mUserInfoListModels = new ArrayList<>();
    /**
     * Package-private so AboutClickListener can read it on each tap; while it is null, taps are
     * ignored.
     */
    OnItemClickListener mOnItemClickListener;
    public AboutAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T data) {
        // The unchecked cast relies on the caller passing an ArrayList of UserInfoListModel; null
        // is accepted and gives zero children.
        mUserInfoListModels = ( ArrayList<UserInfoListModel>) data;
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is not used, so every group reports the whole list.
        return mUserInfoListModels == null ? 0 : mUserInfoListModels.size();
    }
@Override
    public int getChildLayout(int viewType) {
     return R.layout.item_mine_user_info;
    }
@Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
     int title=mUserInfoListModels.get(childPosition).getTitle();
     boolean clickEnable=mUserInfoListModels.get(childPosition).isClickEnable();
     LinearLayout ll_mine_item_user_info=holder.get(R.id.ll_mine_item_user_info) ;
     QMUIRadiusImageView qmiv_mine_user_head_img=holder.get(R.id.qmiv_mine_user_head_img) ;
     // The avatar image in the shared row layout is hidden on every row of this list.
     qmiv_mine_user_head_img.setVisibility(View.GONE);
        holder.setText(R.id.tv_mine_item_user_info_title,title );
        holder.setTextColor(R.id.tv_mine_item_user_info_title,mContext.getResources().getColor(R.color.base_text_black_color) );
    AboutClickListener aboutClickListener= new AboutClickListener( this, title, childPosition);
        if (clickEnable) {
            ll_mine_item_user_info.setClickable(true);
            ll_mine_item_user_info.setOnClickListener(aboutClickListener);
            holder.setVisible(R.id.ictv_mine_user_info_item_next,View.VISIBLE );
        }else {
            ll_mine_item_user_info.setClickable(false);
            holder.setVisible(R.id.ictv_mine_user_info_item_next,View.GONE );
        }
        // Hides the divider under the last row: with four items, childPosition 3 equals size minus
        // one, which is 3.
        if (mUserInfoListModels.size()-1==childPosition){
            holder.setVisible(R.id.v_mine_item_line,View.GONE );
        }
}
}
