/*
 * Fills a read-only detail view of a custom form. Each row is a field definition from mSon, and
 * its shown value comes from the first map in inputDataMap, keyed by the field's id.
 * getChildViewType reads each field's "type" to choose between the attachment layout (type 4) and
 * the general layout. onBindChildViewHolder then turns the stored raw value into text: option
 * labels for single-select, dropdown and multi-select fields, and the raw string for attachments
 * and any other type. Data comes in through either bindData overload, and each one refreshes the
 * list.
 */
package com.sellevik.p2pscrm.activity.visit.execute.widget.adapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatEditText;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.execute.widget.SecondaryFormActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SecondaryFromDetailAdapter extends BaseAdapter {

    /**
     * Field definitions, one per child row of the single group; each map is read for "type",
     * "title", "id" and, for choice fields, "options".
     */
    private List<Map<String, Object>> mSon;
    private SecondaryFormActivity mSecondaryFormActivity;
    /**
     * Only the element at index 0 is read when binding, so it must hold at least one map before
     * any row binds; the one-argument bindData leaves it as it was.
     */
    private List<Map<String, Object>> inputDataMap = new ArrayList<>();

    public SecondaryFromDetailAdapter(Context context) {
        super(context);
        // The cast means this adapter can only be built with a SecondaryFormActivity as its
        // context; any other context throws ClassCastException.
        mSecondaryFormActivity = (SecondaryFormActivity) context;
    }

    @Override
    public <T> T bindData(T data) {
        mSon = (List<Map<String, Object>>) data;
        LogUtils.debug(JsonUtils.gsonString(mSon));
        notifyDataChanged();
        return data;
    }

    public <T> T bindData(T data, List<Map<String, Object>> inputDataMap) {
        mSon = (List<Map<String, Object>>) data;
        this.inputDataMap = inputDataMap;
        LogUtils.debug(JsonUtils.gsonString(mSon));
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The field map goes through JSON and back, and its "type" is turned into a string, so
        // that text must parse as an int or NumberFormatException is thrown; for example, a type
        // of 4 selects the attachment layout.
        int type = Integer.parseInt("" + JsonUtils.jsonToMap(JsonUtils.gsonString(mSon.get(childPosition))).get("type"));
        return type;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list yields no rows, so no row binds until bindData has supplied a list.
        return mSon == null ? 0 : mSon.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        if (viewType == 4) {
            return R.layout.item_create_file_type_4;
        } else {
            return R.layout.item_create_file_type_0;
        }
    }

    /**
     * Shared scratch buffer for multi-select labels; it is reset before each use, so no text
     * carries over between rows.
     */
    String multiSelectContent = "";

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        int viewType = getChildViewType(groupPosition, childPosition);

        IconTextView mIctvTitle = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView mIctvVal = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        // Views are recycled, so the value view is cleared first; otherwise a field whose id has
        // no entry in the input map would show another row's value.
        if (viewType != 4) {
            mIctvVal.setText("");
        } else {
            AppCompatEditText attachment = holder.get(R.id.et_crm_item_create_file_type3_val);
            attachment.setText("");
        }


        // 获取自定义表单的内容
        Map itemMap = mSon.get(childPosition);

        mIctvTitle.setText(itemMap.get("title") + "");
        mIctvTitle.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        // 取id值，匹配该id的输入数据
        String id = itemMap.get("id") + "";
        Map<String, Object> dataMap = inputDataMap.get(0);
        // 遍历所有的值
        for (String dataKey : dataMap.keySet()
        ) {
            // map的内容
            String mapValues = dataMap.get(dataKey) + "";
            // The key must equal the field id, so id "12" does not match key "123".
            if (dataKey.equals(id)) {
                switch (viewType) {
                    case 1: {
                        // 1 单选：取出选项中匹配的值设置给textView
                        ArrayList options = (ArrayList) itemMap.get("options");

                        for (int z = 0; z < options.size(); z++) {
                            Map map = (Map) options.get(z);
                            String id1 = map.get("id") + "";
                            String optionVal = map.get("option_val") + "";
                            // Exact match of the stored value against the option id.
                            if (id1.equals(mapValues)) {
                                // If several options have the stored id, the last one in the list
                                // wins.
                                mIctvVal.setText(optionVal);
                            }
                        }
                        break;
                    }
                    case 4: {
                        // 4 附件
                        AppCompatEditText itemAttachmentContent = holder.get(R.id.et_crm_item_create_file_type3_val);
                        // Attachment values are shown as disabled text, so they cannot be edited
                        // in this detail view.
                        itemAttachmentContent.setBackgroundDrawable(mSecondaryFormActivity.getResources().getDrawable(R.drawable.shape_top_round_white_8));
                        itemAttachmentContent.setEnabled(false);
                        itemAttachmentContent.setText(mapValues);
                        break;

                    }
                    case 5: {
                        // 5 下拉/搜索

                        ArrayList options = (ArrayList) itemMap.get("options");
                        // A dropdown field without an options list shows no value.
                        if (options != null) {
                            for (int z = 0; z < options.size(); z++) {
                                Map map = (Map) options.get(z);
                                String id1 = map.get("id") + "";
                                String optionVal = map.get("option_val") + "";

                                if (id1.equals(mapValues)) {
                                    mIctvVal.setText(optionVal);
                                }
                            }

                        }
                        break;
                    }
                    case 2: {
                        // 2 多选

                        ArrayList options = (ArrayList) itemMap.get("options");
                        ArrayList<String> stringArrayList = new ArrayList<>();
                        // Example: a stored value "3,7" with options 3 "Red", 5 "Blue" and 7
                        // "Green" shows "Red,Green"; labels follow the order of the options list,
                        // not the order of the stored ids.
                        if (mapValues.contains(",")) {
                            String[] arr = mapValues.split(",");
                            stringArrayList.addAll(Arrays.asList(arr));
                        } else {
                            stringArrayList.add(mapValues);
                        }
                        multiSelectContent = "";
                        for (int z = 0; z < options.size(); z++) {
                            Map map = (Map) options.get(z);
                            String id1 = map.get("id") + "";
                            String optionVal = map.get("option_val") + "";
                            // 有的就保存
                            if (stringArrayList.contains(id1)) {
                                if (StringUtil.isEmpty(multiSelectContent)) {
                                    multiSelectContent = optionVal;
                                } else {
                                    multiSelectContent = multiSelectContent + "," + optionVal;
                                }
                            }
                        }
                        mIctvVal.setText(multiSelectContent);

                        break;

                    }
                    default:
                        // Any other type shows the stored value as it is; a null value is shown as
                        // the text "null" because of the string concatenation above.
                        mIctvVal.setText(mapValues);
                }
            }
        }
    }


}
