/*
 * Lets the user enter an amount for each cost item of a form field and shows the running total.
 * prepareActivity reads the field from the intent, builds costList from its options and saved
 * value, then draws one editable row per item. Each row's watcher writes its text back into its
 * own costList entry and redraws the total. The confirm button refuses negative amounts and sends
 * the total with the same costList entries.
 */
package com.sellevik.p2pscrm.activity.visit.execute.widget;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 费用 field of a visit form: one amount per cost item (the field's options, or the field itself
 * when it has none) and their total. The value is a map {"sum_cost", "cost_list":[{"id",
 * "option_val", "cost"}]}; confirming sends it back as event 357 with the field's position. Mode 2
 * only shows a saved value.
 */
@Route(path = "/p2pscrm/activity/visit/execute/widget/CostWeiget")
public class CostWeigetAcitivity extends BaseActivity {

    private TextView mTvSumCost;
    /**
     * Position of the field in the calling form, sent back unchanged with the result.
     */
    private int childPosition;
    /**
     * 2 only shows the value; any other value allows editing and confirming.
     */
    private int mode;
    /**
     * One entry per item with id, option_val and cost as a string; the rows, the total and the
     * result all use these entries.
     */
    private final List<Map<String, Object>> costList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_cost_weiget;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        Bundle bundle = getIntentData();
        String title = "";
        Map<String, Object> field = new HashMap<>();
        if (bundle != null) {
            title = bundle.getString("title");
            childPosition = bundle.getInt("childPosition");
            // Falls back to 1 when the key is absent.
            mode = bundle.getInt("mode", 1);
            SerializableMap data = (SerializableMap) bundle.getSerializable("data");
            if (data != null && data.getMap() != null) {
                field = data.getMap();
            }
        }
        LinearLayout llBaseTopBg = f(R.id.ll_base_top_bg);
        // In mode 2 the right button gets no text.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, mode == 2 ? "" : getString(R.string.ok), "", llBaseTopBg);
        mTvSumCost = f(R.id.tv_crm_cost_sum);
        // costList must be filled before the rows and the total are drawn.
        initCostList(field, title);
        showCostRows();
        showSum();
    }

    /**
     * Cost items from the field's options, amounts from the saved value.
     */
    private void initCostList(Map<String, Object> field, String title) {
        // A saved value that is not a map counts as none, so every amount starts empty.
        Map<String, Object> saved = field.get(BaseConstants.USRVAL_ID) instanceof Map
                ? JsonUtils.getMap(field, BaseConstants.USRVAL_ID) : new HashMap<String, Object>();
        ArrayList<Map<String, Object>> savedList = JsonUtils.getArray(saved, "cost_list");
        ArrayList<Map<String, Object>> options = JsonUtils.getArray(field, "options");
        // A field without options gets a single item with an empty id and the title as its label;
        // it matches a saved entry whose id is also empty.
        if (options.size() == 0) {
            Map<String, Object> only = new LinkedHashMap<>();
            only.put("id", "");
            only.put("option_val", StringUtil.checkVal(title));
            options.add(only);
        }
        for (Map<String, Object> option : options) {
            Map<String, Object> item = new LinkedHashMap<>();
            String id = JsonUtils.getMapStr(option, "id");
            item.put("id", id);
            item.put("option_val", JsonUtils.getMapStr(option, "option_val"));
            item.put("cost", "");
            // Saved entries are matched by id as text; if two share an id the later wins, and an
            // option with no saved entry keeps an empty cost.
            for (Map<String, Object> s : savedList) {
                if (id.equals(JsonUtils.getMapStr(s, "id"))) {
                    item.put("cost", JsonUtils.getMapStr(s, "cost"));
                }
            }
            costList.add(item);
        }
    }

    private void showCostRows() {
        LinearLayout llCostList = f(R.id.ll_crm_cost_list);
        llCostList.removeAllViews();
        for (final Map<String, Object> item : costList) {
            View row = View.inflate(mContext, R.layout.item_crm_cost, null);
            ((TextView) row.findViewById(R.id.tv_crm_cost_title)).setText(JsonUtils.getMapStr(item, "option_val"));
            EditText etCost = row.findViewById(R.id.et_crm_cost_val);
            // Without the signed flag the number keyboard offers no minus sign.
            etCost.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // The text is set before the watcher is added, so filling a row neither rewrites its
            // entry nor redraws the total.
            etCost.setText(JsonUtils.getMapStr(item, "cost"));
            etCost.setEnabled(mode != 2);
            etCost.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The trimmed text is stored even when empty or only partly typed.
                    item.put("cost", s.toString().trim());
                    showSum();
                }
            });
            llCostList.addView(row);
        }
    }

    /**
     * Adds the non-empty amounts as BigDecimal, so there is no binary rounding, and skips text
     * that is not a number. E.g. "12.5", "3" and "." give 15.50; the result is rounded half up to
     * two places, so 1.005 gives 1.01.
     */
    private String sumCost() {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> item : costList) {
            String cost = JsonUtils.getMapStr(item, "cost");
            if (StringUtil.isNotEmpty(cost)) {
                try {
                    sum = sum.add(new BigDecimal(cost));
                } catch (NumberFormatException e) {
                    // not a number yet (e.g. "."), counts as 0
                }
            }
        }
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private void showSum() {
        mTvSumCost.setText("合计 ￥" + StringUtil.formatThousands(sumCost(), ""));
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        if (mode == 2) {
            return;
        }
        for (Map<String, Object> item : costList) {
            String cost = JsonUtils.getMapStr(item, "cost");
            // The first non-empty negative amount stops the confirm.
            if (StringUtil.isNotEmpty(cost) && StringUtil.parseDouble(cost) < 0) {
                ToastUtils.normal("金额不能小于0");
                return;
            }
        }
        // sum_cost is recomputed here; cost_list is costList itself, so amounts go out as the
        // strings typed.
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("sum_cost", sumCost());
        value.put("cost_list", costList);
        EventBusUtil.sendEvent(new Event<>(EC.CRM.TYPE_COST, value, childPosition));
        finish();
    }
}
