/*
 * Shows a paged, filterable list of client files that can be picked for batch distribution, then
 * checks the picked clients with the server before opening the distribution page. Pages load
 * through getListData, which merges the filter values in screenValue into a form request and
 * appends the clientPage rows to pageBeanList. Refresh, search, filter results and event-bus
 * filter events all reset mPageNum to 1 before calling it. Row taps and the select-all view edit
 * mSelectClientPageBeans, and updateBottomView re-derives the checkbox and counter from that list.
 * Clicks pass through RepeatClickAspect inside an OnClickClosure, which calls back into
 * onClickBody.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.distribution.adapter.DistributionBatchFileListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.RegionListPopup;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 文件分配->批量分配 文件选择列表页
 */
@Route(path = "/p2pscrm/activity/file/distribution/distributionbatchfilelist")
public class DistributionBatchFileListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    // Join point describing onClick, handed to the repeat-click throttling aspect
    private static final JoinPoint.StaticPart ON_CLICK_PART;

    static {
        // Builds the static join-point description once, when the class loads; onClick reuses it
        // for every click.
        Factory factory = new Factory("DistributionBatchFileListActivity.java",
                DistributionBatchFileListActivity.class);
        ON_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.distribution.DistributionBatchFileListActivity",
                        "android.view.View", "view", "", "void"), 362);
    }

    private P2PSTextView mPtvDistributionContinue;
    private P2PSRecyclerView mPrlDistributionFile;
    private DistributionBatchFileListAdapter mAdapter;
    private RegionListPopup mRegionListPopWindow;
    private int mCls;
    /**
     * Pages are 1-based; load-more increments before the request and failed later pages step it
     * back, so after such a failure it names the last page that loaded.
     */
    private int mPageNum = 1;
    private TextView mTvSelectFileNum;
    private AppCompatCheckBox mCbAll;
    private View mCbClickView;
    private View mEmptyView;
    private SmartRefreshLayout mSmrDistributionFile;
    private ClearEditText mCletBaseSearch;

    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    /**
     * Only added to allData when mCls is not 5, so class 5 gets no region list in the filter bar.
     */
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();
    /**
     * Filter configuration shared with the outside filter bar and the full filter page;
     * onScreenSelected merges new entries into it.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter key/values; getListData copies every entry into the request, so they override
     * any default with the same key.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    private LinearLayout ll_screen_view;
    private LinearLayout mLlBaseTopBg;
    private int fielStatusSelectIndex = 0;
    private int goodsSelectIndex = 0;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        // Must run before initScreen because it sets mCls, which initScreen, onScreenInside and
        // the request all read.
        initData();
        initList();
        initEvent();
        // With both lists still empty this shows an unchecked select-all box and a count of zero.
        updateBottomView();
        initScreen();
    }

    private void initScreen() {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        // Writes into a static map on ScreenData before asking it for filter data, so the setting
        // stays in place for other users of ScreenData.
        ScreenData.needMap.put("isHaveGoodsAll", true);
        HashMap<String, Object> screenData = ScreenData.getScreenData(2);
        screenList.add(screenData);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        // Class 5 gets no region filter; onScreenInside applies the same rule to isNeedArea.
        if (mCls != 5) {
            allData.put("screenThreeRegionList", screenThreeRegionList);
        }
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mCletBaseSearch = f(R.id.clet_base_search);
        mPrlDistributionFile = f(R.id.prl_crm_distribution_file);
        mSmrDistributionFile = f(R.id.smr_crm_distribution_file);
        mCbAll = f(R.id.cb_crm_text_multiple);
        mCbClickView = f(R.id.v_crm_distribution_all_clickview);
        mTvSelectFileNum = f(R.id.tv_crm_select_file_num);
        mPtvDistributionContinue = f(R.id.ptv_crm_distribution_continue);
        setClickListener(this, mCbClickView, mPtvDistributionContinue);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        // Without an intent bundle no toolbar is set, nothing loads and mCls stays 0.
        if (bundle != null) {
            mCls = bundle.getInt("class");
            initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 3), getString(R.string.batch_distribution), "", "", mLlBaseTopBg);
            getListData(null);
        }

    }

    private void initList() {
        mAdapter = new DistributionBatchFileListAdapter(this);
        mPrlDistributionFile.setEmptyView(mEmptyView, getEmptyViewModel());
        mPrlDistributionFile.setAdapter(mAdapter);
    }

    private void initEvent() {
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                Map<String, Object> map = (Map<String, Object>) data;
                // Toggles the tapped row's membership; contains and remove use Map equality, so a
                // row with the same content as a selected one counts as selected.
                if (mSelectClientPageBeans.contains(map)) {
                    mSelectClientPageBeans.remove(map);
                } else {
                    mSelectClientPageBeans.add(map);
                }
                updateBottomView();
            }
        });

        mSmrDistributionFile.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request; the failure paths in getListData undo it.
                mPageNum++;
                getListData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                getListData(refreshLayout);
            }
        });
        mCletBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key triggers a reload, but returning true consumes every editor
                // action, including the others.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchText = "" + mCletBaseSearch.getText();
                    mPageNum = 1;
                    getListData(null);
                }
                return true;
            }
        });
    }

    private void updateBottomView() {
        // Select-all shows checked only when every loaded row is selected, and stays unchecked
        // with no rows. E.g. 30 loaded and 30 selected gives checked; 30 loaded and 29 selected
        // gives unchecked.
        if (pageBeanList.size() != 0 && pageBeanList.size() == mSelectClientPageBeans.size()) {
            mCbAll.setChecked(true);
        } else {
            mCbAll.setChecked(false);
        }
        mTvSelectFileNum.setText(ResUtils.formatString(R.string.selected_home_num_format, mSelectClientPageBeans.size()));
    }


    private void getListData(RefreshLayout refreshLayout) {
        HashMap<String, Object> map = new HashMap<>();
        // These ids are never reassigned in this class, so they are sent as empty strings unless a
        // screenValue entry with the same key replaces them.
        map.put("goods_id", g_id);
        map.put("province_id", p_id);
        map.put("city_id", c_id);
        map.put("area_id", a_id);
        map.put("cls", mCls);
        map.put("is_distribution", "1");
        map.put("approval_status", "1");
        map.put("search_text", searchText);
        map.put("page", mPageNum);
        // Logged before the filter values are merged, so the log shows only the defaults.
        LogUtils.debug(map.toString());

        for (String key : screenValue.keySet()) {
            map.put(key, screenValue.get(key));
        }
        // scene decides which field target_id feeds: "1" sends it as target_quarter_id and any
        // other value as target_department_id. Both keys are removed first, so a value copied in
        // from screenValue cannot go along with the chosen one.
        if (screenValue.containsKey("scene")) {
            map.remove("target_department_id");
            map.remove("target_quarter_id");
            if ("1".equals(screenValue.get("scene"))) {
                map.put("target_quarter_id", screenValue.get("target_id"));
            } else {
                map.put("target_department_id", screenValue.get("target_id"));
            }
        }
        // Put last, so no filter value can override it.
        map.put("is_privilege_filed","1");

        RequestBody body = BodyUtils.formAesBody(map);

        // The boolean after the observable is true only for loads not started by pull-to-refresh
        // or load-more.
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getClientList(body),
                refreshLayout == null, false, new IHttpCallback() {
                    @Override
                    public void onNext(int status, String msg, String result) {
                        if (status == 0) {
                            // A first page replaces the list and drops the selection, since the
                            // selected maps belong to the old rows.
                            if (mPageNum == 1) {
                                pageBeanList.clear();
                                mSelectClientPageBeans.clear();
                            }
                            Map<String, Object> map = JsonUtils.jsonToMap(result);
                            // Later pages append, so pageBeanList holds every loaded page in
                            // order.
                            pageBeanList.addAll(JsonUtils.getArray(map, "clientPage"));
                            mAdapter.bindData(pageBeanList);
                            updateBottomView();
                        } else {
                            // On a non-zero status a first page shows empty, while a later page
                            // steps mPageNum back so the next load-more asks for it again. E.g. a
                            // load-more from page 2 to 3 that fails returns mPageNum to 2.
                            if (mPageNum == 1) {
                                pageBeanList.clear();
                                mSelectClientPageBeans.clear();
                                mAdapter.bindData(pageBeanList);
                            } else {
                                mPageNum--;
                            }
                        }
                        // Ends both spinners because the same callback serves refresh and
                        // load-more.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (mPageNum > 1 && status == 1) {
                            LogUtils.debug("status == ApiCode.FAIL");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error only later pages are rolled back; a failed first page
                        // keeps the rows already shown.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    //接收、处理
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.FINISH) {
            finish();
        }
        // This code matches the event_code that onScreenInside hands to the filter page, so the
        // data carries that page's filter values.
        if (event.getCode() == FilterContants.BATCH_FILE_LIST && event.getData() != null) {

            HashMap<String, String> data = (HashMap<String, String>) event.getData();
            if (data != null) {
                // Unlike onScreenSelected, which merges, this replaces all filter values with the
                // returned set before reloading page 1.
                screenValue.clear();
                screenValue.putAll(data);
                screenOutSideView.onRefresh(allData, screenValue);
                mPageNum = 1;
                getListData(null);
            }
        }
    }

    /**
     * 继续选择文件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Wraps the click in a join point and closure; the handling in onClickBody runs when the
        // aspect invokes the closure's run.
        try {
            JoinPoint point = Factory.makeJP(ON_CLICK_PART, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match OnClickClosure.run, which reads the activity, view and join
            // point from indexes 0, 1 and 2.
            Object[] state = {this, view, point};
            aspect.throttleClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow always throws; the throw keyword only lets the method end here without a
            // return value.
            throw sneakyThrow(thrown);
        }
    }

    void onClickBody(View view, JoinPoint point) {
        super.onClick(view);
        // The click comes from a separate view, not the checkbox, so isChecked reads the state set
        // by the last updateBottomView.
        if (view == mCbClickView) {
            mSelectClientPageBeans.clear();
            // Checked means clear: every row's SELECT flag goes false and the selection stays
            // empty.
            if (mCbAll.isChecked()) {
                for (int i = 0; i < pageBeanList.size(); i++) {
                    pageBeanList.get(i).put(BaseConstants.SELECT, false);
                }
            } else {
                for (int i = 0; i < pageBeanList.size(); i++) {
                    // Select-all takes at most the first 50 rows. E.g. with 120 loaded rows, rows
                    // 0–49 are selected and flagged, and 50–119 are flagged false;
                    // updateBottomView then sees 50 of 120 and leaves the box unchecked. With 30
                    // rows all are selected and the box turns checked.
                    if (i < 50) {
                        mSelectClientPageBeans.add(pageBeanList.get(i));
                        pageBeanList.get(i).put(BaseConstants.SELECT, true);
                    } else {
                        pageBeanList.get(i).put(BaseConstants.SELECT, false);
                    }

                }
            }
            // Rebinds so the adapter redraws from the updated SELECT flags.
            mAdapter.bindData(pageBeanList);
            updateBottomView();
        }
        if (view == mPtvDistributionContinue) {
            // Continue needs at least one selection; otherwise it shows a toast and sends no
            // request.
            if (mSelectClientPageBeans.size() == 0) {
                ToastUtils.normal(R.string.please_select_file);
                return;
            } else {
                StringBuffer clientIds = new StringBuffer();
                for (int i = 0; i < mSelectClientPageBeans.size(); i++) {
                    // Collects each selected row's client_id, passing a comma as the separator to
                    // StringUtil.append.
                    StringUtil.append(clientIds, JsonUtils.getMapStr(mSelectClientPageBeans.get(i), "client_id"), ",");
                }
                haveClientShare(clientIds.toString());
            }
        }
    }

    // Rethrows any throwable from the aspect unchanged, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Asks the server about the chosen clients. Only status 0 moves on to the distribution page,
     * carrying the same comma-joined ids and the selected row maps; any other status shows the
     * server's message.
     */
    private void haveClientShare(final String clientIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("client_id", clientIds);
        baseAPiFactory(createObservable(CrmRetrofitService.class).haveClientShare(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String result) {
                if (status == 0) {
                    //去分配
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.batch_distribution));
                    bundle.putInt("class", mCls);
                    bundle.putString("client_id", clientIds);
                    bundle.putSerializable("selectClient", mSelectClientPageBeans);
                    // Passes the current value of a static field on DistributionFileActivity.
                    bundle.putInt("index", DistributionFileActivity.quarterIndex);
                    navigateTo("/p2pscrm/activity/file/distribution/distributionfile", bundle);
                } else {
                    ToastUtils.normal(msg);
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

    // -------------------------------------------------------------------------------------------------------------
    // 文件列表展示
    final ArrayList<Map<String, Object>> mSelectClientPageBeans = new ArrayList<>();
    /**
     * Every loaded row in page order; onClickBody adds these same map objects to
     * mSelectClientPageBeans.
     */
    private List<Map<String, Object>> pageBeanList = new ArrayList<>();
    private String searchText = "";
    private String file_status_id = "";
    private String g_id = "";
    private String p_id = "";
    private String c_id = "";
    private String a_id = "";


    /**
     * 数据回调
     *
     * @param mScreenData
     * @param mResultaData
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> mScreenData, HashMap<String, String> mResultaData) {
        // Merges rather than replaces. A null screen map skips the merge, but the list still
        // reloads from page 1.
        if (mScreenData != null) {
            allData.putAll(mScreenData);
            screenValue.putAll(mResultaData);
        }
        mPageNum = 1;
        getListData(null);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_distribution_batch_file_list;
    }

    @Override
    public void onScreenInside() {
        // Builds the options for the full filter page; as in initScreen, area filtering is left
        // out for class 5.
        functionMap.put("isNeedDepartment", true);
        functionMap.put("isNeedGoods", true);
        goodsList.put("isHaveGoodsAll", true);
        goodsList.put("isSingle", false);
        if (mCls != 5) {
            functionMap.put("isNeedArea", true);
        }
        allData.put("functionMap", functionMap);
        // The current filter values go along inside allData.
        allData.put("screenValue", screenValue);
        allData.put("goodsList", goodsList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", FilterContants.BATCH_FILE_LIST);
        navigateTo("/p2psbase/filter/filter",bundle);
    }
}
