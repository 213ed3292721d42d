/*
 * Shows one prescription order and lets the user move to its edit screen. initData takes the order
 * map from the intent extras and sets up the toolbar, then getData requests the detail by
 * prescription_order_id. Each reply calls configView, which fills the name, number, status badge
 * and tabs. The two tabs rebuild ll_item_list from the same detail map, as either the basic fields
 * or the review fields. The toolbar's right button sends the fetched detail to the create screen,
 * and the two patient refresh events fetch again.
 */
package com.sellevik.p2pscrm.activity.prescription.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/p2pscrm/activity/prescription/detail/PrescriptionDetailActivity")
public class PrescriptionDetailActivity extends BaseActivity {

    private TabLayout tabLayout;

    private Map<String, Object> detailMap = new LinkedHashMap<>();
    private TextView tv_name;
    private TextView tv_number;
    private ImageView iv_status;
    /**
     * Holds the last successful detail reply; a reply with a nonzero code leaves it unchanged,
     * empty at first, and that content is rendered again.
     */
    private Map<String, Object> data = new LinkedHashMap<>();
    private LinearLayout ll_item_list;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // initData starts the request before initVIew looks up the views, and configView writes to
        // those views, so the reply must not be handled before initVIew has run.
        initData();
        initVIew();
    }

    private void initVIew() {
        tv_name = f(R.id.tv_crm_base_file_detail_name);
        tv_number = f(R.id.tv_crm_base_file_detail_location);
        iv_status = f(R.id.iv_status);
        tabLayout = f(R.id.tb_crm_base_file_detail);
        ll_item_list = f(R.id.ll_item_list);
    }

    private void initData() {
        Bundle bundle = getIntentData();

        if (bundle != null) {
            String name = bundle.getString("title");
            SerializableMap map = (SerializableMap) bundle.getSerializable("map");
            if (map != null) {
                // Only prescription_order_id is read from this map; with no map in the extras,
                // detailMap stays empty.
                detailMap = map.getMap();
            }
            LinearLayout layout = f(R.id.ll_base_top_bg);
            // Uses the title extra as the toolbar title and the edit label for the right button,
            // whose visibility the reply later sets from can_edit.
            initGeneralToolbar(IconUtils.getTopBgForCls(2, 0), name, "编辑", "", layout);
        }
        getData();

    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("prescription_order_id", JsonUtils.getMapStr(detailMap, "prescription_order_id"));
        baseAPiFactory(createObservable(CrmRetrofitService.class)
                .prescriptionDetail(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String show_msg, String result_data) {
                if (code == 0) {
                    data = JsonUtils.jsonToMap(result_data);
                    // can_edit is read as an int here and as a string in configView; both show the
                    // button only for 1, and configView runs after this, so its check is the one
                    // that sticks.
                    if (JsonUtils.getMapInt(data, "can_edit") == 1) {
                        mTvRightButton.setVisibility(View.VISIBLE);

                    } else {
                        mTvRightButton.setVisibility(View.GONE);
                    }
                }


                // Sits outside the code check, so the screen is redrawn even for a nonzero code,
                // using the previous data; onError does not redraw.
                configView();

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void configView() {
        tv_name.setText(JsonUtils.getMapStr(data, "patient_name") + "的处方单");
        tv_number.setText(JsonUtils.getMapStr(data, "number"));
        if (!"1".equals(JsonUtils.getMapStr(data, "can_edit"))) {
            mTvRightButton.setVisibility(View.GONE);
        } else {
            mTvRightButton.setVisibility(View.VISIBLE);
        }
        setStatus();
        setTabView();
    }

    private void setStatus() {
        String status = JsonUtils.getMapStr(data, "status");
        iv_status.setVisibility(View.GONE);
        // The badge is hidden first, so any status other than 1, 2 or 3, including a missing one,
        // leaves no badge; each of those three shows its own drawable.
        switch (status) {
            case "1":
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setBackgroundResource(R.drawable.label_under_review);
                break;
            case "2":
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setBackgroundResource(R.drawable.labal_unqualified_red);
                break;
            case "3":
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setBackgroundResource(R.drawable.label_qualified_blue);
                break;

        }
    }

    private void setTabView() {


        // Clearing first keeps a refetch from stacking duplicate tabs.
        tabLayout.removeAllTabs();
        List<String> list = new ArrayList<>();

        list.addAll(Arrays.asList("基础资料", "审核备注"));
        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab mTab = tabLayout.newTab();
            mTab.setText(list.get(i));
            tabLayout.addTab(mTab);
        }
        // With only the two fixed titles this stays false, so the current tab mode is kept.
        if (list.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        tabLayout.setTabTextColors(
                ResUtils.getColor(R.color.base_text_grey_color),
                ResUtils.getColor(R.color.base_text_black_color)
        );
        tabLayout.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.icon_base_color));
        tabLayout.setTabIndicatorFullWidth(false);

        // The first added tab becomes selected before the listener below is attached, so
        // onTabSelected never fires for it; the basic fields are filled directly instead.
        configBaseInfoView();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the basic tab; any other position, only 1 with these titles, shows
                // the review fields.
                if (tab.getPosition() == 0) {
                    configBaseInfoView();
                } else {
                    configApprovalView();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void configBaseInfoView() {
        ll_item_list.removeAllViews();
        // Eight rows at fixed indexes: 0 to 6 are label and text pairs, and 7 is the photo grid,
        // so reordering fields means changing the index checks below.
        for (int i = 0; i < 8; i++) {
            View view = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView tv_item_crm_file_field = view.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_item_crm_file_field_content = view.findViewById(R.id.tv_item_crm_file_field_content);
            P2PSRecyclerView prcl_item_visit_list_item_photo = view.findViewById(R.id.prcl_item_visit_list_item_photo);

            Object fie = "";
            String fieldName = "";
            if (i == 0) {
                fie = JsonUtils.getMapStr(data, "doctor_name");
                fieldName = "处方医生";
            }
            if (i == 1) {
                fie = JsonUtils.getMapStr(data, "hospital_names");
                fieldName = "所属医院";
            }

            if (i == 2) {
                fie = JsonUtils.getMapStr(data, "date");
                fieldName = "处方日期";
            }
            if (i == 3) {
                // Name and spec are joined by a space, so name X and spec Y give X Y.
                fie = JsonUtils.getMapStr(data, "goods_name") + " " + JsonUtils.getMapStr(data, "goods_spec");
                fieldName = "归属品规";
            }

            if (i == 4) {
                fie = JsonUtils.getMapStr(data, "count");
                fieldName = "处方数量";
            }
            if (i == 5) {
                fie = JsonUtils.getMapStr(data, "patient_name");
                fieldName = "关联患者";
            }
            if (i == 6) {
                fie = JsonUtils.getMapStr(data, "channel_name");
                fieldName = "购买渠道";
            }
            if (i == 7) {
                // Row 7 sets only the label; its content text stays as inflated and the photos go
                // into the grid.
                StringBuilder sb = new StringBuilder();
                sb.append("处方单");
                sb.append(":");
                tv_item_crm_file_field.setText(sb.toString());

                ListPhotoAdapter photoAdapter = new ListPhotoAdapter(this, 2);
                prcl_item_visit_list_item_photo.setLayoutManager(new GridLayoutManager(this, 5));

                prcl_item_visit_list_item_photo.setAdapter(photoAdapter);
                ArrayList<Map<String, Object>> list = new ArrayList<>();
                // Each photo_list entry becomes a one-key map holding its string form under
                // file_url, which keeps the list index equal to the adapter position.
                ArrayList photo_list = JsonUtils.getArray(data, "photo_list");
                for (int j = 0; j < photo_list.size(); j++) {
                    Map<String, Object> map = new LinkedHashMap<>();

                    map.put("file_url", photo_list.get(j) + "");
                    list.add(map);
                }
                photoAdapter.bindData(list);
                photoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, @NonNull Bundle extras) {

                        // The tapped position and the same list bound to the adapter go to the
                        // preview, so the index points at the tapped photo.
                        PictureUtils.previewBigImg(mContext, position, list);
                    }
                });


            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(fieldName);
                sb.append(":");
                tv_item_crm_file_field.setText(sb.toString());
                tv_item_crm_file_field_content.setText(fie + "");

            }

            ll_item_list.addView(view);

        }
    }

    private void configApprovalView() {
        ll_item_list.removeAllViews();
        List<String> list = new ArrayList<>();

        list.addAll(Arrays.asList("审核时间", "审核人", "审核备注"));
        String status = JsonUtils.getMapStr(data, "status");
        // For status 2 or 3 an extra row is inserted at index 2, giving review time, reviewer,
        // 活动归属, then remark; otherwise there are three rows.
        if (Arrays.asList("2", "3").contains(status)) {
            list.add(2, "活动归属");
        }
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView tv_item_crm_file_field = view.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_item_crm_file_field_content = view.findViewById(R.id.tv_item_crm_file_field_content);
            P2PSRecyclerView prcl_item_visit_list_item_photo = view.findViewById(R.id.prcl_item_visit_list_item_photo);

            String title = list.get(i);
            Object fie = "";
            if ("审核时间".equals(title)) {
                fie = JsonUtils.getMapStr(data, "check_time");
            }
            if ("审核人".equals(title)) {
                // The reviewer is the real name plus a space plus the quarter name.
                fie = JsonUtils.getMapStr(data, "check_realname") + " " + JsonUtils.getMapStr(data, "check_quarter_name");
            }

            if ("审核备注".equals(title)) {
                fie = JsonUtils.getMapStr(data, "check_reason");
            }
            if ("活动归属".equals(title)) {
                fie = JsonUtils.getMapStr(data, "belong_name");

            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(title);
            stringBuilder.append(":");
            tv_item_crm_file_field.setText(stringBuilder.toString());
            tv_item_crm_file_field_content.setText(fie + "");
            // Raises the line limit to 200 so long values such as the remark can wrap.
            tv_item_crm_file_field_content.setMaxLines(200);
            ll_item_list.addView(view);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        Bundle bundle = new Bundle();
        bundle.putString("title", "上传处方单");

        // Sends the fetched detail, not the intent map, wrapped in SerializableMap under the data
        // key.
        bundle.putSerializable("data", new SerializableMap(data));
        navigateTo("/p2pscrm/activity/prescription/create/CreatePrescriptionActivity", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Either refresh code fetches again; the reply rebuilds the tabs, so the basic tab is
        // shown afresh.
        if (event.getCode() == EC.CRM.SELECT_PATIENT_LIST_REFRESH || event.getCode() == EC.CRM.SELECT_PATIENT_DETAIL_REFRESH) {
            getData();

        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_proscription_detail;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
