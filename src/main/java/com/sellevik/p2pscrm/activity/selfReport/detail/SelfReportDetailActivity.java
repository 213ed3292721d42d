/*
 * Shows one client's yearly self-report figures for a selected product and year, with a
 * month-by-month list below. Intent extras seed the client, product, class and year. getGoodList
 * loads the client's products, settles which one is selected and then calls getData, whose
 * response fills the header and the month adapter. Tapping the product or year view opens a list
 * or year popup; the choice updates the shared goods_id or year field and fetches the report
 * again. Clicks pass through RepeatClickAspect, which receives a closure around
 * onClick_aroundBody0 rather than running the click code directly.
 */
package com.sellevik.p2pscrm.activity.selfReport.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.detail.adapter.SelfReportDetailAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.DatePop;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Deprecated
public class SelfReportDetailActivity extends BaseActivity {

    /**
     * Static join-point description for onClick, built once in the static initializer and passed
     * to Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private Map<String, Object> mData;
    private SelfReportDetailAdapter mAdapter;

    private LinearLayout mLl_base_top_bg;

    IconTextView mIctv_crm_year;

    private TextView mTv_client_name;
    private IconTextView mIctv_crm_quarter_name;
    private LinearLayout mLl_item_year_report;
    private TextView mTv_item_year_content;
    private TextView mTv_item_early_stock_content;
    private TextView mTv_item_current_stock_content;
    private TextView mTv_item_current_sales_content;
    private TextView mTv_item_current_replenish_content;
    private P2PSRecyclerView mPrcl_item_month;
    private LinearLayout mLl_content;
    private View mEmpty_view;


    /**
     * Request parameters shared by both network calls and the popups; initData overwrites them
     * from the intent, so a missing key there leaves null rather than the empty default.
     */
    private String client_id = "";
    private String cls = "";
    private String goods_id = "";
    /**
     * Defaults to the current year as text; the intent or the year popup can replace it, and
     * getData sends it as the year parameter.
     */
    String year = TimeUtils.getCurrentYear() + "";

    static {
        ajc$preClinit();
    }

    /**
     * Registers the onClick method signature with the AspectJ Factory so the join point built in
     * onClick describes that method.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SelfReportDetailActivity.java", SelfReportDetailActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.selfReport.detail.SelfReportDetailActivity", "android.view.View", "view",
                        "", "void"), 283);
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Order matters: views must be bound before initData sets up the toolbar with the top
        // background and before configToolbar writes the year label. The report is requested once
        // here with the intent's goods_id, and again by getGoodList once a product is resolved.
        findView();
        initData();
        configToolbar();
        getData();
        getGoodList(false);
    }


    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mIctv_crm_year = f(R.id.ictv_crm_year);

        mIctv_crm_self_report_goods = f(R.id.ictv_crm_self_report_goods);

        mTv_client_name = f(R.id.tv_client_name);
        mIctv_crm_quarter_name = f(R.id.ictv_crm_quarter_name);
        mLl_item_year_report = f(R.id.ll_item_year_report);
        mTv_item_year_content = f(R.id.tv_item_year_content);
        mTv_item_early_stock_content = f(R.id.tv_item_early_stock_content);
        mTv_item_current_stock_content = f(R.id.tv_item_current_stock_content);
        mTv_item_current_sales_content = f(R.id.tv_item_current_sales_content);
        mTv_item_current_replenish_content = f(R.id.tv_item_current_replenish_content);
        mPrcl_item_month = f(R.id.prcl_item_month);
        mLl_content = f(R.id.ll_content);
        mEmpty_view = f(R.id.empty_view);

        // Registers the empty view with the shared helper; it stays visible until configView hides
        // it after a successful report response.
        ViewUtils.setEmptyView(mEmpty_view);
        // The product and year views send their taps to onClick, where onClick_aroundBody0 tells
        // them apart by reference.
        setClickListener(this, mIctv_crm_self_report_goods, mIctv_crm_year);
    }


    private void initData() {
        Bundle bundle = getIntentData();
        // Without extras the defaults stay (empty ids, current year) and the general toolbar is
        // not initialized.
        if (bundle != null) {
            client_id = bundle.getString("client_id");
            goods_id = bundle.getString("goods_id");
            cls = bundle.getString("class");
            // Only year has a fallback; the other getString calls return null when their key is
            // absent.
            year = bundle.getString("year", TimeUtils.getCurrentYear() + "");
            String title = bundle.getString("title");
            // The toolbar background is chosen from cls by IconUtils, and the title comes from the
            // extras.
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), title, "自报记录", "", mLl_base_top_bg);
        }
    }

    private void configToolbar() {
        mIctv_crm_year.setText(year + "年");
        mIctv_crm_self_report_goods.setText("产品筛选");
    }

    /**
     * Posts client_id, goods_id and year as an AES form body to clientYearReport; it runs on
     * start, after the product list resolves, and after each popup choice.
     */
    final void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", client_id);
        map.put("goods_id", goods_id);
        map.put("year", year);

