/*
 * Grouped list adapter for the steps of an OA approval flow, with one child row per step. Each row
 * holds a nested list driven by a new CreateOAFlowApprovalItemAdapter that shows that step's
 * people. People picked for the flow are kept in selectQuarterMap, keyed by child position as a
 * string, and mirrored to shared preferences so a later bind can reload them. In refresh mode "1",
 * binding the step whose id matches approval_step_id writes the picks into that step's
 * "properties" JSON. checkIsRequired then scans every step and stops at the first one with nobody
 * chosen.
 */
package com.sellevik.p2pscrm.activity.oa.create.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreateOAFlowApprovalAdapter extends BaseAdapter2 {

    /**
     * "1" by default. In "2", preset people are merged into the per-step map and picks are not
     * written back. The value is also passed to each item adapter.
     */
    private String refresh = "1";

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    /**
     * Intentionally empty. Clicks are handled by the add tile inside the item adapter.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }


    public CreateOAFlowApprovalAdapter(Context context) {
        super(context);
    }


    /**
     * Each map is one step. The keys read are approval_step_id, approval_scene, type, properties
     * and quarterInfoList.
     */
    ArrayList<Map<String, Object>> realStepList = new ArrayList<>();

    @Override
    public <T> T bindData(T dataList) {
        // Replaces the whole list with an unchecked cast and always returns null.
        realStepList = (ArrayList<Map<String, Object>>) dataList;
        notifyDataChanged();
        return null;
    }

    private Map<String, Object> selectQuarterMap = new HashMap<>();
    private String approval_step_id;

    /**
     * Expected shape: the key is the child position as a string ("0", "1", …) and the value is a
     * map from quarter_id to a person map. Only the row at the given position in group 0 is
     * rebound.
     */
    public void setSelectQuarter(Map<String, Object> selectQuarterMap, String approval_step_id, int position) {
        this.selectQuarterMap = selectQuarterMap;
        this.approval_step_id = approval_step_id;


        SharePreUtil.putObject("selectQuarterMap", mContext, "selectQuarterMap", Map.class, selectQuarterMap);
        notifyChildChanged(0, position);
    }

    /**
     * Clears both the in-memory map and the stored copy, so the next bind finds nothing to reload.
     */
    public void clearSelectQuarter() {
        selectQuarterMap.clear();

        SharePreUtil.clear("selectQuarterMap", mContext);

    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports the same count, which is one child per step.
        return realStepList == null ? 0 : realStepList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_create_oa_flow_approval;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        P2PSRecyclerView mRcl_crm_approval_step_content = holder.get(R.id.prcl_crm_approval_step_content);

        Map<String, Object> item = realStepList.get(childPosition);


        // A new nested adapter is created on each bind, so nothing carries over from a previous
        // bind of this row.
        CreateOAFlowApprovalItemAdapter mAdapter = new CreateOAFlowApprovalItemAdapter(mContext);
        mRcl_crm_approval_step_content.setAdapter(mAdapter);

        Map<String, Object> selectMap = new HashMap<>();
        // An empty in-memory map triggers a reload from preferences. If nothing was stored, the
        // result is null and is replaced with an empty map.
        if (selectQuarterMap.size() == 0) {
            selectQuarterMap = SharePreUtil.getObject("selectQuarterMap", mContext, "selectQuarterMap", Map.class);
            if (selectQuarterMap == null) {
                selectQuarterMap = new HashMap<>();
            }
        }

        // Example: the step at child position 2 reads its picks from key "2".
        if (selectQuarterMap.containsKey(childPosition + "")) {
            selectMap = (Map<String, Object>) selectQuarterMap.get(childPosition + "");
        }

        if ("2".equals(refresh)) {
            // Each preset person is put into selectMap under its quarter_id. When the key existed,
            // this changes the map held inside selectQuarterMap.
            ArrayList<Map<String, Object>> quarterInfoList = JsonUtils.getArray(item, "quarterInfoList");
            for (int i = 0; i < quarterInfoList.size(); i++) {
                selectMap.put(JsonUtils.getMapStr(quarterInfoList.get(i), "quarter_id"), quarterInfoList.get(i));
            }
        }

        mAdapter.setRefresh(refresh);
        mAdapter.bindData(item, selectMap, approval_step_id, childPosition + "");

        // Hides the connecting line below the last step only.
        if (childPosition == realStepList.size() - 1) {
            holder.setVisible(R.id.view_approval_line2, View.GONE);
        } else {
            holder.setVisible(R.id.view_approval_line2, View.VISIBLE);
        }


        String stepId = item.get("approval_step_id") + "";

        //审批人
        String approval_scene = StringUtil.checkVal(item.get("approval_scene") + "");
        // Only applies to scene "4" steps whose id matches the chosen step, in mode "1". The
        // picked people are collected as "quarterList" and properties is stored back as a JSON
        // string, which is the form the second check in checkIsRequired reads.
        if ("4".equals(approval_scene) && selectMap != null && stepId.equals(approval_step_id + "") && "1".equals(refresh)) {
            ArrayList<Map<String, Object>> selectList = new ArrayList<>();

            for (String key : selectMap.keySet()) {
                selectList.add((Map<String, Object>) selectMap.get(key));
            }
            Map<String, Object> properties = JsonUtils.gsonToMap(item.get("properties") + "");
            properties.put("quarterList", selectList);
            item.put("properties", JsonUtils.gsonString(properties));
            LogUtils.normal(JsonUtils.gsonString(item));
        }

    }

    /**
     * Returns true and shows a toast naming the role ("approver" or "cc") for the first step that
     * has no chosen or preset people. Later steps are not checked.
     */
    public boolean checkIsRequired() {
        boolean flag = false;
        for (int i = 0; i < realStepList.size(); i++) {
            Map<String, Object> stepItem = realStepList.get(i);
            String type = StringUtil.checkVal(stepItem.get("type") + "");
            String titleStr;
            switch (type) {
                case "approver":
                    titleStr = "审批人";
                    break;
                case "notifier":
                    titleStr = "抄送人";
                    break;
                default:
                    titleStr = "审批人";
                    break;
            }
            // properties may be a Map as received, or a JSON string once onBindChildViewHolder has
            // rewritten it.
            Object rawProperties = stepItem.get("properties");

            ArrayList<Map<String, Object>> quarterInfoList = JsonUtils.getArray(stepItem, "quarterInfoList");
            if (rawProperties instanceof Map) {

                Map<String, Object> properties = (Map<String, Object>) rawProperties;
                ArrayList<Map<String, Object>> quarterList = new ArrayList<>();


                if (properties.containsKey("quarterList")) {
                    quarterList = JsonUtils.getArray(properties, "quarterList");
                }

                // Example: an "approver" step with no quarterList and an empty quarterInfoList
                // shows "请选择审批人" and returns true.
                if (quarterList.size() == 0 && quarterInfoList.size() == 0) {
                    //等于零说明没有选择审批人
                    ToastUtils.normal("请选择" + titleStr);
                    flag = true;
                    break;
                }
            }


            // For the string form the JSON is parsed and its quarterList must hold at least one
            // person.
            if (rawProperties instanceof String && (!(rawProperties + "").contains("quarterList") || JsonUtils.getArray(JsonUtils.gsonToMap(rawProperties + ""), "quarterList").size() == 0) && quarterInfoList.size() == 0) {
                //等于零说明没有选择审批人
                ToastUtils.normal("请选择" + titleStr);
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns the live list, including any properties rewritten during binding.
     */
    public ArrayList<Map<String, Object>> getRealStepList() {
        return realStepList;
    }

}
