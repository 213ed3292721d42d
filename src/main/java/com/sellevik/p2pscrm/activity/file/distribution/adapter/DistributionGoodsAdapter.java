/*
 * Shows goods rows with their owner's name and lets the user pick rows that carry no tip_text,
 * collecting picks in the public saveMap keyed by quarter_id and goods_id. Each bind copies the
 * row's current owner fields under old_* keys in the row map. Each tap toggles the row in saveMap
 * and redraws the whole list so the icons follow.
 */
package com.sellevik.p2pscrm.activity.file.distribution.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributionGoodsAdapter extends MyBaseAdapter<Map<String, Object>> {
    /**
     * Values are the row maps themselves, so a reader of saveMap sees later edits to those maps.
     */
    public HashMap<String, Object> saveMap = new HashMap<>();

    public DistributionGoodsAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }


    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_goods;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int flatPosition) {
        final Map<String, Object> goodsBean = data.get(flatPosition);
        TextView tv_name = holder.get(R.id.tv_text);
        ImageView img_icon = holder.get(R.id.img_select);
        tv_name.setText(goodsBean.get("goods_name") + " " + goodsBean.get("goods_spec") + "(" + goodsBean.get("realname") + ")");
        // For quarter_id 5 and goods_id 9 the key is "5_9"; a missing field reads as "null".
        String key = goodsBean.get("quarter_id") + "_" + goodsBean.get("goods_id");
        String tipText = JsonUtils.getMapStr(goodsBean, "tip_text");
        if (StringUtil.isNotEmpty(tipText)) {
            img_icon.setImageResource(R.drawable.icon_locking);
        } else {
            if (saveMap.containsKey(key)) {
                img_icon.setImageResource(R.drawable.icon_button_selection);
            } else {
                img_icon.setImageResource(R.drawable.icon_button_unchecked);
            }
        }
        // Runs on every bind, so the old_* keys hold whatever the owner fields were at the latest
        // bind, replacing earlier copies.
        goodsBean.put("old_account_id", goodsBean.get("account_id") + "");
        goodsBean.put("old_quarter_name", goodsBean.get("quarter_name") + "");
        goodsBean.put("old_realname", goodsBean.get("realname") + "");
        goodsBean.put("old_quarter_code", goodsBean.get("quarter_code") + "");
        goodsBean.put("old_quarter_id", goodsBean.get("quarter_id") + "");

        holder.get(R.id.ll_item_comp_text_multiple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经分配，则不能再分配出去了
                if (StringUtil.isNotEmpty(tipText)) {
                    ToastUtils.normal(tipText);
                } else {
                    // The key is rebuilt at tap time, so it uses the row's fields as they are
                    // then.
                    String key = goodsBean.get("quarter_id") + "_" + goodsBean.get("goods_id");
                    if (saveMap.containsKey(key)) {
                        saveMap.remove(key);
                    } else {
                        saveMap.put(key, goodsBean);
                    }
                    notifyDataChanged();
                }
            }
        });
    }
}
