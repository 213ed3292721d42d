/*
 * Loads the detail of one annual agreement from the server and builds the whole screen in code by
 * inflating small row layouts. prepareActivity reads crm_agreement_id and agreement_order from the
 * intent and posts them to the agreementDetail endpoint. When onNext reports httpId 0, the JSON in
 * msg becomes a map that configView turns into a four-row summary and five section cards:
 * agreement body, product policy table, OA approvals, attachments and supplements. Template lists
 * (field_list1 to field_list4) decide which fields appear and how they are titled, while
 * field_row1, field_row3 and field_row5 hold the values. getFieldForType maps a field type to its
 * value key, and getCustomTitle picks the label. The supplement tabs redraw their content through
 * selectItem.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.file.detail.detail.newAdapter.FileAnnualAgreementDetailFileListAdapter;
import com.sellevik.p2pscrm.fragment.file.detail.detail.newAdapter.FileAnnualAgreementDetailOaListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * ARouter path through which other modules open this screen; callers pass crm_agreement_id and
 * agreement_order as int extras.
 */
@Route(path = "/p2pscrm/fragment/file/detail/detail/FileAnnualAgreementDetail")
public class FileAnnualAgreementDetailActivity extends BaseActivity {


    /**
     * Holds this activity. It is used as the context for the section cards and the OA and file
     * adapters, while most row inflations use mContext.
     */
    private FileAnnualAgreementDetailActivity mActivity;
    /**
     * Toolbar background container, handed to initGeneralToolbar in initData.
     */
    private LinearLayout mLl_base_top_bg;
    /**
     * Receives the four summary rows; configView empties it first, so a second response replaces
     * rows instead of adding to them.
     */
    private LinearLayout mLl_crm_top_field;
    /**
     * Receives the five section cards, in order 0 to 4, each rebuilt on every configView call.
     */
    private LinearLayout mLl_item_field;
    /**
     * Status badge whose image depends on agreement_label; it is hidden for unknown labels.
     */
    private ImageView mIv_agreement_status;

    /**
     * Supplies the layout resource for this screen through the base activity hook.
     */
    @Override
    public int bindLayoutID() {
        return R.layout.activity_file_annual_agreement_detail;
    }

    /**
     * Order matters: findView must run before initData, because initData passes mLl_base_top_bg to
     * the toolbar setup and then starts the request whose result fills the cached containers.
     */
    @Override
    public void prepareActivity() {
        mActivity = this;
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
    }

    private void initEvent() {

    }

