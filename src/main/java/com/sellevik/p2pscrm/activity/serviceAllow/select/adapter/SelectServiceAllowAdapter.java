/*
 * Shows one list of client maps as the children of a grouped list and marks the currently chosen
 * client. The two-argument bindData stores the list and the selected-client map, then refreshes.
 * Each bound row compares its client_id with the selected map's client_id to choose a highlighted
 * or a normal background. The row also fills in name, level and address, shows a lock icon for
 * third-platform clients, and attaches a ClientClickListener that reports taps to
 * mOnItemClickListener2.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectServiceAllowAdapter extends BaseAdapter2 {


    private Map<String, Object> select_clientMap = new HashMap<>();
    private ArrayList<Map<String, Object>> pageBeanList = new ArrayList<>();

    public SelectServiceAllowAdapter(Context context) {
        super(context);
    }

    /**
     * Package-visible so ClientClickListener can read it at click time. It stays null until
     * setOnItemClickListener is called.
     */
    OnItemClickListener2 mOnItemClickListener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mOnItemClickListener2 = listener;
    }

    //绑定数据
    public <T> T bindData(T list, Map<String, Object> select_clientMap) {
        this.pageBeanList = (ArrayList<Map<String, Object>>) list;
        this.select_clientMap = select_clientMap;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count ignores groupPosition, so every group index reports the same full list.
        return pageBeanList == null ? 0 : pageBeanList.size();
    }

    @Override
    public <T> T bindData(T list) {
        return null;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_belong_history_select_client;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final Map client = pageBeanList.get(childPosition);

        LinearLayout ll_crm_item_select_client = holder.get(R.id.ll_crm_item_select_client);
        ImageView iv_cls = holder.get(R.id.iv_cls);
        IconTextView ictv_crm_hospital_name = holder.get(R.id.ictv_crm_hospital_name);
        TextView tv_crm_hospital_address = holder.get(R.id.tv_crm_hospital_address);
        ImageView img_lock = holder.get(R.id.iv_third_platform);
        holder.setVisible(R.id.icon_status, View.GONE);
        String cls = "" + client.get("cls");
        String client_id = JsonUtils.getMapStr(client, "client_id");
        IconUtils.setClassIcon(iv_cls, cls, 0);
        String level = "" + JsonUtils.getMapStr(client, "level");
        // Example: a level of "A" is shown as "(A)". An empty level shows nothing next to the
        // name.
        if (StringUtil.isNotEmpty(level)) {
            level = "(" + level + ")";
        } else {
            level = "";
        }
        ictv_crm_hospital_name.setSingleLine(false);
        tv_crm_hospital_address.setSingleLine(false);
        String defaultId = JsonUtils.getMapStr(select_clientMap, "client_id");

        // Any row whose client_id equals the selected client's client_id gets the blue background.
        // All other rows get the ripple background.
        if (defaultId.equals(client_id)) {
            ll_crm_item_select_client.setBackgroundResource(R.drawable.shape_base_bg_blue);
        } else {
            ll_crm_item_select_client.setBackgroundResource(R.drawable.widget_ripple_bg);
        }
        ictv_crm_hospital_name.setTextLeft("" + client.get("name"));
        ictv_crm_hospital_name.setTextRight(level);
        tv_crm_hospital_address.setText("地址:" + JsonUtils.getMapStr(client, "location") + " " + JsonUtils.getMapStr(client, "address"));

        ll_crm_item_select_client.setOnClickListener(new ClientClickListener(SelectServiceAllowAdapter.this, iv_cls, childPosition, client));

        String third_platform_id = "" + client.get("third_platform_id");
        // An empty value or "0" means there is no third platform, so the lock icon is hidden. Any
        // other value shows it.
        if (StringUtil.isEmpty(third_platform_id) || "0".equals(third_platform_id)) {
            img_lock.setVisibility(View.GONE);
        } else {
            img_lock.setVisibility(View.VISIBLE);
        }

    }
}
