/*
 * Grouped-list adapter that shows one row per UserInfoListModel and repeats the same list for
 * every group, since groupPosition is ignored. bindData swaps in the list. onBindChildViewHolder
 * reads the row's title id, description and click flag, then decides which widgets show. Clicks go
 * through listener objects that hold this adapter and send the title id to mOnItemClickListener;
 * until setOnItemClickListener is called, those clicks do nothing.
 */
package com.sellevik.p2psmine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.model.UserInfoListModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;

public class UserInfoAdapter extends BaseAdapter{

    /**
     * Starts empty, so the count is 0 before bindData; bindData may replace it with null, which
     * getChildrenCount also treats as 0.
     */
    private ArrayList<UserInfoListModel> mUserInfoListModels = new ArrayList<UserInfoListModel>();
    OnItemClickListener mOnItemClickListener;

    public UserInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // The cast only checks that data is an ArrayList; element types are checked as each
        // element is read, and the same object is returned.
        mUserInfoListModels = (ArrayList<UserInfoListModel>) data;
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mUserInfoListModels == null ? 0 : mUserInfoListModels.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_mine_user_info2;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // title is a string resource id: it selects the row kind below and is also passed to
        // setText as the row label.
        final int title = mUserInfoListModels.get(childPosition).getTitle();
        String titleDesc = mUserInfoListModels.get(childPosition).getTitleDesc();
        boolean clickEnable = mUserInfoListModels.get(childPosition).isClickEnable();

        LinearLayout itemLayout = (LinearLayout) holder.get(R.id.ll_mine_item_user_info);
        QMUIRadiusImageView headImg = (QMUIRadiusImageView) holder.get(R.id.qmiv_mine_user_head_img);
        ImageView callImg = (ImageView) holder.get(R.id.img_tel);
        TextView bindTimeText = (TextView) holder.get(R.id.tv_add_bind_time);

        if (title == R.string.headerimg) {
            headImg.setVisibility(View.VISIBLE);
            if (titleDesc != null) {
                // A non-null value that doesn't start with "http" is a path on the company server,
                // so the company URL is put in front of it. A null value reaches Glide unchanged.
                if (!titleDesc.startsWith("http")) {
                    titleDesc = AppConfig.getCompanyUrl() + titleDesc;
                }
            }

            RequestOptions options = new RequestOptions();
            // The error image depends on getGenger(): 1 picks img_head_woman_big, and any other
            // value picks img_head_woman_big_79.
            options.error(mUserInfoListModels.get(childPosition).getGenger() == 1 ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79);
            Glide.with(mContext).load(titleDesc).apply(options).into(headImg);
        } else {
            headImg.setVisibility(View.GONE);
            holder.setText(R.id.tv_mine_user_info_desc, titleDesc);
        }

        // For the phone row, the description doubles as the number given to SystemUtil.callPhone
        // along with the call icon; every other row hides that icon.
        if (title == R.string.phone_num) {
            String phone = titleDesc;
            SystemUtil.callPhone(callImg, phone);
            final TextView tv_mine_user_info_desc = (TextView) holder.get(R.id.tv_mine_user_info_desc);
            tv_mine_user_info_desc.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Copies the shown text. The toast appears only when StringUtil.copy reports
                    // success, and returning false leaves the long press unconsumed.
                    if(StringUtil.copy(tv_mine_user_info_desc.getText() + "")){
                        ToastUtils.normal("复制成功");
                    }
                    return false;
                }
            });
        } else {
            callImg.setVisibility(View.GONE);
        }

        // Only the bound-phone row shows the bind-time text, with its own listener carrying the
        // same title and position.
        if (title == R.string.phone_bind_num) {
            bindTimeText.setVisibility(View.VISIBLE);
            bindTimeText.setOnClickListener(new UserInfoAdapter$2(this, title, childPosition));
        }

        holder.setText(R.id.tv_mine_item_user_info_title, title);
        // When clickEnable is false, the listener is still built but never attached, and the row
        // is made non-clickable with its next arrow hidden.
        View.OnClickListener clickListener = new UserInfoAdapter$3(this, title, childPosition);
        holder.setVisible(R.id.ictv_mine_user_info_item_next, View.GONE);
        if (clickEnable) {
            itemLayout.setClickable(true);
            itemLayout.setOnClickListener(clickListener);
            holder.setVisible(R.id.ictv_mine_user_info_item_next, View.VISIBLE);
        } else {
            itemLayout.setClickable(false);
            holder.setVisible(R.id.ictv_mine_user_info_item_next, View.GONE);
        }
        // The last row hides its divider line; for example, childPosition 4 in a list of 5.
        if ((mUserInfoListModels.size() - 1 == childPosition)) {
            holder.setVisible(R.id.v_mine_item_line, View.GONE);
        }
    }
}
