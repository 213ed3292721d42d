/*
 * Shows a paged list of doctors under one hospital, narrowed by department, position, title and
 * search text, and opens the create-file screen for a tapped doctor or a new one. On start it
 * fetches filter options, which build the filter bar through initScreen and getScreenData, then
 * loads the first page through getData. Pull-to-refresh, search, filter selection and the refresh
 * event all reset page to 1 and third_platform_page to 0 before calling getData. Load-more only
 * increments page and reuses the cursor from the last response. Rows pile up in allList, which is
 * cleared when page is 1 and rebound to the adapter after each response.
 */
package com.sellevik.p2pscrm.activity.file.create.doctor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.create.doctor.adapter.HospitalDepartmentListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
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
 * 选择医院下的医生，可按科室、职位、职称筛选
 */
@Route(path = "/p2pscrm/activity/file/create/doctor/HospitalDepartmentList")
public class HospitalDepartmentListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private LinearLayout mLl_bottom_view;

    private HospitalDepartmentListAdapter adapter;

    /**
     * Paging cursor for the third-platform side of the list: sent with every request and
     * overwritten from each successful response, with 0 meaning start over.
     */
    private int third_platform_page = 0;

    /**
     * One-based page number; getData's callback clears allList only when this is 1, so any reload
     * must set it back to 1 before calling getData.
     */
    private int page = 1;
    /**
     * Filter values sent with every list request; an empty string means that filter is not
     * applied.
     */
    private String doctor_title_id = "";
    private String doctor_position_id = "";
    private String standard_department_id = "";
    private String search_text = "";
    private LinearLayout mLl_base_top_bg;
    private P2PSRecyclerView mPrcl_select_department;
    private View mEmpty_view;
    private SmartRefreshLayout mSmr_crm_select_department;
    private ClearEditText clet_base_search;

    /**
     * Rows shown by the adapter, appended to on each page and emptied whenever a page-1 response
     * arrives.
     */
    ArrayList<Map<String, Object>> allList = new ArrayList<>();
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    /**
     * One descriptor per filter group, rebuilt by initScreen in the order department, position,
     * title.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    /**
     * Wraps screenList under the "screenList" key; it is handed to ScreenOutSideView together with
     * screenValue, which this class only passes along.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    HashMap<String, String> screenValue = new HashMap<String, String>();
    private String mThird_platform_id;
    private String mClientId;
    private P2PSTextView ptv_crm_search_client;
    private String is_charge;
    /**
     * Flag string that defaults to "0" and is forwarded unchanged to the create screen from both
     * entry points.
     */
    private String is_can_add;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_hospital_departmentlist;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        // initView must run first: initData reads mLl_bottom_view, getData uses the recycler and
        // adapter, and initEvent attaches listeners to the adapter it creates.
        initView();
        getDoctorFilterOptions();
        initData();
        initEvent();
    }

    private void initView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mPrcl_select_department = f(R.id.prcl_crm_file_create_doctor_select_department);
        mEmpty_view = f(R.id.empty_view);
        mSmr_crm_select_department = f(R.id.smr_crm_select_department);
        mLl_bottom_view = f(R.id.ll_bottom_view);
        clet_base_search = f(R.id.clet_base_search);
        ptv_crm_search_client = f(R.id.ptv_crm_search_client);
        setClickListener(this, f(R.id.ptv_crm_create_doctor), ptv_crm_search_client);

        adapter = new HospitalDepartmentListAdapter(this);
        mPrcl_select_department.setAdapter(adapter);
    }

    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            mClientId = intentData.getString("client_id");
            mThird_platform_id = intentData.getString("third_platform_id");//第三方平台id
            is_charge = intentData.getString("is_charge");
            is_can_add = intentData.getString("is_can_add", "0");
            // The parsed integer is turned back into text and compared with "1", so the bottom bar
            // shows only when is_can_add parses to 1; the default "0" hides it.
            mLl_bottom_view.setVisibility("1".equals("" + StringUtil.parseInt(is_can_add)) ? View.VISIBLE : View.GONE);
        }

        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "选择医生", "完成", "", mLl_base_top_bg);
        // Passing null marks a non-gesture load: no refresh layout needs finishing and the request
        // flag derived from it is true.
        getData(null);
    }

    // 初始化点击事件
    private void initEvent() {

        mSmr_crm_select_department.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps third_platform_page from the last response, so page 2 is sent
                // together with whatever cursor page 1 returned.
                page++;
                getData(refreshLayout);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh resets both cursors; onNext then clears allList because page is
                // 1.
                page = 1;
                third_platform_page = 0;
                getData(refreshLayout);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object info) {
                Map map = (Map) info;
                Bundle bundle = new Bundle();
                bundle.putString("title", "医生");
                // The row's doctor_id becomes client_id for the create screen, unlike the
                // new-doctor button, which sends an empty client_id.
                String mapStr = JsonUtils.getMapStr(map, "doctor_id");
                // operate is "1" (the same value the new-doctor button sends) when the row has no
                // doctor_id or it is "0", and "2" otherwise; for example, doctor_id "57" gives
                // "2".
                bundle.putString("operate", StringUtil.isEmpty(mapStr) || "0".equals(mapStr) ? "1" : "2");
                bundle.putInt("class", 5);
                bundle.putString("client_id", mapStr);
                // Concatenating with "" turns a missing key into the text "null" rather than a
                // null extra.
                bundle.putString("standard_department_id", map.get("standard_department_id") + "");
                bundle.putString("hospital_id", map.get("hospital_id") + "");
                bundle.putString("thirdPlatformId", map.get("third_platform_id") + "");
                bundle.putString("from", "create");
                bundle.putString("doctorFlag", "doctorFlag");
                bundle.putString("is_can_add", is_can_add);
                bundle.putString("is_charge", is_charge);

                navigateTo("/p2pscrm/activity/file/create/Createfile", bundle);
            }
        });


        clet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returns true for every editor action, so the action is consumed even when it is
                // not a search.
                return true;
            }
        });


    }

    private void search() {
        // Stores the trimmed text as the search filter and resets both cursors, so results start
        // from page 1 under the new text.
        search_text = ("" + clet_base_search.getText()).trim();
        page = 1;
        third_platform_page = 0;
        getData(null);
    }

    private void getDoctorFilterOptions() {
        HashMap<String, Object> map = new HashMap<>();
        // Requests the filter options with an empty body; the filter bar is built only when the
        // response code is 0, and on any other code or an error it is not built at all.
        baseAPiFactory(createObservable(BaseRetrofitService.class).getDoctorFilterOptions(BodyUtils.formAesBody(map)), false, false, new IHttpCallback() {
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> array1 = JsonUtils.getArray(map, "doctor_position_list");
                    ArrayList<Map<String, Object>> array2 = JsonUtils.getArray(map, "doctor_title_list");
                    ArrayList<Map<String, Object>> array3 = JsonUtils.getArray(map, "standard_department_list");

                    // Arguments go in as position, title, department; initScreen puts department
                    // first in the bar.
                    initScreen(array1, array2, array3);

                }
            }

            public void onCompleted() {


            }

            public void onError(Throwable e) {


            }
        });
    }

    private void getData(final RefreshLayout refreshLayout) {


        mPrcl_select_department.setEmptyView(mEmpty_view, getEmptyViewModel());

        HashMap<String, Object> map = new HashMap<>();
        // client_id here carries the hospital id this screen was opened with.
        map.put("client_id", StringUtil.checkVal(mClientId));//医院id
        map.put("third_platform_id", StringUtil.checkVal(mThird_platform_id));
        map.put("page", page);
        map.put("third_platform_page", third_platform_page);
        map.put("doctor_title_id", doctor_title_id);
        map.put("standard_department_id", standard_department_id);
        map.put("doctor_position_id", doctor_position_id);
        map.put("search_text", search_text);

        LogUtils.debug(map.toString());

        RequestBody reqbody = BodyUtils.formAesBody(map);

        // The second flag is refreshLayout == null, so loads from the refresh gestures pass false
        // and all other loads pass true.
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getHospitalDoctorListForCreate(reqbody), refreshLayout == null, false, new IHttpCallback() {
            public void onNext(int code, String msg, String data) {
                // Clearing happens before the code check, so a failed page-1 response leaves an
                // empty list bound to the adapter.
                if (page == 1) {
                    allList.clear();
                }
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(map, "list");
                    // The server supplies the next cursor; for example, a page-1 request sends
                    // third_platform_page 0, and if the response returns 3, the following
                    // load-more sends page 2 with 3.
                    third_platform_page = JsonUtils.getMapInt(map, "third_platform_page");
                    allList.addAll(array);

                }


                adapter.bindData(allList);
                // One callback serves both gestures, so it finishes both load-more and refresh;
                // onError and onCompleted repeat this so the spinner stops on failure too.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            public void onError(Throwable e) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }


            }

            public void onCompleted() {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }

            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.ptv_crm_create_doctor) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "医生");
            // A new doctor gets operate "1" and an empty client_id, with the hospital passed as
            // hospital_id instead.
            bundle.putString("operate", "1");
            bundle.putInt("class", 5);
            bundle.putString("client_id", "");
            bundle.putString("hospital_id", mClientId);
            bundle.putString("from", "create");
            bundle.putString("is_can_add", is_can_add);
            bundle.putString("is_charge", is_charge);
            bundle.putString("doctorFlag", "doctorFlag");

            navigateTo("/p2pscrm/activity/file/create/Createfile", bundle);

        }
        if (view == ptv_crm_search_client) {
            search();
        }

    }

    @Override
    public void onScreenInside() {

    }

    private void initScreen(ArrayList<Map<String, Object>> positionList, ArrayList<Map<String, Object>> titleList, ArrayList<Map<String, Object>> departmentList) {

        ll_screen_view = f(R.id.ll_screen_view);
        // Removing old views and clearing screenList lets a repeated call replace the bar instead
        // of duplicating its groups.
        ll_screen_view.removeAllViews();
        screenList.clear();


        // These keys must match the formData keys that onScreenSelected reads back.
        HashMap<String, Object> screenData1 = getScreenData(departmentList, "standard_department_id", "科室筛选");
        screenList.add(screenData1);
        HashMap<String, Object> screenData2 = getScreenData(positionList, "doctor_position_id", "职位");
        screenList.add(screenData2);
        HashMap<String, Object> screenData = getScreenData(titleList, "doctor_title_id", "职称");
        screenList.add(screenData);

        screenOutSideView = new ScreenOutSideView(mContext);

        screenView = screenOutSideView.initView();
        screenOutSideView.isShowSx = false;

        screenOutSideView.setScreenSelected(this);

        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);

        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }


    /**
     * Converts each {id, value} option into {int: id, str: value}; for example,
     * {"id":"12","value":"A"} becomes {"int":"12","str":"A"}. The converted list is then wrapped
     * with the title and key and passed to ScreenData.getScreenData with 0.
     */
    private HashMap<String, Object> getScreenData(ArrayList<Map<String, Object>> array, String key, String title) {
        ArrayList<Map<String, Object>> level = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("int", JsonUtils.getMapStr(array.get(i), "id"));
            item.put("str", JsonUtils.getMapStr(array.get(i), "value"));
            level.add(item);
        }
        Map<String, Object> typeData = new HashMap<>();
        typeData.put("list", level);
        typeData.put("title", title);
        typeData.put("key", key);

        HashMap<String, Object> screenData = ScreenData.getScreenData(0, typeData);
        return screenData;

    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        int code = event.getCode();
        // Event 118 forces a reload from the first page, resetting page and cursor values like
        // search or filter do.
        if (code == EC.CRM.FILE_DOCTOR_LIST_REFRESH) {//强制刷新
            page = 1;
            third_platform_page = 0;
            getData(null);
        }

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // Sends FILE_LIST_REFRESH after finishing this screen so that listeners of that event
        // reload.
        finish();
        EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_LIST_REFRESH));

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> map, HashMap<String, String> formData) {
        // All three filters are cleared first, so a group missing from formData ends up
        // unfiltered; search_text is kept, and paging restarts from page 1.
        page = 1;
        third_platform_page = 0;
        doctor_position_id = "";
        doctor_title_id = "";
        standard_department_id = "";

        if (formData.containsKey("doctor_position_id")) {
            doctor_position_id = formData.get("doctor_position_id");
        }
        if (formData.containsKey("doctor_title_id")) {
            doctor_title_id = formData.get("doctor_title_id");
        }
        if (formData.containsKey("standard_department_id")) {
            standard_department_id = formData.get("standard_department_id");
        }

        getData(null);
    }
}
