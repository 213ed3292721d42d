/*
 * Adapter for a single list of candidate superior chains, each row a map. Callers bind the rows
 * and optionally the current selection and the client being edited. onBindChildViewHolder fills in
 * class icon, name, level, address and third-party badge, highlights the row whose client_id
 * matches select_clientMap, and attaches a ChainClickListener. That listener writes
 * select_clientMap back into this adapter, calls notifyDataChanged and reports to mListener2, so
 * the selection lives in fields this adapter shares with ChainClickListener.
 */
package com.sellevik.p2pscrm.activity.file.create.select.adapter;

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

public class SelectSuperChainAdapter extends BaseAdapter2 {
    ArrayList<Map<String, Object>> pageBeanList = new ArrayList<>();
    OnItemClickListener2 mListener2;
    Map<String, Object> select_clientMap = new HashMap<>();
    String client_id_edit;

    public SelectSuperChainAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        mListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // Replaces the rows but keeps select_clientMap and client_id_edit; null is accepted
        // because getChildrenCount counts it as zero rows. Both bindData overloads always return
        // null.
        pageBeanList = (ArrayList<Map<String, Object>>) data;

        notifyDataChanged();
        return (T) null;
    }

    /**
     * Sets rows, selection and the id of the client being edited in one step; the selection map is
     * stored as given, not copied.
     */
    public <T> T bindData(T data, Map<String, Object> select_clientMapCopy, String client_id) {
        pageBeanList = (ArrayList<Map<String, Object>>) data;
        select_clientMap = select_clientMapCopy;
        client_id_edit = client_id;
        notifyDataChanged();
        return (T) null;
    }

    @Override
    public int getChildrenCount(int i) {
        return pageBeanList == null ? 0 : pageBeanList.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_belong_history_select_client;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int i, int childPosition) {
        // childPosition indexes pageBeanList directly and the group index i is not used, so the
        // rows form one list.
        Map<String, Object> map = pageBeanList.get(childPosition);
        LinearLayout ll_crm_item_select_client = (LinearLayout) holder.get(R.id.ll_crm_item_select_client);
        ImageView iv_cls = (ImageView) holder.get(R.id.iv_cls);
        IconTextView ictv_crm_hospital_name = (IconTextView) holder.get(R.id.ictv_crm_hospital_name);
        TextView tv_crm_hospital_address = (TextView) holder.get(R.id.tv_crm_hospital_address);
        ImageView iv_third_platform = (ImageView) holder.get(R.id.iv_third_platform);
        holder.setVisible(R.id.icon_status, View.GONE);

        // String concatenation turns a missing cls into the text "null" rather than a null
        // reference.
        String cls = "" + map.get("cls");
        String client_id = "" + JsonUtils.getMapStr(map, "client_id");

        IconUtils.setClassIcon(iv_cls, cls, 0);
        String imlr_star = "";
        // The level is shown in brackets after the name, so level 3 gives "(3)"; an empty level
        // leaves the right-hand text empty.
        String levelTemp = "" + JsonUtils.getMapStr(map, "level");
        if (StringUtil.isNotEmpty(levelTemp)) {
            imlr_star = "(" + levelTemp + ")";
        }
        ictv_crm_hospital_name.setTextLeft(JsonUtils.getMapStr(map, "name"));
        ictv_crm_hospital_name.setTextRight(imlr_star);

        tv_crm_hospital_address.setSingleLine(false);
        tv_crm_hospital_address.setText("地址:" + JsonUtils.getMapStr(map, "location") + " " + JsonUtils.getMapStr(map, "address"));

        boolean selected = false;
        // A row counts as selected when its client_id equals the one in select_clientMap; that
        // result goes into the click listener so the next tap on the row deselects it.
        if (client_id.equals(JsonUtils.getMapStr(select_clientMap, "client_id"))) {
            selected = true;
            ll_crm_item_select_client.setBackgroundResource(R.drawable.shape_base_bg_blue);
        } else {
            ll_crm_item_select_client.setBackgroundResource(R.drawable.widget_ripple_bg);
        }
        // A new listener replaces the old one on each bind, so clicks always use this bind's
        // position and selection state.
        ll_crm_item_select_client.setOnClickListener(new ChainClickListener(this, client_id, selected, childPosition));


        //第三方平台关联标识
        if (StringUtil.isEmpty("" + map.get("third_platform_id")) || "0".equals("" + map.get("third_platform_id"))) {
            // The badge is hidden when third_platform_id is empty by StringUtil.isEmpty or equals
            // "0", and shown otherwise.
            iv_third_platform.setVisibility(View.GONE);
        } else {
            iv_third_platform.setVisibility(View.VISIBLE);
        }
    }

}