    /**
     * Caches the four views that the toolbar setup and configView write into.
     */
    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mLl_crm_top_field = f(R.id.ll_crm_top_field);
        mIv_agreement_status = f(R.id.iv_agreement_status);
        mLl_item_field = f(R.id.ll_item_field);
    }

    /**
     * Agreement key sent to the server. It stays 0 when the intent has no bundle, because
     * Bundle.getInt falls back to 0 for a missing key.
     */
    private int crm_agreement_id;
    /**
     * Second request key, also 0 when absent, and sent as its decimal text, so 3 becomes "3".
     */
    private int agreement_order;

    /**
     * Reads the request keys, sets up the toolbar with a fixed title, then fires the detail
     * request.
     */
    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            crm_agreement_id = bundle.getInt("crm_agreement_id");
            agreement_order = bundle.getInt("agreement_order");
        }
        // The toolbar is configured before getData, so the header is in place before any response
        // arrives.
        initGeneralToolbar(IconUtils.getTopBgForCls2("4", 1), "年度协议详情", mLl_base_top_bg);
        getData();
    }

    /**
     * Builds a string-valued form map from the two int keys and requests the agreement detail.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("crm_agreement_id", crm_agreement_id + "");
        map.put("agreement_order", agreement_order + "");
        // The map is wrapped by BodyUtils.formAesBody into the agreementDetail call; the response
        // comes back through the IHttpCallback2 methods below.
        baseAPiFactory(createObservable(CrmRetrofitService.class).agreementDetail(BodyUtils.formAesBody(map)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int httpId, String backData, String msg) {
                // Only httpId 0 leads to rendering; any other id leaves the containers as they
                // were.
                if (0 == httpId) {
                    // The payload parsed here is msg, not backData; the whole screen is driven by
                    // this one map.
                    Map<String, Object> map = JsonUtils.jsonToMap(msg);
                    configView(map);
                }
            }

            @Override
            public void onCompleted() {

            }

            // On error or timeout nothing is drawn, so the summary and section containers stay
            // empty.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {

            }
        });
    }

    /**
     * Rebuilds every data-driven view from the response map. It reads the template lists and value
     * rows once, then fills the summary rows and the five section cards, each through its own
     * branch keyed by the loop index.
     */
    private void configView(Map<String, Object> map) {
        mLl_crm_top_field.removeAllViews();
        mLl_item_field.removeAllViews();
        // field_list1 lists the body fields whose values live in field_row1; field_list3 lists
        // custom fields whose values are matched by id inside field_row3.
        ArrayList<Map<String, Object>> field_list1 = JsonUtils.getArray(map, "field_list1");
        ArrayList<Map<String, Object>> field_list3 = JsonUtils.getArray(map, "field_list3");
        ArrayList<Map<String, Object>> field_row3 = JsonUtils.getArray(map, "field_row3");
        Map<String, Object> field_row1Map = JsonUtils.getMap(map, "field_row1");
        // field_list2 gives the product table columns read from each field_row5 product;
        // field_list4 gives extra columns matched against each product's sort_list.
        ArrayList<Map<String, Object>> field_list2 = JsonUtils.getArray(map, "field_list2");
        ArrayList<Map<String, Object>> field_list4 = JsonUtils.getArray(map, "field_list4");
        ArrayList<Map<String, Object>> field_row5 = JsonUtils.getArray(map, "field_row5");

        String number = JsonUtils.getMapStr(field_row1Map, "number");  //协议编号
        String client_name = JsonUtils.getMapStr(field_row1Map, "client_name");  //协议客户
        String agreement_start_date = JsonUtils.getMapStr(field_row1Map, "agreement_start_date");  //协议开始日期
        String agreement_end_date = JsonUtils.getMapStr(field_row1Map, "agreement_end_date");  //协议结束日期
        String goods_count = JsonUtils.getMapStr(field_row1Map, "goods_count");  //协议产品

        // Labels 1 to 4 each pick a badge drawable. Any other value sets INVISIBLE rather than
        // GONE, so the badge keeps its space in the layout.
        int agreement_label = JsonUtils.getMapInt(field_row1Map, "agreement_label");
        mIv_agreement_status.setVisibility(View.VISIBLE);
        switch (agreement_label) {
            case 1:
                mIv_agreement_status.setImageResource(R.drawable.label_due_soon);
                break;
            case 2:
                mIv_agreement_status.setImageResource(R.drawable.label_termination);
                break;
            case 3:
                mIv_agreement_status.setImageResource(R.drawable.labal_revoke2);
                break;
            case 4:
                mIv_agreement_status.setImageResource(R.drawable.labal_agreement_expiration);
                break;
            default:
                mIv_agreement_status.setVisibility(View.INVISIBLE);
                break;
        }

        // Four fixed summary rows built from the same item layout with its photo list hidden; the
        // index decides which label and field_row1 value each row shows.
        for (int i = 0; i < 4; i++) {
            View view = View.inflate(mContext, R.layout.item_widget_agreement_item, null);
            TextView tv_item_field = view.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_item_field_content = view.findViewById(R.id.tv_item_crm_file_field_content);
            P2PSRecyclerView prcl_item = view.findViewById(R.id.prcl_item_visit_list_item_photo);
            prcl_item.setVisibility(View.GONE);
            if (i == 0) {
                tv_item_field.setText("协议编号：");
                tv_item_field_content.setText(number);
            }
            if (i == 1) {
                tv_item_field.setText("协议客户：");
                tv_item_field_content.setText(client_name);
            }
            if (i == 2) {
                tv_item_field.setText("协议日期：");
                // The date row joins start and end with "~"; if both are empty, the row still
                // shows a lone "~".
                tv_item_field_content.setText(agreement_start_date + "~" + agreement_end_date);
            }
            if (i == 3) {
                tv_item_field.setText("协议产品：");
                tv_item_field_content.setText(goods_count);
            }


            mLl_crm_top_field.addView(view);
        }


        // Five section cards, one per index. Each card's photo grid starts hidden and is shown
        // only where a section needs images or an empty-state view. Cards 0 and 1 always stay
        // visible, while cards 2 to 4 are set GONE when their list is empty.
        for (int i = 0; i < 5; i++) {
            View view = View.inflate(mActivity, R.layout.item_agreement_detail, null);
            TextView tv_item_title = view.findViewById(R.id.tv_item_agreement_title);
            HorizontalScrollView hor_crm_item_label = view.findViewById(R.id.hor_crm_item_label);
            LinearLayout ll_item_title = view.findViewById(R.id.ll_item_title);
            P2PSRecyclerView prcl_item_table = view.findViewById(R.id.prcl_item_table);
            P2PSRecyclerView prcl_item_photo = view.findViewById(R.id.prcl_item_photo);
            View empty_view = view.findViewById(R.id.empty_view);

            prcl_item_photo.setVisibility(View.GONE);
            // Clears the inflated card's container so each section adds only its own rows.
            ll_item_title.removeAllViews();


            //协议主体
            if (i == 0) {
                tv_item_title.setText("协议主体");

                // Each field_list1 template field gets a row. Its text defaults to the field_row1
                // value under getFieldForType(type); for example, type 45 reads "sign_date" and
                // falls through to the default branch. The switch below then replaces the text for
                // composite types, or replaces the row with a table.
                for (int y = 0; y < field_list1.size(); y++) {
                    View fieldRow = View.inflate(mContext, R.layout.item_widget_agreement_item, null);
                    TextView tv_item_field2 = fieldRow.findViewById(R.id.tv_item_crm_file_field);
                    TextView tv_item_field_content2 = fieldRow.findViewById(R.id.tv_item_crm_file_field_content);
                    P2PSRecyclerView prcl_item2 = fieldRow.findViewById(R.id.prcl_item_visit_list_item_photo);
                    prcl_item2.setVisibility(View.GONE);
                    // Unit suffix for types 40 and 41 only. It becomes "%" when the field's
                    // entry_type is "2": a name of "Gold" with count "5" then shows "Gold 5%", and
                    // otherwise "Gold 5".
                    String company_code = "";

                    Map<String, Object> field = field_list1.get(y);
                    int type = JsonUtils.getMapInt(field, "type");
                    String custom_title = getCustomTitle(field);
                    tv_item_field2.setText(custom_title + ":");
                    tv_item_field_content2.setText(JsonUtils.getMapStr(field_row1Map, getFieldForType(type)));


                    if ("2".equals(JsonUtils.getMapStr(field, "entry_type"))) {
                        company_code = "%";
                    }

                    // Types 64 and 65 build a row but never attach it; every other type attaches
                    // either fieldRow or a table in its place.
                    switch (type) {
                        case 40:
                            String year_return_money_name = JsonUtils.getMapStr(field_row1Map, "year_return_money_name");  //年返
                            String year_return_count = JsonUtils.getMapStr(field_row1Map, "year_return_count");
                            tv_item_field2.setText(custom_title + ":");
                            tv_item_field_content2.setText(year_return_money_name + " " + year_return_count + company_code);
                            ll_item_title.addView(fieldRow);
                            break;
                        case 41:
                            String pay_return_money_name = JsonUtils.getMapStr(field_row1Map, "pay_return_money_name");  //付费返
                            String pay_return_count = JsonUtils.getMapStr(field_row1Map, "pay_return_count");
                            tv_item_field2.setText(custom_title + ":");
                            tv_item_field_content2.setText(pay_return_money_name + " " + pay_return_count + company_code);
                            ll_item_title.addView(fieldRow);
                            break;
                        case 42:
                            String agreement_index_name = JsonUtils.getMapStr(field_row1Map, "agreement_index_name");  //约定指标
                            String agreement_index_count = JsonUtils.getMapStr(field_row1Map, "agreement_index_count");
                            tv_item_field2.setText(custom_title + ":");
                            // Type 42 shows its index name and count with no percent suffix, even
                            // when entry_type is "2".
                            tv_item_field_content2.setText(agreement_index_name + " " + agreement_index_count);
                            ll_item_title.addView(fieldRow);
                            break;
                        case 43:
                            // Type 43 lists every region_name from sale_area_list, joined through
                            // StringUtil.append with a comma separator; an empty list leaves the
                            // value blank.
                            ArrayList<Map<String, Object>> saleAreaList = JsonUtils.getArray(field_row1Map, "sale_area_list");
                            StringBuffer sb = new StringBuffer();
                            for (int j = 0; j < saleAreaList.size(); j++) {
                                Map<String, Object> saleArea = saleAreaList.get(j);
                                String region_name = JsonUtils.getMapStr(saleArea, "region_name");
                                StringUtil.append(sb, region_name, ",");
                            }
                            tv_item_field2.setText(custom_title + ":");
                            tv_item_field_content2.setText(sb.toString());
                            ll_item_title.addView(fieldRow);
                            break;
                        // Type 44 adds a customer table instead of fieldRow, so the plain row
                        // built above is dropped for this type.
                        case 44://客户信息
                            //cls_name company_code name level
                            View customerTable = View.inflate(mContext, R.layout.item_sale_customer, null);
                            TextView tv_item_field4 = customerTable.findViewById(R.id.tv_item_crm_file_field);
                            LinearLayout ll_tab_view = customerTable.findViewById(R.id.ll_tab_view);
                            ArrayList<Map<String, Object>> sale_custom_list = JsonUtils.getArray(field_row1Map, "sale_custom_list");
                            tv_item_field4.setText(custom_title + ":");
                            ll_tab_view.removeAllViews();
                            // The first child is the row layout inflated without any text set,
                            // placed above the data rows; no divider precedes it.
                            ll_tab_view.addView(View.inflate(mContext, R.layout.item_sale_customer_item, null));

                            for (int j = 0; j < sale_custom_list.size(); j++) {
                                View viewItems = View.inflate(mContext, R.layout.item_sale_customer_item, null);
                                TextView tv_customer_type = viewItems.findViewById(R.id.tv_customer_type);
                                TextView tv_customer_code = viewItems.findViewById(R.id.tv_customer_code);
                                TextView tv_customer_name = viewItems.findViewById(R.id.tv_customer_name);
                                TextView tv_customer_level = viewItems.findViewById(R.id.tv_customer_level);
                                TextView tv_customer_province = viewItems.findViewById(R.id.tv_customer_province);

                                Map<String, Object> saleCustomer = sale_custom_list.get(j);
                                tv_customer_type.setText(JsonUtils.getMapStr(saleCustomer, "cls_name"));
                                tv_customer_code.setText(JsonUtils.getMapStr(saleCustomer, "company_code"));
                                tv_customer_name.setText(JsonUtils.getMapStr(saleCustomer, "name"));
                                tv_customer_level.setText(JsonUtils.getMapStr(saleCustomer, "level"));
                                tv_customer_province.setText(JsonUtils.getMapStr(saleCustomer, "province_name"));
                                // Each customer adds a divider and then its row, so three
                                // customers give one top row plus three divider/row pairs.
                                ll_tab_view.addView(View.inflate(mContext, R.layout.component_line1, null));
                                ll_tab_view.addView(viewItems);
                            }


                            ll_item_title.addView(customerTable);
                            break;
                        // Type 49 shows the signing representative as realname/department/quarter,
                        // with department and quarter rendered grey through Html.fromHtml. For
                        // example, "Li", "Sales" and "North" give "Li/Sales/North" with
                        // "Sales/North" grey.
                        case 49:
                            Map<String, Object> sign_representative_row = JsonUtils.getMap(field_row1Map, "sign_representative_row");
                            String realname = JsonUtils.getMapStr(sign_representative_row, "realname");
                            String department_name = JsonUtils.getMapStr(sign_representative_row, "department_name");
                            String quarter_name = JsonUtils.getMapStr(sign_representative_row, "quarter_name");
                            tv_item_field2.setText(custom_title + ":");
                            // The blank case applies only when all three parts are empty; if just
                            // one part is missing, the slashes still appear, as in "Li//North".
                            if (StringUtil.isEmpty(realname) && StringUtil.isEmpty(department_name) && StringUtil.isEmpty(quarter_name)) {
                                tv_item_field_content2.setText("");
                            } else {
                                tv_item_field_content2.setText(Html.fromHtml(realname + "/<font color=\"#CCCCCC\">" + department_name + "/" + quarter_name + "</font>"));
                            }
                            ll_item_title.addView(fieldRow);
                            break;
                        case 64:
                        case 65:
                            // these field types are not shown
                            break;
                        // Type 67 keeps its plain row, which shows buy_channel_name. It also
                        // appends a grey-backed channel table, but only when
                        // buy_channel_client_list has entries.
                        case 67:
                            ll_item_title.addView(fieldRow);
                            View channelTable = View.inflate(mContext, R.layout.linearlayout, null);
                            LinearLayout ll_container = channelTable.findViewById(R.id.ll_container);
                            ArrayList<Map<String, Object>> buy_channel_client_list = JsonUtils.getArray(field_row1Map, "buy_channel_client_list");
                            if (buy_channel_client_list.size() > 0) {
                                ll_container.removeAllViews();
                                ll_container.setBackground(ResUtils.getResources().getDrawable(R.drawable.shape_gray));
                                // The first child of the table is the row layout with no text set,
                                // followed by a divider and a row for each channel client.
                                ll_container.addView(View.inflate(mContext, R.layout.item_channel_view_title, null));
                                for (int j = 0; j < buy_channel_client_list.size(); j++) {
                                    View channelRow = View.inflate(mContext, R.layout.item_channel_view_title, null);
                                    TextView tv_channel_code = channelRow.findViewById(R.id.tv_channel_code);
                                    TextView tv_channel_name = channelRow.findViewById(R.id.tv_channel_name);
                                    TextView tv_channel_province = channelRow.findViewById(R.id.tv_channel_province);
                                    Map<String, Object> channelClient = buy_channel_client_list.get(j);
                                    String company_code1 = JsonUtils.getMapStr(channelClient, "company_code");
                                    String name = JsonUtils.getMapStr(channelClient, "name");
                                    String province_name = JsonUtils.getMapStr(channelClient, "province_name");

                                    tv_channel_code.setText(company_code1);
                                    tv_channel_name.setText(name);
                                    tv_channel_province.setText(province_name);

                                    ll_container.addView(View.inflate(mContext, R.layout.component_line1, null));
                                    ll_container.addView(channelRow);


                                }
                                ll_item_title.addView(channelTable);

                            }
                            break;

                        // Every type not handled above keeps the plain row with its
                        // getFieldForType value.
                        default:
                            ll_item_title.addView(fieldRow);
                            break;
                    }
                }
                // Custom fields from field_list3 use a different row layout. Each value is found
                // by scanning field_row3 for entries whose crm_template_field_id equals the field
                // id. When several entries match, the last one wins.
                for (int y = 0; y < field_list3.size(); y++) {
                    View fieldRow = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
                    TextView tv_item_field2 = fieldRow.findViewById(R.id.tv_item_crm_file_field);
                    TextView tv_item_field_content2 = fieldRow.findViewById(R.id.tv_item_crm_file_field_content);
                    P2PSRecyclerView prcl_item2 = fieldRow.findViewById(R.id.prcl_item_visit_list_item_photo);
                    prcl_item2.setVisibility(View.GONE);

                    Map<String, Object> field = field_list3.get(y);
                    int type = JsonUtils.getMapInt(field, "type");
                    int id = JsonUtils.getMapInt(field, "id");
                    String custom_title = getCustomTitle(field);
                    tv_item_field2.setText(custom_title + ":");
                    ArrayList<Map<String, Object>> file_information = new ArrayList<>();
                    for (int j = 0; j < field_row3.size(); j++) {
                        Map<String, Object> listMap = field_row3.get(j);
                        int crm_template_field_id = JsonUtils.getMapInt(listMap, "crm_template_field_id");
                        if (id == crm_template_field_id) {
                            // Type 9 fields take their image list from file_information and leave
                            // the text blank; every other type shows custom_value.
                            if (type == 9) {
                                file_information = JsonUtils.getArray(listMap, "file_information");
                                tv_item_field_content2.setText("");
                            } else {
                                tv_item_field_content2.setText(JsonUtils.getMapStr(listMap, "custom_value"));
                            }
                        }
                    }
                    switch (type) {
                        case 64:
                        case 65:
                            // these field types are not shown
                            break;

                        // Type 9 images go into the card's shared photo grid (five columns), not
                        // into the row. Each later type-9 field installs a new adapter, so the
                        // grid keeps only the last such field's images.
                        case 9:

                            prcl_item_photo.setVisibility(View.VISIBLE);
                            prcl_item_photo.setLayoutManager(new GridLayoutManager(mContext, 5));
                            ListPhotoAdapter photoAdapter = new ListPhotoAdapter(mContext, 2);
                            prcl_item_photo.setAdapter(photoAdapter);
                            prcl_item_photo.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_no_data_available_small, R.string.no_data, 0));
                            // A final copy is needed because file_information is reassigned in the
                            // loop, and the anonymous listener can only capture an effectively
                            // final variable.
                            ArrayList<Map<String, Object>> final_file_information = file_information;
                            photoAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view1, int position, @NonNull Bundle data) {
                                    // The preview opens at the tapped position within the same
                                    // list that was bound to the adapter.
                                    PictureUtils.previewBigImg(mContext, position, final_file_information);
                                }
                            });
                            photoAdapter.bindData(file_information);
                            ll_item_title.addView(fieldRow);
                            break;
                        default:
                            ll_item_title.addView(fieldRow);
                            break;
                    }
                }
            }


            //产品政策
            if (i == 1) {
                tv_item_title.setText("产品政策");


                ll_item_title.removeAllViews();
                ll_item_title.setBackground(ResUtils.getResources().getDrawable(R.drawable.shape_gray));


                // For each product, ll_widget1 collects header cells and ll_widget2 collects value
                // cells. Headers are filled only on the first product (k == 0), so every column
                // title comes from that pass.
                for (int k = 0; k < field_row5.size(); k++) {
                    Map<String, Object> stringObjectMap = field_row5.get(k);
                    View headerRowView = View.inflate(mContext, R.layout.widget_linearlayout, null);
                    LinearLayout ll_widget1 = headerRowView.findViewById(R.id.ll_widget);
                    View productRowView = View.inflate(mContext, R.layout.widget_linearlayout, null);
                    LinearLayout ll_widget2 = productRowView.findViewById(R.id.ll_widget);
                    for (int y = 0; y < field_list2.size(); y++) {
                        Map<String, Object> field = field_list2.get(y);
                        int type = JsonUtils.getMapInt(field, "type");
                        // Each value is read from the product map under the key getFieldForType
                        // gives for the column type. Types 53 and 54 are rebuilt below.
                        String custom_content = JsonUtils.getMapStr(stringObjectMap, getFieldForType(type));
                        // Type 53 shows name and spec joined by a space, so "Tablet" and "10mg"
                        // become "Tablet 10mg".
                        if (type == 53) {
                            custom_content = JsonUtils.getMapStr(stringObjectMap, "name") + " " + JsonUtils.getMapStr(stringObjectMap, "spec");
                        }
                        // Type 54 shows the product's own date range as start~end instead of the
                        // start date alone.
                        if (type == 54) {
                            custom_content = JsonUtils.getMapStr(stringObjectMap, "agreement_start_date") + "~" + JsonUtils.getMapStr(stringObjectMap, "agreement_end_date");
                        }

                        switch (type) {
                            case 64:
                            case 65:
                                // these field types are not shown
                                break;

                            default:
                                // Only the first product contributes header cells, titled through
                                // getCustomTitle on the template field.
                                if (k == 0) {
                                    View titleCell = View.inflate(mContext, R.layout.text_width_150, null);
                                    TextView tv_text1 = titleCell.findViewById(R.id.tv_text);
                                    tv_text1.setText(getCustomTitle(field));
                                    ll_widget1.addView(titleCell);
                                }
                                View valueCell = View.inflate(mContext, R.layout.text_width_150, null);
                                TextView tv_text = valueCell.findViewById(R.id.tv_text);
                                tv_text.setText(custom_content);
                                ll_widget2.addView(valueCell);
                                break;
                        }


                    }
                    // Extra columns come from this product's sort_list. A field_list4 entry adds a
                    // cell only when some sort_list item has a matching crm_template_field_id.
                    // Headers again come from the first product, so the columns line up only if
                    // every product carries the same matches.
                    ArrayList<Map<String, Object>> final_sort_list = JsonUtils.getArray(stringObjectMap, "sort_list");
                    for (int y = 0; y < field_list4.size(); y++) {
                        Map<String, Object> interactiveDataInteam = field_list4.get(y);
                        int interactiveDataTemplateField = JsonUtils.getMapInt(interactiveDataInteam, "id");
                        for (int s = 0; s < final_sort_list.size(); s++) {
                            Map<String, Object> fileInformationItem = final_sort_list.get(s);
                            int crmTemplateField = JsonUtils.getMapInt(fileInformationItem, "crm_template_field_id");
                            if (interactiveDataTemplateField == crmTemplateField) {
                                String custom_value = JsonUtils.getMapStr(fileInformationItem, "custom_value");

                                if (k == 0) {
                                    View titleCell = View.inflate(mContext, R.layout.text_width_150, null);
                                    TextView tv_text1 = titleCell.findViewById(R.id.tv_text);
                                    // The header title here is taken from the matched sort_list
                                    // item rather than from the field_list4 entry.
                                    tv_text1.setText(getCustomTitle(fileInformationItem));
                                    // Only these extra-column cells are marked selected; the
                                    // template columns above are not.
                                    tv_text1.setSelected(true);
                                    ll_widget1.addView(titleCell);
                                }
                                View valueCell = View.inflate(mContext, R.layout.text_width_150, null);
                                TextView tv_text = valueCell.findViewById(R.id.tv_text);
                                tv_text.setText(custom_value);
                                tv_text.setSelected(true);
                                ll_widget2.addView(valueCell);

                            }
                        }
                    }

                    // The header row is attached once, before the first product's divider and
                    // value row.
                    if (k == 0) {
                        ll_item_title.addView(ll_widget1);
                    }
                    ll_item_title.addView(View.inflate(mContext, R.layout.component_line1, null));

                    ll_item_title.addView(ll_widget2);
                }


                // With products present the empty view is hidden. Without them, the photo grid is
                // shown with an empty adapter and the no-data empty view, standing in for the
                // table.
                if (field_row5.size() > 0) {
                    empty_view.setVisibility(View.GONE);
                } else {
                    prcl_item_photo.setVisibility(View.VISIBLE);
                    prcl_item_photo.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_no_data_available_small, R.string.no_data, 0));
                    ListPhotoAdapter adapter = new ListPhotoAdapter(mContext, 2);
                    prcl_item_photo.setAdapter(adapter);
                }
            }
            // OA approvals: a header layout goes into the title container and the adapter fills
            // prcl_item_table with oa_list. The whole card is GONE when the list is empty.
            if (i == 2) {
                ArrayList<Map<String, Object>> oa_list = JsonUtils.getArray(map, "oa_list");
                tv_item_title.setText("关联OA审批");
                hor_crm_item_label.setVisibility(View.VISIBLE);
                View tableHeader = View.inflate(mActivity, R.layout.item_item_annual_agreement_oa_list, null);
                ll_item_title.addView(tableHeader);
                FileAnnualAgreementDetailOaListAdapter adapter = new FileAnnualAgreementDetailOaListAdapter(mActivity);
                prcl_item_table.setAdapter(adapter);
                prcl_item_table.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_no_data_available_small, R.string.no_data, 0));
                adapter.bindData(oa_list);
                if (oa_list.size() > 0) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            // Attachments follow the same pattern as the OA card, using file_list and its own
            // header layout and adapter.
            if (i == 3) {
                tv_item_title.setText("协议附件");
                ArrayList<Map<String, Object>> file_list = JsonUtils.getArray(map, "file_list");
                hor_crm_item_label.setVisibility(View.VISIBLE);
                View tableHeader = View.inflate(mActivity, R.layout.item_item_annual_agreement_file_list, null);
                ll_item_title.addView(tableHeader);
                FileAnnualAgreementDetailFileListAdapter adapter = new FileAnnualAgreementDetailFileListAdapter(mActivity);
                prcl_item_table.setAdapter(adapter);
                prcl_item_table.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_no_data_available_small, R.string.no_data, 0));
                adapter.bindData(file_list);
                if (file_list.size() > 0) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            // Supplementary agreements appear as a row of text-only radio buttons, one per
            // supplement. The content area below shows the details of the chosen one.
            if (i == 4) {
                tv_item_title.setText("补充协议");
                ArrayList<Map<String, Object>> supplements_list = JsonUtils.getArray(map, "supplements_list");
                hor_crm_item_label.setVisibility(View.VISIBLE);
                View addAgreementView = View.inflate(mActivity, R.layout.item_item_add_agreement, null);
                ll_item_title.addView(addAgreementView);
                RadioGroup rg_add_agreement = addAgreementView.findViewById(R.id.rg_add_agreement);
                LinearLayout ll_add_greement_content = addAgreementView.findViewById(R.id.ll_add_greement_content);

                for (int j = 0; j < supplements_list.size(); j++) {
                    Map<String, Object> supplement = supplements_list.get(j);
                    RadioButton radioButton = new RadioButton(mActivity);
                    String custom_title = getCustomTitle(supplement);
                    // Padding spaces around the title widen each tab; the radio circle is removed
                    // so only the text shows.
                    radioButton.setText("  " + custom_title + "  ");
                    radioButton.setButtonDrawable(null);
                    radioButton.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                    // The button id equals its list index, 0 to n-1, and the listener relies on
                    // this to map the checked id straight back to supplements_list.
                    radioButton.setId(j);
                    // The first supplement is coloured as chosen and rendered at once, without
                    // being checked, so tapping it later still fires the listener.
                    if (j == 0) {
                        radioButton.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                        selectItem(supplement, ll_add_greement_content);
                    }
                    rg_add_agreement.addView(radioButton);
                }
                rg_add_agreement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        // Recolours every tab by comparing its child index with the checked id.
                        // This works because ids were assigned as indexes.
                        for (int j = 0; j < radioGroup.getChildCount(); j++) {
                            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(j);
                            if (j == i) {
                                radioButton.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                            } else {
                                radioButton.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                            }
                        }
                        // Renders the newly checked supplement in place of the previous content.
                        if (i < supplements_list.size()) {
                            Map<String, Object> supplement = supplements_list.get(i);
                            selectItem(supplement, ll_add_greement_content);
                        }
                    }
                });

                // With supplements present the tab group shows and the empty view hides. Otherwise
                // the photo grid is shown with an empty adapter and the no-data empty view.
                if (supplements_list.size() > 0) {
                    empty_view.setVisibility(View.GONE);
                    rg_add_agreement.setVisibility(View.VISIBLE);
                } else {
                    rg_add_agreement.setVisibility(View.GONE);
                    prcl_item_photo.setVisibility(View.VISIBLE);
                    ListPhotoAdapter adapter = new ListPhotoAdapter(mContext, 2);
                    prcl_item_photo.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_no_data_available_small, R.string.no_data, 0));
                    prcl_item_photo.setAdapter(adapter);

                }
                // The supplement card is hidden entirely when there are no supplements.
                if (supplements_list.size() > 0) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            // Cards are appended in index order, so the on-screen order is body, policy, OA,
            // attachments, supplements.
            mLl_item_field.addView(view);


        }
    }

    /**
     * Replaces the supplement content area with four rows: content, effective period, signing date
     * and a scanned-file image grid. It runs once for the first supplement at build time and again
     * on each tab change.
     */
    private void selectItem(Map<String, Object> supplement, LinearLayout ll_add_greement_content) {
        ll_add_greement_content.removeAllViews();
        for (int j = 0; j < 4; j++) {
            View viewItem = View.inflate(mContext, R.layout.item_widget_agreement_item, null);
            TextView tv_item_field2 = viewItem.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_item_field_content2 = viewItem.findViewById(R.id.tv_item_crm_file_field_content);
            // This row's own empty view serves the image grid on the fourth row.
            View empty_view = viewItem.findViewById(R.id.empty_view);
            P2PSRecyclerView prcl_item2 = viewItem.findViewById(R.id.prcl_item_visit_list_item_photo);
            prcl_item2.setVisibility(View.GONE);
            if (j == 0) {
                tv_item_field2.setText("协议内容:");
                tv_item_field_content2.setText(JsonUtils.getMapStr(supplement, "content"));
            }
            if (j == 1) {
                String agreement_start_date = JsonUtils.getMapStr(supplement, "agreement_start_date");  //协议开始日期
                String agreement_end_date = JsonUtils.getMapStr(supplement, "agreement_end_date");  //协议结束日期
                tv_item_field2.setText("生效日期:");
                // Effective period joins start and end with "~", the same way as the summary date
                // row.
                tv_item_field_content2.setText(agreement_start_date + "~" + agreement_end_date);
            }
            if (j == 2) {
                tv_item_field2.setText("签订时间:");
                tv_item_field_content2.setText(JsonUtils.getMapStr(supplement, "sign_date"));
            }
            if (j == 3) {
                prcl_item2.setVisibility(View.VISIBLE);
                tv_item_field2.setText("协议影印文件:");

                // The image list is read from the supplement's own "supplements_list" key. It is
                // held in a final local so the click listener can capture it.
                ArrayList<Map<String, Object>> final_file_information = JsonUtils.getArray(supplement, "supplements_list");
                // Images sit in a five-column grid; a tap opens the full-size preview at that
                // position.
                prcl_item2.setLayoutManager(new GridLayoutManager(mContext, 5));
                ListPhotoAdapter adapter = new ListPhotoAdapter(mContext, 2);
                prcl_item2.setAdapter(adapter);
                prcl_item2.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_no_data_available_small, R.string.no_data, 0));
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, @NonNull Bundle data) {
                        PictureUtils.previewBigImg(mContext, position, final_file_information);
                    }
                });
                adapter.bindData(final_file_information);
                // The fourth row shows only images, so its text value is cleared.
                tv_item_field_content2.setText("");
            }
            ll_add_greement_content.addView(viewItem);
        }
    }

    /**
     * Label for a field: custom_title when it is not empty, otherwise title. For example,
     * custom_title "" and title "Remark" give "Remark". It is used for template fields, sort_list
     * items and supplement tabs.
     */
    private String getCustomTitle(Map<String, Object> map) {
        String custom_title = JsonUtils.getMapStr(map, "custom_title");
        if (StringUtil.isEmpty(custom_title)) {
            custom_title = JsonUtils.getMapStr(map, "title");
        }
        return custom_title;
    }


    // Maps a template field type to the key of its value in the detail data
    private String getFieldForType(int type) {
        String name = "";
        // Several types share a key: 39 and 55 both read settle_type_name, 43 and 75 read
        // sale_area_type, and 46 and 54 read agreement_start_date. Types 64 and 65, and any number
        // not listed, fall to the default empty name. Callers override the text for 40 to 44, 49,
        // 53 and 54.
        switch (type) {
            case 37:
                name = "client_name";
                break;
            case 38:
                name = "agreement_status_name";
                break;
            case 39:
                name = "settle_type_name";
                break;
            case 40:
                name = "year_return_money_name";
                break;
            case 41:
                name = "pay_return_money";
                break;
            case 42:
                name = "agreement_index";
                break;
            case 43:
                name = "sale_area_type";
                break;
            case 44:
                name = "sale_custom";
                break;
            case 45:
                name = "sign_date";
                break;
            case 46:
                name = "agreement_start_date";
                break;
            case 47:
                name = "agreement_end_date";
                break;
            case 48:
                name = "agreement_remark";
                break;
            case 49:
                name = "sign_representative";
                break;
            case 50:
                name = "other_people";
                break;
            case 51:
                name = "contact_address";
                break;
            case 52:
                name = "mobile";
                break;
            case 53:
                name = "name";
                break;
            case 54:
                name = "agreement_start_date";
                break;
            case 55:
                name = "settle_type_name";
                break;
            case 56:
                name = "agreement_price";
                break;
            case 57:
                name = "bidder_price";
                break;
            case 58:
                name = "standard_billing_price";
                break;
            case 59:
                name = "high_billing_price";
                break;
            case 60:
                name = "discount_price";
                break;
            case 61:
                name = "buy_big_index";
                break;
            case 62:
                name = "buy_small_index";
                break;
            case 63:
                name = "buy_money";
                break;
            case 66:
                name = "agreement_pure_index";
                break;
            case 67:
                name = "buy_channel_name";
                break;
            case 68:
                name = "pure_index_count";
                break;
            case 69:
                name = "pure_index_money";
                break;
            case 70:
                name = "pure_all_index";
                break;
            case 71:
                name = "proxy_model";
                break;
            case 72:
                name = "plan_money";
                break;
            case 73:
                name = "actual_money";
                break;
            case 74:
                name = "csp_organization";
                break;
            case 75:
                name = "sale_area_type";
                break;
            case 76:
                name = "assign_business";
                break;
            case 77:
                name = "policy_price";
                break;
            case 78:
                name = "actual_billing_price";
                break;
            case 79:
                name = "commission";
                break;
            case 80:
                name = "buy_agreement_index";
                break;
            case 81:
                name = "retail_price";
                break;
            case 82:
                name = "standard_discount_price";
                break;
            case 83:
                name = "no_standard_discount_price";
                break;
            case 84:
                name = "custom_main";
                break;
            default:
                name = "";
                break;
        }
        // Returns the value key the callers look up in field_row1 or in a product map.
        return name;
    }


}
