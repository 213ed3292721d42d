/*
 * Renders a list of visit records, each a string-keyed map, as selectable rows. Each row shows a
 * class icon, a title, a progress image, a checkbox and a nested list of label and value fields.
 * The list arrives through bindData and is counted as the children of a group, and each bind
 * builds a fresh field adapter from the row's map. Row clicks go to a VisitItemClickListener,
 * which flips the map's "select" flag, rebinds the row and then calls the listener set through
 * setOnItemClickListener, so the checkbox state lives in the data.
 */
package com.sellevik.p2pscrm.activity.visit.edit.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.list.adapter.VisitListFieldAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.VisitListFieldModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class EditVisitListAdapter extends BaseAdapter2 {

    /**
     * Rows are held by reference, so a VisitItemClickListener that writes "select" into a map
     * changes this list directly.
     */
    private ArrayList<Map<String, Object>> mVisitListBeans;
    /**
     * Left package-private because VisitItemClickListener reads it; while it is null, row clicks
     * change nothing.
     */
    OnItemClickListener2 mListener2;
    /**
     * When false, the date field gets 0 instead of the row's is_own_assist value; the setter does
     * not refresh, so a change only shows on rows bound afterwards.
     */
    private boolean isShowAssistIcon = true;

    public EditVisitListAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data of any other type fails here with ClassCastException. The result is
        // always null.
        mVisitListBeans = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group gets the whole list because groupPosition is not consulted; an unbound list
        // gives zero children.
        return mVisitListBeans == null ? 0 : mVisitListBeans.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_crm_edit_visit_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final Map listBean = mVisitListBeans.get(childPosition);

        IconTextView ictv_item_visit_list_item_icon = holder.get(R.id.ictv_item_visit_list_item_icon);
        AppCompatCheckBox checkbox = holder.get(R.id.cb_item_edit_visit_multiple);
        String cls = JsonUtils.getMapStr(listBean, "cls");
        String client_name = JsonUtils.getMapStr(listBean, "client_name");
        IconUtils.setClassIcon(ictv_item_visit_list_item_icon, cls, 0);
        IconTextView mIctv_title = holder.get(R.id.ictv_item_visit_list_item_title);
        // cls + "" turns a null cls into "null", which matches neither 5 nor 6 and falls to the
        // last branch without an exception. For 5 with doctor_title "Chief" and standard_name
        // "Surgery", the right text is "(Chief Surgery)"; an empty title clears it.
        if ("5".equals(cls + "")) {
            mIctv_title.setTextLeft(JsonUtils.getMapStr(listBean, "doctor_name"));
            if (StringUtil.isNotEmpty(JsonUtils.getMapStr(listBean, "doctor_title")))
                mIctv_title.setTextRight("(" + JsonUtils.getMapStr(listBean, "doctor_title") + " " + JsonUtils.getMapStr(listBean, "standard_name") + ")");
            else
                mIctv_title.setTextRight("");
        } else if ("6".equals(cls + "")) {
            // Two spaces separate the client and company names, and the right text is cleared for
            // the same recycling reason as in the last branch.
            mIctv_title.setTextLeft(client_name + "  " + JsonUtils.getMapStr(listBean, "owner_company_name"));
            mIctv_title.setTextRight("");
        } else {
            // Without a level the right text is cleared, so a recycled holder keeps no old
            // suffix.
            if (StringUtil.isNotEmpty(JsonUtils.getMapStr(listBean, "level")))
                mIctv_title.setTextRight("(" + JsonUtils.getMapStr(listBean, "level") + ")");
            else
                mIctv_title.setTextRight("");
            mIctv_title.setTextLeft(client_name);
        }
        Map m = JsonUtils.getMap(listBean, "progress");
        int progress_type = JsonUtils.getMapInt(m, "progress_type");
        ImageView iv_item_visit_list_item_progress = holder.get(R.id.iv_item_visit_list_item_progress);
        IconUtils.setTaskProgressType(iv_item_visit_list_item_progress, progress_type);

        // The checkbox mirrors the map's "select" flag, which VisitItemClickListener toggles
        // before asking for this row to be rebound.
        checkbox.setChecked(JsonUtils.getMapBool(listBean, "select"));
        P2PSRecyclerView prcl_item_visit_list_item_field = holder.get(R.id.prcl_item_visit_list_item_field);
        // A new field adapter is made on every bind, given the progress type as a string, and it
        // replaces whatever adapter the recycled holder had.
        VisitListFieldAdapter mFieldAdapter = new VisitListFieldAdapter(mContext, progress_type + "");
        ArrayList<VisitListFieldModel> fList = new ArrayList();
        // Only class 5 rows get the extra leading hospital field, so they show three fields and
        // the rest show two: date, then executor.
        if ("5".equals(cls + "")) {
            String belongHospital = ResUtils.getString(R.string.belong_hospital1);
            VisitListFieldModel fBean = new VisitListFieldModel(belongHospital, null, client_name, 0, 0, "0",
                    "0", "-1", 1);
            fList.add(fBean);
        }
        String dateField = ResUtils.getString(R.string.visit_date_dot);
        LinkedTreeMap is_home_visit = new LinkedTreeMap();
        is_home_visit.put("is_home_visit", JsonUtils.getMapStr(listBean, "is_home_visit"));
        // The is_home_visit value travels in its own one-entry map beside the visit date.
        VisitListFieldModel dBean = new VisitListFieldModel(dateField, is_home_visit,
                JsonUtils.getMapStr(listBean, "real_visit_date"),
                isShowAssistIcon ? JsonUtils.getMapInt(listBean, "is_own_assist") : 0,
                JsonUtils.getMapInt(listBean, "temporary_type"), JsonUtils.getMapStr(listBean, "is_hospital_visit") + "", "0",
                "-1", 0);
        fList.add(dBean);
        String belongPerson = ResUtils.getString(R.string.executive_people_dot);
        // The executor value joins realname and quarter_name with one space.
        VisitListFieldModel pBean = new VisitListFieldModel(belongPerson, null, JsonUtils.getMapStr(listBean, "realname") + " " + JsonUtils.getMapStr(listBean, "quarter_name"), 0, 0, "0",
                "0", "-1", 1);
        fList.add(pBean);
        mFieldAdapter.bindData(fList);
        prcl_item_visit_list_item_field.setAdapter(mFieldAdapter);

        //设置点击事件
        VisitItemClickListener clickListener = new VisitItemClickListener(this, listBean, checkbox, groupPosition, childPosition);
        // One listener instance, holding the positions from this bind, serves both views; the
        // checkbox itself gets no listener here.
        holder.get(R.id.view_crm_edit_visit_clickview).setOnClickListener(clickListener);
        holder.get(R.id.cv_item_crm_visit_list).setOnClickListener(clickListener);

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        mListener2 = listener;
    }

    public void setShowAssistIcon(boolean showAssistIcon) {
        this.isShowAssistIcon = showAssistIcon;
    }
}
