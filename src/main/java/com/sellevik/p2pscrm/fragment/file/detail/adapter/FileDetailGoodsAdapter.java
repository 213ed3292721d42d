/*
 * Lists a client's goods, one row for each map in good. Each row shows the name with an optional
 * alias, the spec, a realname, a quarter name and a label icon. Each map stores its
 * ClientGoodsListBean under the string form of its own goods_id, so the row looks up the bean
 * through that id.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.file.detail.model.FileDetailGoodsModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class FileDetailGoodsAdapter extends BaseAdapter {

    /**
     * bindData replaces this list by reference. A null list gives zero rows.
     */
    private ArrayList<Map<String, Object>> good = new ArrayList<>();

    public FileDetailGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T listData) {
        this.good = (ArrayList<Map<String, Object>>) listData;
        notifyDataChanged();
        return listData;
    }

    /**
     * 每组child的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return good == null ? 0 : good.size();
    }

    /**
     * 设置child布局
     *
     * @param groupPosition 组下标
     * @return 返回child布局的id
     */
    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_file_detail_goods_list_item;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = good.get(childPosition);
        // Example: a map whose goods_id is 15 must also hold the bean under the key "15". Without
        // that key the bean is null, and the next line throws NullPointerException.
        FileDetailGoodsModel.DataBean.ClientGoodsListBean ClientGoodsListBean = (FileDetailGoodsModel.DataBean.ClientGoodsListBean)map.get(map.get("goods_id")+"");
        String goods_name = ClientGoodsListBean.getGoods_name();
        String goods_alias = ClientGoodsListBean.getGoods_alias();
        String s;
        // Example: alias "A" and name "B" give "【A】B". An empty alias gives just "B".
        if (StringUtil.isNotEmpty(goods_alias)) {
            s = "【" + goods_alias + "】" + goods_name;
        } else {
            s = goods_name;
        }
        // The spec is appended after one space, so a null spec shows as the text "null".
        holder.setText(R.id.tv_crm_file_detail_title, s + " " + ClientGoodsListBean.getGoods_spec());
        holder.setText(R.id.tv_crm_file_detail_username, ClientGoodsListBean.getRealname() + "");
        holder.setText(R.id.tv_crm_file_detail_quarter, ClientGoodsListBean.getQuarter_name() + "");
        if (good.size() - 1 == childPosition) { holder.setVisible(R.id.v_crm_item_line, View.GONE); }
        // Appending "" makes a null label the text "null", so only a label whose text is exactly
        // "1" shows the icon.
        holder.setVisible(R.id.iv_goods_lable, "1".equals(ClientGoodsListBean.getLabel()+"")?View.VISIBLE:View.GONE);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }
}
