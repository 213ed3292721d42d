/*
 * Shows a client's upstream suppliers in one of two modes, chosen by cls. For cls 3 or 4, the
 * three-argument bindData groups the rows by superior_client_name, and each child is one group. A
 * group shows a purchase-channel title over one row per item, with goods, flow date and, depending
 * on cls and levelConfig, level. For other values of cls, each child is one row showing the client
 * name and its goods names joined into one text. Grouped mode needs the three-argument bindData,
 * because only that method sets cls and fills goodsMap.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileSuperiorSupplierAdapter extends BaseAdapter2 {

    private int cls;
    String levelConfig;
    private ArrayList<Map<String, Object>> clientList = new ArrayList<>();
    /**
     * Maps each group name to its rows; a LinkedHashMap keeps groups in the order their names
     * first appear.
     */
    private Map<String, Object> goodsMap = new LinkedHashMap<>();

    public FileSuperiorSupplierAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Replaces the rows only; cls, levelConfig and goodsMap keep their earlier values.
     */
    @Override
    public <T> T bindData(T data) {
        clientList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    /**
     * Stores cls and levelConfig, then rebuilds goodsMap from the new rows before refreshing.
     */
    public <T> T bindData(T data, int cls, String levelConfig) {
        this.cls = cls;
        this.levelConfig = levelConfig;
        clientList = (ArrayList<Map<String, Object>>) data;
        // goodsMap is cleared first, so the groups reflect only the current list.
        goodsMap.clear();
        // Rows are appended to their group's list: names A, B, A give group A with rows 0 and 2,
        // then group B with row 1.
        for (int i = 0; i < clientList.size(); i++) {
            Map<String, Object> item = clientList.get(i);
            String superior_client_name = JsonUtils.getMapStr(item,"superior_client_name");
            ArrayList<Map<String, Object>> listChild = new ArrayList<>();
            if (goodsMap.containsKey(superior_client_name)) {
                listChild = JsonUtils.getArray(goodsMap,superior_client_name);
            }
            listChild.add(item);
            // Putting an existing key again keeps its place in the map's order.
            goodsMap.put(superior_client_name, listChild);
        }
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // In grouped mode the child count is the number of distinct supplier names, not the number
        // of rows.
        if (cls == 3 || cls == 4) {
            return goodsMap == null ? 0 : goodsMap.keySet().size();
        }
        return clientList == null ? 0 : clientList.size();
    }

    @Override
    public int getChildLayout(int childPosition) {
        if (cls == 3 || cls == 4) {
            return R.layout.item_file_superior_supplier2;
        }
        return R.layout.item_file_superior_supplier;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int grP, final int childP) {

        // Only the ungrouped branch reads this row; in grouped mode childP indexes groups instead.
        final Map<String, Object> supplierMap = clientList.get(childP);
        if (cls == 3 || cls == 4) {
            TextView tv_goods_title = holder.get(R.id.tv_goods_title);
            final LinearLayout ll_goods_item = (LinearLayout) holder.get(R.id.ll_goods_item);
            ll_goods_item.removeAllViews();
            // Keys are copied into a list so the group at position childP can be found by index,
            // in map order.
            ArrayList<String> supplierNames = new ArrayList<>(goodsMap.keySet());
            ll_goods_item.removeAllViews();
            tv_goods_title.setText("购进渠道:" + supplierNames.get(childP));
            ArrayList<Map<String, Object>> contractList = JsonUtils.getArray(goodsMap, supplierNames.get(childP));
            for (int j = 0; j < contractList.size(); j++) {
                View contractRow = View.inflate(mContext, R.layout.item_file_superior_supplier2_item, null);
                LinearLayout ll_item_order_goods_list_title = contractRow.findViewById(R.id.ll_item_order_goods_list_title);
                LinearLayout ll_item_order_goods = contractRow.findViewById(R.id.ll_item_order_goods);
                TextView tv_item_good = contractRow.findViewById(R.id.tv_item_good);
                TextView tv_item_time = contractRow.findViewById(R.id.tv_item_time);
                TextView tv_item_level = contractRow.findViewById(R.id.tv_item_level);
                TextView tv_item_level_title = contractRow.findViewById(R.id.tv_item_level_title);

                ll_item_order_goods_list_title.setVisibility(View.GONE);

                // cls 3 always hides the level column; cls 4 hides it only when levelConfig is
                // "1", and otherwise the layout's own visibility stands.
                if (cls == 3) {
                    tv_item_level.setVisibility(View.GONE);
                    tv_item_level_title.setVisibility(View.GONE);
                } else if (cls == 4) {
                    if ("1".equals(levelConfig)) {
                        tv_item_level.setVisibility(View.GONE);
                        tv_item_level_title.setVisibility(View.GONE);
                    }
                }
                // Only the first item of a group shows the column header row.
                if (j == 0) {
                    ll_item_order_goods_list_title.setVisibility(View.VISIBLE);
                }
                ll_item_order_goods.setVisibility(View.VISIBLE);

                Map<String, Object> goodsItem = contractList.get(j);

                String goodsName = JsonUtils.getMapStr(goodsItem, "goods_name");
                String goodsSpec = JsonUtils.getMapStr(goodsItem, "goods_spec");
                String mTime = JsonUtils.getMapStr(goodsItem, "flow_date");
                String mLevel = JsonUtils.getMapStr(goodsItem, "level");
                // Items that carry a spec key take their text from name and spec instead of
                // goods_name and goods_spec.
                if (goodsItem.containsKey("spec")) {
                    goodsName = JsonUtils.getMapStr(goodsItem, "name");
                    goodsSpec = JsonUtils.getMapStr(goodsItem, "spec");
                }
                tv_item_good.setText(StringUtil.checkVal3(goodsName + " " + goodsSpec));
                tv_item_time.setText(StringUtil.checkVal3(mTime));
                tv_item_level.setText(StringUtil.checkVal3(mLevel));


                ll_goods_item.addView(contractRow);
            }

        } else {
            TextView tv_file_detail_supplier_name = holder.get(R.id.tv_file_detail_supplier_name);
            TextView tv_file_detail_supplier_goods = holder.get(R.id.tv_file_detail_supplier_goods);
            String client_name = JsonUtils.getMapStr(supplierMap, "client_name");
            ArrayList<String> goodsNameArr = JsonUtils.getArrayStr(supplierMap,"goods_name_arr");
            tv_file_detail_supplier_name.setText(client_name);
            // Each goods name is passed to StringUtil.append with ",\n" as the separator argument.
            StringBuffer goodsBuffer = new StringBuffer();
            for (String goodsName : goodsNameArr) {
                StringUtil.append(goodsBuffer, goodsName, ",\n");
            }
            tv_file_detail_supplier_goods.setText(goodsBuffer.toString());
        }
    }

}
