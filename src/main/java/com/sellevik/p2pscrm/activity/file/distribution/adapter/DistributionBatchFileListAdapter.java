/*
 * Adapter for selectable client rows used in batch distribution. Each row shows a class icon, the
 * name with an optional level, a platform logo and a service icon when the row's fields call for
 * them, and a checkbox bound to the row map's SELECT flag. A nested list shows the address, the
 * products involved and the people in charge. Tapping the row's click area flips the flag in the
 * row map, redraws that row and passes the map to the listener; with no listener set, a tap does
 * nothing.
 */
package com.sellevik.p2pscrm.activity.file.distribution.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.FileItemListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.FileItemListModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DistributionBatchFileListAdapter extends BaseAdapter2 {
    private List<Map<String, Object>> mClientPageBeans = new ArrayList<>();
    /**
     * Package-private and null until setOnItemClickListener is called.
     */
    OnItemClickListener2 mOnItemClickListener2;

    public DistributionBatchFileListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mOnItemClickListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // Replaces the list and refreshes at once; it always returns null.
        this.mClientPageBeans = (List<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list shows zero rows.
        return mClientPageBeans == null ? 0 : mClientPageBeans.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_distribution_batch_file;
    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final Map<String, Object> map = mClientPageBeans.get(childPosition);
        String form = JsonUtils.getMapStr(map, "form") + "";
        String cls = JsonUtils.getMapStr(map, "cls") + "";
        P2PSTextView icon = holder.get(R.id.stv_item_crm_hospital_file_icon);
        IconUtils.setClassIcon(icon, JsonUtils.getMapStr(map, "cls"), 0);

        //客户名称
        final IconTextView hospital_title = holder.get(R.id.ictv_crm_hospital_title);
        hospital_title.setTextLeft(JsonUtils.getMapStr(map, "name"));
        String clientPageBean = JsonUtils.getMapStr(map, "level");
        // The level is wrapped in parentheses only when it is non-empty, so there is no "()" when
        // the level is missing.
        hospital_title.setTextRight(StringUtil.isNotEmpty(clientPageBean) ? "(" + JsonUtils.getMapStr(map, "level") + ")" : "");

        Drawable rightDrawable;
        // Classes "1", "3" and "4" get the business logo and every other class gets the platform
        // library icon; either one is shown only when third_platform_id is set.
        if ("1".equals(cls) || "3".equals(cls) || "4".equals(cls)) {
            rightDrawable = ResUtils.getResources().getDrawable(R.drawable.img_logo_business_circles);
        } else {
            rightDrawable = ResUtils.getResources().getDrawable(R.drawable.icon_platform_library);
        }
        //系统服务的logo
        if ("9".equals(cls)) {
            String server_client_id = JsonUtils.getMapStr(map, "server_client_id");
            if ("0".equals(server_client_id) || StringUtil.isEmpty(server_client_id)) {
                //非商家打通
                holder.setVisible(R.id.ictv_item_file_service_icon, View.GONE);
            } else {
                //商家打通
                holder.setVisible(R.id.ictv_item_file_service_icon, View.VISIBLE);
            }

        } else {
            holder.setVisible(R.id.ictv_item_file_service_icon, View.GONE);
        }

        if (StringUtil.isEmpty(JsonUtils.getMapStr(map, "third_platform_id")) || "0".equals(JsonUtils.getMapStr(map, "third_platform_id"))) {
            // Clearing the drawables likewise removes a logo left over from a recycled row.
            hospital_title.setCompoundDrawables(null, null, null, null);
        } else {
            // setCompoundDrawables draws nothing unless the drawable's bounds are set first, so
            // they are sized to its minimum width and height.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            hospital_title.setCompoundDrawables(null, null, rightDrawable, null);
        }

        final AppCompatCheckBox box = holder.get(R.id.cb_crm_distribution_batch_file);
        box.setVisibility(View.VISIBLE);
        // The checkbox is read from the map on every bind, so the map, not the view, holds the
        // selection.
        box.setChecked(JsonUtils.getMapBool(map, BaseConstants.SELECT));
        holder.get(R.id.v_item_crm_file_click_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener2 != null) {
                    // Stores the opposite of the box's current state, and notifyChildChanged then
                    // rebinds the row from the map. For example, an unchecked box sets SELECT to
                    // true, and the rebind shows it checked before the listener receives the map.
                    map.put(BaseConstants.SELECT, !box.isChecked());
                    notifyChildChanged(groupPosition, childPosition);
                    mOnItemClickListener2.onItemClick(view, childPosition, map);
                }
            }
        });


        //--------------------以下是列表复用部分
        List<FileItemListModel> mData = new ArrayList<>();
        mData.add(new FileItemListModel(ResUtils.getString(R.string.address_dot), JsonUtils.getMapStr(map, "address"), "", ""));

        mData.add(new FileItemListModel(ResUtils.getString(R.string.product_involved_dot), JsonUtils.getMapStr(map, "name_spec_dot"), "", ""));

        StringBuilder sb = new StringBuilder();
        // Each entry of clientChargeList is added in its Map.toString form, one per line with no
        // trailing newline, so two entries give "first\nsecond".
        ArrayList<Map<String, Object>> listMaps = JsonUtils.getArray(map, "clientChargeList");
        if (listMaps != null) {
            for (int i = 0; i < listMaps.size(); i++) {
                sb.append(listMaps.get(i));
                if (i != listMaps.size() - 1) {
                    sb.append("\n");
                }
            }
        }
        // Only this third line passes form and cls to the nested adapter; the address and product
        // lines pass empty strings.
        mData.add(new FileItemListModel(ResUtils.getString(R.string.principal_people_dot),
                sb.toString(),
                form,
                cls));

        RecyclerView mRcl_crm_item_file = (RecyclerView) holder.get(R.id.rcl_crm_item_hospital_file);
        // A new nested adapter and layout manager are created on every bind, and the new adapter
        // replaces whatever the recycled view held.
        FileItemListAdapter fileItemListAdapter = new FileItemListAdapter(mContext);
        mRcl_crm_item_file.setLayoutManager(new LinearLayoutManager(mContext));
        fileItemListAdapter.bindData(mData);
        mRcl_crm_item_file.setAdapter(fileItemListAdapter);
    }
}
