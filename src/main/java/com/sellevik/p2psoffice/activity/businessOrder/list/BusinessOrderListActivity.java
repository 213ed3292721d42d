/*
 * Lists business orders page by page under a tab bar and toolbar, with pull-to-refresh and
 * load-more. Every reload goes through getData, which sends the current page, the selected tab as
 * scene and the filter fields, appends the returned rows to listPage and rebinds the adapter. Tab
 * changes, the empty-view button and the two event-bus codes reset to page 1 before calling it,
 * while the filter screen opened from the toolbar reports its choices back through receiveEvent.
 * Tapping a row either opens the order's detail screen or, for label "-1", loads the full order
 * and opens the create screen in edit mode. A QR image URL is fetched at start and previewed from
 * the toolbar.
 */
package com.sellevik.p2psoffice.activity.businessOrder.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.DslTabLayoutConfig;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.businessOrder.list.adapter.BusinessOrderListAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

@Route(path = "/p2psoffice/activity/businessOrder/list/BusinessOrderList")
public class BusinessOrderListActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private DslTabLayout mTb_order_list;
    private SmartRefreshLayout mSmr_office_bus_order;
    private P2PSRecyclerView mPrcl_office_bus_order;
    /**
     * Page to request next. It starts at 1, and every full reload resets it to 1.
     */
    private int pageNum = 1;
    private String search_text = "";
    /**
     * These filter fields start empty and only the filter event overwrites them; all of them go
     * out with every page request.
     */
    private String order_type = "";
    private String start_date = "";
    private String end_date = "";
    private String pay_type = "";
    private String province_id = "";
    private String target_department_id = "";
    private String target_quarter_id = "";
    private String city_id = "";
    private String area_id = "";
    // index of the selected tab
    private String scene = "0";
    private BusinessOrderListAdapter mAdapter;
    /**
     * Rows of all pages loaded so far, in request order. The adapter is bound to this same list
     * object.
     */
    private ArrayList<Map<String, Object>> listPage = new ArrayList<>();

    /**
     * Empty until getPic succeeds. The QR toolbar button checks it to choose between fetching and
     * previewing.
     */
    private String qr_data_url = "";

    /**
     * Views are looked up first because initData and initEvent use them, and the listeners and
     * adapter are set before any response can arrive.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        findView();
        initData();
        initEvent();
        getPic();
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mTb_order_list = (DslTabLayout) f(R.id.tb_order_list);
        mSmr_office_bus_order = (SmartRefreshLayout) f(R.id.smr_office_bus_order);
        mPrcl_office_bus_order = (P2PSRecyclerView) f(R.id.prcl_office_bus_order);
    }

    private void initData() {
        Bundle data = getIntentData();
        // Without intent extras the toolbar is not set up at all.
        if (null != data) {
            String title = data.getString("title");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, getString(R.string.icon_more_function), getString(R.string.icon_screen_white), getString(R.string.icon_qr_code), mLl_base_top_bg);
        }
    }


    private void initEvent() {

        mSmr_office_bus_order.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number goes up before the request and is rolled back when the
                // request fails.
                pageNum++;

                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts over at page 1; getData drops the old rows when the page-1
                // response arrives.
                pageNum = 1;
                getData(refreshLayout);
            }
        });

        mTb_order_list.configTabLayoutConfig(new Function1<DslTabLayoutConfig, Unit>() {
            @Override
            public Unit invoke(DslTabLayoutConfig dslTabLayoutConfig) {
                dslTabLayoutConfig.setOnSelectIndexChange(new Function4<Integer, List<Integer>, Boolean, Boolean, Unit>() {
                    @Override
                    public Unit invoke(Integer integer, List<Integer> integers, Boolean aBoolean, Boolean aBoolean2) {
                        // Only a call with the third argument false reloads. The scene becomes the
                        // first selected index as text, so index 2 gives "2"; an empty selection
                        // keeps the old scene but still reloads.
                        if (!aBoolean) {
                            if (integers.size() >= 1) {
                                scene = integers.get(0) + "";
                            }
                            // Clearing here drops the old tab's rows from listPage even if the new
                            // request fails, because otherwise only onNext clears the list.
                            listPage.clear();
                            pageNum = 1;
                            getData(null);
                        }
                        return null;
                    }
                });

                return null;
            }
        });

        mPrcl_office_bus_order.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle extras) {
                pageNum = 1;
                getData(null);
            }
        });

        mAdapter = new BusinessOrderListAdapter(this);
        mPrcl_office_bus_order.setAdapter(mAdapter);
        // Rows labelled "-1" need the full order before editing, so they go through getDataDetail;
        // every other row opens the detail screen with just its order_id.
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                Map<String, Object> dt = (Map<String, Object>) data;
                if ("-1".equals(JsonUtils.getMapStr(dt, "label"))) {
                    getDataDetail(JsonUtils.getMapStr(dt, "order_id"));

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", JsonUtils.getMapStr(dt, "order_id"));
                    navigateTo("/p2psoffice/activity/businessOrder/detail/BusinessOrderDetail", bundle);
                }
            }
        });
    }

    private void getDataDetail(String orderId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("order_id", orderId);

        // On success the whole response map is wrapped in SerializableMap and passed with is_edit
        // true to the create screen. A non-zero code only shows the message and stays on the list.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_detail(BodyUtils.formAesBody(param)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data_str) {
                if (code == 0) {
                    Map<String, Object> object = JsonUtils.jsonToMap(data_str);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_edit", true);
                    bundle.putSerializable("data", new SerializableMap(object));
                    navigateTo("/p2psoffice/activity/businessOrder/create/CreateBusinessOrder", bundle);
                } else {
                    ToastUtils.normal(msg);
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

    private void getData(RefreshLayout refreshLayout) {
        // The empty-view model is set before each request, so a timeout view from an earlier
        // attempt does not remain; onTimeOut swaps in the timeout model again.
        mPrcl_office_bus_order.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        // Captures the page this request asks for, so a failure rolls pageNum back only if no
        // other request has moved it in the meantime. Example: load-more raises pageNum to 3, the
        // request fails, pageNum returns to 2, and the next load-more asks for 3 again. Page 1 is
        // never rolled back.
        final int requestPage = pageNum;
        params.put("search_text", StringUtil.checkVal(search_text));
        params.put("order_type", order_type); // 单据类型
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("pay_type", pay_type);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("area_id", area_id);
        params.put("scene", scene);
        params.put("target_department_id", target_department_id);
        params.put("target_quarter_id", target_quarter_id);
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_page(BodyUtils.formAesBody(params)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data_str) {

                // Page 1 replaces the list and later pages append. This clear also runs when the
                // code is non-zero, so a failed first page leaves an empty list.
                if (pageNum == 1) listPage.clear();

                if (code == 0) {
                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(data_str);
                    ArrayList<Map<String, Object>> pageRows = JsonUtils.getArray(stringObjectMap, "list");

                    listPage.addAll(pageRows);
                } else if (pageNum == requestPage && requestPage > 1) {
                    pageNum = requestPage - 1;
                }

                // Rebinds on every response, including non-zero codes, so the adapter always shows
                // listPage as it now stands.
                mAdapter.bindData(listPage);
            }

            @Override
            public void onTimeOut(Throwable e) {
                if (pageNum == requestPage && requestPage > 1) pageNum = requestPage - 1;
                mPrcl_office_bus_order.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (pageNum == requestPage && requestPage > 1) pageNum = requestPage - 1;
            }
        });

    }

    private void getPic() {
        HashMap<String, Object> param = new HashMap<>();

        // Sends an empty parameter map and keeps only the url field of the reply.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_getPic(BodyUtils.formAesBody(param)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data_str) {
                if (code == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(data_str);
                    qr_data_url = JsonUtils.getMapStr(data, "url");

                } else {
                    ToastUtils.normal(msg);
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

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        // The filter screen sends this code back because onToolbarRight2ClickListener passes it as
        // event_code.
        if (event.getCode() == EC.OFFICE.BUS_ORDER_LIST_FILTER) {
            HashMap<String, String> data = (HashMap<String, String>) event.getData();

            // The raw choices are kept in screenValue, which goes back to the filter screen the
            // next time it opens so the previous choices travel with it.
            screenValue.clear();
            screenValue.putAll(data);
            pageNum = 1;
            end_date = StringUtil.checkVal(data.get("end_date"));
            start_date = StringUtil.checkVal(data.get("start_date"));

            order_type = StringUtil.checkVal(data.get("order_type"));
            pay_type = StringUtil.checkVal(data.get("pay_type"));
            province_id = StringUtil.checkVal(data.get("province_id"));
            city_id = StringUtil.checkVal(data.get("city_id"));
            area_id = StringUtil.checkVal(data.get("area_id"));
            // Both target ids are cleared first, then at most one is set from target_id: scene "1"
            // fills target_quarter_id and scene "2" fills target_department_id. This filter scene
            // is separate from the tab's scene field, which stays unchanged.
            target_department_id = "";
            target_quarter_id = "";
            if (data.containsKey("scene")) {
                String s = data.get("scene");
                if ("1".equals(s)) {
                    target_quarter_id = data.get("target_id");
                }
                if ("2".equals(s)) {
                    target_department_id = data.get("target_id");
                }
            }
            getData(null);
        }

        // A refresh event keeps all filters and the selected tab, and reloads from page 1.
        if (event.getCode() == EC.OFFICE.BUS_ORDER_LIST_REFRESH) {
            pageNum = 1;
            getData(null);
        }


    }

    /**
     * These maps live as long as the activity, so each opening of the filter screen sends the same
     * instances with their latest contents.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);

        // Opens the create screen without the is_edit and data extras that getDataDetail passes.
        navigateTo("/p2psoffice/activity/businessOrder/create/CreateBusinessOrder");
    }

    @Override
    protected void onToolbarRight2ClickListener(View view) {
        super.onToolbarRight2ClickListener(view);
        functionMap.put("isNeedDepartment", true);
        functionMap.put("isNeedOrderTime", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedArea", true);

        otherList.put("scene", "11");


        allData.put("otherList", otherList);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", EC.OFFICE.BUS_ORDER_LIST_FILTER);
        this.navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void onToolbarRight3ClickListener(View view) {
        super.onToolbarRight3ClickListener(view);
        // With no URL yet, the tap only retries the fetch; the preview opens on a later tap once
        // the URL has arrived.
        if (StringUtil.isEmpty(qr_data_url)) {
            getPic();
        } else {
            ArrayList<String> list = new ArrayList<>();
            list.add(qr_data_url);

            PictureUtils.previewBigImg(mContext, list, 0);
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_business_order_list;
    }
}
