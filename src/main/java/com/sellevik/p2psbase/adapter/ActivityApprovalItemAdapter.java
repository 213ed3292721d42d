package com.sellevik.p2psbase.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the approvers of one step, with a fixed type and relation for every row.
 */
public class ActivityApprovalItemAdapter extends BaseAdapter {

    ArrayList<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
    private boolean show_tel = false;
    private String approval_type;
    private String relation;

    private boolean is_history = false;

    public ActivityApprovalItemAdapter(Context context, String approval_type ,String relation) {
        super(context);
        this.approval_type = approval_type;
        this.relation=relation;
    }

    @Override
    public <T> T bindData(T data) {
        // A null list makes getChildrenCount return 0, so no rows are bound.
        mlist = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();

        return data;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mlist == null ? 0 : mlist.size();
    }

    public void showTel(boolean show_tel) {
        this.show_tel = show_tel;

    }

    public void setIsHisTory() {
        this.is_history = true;

    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_activity_approval_info;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder childHolder, int groupPosition, int childPosition) {
        //初始化控件
        TextView tv_item_approval_name = childHolder.get(R.id.tv_item_approval_name);
        TextView tv_item_approval_quarter_name = childHolder.get(R.id.tv_item_approval_quarter_name);
        TextView tv_item_approval_time = childHolder.get(R.id.tv_item_approval_time);
        TextView tv_crm_activity_approval_reason = childHolder.get(R.id.tv_crm_activity_approval_reason);
        ImageView img_tel = childHolder.get(R.id.img_tel);
        LinearLayout ll_crm_approval_content = childHolder.get(R.id.ll_crm_approval_content);




        // A start node ("-1") always shows the submit text and never reads a reason.
        if ("-1".equals(approval_type)) { //开始提交
            tv_crm_activity_approval_reason.setText(R.string.submit_approval);

        } else {
            String reason = mlist.get(childPosition).get("reason") + "";
            // approval_operate "0" means still waiting; any other value shows the reason, or the
            // StringUtil.checkVal result when the reason is missing.
            if ("0".equals(mlist.get(childPosition).get("approval_operate") + "")) { //待审批
                tv_crm_activity_approval_reason.setText(R.string.wait_approval);

            } else {
                tv_crm_activity_approval_reason.setText("原因:" + StringUtil.checkVal(reason));

            }
            // Share steps ("5") hide the content block and clear the reason text after it was set
            // above.
            if ("5".equals(approval_type)) {
                ll_crm_approval_content.setVisibility(View.GONE);
                tv_crm_activity_approval_reason.setText(R.string.empty);
            }
        }

        tv_item_approval_name.setText(JsonUtils.getMapStr(mlist.get(childPosition), "realname"));

        String approval_time = mlist.get(childPosition).get("approval_time") + "";
        if (!is_history) {
            tv_item_approval_quarter_name.setText(JsonUtils.getMapStr(mlist.get(childPosition), "quarter_name"));
            // For a time such as "2023-05-06 14:30:00" this keeps the text from after the first
            // "-" up to the last ":", giving "05-06 14:30". Text without both "-" and ":" is shown
            // as it is.
            tv_item_approval_time.setText(StringUtil.checkVal((approval_time.contains("-") && approval_time.contains(":")) ? approval_time.substring(approval_time.indexOf("-") + 1, approval_time.lastIndexOf(":")) : approval_time));
        } else { //历史审批流程 变为岗位_审批日期
            // History rows join the quarter name and the full raw time with two spaces.
            tv_item_approval_quarter_name.setText(JsonUtils.getMapStr(mlist.get(childPosition), "quarter_name") + "  " + approval_time);

        }

        ImageView iv_relation_icon = childHolder.get(R.id.iv_relation_icon);
        // The icon is hidden first because views are reused; only the last approver of a step
        // shows "1" or "2".
        iv_relation_icon.setVisibility(View.GONE);
        if (childPosition == mlist.size() - 1) {
            if ("1".equals(relation)) { //会签
                iv_relation_icon.setVisibility(View.VISIBLE);

                iv_relation_icon.setBackgroundResource(R.drawable.icon_label_jointly_sign);

            }
            if ("2".equals(relation)) { //或签
                iv_relation_icon.setBackgroundResource(R.drawable.icon_label_or_sign);
                iv_relation_icon.setVisibility(View.VISIBLE);

            }

        }
        // The phone number is read from "username".
        String mobile = JsonUtils.getMapStr(mlist.get(childPosition), "username");   //电话


        if (show_tel && StringUtil.isNotEmpty(mobile)) {  //空电话不能点击
            SystemUtil.callPhone(img_tel, mobile);
        } else {
            // INVISIBLE rather than GONE keeps the space so the row layout stays aligned.
            img_tel.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
    }
}
