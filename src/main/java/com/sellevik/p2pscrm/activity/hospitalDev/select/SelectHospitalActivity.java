/*
 * Shows a paged list of hospital clients and lets the user pick one; the chosen row's map is
 * posted as a SELECT_HOSPITAL event and the screen closes. On start it asks the server for a
 * develop setting, and the first page is requested from that call's onCompleted, so is_client_list
 * is known before the list loads. is_client_list decides the endpoint and the extra request field.
 * Pull-to-refresh, load-more, the filter panel, the retry button and search events all go through
 * getData. They share pageNum, mSearchText, screenValue and dataList.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalDev.select.adapter.SelectHospitalAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2pscrm/activity/hospitalDev/select/SelectHospital")
public class SelectHospitalActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private LinearLayout mLlBaseTopBg;
    private View mEmptyView;
    private SmartRefreshLayout mSmrCrmSelectHospital;
    private P2PSRecyclerView mPrclCrmHospitalSelect;
    private String mClientId;
    private String mTitle;
    private SelectHospitalAdapter mHospitalAdapter;
    /**
     * Defaults to "1" when the bundle lacks the key. It is sent only when is_client_list is not 1.
     */
    private String hospital_choose_range;
    /**
     * Stays 0 unless getDevelopSetting succeeds. A value of 1 switches getData to getClientList
     * and sends approval_status=1 instead of hospital_choose_range.
     */
    int is_client_list = 0;
    /**
     * initEvent must create the adapter before any getData result is bound. getDevelopSetting runs
     * last because it starts the first load.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        initData();
        initEvent();
        initScreen();
        getDevelopSetting();
    }

    private void initView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mSmrCrmSelectHospital = (SmartRefreshLayout) f(R.id.smr_crm_select_hospital);
        mPrclCrmHospitalSelect = (P2PSRecyclerView) f(R.id.prcl_crm_hospital_select);
    }

    private void initData() {
        final Bundle bundle = getIntentData();
        if (bundle != null) {
            mClientId = bundle.getString("client_id","");
            mTitle = bundle.getString("title","");
            // Without a bundle, all three fields stay null.
            hospital_choose_range= bundle.getString("hospital_choose_range","1");
        }
        // The right-hand toolbar icon is the search entry handled by onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3),mTitle,
                getString(R.string.icon_search_white),"",mLlBaseTopBg);
    }


    private void initEvent() {
        mSmrCrmSelectHospital.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reuses mSearchText. Refresh clears mSearchText and sends "", so later
                // pages match page 1.
                pageNum += 1;
                getData(refreshLayout,mSearchText);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onNext clear dataList before adding, so the list is
                // replaced rather than appended.
                pageNum = 1;
                mSearchText = "";
                getData(refreshLayout,"");
            }
        });
        mHospitalAdapter = new SelectHospitalAdapter(this);
        mPrclCrmHospitalSelect.setAdapter(mHospitalAdapter);
        mHospitalAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // data is the tapped row's map, which the listener receives unchanged.
                EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_HOSPITAL, data));
                finish();
            }
        });
        mPrclCrmHospitalSelect.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle extras) {
                // A null refreshLayout means there is no header to finish, and baseAPiFactory gets
                // true as its second argument.
                pageNum = 1;
                getData(null,"");
            }
        });
    }

    private void getDevelopSetting() {
        // The request carries no parameters. onError and onTimeOut ignore failure, leaving
        // is_client_list at 0.
        RequestBody requestBody = BodyUtils.formAesBody(null);
        IHttpCallback2 callback2 = new IHttpCallback2() {
            @Override
            public void onError(Throwable ex) {

            }

            @Override
            public void onNext(int resultCode, String msg, String result) {
                if (resultCode == 0){
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    is_client_list = JsonUtils.getMapInt(map, "is_client_list");
                }
            }

            @Override
            public void onCompleted() {
                // The first page is loaded here, after onNext has had its chance to set
                // is_client_list.
                getData(null,"");
            }

            @Override
            public void onTimeOut(Throwable ex) {

            }
        };
        Observable<String> o1 = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getDevelopSetting(requestBody);
        baseAPiFactory(o1, null, false, callback2);
    }

    /**
     * 1-based page index. Load-more advances it, a failed request rolls it back, and refresh,
     * filter, search and retry reset it to 1.
     */
    private int pageNum = 1;
    private void getData(final RefreshLayout refreshLayout,String searchText) {
        // Each request starts from the normal empty view; onError swaps in the timeout view only
        // for timeout exceptions.
        mPrclCrmHospitalSelect.setEmptyView(mEmptyView, getEmptyViewModel());
        Map<String, Object> map = new HashMap<>();
        map.put("page",pageNum);
        map.put("cls","2");
        // Filter values go in after page and cls, so they can override those keys. search_text and
        // the range or approval field go in afterwards and always win.
        if(screenValue!=null){
            map.putAll(screenValue);
        }
        map.put("search_text",searchText);
        if (is_client_list == 1){
            map.put("approval_status","1");
        }else {
            map.put("hospital_choose_range",hospital_choose_range);
        }

        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).devGetClientList(body);

        // The body built above is reused; only the service method changes when is_client_list is
        // 1.
        if (is_client_list == 1){
            observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getClientList(body);
        }
        // The second argument is true for calls without a refresh layout: initial load, filter,
        // search and retry.
        baseAPiFactory(observable, refreshLayout == null, true, new IHttpCallback() {
            @Override
            public void onError(Throwable e) {
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; page 1 is never decremented.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclCrmHospitalSelect.setEmptyView(mEmptyView,getTimeOutViewModel());
                }
            }

            @Override
            public void onNext(int resultCode, String resultMsg, String resultData) {
                if (resultCode == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(resultData);
                    ArrayList<Map<String, Object>> clientPage = (ArrayList<Map<String, Object>>) map.get("clientPage");
                    // Page 1 replaces the list and later pages append: 10 rows on page 1 plus 10
                    // on page 2 gives 20.
                    if (pageNum == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(clientPage);
                    mHospitalAdapter.bindData(dataList, mClientId);
                }
                //空数据
                if(resultCode == 1){
                    if (pageNum == 1) {
                        dataList.clear();
                        mHospitalAdapter.bindData(dataList, mClientId);
                    }
                }
            }
            @Override
            public void onCompleted() {
                // Both are finished because one callback serves both refresh and load-more.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * The last text received through FILE_SEARCH, reused by load-more.
     */
    private String mSearchText = "";

    // 右侧搜索按钮点击
    @Override
    protected void onToolbarRightClickListener(View rightView) {
        super.onToolbarRightClickListener(rightView);
        Bundle bundle = new Bundle();
        bundle.putInt("class", 2);
        bundle.putString("title", mTitle);
        bundle.putString("client_id", mClientId);
        bundle.putString("historyText", "select_hospital");
        bundle.putString("hospital_choose_range", hospital_choose_range);
        bundle.putString("is_client_list",""+is_client_list);
        navigateTo("/p2pscrm/activity/hospitalDev/select/SearchSelectHospital", bundle);
    }

    /**
     * The same list instance is mutated in place and handed to the adapter on every bind.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_hospital;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is what makes receiveEvent get FILE_SEARCH and HOS_FINISH.
        return true;
    }

/////////////////////////////////////筛选///////////////////////////////
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<HashMap<String, Object>>();

    HashMap<String, Object> allData = new HashMap<String, Object>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    HashMap<String, String> screenValue = new HashMap<String, String>();

    /**
     * Builds the filter panel from a single ScreenData config with an empty region list, and
     * registers this activity as the selection callback.
     */
    private void initScreen() {
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        int sx = 16;
        HashMap<String, Object> map = ScreenData.getScreenData(sx);
        screenList.add(map);
        //筛选
        screenOutSideView = new ScreenOutSideView(this.mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.isShowSx = false;


        //设置筛选数据
        allData.put("screenList", screenList);
        allData.put("screenThreeRegionList", screenThreeRegionList);
        screenOutSideView.putData(allData, screenValue);

        ll_screen_view .addView(screenView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));


    }

    @Override
    public void onScreenSelected(HashMap<String, Object> screenSelected, HashMap<String, String> newScreenValue) {
        if (screenSelected!=null) {
            allData.putAll(screenSelected);
            screenValue.putAll(newScreenValue);
        }
        //刷新
        pageNum = 1;
        getData(null,"");
    }

    @Override
    public void onScreenInside() {

    }
    ///////////////////////////////////end 筛选/////////////////////////



    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.FILE_SEARCH) {
            //点击搜索
            mSearchText = event.getData() + "";
            pageNum = 1;
            getData(null,mSearchText);//网络获取数据
        }
        // Lets another screen close this one.
        if (event.getCode() == EC.CRM.HOS_FINISH) {
            finish();
        }
    }
}
