/*
 * Lists a client file's annual agreements, one card per agreement map, under the file detail
 * screen. Each card gets a title with the agreement number, a status badge from the agreement
 * label, and four label/value rows inflated into a container. Tapping a card asks the hosting
 * FileDetailActivity to open the agreement detail route, passing the agreement id and order. The
 * constructor needs that activity as its context, and outside listeners are ignored.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.MapTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 档案-基本信息-年度协议
 */
public class FileAnnualAgreementAdapter extends BaseAdapter2 {
    public FileAnnualAgreementAdapter(Context context) {
        super(context);
        // The context must be a FileDetailActivity; any other context throws ClassCastException
        // here.
        mFileDetailActivity = (FileDetailActivity) context;
    }

    FileDetailActivity mFileDetailActivity;
    private ArrayList<Map<String, Object>> listPage = new ArrayList<>();

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast of the whole list; all cards are redrawn afterwards.
        listPage = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    /**
     * Intentionally empty: card clicks always navigate, so no outside listener is kept.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
    }

    @Override
    public int getChildrenCount(int i) {
        // A null list gives zero cards.
        return listPage == null ? 0 : listPage.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_crm_file_first_business;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int i, int childPosition) {
        MapTextView mtv_crm_hospital_title = baseViewHolder.get(R.id.mtv_crm_hospital_title);
        ImageView iv_item_file_approval_status = baseViewHolder.get(R.id.iv_item_file_approval_status);
        LinearLayout ll_item_field = baseViewHolder.get(R.id.ll_item_field);
        LinearLayout ll_item_crm_hospital_file = baseViewHolder.get(R.id.ll_item_crm_hospital_file);
        Map<String, Object> map = listPage.get(childPosition);
        // Read as an int, so a missing or non-numeric label reaches the default branch and hides
        // the badge.
        int agreement_label = JsonUtils.getMapInt(map, "agreement_label");//协议标签 -- 1 即将到期 2 终止 3 撤销 4 协议到期
        String numberText = JsonUtils.getMapStr(map, "number");
        String clientName = JsonUtils.getMapStr(map, "client_name");
        String provinceName = JsonUtils.getMapStr(map, "province_name");
        String goodsCount = JsonUtils.getMapStr(map, "goods_count");
        String start_time = JsonUtils.getMapStr(map, "agreement_start_date");
        String end_time = JsonUtils.getMapStr(map, "agreement_end_date");
        mtv_crm_hospital_title.setText("协议编号：" + numberText);
        switch (agreement_label) {
            case 1:
                iv_item_file_approval_status.setImageResource(R.drawable.icon_label_due_soon);
                iv_item_file_approval_status.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_item_file_approval_status.setImageResource(R.drawable.icon_label_termination);
                iv_item_file_approval_status.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv_item_file_approval_status.setImageResource(R.drawable.icon_label_revoke2);
                iv_item_file_approval_status.setVisibility(View.VISIBLE);
                break;
            case 4:
                iv_item_file_approval_status.setImageResource(R.drawable.icon_label_agreement_expiration);
                iv_item_file_approval_status.setVisibility(View.VISIBLE);
                break;
            default:
                // INVISIBLE keeps the badge's space; each branch sets visibility because cards are
                // reused.
                iv_item_file_approval_status.setVisibility(View.INVISIBLE);
                break;
        }
        // Cleared first because holders are reused; without this a recycled card would gain four
        // more field rows on each bind.
        ll_item_field.removeAllViews();
        // Always exactly four rows, labelled in index order: client, province, products, dates.
        for (int i2 = 0; i2 < 4; i2++) {
            View view = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView tv_item_crm_file_field = view.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_item_crm_file_field_content = view.findViewById(R.id.tv_item_crm_file_field_content);
            P2PSRecyclerView prcl_item_visit_list_item_photo = view.findViewById(R.id.prcl_item_visit_list_item_photo);
            // The row layout has a photo list that agreements never fill, so it is hidden.
            prcl_item_visit_list_item_photo.setVisibility(View.GONE);
            if (i2 == 0) {
                tv_item_crm_file_field.setText("协议客户：");
                tv_item_crm_file_field_content.setText(clientName);
            }
            if (i2 == 1) {
                tv_item_crm_file_field.setText("所在省：");
                tv_item_crm_file_field_content.setText(provinceName);
            }
            if (i2 == 2) {
                tv_item_crm_file_field.setText("协议产品：");
                tv_item_crm_file_field_content.setText(goodsCount);
            }
            if (i2 == 3) {
                tv_item_crm_file_field.setText("协议日期：");
                // Start "S" and end "E" show as "S~E"; an empty side leaves only the tilde beside
                // the other.
                tv_item_crm_file_field_content.setText(start_time + "~" + end_time);
            }
            ll_item_field.addView(view);
        }

        ll_item_crm_hospital_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Values are read when the card is tapped, from the map captured for this card.
                bundle.putInt("crm_agreement_id", JsonUtils.getMapInt(map, "crm_agreement_id"));
                bundle.putInt("agreement_order", JsonUtils.getMapInt(map, "agreement_order"));
                mFileDetailActivity.navigateTo("/p2pscrm/fragment/file/detail/detail/FileAnnualAgreementDetail", bundle);
            }
        });
    }
}
