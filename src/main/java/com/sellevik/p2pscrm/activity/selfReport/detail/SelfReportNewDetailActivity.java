/*
 * Shows one year of self-reported stock, sales and replenishment figures for one product, with a
 * month-by-month list, for a client, a department, a quarter entry or the current user.
 * prepareActivity binds the views and reads the intent bundle into the id fields. getData then
 * picks one of four report requests by which id is set, and configView fills the header, totals
 * and list from the response. getGoodList loads the selectable products, settles goods_id and
 * fetches again. The product and year pickers change goods_id or year and call getData, and clicks
 * are handed to RepeatClickAspect before reaching onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.selfReport.detail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.detail.adapter.SelfReportDetailAdapter;
import com.sellevik.p2pscrm.activity.selfReport.newList.adapter.SelfReportNewListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.DatePop;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Other screens open this activity by this route path; the caller's bundle may carry "from", "map"
 * (a SerializableMap with goods, client, department and quarter ids), "class", "year" and "title".
 */
@Route(path = "/p2pscrm/activity/selfReport/detail/SelfReportDetail")
public class SelfReportNewDetailActivity extends BaseActivity {


    private View mEmpty_view;
    private LinearLayout mLl_base_top_bg;
    /**
     * Year picker trigger; shows the selected year plus a suffix, and a click opens mDatePop.
     */
    IconTextView mIctv_crm_year;
    private IconTextView mIctv_crm_self_report_goods;
    private LinearLayout mLl_content;
    /**
     * Header row whose left and right texts configView fills differently for each report kind.
     */
    private IconTextView mIctv_crm_quarter_name;
    private LinearLayout mLl_item_year_report;
    private TextView mTv_item_year_content;
    private TextView mTv_item_early_stock_content;
    private TextView mTv_item_current_stock_content;
    private TextView mTv_item_current_sales_content;
    private TextView mTv_item_current_replenish_content;
    private TextView mTv_client_name;
    private LinearLayout ll_top_name;
    /**
     * Month list; configView gives it a new SelfReportDetailAdapter on each successful report.
     */
    private P2PSRecyclerView mPrcl_item_month;
    /**
     * Both flags start as "0" and are replaced from the "User" shared preferences in initData;
     * only the exact value "1" shows the flow-purchase and difference columns.
     */
    String is_flow = "0";
    String is_diff = "0";
    /**
     * Created on the first year click and reused for later ones.
     */
    private DatePop mDatePop;
    private TextView tv_flow_purchases;
    private TextView tv_diff_value;
    private TextView tv_flow_purchases_title, tv_flow_purchases_title2, tv_diff_value_title, tv_diff_value_title2;

    /**
     * Sent as "cls" with the goods, department and quarter reports, but not with the client
     * report.
     */
    private String cls = "";
    /**
     * May be empty on entry; getGoodList then sets it to the first product's id before fetching
     * again.
     */
    private String goods_id = "";
    /**
     * Kept as a string because it is sent as-is in requests and shown as text; the bundle's "year"
     * and the year picker replace it.
     */
    String year = "" + TimeUtils.getCurrentYear();
    private SelfReportDetailAdapter mAdapter;
    private String from = "1";
    String target_department_id = "";
    String target_quarter_id = "";

