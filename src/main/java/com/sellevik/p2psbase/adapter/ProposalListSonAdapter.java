/*
 * Shows a flat list of reply entries, each a string-keyed map, as single text rows in a grouped
 * list. bindData stores the list and refreshes, after which getChildrenCount and
 * onBindChildViewHolder read it by child position. Each row is formatted as a reply line and gets
 * a click handler only when its quarter id differs from the current one. A click packs the target
 * name, account id and reply quarter id into a Bundle for the registered listener.
 */
package com.sellevik.p2psbase.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.List;
import java.util.Map;

public class ProposalListSonAdapter extends BaseAdapter {
    OnItemClickListener mOnItemClickListener;
    List<Map<String, Object>> mSonBeans;

    public ProposalListSonAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast, so the caller must pass a List of maps; anything that is not a List
        // fails here. The return value is always null.
        mSonBeans = (List<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group reports the same count; before bindData, or
        // after binding null, there are no rows.
        return mSonBeans == null ? 0 : mSonBeans.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.widget_item_text_ver_center2;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        holder.setVisible(R.id.v_widget_line, View.GONE);

        TextView textView = holder.get(R.id.tv_widget_list_ver_center_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
        holder.setBackgroundColor(R.id.ll_widget_text_ver_cen_item, Color.TRANSPARENT);

        // Concatenating with an empty string turns a missing key or null value into the text
        // "null" instead of throwing.
        String reply_account_name = mSonBeans.get(childPosition).get("reply_account_name") + "";

        String realname = mSonBeans.get(childPosition).get("realname") + "";

        //内容
        String input_content = mSonBeans.get(childPosition).get("content") + "";

        String reply_quarter_id = mSonBeans.get(childPosition).get("quarter_id") + "";

        String replyStr = ResUtils.formatString(R.string.reply_format2, realname, reply_account_name);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Five dp of top and bottom margin, converted to pixels for the current screen density.
        params.bottomMargin = params.topMargin = ScreenUtil.dip2px(mContext, 5);
        textView.setLayoutParams(params);

        // Shown text is two spaces, the formatted reply header, two spaces, then the content.
        textView.setText("  " + replyStr + "  " + input_content);
        String currentQIDS = AppConfig.getQuarterId();
        // Only entries from another quarter can be replied to
        if (!currentQIDS.equals(reply_quarter_id))
            holder.get(R.id.ll_widget_text_ver_cen_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        Bundle bundle = new Bundle();
                        // If the entry's realname matches the logged-in user's realname, the
                        // person to reply to is reply_account_name; otherwise it is realname. For
                        // example, with user A and an entry whose realname is A and
                        // reply_account_name is B, the bundle name is B.
                        if (("" + mSonBeans.get(childPosition).get("realname")).equals(AppConfig.getUserInfo().getData().getAccountRow().getRealname()))
                            bundle.putString("name", "" + mSonBeans.get(childPosition).get("reply_account_name"));
                        else {
                            bundle.putString("name", "" + mSonBeans.get(childPosition).get("realname"));
                        }
                        bundle.putString("account_id", mSonBeans.get(childPosition).get("account_id") + "");
                        // The value comes from key reply_quarter_id, while the gate above compares
                        // key quarter_id.
                        bundle.putString("reply_quarter_id", mSonBeans.get(childPosition).get("reply_quarter_id") + "");
                        mOnItemClickListener.onItemClick(view, childPosition, bundle);
                    }
                }
            });
        else
            holder.get(R.id.ll_widget_text_ver_cen_item).setOnClickListener(null);

    }


}
