/*
 * Shows one clickable row per department record, with its configuration money in yuan or
 * ten-thousand-yuan units and a styled line of department, person and quarter names. bindData
 * swaps in the record list and refreshes, and the grouped-adapter base then calls getChildrenCount
 * and onBindChildViewHolder for each row. Taps go through DepartmentItemClickListener, which reads
 * this adapter's listener and data fields at click time, so both stay package-visible.
 */
package com.sellevik.p2pscrm.activity.achievement.list.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.textview.MapTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class AchievementDepartmentListAdapter extends BaseAdapter2 {
    OnItemClickListener2 mOnItemClickListener2;
    ArrayList<Map<String, Object>> data = new ArrayList<>();
    /**
     * Only the exact value 万元 changes the display; any other string leaves amounts as they arrive.
     */
    private String moneyUnit = "元";

    public AchievementDepartmentListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        mOnItemClickListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // The argument must be an ArrayList of maps; null is accepted and gives zero rows.
        this.data = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group reports the whole list size.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_achievement_dep_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder viewHolder, int groupPosition, int dataPosition) {
        LinearLayout linearLayout = (LinearLayout) viewHolder.get(R.id.ll_item_dep_list);
        String money = JsonUtils.getMapStr(data.get(dataPosition), "configuration_money");
        // With 万元 the amount is divided by 10000, e.g. "123456" becomes 12.3456 and is then
        // formatted with the #,##0.00 pattern.
        if ("万元".equals(moneyUnit)) {
            double doubleAmount = StringUtil.parseDouble(money) / 10000;
            money = doubleAmount + "";
        }
        viewHolder.setText(R.id.tv_achievement_money, "￥" + StringUtil.formatThousands(money, "#,##0.00"));

        MapTextView mtv = (MapTextView) viewHolder.get(R.id.mtv_dep_name);
        Map<String, Object> map = new LinkedTreeMap<>();

        ArrayList<Map<String, Object>> list = new ArrayList<>();

        String names[] = ObjectUtils.of(
                JsonUtils.getMapStr(data.get(dataPosition), "department_name"),
                JsonUtils.getMapStr(data.get(dataPosition), "realname"),
                JsonUtils.getMapStr(data.get(dataPosition), "quarter_name")
        );

        // The first name is drawn at normal size in dark gray; each later name gets two leading
        // spaces, small size and a lighter gray, so the three read as one line with a leading
        // label.
        for (int i = 0 ; i < names.length; i++){
            Map<String, Object> textSegment = new LinkedTreeMap<>();
            textSegment.put("textStyle", 0);
            if (i == 0) {
                textSegment.put("textStr", names[i]);
                textSegment.put("textSize", ResUtils.getResources().getDimensionPixelSize(R.dimen.text_size_normal));
                textSegment.put("textColor", "#333333");
            } else {
                textSegment.put("textStr", "  " + names[i]);
                textSegment.put("textColor", "#666666");
                textSegment.put("textSize", ResUtils.getResources().getDimensionPixelSize(R.dimen.text_size_small));
            }
            list.add(textSegment);
        }
        
        map.put("textArr", list);
        mtv.setTextMap(map);

        // Only the position is fixed now; the record itself is looked up in data when the row is
        // tapped.
        linearLayout.setOnClickListener(new DepartmentItemClickListener(this, dataPosition));
    }

    /**
     * No refresh is triggered here, so set the unit before bindData for it to show on rows already
     * drawn.
     */
    public void setMoneyUnit(String moneyUnit) {
        this.moneyUnit = moneyUnit;
    }
}
