/*
 * Fills each cell from one module map through HomeSettingCrmAdapter.bindIcon and bindAddState,
 * then sets a tap handler that holds that same map.
 */
package com.sellevik.p2pshome.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pshome.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.List;
import java.util.Map;

/**
 * Grid of one work (office) module group on the home settings screen. Only submodules not yet on
 * the home page are handed to the listener, which adds them without checking again.
 */
public class HomeSettingWorkAdapter extends MyBaseAdapter<Map<String, Object>> {

    public HomeSettingWorkAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_home_setting_icon;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final Map<String, Object> map = data.get(childPosition);
        HomeSettingCrmAdapter.bindIcon(holder, map);
        HomeSettingCrmAdapter.bindAddState(holder, map);
        holder.get(R.id.ll_item_home_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_common is read again at tap time from the captured map, so a map changed to
                // "1" after binding is no longer forwarded, even before its cell is rebound.
                if (onItemClickLister != null && !"1".equals(JsonUtils.getMapStr(map, "is_common"))) {
                    onItemClickLister.setClick(map);
                }
            }
        });
    }
}
