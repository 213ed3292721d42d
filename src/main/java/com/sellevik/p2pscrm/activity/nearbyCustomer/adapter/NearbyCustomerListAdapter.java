/*
 * Lists nearby customers as one group of cards under a header showing the total count. bindData
 * swaps in a list of customer maps and refreshes the view. onBindChildViewHolder reads each map's
 * fields to fill the card, sets the sign-in or last-visit text and shows or hides the visiting
 * marker. Each bind gives the card and its visit button new click listeners that hold the row
 * position and customer map; these listeners call back through the two OnItemClickListener2 fields
 * set from outside.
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
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class NearbyCustomerListAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> data = new ArrayList<>();

    /**
     * Read by ItemClickListener when a card is tapped; if it is null, taps do nothing.
     */
    OnItemClickListener2 mClickListener2;
    /**
     * Read by VisitNowClickListener when the visit button is tapped; null means no action.
     */
    OnItemClickListener2 visitNowClickListener;

    /**
     * Source label set by the two-argument bindData; the value "助手" hides the visit button.
     */
    String from = "";




    @Override
    public void setOnItemClickListener(OnItemClickListener2 clickListener2) {
        this.mClickListener2 = clickListener2;
    }

    public void setVisitNowClickListener(OnItemClickListener2 visitNowClickListener) {
        this.visitNowClickListener = visitNowClickListener;
    }

    public NearbyCustomerListAdapter(Context context) {
        super(context);
    }


    @Override
    public <T> T bindData(T datas) {
        // The argument must be an ArrayList of maps, since it is cast to one here.
        this.data = (ArrayList<Map<String, Object>>) datas;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T datas, String from) {

        // from is set before bindData refreshes, so the rebinding already sees it.
        this.from = from;
        bindData(datas);
        return null;
    }

    @Override
    public int getChildrenCount(int i) {
        // Returns the full list size whatever group index is asked for, and 0 before any list is
        // bound.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean hasHeader(int i) {
        // 是否有头部
        return data != null && data.size() > 0;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        //文件总数菜单头部View
        return R.layout.layout_file_head;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);
        //绑定菜单头部内容
        TextView tvTotalNum = holder.get(R.id.tv_crm_total_file_num);
        // Shows the list size through the total_data_format string.
        tvTotalNum.setText(ResUtils.formatString(R.string.total_data_format, StringUtil.checkValTo0(data.size() + "")));
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_nearby_customer_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {


        // Only childPosition is used; the group position plays no part in picking the customer.
        final Map client = data.get(childPosition);
        //item
        MaterialCardView mLl_item_crm_customer = holder.get(R.id.cv_item_crm_nearbycustomer);
        //客户logo
        ImageView iv_crm_nearby_customer_icon = holder.get(R.id.iv_crm_nearby_customer_icon);
        //立即拜访的imageview
        ImageView iv_crm_nearby_visiting = holder.get(R.id.iv_crm_nearby_visiting);
        //客户名称
        IconTextView ictv_crm_nearby_customer_title = holder.get(R.id.ictv_crm_nearby_customer_title);
        //距离
        TextView tv_crm_nearby_distance = holder.get(R.id.tv_crm_nearby_distance);
        //客户地址
        TextView tv_crm_nearby_address = holder.get(R.id.tv_crm_nearby_address);
        //客户联系人
        TextView tv_crm_nearby_charge = holder.get(R.id.tv_crm_nearby_charge);
        //签到时间_标题
        TextView tvSignDateTitle = holder.get(R.id.tv_crm_nearby_sign_date_title);
        //签到时间
        TextView tvSignDate = holder.get(R.id.tv_crm_nearby_sign_date);
        //未拜访按钮
        P2PSTextView ptv_to_visit = holder.get(R.id.ptv_to_visit);
        // This only hides the button for that source; no branch here makes it visible again.
        if ("助手".equals(from)) {
            ptv_to_visit.setVisibility(View.GONE);
        }


        //客户分类图标
        String cls = JsonUtils.getMapStr(client, "cls");
        IconUtils.setClassIcon(iv_crm_nearby_customer_icon, cls, 0);

        //距离
        String distance = JsonUtils.getMapStr(client, "distance");
        // An empty distance shows nothing; otherwise the unit is appended, e.g. "1.5" becomes
        // "1.5km".
        tv_crm_nearby_distance.setText(StringUtil.isEmpty(distance) ? "" : distance+"km");

        tv_crm_nearby_address.setText(JsonUtils.getMapStr(client, "address"));

        ArrayList<String> chargeList = (ArrayList<String>) client.get("clientChargeList");
        // A missing contact list is treated as empty.
        if (chargeList == null) chargeList = new ArrayList<>();
        StringBuffer charge = new StringBuffer();
        for (String s : chargeList) {
            // Each contact entry is split on spaces and only its first two words are kept, joined
            // by one space, with entries joined by newlines; an entry with one word is dropped,
            // e.g. "A B C" becomes "A B".
            String[] split = (s + "").split(" ");
            if (split.length >= 2) {
                StringUtil.append(charge, split[0] + " " + split[1], "\n");
            }
        }
        tv_crm_nearby_charge.setText(charge.toString());

        String sign_time = JsonUtils.getMapStr(client, "sign_time");
        String is_sign = JsonUtils.getMapStr(client, "is_sign");
        String is_sign_leave = JsonUtils.getMapStr(client, "is_sign_leave");
        String task_status = JsonUtils.getMapStr(client, "task_status");

        tvSignDate.setText(sign_time);
        // A missing sign flag counts as "0", so the customer is treated as not signed in.
        is_sign = StringUtil.isEmpty(is_sign) ? "0" : is_sign;
        is_sign_leave = StringUtil.isEmpty(is_sign_leave) ? "0" : is_sign_leave;
        // Signed-in customers get the sign-in time title and the visiting marker, except when
        // task_status is "3" or "4"; all other customers get the last-visit title and no marker.
        if ("1".equals(is_sign)) {
            //登陆签到提示
            if ("3".equals(task_status) || "4".equals(task_status)) {
                iv_crm_nearby_visiting.setVisibility(View.GONE);
            } else {
                iv_crm_nearby_visiting.setVisibility(View.VISIBLE);
            }
            tvSignDateTitle.setText("签到时间:");
        } else {
            tvSignDateTitle.setText("最近拜访:");
            iv_crm_nearby_visiting.setVisibility(View.GONE);
        }

        String owner_company_name = JsonUtils.getMapStr(client, "owner_company_name");
        String name = JsonUtils.getMapStr(client, "name");
        String tabs = JsonUtils.getMapStr(client, "level");
        // Class "6" shows the name followed by the owner company, if any, and no level; other
        // classes show the name with the level in brackets on the right, or nothing there when the
        // level is empty.
        if ("6".equals(cls)) {
            ictv_crm_nearby_customer_title.setTextRight("");
            ictv_crm_nearby_customer_title.setTextLeft(StringUtil.isEmpty(owner_company_name) ? name : name + "   " + owner_company_name);
        } else {
            ictv_crm_nearby_customer_title.setTextRight(StringUtil.isEmpty(tabs) ? "" : "(" + tabs + ")");
            ictv_crm_nearby_customer_title.setTextLeft(name);
        }


        // New listeners are made on every bind, so a recycled view always reports the position and
        // customer it was last bound to.
        ptv_to_visit.setOnClickListener(new VisitNowClickListener(this, childPosition, client));
        mLl_item_crm_customer.setOnClickListener(new ItemClickListener(this, childPosition, client));



    }


}
