/*
 * Shows relationship records as rows under a header with the total count. The caller passes a list
 * of maps, the total, the flow label and the flow type through the four-argument bindData, and
 * that call refreshes the adapter. setAgent_relation_cls chooses the label of the second field and
 * takes effect on the next bind. Each row shows an icon, a name with a level, up to three
 * label–value fields and an approval badge. Tapping a row opens the detail route with the row's
 * agency_relation_id.
 */
package com.sellevik.p2pscrm.activity.file.relationship.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClick;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class RelationshipListAdapter extends BaseAdapter2 {
    /**
     * Kept as a string and passed through StringUtil.checkVal before it is formatted into the
     * header.
     */
    private String totalCount;
    BaseActivity mActivity;
    ArrayList<Map<String, Object>> data = new ArrayList<>();
    private String flow_type;
    /**
     * "6" gives the agent label "代理商" in each row; any other value gives "服务商".
     */
    private String agent_relation_cls = "6";
    /**
     * Default label for the third field. bindData replaces it, and it is shown only when flow_type
     * is "1".
     */
    private String flow_type_title = "流向类型";

    public RelationshipListAdapter(Context context) {
        super(context);
        mActivity = (BaseActivity) context;
    }

    @Override
    public <T> T bindData(T list) {
        return null;
    }


    /**
     * The cast only checks for ArrayList at runtime, so passing any other collection type throws
     * ClassCastException. The method always returns null; callers use it only for the side effect
     * of storing the values and calling notifyDataChanged.
     */
    public <T> T bindData(T data, String totalSize, String flow_type_title, String flow_type) {
        this.flow_type_title = flow_type_title;
        this.totalCount = totalSize;
        this.flow_type = flow_type;
        this.data = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    public void setAgent_relation_cls(String agent_relation_cls) {
        this.agent_relation_cls = agent_relation_cls;
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // A null or empty list shows no header, so no "total" line appears when there are no rows.
        return this.data != null && data.size() != 0;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.layout_file_head;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);
        TextView tv = holder.get(R.id.tv_crm_total_file_num);
        //总条数
        tv.setText(ResUtils.formatString(R.string.total_data_format, StringUtil.checkVal(totalCount)));
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list gives zero children, so the row binding below never reads from a null list.
        if (this.data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_relationship_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        final IconTextView classIcon = holder.get(R.id.ictv_item_visit_list_item_icon);
        final IconTextView title = holder.get(R.id.ictv_item_visit_list_item_title);
        LinearLayout layout_root = holder.get(R.id.ll_item_crm_relationship_list);
        ImageView approval_status = holder.get(R.id.iv_item_visit_list_item_progress);
        LinearLayout llField = holder.get(R.id.ll_crm_relationship_field);
        // Each value is turned into a string with + "", so a missing key shows the text "null".
        IconUtils.setClassIcon(classIcon,data.get(childPosition).get("cls") + "", 0);
        String client_name = data.get(childPosition).get("client_name") + "";
        final String level = data.get(childPosition).get("level") + "";
        title.setTextLeft(client_name);
        if (StringUtil.isNotEmpty(level)) {
            title.setTextRight("(" + level + ")");
        }
        String ch = data.get(childPosition).get("name_spec") + "";
        String tx = data.get(childPosition).get("flow_relation") + "";
        String fs = data.get(childPosition).get("agency_name") + "";
        // LinkedHashMap keeps insertion order, so fields show as product, then agent or provider,
        // then flow. For example, flow_type "1" gives three fields and any other value gives two.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("产品", ch);
        // An empty fs shows the placeholder "暂无" instead of a blank value.
        map.put("6".equals(agent_relation_cls) ? "代理商" : "服务商", StringUtil.isEmpty(fs) ? "暂无" : fs);
        if ("1".equals(flow_type)) {
            map.put(flow_type_title, tx);
        }

        // Rows are recycled, so old field views are removed first; otherwise each rebind would
        // append more fields.
        llField.removeAllViews();
        for (String key : map.keySet()) {
            // One small label/content view is inflated per map entry; the key gets a trailing
            // colon.
            View vv = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView tv_field = vv.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_con = vv.findViewById(R.id.tv_item_crm_file_field_content);
            tv_field.setText(key + ":");
            tv_con.setText(map.get(key));
            llField.addView(vv);
        }


        // childPosition is captured when the row is bound, and the data entry is read again at
        // click time to get the id.
        layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            @RepeatClick
            public void onClick(View v) {
                String ai = data.get(childPosition).get("agency_relation_id") + "";
                Bundle bundle = new Bundle();
                bundle.putString("id", ai);
                mActivity.navigateTo("/p2pscrm/activity/file/relationship/RelationshipDetail", bundle);
            }
        });

        // Visibility is reset to VISIBLE on every bind because a recycled row may have been
        // hidden. "1" hides the badge, and "0", "2" and "3" each set their own drawable.
        String cp = data.get(childPosition).get("approval_status") + "";
        approval_status.setVisibility(View.VISIBLE);
        switch (cp) {
            case "1":
                approval_status.setVisibility(View.GONE);
                break;
            case "0":
                approval_status.setBackgroundResource(R.drawable.icon_label_mismatch);
                break;
            case "2":
                approval_status.setBackgroundResource(R.drawable.icon_label_approval);
                break;
            case "3":
                approval_status.setBackgroundResource(R.drawable.icon_label_return2);
                break;
        }
    }
}
