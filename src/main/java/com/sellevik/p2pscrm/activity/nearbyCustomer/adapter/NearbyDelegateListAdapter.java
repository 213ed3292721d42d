/*
 * Shows nearby records as a grouped list: a header with the total count, then one card per map in
 * the bound list. bindData replaces the list and refreshes the view; the child binder reads string
 * fields from each map into its card. Three listeners, set by the caller, receive clicks on the
 * card, the visit button and the phone icon, each given the row position and that row's map.
 * Listeners are read at click time, so setting them after binding still takes effect.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.android.material.card.MaterialCardView;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class NearbyDelegateListAdapter extends BaseAdapter2 {

    OnItemClickListener2 mClickListener2;
    OnItemClickListener2 visitNowClickListener;
    OnItemClickListener2 callPhoneClickListener;
    /**
     * Starts empty so the counts are zero before bindData is first called.
     */
    private ArrayList<Map<String, Object>> data = new ArrayList<>();

    public NearbyDelegateListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 clickListener) {
        this.mClickListener2 = clickListener;
    }

    public void setVisitNowClickListener(OnItemClickListener2 clickListener) {
        this.visitNowClickListener = clickListener;
    }

    public void setCallPhoneClickListener(OnItemClickListener2 clickListener) {
        this.callPhoneClickListener = clickListener;
    }

    /**
     * The cast is unchecked: callers must pass an ArrayList of maps or a ClassCastException
     * follows. Null is accepted because the count and header checks treat it as empty. Always
     * returns null.
     */
    @Override
    public <T> T bindData(T t) {
        this.data = (ArrayList<Map<String, Object>>) t;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group gets the whole list as children; null gives none.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // The header is hidden for a null or empty list, which keeps onBindHeaderViewHolder from
        // calling size on null.
        return this.data != null && this.data.size() > 0;
    }

    @Override
    public int getHeaderLayout(int i) {
        return R.layout.layout_file_head;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);
        TextView tv_total = holder.get(R.id.tv_crm_total_file_num);
        // The size is turned into a string before formatting, so a list of 3 maps puts "3" into
        // the total format.
        tv_total.setText(ResUtils.formatString(R.string.total_delegate_format, StringUtil.checkValTo0(this.data.size() + "")));
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_nearby_delegate_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        // The row is looked up by childPosition alone; groupPosition is not used.
        final Map<String, Object> info = data.get(childPosition);
        MaterialCardView cv_item_crm_nearbycustomer = holder.get(R.id.cv_item_crm_nearbycustomer);
        ImageView iv_crm_nearby_visiting_state = holder.get(R.id.iv_crm_nearby_visiting);
        ImageView iv_crm_nearby_delegate_tel = holder.get(R.id.iv_crm_nearby_delegate_tel);

        IconTextView ictv_crm_nearby_customer_title = holder.get(R.id.ictv_crm_nearby_customer_title);
        TextView tv_crm_nearby_distance = holder.get(R.id.tv_crm_nearby_distance);
        TextView tv_crm_nearby_address = holder.get(R.id.tv_crm_nearby_address);
        TextView tv_crm_nearby_client = holder.get(R.id.tv_crm_nearby_client);
        TextView tv_crm_nearby_sign_date_title = holder.get(R.id.tv_crm_nearby_sign_date_title);
        TextView tv_crm_nearby_sign_date = holder.get(R.id.tv_crm_nearby_sign_date);
        P2PSTextView ptv_to_visit = holder.get(R.id.ptv_to_visit);
        // The visiting indicator is hidden on every bind.
        iv_crm_nearby_visiting_state.setVisibility(View.GONE);


        String distance = JsonUtils.getMapStr(info, "distance");
        // A distance of "1.2" shows as "1.2km"; an empty distance shows blank rather than a bare
        // "km".
        tv_crm_nearby_distance.setText(StringUtil.isEmpty(distance) ? "" : distance + "km");
        String sign_address = JsonUtils.getMapStr(info, "sign_address");
        tv_crm_nearby_address.setText(sign_address);
        String client_name = JsonUtils.getMapStr(info, "client_name");
        tv_crm_nearby_client.setText(client_name);
        String sign_time = JsonUtils.getMapStr(info, "sign_time");
        String is_sign = JsonUtils.getMapStr(info, "is_sign");
        String follow_visit = JsonUtils.getMapStr(info, "is_follow_visit");

        tv_crm_nearby_sign_date.setText(sign_time);

        // The visit button shows only when is_follow_visit is exactly "1". Both branches set
        // visibility because a recycled holder would otherwise keep the previous row's state.
        if ("1".equals(follow_visit)) {
            ptv_to_visit.setVisibility(View.VISIBLE);
        } else {
            ptv_to_visit.setVisibility(View.GONE);
        }

        String visit_name = JsonUtils.getMapStr(info, "visit_name");
        ictv_crm_nearby_customer_title.setTextLeft(visit_name);
        String visit_quarter_name = JsonUtils.getMapStr(info, "visit_quarter_name");
        // A quarter name "Q1" becomes "(Q1)"; an empty one leaves the right text blank instead of
        // "()".
        ictv_crm_nearby_customer_title.setTextRight(StringUtil.isEmpty(visit_quarter_name) ? "" : "(" + visit_quarter_name + ")");


        // Click handlers are set again on every bind so each one captures this row's position and
        // map, not those of the row the holder showed before.
        ptv_to_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visitNowClickListener != null) {
                    visitNowClickListener.onItemClick(view, childPosition, info);
                }
            }
        });
        cv_item_crm_nearbycustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener2 != null) {
                    mClickListener2.onItemClick(view, childPosition, info);
                }
            }
        });

        // The phone icon passes the same position and map to the call listener, which is skipped
        // if none was set.
        iv_crm_nearby_delegate_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callPhoneClickListener != null) {
                    callPhoneClickListener.onItemClick(view, childPosition, info);
                }
            }
        });
    }

}
