/*
 * Shows one service-provider admission record as a list of label and value rows. bindData stores
 * the record map and a type code, then triggers a refresh. getChildrenCount rebuilds realShowMap
 * with the labels for that type and returns its size. onBindChildViewHolder reads the j-th key of
 * that map to fill each row. Photo labels get a tappable five-column photo grid and every other
 * label gets text, so binding depends on the latest getChildrenCount call having refilled
 * realShowMap.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.detail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Map;

public class ServiceAllowDetailAdapter extends BaseAdapter2 {
    /**
     * The raw record passed to bindData; it is read only through JsonUtils lookups while
     * realShowMap is rebuilt.
     */
    private Map<String, Object> natureDetail = new LinkedTreeMap<>();
    /**
     * Selects which set of rows is built: "0", "1" and "2" each have a row set, and any other
     * value yields no rows.
     */
    private String type = "0";
    /**
     * Label-to-value rows for the current type; Gson's LinkedTreeMap keeps insertion order, so row
     * j is the j-th entry put in getChildrenCount.
     */
    private Map<String, Object> realShowMap = new LinkedTreeMap<>();

    public ServiceAllowDetailAdapter(Context mContext) {
        super(mContext);
    }

    public <T> T bindData(T data, String type) {
        // Unchecked cast: data must be a Map, otherwise this line throws ClassCastException.
        this.natureDetail = (Map<String, Object>) data;
        this.type = type;
        notifyDataChanged();
        return null;
    }

    @Override
    public <T> T bindData(T data) {
        return null;
    }

    @Override
    public int getChildrenCount(int i) {
        // Cleared and refilled on every call so the rows always match the latest natureDetail and
        // type, because onBindChildViewHolder indexes straight into this map.
        realShowMap.clear();
        int checkItem = -1;
        String goodsType = type;
        // Turns the string code into checkItem; an unknown code leaves it at -1, so the second
        // switch adds nothing and the count is 0.
        switch (goodsType) {
            case "0":
                checkItem = 0;
                break;
            case "1":
                checkItem = 1;
                break;
            case "2":
                checkItem = 2;
                break;
            default:
                break;
        }
        switch (checkItem) {
            case 0:
                realShowMap.put("资金能力", JsonUtils.getMapStr(natureDetail, "capital_ability_text"));
                realShowMap.put("不良记录", JsonUtils.getMapStr(natureDetail, "bad_record_text"));
                realShowMap.put("市场口碑", JsonUtils.getMapStr(natureDetail, "market_reputation_text"));
                realShowMap.put("资质照片", JsonUtils.getArray(natureDetail, "photoList"));
                realShowMap.put("从业经验/案例", JsonUtils.getMapStr(natureDetail, "remark"));
                realShowMap.put("是否符合", JsonUtils.getMapStr(natureDetail, "is_match_text"));
                break;
            case 1:
                realShowMap.put("评估方式", JsonUtils.getMapStr(natureDetail, "evaluate_style_text"));
                realShowMap.put("评估时间", JsonUtils.getMapStr(natureDetail, "evaluate_date"));
                // Location and address are joined with no separator, e.g. "X" and "Y" give "XY".
                realShowMap.put("评估地点", JsonUtils.getMapStr(natureDetail, "location") + JsonUtils.getMapStr(natureDetail, "address"));
                realShowMap.put("照片", JsonUtils.getArray(natureDetail, "photoList"));
                realShowMap.put("评估结果", JsonUtils.getMapStr(natureDetail, "evaluate_result_text"));
                break;
            case 2:
                realShowMap.put("签约时间", JsonUtils.getMapStr(natureDetail, "filing_date"));
                realShowMap.put("签约地点", JsonUtils.getMapStr(natureDetail, "location") + JsonUtils.getMapStr(natureDetail, "address"));
                realShowMap.put("服务区域", JsonUtils.getMapStr(natureDetail, "region"));
                ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(natureDetail, "goodsList");
                StringBuilder goodsName = new StringBuilder();
                // Each goods entry adds its name and spec joined by a space, passed to
                // StringUtil.append with "," as the separator, in list order.
                for (int j = 0; j < goods_list.size(); j++) {
                    StringUtil.append(goodsName,
                            JsonUtils.getMapStr(goods_list.get(j), "name")
                                    + " "
                                    + JsonUtils.getMapStr(goods_list.get(j), "spec"),
                            ",");
                }
                realShowMap.put("服务产品", goodsName.toString());
                realShowMap.put("照片", JsonUtils.getArray(natureDetail, "photoList"));
                break;
            default:
                break;
        }
        // The count equals the number of labels put above: 6 for type "0", 5 for type "1" and 5
        // for type "2".
        return realShowMap.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_service_allow_detail;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int i, int j) {
        String key;
        try {
            // Looks up the label by position; an out-of-range j is reported to Bugly's crash
            // report and the row falls back to an empty label.
            key = "" + realShowMap.keySet().toArray()[j];
        } catch (Exception e) {
            CrashReport.postCatchedException(new Throwable("ServiceAllowDetailAdapter >>>>>>>>>" + e.getMessage()));
            key = "";
        }
        IconTextView mItem0Title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView mItem0Val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        // Holders are recycled, so both text views are blanked first; without this, a photo row
        // could keep a value from an earlier text row.
        mItem0Title.setText("");
        mItem0Val.setText("");
        mItem0Title.setText(key);
        P2PSRecyclerView prcl_crm_type0 = holder.get(R.id.prcl_crm_type0);
        // A new photo adapter on a five-column grid is attached on every bind, replacing the
        // adapter a recycled holder carried from its previous row.
        ListPhotoAdapter customerFileListPhotoAdapter = new ListPhotoAdapter(mContext, 2);
        prcl_crm_type0.setLayoutManager(new GridLayoutManager(mContext, 5));
        prcl_crm_type0.setAdapter(customerFileListPhotoAdapter);
        // Only the two photo labels hold lists; their value is read as an array and shown in the
        // grid instead of as text.
        if ("照片".equals(key) || "资质照片".equals(key)) {
            ArrayList<Map<String, Object>> photoList = JsonUtils.getArray(realShowMap, key);
            customerFileListPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i, @NonNull Bundle bundle) {
                    // Opens the large preview at the tapped position within the same photoList
                    // that was bound to the grid.
                    PictureUtils.previewBigImg(mContext, i, photoList);
                }
            });
            customerFileListPhotoAdapter.bindData(photoList);
        } else {
            mItem0Val.setText(JsonUtils.getMapStr(realShowMap, key));
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mOnItemClickListener) {
    }
}
