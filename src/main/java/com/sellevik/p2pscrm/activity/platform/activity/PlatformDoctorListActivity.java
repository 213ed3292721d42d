/*
 * Shows a paged, pull-to-refresh list of platform doctors, narrowed by a label from the launching
 * intent and by choices made in a filter view. prepareActivity builds the views and then requests
 * page 1. initData posts the page, the label and every stored filter value as a form body, then
 * fills the shared doctorPage list that the adapter displays. Refreshing or picking a filter
 * resets the page to 1, load-more raises it, and a network error lowers it again. Tapping a row
 * opens the detail route, and the toolbar's right button opens a search route carrying the same
 * label.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.platform.adapter.DoctorListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 平台医生
 */
@Route(path = "/p2pscrm/activity/platform/activity/platformDoctorList")
public class PlatformDoctorListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected{
    private SmartRefreshLayout srl_list;
    private P2PSRecyclerView recycle_list;
    private LinearLayout mLlBaseTopBg;
    /**
     * The adapter is given this same list instance, so adding to it or clearing it and then
     * calling notifyDataChanged is how the rows change.
     */
    private ArrayList<Map<String, Object>> doctorPage=new ArrayList<>();
    private DoctorListAdapter adapter;
    private View empty_view;
    /**
     * One-based page index sent with each request; the success and error callbacks read it to
     * decide between replacing and appending rows.
     */
    private int page=1;
    /**
     * Read once from the intent extras in initView, then sent with every page request and
     * forwarded to the search screen.
     */
    private String label;

    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    //左右综合筛选数据
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();

    //另外的数据
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Filter key/value pairs handed to the filter view and merged in onScreenSelected; this class
     * adds or overwrites entries but never removes them.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    @Override
    public void prepareActivity() {
        initView();
        initData(true);
    }

    private void initData(boolean isLoading) {
        recycle_list.setEmptyView(empty_view, getEmptyViewModel());
        // Filter entries are put after page and label, so a filter key named "page" or "label"
        // would replace those values in the request.
        RequestBody body= BodyUtils.formBody(
                new HashMap(){{
                    put("page",page);
                    put("label",label);
                    for (String key :screenValue.keySet())
                        put(key, screenValue.get(key));
                }});
        Observable<String> observable= ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).doctorPage(body);
        ApiFactory.getInstance().setObservable(mContext,observable, isLoading, false, new RxCallback<String >() {
            @Override
            public void onNext(String result) {
                int status=JsonUtils.getJsonStatus(result);

                // Both spinners are stopped whichever gesture started the request, because one
                // callback serves refresh and load-more alike.
                srl_list.finishRefresh();
                srl_list.finishLoadMore();
                if (status==0){
                    Map map= JsonUtils.jsonToMap(result);
                    ArrayList<Map<String, Object>> mData=JsonUtils.getArray(map, "doctorPage");
                    // Old rows are cleared only when page 1 comes back, so they stay on screen
                    // until the refresh succeeds and later pages are appended instead.
                    if (page==1) {
                        doctorPage.clear();
                    }
                    Map statement=JsonUtils.getMap(map, "statement");
                    adapter.setHeadText("共" + JsonUtils.getMapStr(map, "totalCount") + "个档案," + JsonUtils.getMapStr(statement, "text"));
                    // The header is hidden when totalCount is zero or missing, and shown for any
                    // positive count.
                    adapter.isNoHeader(JsonUtils.getMapInt(map, "totalCount") > 0 ? false : true);
                    doctorPage.addAll(mData);
                    adapter.notifyDataChanged();

                }else {
                    // A failed status on page 1 empties the list; on later pages the loaded rows
                    // stay, and page keeps its raised value here, unlike in onError.
                    if (page == 1) {
                        doctorPage.clear();
                        adapter.notifyDataChanged();
                    }
                    ToastUtils.normal(JsonUtils.getJsonMsg(result));
                }

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                srl_list.finishRefresh();
                srl_list.finishLoadMore();
                // Never drops below 1: a failed first load stays at page 1, while a failed page 3
                // returns to 2.
                if (page > 1) {
                    page--;
                }
                ToastUtils.normal("网络异常，请稍后重试");
            }
        });
    }

    private void initView() {
        label=getIntentData().getString("label");
        srl_list=findViewById(R.id.srl_list);
        recycle_list=findViewById(R.id.recycle_list);
        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        empty_view=findViewById(R.id.empty_view);
        initGeneralToolbar(IconUtils.getTopBgForCls2("5",2),"平台医生",getString(R.string.icon_search_white),"",mLlBaseTopBg);
        setImmersiveStatusBar(this,true);
        srl_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting before the request makes the success branch clear the old rows.
                page = 1;
                initData(false);
            }
        });
        srl_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request and lowered again in onError, so the
                // next load-more asks for the failed page once more.
                page++;
                initData(false);
            }
        });
        adapter=new DoctorListAdapter(mContext,doctorPage);
        adapter.setItemClick(new MyBaseAdapter.OnItemClickLister(){

            @Override
            public void setClick(Map<String, Object> map) {
                Bundle bundle=new Bundle();
                // The + "" turns any id into a string; a missing key would be sent as the text
                // "null".
                bundle.putString("doctor_id",map.get("doctor_id")+"");
                bundle.putString("hospital_id",map.get("hospital_id")+"");
                navigateTo("/p2pscrm/activity/platform/activity/platformDoctorDetail",bundle);
            }
        });
        recycle_list.setAdapter(adapter);

        ll_screen_view = (LinearLayout)findViewById(R.id.ll_screen_view);
        // The three filter groups come from fixed ScreenData ids, and the order they are added
        // here is the order of screenList given to the filter view.
        HashMap area = ScreenData.getScreenData(13);
        screenList.add(area);
        HashMap<String, Object> phoneLabel = ScreenData.getScreenData(36);
        screenList.add(phoneLabel);
        HashMap hospitalAndDoctor = ScreenData.getScreenData(15);
        screenList.add(hospitalAndDoctor);

        screenOutSideView= new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.isShowSx=false;
        allData.put("screenList", screenList);
        //综合筛选
        allData.put("isAll",true);
        allData.put("screenThreeRegionList", screenThreeRegionList);
        // The filter view receives these field maps, and its selections come back through
        // onScreenSelected.
        screenOutSideView.putData(allData,screenValue);
        // Full width with weight 1, so the filter bar shares the row's spare space.
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        Bundle bundle=new Bundle();
        // Extras for the search screen, including the same label, so search results stay in this
        // category.
        bundle.putInt("class",6);
        bundle.putString("title","平台医生");
        bundle.putString("historyType","3");
        bundle.putString("label",label);
        navigateTo("/p2pscrm/activity/file/list/SearchFileList",bundle);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_platform_doctor_list;
    }
    @Override
    public void onScreenInside() {
    }
    @Override
    public void onScreenSelected(HashMap<String, Object> data, HashMap<String, String> screenValue) {
        // A null data map leaves the stored filters unchanged, but the list is still reloaded from
        // page 1.
        if (data!=null) {
            allData.putAll(data);
            this.screenValue.putAll(screenValue);
        }
        page = 1;
        initData(false);
    }
}
