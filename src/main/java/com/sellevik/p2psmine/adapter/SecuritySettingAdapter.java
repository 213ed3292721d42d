/*
 * Shows rows from a UserInfoListModel list in the item_mine_user_info layout. Each row has a title
 * and a description text, and enabled rows also show a next arrow. bindData swaps in the list, and
 * getChildrenCount reports its size. onBindChildViewHolder builds a SecuritySettingClickListener
 * for each row, which looks up mOnItemClickListener only when tapped.
 */
package com.sellevik.p2psmine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.model.UserInfoListModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;

public class SecuritySettingAdapter extends BaseAdapter {
    private ArrayList<UserInfoListModel> mUserInfoListModels = new ArrayList<>();
    /**
     * Package-private so SecuritySettingClickListener can read it; while it is null, taps go
     * unhandled.
     */
    OnItemClickListener mOnItemClickListener;
    public SecuritySettingAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T data) {
        // Accepts null, which getChildrenCount turns into zero rows; any other value must be an
        // ArrayList of UserInfoListModel or the cast fails.
        mUserInfoListModels = ( ArrayList<UserInfoListModel>) data;
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is not checked, so each group would list the same rows.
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
        String titleDesc=mUserInfoListModels.get(childPosition).getTitleDesc();
        LinearLayout ll_mine_item_user_info=holder.get(R.id.ll_mine_item_user_info) ;
        QMUIRadiusImageView qmiv_mine_user_head_img=holder.get(R.id.qmiv_mine_user_head_img) ;
        qmiv_mine_user_head_img.setVisibility(View.GONE);
        holder.setTextColor(R.id.tv_mine_item_user_info_title,mContext.getResources().getColor(R.color.base_text_black_color) );
        holder.setText(R.id.tv_mine_item_user_info_title,title );
        TextView tv_mine_user_info_desc=holder.get(R.id.tv_mine_user_info_desc);
        tv_mine_user_info_desc.setText( titleDesc);
        SecuritySettingClickListener  securitySettingClickListener=new SecuritySettingClickListener( this, title, childPosition);
        if (clickEnable) {
            ll_mine_item_user_info.setClickable(true);
            ll_mine_item_user_info.setOnClickListener(securitySettingClickListener);
            // The description gets the same listener, so tapping it reports the same position and
            // title as tapping the row.
            tv_mine_user_info_desc.setOnClickListener(securitySettingClickListener);

            holder.setVisible(R.id.ictv_mine_user_info_item_next,View.VISIBLE );
        }else {
            ll_mine_item_user_info.setClickable(false);
            // Cleared because holders are reused: a row bound as enabled earlier would otherwise
            // keep its description listener.
            tv_mine_user_info_desc.setOnClickListener(null);
            holder.setVisible(R.id.ictv_mine_user_info_item_next,View.GONE );
        }
        // Only the last row loses its divider; in a list of two, childPosition 1 matches size
        // minus one.
        if (mUserInfoListModels.size()-1==childPosition){
            holder.setVisible(R.id.v_mine_item_line,View.GONE );
        }
    }
}
