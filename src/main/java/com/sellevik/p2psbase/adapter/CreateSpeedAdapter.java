/*
 * Binds each row map to an icon-and-title cell and hands the tapped row's map to the listener set
 * on the base adapter. Rows are read by child position alone, ignoring the group. The icon comes
 * from the row's cls and module values, and the title loses a prefix depending on the type given
 * to the constructor.
 */
package com.sellevik.p2psbase.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class CreateSpeedAdapter extends MyBaseAdapter<Map<String, Object>> {
    private String type = "";

    public CreateSpeedAdapter(Context mContext, List<Map<String, Object>> data, String type) {
        super(mContext, data);
        this.type = type;
    }

    //返回组内布局
    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_comp_home_icon2;
    }


    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final Map map = data.get(childPosition);
        String mCls = "" + map.get("cls");

        int cls = StringUtil.parseInt(mCls);
        int parentModuleInt = JsonUtils.getMapInt(map, "module_int");
        // parent_module_int replaces module_int only when it equals 2010000; any other parent
        // value leaves the row's own module_int to pick the icon.
        int parent_module_int = JsonUtils.getMapInt(map, "parent_module_int");
        if (parent_module_int == 2010000) {
            parentModuleInt = parent_module_int;
        }


        String name = "" + JsonUtils.getMapStr(map, "module_app_name");
        // With type "3" every occurrence of "创建" is removed from the name, so "创建客户" becomes "客户";
        // other types keep the full name.
        if ("3".equals(type)) {
            name = name.replace("创建", "");
        }
        int resId = IconUtils.getCreateIcon(cls, parentModuleInt, true);

        holder.setBackgroundRes(R.id.iv_item_comp_home_icon_pic, resId);
        // Also shortens "创建立即拜访" to "立即拜访" for types other than "3", so the visit entry reads the
        // same under every type.
        holder.setText(R.id.tv_item_comp_homeicon_icon_title, "创建立即拜访".equals(name) ? "立即拜访" : name);
        holder.get(R.id.ll_item_comp_home_icon).setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

        // Repeated clicks are filtered by RepeatClickAspect
        holder.get(R.id.ll_item_comp_home_icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a listener the tap does nothing; the listener receives the same map
                // object held in data.
                if (onItemClickLister != null) {
                    onItemClickLister.setClick(map);
                }
            }


        });

    }


}
