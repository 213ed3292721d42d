/*
 * Shows client entries as child rows of a grouped list, from a JsonArray whose elements are JSON
 * strings. Each row parses its string into a map, sets a class icon and a name title with an
 * optional level suffix, and fills a nested list with an address entry and a principal-people
 * entry. bindData has to run before rows are bound, because getChildrenCount returns 0 until the
 * array is set. Every bind builds a new FileItemListAdapter for the nested recycler view, so
 * nested rows never share state between client rows.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.FileItemListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.FileItemListModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VisitDateConfirmItemAdapter extends BaseAdapter {

    /**
     * Each element is read with getAsString and then parsed, so it must be a JSON primitive
     * holding a JSON text, not a nested object. It stays null until bindData runs.
     */
    private JsonArray clientJsonArray;
    private OnItemClickListener2 mOnItemClickListener;

    public VisitDateConfirmItemAdapter(Context context) {
        super(context);
    }

    @Override @Deprecated public void setOnItemClickListener(OnItemClickListener onItemClickListener) { }
    public void setOnItemClickListener2(OnItemClickListener2 onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    @Override
    public <T> T bindData(T data) {
        // The cast fails with ClassCastException for anything but a JsonArray. notifyDataChanged
        // then makes the grouped list ask for counts again.
        clientJsonArray = (JsonArray) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public int getChildrenCount(int i) {
        // The group index is ignored, so every group reports the same child count. A null array
        // gives 0.
        return clientJsonArray == null ? 0 : clientJsonArray.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_item_crm_visit_date_confirm;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPos, final int childPos) {

        LogUtils.normal("clientJsonArray.get()==" + clientJsonArray.get(childPos).getAsString());
        // The map is parsed again on every bind, so changes to the array show up on the next
        // refresh without any cache.
        Map<String, Object> clientMap = JsonUtils.jsonToMap(clientJsonArray.get(childPos).getAsString());

        String form = JsonUtils.getMapStr(clientMap, "form");
        String clientClass = JsonUtils.getMapStr(clientMap, "cls");
        String clientType = JsonUtils.getMapStr(clientMap, "level");

        P2PSTextView ptvClientItem = holder.get(R.id.ptv_item_crm_visit_date_file_icon);
        IconUtils.setClassIcon(ptvClientItem,clientClass,0);

        IconTextView mIctvCrmVisitTitle = holder.get(R.id.ictv_crm_visit_date_title);
        mIctvCrmVisitTitle.setTextLeft(JsonUtils.getMapStr(clientMap, "name"));
        // A level of "A" shows as "(A)". An empty or missing level shows nothing.
        mIctvCrmVisitTitle.setTextRight(StringUtil.isNotEmpty(clientType)?("(" + clientType + ")"):"");

        LogUtils.normal("clientPageBean.getName()==" + JsonUtils.getMapStr(clientMap, "name"));

        List<FileItemListModel> clientItemListData = new ArrayList<>();
        // Location and address are joined with no separator, so "CityX" and "Road 1" become
        // "CityXRoad 1".
        clientItemListData.add(new FileItemListModel(ResUtils.getString(R.string.address_dot), JsonUtils.getMapStr(clientMap, "location") + JsonUtils.getMapStr(clientMap, "address"), "", ""));
        // This is an unchecked cast of the map value. A missing key yields null, which becomes an
        // empty list so the loop below runs zero times.
        List<String> clientChargeList = (List<String>) clientMap.get("clientChargeList");
        StringBuffer userStr = new StringBuffer();
        if(clientChargeList==null){
            clientChargeList = new ArrayList<String>();
        }
        for (int i = 0; i < clientChargeList.size(); i++) {
            // Each charge entry goes into userStr through StringUtil.append with "\n" as the
            // separator argument, and the principal-people row shows the result through
            // StringUtil.checkVal.
            StringUtil.append(userStr, "" + clientChargeList.get(i), "\n");
        }
        //is_hospital_visit 为 0 时，主要负责人不显示标签
        if ("0".equals(JsonUtils.getMapStr(clientMap, "is_hospital_visit"))) {
            clientItemListData.add(new FileItemListModel(ResUtils.getString(R.string.principal_people_dot), StringUtil.checkVal(userStr.toString()), form, clientClass));
        } else {
            // Any value other than "0", including a missing key, takes this branch and adds the
            // outside label icon in blue-purple.
            clientItemListData.add(new FileItemListModel(ResUtils.getString(R.string.principal_people_dot), StringUtil.checkVal(userStr.toString()), R.string.icon_label_outside, R.color.icon_blue_purple, form, clientClass));
        }

        P2PSRecyclerView mPrcl_crm_item_visit_date_confirm = holder.get(R.id.prcl_crm_item_visit_date_confirm);
        // A new nested adapter is created on each bind, so a recycled row never keeps the entries
        // of the client it showed before.
        FileItemListAdapter mFileItemListAdapter = new FileItemListAdapter(mContext);
        mFileItemListAdapter.bindData(clientItemListData);
        mPrcl_crm_item_visit_date_confirm.setAdapter(mFileItemListAdapter);
    }

}
