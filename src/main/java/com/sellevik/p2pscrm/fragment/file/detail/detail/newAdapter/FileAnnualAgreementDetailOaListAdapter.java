/*
 * Lists the OA approval records tied to an annual agreement. bindData replaces the list and
 * refreshes. getChildrenCount reports its size, or zero for null. onBindChildViewHolder copies the
 * approval code, template title, title and creation time from the map at the child position into
 * the row and hides the row's header block.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.newAdapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class FileAnnualAgreementDetailOaListAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> oaList = new ArrayList<>();

    public FileAnnualAgreementDetailOaListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast; only the ArrayList type is checked at runtime.
        oaList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return oaList == null ? 0 : oaList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_item_annual_agreement_oa_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition,
                                         int childPosition) {
        Map<String, Object> good = oaList.get(childPosition);

        LinearLayout ll_oa_title = holder.get(R.id.ll_item_oa_title);            //标题头部
        LinearLayout ll_oa = holder.get(R.id.ll_item_oa);

        TextView tv_item_approval_code = holder.get(R.id.tv_item_approval_code);
        TextView tv_item_approval_type = holder.get(R.id.tv_item_approval_type);
        TextView tv_item_approval_title = holder.get(R.id.tv_item_approval_title);
        TextView tv_item_submit_time = holder.get(R.id.tv_item_submit_time);

        // The header is hidden on each bind since the layout holds both header and body and
        // recycled rows must not show it.
        ll_oa_title.setVisibility(View.GONE);
        ll_oa.setVisibility(View.VISIBLE);
        // Each field is shown as JsonUtils.getMapStr returns it, with no formatting.
        tv_item_approval_code.setText(JsonUtils.getMapStr(good, "oa_code"));
        tv_item_approval_type.setText(JsonUtils.getMapStr(good, "template_title"));
        tv_item_approval_title.setText(JsonUtils.getMapStr(good, "title"));
        tv_item_submit_time.setText(JsonUtils.getMapStr(good, "create_time"));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
    }

}
