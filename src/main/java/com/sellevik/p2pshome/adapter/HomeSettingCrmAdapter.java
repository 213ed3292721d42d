/*
 * Binds the module maps of one customer group into the shared icon cell and forwards taps. The
 * static helpers bindIcon and bindAddState are also used by the home-page and work grids, so all
 * three read the same map keys. A tap passes the captured map whatever its is_common value, so the
 * receiver has to handle modules already on the home page.
 */
package com.sellevik.p2pshome.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pshome.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.List;
import java.util.Map;

/**
 * Grid of one customer (crm) module group on the home settings screen. Submodules not yet on the
 * home page (is_common other than "1") carry an add mark; a tap hands the submodule to the
 * listener.
 */
public class HomeSettingCrmAdapter extends MyBaseAdapter<Map<String, Object>> {

    public HomeSettingCrmAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_home_setting_icon;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Captured at bind time; the tap hands over this exact map object, so whatever the
        // receiver changes in it is seen in data too.
        final Map<String, Object> map = data.get(childPosition);
        bindIcon(holder, map);
        bindAddState(holder, map);
        holder.get(R.id.ll_item_home_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inherited listener may be unset, and then taps are ignored.
                if (onItemClickLister != null) {
                    onItemClickLister.setClick(map);
                }
            }
        });
    }

    /**
     * Shows the add mark only while the module is not on the home page.
     */
    static void bindAddState(BaseViewHolder holder, Map<String, Object> map) {
        IconTextView state = holder.get(R.id.ictv_item_home_setting_state);
        // Written as "1".equals(...) so that a missing or null value counts as not on the home
        // page and shows the add mark.
        if ("1".equals(JsonUtils.getMapStr(map, "is_common"))) {
            // INVISIBLE rather than GONE keeps the mark's space, so this cell's icon and name line
            // up with cells that show a mark.
            state.setVisibility(View.INVISIBLE);
        } else {
            state.setVisibility(View.VISIBLE);
            state.setText(R.string.icon_add_function);
        }
    }

    /**
     * Icon and name of a module map (module_int, parent_module_int, cls, module_app_name).
     */
    static void bindIcon(BaseViewHolder holder, Map<String, Object> map) {
        ImageView icon = holder.get(R.id.iv_item_home_setting_icon);
        // The three ints together pick the drawable through IconUtils.getHomeIcon; each is read
        // from the map by its key.
        icon.setImageResource(IconUtils.getHomeIcon(JsonUtils.getMapInt(map, "module_int"),
                JsonUtils.getMapInt(map, "parent_module_int"), JsonUtils.getMapInt(map, "cls")));
        holder.setText(R.id.tv_item_home_setting_name, JsonUtils.getMapStr(map, "module_app_name"));
    }
}
