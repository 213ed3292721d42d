/*
 * Shows the goods of an annual agreement as rows of a grouped list, one per map in the bound list.
 * bindData replaces the list and refreshes. getChildrenCount reports its size, or zero if it is
 * null. onBindChildViewHolder reads code, name, spec, unit and two prices from the map at the
 * child position, hides the row's header block and shows the body.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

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
import java.util.Map;

public class FileAnnualAgreementDetailGoodsAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();

    public FileAnnualAgreementDetailGoodsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T data) {
        // Only the ArrayList type is checked at runtime; the map element type is not verified, so
        // a wrong element fails later in onBindChildViewHolder.
        goodsList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_item_annual_agreement_goods;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition,
                                         int childPosition) {
        Map<String, Object> good = goodsList.get(childPosition);

        LinearLayout ll_item_order_goods_list_title = holder.get(R.id.ll_item_order_goods_list_title);//标题头部
        LinearLayout ll_item_order_goods = holder.get(R.id.ll_item_order_goods);

        TextView tv_item_good_code = holder.get(R.id.tv_item_good_code);
        TextView tv_item_good_name = holder.get(R.id.tv_item_good_name);
        TextView tv_item_good_spec = holder.get(R.id.tv_item_good_spec);
        TextView tv_item_unit = holder.get(R.id.tv_item_unit);
        TextView tv_item_price = holder.get(R.id.tv_item_price);
        TextView tv_item_price2 = holder.get(R.id.tv_item_price2);

        // The title block is hidden on each bind because header and row share one layout and views
        // get recycled.
        ll_item_order_goods_list_title.setVisibility(View.GONE);
        ll_item_order_goods.setVisibility(View.VISIBLE);
        tv_item_good_code.setText(JsonUtils.getMapStr(good, "goods_code"));
        tv_item_good_name.setText(JsonUtils.getMapStr(good, "name"));
        tv_item_good_spec.setText(JsonUtils.getMapStr(good, "spec"));
        tv_item_unit.setText(JsonUtils.getMapStr(good, "unit"));
        String contract_price = JsonUtils.getMapStr(good, "contract_price");
        String special_a = JsonUtils.getMapStr(good, "special_a");
        // Prices are formatted only when present, so an empty value goes on unchanged to checkVal4
        // instead of to the formatter; in DecimalFormat notation the pattern "#,##0.00" groups
        // thousands and keeps two decimals, so 12345.6 reads 12,345.60.
        if (StringUtil.isNotEmpty(contract_price)){
            contract_price = StringUtil.formatThousands(JsonUtils.getMapStr(good, "contract_price"),"#,##0.00");
        }
        if (StringUtil.isNotEmpty(special_a)){
            special_a = StringUtil.formatThousands(JsonUtils.getMapStr(good, "special_a"),"#,##0.00");
        }
        // Both prices get a currency sign in front of whatever checkVal4 returns for the formatted
        // or empty string.
        tv_item_price.setText("￥" + StringUtil.checkVal4(contract_price));
        tv_item_price2.setText("￥" + StringUtil.checkVal4(special_a));

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
    }

}
