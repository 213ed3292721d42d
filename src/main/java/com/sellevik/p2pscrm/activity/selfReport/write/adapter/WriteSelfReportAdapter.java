/*
 * Binds a list of goods rows into editable fields of a grouped list item and keeps the fields
 * consistent while the user types. Each row map holds four stock figures: opening stock,
 * purchases, sales and closing stock. Each figure's sub-map carries a "val" string and an
 * "un_fill" flag, and a flag of "1" makes that field read-only and derived from the others through
 * opening + purchases = sales + closing. Four text watchers write typed text back into the
 * sub-maps, recompute the derived fields, update a completion icon and mark the row edited.
 * Derived fields are moved to the end of the row, and the resulting column titles are reported
 * through a callback on each bind.
 */
package com.sellevik.p2pscrm.activity.selfReport.write.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 写自报
 */
public class WriteSelfReportAdapter extends BaseAdapter2 {
    /**
     * Rows supplied by bindData, held by reference and returned as the same instance by
     * getDataList, so the row-level is_edit_flag written during binding and editing is readable
     * from the caller's list.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Kept across calls to the one-argument bindData; only setViewBg reads it.
     */
    private int mode = 1;//mode == 2,此时所有输入框不可编辑，否则按 un_fill 决定

    /**
     * Optional receiver of the ordered column titles, called each time a row is bound.
     */
    private OnItemClickListener2 titleCallBack;
    private OnItemClickListener2 mOnItemClickListener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mOnItemClickListener2) {
        this.mOnItemClickListener2 = mOnItemClickListener2;
    }

    public WriteSelfReportAdapter(Context context) {
        super(context);
    }

    /**
     * The unchecked cast only checks for ArrayList at runtime, so any other collection type throws
     * ClassCastException here; the current mode is left unchanged and the method always returns
     * null.
     */
    @Override
    public <T> T bindData(T data) {
        dataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    /**
     * Sets mode before the refresh so that every rebound field picks up the new editability in
     * setViewBg.
     */
    public <T> T bindData(T data, int mode) {
        this.mode = mode;
        dataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }


    /**
     * Each row is one child, and a null list yields zero children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_write_self_report;
    }

    /**
     * Looks the row up by child position only, fills the four fields, wires the watchers, moves
     * the derived fields to the end and reports the titles.
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = dataList.get(childPosition);
        Map<String, Object> early_stock_data = JsonUtils.getMap(map, "earlyStockData");
        Map<String, Object> current_replenish_data = JsonUtils.getMap(map, "currentReplenishData");
        Map<String, Object> current_sales_data = JsonUtils.getMap(map, "currentSalesData");
        Map<String, Object> current_stock_data = JsonUtils.getMap(map, "currentStockData");

        // Data rows show only the content section of the item layout.
        holder.setVisible(R.id.ll_item_title, View.GONE);
        holder.setVisible(R.id.ll_item_content, View.VISIBLE);
        AppCompatEditText et_item_start_num = holder.get(R.id.et_item_start_num);
        AppCompatEditText et_item_current_purchase = holder.get(R.id.et_item_current_purchase);
        AppCompatEditText et_item_current_inventory = holder.get(R.id.et_item_current_inventory);
        AppCompatEditText et_item_current_sales_num = holder.get(R.id.et_item_current_sales_num);
        holder.setText(R.id.tv_item_goods_name, JsonUtils.getMapStr(map, "goods_name") + " " + JsonUtils.getMapStr(map, "goods_spec"));
        String early_stock_data_val = JsonUtils.getMapStr(early_stock_data, "val");
        String current_replenish_data_val = JsonUtils.getMapStr(current_replenish_data, "val");
        String current_sales_data_val = JsonUtils.getMapStr(current_sales_data, "val");
        String current_stock_data_val = JsonUtils.getMapStr(current_stock_data, "val");
        ImageView iv_fill_write = holder.get(R.id.iv_fill_write);
        // The icon starts grey on every bind even if all four values are already present; it turns
        // blue only after a watcher runs and finds all four fields non-empty.
        setFillStatus(iv_fill_write, true);
        // Reset to false on every bind; any watcher run sets it to true, including a run triggered
        // by a derived field's own setText.
        map.put("is_edit_flag", false);

        et_item_start_num.setText(early_stock_data_val);
        setViewBg(et_item_start_num, early_stock_data);

        et_item_current_purchase.setText(current_replenish_data_val);
        setViewBg(et_item_current_purchase, current_replenish_data);

        et_item_current_sales_num.setText(current_sales_data_val);
        setViewBg(et_item_current_sales_num, current_sales_data);
        // The sales and closing-stock un_fill flags are read once here and captured by the
        // watchers below, so they decide which field is derived for as long as those watchers
        // exist.
        String current_sales_data_un_fill = JsonUtils.getMapStr(current_sales_data, "un_fill");

        et_item_current_inventory.setText(current_stock_data_val);
        setViewBg(et_item_current_inventory, current_stock_data);
        String current_stock_data_un_fill = JsonUtils.getMapStr(current_stock_data, "un_fill");

        TextWatcher watcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All four fields are read afresh rather than taken from s, because the
                // recomputation needs the other three values; this field's trimmed text becomes
                // its new val.
                String startText = (et_item_start_num.getText() + "").trim();
                String purchaseText = (et_item_current_purchase.getText() + "").trim();
                String salesText = (et_item_current_sales_num.getText() + "").trim();
                String inventoryText = (et_item_current_inventory.getText() + "").trim();
                early_stock_data.put("val", startText);
                // Example: opening 10, purchases 5 and closing 3 give sales 10 + 5 − 3 = 12, which
                // is written both to the field and to currentSalesData.
                if ("1".equals(current_sales_data_un_fill)) {
                    int sales = StringUtil.parseInt(startText) + StringUtil.parseInt(purchaseText) - StringUtil.parseInt(inventoryText);
                    et_item_current_sales_num.setText("" + sales);
                    current_sales_data.put("val", "" + sales);
                }

                // Example: opening 10, purchases 5 and sales 12 give closing stock 10 + 5 − 12 =
                // 3.
                if ("1".equals(current_stock_data_un_fill)) {
                    int inventory = StringUtil.parseInt(startText) + StringUtil.parseInt(purchaseText) - StringUtil.parseInt(salesText);
                    et_item_current_inventory.setText("" + inventory);
                    current_stock_data.put("val", "" + inventory);
                }
                // Passes true, giving the grey icon, when any of the four fields is empty, and
                // false, giving the blue icon, only when all four hold text.
                setFillStatus(iv_fill_write, StringUtil.isEmpty(et_item_start_num.getText() + "") || StringUtil.isEmpty(et_item_current_purchase.getText() + "") ||
                        StringUtil.isEmpty(et_item_current_sales_num.getText() + "") || StringUtil.isEmpty(et_item_current_inventory.getText() + ""));
                map.put("is_edit_flag", true);
            }
        };
        et_item_start_num.addTextChangedListener(watcher1);

        // Follows the same flow as the opening-stock watcher, but stores the purchases text into
        // currentReplenishData.
        TextWatcher watcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String startText = (et_item_start_num.getText() + "").trim();
                String purchaseText = (et_item_current_purchase.getText() + "").trim();
                String salesText = (et_item_current_sales_num.getText() + "").trim();
                String inventoryText = (et_item_current_inventory.getText() + "").trim();
                current_replenish_data.put("val", purchaseText);
                if ("1".equals(current_sales_data_un_fill)) {
                    int sales = StringUtil.parseInt(startText) + StringUtil.parseInt(purchaseText) - StringUtil.parseInt(inventoryText);
                    et_item_current_sales_num.setText("" + sales);
                    current_sales_data.put("val", "" + sales);
                }

                if ("1".equals(current_stock_data_un_fill)) {
                    int inventory = StringUtil.parseInt(startText) + StringUtil.parseInt(purchaseText) - StringUtil.parseInt(salesText);
                    et_item_current_inventory.setText("" + inventory);
                    current_stock_data.put("val", "" + inventory);
                }
                setFillStatus(iv_fill_write, StringUtil.isEmpty(et_item_start_num.getText() + "") || StringUtil.isEmpty(et_item_current_purchase.getText() + "") ||
                        StringUtil.isEmpty(et_item_current_sales_num.getText() + "") || StringUtil.isEmpty(et_item_current_inventory.getText() + ""));
                map.put("is_edit_flag", true);
            }
        };
        et_item_current_purchase.addTextChangedListener(watcher2);


        // Stores the sales text, and recomputes closing stock only when sales itself is entered by
        // the user.
        TextWatcher watcher3 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String startText = (et_item_start_num.getText() + "").trim();
                String purchaseText = (et_item_current_purchase.getText() + "").trim();
                String salesText = (et_item_current_sales_num.getText() + "").trim();
                String inventoryText = (et_item_current_inventory.getText() + "").trim();
                current_sales_data.put("val", salesText);
                // The check that sales is not derived stops a chain reaction: when another watcher
                // writes a derived sales value with setText, this watcher fires but only stores
                // that value instead of recomputing closing stock and triggering further watchers.
                if ("1".equals(current_stock_data_un_fill) && !"1".equals(current_sales_data_un_fill)) {
                    int inventory = StringUtil.parseInt(startText) + StringUtil.parseInt(purchaseText) - StringUtil.parseInt(salesText);
                    et_item_current_inventory.setText("" + inventory);
                    current_stock_data.put("val", "" + inventory);
                }
                setFillStatus(iv_fill_write, StringUtil.isEmpty(et_item_start_num.getText() + "") || StringUtil.isEmpty(et_item_current_purchase.getText() + "") ||
                        StringUtil.isEmpty(et_item_current_sales_num.getText() + "") || StringUtil.isEmpty(et_item_current_inventory.getText() + ""));
                map.put("is_edit_flag", true);
            }
        };
        et_item_current_sales_num.addTextChangedListener(watcher3);


        TextWatcher watcher4 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String startText = (et_item_start_num.getText() + "").trim();
                String purchaseText = (et_item_current_purchase.getText() + "").trim();
                String salesText = (et_item_current_sales_num.getText() + "").trim();
                String inventoryText = (et_item_current_inventory.getText() + "").trim();
                current_stock_data.put("val", inventoryText);
                // Mirrors the guard in the sales watcher: a derived closing-stock value set by
                // another watcher is only stored here and is not used to recompute sales.
                if ("1".equals(current_sales_data_un_fill) && !"1".equals(current_stock_data_un_fill)) {
                    int sales = StringUtil.parseInt(startText) + StringUtil.parseInt(purchaseText) - StringUtil.parseInt(inventoryText);
                    et_item_current_sales_num.setText("" + sales);
                    current_sales_data.put("val", "" + sales);
                }
                setFillStatus(iv_fill_write, StringUtil.isEmpty(et_item_start_num.getText() + "") || StringUtil.isEmpty(et_item_current_purchase.getText() + "") ||
                        StringUtil.isEmpty(et_item_current_sales_num.getText() + "") || StringUtil.isEmpty(et_item_current_inventory.getText() + ""));
                map.put("is_edit_flag", true);

            }
        };
        et_item_current_inventory.addTextChangedListener(watcher4);


        LinearLayout ll_crm_self_et = holder.get(R.id.ll_crm_self_et);


        //未填写的数据项放到最后面
        ArrayList<View> aggregateView = new ArrayList<>();
        // Removing a view and adding it back moves it to the end of the layout; when both sales
        // and closing stock are derived, sales ends up before closing stock.
        if ("1".equals(current_sales_data_un_fill+"")) {
            aggregateView.add(et_item_current_sales_num);
            ll_crm_self_et.removeView(et_item_current_sales_num);
        }
        if ("1".equals(current_stock_data_un_fill+"")) {
            aggregateView.add(et_item_current_inventory);
            ll_crm_self_et.removeView(et_item_current_inventory);
        }
        for (int i = 0; i < aggregateView.size(); i++) {
            ll_crm_self_et.addView(aggregateView.get(i));
        }

        // Titles follow the children's current order, so each derived column's title sits last, in
        // the same position as its field.
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < ll_crm_self_et.getChildCount(); i++) {
            View inView = ll_crm_self_et.getChildAt(i);
            if (inView.getId() == R.id.et_item_start_num) {
                titles.add("期初库存量");
            }
            if (inView.getId() == R.id.et_item_current_purchase) {
                titles.add("本期进货量");
            }
            if (inView.getId() == R.id.et_item_current_sales_num) {
                titles.add("本期销货量");
            }
            if (inView.getId() == R.id.et_item_current_inventory) {
                titles.add("本期库存量");
            }
        }
        // Fires on every bind with a newly created View rather than one from the row, so the
        // receiver can rely only on the position and the titles.
        if (titleCallBack != null) {
            titleCallBack.onItemClick(new View(mContext), childPosition, titles);
        }

    }

    /**
     * Must be set before rows are bound for their titles to be reported.
     */
    public void setTitleCallBack(OnItemClickListener2 titleCallBack) {
        this.titleCallBack = titleCallBack;
    }


    /**
     * A true flag selects the grey icon for an incomplete row, and false selects the blue icon for
     * a row with all four fields filled.
     */
    private void setFillStatus(ImageView iv_fill_write, boolean flag) {
        if (flag) {
            iv_fill_write.setImageResource(R.drawable.icon_attendance_record_grey);
        } else {
            iv_fill_write.setImageResource(R.drawable.icon_attendance_record_blue);
        }
    }

    /**
     * Tags the field with its un_fill string and makes it editable only when un_fill is not "1"
     * and mode is not 2. For example, un_fill "0" in mode 1 gives a stroked, enabled field, while
     * the same field in mode 2 gets the borderless background and is disabled.
     */
    private void setViewBg(AppCompatEditText et, Map<String, Object> item) {
        String un_fill = JsonUtils.getMapStr(item, "un_fill");
        et.setTag(un_fill);
        if (!"1".equals(un_fill) && mode != 2) {
            et.setBackgroundDrawable(ResUtils.getResources().getDrawable(R.drawable.shape_white));
            et.setEnabled(true);
        } else {
            et.setBackgroundDrawable(ResUtils.getResources().getDrawable(R.drawable.shape_white_no_stroke));
            et.setEnabled(false);
        }
    }


    /**
     * Returns the list instance last passed to bindData, including the is_edit_flag values written
     * into each row map.
     */
    public ArrayList<Map<String, Object>> getDataList() {
        return dataList;
    }

}
