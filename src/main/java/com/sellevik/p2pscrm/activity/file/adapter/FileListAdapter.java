/*
 * Binds a list of client records, each a map of string keys to values, as one group with an
 * optional count header for a grouped RecyclerView adapter. Each row shows a styled title built by
 * setTitleText, status icons, and a nested FileItemListAdapter of detail rows. The detail rows
 * come from sort_list, then a hospital row for patient classes, then a principals row. Clicks on
 * the card and on detail rows both reach mOnItemClickListener with the same Bundle keys, and the
 * more button reaches onItemMoreClickLister through FileListAdapter$2. The config flags and
 * sort_list are shared by all rows, so they must be set before rows bind or be followed by a
 * refresh.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.FileItemListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter;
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
import java.util.List;
import java.util.Map;

public class FileListAdapter extends BaseAdapter  {

    private Context                  mContext;
    private ArrayList<Map<String, Object>> mClientPageBeans = new ArrayList<>();
    /**
     * Column definitions with title, type and field keys. It must not be null, because every row
     * bind calls size on it.
     */
    ArrayList<Map<String, Object>> sort_list = new ArrayList<>();
    OnItemClickListener mOnItemClickListener;
    OnItemClickListener2 onItemMoreClickLister;
    /**
     * Only the value "1" switches these on; the more button needs both to be "1".
     */
    String             config_is_open         = "";
    String             config_top_open        = "";
    /**
     * Null until setHeadCount is called, and hasHeader treats null as a nonzero total.
     */
    private String totalCount;

    public FileListAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public <T> T bindData(T data) {
        // Replaces the rows but keeps the previous sort_list; null data gives zero rows through
        // getChildrenCount.
        mClientPageBeans = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return data;
    }

    public <T> T bindData(T data, ArrayList<Map<String, Object>> sort_list) {
        mClientPageBeans = (ArrayList<Map<String, Object>>) data;
        this.sort_list = sort_list;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemMoreClickLister(OnItemClickListener2 onItemMoreClicListener) {
        onItemMoreClickLister = onItemMoreClicListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mClientPageBeans == null ? 0 : mClientPageBeans.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return setChildLayout(R.layout.item_crm_hospital_file);
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // The header shows for any count except the exact text "0", null included.
        return !"0".equals(totalCount);
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.layout_file_head;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);
        TextView totalTV = holder.get(R.id.tv_crm_total_file_num);
        totalTV.setText(ResUtils.formatString(R.string.total_file_format_str, StringUtil.checkValTo0(totalCount)));
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        // All per-row values below come from this map; every view is set on each bind because
        // holders are reused.
        Map<String, Object> clientPageBean = mClientPageBeans.get(childPosition);
        P2PSTextView stv_icon = (P2PSTextView) holder.get(R.id.stv_item_crm_hospital_file_icon);
        ImageView mIcon3Ity = (ImageView) holder.get(R.id.iv_item_file_third_icon);
        RelativeLayout relat = (RelativeLayout) holder.get(R.id.rl_file_list_more);
        IconUtils.setClassIcon(stv_icon, clientPageBean.get("cls") + "", 0);
        MapTextView titleTV = holder.get(R.id.etv_crm_hospital_title);
        String cls = "";
        cls = JsonUtils.getMapStr(clientPageBean, "cls");
        String name = "";
        name = JsonUtils.getMapStr(clientPageBean, "name");
        // Hidden first so a reused holder starts clean; only the cls 9 branch below can show it
        // again.
        holder.setVisible(R.id.iv_item_file_service_icon, View.GONE);
        // The cases "6" and "9" fall through into default, so every cls other than "5" takes the
        // first branch, which then tells 6 and 9 apart.
        switch (cls + "") {
            case "6":
            case "9":
            default:
                if ("6".equals(cls + "")) {
                    // The leading spaces separate the company name from the name in the joined
                    // title; an agent level of 2 becomes "(2)", and an empty one adds an empty
                    // part.
                    String owner_company_name = "   " + StringUtil.checkVal(clientPageBean.get("owner_company_name") + "");
                    String agentLevelStr = JsonUtils.getMapStr(clientPageBean, "agent_level");
                    if (StringUtil.isEmpty(agentLevelStr)) {
                        agentLevelStr = "";
                    } else {
                        agentLevelStr = "(" + agentLevelStr + ")";
                    }
                    setTitleText(titleTV, ObjectUtils.of(name, owner_company_name, agentLevelStr), cls);

                } else {
                    String level = "";
                    if (StringUtil.isNotEmpty(clientPageBean.get("level") + "")) {
                        level = "(" + clientPageBean.get("level") + ")";
                    }
                    if ("9".equals(cls + "")) {
                        String server_client_id = JsonUtils.getMapStr(clientPageBean, "server_client_id");
                        // For cls 9 the service icon is shown only when server_client_id is
                        // non-empty and not "0".
                        if ("0".equals(server_client_id) || StringUtil.isEmpty(server_client_id)) {
                            holder.setVisible(R.id.iv_item_file_service_icon, View.GONE);
                        } else {
                            holder.setVisible(R.id.iv_item_file_service_icon, View.VISIBLE);
                        }
                    }
                    setTitleText(titleTV, ObjectUtils.of(name,
                            level
                    ), cls);
                }

                break;
            case "5":
                String doctor_title = "  " + StringUtil.checkVal(clientPageBean.get("doctor_title") + "");
                setTitleText(titleTV, ObjectUtils.of(name,
                        doctor_title
                ), cls);
                break;
        }

        String third_platform_id = "";
        third_platform_id = JsonUtils.getMapStr(clientPageBean, "third_platform_id");
        // 平台数据
        if (StringUtil.isEmpty(third_platform_id + "") || "0".equals(third_platform_id + "")) {
            mIcon3Ity.setVisibility(View.GONE);
        } else {
            IconUtils.setPlatformIcon(mIcon3Ity, cls);
            mIcon3Ity.setVisibility(View.VISIBLE);
            LogUtils.error("===================平台===================");
        }

        // 分公司检验
        String is_client_subsidiary = JsonUtils.getMapStr(clientPageBean, "is_client_subsidiary");
        if ("1".equals(is_client_subsidiary + "")) {
            holder.setVisible(R.id.iv_item_file_total_company_icon, View.VISIBLE);
        } else {
            holder.setVisible(R.id.iv_item_file_total_company_icon, View.GONE);
        }
        // 检验标签（审批）
        ImageView mIconApproval = holder.get(R.id.iv_item_file_approval_status);
        String is_check_flag = clientPageBean.get("approval_status") + "";
        // Made visible before the switch so a view a reused holder left INVISIBLE can show again.
        // INVISIBLE, not GONE, keeps the icon's space for statuses other than 2 and 3.
        mIconApproval.setVisibility(View.VISIBLE);
        switch (is_check_flag) {
            case "2":
                Glide.with(mContext).load(R.drawable.icon_label_approval).into(mIconApproval);
                break;
            case "3":
                // 回退
                Glide.with(mContext).load(R.drawable.icon_label_approval_return).into(mIconApproval);
                break;
            default:
                mIconApproval.setVisibility(View.INVISIBLE);
                break;
        }

        // 获取items
        ArrayList<FileItemListModel> items = new ArrayList<>();
        // One detail row per sort_list entry, with the value looked up in the row map by the
        // entry's field. The name, level and agent_level fields are skipped because the title
        // already shows them, and only the type goes into the extra map.
        for (int i = 0; i < sort_list.size(); i++) {
            String title = JsonUtils.getMapStr(sort_list.get(i), "title");
            String type = JsonUtils.getMapStr(sort_list.get(i), "type");
            String field = JsonUtils.getMapStr(sort_list.get(i), "field");
            String value = JsonUtils.getMapStr(clientPageBean, field);
            Map<String, Object> map = new LinkedTreeMap<>();
            map.put("type", type);
            if (!"name".equals(field) && !"level".equals(field) && !"agent_level".equals(field))
                items.add(new FileItemListModel(title, value, "", "", map));
        }
        // 所属医院
        if (BaseApplication.getInstance().is_patient(cls)) {
            // Added after all sort_list rows, so the hospital row sits between them and the
            // principals row.
            items.add(new FileItemListModel(ResUtils.getString(R.string.belong_hospital1), JsonUtils.getMapStr(clientPageBean, "patient_hospital_name"), "", "", new HashMap<>()));
        }

        // 负责人
        StringBuilder buffer = new StringBuilder();
        ArrayList<String> stringArrayList = new ArrayList<String>();
        // Any value that is not an ArrayList, a missing key included, leaves the list empty and
        // gives an empty principals row. For example, ["A","B"] joins to "A\nB", with no trailing
        // newline.
        if (clientPageBean.get("clientChargeList") instanceof ArrayList<?>) {
            stringArrayList = (ArrayList<String>) clientPageBean.get("clientChargeList");
        }

        if (stringArrayList != null) {
            for (int i = 0; i < stringArrayList.size(); i++) {
                String s = stringArrayList.get(i);
                buffer.append(s);
                if (i != stringArrayList.size() - 1) {
                    buffer.append("\n");
                }
            }
        }

        // 文件列表
        holder.get(R.id.cv_item_crm_file).setOnClickListener(new FileListAdapter$1(this, clientPageBean, childPosition));

        String top_sort = JsonUtils.getMapStr(clientPageBean, "top_sort");
        // Only top_sort "0" gives a white card; any other value, missing included, uses the blue
        // background.
        if ("0".equals(top_sort)) {
            holder.get(R.id.cv_item_crm_file).setBackgroundColor(ResUtils.getColor(R.color.white));
        } else {
            holder.get(R.id.cv_item_crm_file).setBackgroundColor(ResUtils.getColor(R.color.base_bg_blue));
        }
        ArrayList<Map<String, Object>> dataList = new ArrayList<>();
        if ("1".equals(config_top_open)) {
            Map<String, Object> enties = new HashMap<>();
            // The single menu entry's label depends on top_sort: one label when it is "0", the
            // other for any other value.
            enties.put("name", "0".equals(top_sort) ? "置顶" : "取消置顶");
            dataList.add(enties);
        }
        // Reset to GONE on each bind so a reused holder does not keep the button. It is shown only
        // when config_is_open and config_top_open are both "1", because otherwise dataList is
        // empty.
        relat.setVisibility(View.GONE);
        if ("1".equals(config_is_open) && dataList.size() > 0) {
            relat.setVisibility(View.VISIBLE);
            relat.setOnClickListener(new FileListAdapter$2(this, dataList, clientPageBean, childPosition));
        }


        // 负责人
        items.add(new FileItemListModel(ResUtils.getString(R.string.principal_people_dot), buffer.toString(), "", "", new HashMap<>()));
        RecyclerView listView = holder.get(R.id.rcl_crm_item_hospital_file);
        // A new inner adapter and layout manager are built on every bind, so the nested list
        // always matches this row's items.
        FileItemListAdapter crmItemListAdapter = new FileItemListAdapter(mContext);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        crmItemListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // Fills the Bundle passed in by the inner adapter with the same keys
                // FileListAdapter$1 uses, so card clicks and detail-row clicks look the same to
                // the listener. Both report the outer childPosition, not the inner position.
                if (mOnItemClickListener != null) {
                    String dataStr = JsonUtils.gsonString(clientPageBean);

                    bundle.putString("data", clientPageBean.get("client_id") + "");
                    bundle.putString("model", dataStr);
                    bundle.putString("name", JsonUtils.getMapStr(clientPageBean, "name"));
                    bundle.putString("class", clientPageBean.get("cls") + "");
                    mOnItemClickListener.onItemClick(view, childPosition, bundle);
                }
            }
        });
        crmItemListAdapter.bindData(items);
        listView.setAdapter(crmItemListAdapter);

    }

    /**
     * Only stores the value, so the header changes on the next bind; call it before bindData or
     * setConfigOpen.
     */
    public void setHeadCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Turns the parts into the textArr map that MapTextView.setTextMap reads, one entry per part,
     * all at the normal text size. Part 0 is bold #333333, and parts 1 and 2 are #999999. For cls
     * "6", part 1 is instead bold #333333, so for name, company and level the first two are dark
     * and bold and the level is grey.
     */
    private void setTitleText(MapTextView tv, String[] texts, String cls) {
        Map<String, Object> replace = new LinkedTreeMap<>();
        List<Object> arr = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i];
            LinkedTreeMap<String, Object> obj = new LinkedTreeMap<>();
            obj.put("textStr", text);
            obj.put("textStyle", 0);
            obj.put("textColor", "#333333");
            obj.put("textSize", ResUtils.getResources().getDimensionPixelSize(com.sellevik.p2pswidget.R.dimen.text_size_normal));
            if (i == 0) {
                obj.put("textStyle", 1);
            }
            if (i == 1) {
                obj.put("textColor", "#999999");
            }
            if ("6".equals(cls) && i == 1) {
                obj.put("textStyle", 1);
                obj.put("textColor", "#333333");
            }
            if (i == 2) {
                obj.put("textColor", "#999999");
            }
            arr.add(obj);
        }
        replace.put("textArr", arr);
        tv.setTextMap(replace);
    }

    public void setConfigOpen(String is_open, String config_top_open1) {
        this.config_is_open = is_open;
        this.config_top_open = config_top_open1;
        // Refreshes so every bound row redraws its more button with the new flags.
        notifyDataChanged();
    }
}
