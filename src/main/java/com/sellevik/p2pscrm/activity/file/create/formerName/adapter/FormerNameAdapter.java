/*
 * A grouped-list adapter for a list of editable name rows, each row backed by a map whose "val"
 * entry holds its text. The last row shows a blue add icon tagged "+", and every other row shows a
 * grey remove icon tagged "-". Typing writes back into the row's map, and the click listener
 * (FormerNameAdapter$2) adds or removes rows in the same list and then calls notifyDataChanged.
 * getList hands out the live list, so callers read the edited values directly.
 */
package com.sellevik.p2pscrm.activity.file.create.formerName.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * @Description: 曾用名
 */
@Deprecated
public class FormerNameAdapter extends BaseAdapter2 {

    ArrayList<Map<String, Object>> list = new ArrayList<>();

    public FormerNameAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T list) {
        // Keeps the caller's list by reference rather than copying it, so row edits and additions
        // show up in the caller's list; the method always returns null.
        this.list = (ArrayList<Map<String, Object>>) list;
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mItemClickListener) {

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childSize(list);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_former_name;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        ClearEditText inputName = holder.get(R.id.et_item_title);
        final P2PSTextView delIcon = holder.get(R.id.stv_item_del_icon);
        View click = holder.get(R.id.view_click);

        int text;
        int color;
        // Only the final row gets the add icon. For example, with three rows, positions 0 and 1
        // show remove and position 2 shows add.
        if (childPosition == list.size() - 1) {
            text = R.string.icon_add_function;
            color = R.color.base_text_blue_color;
            delIcon.setTag("+");
            inputName.setText("");
        } else {
            delIcon.setTag("-");
            text = R.string.icon_removal_function;
            color = R.color.base_text_grey_color;
        }
        delIcon.setText(text);
        delIcon.setTextColor(ResUtils.getColor(color));

        inputName.setInputCallBack(new ClearEditText.InputCallBack() {
            @Override
            public void Input(boolean isInput, CharSequence s) {
                // Checks the size because a bound position can outlive a removal; writing to a row
                // that no longer exists would throw.
                if (isInput && list.size() > childPosition)
                    list.get(childPosition).put("val", StringUtil.checkVal("" + s));
            }
        });

        // A new listener is made on each bind so that it captures this row's position and its icon
        // view.
        click.setOnClickListener(new FormerNameAdapter$2(this, delIcon, childPosition));

        // This runs after the last row is cleared above, so every row, the last one included, ends
        // up showing its stored "val".
        inputName.setText(JsonUtils.getMapStr(list.get(childPosition), "val"));
    }

    public ArrayList<Map<String, Object>> getList() {
        return list;
    }
}
