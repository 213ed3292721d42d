/*
 * Shows a flat list of goods as children of a grouped adapter, each labelled by name and spec, and
 * colors the selected goods blue. bindData supplies the list, a row click reports the goods to the
 * registered listener and records its id as the selection, and setSelect_goods_id lets the caller
 * set the selection from outside.
 */
package com.sellevik.s2p.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DoctorGoodsAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();
    public HashMap<String, Object> saveMap = new HashMap<>();
    /**
     * The selection is matched as text against each row's goods_id.
     */
    String select_goods_id = "";

    public DoctorGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getChildLayout(int position) {
        return R.layout.just_text;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return goodsList == null ? 0 : goodsList.size();
    }

    OnItemClickListener2 onItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {
        onItemClickListener = onItemClickListener2;
    }

    @Override
    public <T> T bindData(T data) {
        // The incoming object is cast unchecked to a list of maps and replaces the current list;
        // the return value is always null.
        goodsList = (ArrayList<Map<String, Object>>) data;
        return null;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        // childPosition indexes goodsList directly, since getChildrenCount reports the same list
        // size for every group.
        final Map<String, Object> map = goodsList.get(childPosition);

        TextView tv_name = (TextView) holder.get(R.id.tv_name);
        LinearLayout ll_item_goods = (LinearLayout) holder.get(R.id.ll_item_goods);

        tv_name.setText(JsonUtils.getMapStr(map, "name") + " " + JsonUtils.getMapStr(map, "spec"));

        String Mapstr = "" + JsonUtils.getMapStr(map, "goods_id");
        ll_item_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, childPosition, map);
                }
                // The listener runs before the id is recorded, and nothing here asks for a redraw,
                // so the blue highlight moves only when rows are next bound.
                select_goods_id = "" + JsonUtils.getMapStr(map, "goods_id");
            }
        });
        // Both branches set a color, so a recycled row never keeps the highlight of the goods it
        // showed before.
        if (Mapstr.equals(select_goods_id)) {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.icon_blue));
        } else {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    public void setSelect_goods_id(String id) {
        select_goods_id = id;
    }
}
