/*
 * Shows a per-post count list for the current month, for the kind set by the incoming type: 1, 2
 * or 3. prepareActivity sets up the views and the department filter first, then initData posts
 * year, month, type and the filter values and refills visitList, which the adapter shares. Filter
 * changes arrive through onScreenSelected or event-bus events; both update screenValue and reload.
 * Each tap goes to RepeatClickAspect with a PostVisitClickClosure, which may run onClickBody to
 * open the unvisited list with the same type and filter.
 */
package com.sellevik.p2psoffice.activity.report;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.adapter.PostVisitAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 类描述：岗位拜访/协访/活动统计
 */
@Route(path = "/p2psoffice/activity/report/postvisit")
public class PostVisitActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    //点击切面（防重复点击）的连接点
    private static final JoinPoint.StaticPart onClickStaticPart;

    static {
        // Built once when the class loads; every click's JoinPoint in onClick is made from this
        // shared static part.
        Factory factory = new Factory("PostVisitActivity.java", PostVisitActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.PostVisitActivity",
                        "android.view.View", "view", "", "void"), 165);
    }

    private LinearLayout mLlBaseTopBg;
    private SmartRefreshLayout srlReport;
    private P2PSRecyclerView recycleReport;
    private PostVisitAdapter adapter;
    /**
     * Replaced in initView from the intent bundle; it picks both the toolbar title and the
     * endpoint used in initData.
     */
    private String type = "1";//类型 1:拜访 2:协访 3:活动
    private ImageView imgVisit;
    private TextView tvCountName;
    /**
     * The adapter is built on this same list, so it is refilled in place and never reassigned.
     */
    private ArrayList<Map<String, Object>> visitList = new ArrayList<>();//统计列表
    private LinearLayout ll_screen_view;//筛选
    private ScreenOutSideView screenOutSideView;//筛选控件
    private View screenView;//筛选控件
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();//筛选
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();//筛选
    /**
     * Filter state shared with ScreenOutSideView and the filter page; holds both screen lists,
     * plus functionMap and screenValue once onScreenInside has run.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter values keyed by request field name; copied into every request and passed on
     * to the unvisited page.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    @Override
    public void prepareActivity() {
        // initView must run first, because it reads type from the bundle and creates the adapter
        // that initData's callback notifies.
        initView();
        initData();
    }
    //加载数据
    private void initData(){
        HashMap<String, Object> data = new HashMap<>();
        data.put("year", "" + Calendar.getInstance().get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so March gives 2 and is sent as "3".
        data.put("month", "" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
        data.put("type", type);
        // Filter values are copied after year, month and type, so a filter key with one of those
        // names replaces the default.
        for (String key : screenValue.keySet()) {
            data.put(key, screenValue.get(key));
        }
        // The department goes out under another field name: screenValue {target_id: "12"} is sent
        // as {target_department_id: "12"} with no target_id.
        if(data.containsKey("target_id")){
            data.put("target_department_id",data.get("target_id")+"");
            data.remove("target_id");
        }
        RequestBody body = BodyUtils.formAesBody(data);
        // Types 1 and 2 use quarterStatistical; only type 3 switches to quarterActivityStatistical
        // below.
        Observable<String> requestBodyObservable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).quarterStatistical(body);
        if ("3".equals(type)) {
            requestBodyObservable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).quarterActivityStatistical(body);
        }
        ApiFactory.getInstance().setObservable(mContext, requestBodyObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String jsonStr) {
                String json = JsonUtils.getDecodeString(jsonStr);
                int status = JsonUtils.getJsonStatus(json);
                String msg = JsonUtils.getJsonMsg(json);
                // Status 0 replaces the list contents; any other status only shows the server
                // message and keeps the old rows.
                if (status == 0) {//请求成功
                    ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(json);
                    visitList.clear();
                    visitList.addAll(list);
                    adapter.notifyDataChanged();
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {

            }

            // Nothing is done on error, so a failed request leaves the current rows on screen.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void initView(){
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // The bundle value replaces the default "1"; if the bundle has no "type" entry,
            // getString returns null and none of the title branches below match.
            type = bundle.getString("type");
        }
        srlReport = (SmartRefreshLayout) findViewById(R.id.srl_report);
        srlReport.setEnableRefresh(false);//是否启用下拉刷新功能
        srlReport.setEnableLoadMore(false);//是否启用上拉加载功能
        recycleReport = (P2PSRecyclerView) findViewById(R.id.recycle_report);

        mLlBaseTopBg = (LinearLayout) findViewById(com.sellevik.p2psbase.R.id.ll_base_top_bg);
        tvCountName = (TextView) findViewById(R.id.tv_count_name);
        imgVisit = (ImageView) findViewById(R.id.img_visit);
        // Type 1 keeps the layout's own count label and icon; type 3 hides the icon, so the
        // unvisited page cannot be opened for activities.
        if ("2".equals(type)) {
            tvCountName.setText("协访次数");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "岗位协访统计", "", "", mLlBaseTopBg);
            imgVisit.setImageResource(R.drawable.btn_no_co_visit);
        }else if ("1".equals(type)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "岗位拜访统计", "", "", mLlBaseTopBg);
        }else if("3".equals(type)){
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "岗位活动统计", "", "", mLlBaseTopBg);
            tvCountName.setText("活动次数");
            imgVisit.setVisibility(View.GONE);
        }
        // The activity itself is the listener, so taps reach onClick and go through the click
        // aspect.
        imgVisit.setOnClickListener(this);
        setImmersiveStatusBar(this, true);
        adapter = new PostVisitAdapter(mContext, visitList);
        recycleReport.setAdapter(adapter);

        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        //筛选
        HashMap<String, Object> item = ScreenData.getScreenData(5);
        // screenList gets this single entry from ScreenData, while screenDoubleList stays empty.
        screenList.add(item);
        //筛选控件
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        allData.put("screenDoubleList", screenDoubleList);
        // putData gets the same allData and screenValue maps that this activity later changes, so
        // the view and the requests share one filter state.
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        screenOutSideView.tvFilter.setText("部门筛选");
    }

    //点击逻辑，经防重复点击切面调用
    void onClickBody(View view, JoinPoint point) {
        // Base class click handling runs before the unvisited-icon check.
        super.onClick(view);
        if (view.getId() == R.id.img_visit) {//未拜访/未协访
            Bundle bdl = new Bundle();
            bdl.putString("type", type);
            // screenValue is a HashMap and so Serializable, letting the next page query with the
            // same department filter.
            bdl.putSerializable("screenValue", screenValue);
            navigateTo("/p2psoffice/activity/report/postnovisit", bdl);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The args array holds this activity, the view and the join point, the order in which
            // PostVisitClickClosure reads its state.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new PostVisitClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    //原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_post_visit;
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> selectedData, HashMap<String, String> valueData) {
        if (selectedData != null) {
            allData.putAll(selectedData);
            screenValue.putAll(valueData);
        }
        initData();
    }

    @Override
    public void onScreenInside() {
        functionMap.put("isNeedDepartment", false);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Must stay true, or receiveEvent never gets the filter results.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Unlike onScreenSelected, an event replaces the whole filter: screenValue is cleared
        // before the new values are copied in.
        if (event.getCode() == FilterContants.FILTER || event.getCode() == EC.CRM.FILTER_SYNCH_QUARTER) {
            if (event.getData() != null) {
                HashMap<String, String> valueData = (HashMap<String, String>) event.getData();
                if (valueData != null) {
                    screenValue.clear();
                    screenValue.putAll(valueData);
                    screenOutSideView.onRefresh(allData, screenValue);
                    // The filter label shows department_name, and falls back to the default text
                    // when the key is missing or the name is empty.
                    if(screenValue.containsKey("department_name")){
                        String department_name = screenValue.get("department_name");
                        screenOutSideView.tvFilter.setText(StringUtil.isEmpty(department_name)?"部门筛选":department_name);
                    }else{
                        screenOutSideView.tvFilter.setText("部门筛选");
                    }
                    initData();
                }
            }
        }
    }
}
