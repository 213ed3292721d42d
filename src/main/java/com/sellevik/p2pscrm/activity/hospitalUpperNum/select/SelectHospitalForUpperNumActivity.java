/*
 * Hospital picker for the hospital volume report: a paged list from the client-list endpoint,
 * narrowed by a client-level filter bar and by search text that arrives on the event bus.
 * prepareActivity wires views, toolbar, listeners and filter in that order, then loads page 1 with
 * empty text. Every reload goes through getData, which reads the shared pageNum and
 * client_level_id2 and appends results into dataList. Tapping a row posts SELECT_HOSPITAL with the
 * row and finishes. The toolbar search icon opens the search screen, and a pick there posts
 * HOS_FINISH so this screen closes too.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.select;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.select.adapter.SelectHospitalForUpperNumAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 医院报量中：选择医院
 */
@Route(path = "/p2pscrm/activity/hospitalUpperNum/select/SelectHospitalForUpperNum")
public class SelectHospitalForUpperNumActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected{
    private SmartRefreshLayout mSmrCrmSelectHospital;
    private View mEmptyView;
    private P2PSRecyclerView mPrclCrmHospitalSelect;
    private SelectHospitalForUpperNumAdapter mHospitalAdapter;
    /**
     * Next page to request; refresh, filter confirm, search and empty-view retry reset it to 1, and
     * load-more adds one.
     */
    private int pageNum = 1;

    /**
     * Rows of every page loaded so far, cleared when a page-1 response arrives.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private LinearLayout mLlBaseTopBg;
    /**
     * Client id from the intent, passed to the adapter on each bind and forwarded to the search
     * screen.
     */
    private String mClientId;
    private String mTitle;


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // initView must run before initData, which builds the toolbar into mLlBaseTopBg; initEvent
        // creates the adapter that getData's callback binds into, so it runs before the first
        // load.
        initView();
        initData();
        initEvent();
        initScreen();
        // The first load passes empty search text, and client_level_id2 is still empty because no
        // filter has been confirmed.
        getData(null, "");//搜索文字
    }

    private void initView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);

        mEmptyView = f(R.id.empty_view);
        mSmrCrmSelectHospital = (SmartRefreshLayout) f(R.id.smr_crm_select_hospital);
        mPrclCrmHospitalSelect = (P2PSRecyclerView) f(R.id.prcl_crm_hospital_select);
    }

    private void initData() {
        Bundle intentData = getIntentData();
        if (null != intentData) {
            // Defaults to an empty string when the extra is absent; with no extras at all, both
            // fields stay null.
            mClientId = intentData.getString("client_id", "");
            mTitle = intentData.getString("title","");
        }
        // The right toolbar slot shows the search icon, whose click opens the search screen in
        // onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), mTitle, getString(R.string.icon_search_white), "", mLlBaseTopBg);
    }


    private void initEvent() {
        mSmrCrmSelectHospital.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before the request, so its rows are appended to dataList.
                pageNum++;
                // Load-more and refresh both keep the last search text from event 66.
                getData(refreshLayout, mSearchText);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getData(refreshLayout, mSearchText);
            }
        });

        mHospitalAdapter = new SelectHospitalForUpperNumAdapter(this);
        mPrclCrmHospitalSelect.setAdapter(mHospitalAdapter);
        mHospitalAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object bean) {
                // Only this screen finishes here; the selected row map goes to whoever listens for
                // SELECT_HOSPITAL.
                EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_HOSPITAL, bean));
                finish();
            }
        });
        mPrclCrmHospitalSelect.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                getData(null, mSearchText);
            }
        });
    }

    /**
     * 获取选择医院的list数据
     */
    private void getData(RefreshLayout refreshLayout, String searchText) {
        // Resets the empty view so a timeout view left by an earlier request is replaced.
        mPrclCrmHospitalSelect.setEmptyView(mEmptyView, getEmptyViewModel());
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        // Sends the level chosen in the filter bar, which stays empty until a filter is confirmed.
        params.put("client_level_id", StringUtil.checkVal(client_level_id2));
        params.put("search_text", searchText);
        RequestBody requestBody = BodyUtils.formAesBody(params);

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospital_measure_getClientList(requestBody), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String message, String data) {
                // The clear runs before the code check, so a failed page-1 response empties the
                // list, while a failed later page keeps existing rows.
                if (pageNum == 1) {
                    dataList.clear();
                }
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "clientPage");
                    dataList.addAll(list);
                }
                mHospitalAdapter.bindData(dataList, mClientId);
            }

            @Override
            public void onError(Throwable e) {

            }


            @Override
            public void onTimeOut(Throwable e) {
                // Only a timeout shows the timeout empty view; other errors change nothing.
                mPrclCrmHospitalSelect.setEmptyView(mEmptyView, getTimeOutViewModel());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        Bundle bundle = new Bundle();
        // historyText carries the marker that the search screen's search() compares against before
        // reloading, so it must match that string exactly.
        bundle.putInt("class", 2);
        bundle.putString("title", mTitle);
        bundle.putString("client_id", mClientId);
        bundle.putString("historyText", "select_hospital2");
        navigateTo("/p2pscrm/activity/hospitalUpperNum/select/SearchSelectHospitalUpperNum", bundle);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_hospital_upper_num;
    }

    private ScreenOutSideView  screenOutSideView;
    private View screenView;
    
    /**
     * Level id picked in the filter. getData reads it on every request, and each non-null filter
     * confirm replaces it.
     */
    private String client_level_id2 = "";

    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();

    private LinearLayout ll_screen_view;


    HashMap<String, Object> allData = new HashMap();         //用于把值转换为name显示在title里

    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();        //用于筛选使用，value值

    private String mSearchText = "";

    //初始化筛选
    private void initScreen() {
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);

        // ScreenData is asked for key 21, and that result is the only entry in screenList.
        HashMap<String, Object> clientLevelRank = ScreenData.getScreenData(21);           //从base那边获取客户等级
        screenList.add(clientLevelRank);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.isShowSx = false;

        allData.put("screenList", screenList);
        allData.put("screenThreeRegionList", screenThreeRegionList);

        // The filter view gets the same allData and screenValue maps that onScreenSelected later
        // merges confirmed values into.
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }


    //筛选确定
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> valueHashMap) {
        // With null allData, the stored maps and client_level_id2 keep their old values, yet the
        // list still reloads from page 1.
        if (allData != null) {   //点重置会把所有数据置空
            this.allData.putAll(allData);
            screenValue.putAll(valueHashMap);

            // Becomes null if the confirmed values lack this key; getData passes it through
            // StringUtil.checkVal before sending.
            client_level_id2 = valueHashMap.get("client_level_id2");
        }
        pageNum = 1;
        // Confirming a filter reloads with the kept search text.
        getData(null, mSearchText);
    }

    @Override
    public void onScreenInside() {

    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Event 66 brings search text; the list reloads with it from page 1.
        if (event.getCode() == EC.CRM.FILE_SEARCH) {
            // Concatenation turns the payload into text, so a null payload becomes the string
            // "null".
            mSearchText = event.getData()+"";
            pageNum = 1;
            getData(null, mSearchText);
        }

        // The search screen posts this after a pick, so this list closes together with it.
        if (event.getCode() == EC.CRM.HOS_FINISH){
            finish();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration lets receiveEvent get the search-text and finish events.
        return true;
    }


}
