/*
 * Shows the credit-term entries of an annual agreement as rows of a grouped list. bindData swaps
 * in the list of maps and asks the base adapter to refresh. getChildrenCount then sizes the group
 * from that list, and onBindChildViewHolder fills each row from the map at its child position,
 * ignoring the group index. Every row reuses a layout that also holds a header block, which
 * binding hides.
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

public class FileAnnualAgreementDetailCreditAdapter extends BaseAdapter2 {
    /**
     * Starts empty so the row count is zero before any data is bound; bindData may later set it to
     * null, which getChildrenCount also treats as zero rows.
     */
    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();

    public FileAnnualAgreementDetailCreditAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: at runtime only the ArrayList type is checked, not the element types, so
        // a list of other elements fails later in onBindChildViewHolder.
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
        return R.layout.item_item_annual_agreement_credit;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition,
                                         int childPosition) {
        Map<String, Object> good = goodsList.get(childPosition);

        LinearLayout ll_item_order_credit_list_title = holder.get(R.id.ll_item_order_credit_list_title);//标题头部
        LinearLayout ll_item_order_goods = holder.get(R.id.ll_item_order_goods);

        TextView tv_item_credit_code = holder.get(R.id.tv_item_credit_code);
        TextView tv_item_credit_name = holder.get(R.id.tv_item_credit_name);
        TextView tv_item_credit_sum = holder.get(R.id.tv_item_credit_sum);
        TextView tv_item_account_type = holder.get(R.id.tv_item_account_type);
        TextView tv_item_account = holder.get(R.id.tv_item_account);

        // Header and body share one layout, so the header is hidden on each bind to keep recycled
        // rows from showing it.
        ll_item_order_credit_list_title.setVisibility(View.GONE);
        ll_item_order_goods.setVisibility(View.VISIBLE);
        tv_item_credit_code.setText(JsonUtils.getMapStr(good, "number"));
        tv_item_credit_name.setText(JsonUtils.getMapStr(good, "name"));
        // The amount comes from the "lines" key and is grouped into thousands before the currency
        // sign is prepended.
        String format_sum = StringUtil.formatThousands(JsonUtils.getMapStr(good, "lines"),"");//千分位格式化
        tv_item_credit_sum.setText("￥" + StringUtil.checkVal4(format_sum));
        String type = JsonUtils.getMapStr(good, "type");
        String type_str = "";
        // Codes 1, 2 and 3 map to the three term-type labels; any other code leaves the label
        // empty.
        switch (type){
            case "1":
                type_str = "普通账期";
                break;
            case "2":
                type_str = "压批账期";
                break;
            case "3":
                type_str = "铺底账期";
                break;
        }
        tv_item_account_type.setText(type_str);
        String days;
        // Only types 1 and 2 get a unit after the credit value, a day unit and an order unit; e.g.
        // type "1" with credit "30" shows "30天", while type "3" shows the bare number.
        if ("1".equals(type)){
            days = "天";//天
        } else if ("2".equals(type)){
            days = "单";//单
        }else {
            days = "";
        }
    tv_item_account.setText(JsonUtils.getMapStr(good, "credit")+days);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
    }

}
