/*
 * Lists goods filter options and tracks the user's selection in goodsSaveMap, keyed by the string
 * form of a row field chosen by goods_type. Each tap updates that map and then redraws every row,
 * so selected rows turn blue and the rest black. setSingle, setIs_need_goods_alias and
 * setIsSalesData change the selection rule, the title and the key, so they should be set before
 * rows are bound and taps occur.
 */
package com.sellevik.p2psbase.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterGoodsAdapter extends MyBaseAdapter<Map<String, Object>> {


    /**
     * Selected rows keyed by "" + row.get(getKey()); public so callers can read or preset the
     * selection. A row lacking the key field is stored under the string "null", not under "".
     */
    public HashMap<String, Object> goodsSaveMap = new HashMap<>();

    public FilterGoodsAdapter(Context mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    boolean isSingle;

    public void setSingle(boolean single) {
        isSingle = single;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_goods_filter;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        final Map map = data.get(childPosition);
        TextView textView = holder.get(R.id.tv_name);
        String title = JsonUtils.getMapStr(map, "name");
        // With goods_type "1" the spec follows a space, e.g. name "Cola" and spec "330ml" give
        // "Cola 330ml"; the alias, if enabled and non-empty, is then put in front as "【alias】Cola
        // 330ml".
        if ("1".equals(goods_type)) {
            title = JsonUtils.getMapStr(map, "name") + " " + JsonUtils.getMapStr(map, "spec");
        }
        if (is_need_goods_alias) {
            String goods_alias = JsonUtils.getMapStr(map, "goods_alias");
            if (StringUtil.isNotEmpty(goods_alias)) {
                title = "【" + goods_alias + "】" + title;
            }
        }
        textView.setText(title);
        // The colour is set in both branches because recycled views would otherwise keep the
        // previous row's colour.
        if (goodsSaveMap.containsKey("" + map.get(getKey()))) {
            textView.setTextColor(mContext.getResources().getColor(R.color.blue_base));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // Repeated clicks are filtered by RepeatClickAspect
        holder.get(R.id.ll_click_goods).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Single mode keeps at most one entry: any tap, even on the already selected row,
                // replaces the whole selection with this row.
                if (isSingle) {
                    goodsSaveMap.clear();
                    goodsSaveMap.put("" + map.get(getKey()), map);
                } else {
                    // In multi mode an empty key is exclusive: choosing it clears all others, and
                    // choosing any other row drops it. E.g. {A, B}, then tapping the empty-key row
                    // gives {""}, then tapping A gives {A}.
                    if ("".equals("" + map.get(getKey()))) {
                        goodsSaveMap.clear();
                        goodsSaveMap.put("" + map.get(getKey()), map);
                    } else {

                        if (goodsSaveMap.containsKey("" + map.get(getKey()))) {
                            goodsSaveMap.remove("" + map.get(getKey()));
                        } else {
                            goodsSaveMap.put("" + map.get(getKey()), map);
                            goodsSaveMap.remove("");
                        }
                    }
                }
                // A full refresh is needed because clear() can deselect rows other than the tapped
                // one.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * goods_type "2" keys by goods, "3" by categories_id, anything else (including the default "")
     * by goods_id.
     */
    final String getKey() {

        if ("2".equals(goods_type)) {
            return "goods";
        } else if ("3".equals(goods_type)) {
            return "categories_id";
        } else {
            return "goods_id";
        }

    }

    private boolean is_need_goods_alias;

    public void setIs_need_goods_alias(boolean is_need_goods_alias) {
        this.is_need_goods_alias = is_need_goods_alias;
    }

    private String goods_type = "";

    public void setIsSalesData(String goods_type) {
        this.goods_type = goods_type;
    }
}
