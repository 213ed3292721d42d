/*
 * Binds a list of client maps into selectable rows, each with a class icon, a styled multi-part
 * title, status badges and a nested three-row list of associated doctor, hospital and principals.
 * setTitleText turns the pieces of each title into a list of styled segments for the MapTextView.
 * select_clientMap holds the chosen client, and rows compare against it by client_id. Clicking a
 * row or its nested list replaces the selection, reports the row's map to the listener and redraws
 * every row. Call setDoctor_field_id and setOnItemClickListener before rows are bound, so the
 * first draw uses the doctor key and shows the selection boxes.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.FileItemListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.model.FileItemListModel;
import com.sellevik.p2pswidget.textview.MapTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssociatedPatientAdapter extends BaseAdapter2 {

    /**
     * Row data; each entry is one client's field map, read by string key.
     */
    private ArrayList<Map<String, Object>> pageBeanList = new ArrayList();
    /**
     * Currently selected client, matched against rows only by their "client_id" value; replaced on
     * every click.
     */
    Map<String, Object> select_clientMap = new HashMap<>();

    /**
     * Key looked up in each row map to fill the associated-doctor line, so the caller decides
     * which field holds the doctor.
     */
    private String doctor_field_id = "";
    public AssociatedPatientAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: the data must be an ArrayList of maps or this throws ClassCastException;
        // the whole list is replaced and all rows are redrawn.
        pageBeanList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    /**
     * Also replaces the selection, so the row with the matching client_id shows the tick on the
     * first draw after binding.
     */
    public <T> T bindData(T data,Map<String, Object> select_clientMap) {
        pageBeanList = (ArrayList<Map<String, Object>>) data;
        this.select_clientMap = select_clientMap;
        notifyDataChanged();
        return null;
    }

    public void setDoctor_field_id(String doctor_field_id) {
        this.doctor_field_id = doctor_field_id;
    }

    /**
     * When set, each row shows a single-choice box; when null, that block is skipped and clicks
     * only update the selection.
     */
    OnItemClickListener2 listener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        listener2 = listener;
    }

    @Override
    public int getChildrenCount(int i) {
        // A null list is treated as zero rows.
        return pageBeanList == null ? 0 : pageBeanList.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_crm_hospital_file;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int i, final int position) {
        // The group index is ignored; the child position indexes the list directly.
        final Map<String, Object> clientPageBean = pageBeanList.get(position);

        P2PSTextView stv_item_crm_hospital_file_icon = baseViewHolder.get(R.id.stv_item_crm_hospital_file_icon);
        ImageView iv_item_file_third_icon = baseViewHolder.get(R.id.iv_item_file_third_icon);
        LinearLayout ll_item_crm_hospital_file = baseViewHolder.get(R.id.ll_item_crm_hospital_file);
        IconUtils.setClassIcon(stv_item_crm_hospital_file_icon,"" + clientPageBean.get("cls"), 0);
        MapTextView etv_crm_hospital_title = baseViewHolder.get(R.id.etv_crm_hospital_title);

        String cls = JsonUtils.getMapStr(clientPageBean, "cls");
        String clientName = JsonUtils.getMapStr(clientPageBean, "name");
        // Prefixing "" keeps the switch from throwing on a null string; a missing class falls to
        // the default branch.
        switch ("" + cls) {
            case "5"://医生
                // The leading spaces separate the name from the title once the segments are drawn
                // side by side.
                String doctor_title = "  " + StringUtil.checkVal("" + clientPageBean.get("doctor_title"));
                setTitleText(etv_crm_hospital_title, ObjectUtils.of(clientName, doctor_title), cls);
                break;
            case "9"://机构
                // A level such as "A" becomes "(A)" after the name; an empty level adds nothing.
                String level = StringUtil.isNotEmpty("" + clientPageBean.get("level")) ? ("(" + clientPageBean.get("level") + ")") : "";

                String serverClientId = JsonUtils.getMapStr(clientPageBean, "server_client_id");
                // The service icon is hidden when the server client id is "0" or empty; both
                // branches set visibility because views are reused between rows.
                if ("0".equals(serverClientId) || StringUtil.isEmpty(serverClientId)) {
                    baseViewHolder.setVisible(R.id.iv_item_file_service_icon, View.GONE);
                }else {
                    baseViewHolder.setVisible(R.id.iv_item_file_service_icon, View.VISIBLE);
                }
                setTitleText(etv_crm_hospital_title, ObjectUtils.of(clientName, level), cls);
                break;

            case "6"://渠道
                String company = "   " + StringUtil.checkVal("" + clientPageBean.get("owner_company_name"));
                String agent_level = JsonUtils.getMapStr(clientPageBean, "agent_level");
                // An agent level "2" becomes "(2)"; it is the third segment, after the company
                // name.
                agent_level = StringUtil.isEmpty(agent_level) ? "" : "(" + agent_level + ")";
                setTitleText(etv_crm_hospital_title, ObjectUtils.of(clientName,company,agent_level), cls);
                break;
            default:
                String defaultLevel = StringUtil.isNotEmpty("" + clientPageBean.get("level")) ? ("(" + clientPageBean.get("level") + ")") : "";
                setTitleText(etv_crm_hospital_title, ObjectUtils.of(clientName, defaultLevel), cls);
                break;
        }

        String third_platform_id = ""+JsonUtils.getMapStr(clientPageBean, "third_platform_id");
        // The platform icon is chosen by class and shown only for a non-empty third platform id
        // other than "0".
        if (!StringUtil.isEmpty(third_platform_id) && !"0".equals(third_platform_id)) {
            IconUtils.setPlatformIcon(iv_item_file_third_icon,cls);
            iv_item_file_third_icon.setVisibility(View.VISIBLE);
            LogUtils.error("===================平台===================");
        }else {
            iv_item_file_third_icon.setVisibility(View.GONE);
        }
        String is_client_subsidiary = ""+JsonUtils.getMapStr(clientPageBean, "is_client_subsidiary");
        if ("1".equals(is_client_subsidiary)) {//是否为子公司：0=否,1=是
            baseViewHolder.setVisible(R.id.iv_item_file_total_company_icon, View.VISIBLE);
        }else {
            baseViewHolder.setVisible(R.id.iv_item_file_total_company_icon, View.GONE);
        }

        ImageView iv_item_file_approval_status = baseViewHolder.get(R.id.iv_item_file_approval_status);
        String approval_status = "" + clientPageBean.get("approval_status");//审批状态：2=通过,3=驳回
        // Made visible first so a reused row hidden earlier reappears; the default branch uses
        // INVISIBLE, which keeps the icon's space in the layout.
        iv_item_file_approval_status.setVisibility(View.VISIBLE);
        // A missing status becomes the string "null" and falls to the default branch.
        switch (approval_status) {
            case "2"://通过
                Glide.with(mContext).load(R.drawable.icon_label_approval).into(iv_item_file_approval_status);
                break;
            case "3"://驳回
                Glide.with(mContext).load(R.drawable.icon_label_approval_return).into(iv_item_file_approval_status);
                break;
            default:
                iv_item_file_approval_status.setVisibility(View.INVISIBLE);
                break;
        }

        ArrayList<FileItemListModel> fileItemListModels = new ArrayList<>();
        // The doctor value comes from whatever key setDoctor_field_id supplied.
        String associatedDoctor = JsonUtils.getMapStr(clientPageBean, doctor_field_id);
        fileItemListModels.add(new FileItemListModel(ResUtils.getString(R.string.associated_doctor), associatedDoctor, "", ""));

        String patient_hospital_name = JsonUtils.getMapStr(clientPageBean,"patient_hospital_name");
        fileItemListModels.add(new FileItemListModel(ResUtils.getString(R.string.belong_hospital1), patient_hospital_name, "", ""));

        StringBuilder person = new StringBuilder();
        // Principals are joined with newlines and no trailing break, e.g. ["A","B"] gives "A\nB";
        // a null list gives an empty value.
        ArrayList<String> clientChargeList = (ArrayList<String>) clientPageBean.get("clientChargeList");
        if (clientChargeList != null) {
            for (int j = 0; j < clientChargeList.size(); j++) {
                person.append(clientChargeList.get(j));
                if (j != clientChargeList.size() - 1) {
                    person.append("\n");
                }
            }
        }
        fileItemListModels.add(new FileItemListModel(ResUtils.getString(R.string.principal_people_dot), person.toString(), "", "", new HashMap<>()));

        RecyclerView rcl_crm_item_hospital_file = baseViewHolder.get(R.id.rcl_crm_item_hospital_file);
        // A new nested adapter is created on every bind, so the nested rows always match the
        // current client.
        FileItemListAdapter adapter = new FileItemListAdapter(mContext);
        rcl_crm_item_hospital_file.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.bindData(fileItemListModels);
        rcl_crm_item_hospital_file.setAdapter(adapter);

        if (listener2!=null){
            baseViewHolder.setVisible(R.id.fl_item_single_box,View.VISIBLE);
            ImageView iv_select = baseViewHolder.get(R.id.iv_select);
            // The tick shows only when the two client_id strings are equal; otherwise the
            // empty-box icon is drawn.
            if (JsonUtils.getMapStr(clientPageBean,"client_id").equals(JsonUtils.getMapStr(select_clientMap,"client_id"))){
                iv_select.setBackgroundResource(R.drawable.icon_single_ok);
            }else {
                iv_select.setBackgroundResource(R.drawable.icon_single_cancel);
            }
        }

        // Clicks inside the nested list behave like row clicks, but the position passed on is the
        // nested item's index, not the row's.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The clicked client's map itself becomes the selection, and the full refresh then
                // clears the tick from the previous row.
                select_clientMap = clientPageBean;
                if (listener2!=null){
                    listener2.onItemClick(view,position,clientPageBean);
                }
                notifyDataChanged();
            }
        });
        ll_item_crm_hospital_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_clientMap = clientPageBean;
                if (listener2!=null){
                    listener2.onItemClick(view,position,clientPageBean);
                }
                notifyDataChanged();
            }
        });
    }

    private String totalCount;
    /**
     * 添加头部数据
     *
     * @param totalCount 客户总数
     * */
    public void setHeadCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Builds one style map per text piece, in order: piece 0 bold dark, pieces 1 and 2 grey at
     * normal weight; for type "6" piece 1 is bold dark, so a channel title reads bold name, bold
     * company, grey level.
     */
    private void setTitleText(MapTextView mapTextView, String[] textArry, String type) {
        // Gson's LinkedTreeMap keeps insertion order, so segments are drawn in array order.
        Map<String, Object> map = new LinkedTreeMap<>();
        ArrayList<Map<String, Object>> titleList = new ArrayList<>();
        for (int i = 0; i < textArry.length; i++) {
            Map<String, Object> titleMap = new LinkedTreeMap<>();
            titleMap.put("textStr", textArry[i]);
            titleMap.put("textStyle", 0);// --字体样式
            titleMap.put("textColor", "#333333");
            // Every segment uses the same normal text size, read in pixels from the widget
            // library's dimensions.
            titleMap.put("textSize", ResUtils.getResources().getDimensionPixelSize(com.sellevik.p2pswidget.R.dimen.text_size_normal));
            if (i == 0) {
                titleMap.put("textStyle", 1);
            }
            if (i == 1) {
                titleMap.put("textColor", "#999999");
            }

            if ("6".equals(type)&&i==1) {
                titleMap.put("textStyle", 1);
                titleMap.put("textColor", "#333333");
            }
            if (i == 2) {
                titleMap.put("textColor", "#999999");
            }
            titleList.add(titleMap);
        }
        map.put("textArr", titleList);
        mapTextView.setTextMap(map);
    }

}
