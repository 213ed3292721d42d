/*
 * Shows each field group as a titled card with its own nested list, one card for each entry of
 * fieldList. Each card binds the entry's nested fieldList to a new FileDetailItemListAdapter,
 * along with the CRM class, the client id and the client row. The licence picture row appears only
 * on the first card, and only when licenceRow is non-empty; tapping it previews the licence image.
 * For patient classes, a hospital field built from the statement map is inserted into the card's
 * list before binding. setData has to run before binding, because the patient check and the nested
 * adapters read mCls and mClientId.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class FileBaseDetailAdapter extends BaseAdapter {

    ArrayList<Map<String, Object>> fieldList = new ArrayList<>();
    /**
     * LicenseImageClickListener reads the image path from this map through the adapter at click
     * time.
     */
    Map<String, Object> licenceRow = new LinkedTreeMap<>();
    private String mCls;
    private String mClientId;
    private Map<String, Object> clientRow = new LinkedTreeMap<>();
    /**
     * Source of patient_hospital_name for the hospital field that is inserted.
     */
    private Map<String, Object> statement = new LinkedTreeMap<>();
    private OnItemClickListener mOnItemClickListener;
    private BaseActivity activity;

    public FileBaseDetailAdapter(BaseActivity context) {
        super(context);
        this.activity=context;
    }

    @Override
    public <T> T bindData(T listData) {
        // Replaces the list by reference and refreshes. A null list gives zero cards.
        this.fieldList = (ArrayList<Map<String, Object>>) listData;
        notifyDataChanged();
        return listData;
    }

    /**
     * 绑定数据
     *
     * @param listData 数据集合
     */
    public <T> T bindData(T listData, Map<String, Object> licenceRow, Map<String, Object> clientRow, Map<String, Object> statement) {
        // All three maps replace the earlier ones. A null licenceRow hides the picture row instead
        // of failing.
        this.fieldList = (ArrayList<Map<String, Object>>) listData;
        this.licenceRow = licenceRow;
        this.clientRow = clientRow;
        this.statement = statement;
        notifyDataChanged();
        return listData;
    }

    /**
     * 设置点击事件
     *
     * @param onItemClickListener 监听器
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 每组child的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return fieldList == null ? 0 : fieldList.size();
    }

    /**
     * 设置child布局
     *
     * @param groupPosition 组下标
     * @return 返回child布局的id
     */
    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_file_base_detail;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        holder.setText(R.id.tv_crm_file_base_detail_title, fieldList.get(childPosition).get("desc") + "");
        LinearLayout ll_license_pic = holder.get(R.id.ll_license_pic);
        //设置许可证信息
        if (licenceRow != null && licenceRow.size() > 0 && childPosition == 0) {
            ll_license_pic.setVisibility(View.VISIBLE);
        } else {
            ll_license_pic.setVisibility(View.GONE);
        }
        // The nested list must be an ArrayList. The patient branch below inserts into a copy of
        // this list.
        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) fieldList.get(childPosition).get("fieldList");
        //设置适配器
        P2PSRecyclerView prcl_general_card = holder.get(R.id.prcl_general_card);
        // A new nested adapter is created on every bind, so a recycled holder never keeps the
        // previous card's rows.
        FileDetailItemListAdapter fileDetailItemListAdapter = new FileDetailItemListAdapter(activity);
        // is_patient decides from mCls, so a class set after the bind is not seen until the next
        // bind.
        if (BaseApplication.getInstance().is_patient(mCls)) {
            // Ends as the index of the last field whose type is "20", because later matches
            // overwrite earlier ones. Example: types [1, 20, 5, 20] give 3, and the hospital field
            // is inserted at index 3.
            int id14Position = -1;
            for (int i = 0; i < list.size(); i++) {
                if ("20".equals(JsonUtils.getMapStr(list.get(i), "type"))) {
                    id14Position = i;
                }
            }
            if (id14Position != -1) {
                Map<String, Object> patient_hospital = new LinkedTreeMap<>();
                patient_hospital.put("title", "所属医院");
                patient_hospital.put("option_text", JsonUtils.getMapStr(statement, "patient_hospital_name"));
                //把医院信息插入到最后一个 type 为 20 的字段之前
                list = new ArrayList<>(list);
                // Inserting into a copy leaves the list stored in fieldList untouched, so binding
                // the same card again does not add a second hospital field.
                list.add(id14Position, patient_hospital);
            }
        }
        fileDetailItemListAdapter.bindData(list);
        // Must follow bindData on the nested adapter, which receives the class, the client id and
        // then the client row.
        fileDetailItemListAdapter.setData(mCls, mClientId);
        fileDetailItemListAdapter.setClientRow(clientRow);
        prcl_general_card.setAdapter(fileDetailItemListAdapter);
        // A new listener is attached on every bind. It reads licenceRow when tapped, not when
        // bound.
        ll_license_pic.setOnClickListener(new LicenseImageClickListener(this));
    }

    /**
     * 设置 crm服务类型和客户id
     *
     * @param crm_cls crm服务类型
     * @param userId  客户id
     */
    public void setData(String crm_cls, String userId) {
        // Both values are read only when cards are bound, so call this before bindData or rebind
        // afterwards.
        mCls = crm_cls;
        mClientId = userId;
    }
}
