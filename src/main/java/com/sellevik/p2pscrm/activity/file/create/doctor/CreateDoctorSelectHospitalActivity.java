/*
 * Lets the user pick a hospital from a paged, searchable server list, then opens either a
 * doctor-creation form or that hospital's department list. Startup reads the intent flags, finds
 * the views, requests the doctor-client filter options, wires the listeners and loads page 1. When
 * the filter options arrive they build a filter bar; its selections are written into screenValue,
 * which getListData reads along with mSearchText and pageNum to build each request. Rows are
 * appended to allClientPage page by page and the whole list is rebound to the adapter each time,
 * with page 1 clearing it first. Search text comes from the inline box, the keyboard search
 * action, or a FILE_SEARCH event from the search page opened by the toolbar's right button.
 */
package com.sellevik.p2pscrm.activity.file.create.doctor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.create.doctor.adapter.CreateDoctorSelectHospitalAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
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
 * @name CreateDoctorSelectHospitalActivity
 * @description 选择医院 页面
 */
@Route(path = "/p2pscrm/activity/file/create/doctor/CreateDoctorSelectHospital")
public class CreateDoctorSelectHospitalActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    /**
     * When true, the inline search box is shown and the toolbar has no search icon; when false,
     * the box is hidden and the toolbar's right icon opens the separate search page instead.
     */
    private boolean isSearch = false;
    /**
     * Passed through to the department list, and checked by getListData: a value containing "."
     * sends is_all_hospital=1, and any other value, including the default "0", sends is_charge=1.
     */
    private String is_can_add ="0";
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter values keyed by request parameter name; getListData applies doctor_client_cls and
     * province_id when present, and selections are merged in, so keys from earlier choices stay
     * until overwritten.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    String mSearchText = "";
    /**
     * One-based page index: reset to 1 by every refresh, search, filter change or search event,
     * and raised only by load-more.
     */
    int pageNum = 1;
    private LinearLayout mLl_base_top_bg;
    private P2PSRecyclerView mPrclSelectHospital;
    private View mEmpty_view;
    private CreateDoctorSelectHospitalAdapter mAdapter;
    private SmartRefreshLayout mSmr_crm_create_doctor;
    private LinearLayout mSearch_box;
    private P2PSTextView mPtv_crm_search_client;
    ClearEditText mClet_base_search;
    /**
     * Holds every row loaded so far across pages; the adapter is always bound to this whole list,
     * not to a single page.
     */
    private ArrayList<Map<String, Object>> allClientPage = new ArrayList<>();
    @Override
    public int bindLayoutID() {
        return R.layout.activity_create_doctor_select_hospital;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // initData must run before initView, because isSearch decides which toolbar and search box
        // are shown; initEvent must run before getListData, whose success callback uses mAdapter.
        initData();
        initView();
        // The request runs asynchronously; if it returns filter options, initScreen requests page
        // 1 again with the first option's cls applied, after the unfiltered load started below.
        doctorClientName();
        initEvent();
        getListData(null);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            isSearch = bundle.getBoolean("isSearch", false);
            is_can_add = bundle.getString("is_can_add", "0");
        }
    }

    private void initView() {
        mPrclSelectHospital = (P2PSRecyclerView) f(R.id.prcl_crm_file_create_doctor_select_hospital);
        mEmpty_view = f(R.id.empty_view);
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mSmr_crm_create_doctor = (SmartRefreshLayout) f(R.id.smr_crm_create_doctor);
        mSearch_box = (LinearLayout) f(R.id.search_box);
        mPtv_crm_search_client = (P2PSTextView) f(R.id.ptv_crm_search_client);
        mClet_base_search = (ClearEditText) f(R.id.clet_base_search);
        if (isSearch) {
            mSearch_box.setVisibility(View.VISIBLE);
            initGeneralToolbar(IconUtils.getTopBgForCls(2,2), R.string.select_hospital, R.string.empty, R.string.empty, mLl_base_top_bg);
        } else {
            mSearch_box.setVisibility(View.GONE);
            initGeneralToolbar(IconUtils.getTopBgForCls(2,2), R.string.select_hospital, R.string.icon_search_white, R.string.empty, mLl_base_top_bg);
        }
    }

    private LinearLayout ll_screen_view;
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    /**
     * Rebuilds the filter bar from scratch on each call. With a non-empty list the first entry
     * becomes the default: its client_name goes into the shared ScreenData.needMap for display and
     * its doctor_client_cls into screenValue, so requests filter by it. With a null or empty list
     * the bar is still built, just with no screen entries.
     */
    protected void initScreen(ArrayList<Map<String, Object>> list) {
        ll_screen_view = (LinearLayout)f(R.id.ll_screen_view);
        ll_screen_view.removeAllViews();
        screenList.clear();
        if (list != null && list.size() > 0) {
            ScreenData.needMap.put("is_doctor_client", true);
            ScreenData.needMap.put("is_doctor_client_list", true);
            ScreenData.needMap.put("doctor_client_list", list);

            String doctor_client_name = JsonUtils.getMapStr(list.get(0),"client_name");
            String doctor_client_cls = JsonUtils.getMapStr(list.get(0),"doctor_client_cls");
            ScreenData.needMap.put("doctor_client_name", doctor_client_name);
            screenValue.put("doctor_client_cls", doctor_client_cls);

            // This is the only entry screenList ever gets, since it was cleared above.
            screenList.add(ScreenData.getScreenData(37));
            getListData(null);

        }
        allData.put("screenThreeRegionList", screenThreeRegionList);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData, screenValue);
        // The bar fills the container's width and takes weight 1 in the LinearLayout.
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

    }

    private void initEvent() {
        mAdapter = new CreateDoctorSelectHospitalAdapter(this);
        mPrclSelectHospital.setAdapter(mAdapter);
        // The empty view's button is given a listener that does nothing.
        mPrclSelectHospital.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
            }
        });
        mSmr_crm_create_doctor.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page; its rows are appended to allClientPage rather
                // than replacing it.
                pageNum++;
                getListData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getListData(refreshLayout);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int pos, Object data) {
                // is_charge becomes "1" if any element of quarter_list, as a string, equals the
                // current quarter id; for example, quarter_list [3, 7] with quarter id "7" gives
                // "1", and an empty list leaves "0".
                Map<String, Object> map = (Map<String, Object>) data;
                Bundle bundle = new Bundle();
                ArrayList<?> quarter_list = JsonUtils.getArray(map, "quarter_list");
                String is_charge = "0";
                for (int i = 0; i < quarter_list.size(); i++) {
                    if (("" + quarter_list.get(i)).equals(AppConfig.getQuarterId())) {
                        is_charge = "1";
                    }
                }

                // When the market flag for "5" is "1", the tapped hospital's id goes straight to
                // the doctor-creation file page with an empty client_id; otherwise the hospital's
                // department list is opened with the charge and add flags.
                if ("1".equals(AppConfig.getIsMaket("5"))) {
                    bundle.putString("title", "医生");
                    bundle.putString("operate", "1");
                    bundle.putInt("class", 5);
                    bundle.putString("client_id", "");
                    bundle.putString("hospital_id", "" + map.get("client_id"));
                    bundle.putString("from", "create");
                    bundle.putString("doctorFlag", "doctorFlag");
                    navigateTo("/p2pscrm/activity/file/create/Createfile", bundle);
                } else {
                    bundle.putString("client_id", "" + map.get("client_id"));
                    bundle.putString("third_platform_id", "" + map.get("third_platform_id"));
                    bundle.putString("is_can_add", "" + is_can_add);
                    bundle.putString("is_charge", is_charge);
                    navigateTo("/p2pscrm/activity/file/create/doctor/HospitalDepartmentList", bundle);
                }
            }
        });
        mPtv_crm_search_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchText = mClet_base_search.getText() + "";
                pageNum = 1;
                getListData(null);
            }
        });
        mClet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchText = mClet_base_search.getText() + "";
                    pageNum = 1;
                    getListData(null);
                }
                // Returning true consumes every editor action, not only search, so other keyboard
                // actions get no default handling here.
                return true;
            }
        });
    }

    /**
     * Builds the request from the search text, page, fixed cls "2" and the flags below, then loads
     * the client list; refreshLayout is null for searches and filter changes and is the pull
     * layout for refresh and load-more.
     */
    final void getListData(final RefreshLayout refreshLayout) {
        mPrclSelectHospital.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> params = new HashMap<>();
        params.put("search_text", StringUtil.checkVal(mSearchText));
        params.put("page", pageNum);
        params.put("cls", "2");
        if(is_can_add.contains(".")){
            params.put("is_all_hospital", "1");
        }else{
            params.put("is_charge", "1");
        }
        // The selected doctor-client class replaces the default cls of "2".
        if(screenValue.containsKey("doctor_client_cls")){
            params.put("cls", screenValue.get("doctor_client_cls"));
        }
        // province_id is the only key checked; city_id and area_id are read with it and go in as
        // null if they were never set.
        if(screenValue.containsKey("province_id")){
            params.put("province_id", screenValue.get("province_id"));
            params.put("city_id", screenValue.get("city_id"));
            params.put("area_id", screenValue.get("area_id"));
        }
        if ("1".equals("" + AppConfig.getIsMaket("5"))) {
            params.put("is_maket", "1");
        } else {
            params.put("is_maket", "0");
        }
        LogUtils.debug(params.toString());
        RequestBody body = BodyUtils.formAesBody(params);
        // The boolean passed second is true only when the call is not driven by the refresh
        // layout.
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getClientList(body), null == refreshLayout, false, new IHttpCallback() {
            @Override
            public void onNext(int flag, String msg, String data) {
                // On flag 0, page 1 clears the old rows before appending; a missing clientPage
                // counts as an empty page, so the adapter still rebinds and a refresh with no
                // results empties the list.
                if (flag == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> array = (ArrayList<Map<String, Object>>) map.get("clientPage");
                    if (pageNum == 1) {
                        allClientPage.clear();
                    }
                    if (array == null) {
                        array = new ArrayList<>();
                    }
                    allClientPage.addAll(array);
                    mAdapter.bindData(allClientPage);
                }
                // On flag 1, page 1 empties the list; on later pages the rows already loaded stay.
                if (flag == 1) {
                    if (pageNum == 1) {
                        allClientPage.clear();
                        mAdapter.bindData(allClientPage);
                    }
                }

                // The same callback serves both pull-to-refresh and load-more, so both animations
                // are finished whichever started the call.
                if (null != refreshLayout) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts switch the empty view to the timeout model; other errors keep the
                // empty model set at the start of getListData.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclSelectHospital.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
                if (null != refreshLayout) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
                if (null != refreshLayout) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }
    /**
     * Fetches the doctor-client options for the filter bar with an empty parameter map and drops
     * the entry named "全部"; if several entries have that name, only the last one is removed.
     */
    private void doctorClientName() {
        RequestBody body;
        body = BodyUtils.formAesBody(null);
        baseAPiFactory(createObservable(BaseRetrofitService.class).doctorClientName(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int flag, String msg, String data) {
                if (flag == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> doctor_screen_client_list = JsonUtils.getArray(map, "doctor_screen_client_list");
                    int quan = -1;
                    for (int i=0;i<doctor_screen_client_list.size();i++){
                        String client_name = JsonUtils.getMapStr(doctor_screen_client_list.get(i),"client_name");
                        if("全部".equals(client_name)){
                            quan = i;
                        }
                    }
                    if (quan >= 0) {
                        doctor_screen_client_list.remove(quan);
                    }

                    // Reached only on flag 0; errors and other flags are ignored, so no filter bar
                    // is built and the list keeps its default cls.
                    initScreen(doctor_screen_client_list);
                }

            }

            @Override
            public void onCompleted() { }
            @Override
            public void onError(Throwable e) { }
        });
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A file-list refresh event closes this page.
        if (event.getCode() == EC.CRM.FILE_LIST_REFRESH) {
            finish();
        }
        // Carries the text chosen on the search page and reloads from page 1 with it.
        if (event.getCode() == EC.CRM.FILE_SEARCH) {
            pageNum = 1;
            mSearchText = event.getData() + "";
            getListData(null);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        //搜索医院
        Bundle bundle = new Bundle();
        // Opens the shared search page for class 2, with "create_doctor" as the key for its search
        // history; the result returns through the FILE_SEARCH event.
        bundle.putInt("class", 2);
        bundle.putString("title", "选择医院");
        bundle.putString("historyText", "create_doctor");
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> dataMap, HashMap<String, String> valueMap) {
        // A null dataMap skips the merge, but the list still reloads from page 1 and the bar is
        // refreshed with the same arguments.
        if (dataMap != null) {
            allData.putAll(dataMap);
            screenValue.putAll(valueMap);
        }
        pageNum = 1;
        getListData(null);
        screenOutSideView.onRefresh(dataMap, valueMap);
    }
}
