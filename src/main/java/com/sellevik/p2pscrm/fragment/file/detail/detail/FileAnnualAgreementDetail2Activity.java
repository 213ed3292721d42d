/*
 * Shows one annual agreement. prepareActivity binds the views; initData then reads the agreement
 * id and order from the intent extras, sets up the toolbar and calls getData. getData posts both
 * values through BodyUtils.formAesBody to agreementDetail. On a zero result code the returned JSON
 * becomes a map and goes to configView, which rebuilds two containers: four fixed label/value rows
 * at the top and four sections below for goods, credit, regions with their clients, and photos.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileAnnualAgreementDetailCreditAdapter;
import com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileAnnualAgreementDetailGoodsAdapter;
import com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileAnnualAgreementDetailRegionAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FileAnnualAgreementDetail2Activity extends BaseActivity {

    /**
     * Self reference, used as the Context when inflating sections and building adapters.
     */
    private FileAnnualAgreementDetail2Activity mActivity;
    private LinearLayout mLl_base_top_bg;
    private LinearLayout mLl_crm_top_field;
    private ImageView mIv_agreement_status;
    private LinearLayout mLl_item_field;
    /**
     * Both ids come from intent extras and stay 0 if no bundle is passed.
     */
    private int crm_agreement_id;
    private int agreement_order;

    @Override
    public void prepareActivity() {
        mActivity = this;
        setImmersiveStatusBar(this, true);
        // findView must run before initData, because initData starts the request whose callback
        // writes into these views.
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mLl_crm_top_field = f(R.id.ll_crm_top_field);
        mIv_agreement_status = f(R.id.iv_agreement_status);
        mLl_item_field = f(R.id.ll_item_field);
    }

    private void initData() {

        Bundle bundle = getIntentData();
        // Without extras the request is still sent, with both ids as 0.
        if (bundle != null) {
            crm_agreement_id = bundle.getInt("crm_agreement_id");
            agreement_order = bundle.getInt("agreement_order");
        }

        initGeneralToolbar(IconUtils.getTopBgForCls2("4", 1), "年度协议详情", mLl_base_top_bg);

        getData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        // Ids are sent as strings, so 12 becomes "12".
        params.put("crm_agreement_id", "" + crm_agreement_id);
        params.put("agreement_order", "" + agreement_order);
        baseAPiFactory(createObservable(CrmRetrofitService.class)
                .agreementDetail(BodyUtils.formAesBody(params)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msgStr, String dataStr) {
                // Only code 0 fills the screen; any other code, an error or a timeout leaves the
                // views as inflated, since the other callbacks do nothing.
                if (code == 0) {
                    final Map<String, Object> map = JsonUtils.jsonToMap(dataStr);
                    configView(map);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {

            }
        });
    }

    private void configView(Map<String, Object> map) {

        // Clearing both containers first means a second response replaces the rows instead of
        // adding four more of each.
        mLl_crm_top_field.removeAllViews();
        mLl_item_field.removeAllViews();

        // The agreement number comes from the nested field_row1 map, while every other value is
        // read from the top level.
        Map<String, Object> row = JsonUtils.getMap(map, "field_row1");
        String number = JsonUtils.getMapStr(row, "number");
        String client_name = JsonUtils.getMapStr(map, "client_name");
        String start_date = JsonUtils.getMapStr(map, "start_date");
        String end_date = JsonUtils.getMapStr(map, "end_date");
        String sales_name = JsonUtils.getMapStr(map, "sales_name");
        String rebate_name = JsonUtils.getMapStr(map, "rebate_name");
        String rebate = JsonUtils.getMapStr(map, "rebate");
        int label = JsonUtils.getMapInt(map, "label");

        mIv_agreement_status.setVisibility(View.VISIBLE);
        // Labels 1 and 2 each choose a status image; any other value hides it with INVISIBLE,
        // which keeps its space in the layout.
        switch (label) {
            case 1:
                mIv_agreement_status.setImageResource(R.drawable.label_due_soon);
                break;
            case 2:
                mIv_agreement_status.setImageResource(R.drawable.labal_agreement_expiration);
                break;
            default:
                mIv_agreement_status.setVisibility(View.INVISIBLE);
                break;
        }

        // Builds four label/value rows in a fixed order: number, client, date range and product.
        // Each row's photo list is hidden because these rows carry text only.
        for (int i = 0; i < 4; i++) {
            View fieldRow = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView tv_item_crm_file_field = fieldRow.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_item_crm_file_field_content = fieldRow.findViewById(R.id.tv_item_crm_file_field_content);
            P2PSRecyclerView prclItemVisitListItemPhoto = fieldRow.findViewById(R.id.prcl_item_visit_list_item_photo);
            prclItemVisitListItemPhoto.setVisibility(View.GONE);
            if (i == 0) {
                tv_item_crm_file_field.setText("协议编号：");
                tv_item_crm_file_field_content.setText(number);
            }
            if (i == 1) {
                tv_item_crm_file_field.setText("协议客户：");
                tv_item_crm_file_field_content.setText(client_name);
            }
            if (i == 2) {
                tv_item_crm_file_field.setText("协议日期：");
                // Start and end are joined with a tilde, so an empty end date still leaves the
                // tilde visible.
                tv_item_crm_file_field_content.setText(start_date + "~" + end_date);
            }
            if (i == 3) {
                tv_item_crm_file_field.setText("协议产品：");
                tv_item_crm_file_field_content.setText(sales_name);
            }
            mLl_crm_top_field.addView(fieldRow);
        }

        ArrayList<Map<String, Object>> goodsList = JsonUtils.getArray(map, "goodsList");//协议产品
        ArrayList<Map<String, Object>> creditList = JsonUtils.getArray(map, "creditList");//信用/帐期信息
        ArrayList<Map<String, Object>> regionList = JsonUtils.getArray(map, "regionList");//销售区域
        ArrayList<Map<String, Object>> clientList = JsonUtils.getArray(map, "clientList");//客户
        ArrayList<Map<String, Object>> photoList = JsonUtils.getArray(map, "photoList");//影印文件

        // Each of the four passes inflates one section. The title strip and photo grid start
        // hidden and the header container is cleared; the index then decides which header, adapter
        // and list the section gets.
        for (int i = 0; i < 4; i++) {
            View sectionView = View.inflate(mActivity, R.layout.item_agreement_detail, null);
            TextView tv_item_agreement_title = sectionView.findViewById(R.id.tv_item_agreement_title);
            HorizontalScrollView hor_crm_item_label = sectionView.findViewById(R.id.hor_crm_item_label);
            LinearLayout ll_item_title = sectionView.findViewById(R.id.ll_item_title);
            P2PSRecyclerView prcl_item_table = sectionView.findViewById(R.id.prcl_item_table);
            P2PSRecyclerView prcl_item_photo = sectionView.findViewById(R.id.prcl_item_photo);
            View empty_view = sectionView.findViewById(R.id.empty_view);

            hor_crm_item_label.setVisibility(View.GONE);
            prcl_item_photo.setVisibility(View.GONE);
            ll_item_title.removeAllViews();

            if (i == 0) {
                tv_item_agreement_title.setText("协议产品");
                ll_item_title.addView(View.inflate(mActivity, R.layout.item_item_annual_agreement_goods, null));
                hor_crm_item_label.setVisibility(View.VISIBLE);
                FileAnnualAgreementDetailGoodsAdapter adapter = new FileAnnualAgreementDetailGoodsAdapter(mActivity);
                prcl_item_table.setAdapter(adapter);
                // Each section uses the empty_view from its own inflated layout, so the no-data
                // image belongs to that section only.
                prcl_item_table.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_no_data_available_small, R.string.no_data, 0));
                adapter.bindData(goodsList);
            }
            if (i == 1) {
                tv_item_agreement_title.setText("信用/帐期信息");
                hor_crm_item_label.setVisibility(View.VISIBLE);
                ll_item_title.addView(View.inflate(mActivity, R.layout.item_item_annual_agreement_credit, null));
                hor_crm_item_label.setVisibility(View.VISIBLE);
                FileAnnualAgreementDetailCreditAdapter adapter = new FileAnnualAgreementDetailCreditAdapter(mActivity);
                prcl_item_table.setAdapter(adapter);
                prcl_item_table.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_no_data_available_small, R.string.no_data, 0));
                adapter.bindData(creditList);
            }
            if (i == 2) {
                // Region names are joined into one header line through StringUtil.append with ","
                // as separator, while the table below this header is bound to clientList, not
                // regionList.
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0; j < regionList.size(); j++) {
                    StringUtil.append(stringBuilder, JsonUtils.getMapStr(regionList.get(j), "region_name"), ",");
                }
                tv_item_agreement_title.setText("销售区域");
                hor_crm_item_label.setVisibility(View.VISIBLE);
                View regionView = View.inflate(mActivity, R.layout.item_item_annual_agreement_region, null);
                TextView tv_region = regionView.findViewById(R.id.tv_region);
                tv_region.setText(stringBuilder.toString());
                ll_item_title.addView(regionView);
                hor_crm_item_label.setVisibility(View.VISIBLE);
                FileAnnualAgreementDetailRegionAdapter adapter = new FileAnnualAgreementDetailRegionAdapter(mActivity);
                prcl_item_table.setAdapter(adapter);
                prcl_item_table.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_no_data_available_small, R.string.no_data, 0));
                adapter.bindData(clientList);
            }
            if (i == 3) {
                tv_item_agreement_title.setText("影印文件");
                prcl_item_photo.setVisibility(View.VISIBLE);
                // Photos are laid out five per row.
                prcl_item_photo.setLayoutManager(new GridLayoutManager(mContext, 5));
                ListPhotoAdapter photoAdapter = new ListPhotoAdapter(mContext, 2);
                prcl_item_photo.setAdapter(photoAdapter);
                prcl_item_photo.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_no_data_available_small, R.string.no_data, 0));
                photoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, @NonNull Bundle data) {
                        // Tapping a photo opens the preview over the whole photoList, starting at
                        // the tapped position.
                        PictureUtils.previewBigImg(mContext, position, photoList);
                    }
                });
                photoAdapter.bindData(photoList);
            }

            // Sections are added in index order, so goods, credit, regions and photos appear top
            // to bottom.
            mLl_item_field.addView(sectionView);
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_file_annual_agreement_detail;
    }

    /**
     * No listeners are set here; the only click handler, for photos, is wired inside configView.
     */
    private void initEvent() {
    }
}
