/*
 * Shows a paged, searchable list of clients fetched from the server and forwards the tapped row,
 * with the caller's context, to a contact or visit-object screen. The intent bundle sets the mode:
 * when "from" is "1" the count label and filter bar are hidden, otherwise a doctor-client filter
 * is built and rows matching already chosen doctors are flagged. pageNum and clientPageList are
 * shared by refresh, load-more, search and filter changes, which all go through searchClient.
 * Event-bus events replace the selections, and onBackPressed can return a DATA_BACK payload after
 * a size check. Button clicks pass through RepeatClickAspect before onClickBody runs.
 */
package com.sellevik.p2pscrm.activity.activity.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.file.map.adapter.SelectFileAddressAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

@Route(path = "/p2pscrm/activity/activity/select/SelectClientForDoctor")
public class SelectDoctorForClientActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    /**
     * Describes the execution of onClick(View). It is built once in the static initializer so
     * every click can reuse it in Factory.makeJP.
     */
    private static JoinPoint.StaticPart clickJoinPointPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelectDoctorForClientActivity.java", SelectDoctorForClientActivity.class);
        // Signature of the public onClick with one View parameter named view, returning void.
        clickJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.activity.select.SelectDoctorForClientActivity", "android.view.View",
                        "view", "", "void"), 425);
    }

    private LinearLayout mLl_base_top_bg;
    private SmartRefreshLayout mSmrNewClient;
    private LinearLayout mLlBaseSearchBg;
    private P2PSTextView mPtvSearchClient;
    private ClearEditText mEtBaseSearch;
    private P2PSRecyclerView mPrclNewClient;
    private TextView mTv_select_num;
    private LinearLayout mLl_button_view;
    /**
     * initData replaces the default "1" with "" when the bundle lacks the key. The value is
     * forwarded unchanged to the next screen.
     */
    private String client_contact_source = "1";//客户来源

    /**
     * Forwarded to the next screen; initData turns an incoming "0" into "1".
     */
    private String multi_select;
    /**
     * Upper bound on the returned list size, checked in onBackPressed.
     */
    private int max_count = 0;
    private String from2;//来源于哪里

    /**
     * The two selection lists are replaced, not merged, by the bundle or by the SELECT_*_WIDGET
     * events, and are passed on when a row is tapped.
     */
    private ArrayList<String> mSelectId = new ArrayList<>();
    private ArrayList<String> mSelectNameArr = new ArrayList<>();
    /**
     * syncSelectDoctor compares each entry's client_name with each row's name.
     */
    private ArrayList<Map<String, Object>> doctor_list = new ArrayList<>();//医生列表
    /**
     * Feeds the filter bar; its first entry supplies the default filter values.
     */
    private ArrayList<Map<String, Object>> doctor_client_list = new ArrayList<>();//医生分类列表

    private String cls;
    private String from;
    private String mTitle;
    private int childPosition;
    private int is_default;
    private int groupPosition2;
    private String groupPosition3;
    private SelectFileAddressAdapter mAddressAdapter;
    private LinearLayout ll_screen_view;


    /**
     * findView must run before initData, which uses the toolbar, button, filter and count views.
     * initList must run before initEvent, which attaches the row listener to mAddressAdapter.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        findView();
        initData();
        initList();
        initEvent();
        // Loads the first page with no refresh layout, so the callback stops no animation.
        searchClient(null);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntentData();
        // With no bundle every field keeps its default: from, cls and region_type stay null and
        // the toolbar is not set up.
        if (bundle != null) {
            multi_select = bundle.getString("multi_select");
            // Any other value, null included, is kept as is.
            if ("0".equals(multi_select)) {
                multi_select = "1";
            }
            max_count = bundle.getInt("max_count");
            from2 = bundle.getString("from2", "");
            from = bundle.getString("from", "1");
            region_type = bundle.getString("region_type", "");
            cls = bundle.getString("cls", "");//客户类型
            client_contact_source = bundle.getString("client_contact_source", "");

            mSelectId = bundle.getStringArrayList("selectIds");
            mSelectNameArr = bundle.getStringArrayList("mSelectNameArr");
            // Missing lists are replaced with empty ones below, so the size() calls and the loops
            // in syncSelectDoctor have a list to work on.
            doctor_list = (ArrayList) bundle.getSerializable("doctor_list");
            doctor_client_list = (ArrayList) bundle.getSerializable("doctor_client_list");
            if (doctor_list == null) {
                doctor_list = new ArrayList<>();
            }
            if (doctor_client_list == null) {
                doctor_client_list = new ArrayList<>();
            }

            mFromType = bundle.getString("fromType", "0");
            mField_id = bundle.getString("field_id", "0");
            mTitle = bundle.getString("title");

            childPosition = bundle.getInt("childPosition");
            is_default = bundle.getInt("is_default");
            groupPosition2 = bundle.getInt("groupPosition2");
            groupPosition3 = bundle.getString("groupPosition3", "");

            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), mTitle, mLl_base_top_bg);
            // "1" is the plain-pick mode with no count or filter; any other value builds the
            // doctor-client filter and shows how many doctors are chosen.
            if ("1".equals(from)) {
                mLl_button_view.setVisibility(View.GONE);
                ll_screen_view.setVisibility(View.GONE);
            } else {
                initScreen(doctor_client_list);
                // For example, three entries in doctor_list give "已选医生：3人".
                mTv_select_num.setText("已选医生：" + doctor_list.size() + "人");
            }
        }
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mSmrNewClient = (SmartRefreshLayout) f(R.id.smr_crm_new_client);
        mLlBaseSearchBg = (LinearLayout) f(R.id.ll_base_search_bg);
        mPtvSearchClient = (P2PSTextView) f(R.id.ptv_crm_search_client);
        mEtBaseSearch = (ClearEditText) f(R.id.clet_base_search);
        mPrclNewClient = (P2PSRecyclerView) f(R.id.prcl_crm_new_client);
        mTv_select_num = (TextView) f(R.id.tv_widget_list_ver_center_text);
        mLl_button_view = (LinearLayout) f(R.id.ll_button_view);
        ll_screen_view = (LinearLayout) f(R.id.ll_screen_view);

        // Only the search button is registered; its taps arrive in onClick.
        setClickListener(this, mPtvSearchClient);

    }


    private void initList() {
        mAddressAdapter = new SelectFileAddressAdapter(this);
        mAddressAdapter.setClientMode("2");
        mPrclNewClient.setAdapter(mAddressAdapter);

        mLlBaseSearchBg.setBackgroundResource(R.drawable.shape_round_bg_grey_8);

    }

    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private void initEvent() {
        // Load-more advances pageNum before requesting, and refresh resets it to 1. Both pass the
        // layout so the callback can end its animations.
        mSmrNewClient.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                searchClient(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                searchClient(refreshLayout);
            }
        });

        mEtBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a first-page request, but returning true consumes
                // every editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNum = 1;
                    searchClient(null);
                }
                return true;
            }
        });

        mAddressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, @NonNull Bundle bundle) {
                bundle.putString("title", mTitle);
                bundle.putInt("childPosition", childPosition);
                bundle.putInt("is_default", is_default);
                bundle.putInt("groupPosition2", groupPosition2);
                bundle.putString("groupPosition3", groupPosition3);
                bundle.putString("from", from2);

                bundle.putStringArrayList("selectIds", mSelectId);
                bundle.putStringArrayList("mSelectNameArr", mSelectNameArr);
                bundle.putString("multi_select", multi_select);

                bundle.putString("fromType", mFromType);
                bundle.putString("client_contact_source", client_contact_source);
                bundle.putString("field_id", mField_id);

                // In mode "1" the pick goes to contact selection without doctor_list; otherwise
                // doctor_list travels to the visit-object screen.
                if ("1".equals(from)) {
                    navigateTo("/p2pscrm/activity/visit/execute/SelectContact", bundle);
                } else {
                    bundle.putSerializable("doctor_list", doctor_list);
                    navigateTo("/p2pscrm/activity/visit/execute/VisitObject", bundle);
                }
            }
        });
    }

    /**
     * allData holds the filter state shown by ScreenOutSideView. screenValue holds the request
     * parameters that searchClient reads when from is "2".
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();
    /**
     * Rebuilds the filter bar from scratch. A non-empty list sets flags and the list in the static
     * ScreenData.needMap, takes the first entry as default, adds the entry from
     * ScreenData.getScreenData(37) and requests again with that default. An empty list still
     * builds the bar, with no entries.
     */
    protected void initScreen(ArrayList<Map<String, Object>> clientsList) {
        ll_screen_view.removeAllViews();
        screenList.clear();
        if (clientsList != null && clientsList.size() > 0) {
            ScreenData.needMap.put("is_doctor_client", true);
            ScreenData.needMap.put("is_doctor_client_list", true);
            ScreenData.needMap.put("doctor_client_list", clientsList);
            //设置默认值
            String client_name = JsonUtils.getMapStr(clientsList.get(0), "client_name");
            String doctor_client_cls = JsonUtils.getMapStr(clientsList.get(0), "doctor_client_cls");
            ScreenData.needMap.put("doctor_client_name", client_name);
            // If the first entry's doctor_client_cls is "3", the next request in mode "2" sends
            // cls "3".
            screenValue.put("doctor_client_cls", doctor_client_cls);

            HashMap<String, Object> doctor_client_data = ScreenData.getScreenData(37);
            screenList.add(doctor_client_data);
            searchClient(null);
        }
        allData.put("screenThreeRegionList", screenThreeRegionList);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        // Set before putData so the view is configured when it receives the data.
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    @Override
    public void onScreenInside() {

    }

    /**
     * Page counter shared by refresh, load-more, keyboard search, the search button and filter
     * changes.
     */
    private int pageNum = 1;
    /**
     * Pages accumulate here; the list is cleared when the server reports currentPage 1.
     */
    private ArrayList<Map<String, Object>> clientPageList = new ArrayList<>();

    /**
     * 网络请求
     */
    private void searchClient(RefreshLayout refreshLayout) {
        String searchText = ("" + mEtBaseSearch.getText()).trim();
        HashMap<String, Object> reqMap = new HashMap<>();
        // from "2" or cls "5" forces cls "2"; for example, from "1" with cls "3" sends "3". In
        // mode "2" a filter value can override this below.
        if ("2".equals(from) || "5".equals(cls)) {
            reqMap.put("cls", "2");
        } else {
            reqMap.put("cls", cls);
        }

        // region_type "1" sends is_all "0", "2" sends "1", and any other value omits is_all.
        if ("1".equals(region_type)) {
            reqMap.put("is_all", "0");
        } else if ("2".equals(region_type)) {
            reqMap.put("is_all", "1");
        }

        reqMap.put("search_text", searchText);
        reqMap.put("page", pageNum);

        // Filter values apply only when from is "2". city_id and area_id are copied whenever
        // province_id is present, even if they are absent.
        if ("2".equals(from)) {
            if (screenValue.containsKey("doctor_client_cls")) reqMap.put("cls", screenValue.get("doctor_client_cls"));
            if (screenValue.containsKey("province_id")) {
                reqMap.put("province_id", screenValue.get("province_id"));
                reqMap.put("city_id", screenValue.get("city_id"));
                reqMap.put("area_id", screenValue.get("area_id"));
            }
        }

        LogUtils.debug(reqMap.toString());

        RequestBody body = BodyUtils.formAesBody(reqMap);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getVisitClientList(body);
        // The fourth argument is true only for requests made without a refresh layout: the first
        // load, searches and filter changes.
        ApiFactory.getInstance().setObservable(this, observable, (refreshLayout == null), false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String decodeResponse = JsonUtils.getDecodeString(response);
                int status = JsonUtils.getJsonStatus(decodeResponse);
                String msg = JsonUtils.getJsonMsg(decodeResponse);
                // On success a first page replaces the list and later pages append. A page-2 reply
                // with 20 rows after 20 existing rows gives 40.
                if (status == 0) {
                    Map<String, Object> orderRootMap = JsonUtils.jsonToMap(decodeResponse);
                    if ("1".equals("" + orderRootMap.get("currentPage"))) {
                        clientPageList.clear();
                    }
                    clientPageList.addAll(JsonUtils.getArray(orderRootMap, "clientPage"));
                    // Flags are set before binding so the adapter shows them.
                    syncSelectDoctor();
                    mAddressAdapter.bindData(clientPageList);
                    LogUtils.debug("clientPageList.size()==" + clientPageList.size());
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                // Status 1 on a later page ends silently, while on the first page its message is
                // toasted.
                if (pageNum > 1 && status == 1) {
                    LogUtils.debug("status == ApiCode.FAIL");
                    return;
                }
                if (status == 1) {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only stops the animations; the loaded rows stay as they were.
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

    /**
     * Acts only when from is "2". It clears every row's flag, then marks a row SELECT when its
     * name equals the client_name of any doctor_list entry, so matching is by name and each row is
     * checked against every doctor.
     */
    private void syncSelectDoctor() {
        if ("2".equals(from)) {
            for (int i = 0; i < clientPageList.size(); i++) {
                clientPageList.get(i).put("select", BaseConstants.UNSELECT);
            }
            for (int i = 0; i < clientPageList.size(); i++) {
                Map<String, Object> doctor_map = clientPageList.get(i);
                String doctor_client_name = JsonUtils.getMapStr(doctor_map, "name");
                for (int j = 0; j < doctor_list.size(); j++) {
                    if (doctor_client_name.equals(JsonUtils.getMapStr(doctor_list.get(j), "client_name"))) {
                        doctor_map.put("select", BaseConstants.SELECT);
                    }
                }
            }
        }

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registers for the event bus so receiveEvent is called.
        return true;
    }

    /**
     * Last DATA_BACK payload; while it is empty, back behaves normally.
     */
    Map<String, Object> backMap = new LinkedHashMap<>();

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        // ADD_CONTACT closes this screen.
        if (event.getCode() == EC.CRM.ADD_CONTACT) {
            finish();
        }

        // Replaces the ids and the doctor list, then updates the count and the flags on the rows
        // already loaded, without a new request.
        if (event.getCode() == EC.CRM.SELECT_DOCTOR_WIDGET) {
            mSelectId = (ArrayList<String>) event.getData();
            doctor_list = (ArrayList<Map<String, Object>>) event.getObject();
            mTv_select_num.setText("已选医生：" + doctor_list.size() + "人");
            syncSelectDoctor();
            mAddressAdapter.notifyDataChanged();
        }
        if (event.getCode() == EC.CRM.SELECT_CONTACT_WIDGET) {
            // Replaces the ids and names that are forwarded on the next row tap.
            mSelectId = (ArrayList<String>) event.getData();
            mSelectNameArr = (ArrayList<String>) event.getObject();
        }
        if (event.getCode() == EC.COMP.DATA_BACK) {
            backMap = (Map<String, Object>) event.getData();
        }
    }


    @Override
    public void onBackPressed() {
        // The check applies only when from2 equals this label and a payload has arrived.
        if ("数据上报新-列表".equals(from2) && backMap.size() > 0) {
            //如果是多选 最大不能超过max_count这么多
            if (max_count < 0) {
                max_count = 1;//如果传过来的数值小于0 就让最大数等于1
            }
            ArrayList<String> list = JsonUtils.getArrayStr(backMap, "list");
            // With max_count 2 and three items, "最多还能选择2个" is shown and the screen stays open.
            if (list.size() > max_count) {
                Toast.makeText(mContext, "最多还能选择" + max_count + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            // The screen is closed first, then the payload is sent as a VISIT_OBJ event.
            super.onBackPressed();
            EventBusUtil.sendEvent(new Event<>(EC.CRM.VISIT_OBJ, backMap));
        } else {
            super.onBackPressed();
        }
    }

    private String mFromType;
    private String mField_id;
    private String region_type;

    // Click handling body, run through RepeatClickAspect's throttle
    static final void onClickBody(SelectDoctorForClientActivity activity, View view, JoinPoint point) {
        activity.superOnClick(view);
        if (view == activity.mPtvSearchClient) {
            activity.pageNum = 1;
            activity.searchClient(null);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickJoinPointPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> screenSelectMap, HashMap<String, String> selectParameter) {
        if (screenSelectMap != null) {
            allData.putAll(screenSelectMap);
            screenValue.putAll(selectParameter);
        }
        pageNum = 1;
        searchClient(null);
        screenOutSideView.onRefresh(screenSelectMap, selectParameter);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_doctor_for_client;
    }

    /**
     * The generic cast lets a checked Throwable leave onClick without a throws clause. The
     * RuntimeException return type lets the caller write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onClickBody a way to reach BaseActivity's onClick.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }
}
