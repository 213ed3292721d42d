/*
 * Shows a paged, filterable list of activities for the current quarter, fetched from the CRM
 * service and bound into a recycler view inside a pull-to-refresh layout. prepareActivity wires
 * the views, toolbar, adapter and listeners, then requests page 1. It also separately asks the
 * server whether creating an activity is allowed, and the answer decides whether the toolbar's
 * right button and its pop-up menu appear. mPageNum, screenValue and mSearchText are shared state
 * for every request: each reload path resets mPageNum to 1 before calling getActivityList, while
 * load-more increments it so new rows are appended to mListBeans. Tapping an item routes to a
 * plan, execute, detail or approval screen based on its progress type and refer flag, and a long
 * press offers to cancel the activity.
 */
package com.sellevik.p2pscrm.activity.activity.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.list.adapter.ActivityListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * 活动列表
 */
@Route(path = "/p2pscrm/activity/activity/list/ActivityList")
public class ActivityListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private P2PSRecyclerView mPrclActivityList;
    private SmartRefreshLayout mSmrActivityList;
    private ActivityListAdapter mListAdapter;
    private View mEmptyView;
    private TextView mTvOtalActivityNum;
    private LinearLayout mLlBaseTopBg;
    private String mTitle;
    /**
     * Last decoded list response; its "list" array and "totalCount" value drive the adapter and
     * the header count.
     */
    private Map<String, Object> mActivityListMap;
    /**
     * Pop-up menu entries, filled from the checkCreateActivity response and handed to
     * PopWindowUtils when the toolbar's right button is clicked.
     */
    private String[] popList;
    private LinearLayout ll_screen_view;//刷选的父控件
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    /**
     * Screen configurations from ScreenData.getScreenData(7) and (8), shown by the inline
     * screening view above the list.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Shared configuration for the inline screening view and, in serialized form, for the full
     * filter screen; onScreenInside adds goodsList, functionMap, otherList and screenValue to it.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter selections, keyed by request field name; getActivityList copies each entry
     * into the request, renaming template_id and goods_id on the way.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * One-based page index; a response that arrives while it is 1 replaces the rows, and any other
     * value appends to them.
     */
    private int mPageNum = 1;
    /**
     * Rows accumulated across all loaded pages; this is the list rebound to the adapter after
     * every successful response.
     */
    private ArrayList<Map<String, Object>> mListBeans = new ArrayList<>();
    /**
     * Search text, replaced by the search event in receiveEvent and sent as search_text on every
     * list request.
     */
    protected String mSearchText = "";
    private ImageView imgPs;
    Map<String, Object> goodsList = new HashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_activity_list;
    }

    @Override
    public void prepareActivity() {
        // Order matters: findView must run before initData, because the toolbar is built into
        // mLlBaseTopBg. configList must run before initEvent, which attaches listeners to
        // mListAdapter. The first load passes null because no refresh gesture is in progress.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        configList();
        initEvent();
        getActivityList(null);
        checkCreateActivity();
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mTvOtalActivityNum = (TextView) f(R.id.tv_crm_total_activity_num);
        mPrclActivityList = (P2PSRecyclerView) f(R.id.prcl_crm_activity_list);
        mSmrActivityList = (SmartRefreshLayout) f(R.id.smr_crm_activity_list);
        imgPs = (ImageView) f(R.id.img_ps);
        // Prefixing with "" turns a missing value into the text "null", so the history button
        // stays hidden unless the flag is exactly "1".
        if (BaseApplication.getInstance().homeMap != null && "1".equals("" + BaseApplication.getInstance().homeMap.get("is_show_history"))) {
            imgPs.setVisibility(View.VISIBLE);
            imgPs.setOnClickListener(this);
        }

        //筛选
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        HashMap<String, Object> screenData;
        // The two configs are added in order 7 then 8, so they appear in that order in the
        // screening view.
        screenData = ScreenData.getScreenData(7);
        screenList.add(screenData);

        screenData = ScreenData.getScreenData(8);
        screenList.add(screenData);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);

        allData.put("screenList", screenList);
        //双列布局额外添加的 时间布局
        allData.put("timeTitle", "活动时间");
        allData.put("screenDoubleList", screenDoubleList);
        // Passes the same screenValue map instance that the request builder reads, so the view and
        // the requests use one set of selections.
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == imgPs) {
            // Builds the history page address from the web base URL, the company code and the
            // current quarter code, then opens it in the in-app web view.
            String url = AppConfig.getPcWebUrl() + "#/wap/old-data-list/" + AppConfig.getCompanyCode() + "/" + AppConfig.getQuarterInfo().getQuarter_code() + "/-1/2";
            LogUtils.debug("p2psurl==" + url);
            Bundle params = new Bundle();
            params.putString("title", "P2PS");
            params.putString("url", url);
            navigateTo("/p2psbase/webview/p2pswebview", params);
        }
    }

    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            mTitle = intentData.getString("title");
            // The toolbar is set up only when intent extras exist. Its second right icon is the
            // search icon, which onToolbarRight2ClickListener handles.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), mTitle, "", getString(R.string.icon_search_white), mLlBaseTopBg);
        }
    }

    private void configList() {
        mListAdapter = new ActivityListAdapter(this);
        mPrclActivityList.setAdapter(mListAdapter);
    }

    private void initEvent() {
        mSmrActivityList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incrementing before the request means the response sees mPageNum above 1 and
                // appends instead of clearing.
                mPageNum += 1;
                getActivityList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                getActivityList(refreshLayout);
            }
        });

        mListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // Each value is prefixed with "" so a missing field becomes "null" and matches no
                // case. For example, a progress_type of "7" opens nothing.
                Map bean = (Map) object;
                Bundle params = new Bundle();
                params.putString("activity_id", "" + bean.get("activity_id"));

                String is_jump_execute = "" + bean.get("is_jump_execute");
                // progress is a nested map; the route depends on its progress_type.
                String progress_type = "" + ((Map) bean.get("progress")).get("progress_type");
                String is_refer = "" + bean.get("is_refer");

                // is_refer is used only for progress types 2, 3 and 4. With is_refer "3", progress
                // type 2 opens the plan screen, while types 3 and 4 open the detail screen.
                switch (progress_type) {
                    case "1":
                        navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", params);
                        break;
                    case "3":
                    case "4":
                        if ("0".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", params);
                        } else if ("1".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", params);
                        } else if ("2".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", params);
                        } else if ("3".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", params);
                        }
                        break;
                    case "2":
                        if ("0".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", params);
                        } else if ("1".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", params);
                        } else if ("2".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", params);
                        } else if ("3".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", params);
                        }
                        break;
                    case "5":
                    case "6":
                        navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", params);
                        break;
                }

            }
        });
        mListAdapter.setOnItemLongClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map bean = (Map) object;
                // Only an explicit "0" blocks the cancel dialog; any other can_cancel value lets
                // it open.
                if ("0".equals(JsonUtils.getMapStr(bean, "can_cancel"))) {
                    return;
                }
                showCancelDialog(JsonUtils.getMapStr(bean, "activity_id"));
            }
        });
        // The empty view's retry button restarts from page 1 with no refresh layout to finish.
        mPrclActivityList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                mPageNum = 1;
                getActivityList(null);

            }
        });
    }

    /**
     * 取消活动弹框
     */
    private void showCancelDialog(String activity_id) {
        new ImgTxtDialog(ActivityListActivity.this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                // The dialog is dismissed either way; the cancel request is sent only when the
                // user confirms.
                if (confirm) {
                    cancelTask(activity_id);
                }
                dialog.dismiss();
            }
        })
                .setDialogContent("活动取消后，该活动各成员列表中均不可见")
                .setCancelText(getString(R.string.cancel))
                .setOkText(getString(R.string.ok))
                .setDialogImg(R.drawable.img_popup_binding)
                .show();
    }

    private void cancelTask(String activity_id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activity_id);

        // The activity id is sent as an encoded form body built by BodyUtils.formAesBody, the same
        // helper the list request uses.
        baseAPiFactory(createObservable(CrmRetrofitService.class)
                        .activity_cancel(BodyUtils.formAesBody(map)),
                null, false,
                new IHttpCallback2() {
                    @Override
                    public void onNext(int code, String msg, String body) {
                        // code 0 means success. The list is then reloaded from page 1,
                        // so it reflects the cancellation.
                        if (code == 0) {
                            mPageNum = 1;
                            getActivityList(null);
                        } else {
                            ToastUtils.normal(msg);
                        }
                    }

                    @Override
                    public void onTimeOut(Throwable e) {
                        ToastUtils.info(R.string.connection_time_out);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    //活动列表
    private void getActivityList(RefreshLayout
                                         refreshLayout) {
        // Resets the empty view to its normal model on every load, replacing a timeout model left
        // by an earlier failed request.
        mPrclActivityList.setEmptyView(mEmptyView, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        // Every filter field is first set to a blank default so the request always carries it; the
        // screenValue loop below then overwrites whichever fields have selections.
        map.put("quarter_id", AppConfig.getQuarterId());
        map.put("page", mPageNum);
        map.put("activity_date", "");
        map.put("status", "");
        map.put("template_id", "");
        map.put("search_text", mSearchText);
        map.put("target_department_id", "");
        map.put("target_quarter_id", "");
        // For example, screenValue {template_id: "x", goods_id: "y", status: "2"} yields
        // activity_form_id "x", goods_id_arr "y" and status "2", while template_id keeps its blank
        // default.
        for (String key : screenValue.keySet()) {
            if ("template_id".equals(key)) {
                map.put("activity_form_id", screenValue.get(key));
            } else if ("goods_id".equals(key)) {
                map.put("goods_id_arr", screenValue.get(key));
            } else {
                map.put(key, screenValue.get(key));
            }
        }
        // scene chooses which target field gets target_id: "1" fills target_quarter_id, and any
        // other value fills target_department_id. The loop above has already copied target_id
        // under its own name as well.
        if (screenValue.containsKey("scene")) {
            if ("1".equals(screenValue.get("scene"))) {
                map.put("target_quarter_id", screenValue.get("target_id"));
            } else {
                map.put("target_department_id", screenValue.get("target_id"));
            }

        }
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);

        // The first flag is true only for loads not started by a pull gesture, that is, when
        // refreshLayout is null.
        baseAPiFactory(ApiFactory.getInstance()
                        .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).activityList(body),
                refreshLayout == null, false,
                new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String body) {
                        if (code == 0) {
                            mActivityListMap = JsonUtils.jsonToMap(body);

                            // A refresh or filter change sets the page to 1 before loading, so the
                            // old rows are dropped here and not duplicated.
                            if (mPageNum == 1) {
                                mListBeans.clear();
                            }
                            ArrayList<Map<String, Object>> arrays = JsonUtils.getArray(mActivityListMap, "list");

                            mListBeans.addAll(arrays);

                            // totalCount is the server's total across all pages, not the number of
                            // rows loaded so far.
                            mListAdapter.setHeadCount("" + mActivityListMap.get("totalCount"));
                            mListAdapter.bindData(mListBeans);
                            mTvOtalActivityNum.setText(ResUtils.formatString(R.string.total_activity_format, mActivityListMap.get("totalCount") + ""));
                        }

                        // Both finish calls are made because one handler serves refresh and
                        // load-more alike, and this code does not track which gesture started the
                        // request.
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only timeouts switch the empty view to its timeout model; other errors
                        // leave the normal empty model set at the start of the load.
                        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) { // 请求超时
                            mPrclActivityList.setEmptyView(mEmptyView, getTimeOutViewModel());
                        }

                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }

    //创建活动
    private void checkCreateActivity() {
        // The request carries no parameters, but it is still encoded through BodyUtils so it
        // matches the other calls.
        HashMap<String, Object> map = new HashMap<>();
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance()
                        .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).checkCreateActivity(body),
                false, false,
                new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String body) {
                        if (code == 0) {
                            Map bean = JsonUtils.jsonToMap(body);
                            String data = "" + bean.get("setting");
                            // A setting of "1" yields a one-entry menu and shows the
                            // more-functions button; any other value yields an empty array and
                            // hides it.
                            popList = getMenuPopList(data, 0, 0);
                            if (popList.length > 0) {
                                mTvRightButton.setText(R.string.icon_more_function);
                                mTvRightButton.setVisibility(View.VISIBLE);
                            } else {
                                mTvRightButton.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });


    }

    private void initAddBtnPop(View view) {
        // Items are matched by their displayed title. Only the create-activity entry acts: it
        // opens the create screen with that title and records a feature-click statistic labelled
        // with the toolbar title.
        PopWindowUtils.setAddPop(ActivityListActivity.this, popList, view, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                String title = data.getString("pop_title");
                if (getString(R.string.create_activity).equals(title)) {
                    data.putString("title", getString(R.string.create_activity));
                    navigateTo("/p2pscrm/activity/activity/create/CreateActivity", data);
                    sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "1800", "CRM", "拜访活动", mTvToolbarTitle.gettextLeft() + "-创建活动");
                } else if (getString(R.string.batch_modify_time).equals(title)) {

                } else if (getString(R.string.distribution).equals(title)) {

                }
            }
        });
    }

    /**
     * Produces an array of length 0 or 1, depending only on whether data equals "1".
     */
    public String[] getMenuPopList(String data, int dealLibrary, int type) {
        ArrayList<String> popListData = new ArrayList<>();
        popListData.clear();

        if ("1".equals(data)) {
            popListData.add(getString(R.string.create_activity));
        }

        // Copies the list into a fixed-size array, the type that popList and PopWindowUtils use.
        String[] popData = new String[popListData.size()];
        for (int i = 0; i < popListData.size(); i++) {
            popData[i] = popListData.get(i);
        }
        return popData;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        // The three event codes are checked independently. Each matching branch resets to page 1
        // and reloads.
        if (event.getCode() == EC.REFRESH) {
            mPageNum = 1;
            getActivityList(null);
        }

        if (event.getCode() == FilterContants.FILTER && event.getData() != null) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> data = (HashMap<String, String>) event.getData();
            if (data != null) {
                // A filter event replaces the selections wholesale, clearing first. It then
                // refreshes the inline view so it shows the new choices before the reload.
                screenValue.clear();
                screenValue.putAll(data);
                screenOutSideView.onRefresh(allData, screenValue);
                mPageNum = 1;
                getActivityList(null);
            }
        }

        if (event.getCode() == EC.CRM.SEARCH_ACTIVITY_LSIT) {
            // Search text comes back from the search screen opened in
            // onToolbarRight2ClickListener, which passed this same event code.
            mSearchText = "" + event.getData();
            mPageNum = 1;
            getActivityList(null);
        }

    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // The pop-up uses popList, so its entries reflect the last checkCreateActivity response.
        initAddBtnPop(v);
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        Bundle data = new Bundle();
        // The event_code tells the search screen which event to post, so receiveEvent's search
        // branch can pick up the result.
        data.putInt("class", 6);
        data.putString("title", mTitle);
        data.putInt("event_code", EC.CRM.SEARCH_ACTIVITY_LSIT);
        data.putString("historyText", "activity_list");
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", data);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true enables event bus delivery, without which receiveEvent would get no
        // refresh, filter or search events.
        return true;
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> data, HashMap<String, String> value) {
        // Merges the selection into the existing maps without clearing them, so keys from earlier
        // selections stay until a filter event replaces screenValue.
        if (data != null) {
            allData.putAll(data);
            screenValue.putAll(value);
        }
        mPageNum = 1;
        getActivityList(null);
    }

    @Override
    public void onScreenInside() {
        // Configures the full filter screen: department choice, multi-select goods with an "all"
        // option, and other options with scene "3".
        functionMap.put("isNeedDepartment", true);
        functionMap.put("isNeedGoods", true);
        goodsList.put("isSingle", false);
        goodsList.put("isHaveGoodsAll", true);
        allData.put("goodsList", goodsList);
        otherList.put("scene", "3");
        functionMap.put("isNeedOther", true);
        allData.put("functionMap", functionMap);
        allData.put("otherList", otherList);
        // Passes the live screenValue so the filter screen opens with the current selections; the
        // FILTER branch in receiveEvent is what replaces them with the screen's result.
        allData.put("screenValue", screenValue);
        Bundle data = new Bundle();
        data.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", data);
    }
}
