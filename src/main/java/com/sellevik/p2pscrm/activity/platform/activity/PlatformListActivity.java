/*
 * Shows a paged, pull-to-refresh list of platform archives of one kind, chosen by the "cls" intent
 * extra ("2" when absent). prepareActivity builds the views, the filter bar and the adapter, then
 * loads page 1 with isLoad true. Pull-to-refresh, load-more, a filter chosen in the outside bar
 * and a FILTER event from the full filter page all change the shared page counter or screenValue
 * and call initData again. initData posts page, cls, search text, selected filter values and
 * quarter region info, then clears or extends hospitalPages, the list the adapter was built on.
 * Tapping a row opens a detail route; the toolbar's right button opens search.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.platform.adapter.PlatformListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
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
 * 平台档案 --- 列表
 */
@Route(path = "/p2pscrm/activity/platform/activity/platformList")
public class PlatformListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private String cls;
    private P2PSRecyclerView recycleList;
    private LinearLayout mLlBaseTopBg;
    private SmartRefreshLayout srl_list;
    private TextView tvText;
    private String title;
    private PlatformListAdapter adapter;
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;

    /**
     * screenList holds the filter definitions shown in the outside filter bar; allData wraps it
     * and screenThreeRegionList for ScreenOutSideView and the full filter page; screenValue holds
     * the selected key/value pairs that initData copies into every request.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();//筛选条件
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();//三级筛选条件
    HashMap<String, Object> allData = new HashMap<>();//需要的所有数据
    HashMap<String, Boolean> functionMap = new HashMap<>();//外部控制要显示和不显示的内容
    HashMap<String, String> screenValue = new HashMap<>();//筛选选中的值
    /**
     * One-based page number sent to the server; load-more raises it before the request and onError
     * lowers it again after a failed later page.
     */
    private int page = 1;
    private String searchText = "";
    /**
     * Backing list shared with the adapter: page 1 results replace its contents, later pages are
     * appended, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<Map<String, Object>> hospitalPages = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_platform_list;
    }

    @Override
    public void prepareActivity() {
        initView();
        initData(true);
    }

    private void initView() {
        // cls must be a numeric string, because it is later passed to Integer.parseInt for the
        // toolbar background and the search page.
        cls = getIntentData().getString("cls", "2");

        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        srl_list = findViewById(R.id.srl_list);
        srl_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes onNext clear the old rows before adding the new ones.
                page = 1;
                initData(false);
            }
        });

        srl_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; if the request errors, onError steps it
                // back so the next load-more asks for the same page again.
                page++;
                initData(false);
            }
        });

        setImmersiveStatusBar(this, true);
        tvText = findViewById(R.id.tv_text);
        recycleList = findViewById(R.id.recycle_list);
        adapter = new PlatformListAdapter(mContext, hospitalPages);
        adapter.setCls(cls);
        recycleList.setAdapter(adapter);

        // Only cls values "1" to "4" get a label; any other value leaves the title empty.
        title = "";
        if ("1".equals(cls)) {
            title = "平台药店";
        } else if("2".equals(cls)) {
            title = "平台医院";
        } else if("3".equals(cls)) {
            title = "平台连锁";
        } else if("4".equals(cls)) {
            title = "平台配送商";
        }

        adapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                Bundle extras = new Bundle();
                // Values are joined with "", so a key missing from the row is sent as the string
                // "null".
                extras.putString("third_platform_id", map.get("third_platform_id") + "");
                extras.putString("cls", cls);
                extras.putString("is_link", map.get("is_link") + "");
                //平台医院跳到单独的详情页面
                if ("2".equals(cls)) {
                    navigateTo("/p2pscrm/activity/platform/activity/platformHospitalDetail", extras);
                } else {
                    //平台药店， 平台连锁，平台配送商
                    navigateTo("/p2pscrm/activity/platform/activity/platformDetail", extras);
                }
            }
        });
        //自定义头部
        initGeneralToolbar(IconUtils.getTopBgForCls(Integer.parseInt(cls), 2), title, getString(R.string.icon_search_white),"",mLlBaseTopBg);
        ll_screen_view = findViewById(R.id.ll_screen_view);

        //初始化筛选的数据
        if ("2".equals(cls)) {//平台医院
            HashMap<String, Object> screen_xj = ScreenData.getScreenData(13);
            screenList.add(screen_xj);
        } else if("1".equals(cls)) {//平台药店
            HashMap<String, Object> screen_xj = ScreenData.getScreenData(14);
            screenList.add(screen_xj);
        }

        HashMap<String, Object> screenCooperation = ScreenData.getScreenData(15);
        screenList.add(screenCooperation);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.isShowSx = false;

        // allData stores the same list objects rather than copies, so later changes to them are
        // visible to the filter view.
        allData.put("screenList", screenList);
        allData.put("screenThreeRegionList", screenThreeRegionList);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }


    /**
     * isLoad is passed straight to setObservable; only the first call from prepareActivity passes
     * true.
     */
    private void initData(boolean isLoad) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("page", page);
        param.put("cls", cls);
        param.put("search_text", searchText);

        //筛选传过去的值
        for (String key : screenValue.keySet()) {
            param.put(key, screenValue.get(key));
        }
        // Putting search_text again after the loop makes the search text win over any filter key
        // with the same name.
        param.put("search_text", searchText);
        param.put("region_ids", AppConfig.getQuarterInfo().getRegion_ids());
        // region_type goes through text, a double and an int, so a value of 2.0 is sent as "2".
        if (StringUtil.isNotEmpty(AppConfig.getQuarterInfo().getRegion_type() + "")) {
            param.put("region_type", (new Double(Double.parseDouble(AppConfig.getQuarterInfo().getRegion_type() + "")).intValue() + ""));
        }


        RequestBody reqBody = BodyUtils.formBody(param);
        LogUtils.debug(JsonUtils.gsonString(param));
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospitalPage(reqBody);
        ApiFactory.getInstance().setObservable(mContext, observable, isLoad, false, new RxCallback<String>() {
            @Override
            public void onNext(String json) {
                int jsonStatus = JsonUtils.getJsonStatus(json);
                // Both refresh and load-more are finished whichever one started the request.
                srl_list.finishRefresh();
                srl_list.finishLoadMore();
                if (jsonStatus == 0) {
                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(json);
                    ArrayList<Map<String, Object>> dataPage = JsonUtils.getArray(stringObjectMap, "dataPage");
                    // A first page replaces the list; any later page only appends.
                    if (page == 1) {
                        hospitalPages.clear();
                    }
                    Map<String, Object> mapStatement = JsonUtils.getMap(stringObjectMap, "statement");
                    // Builds the header as "共<totalCount>个档案,<statement text>"; tvText gets
                    // similar text but stays hidden.
                    adapter.setHeadText("共" + JsonUtils.getMapStr(stringObjectMap, "totalCount") + "个档案," + JsonUtils.getMapStr(mapStatement, "text"));
                    tvText.setVisibility(View.GONE);
                    tvText.setText(stringObjectMap.get("totalCount") + "" + mapStatement.get("text") + "");
                    tvText.setSelected(true);
                    hospitalPages.addAll(dataPage);
                    adapter.notifyDataSetChanged();
                } else {
                    // On a non-zero status, page 1 empties the list so old rows are not left
                    // showing; later pages keep the rows already loaded.
                    if (page == 1) {
                        hospitalPages.clear();
                        adapter.notifyDataSetChanged();
                    }

                    ToastUtils.normal(JsonUtils.getJsonMsg(json));
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srl_list.finishRefresh();
                srl_list.finishLoadMore();
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // New selections are merged into the existing maps, so earlier keys stay unless
        // overwritten; a null allData skips the merge but still reloads page 1.
        if (allData != null) {
            this.allData.putAll(allData);
            this.screenValue.putAll(screenValue);
        }
        page = 1;
        initData(false);
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        //搜索档案列表
        Bundle bundle = new Bundle();
        // The search page receives cls as an int under "class", together with the title and
        // history type "2".
        bundle.putInt("class", Integer.parseInt(cls));
        bundle.putString("title", title);
        bundle.putString("historyType", "2");
        navigateTo("/p2pscrm/activity/file/list/SearchFileList", bundle);
    }

    @Override
    public void onScreenInside() {
        // Opens the full filter page with allData serialized, carrying the current screenValue and
        // isNeedDepartment false; its result comes back through receiveEvent.
        functionMap.put("isNeedDepartment", false);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);

        Bundle bd = new Bundle();
        bd.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bd);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Unlike onScreenSelected, a FILTER event replaces screenValue entirely (clear then
        // putAll), redraws the outside bar from it and reloads from page 1.
        if (event.getCode() == FilterContants.FILTER) {
            if (event.getData() != null) {
                HashMap<String, String> temp = (HashMap<String, String>) event.getData();
                if (temp != null) {

                    screenValue.clear();
                    screenValue.putAll(temp);
                    screenOutSideView.onRefresh(allData, screenValue);
                    page = 1;
                    initData(false);
                }
            }
        }

    }
}
