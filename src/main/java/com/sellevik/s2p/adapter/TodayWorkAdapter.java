/*
 * Renders a staff table in which an empty map is a bold header row and every other map is a normal
 * data row. isNoWork switches between two forms. By default the table shows the superior's name
 * and the last sign-in time and place, and each row opens a daily report through
 * TodayWorkAdapter$1. With isNoWork set, the sign columns show region and superior instead, and
 * rows get no click listener. Rows are striped by even and odd position.
 */
package com.sellevik.s2p.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;

import java.util.List;
import java.util.Map;

public class TodayWorkAdapter extends MyBaseAdapter<Map<String, Object>> {

    BaseActivity mBaseActivity;
    private boolean isNoWork = false;

    public TodayWorkAdapter(Context mContext, List<Map<String, Object>> data) {
        super(mContext, data);
        // The cast fails unless the context is a BaseActivity. TodayWorkAdapter$1 needs it for
        // navigation.
        mBaseActivity = (BaseActivity) mContext;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final Map map = data.get(childPosition);
        TextView tv_name = holder.get(R.id.tv_name);
        TextView tv_quarter = holder.get(R.id.tv_quarter);
        TextView tv_parent_name = holder.get(R.id.tv_parent_name);
        TextView tv_sign_time = holder.get(R.id.tv_sign_time);
        TextView tv_sign_address = holder.get(R.id.tv_sign_address);
        LinearLayout ll_color = holder.get(R.id.ll_color);
        // This only ever makes the view visible and never hides it, so in the isNoWork form
        // tv_parent_name keeps whatever visibility it already has.
        if (!isNoWork)
            tv_parent_name.setVisibility(View.VISIBLE);
        // Both branches set every typeface, because holders are reused between header and data
        // rows and would otherwise keep the other row's style.
        if (map.size() == 0) {
            tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_quarter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_sign_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_sign_address.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_parent_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tv_name.setText("姓名");
            tv_quarter.setText("岗位");
            tv_parent_name.setText("上级姓名");
            tv_sign_time.setText("最近签到");
            tv_sign_address.setText("签到地点");
            // In the isNoWork form the sign columns are relabelled as responsible area (负责区域) and
            // superior (上级领导), matching the values the data rows put there.
            if (isNoWork) {
                tv_sign_time.setText("负责区域");
                tv_sign_address.setText("上级领导");
            }
        } else {
            tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_quarter.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_sign_time.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_sign_address.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_parent_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            // A blank realname is shown as a vacant post (空岗) rather than as an empty cell.
            tv_name.setText(StringUtil.isEmpty(map.get("realname") + "") ? "空岗" : map.get("realname") + "");
            tv_quarter.setText(StringUtil.checkVal(map.get("quarter_name") + ""));
            // Here tv_parent_name gets no text, so a reused holder may still show text from an
            // earlier bind.
            if (isNoWork) {
                tv_sign_time.setText(StringUtil.checkVal(map.get("region_name") + ""));
                tv_sign_address.setText(StringUtil.checkVal(map.get("parent_account_name") + ""));

            } else {
                tv_parent_name.setText(StringUtil.checkVal(map.get("parent_account_name") + ""));
                tv_sign_time.setText(StringUtil.checkVal(map.get("sign_time") + ""));
                tv_sign_address.setText(StringUtil.checkVal(map.get("sign_address_dot") + ""));
            }
        }
        // Example: positions 0, 2 and 4 get widget_ripple_bg, and positions 1 and 3 get white1.
        if (childPosition % 2 == 0) {
            ll_color.setBackgroundResource(R.drawable.widget_ripple_bg);
        } else {
            ll_color.setBackgroundResource(R.color.white1);
        }
        if (!isNoWork) {
            ll_color.setOnClickListener(new TodayWorkAdapter$1(this, map));
        }
    }


    /**
     * The flag is read only while binding, so the caller must refresh the list for rows already on
     * screen to change.
     */
    public void setIsNoWork(boolean isNoWork) {
        this.isNoWork = isNoWork;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_today_map;
    }
}