    /**
     * The caller's map from the bundle; the department report merges it into the response row when
     * that row has no department name.
     */
    Map<String, Object> item;
    private Map<String, Object> mData;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_self_report_detail;
    }

    /**
     * findView must run before initData, since initData changes visibility on the bound views;
     * configToolbar runs after initData so the year label shows the bundle's year.
     */
    @Override
    public void prepareActivity() {
        this.setImmersiveStatusBar(this, true);
        findView();
        initData();
        configToolbar();
        // This first request uses whatever goods_id came in; when the goods list comes back
        // non-empty getGoodList calls getData again, and whichever response arrives last is what
        // configView leaves on screen.
        getData();
        getGoodList(false);
    }

    /**
     * Non-empty only when the bundle map has client_id; it selects the client report in getData
     * and configView and is also sent with the goods list request.
     */
    private String client_id = "";

    private void findView() {

        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mIctv_crm_year = f(R.id.ictv_crm_year);
        mIctv_crm_self_report_goods = f(R.id.ictv_crm_self_report_goods);
        mIctv_crm_quarter_name = f(R.id.ictv_crm_quarter_name);
        mTv_client_name = f(R.id.tv_client_name);
        mLl_content = f(R.id.ll_content);
        mLl_item_year_report = f(R.id.ll_item_year_report);
        mTv_item_year_content = f(R.id.tv_item_year_content);
        mTv_item_early_stock_content = f(R.id.tv_item_early_stock_content);
        mTv_item_current_stock_content = f(R.id.tv_item_current_stock_content);
        mTv_item_current_sales_content = f(R.id.tv_item_current_sales_content);
        mTv_item_current_replenish_content = f(R.id.tv_item_current_replenish_content);


        tv_flow_purchases_title = f(R.id.tv_flow_purchases_title);
        tv_flow_purchases_title2 = f(R.id.tv_flow_purchases_title2);
        tv_flow_purchases = f(R.id.tv_flow_purchases);
        tv_diff_value_title = f(R.id.tv_diff_value_title);
        tv_diff_value_title2 = f(R.id.tv_diff_value_title2);
        tv_diff_value = f(R.id.tv_diff_value);

        mPrcl_item_month = f(R.id.prcl_item_month);
        mEmpty_view = f(R.id.empty_view);
        ll_top_name = f(R.id.ll_top_name);
        ViewUtils.setEmptyView(mEmpty_view);

        // The activity is the click listener for both pickers, so their clicks go through onClick.
        setClickListener(this, mIctv_crm_self_report_goods, mIctv_crm_year);
    }

    /**
     * Nothing here runs without an intent bundle: the ids stay empty, so getData falls through to
     * the user's own report, and the flow and difference views keep their layout visibility.
     */
    private void initData() {
        Bundle intentData = this.getIntentData();
        if (intentData != null) {
            from = intentData.getString("from", "1");
            // When the "map" extra is missing, all four ids stay empty.
            SerializableMap serializable = (SerializableMap) intentData.getSerializable("map");
            if (serializable != null) {
                item = serializable.getMap();
                goods_id = JsonUtils.getMapStr(item, "goods_id");
                client_id = JsonUtils.getMapStr(item, "client_id");
                target_department_id = JsonUtils.getMapStr(item, "department_id");
                target_quarter_id = JsonUtils.getMapStr(item, "quarter_id");
            }

            is_flow = SharePreUtil.getString("User", mContext, "is_flow");
            is_diff = SharePreUtil.getString("User", mContext, "is_diff");

            cls = intentData.getString("class");
            // A bundle without "year" keeps the current year, so the report and label default to
            // it.
            year = intentData.getString("year", "" + TimeUtils.getCurrentYear());

            String title = intentData.getString("title");

            // The toolbar background is chosen from cls; tapping the right-hand toolbar text
            // reaches onToolbarRightClickListener.
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), title, "自报记录", "", mLl_base_top_bg);

            // Each flag hides or shows a title pair and its value together, so the column
            // disappears as a whole.
            if ("1".equals(is_flow)) {
                tv_flow_purchases_title.setVisibility(View.VISIBLE);
                tv_flow_purchases_title2.setVisibility(View.VISIBLE);
                tv_flow_purchases.setVisibility(View.VISIBLE);
            } else {
                tv_flow_purchases_title.setVisibility(View.GONE);
                tv_flow_purchases_title2.setVisibility(View.GONE);
                tv_flow_purchases.setVisibility(View.GONE);
            }

            if ("1".equals(is_diff)) {
                tv_diff_value_title.setVisibility(View.VISIBLE);
                tv_diff_value_title2.setVisibility(View.VISIBLE);
                tv_diff_value.setVisibility(View.VISIBLE);
            } else {
                tv_diff_value_title.setVisibility(View.GONE);
                tv_diff_value_title2.setVisibility(View.GONE);
                tv_diff_value.setVisibility(View.GONE);
            }
        }
    }

    private void configToolbar() {

        mIctv_crm_year.setText(year + "年");

        // A fixed placeholder until getGoodList or the product picker writes a product name.
        mIctv_crm_self_report_goods.setText("产品筛选");

    }

    /**
     * The first non-empty id wins: with both client_id "12" and department_id "3" set, only
     * clientYearReport runs. The same order is repeated in configView so the header matches the
     * request.
     */
    final void getData() {
        if (StringUtil.isNotEmpty(client_id)) {
            clientYearReport();
        } else if (StringUtil.isNotEmpty(target_department_id)) {
            reportDepartmentYear();
        } else if (StringUtil.isNotEmpty(target_quarter_id)) {
            reportQuarterYear();
        } else {
            // 本人
            reportGoodsYear();
        }
    }


    /**
     * Own report: sends cls, goods_id and year in a body built by BodyUtils.formAesBody and draws
     * the "row" and "list" parts on code 0; any other code or an error leaves the screen
     * unchanged.
     */
    private void reportGoodsYear() {
        Map<String, Object> map = new HashMap<>();

        map.put("cls", cls);
        map.put("goods_id", goods_id);
        map.put("year", year);

        baseAPiFactory(createObservable(CrmRetrofitService.class).reportGoodsYear(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String data) {
                if (code == 0) {
                    mData = JsonUtils.jsonToMap(data);
                    Map<String, Object> row = JsonUtils.getMap(mData, "row");
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(mData, "list");
                    configView(row, array);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Same as the own report plus target_department_id.
     */
    private void reportDepartmentYear() {
        Map<String, Object> map = new HashMap<>();

        map.put("target_department_id", target_department_id);
        map.put("cls", cls);
        map.put("goods_id", goods_id);
        map.put("year", year);

        baseAPiFactory(createObservable(CrmRetrofitService.class).reportDepartmentYear(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String data) {
                if (code == 0) {
                    mData = JsonUtils.jsonToMap(data);
                    Map<String, Object> row = JsonUtils.getMap(mData, "row");
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(mData, "list");

                    // When the response row has no department name, the caller's map supplies the
                    // header fields; putAll lets any key in item overwrite the row's value of the
                    // same name.
                    if (!row.containsKey("department_name")) {
                        row.putAll(item);
                    }

                    configView(row, array);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Same as the own report plus target_quarter_id.
     */
    private void reportQuarterYear() {
        Map<String, Object> map = new HashMap<>();

        map.put("target_quarter_id", target_quarter_id);
        map.put("cls", cls);
        map.put("goods_id", goods_id);
        map.put("year", year);

        baseAPiFactory(createObservable(CrmRetrofitService.class).reportQuarterYear(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String data) {
                if (code == 0) {
                    mData = JsonUtils.jsonToMap(data);
                    Map<String, Object> row = JsonUtils.getMap(mData, "row");
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(mData, "list");
                    configView(row, array);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Sends client_id instead of cls, and its month list comes under "reportList" rather than
     * "list".
     */
    private void clientYearReport() {
        Map<String, Object> map = new HashMap<>();

        map.put("client_id", client_id);
        map.put("goods_id", goods_id);
        map.put("year", year);

        baseAPiFactory(createObservable(CrmRetrofitService.class).clientYearReport(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String data) {
                if (code == 0) {
                    mData = JsonUtils.jsonToMap(data);
                    Map<String, Object> row = JsonUtils.getMap(mData, "row");
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(mData, "reportList");
                    configView(row, array);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Draws one report: reveals the content, picks the header layout by the same id order as
     * getData, fills the year totals and replaces the month list.
     */
    private void configView(Map<String, Object> map, ArrayList<Map<String, Object>> array) {


        mLl_content.setVisibility(View.VISIBLE);
        mEmpty_view.setVisibility(View.GONE);
        mLl_item_year_report.setVisibility(View.VISIBLE);
        mIctv_crm_quarter_name.setTextLeftStyle(0);
        ll_top_name.setVisibility(View.VISIBLE);
        mTv_client_name.setVisibility(View.GONE);

        mIctv_crm_quarter_name.setTextLeftStyle(Typeface.BOLD);

        // Client view shows the client name line and a normal-weight header; the other cases keep
        // the bold style set above.
        if (StringUtil.isNotEmpty(client_id)) {
            mTv_client_name.setVisibility(View.VISIBLE);
            mIctv_crm_quarter_name.setTextLeftStyle(Typeface.NORMAL);
            mTv_client_name.setText(JsonUtils.getMapStr(map, "client_name"));

            // Leading and trailing spaces separate the name from the right-hand text in the same
            // view.
            mIctv_crm_quarter_name.setTextLeft("  " + JsonUtils.getMapStr(map, "realname") + "    ");

            String quarter_name = JsonUtils.getMapStr(map, "quarter_name");
            String region_name = JsonUtils.getMapStr(map, "region_name");
            mIctv_crm_quarter_name.setTextRight("  " + quarter_name + "  " + region_name);

//            客户自报记录，展示客户名称\客户主管\客户负责人\客户分类（区域）
        } else if (StringUtil.isNotEmpty(target_department_id)) {
//            部门自报记录，展示部门名称\部门主管
            mIctv_crm_quarter_name.setTextLeft(JsonUtils.getMapStr(map, "department_name") + "    ");
            mIctv_crm_quarter_name.setTextRight("  " + JsonUtils.getMapStr(map, "realname") + " " + JsonUtils.getMapStr(map, "quarter_name"));

        } else if (StringUtil.isNotEmpty(target_quarter_id)) {
//            个人自报记录，展示个人名称\个人分类（区域）
//            岗位自报记录，展示岗位名称\岗位分类（区域）
            mIctv_crm_quarter_name.setTextLeft(JsonUtils.getMapStr(map, "realname") + "    ");
            mIctv_crm_quarter_name.setTextRight("  " + JsonUtils.getMapStr(map, "quarter_name") + " " + JsonUtils.getMapStr(map, "region_name"));
        } else {
//            本人自报记录，隐藏名称栏
            ll_top_name.setVisibility(View.GONE);
        }

        // Both values are read once because each feeds two views: its own cell and the difference.
        String flow_count = JsonUtils.getMapStr(map, "flow_count");
        String current_replenish_data = JsonUtils.getMapStr(map, "current_replenish_data");

        mTv_item_year_content.setText(year);
        mTv_item_early_stock_content.setText(StringUtil.checkVal3(JsonUtils.getMapStr(map, "early_stock_data")));
        mTv_item_current_stock_content.setText(StringUtil.checkVal3(current_replenish_data));
        mTv_item_current_sales_content.setText(StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_sales_data")));
        mTv_item_current_replenish_content.setText(StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_stock_data")));

        tv_flow_purchases.setText(StringUtil.checkVal3(flow_count));
        // Difference comes from SelfReportNewListAdapter.getDiffVal with the replenish data and
        // the flow count.
        tv_diff_value.setText(SelfReportNewListAdapter.getDiffVal(current_replenish_data,flow_count));

        // A fresh adapter on each call, so switching year or product replaces the old month rows
        // instead of adding to them.
        mAdapter = new SelfReportDetailAdapter(this);
        mPrcl_item_month.setAdapter(mAdapter);
        mAdapter.bindData(array);

    }

    /**
     * Loads the products available for client_id (empty for non-client views); isShow opens the
     * picker once the list arrives, used when the picker was clicked before any list was cached.
     */
    private void getGoodList(boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", client_id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).self_report_goodsList(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String data) {
                if (code == 0) {
                    // Shadows the request map above; this one holds the parsed response.
                    Map<String, Object> map = JsonUtils.jsonToMap(data);

                    // Replaced on each successful load, so the picker always lists the latest
                    // response.
                    dataGoods = JsonUtils.getArray(map, "goodsList");

                    if (dataGoods.size() > 0) {
                        // No product chosen yet: the first one becomes goods_id, e.g. a list
                        // starting with id "7" makes later reports ask for "7", while
                        // goodSelectIndex stays -1.
                        if (StringUtil.isEmpty(goods_id)) {
                            goods_id = JsonUtils.getMapStr(dataGoods.get(0), "goods_id");
                            mIctv_crm_self_report_goods.setTextLeft(JsonUtils.getMapStr(dataGoods.get(0), "goods_name") + JsonUtils.getMapStr(dataGoods.get(0), "goods_spec"));
                        } else {
                            // The loop variable shadows the field, hence the qualified name below;
                            // if several entries share the id the last one wins, and with no match
                            // the index stays -1 and the label is left alone.
                            for (int i = 0; i < dataGoods.size(); i++) {
                                Map<String, Object> goods = dataGoods.get(i);
                                String goods_id = JsonUtils.getMapStr(goods, "goods_id");
                                if (SelfReportNewDetailActivity.this.goods_id.equals(goods_id)) {
                                    goodSelectIndex = i;
                                    mIctv_crm_self_report_goods.setTextLeft(JsonUtils.getMapStr(goods, "goods_name") + JsonUtils.getMapStr(goods, "goods_spec"));
                                }
                            }
                        }

                        // Refetches only with a non-empty list, so goods_id is settled before the
                        // report is drawn.
                        getData();
                    }

                    // Runs even when the list is empty, so a picker click always opens a popup
                    // after a successful load.
                    if (isShow) {
                        showGoodsPop();
                    }


                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    /**
     * Cached product list; an empty list makes a picker click load it again instead of showing the
     * popup.
     */
    private ArrayList<Map<String, Object>> dataGoods = new ArrayList<>();

    private ListPopup goodsPop;
    /**
     * Index into dataGoods of the highlighted product; -1 highlights none.
     */
    private int goodSelectIndex = -1;

    /**
     * Builds one row per cached product, marks the selected one, and shows the shared popup below
     * the toolbar background.
     */
    private void showGoodsPop() {
        ArrayList<ListPopWindowModel> arr = new ArrayList();
        for (int i = 0; i < dataGoods.size(); i++) {
            Map<String, Object> datum = dataGoods.get(i);
            // String concatenation turns a missing goods_id into the text "null" rather than
            // failing.
            String id = datum.get("goods_id") + "";
            String goods_name = JsonUtils.getMapStr(datum, "goods_name") + JsonUtils.getMapStr(datum, "goods_spec");

            arr.add(new ListPopWindowModel(goods_name, goodSelectIndex == i, id));
        }

        // Built once and reused; later calls only rebind data and the listener.
        if (goodsPop == null)
            goodsPop = (ListPopup) new XPopup.Builder(this).atView(mLl_base_top_bg).autoOpenSoftInput(true).setPopupCallback(new SimpleCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onDismiss() {
                }
            }).asCustom(new ListPopup(this));

        // Set again on each show, replacing the previous listener; the row bundle carries "id" and
        // "content".
        goodsPop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // Storing the index keeps the same row highlighted the next time the popup opens.
                goodSelectIndex = position;
                goods_id = bundle.getString("id");
                String data = bundle.getString("content");

                mIctv_crm_self_report_goods.setText(data);

                goodsPop.dismiss();
                // Refetches the report for the new product with the current year and id fields.
                getData();
            }
        });

        goodsPop.bindData(arr);
        goodsPop.show();
    }

    /**
     * Opens the record list with client_id, the class and a fixed title, so the list scope follows
     * the client this screen shows.
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        Bundle bundle = new Bundle();
        bundle.putString("client_id", client_id);
        bundle.putString("class", cls);
        bundle.putString("title", "自报记录");
        navigateTo("/p2pscrm/activity/selfReport/list/SelfReportRecordList", bundle);
    }


    static {
        // Runs at class load so onClickJoinPoint exists before the first click.
        initJoinPoints();
    }

    /**
     * Describes the onClick method execution; built once and shared by every click join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void initJoinPoints() {
        // The factory records this source name and class so the static part can describe onClick.
        Factory factory = new Factory("SelfReportNewDetailActivity.java", SelfReportNewDetailActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.sellevik.p2pscrm.activity.selfReport.detail.SelfReportNewDetailActivity",
                "android.view.View", "view", "", "void"), 509);
    }

    /**
     * Real click handling, reached only through SelfReportNewDetailActivityClickClosure after
     * RepeatClickAspect lets the click through. superOnClick runs first so base-class handling
     * always happens.
     */
    static final  void onClick_aroundBody0(SelfReportNewDetailActivity selfReportNewDetailActivity, View view,
                                                         JoinPoint joinPoint) {
        selfReportNewDetailActivity.superOnClick(view);
        // Product picker: shows the cached list when there is one, otherwise loads it with isShow
        // true so the popup opens after loading.
        if(view == selfReportNewDetailActivity.mIctv_crm_self_report_goods){
            ArrayList<Map<String, Object>> dataGoods = selfReportNewDetailActivity.dataGoods;
            if (dataGoods != null && dataGoods.size() > 0) {
                selfReportNewDetailActivity.showGoodsPop();
            }else {
                selfReportNewDetailActivity.getGoodList(true);
            }
        }
        // Year picker: independent of the product check above, so each view reaches only its own
        // branch.
        if(view == selfReportNewDetailActivity.mIctv_crm_year){
            if (selfReportNewDetailActivity.mDatePop == null) {
                // Created on the first year click and anchored under the toolbar background, then
                // reused.
                selfReportNewDetailActivity.mDatePop = (DatePop) new XPopup.Builder(selfReportNewDetailActivity)
                        .atView(selfReportNewDetailActivity.mLl_base_top_bg)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                            }
                        })
                        .asCustom(new DatePop(selfReportNewDetailActivity));

            }
            // Bound again on each click, replacing the previous listener.
            selfReportNewDetailActivity.mDatePop.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int position, Object obj) {
                    Map<String, Object> pop_item = (Map<String, Object>) obj;

                    // The chosen row must carry "year" as a String; another type fails this cast
                    // with ClassCastException.
                    selfReportNewDetailActivity.year = (String) pop_item.get("year");
                    selfReportNewDetailActivity.mIctv_crm_year.setText(selfReportNewDetailActivity.year + "年");

                    // Reloads the report for the new year with the current goods_id and ids.
                    selfReportNewDetailActivity.getData();
                }
            });
            // Preselects the current year; month and day are passed empty.
            selfReportNewDetailActivity.mDatePop.setSelectYearMonthData(selfReportNewDetailActivity.year, "", "");
            selfReportNewDetailActivity.mDatePop.setShowType(1);
            selfReportNewDetailActivity.mDatePop.show();
        }
    }

    // 点击事件交由 RepeatClickAspect 做防重复点击处理
    @Override
    public void onClick(View view) {
        try {
            // The activity is both the this and target of the join point, and the clicked view its
            // only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must stay this, view, join point: SelfReportNewDetailActivityClickClosure.run
            // reads the values back by these indices.
            Object[] state = new Object[]{this, view, joinPoint};
            // The closure carries the state array; throttleClick decides whether it runs.
            aspect.throttleClick(new SelfReportNewDetailActivityClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown by the aspect or the handler leaves onClick unchanged, checked or
            // not.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable pass out of onClick without being declared
     * or wrapped; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static handler a way to reach BaseActivity.onClick, which super cannot do from a
     * static method.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }
}
