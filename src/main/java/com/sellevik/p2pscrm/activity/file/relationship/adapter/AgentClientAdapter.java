/*
 * Shows a grouped list of candidate agent or service-provider relationships, with a header
 * carrying a total count. The two-argument bindData stores the rows and the total, then calls
 * notifyDataChanged; the one-argument override stores nothing. Each child row is either a "无"
 * placeholder explaining the effect of choosing it, or the client's class icon, name, owner
 * company and field lines. Tapping a row passes its position and row map to the listener given
 * through setOnItemClickListener. The constructing context must be an AgentClientActivity.
 */
package com.sellevik.p2pscrm.activity.file.relationship.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.relationship.AgentClientActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AgentClientAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private String totalCount;
    private AgentClientActivity mAgentClientActivity;

    public AgentClientAdapter(Context c) {
        super(c);
        // Throws ClassCastException if the adapter is built from any other context.
        mAgentClientActivity = (AgentClientActivity) c;
    }

    @Override
    public <T> T bindData(T list) {
        // Ignores its argument, so rows only appear through the two-argument overload.
        return null;
    }

    public <T> T bindData(T list, String totalCount) {
        // Unchecked cast: the argument must be an ArrayList of maps or null, and a null list
        // yields zero children and no header.
        dataList = (ArrayList<Map<String, Object>>) list;
        this.totalCount = totalCount;
        notifyDataChanged();
        return null;
    }


    @Override
    public boolean hasHeader(int groupPosition) {
        // The total header appears only when at least one row exists, so an empty result shows no
        // count line.
        return dataList != null && dataList.size() != 0;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.layout_file_head;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);
        TextView tvCrmTotalFileNum = holder.get(R.id.tv_crm_total_file_num);
        tvCrmTotalFileNum.setText(ResUtils.formatString(R.string.total_file_format_str, StringUtil.checkVal(totalCount)));
    }

    @Override
    public int getChildrenCount(int i) {
        // The group index is ignored, so any group reports the whole list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int type) {
        return R.layout.item_relationship_list;
    }

    OnItemClickListener2 mOnItemClickListener2;
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mOnItemClickListener2 = listener;
    }
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictvItemVisitListItemIcon = holder.get(R.id.ictv_item_visit_list_item_icon);
        IconTextView ictvItemVisitListItemTitle = holder.get(R.id.ictv_item_visit_list_item_title);
        LinearLayout llContent = holder.get(R.id.ll_item_crm_relationship_list);
        ImageView ivItemVisitListItemProgress = holder.get(R.id.iv_item_visit_list_item_progress);
        LinearLayout llCrmRelationshipField = holder.get(R.id.ll_crm_relationship_field);

        Map<String,Object> data = dataList.get(childPosition);
        LinearLayout llCrmItemIcon = holder.get(R.id.ll_crm_item_icon);
        String classId = JsonUtils.getMapStr(data, "cls");
        // "无" entry: choosing it turns the relationship into natural traffic
        if("无".equals(data.get("title")+"")){
            // Recycled holders keep their old field lines, so both branches clear the container
            // before adding lines; without this the lines pile up on each rebind.
            llCrmRelationshipField.removeAllViews();
            // Both branches set icon visibility and title colour, so a recycled placeholder row
            // does not leave its red title or hidden icon on a client row.
            llCrmItemIcon.setVisibility(View.GONE);
            ictvItemVisitListItemTitle.setText("    无");
            ictvItemVisitListItemTitle.setTextColor(ResUtils.getColor(R.color.red));
                final View mitemLayout = View.inflate(mContext,R.layout.item_widget_base_file_list_item,null);
                TextView tvCrmFileField = mitemLayout.findViewById(R.id.tv_item_crm_file_field);
                TextView tvCrmFileFieldContent = mitemLayout.findViewById(R.id.tv_item_crm_file_field_content);
                tvCrmFileField.setVisibility(View.GONE);
                // A cls of "9" gives the service-provider wording; any other value, including a
                // missing one, gives the agent wording.
                tvCrmFileFieldContent.setText("    选择该选项则这条"+("9".equals(classId)?"服务商":"代理")+"关系将会变成自然流");
                tvCrmFileFieldContent.setTextColor(ResUtils.getColor(R.color.base_text_grey_color));

                llCrmRelationshipField.addView(mitemLayout);
        }else {
            llCrmItemIcon.setVisibility(View.VISIBLE);
            ictvItemVisitListItemTitle.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            IconUtils.setClassIcon(ictvItemVisitListItemIcon,JsonUtils.getMapStr(data, "cls"),0);
            ictvItemVisitListItemTitle.setTextLeft(StringUtil.checkVal(data.get("name") + ""));
            ictvItemVisitListItemTitle.setTextRight("  "+StringUtil.checkVal(data.get("owner_company_name") + ""));
            String mobile = JsonUtils.getMapStr(data, "mobile") + "";
            String location = JsonUtils.getMapStr(data, "location") + "";
            String address = JsonUtils.getMapStr(data, "address") + "";
            // LinkedHashMap keeps insertion order, so the phone line comes before the address. For
            // cls "6" two lines appear (手机号, 地址); for cls "9" only 地址 appears.
            Map<String, String> fields = new LinkedHashMap<>();
            if ("6".equals(classId)) {
                fields.put("手机号", StringUtil.checkVal(mobile));
            }
            // Location and address are joined with no separator.
            fields.put("地址", location + address);
            llCrmRelationshipField.removeAllViews();

            for (String key : fields.keySet()) {
                final View mitemLayout = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
                TextView tvCrmFileField = mitemLayout.findViewById(R.id.tv_item_crm_file_field);
                TextView tvCrmFileFieldContent = mitemLayout.findViewById(R.id.tv_item_crm_file_field_content);
                tvCrmFileField.setText(key + ":");
                tvCrmFileFieldContent.setText(fields.get(key));
                llCrmRelationshipField.addView(mitemLayout);
            }
        }
        // A fresh click handler replaces the old one on each bind. It reads mOnItemClickListener2
        // at click time, so a listener set after binding still receives clicks.
        llContent.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener2 != null) {
                    mOnItemClickListener2.onItemClick(v, childPosition, data);
                }
            }
        });

    }

}