        baseAPiFactory(createObservable(CrmRetrofitService.class).clientYearReport(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int requestCode, String message, String json) {
                // Only a requestCode of 0 stores the map and redraws; other codes and errors leave
                // the current screen untouched.
                if (requestCode == 0) {
                    mData = JsonUtils.jsonToMap(json);
                    configView();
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

    private void configView() {
        // The response is read as a row map holding the yearly totals plus a reportList array for
        // the month list.
        Map<String, Object> row = JsonUtils.getMap(mData, "row");
        ArrayList<Map<String, Object>> reportList = JsonUtils.getArray(mData, "reportList");

        // Swaps the empty placeholder for the content as soon as any successful response arrives.
        mLl_content.setVisibility(View.VISIBLE);
        mEmpty_view.setVisibility(View.GONE);


        mLl_item_year_report.setVisibility(View.VISIBLE);
        mTv_client_name.setText(JsonUtils.getMapStr(row, "client_name"));
        mIctv_crm_quarter_name.setTextLeft(JsonUtils.getMapStr(row, "realname") + "    ");
        mIctv_crm_quarter_name.setTextRight(JsonUtils.getMapStr(row, "quarter_name"));

        mTv_item_year_content.setText(JsonUtils.getMapStr(row, "year"));
        // Each figure passes through StringUtil.checkVal3 before it is displayed.
        mTv_item_early_stock_content.setText(StringUtil.checkVal3(JsonUtils.getMapStr(row, "early_stock_data")));
        mTv_item_current_stock_content.setText(StringUtil.checkVal3(JsonUtils.getMapStr(row, "current_replenish_data")));
        mTv_item_current_sales_content.setText(StringUtil.checkVal3(JsonUtils.getMapStr(row, "current_sales_data")));
        mTv_item_current_replenish_content.setText(StringUtil.checkVal3(JsonUtils.getMapStr(row, "current_stock_data")));

        // A fresh adapter is created for every response, so the month list is replaced as a whole.
        mAdapter = new SelfReportDetailAdapter(this);
        mPrcl_item_month.setAdapter(mAdapter);
        mAdapter.bindData(reportList);
    }

    private DatePop mDatePop;
    private ListPopup goodsPop;

    /**
     * Fetches the client's product list; isShowPop is false on start and true when the product
     * view is tapped before any list has loaded.
     */
    private void getGoodList(boolean isShowPop) {
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", client_id);

        baseAPiFactory(createObservable(CrmRetrofitService.class).self_report_goodsList(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int requestCode, String message, String json) {
                if (requestCode == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(json);

                    dataGoods = JsonUtils.getArray(data, "goodsList");
                    // A non-empty list resolves the selection and fetches the report again; an
                    // empty list skips getData and leaves goods_id as it was.
                    if (dataGoods.size() > 0) {
                        // With no goods_id from the intent, the first product becomes the
                        // selection while goodSelectIndex stays -1, so the popup marks no row as
                        // checked.
                        if (StringUtil.isEmpty(goods_id)) {
                            goods_id = JsonUtils.getMapStr(dataGoods.get(0), "goods_id");
                            mIctv_crm_self_report_goods.setTextLeft(JsonUtils.getMapStr(dataGoods.get(0), "goods_name") + JsonUtils.getMapStr(dataGoods.get(0), "goods_spec"));
                        } else {
                            // Otherwise the list is scanned for the matching id. For example, an
                            // intent goods_id equal to the third item's id sets goodSelectIndex to
                            // 2 and labels the view with that item's name plus spec. No match
                            // leaves the index at -1 and the label unchanged.
                            for (int i = 0; i < dataGoods.size(); i++) {
                                Map<String, Object> m = dataGoods.get(i);
                                String goods_id2 = JsonUtils.getMapStr(m, "goods_id");
                                if (goods_id.equals(goods_id2)) {
                                    goodSelectIndex = i;
                                    mIctv_crm_self_report_goods.setTextLeft(JsonUtils.getMapStr(m, "goods_name") + JsonUtils.getMapStr(m, "goods_spec"));
                                }
                            }
                        }
                        getData();
                    }

                    // The popup opens even when the list came back empty.
                    if (isShowPop) {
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


    private IconTextView mIctv_crm_self_report_goods;


    /**
     * Cached product maps; onClick_aroundBody0 reuses them instead of fetching again when the list
     * is non-empty.
     */
    private ArrayList<Map<String, Object>> dataGoods = new ArrayList<>();
    /**
     * Index of the checked row in the product popup, where -1 means none.
     */
    private int goodSelectIndex = -1;

    private void showGoodsPop() {
        // Each product becomes a row labelled name plus spec, carrying its goods_id as text and
        // checked only at goodSelectIndex; a missing id turns into the text null through string
        // concatenation.
        final ArrayList<ListPopWindowModel> list = new ArrayList<ListPopWindowModel>();
        for (int i = 0; i < dataGoods.size(); i++) {
            Map<String, Object> t = dataGoods.get(i);
            String id = t.get("goods_id") + "";
            String nameS = JsonUtils.getMapStr(t, "goods_name") + JsonUtils.getMapStr(t, "goods_spec");
            list.add(new ListPopWindowModel(nameS, goodSelectIndex == i ? true : false, id));
        }

        // The popup is built once, anchored to the top background, and reused; its click listener
        // and rows are rebound on every call so they match the current dataGoods.
        if (goodsPop == null) {
            goodsPop = (ListPopup) new XPopup.Builder(this)
                    .atView(mLl_base_top_bg)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        public void onShow() {
                        }

                        public void onDismiss() {
                        }
                    })
                    .asCustom(new ListPopup(this));
        }
        goodsPop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                // The choice updates the shared selection, relabels the product view with the row
                // text and fetches the report for the new goods_id.
                goodSelectIndex = position;
                goods_id = data.getString("id");
                String content = data.getString("content");
                mIctv_crm_self_report_goods.setText(content);
                goodsPop.dismiss();
                getData();
            }
        });
        goodsPop.bindData(list);
        goodsPop.show();
    }

    static final void onClick_aroundBody0(SelfReportDetailActivity activity, View view, JoinPoint point) {
        // The BaseActivity handler runs first; then the view is matched by reference against the
        // two filter views.
        activity.super$onClick(view);
        if (view == activity.mIctv_crm_self_report_goods) {
            // Shows the cached list if one is loaded; otherwise fetches it and opens the popup
            // from that response.
            if (activity.dataGoods != null && activity.dataGoods.size() > 0) {
                activity.showGoodsPop();
            } else {
                activity.getGoodList(true);
            }
        }
        if (view == activity.mIctv_crm_year) {
            // Like the product popup, the year popup is built once and gets its listener
            // reattached on each tap.
            if (activity.mDatePop == null) {
                activity.mDatePop = (DatePop) new XPopup.Builder(activity)
                        .atView(activity.mLl_base_top_bg)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new SimpleCallback() {
                            public void onShow() {
                            }

                            public void onDismiss() {
                            }
                        })
                        .asCustom(new DatePop(activity));
            }
            activity.mDatePop.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    // The popup data is cast to a string map and only its year entry is used; the
                    // label and the report are then refreshed.
                    Map<String, String> m = (Map<String, String>) data;
                    activity.year = m.get("year");
                    activity.mIctv_crm_year.setText(activity.year + "年");
                    activity.getData();
                }
            });
            // Preselects the current year, with the other two values passed empty, before showing.
            activity.mDatePop.setSelectYearMonthData(activity.year, "", "");
            activity.mDatePop.setShowType(1);
            activity.mDatePop.show();
        }
    }

    // Clicks are routed through RepeatClickAspect so repeated taps are throttled
    @Override
    public void onClick(View view) {
        // Packs the activity, view and a new join point into a closure and hands it to
        // RepeatClickAspect.throttleClick, which decides whether onClick_aroundBody0 runs;
        // anything thrown is rethrown unchanged.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new SelfReportDetailActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        // Opens the self-report record list for the same client and class, passing a fixed title.
        super.onToolbarRightClickListener(view);

        Bundle bundle = new Bundle();
        bundle.putString("client_id", client_id);
        bundle.putString("class", cls);
        bundle.putString("title", "自报记录");
        navigateTo("/p2pscrm/activity/selfReport/list/SelfReportRecordList", bundle);
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_self_report_detail;
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping: the cast to the type
     * parameter T is erased at runtime, so no throws clause or wrapper is needed.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static click body reach BaseActivity.onClick, which it cannot call through super
     * itself.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }

}
