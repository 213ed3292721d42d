/*
 * Lists the user's visits, assisted visits or activities so one can be chosen for a file
 * attachment, then opens that record's screen with "from" set to "uploadFile". prepareActivity
 * runs findView, initData, initEvent and getData in that order. The "type" intent extra chosen in
 * initData decides which adapter initEvent builds and which endpoint getData calls. The pageNum
 * field and the two accumulating lists are shared between the refresh and load-more handlers and
 * the network callbacks. Leaving with the back button clears the app-wide pending upload path and
 * map.
 */
package com.sellevik.p2pscrm.activity.uploadFile;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.list.adapter.ActivityListAdapter;
import com.sellevik.p2pscrm.activity.visit.list.adapter.VisitListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 选择要添加附件的拜访或活动页面
 */
@Route(path = "/p2pscrm/activity/uploadFile/UploadFile")
public class UploadFileActivity extends BaseActivity {

    private View empty_view;
    private LinearLayout ll_base_top_bg;
    private SmartRefreshLayout smr_list;
    private P2PSRecyclerView prcl_list;
    /**
     * Rows gathered across pages: visitAllList feeds visitListAdapter and activityAllList feeds
     * activityListAdapter. Each is cleared only when a response for page 1 arrives.
     */
    private ArrayList<Map<String, Object>> visitAllList, activityAllList;//拜访、活动

    /**
     * Must be set before initEvent runs, because a switch on a null String throws
     * NullPointerException. Values other than "1", "2" or "3" create no adapter and make getData
     * request nothing.
     */
    private String type; // 1、2拜访列表；3活动列表
    private String title, filePath;
    private VisitListAdapter visitListAdapter;
    private ActivityListAdapter activityListAdapter;
    /**
     * One-based page index sent as "page". Load-more increments it before the request and refresh
     * resets it to 1.
     */
    int pageNum = 1;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_upload_file;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        findView();
        initData();
        initEvent();
        getData(null);
    }

    private void findView() {
        this.ll_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        this.smr_list = (SmartRefreshLayout) f(R.id.smr_list);
        this.prcl_list = (P2PSRecyclerView) f(R.id.prcl_list);
        this.empty_view = f(R.id.empty_view);
    }

    private void initData() {
        this.visitAllList = new ArrayList<>();
        this.activityAllList = new ArrayList<>();

        Bundle bundle = this.getIntentData();
        if (null!=bundle){
            // filePath comes from the application-wide upload path, not from the bundle, and is
            // only copied when the intent carried extras.
            this.filePath = BaseApplication.getInstance().file_upload_path;
            this.type = bundle.getString("type");
            this.title = bundle.getString("title");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(2, 2),"选择要添加附件的"+title,ll_base_top_bg);
    }

    private void initEvent() {

        // Only the matching adapter is created, so exactly one of the two adapters is non-null.
        // The null checks below rely on this to attach a single click listener.
        switch (this.type){
            case "1":// 1拜访
            case "2":// 2协访
                visitListAdapter = new VisitListAdapter(this);
                visitListAdapter.bindData(null);
                prcl_list.setAdapter(visitListAdapter);
                break;
            case "3":// 活动
                activityListAdapter = new ActivityListAdapter(this);
                prcl_list.setAdapter(activityListAdapter);
                break;
        }

        if (visitListAdapter != null){
            visitListAdapter.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int position, Object o) {
                    // Routes by progress.progress_type. For example, type 2 with is_jump_execute 1
                    // opens the execute screen, and type 2 with any other value opens VisitPlan.
                    // Types 3 and 4 open VisitDetail, and any other value does nothing. Titles use
                    // the visit strings when type is "1" and the assist strings otherwise.
                    Map map = (Map) o;
                    Map progress = JsonUtils.getMap(map, "progress");
                    int progress_type = JsonUtils.getMapInt(progress, "progress_type");
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "uploadFile");
                    bundle.putString("id", JsonUtils.getMapStr(map,"id"));
                    if (progress_type == 1) {
                        //1:待我拜访 ;
                        bundle.putString("title", "1".equals(type) ?  getString(R.string.visit_detail) : getString(R.string.assist_detail));
                        navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                    } else if (progress_type == 2) {
                        //2:待我执行 ;
                        if (JsonUtils.getMapInt(map, "is_jump_execute") == 1) { //是否跳过执行 1是，0否；
                            bundle.putString("title", "1".equals(type) ? getString(R.string.executive_visit) : getString(R.string.executive_assist));
                            navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                        } else {
                            bundle.putString("title", "1".equals(type) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                            navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                        }
                    } else if (progress_type == 3) {
                        //3:待我审批 ；
                        bundle.putString("title", "1".equals(type) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                        navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                    } else if (progress_type == 4) {
                        //4:待我完成 ;
                        bundle.putString("title", "1".equals(type) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                        navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                    }
                }
            });

        }
        if (activityListAdapter != null){
            activityListAdapter.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int position, Object o) {
                    Map map = (Map) o;
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "uploadFile");
                    // Concatenating with "" turns a missing key into the string "null" rather than
                    // null. is_jump_execute and is_refer below behave the same way.
                    bundle.putString("activity_id", map.get("activity_id") + "");
                    String is_jump_execute = map.get("is_jump_execute") + "";
                    // Each activity row must contain a "progress" map, otherwise the cast result
                    // is null and get throws.
                    String progress_type = ((Map) map.get("progress")).get("progress_type") + "";
                    String is_refer = map.get("is_refer") + "";//是否是引用活动
                    // Case "3" falls through into "4", so both share the is_refer routing. An
                    // is_refer outside "0" to "3" leaves the tap without navigation.
                    switch (progress_type) {
                        case "1":
                            //1:待我拜访 ;
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", bundle);
                            break;
                        case "2":
                            //2:待我执行 ;
                            if ("0".equals(is_refer)){
                                navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", bundle);
                            }else if ("1".equals(is_refer)){//总部计划
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            }else if ("2".equals(is_refer)){//总部任务
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            }else if ("3".equals(is_refer)){//总部培训
                                // Within progress 2 only, a training reference ("3") opens
                                // ActivityPlan. Under progress 3 or 4 the same value opens
                                // ActivityDetail.
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", bundle);
                            }
                            break;
                        case "3":
                            //3:待我审批 ；
                        case "4":
                            //4:待我完成 ;
                            if ("0".equals(is_refer)){
                                navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", bundle);
                            }else if ("1".equals(is_refer)){//总部计划
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            }else if ("2".equals(is_refer)){//总部任务
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            }else if ("3".equals(is_refer)){//总部培训
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            }

                            break;

                        case "5":
                            //5:待我小结；
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);
                            break;
                        case "6":
                            //6.我申请的 ；
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);
                            break;
                    }
                }
            });
        }

        // Both handlers pass the RefreshLayout on to the request helper. For example, after two
        // load-mores pageNum is 3, and a pull-to-refresh sets it back to 1 so the next response
        // replaces the list.
        smr_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getData(refreshLayout);
            }
        });
    }

    /**
     * Dispatches on the same type values as initEvent, so the endpoint called always matches the
     * adapter that was created.
     */
    private void getData(RefreshLayout refreshLayout) {
        switch (this.type){
            case "1":// 1拜访
            case "2":// 2协访
                getVisitList(refreshLayout);
                break;
            case "3":// 活动
                getActivityList(refreshLayout);
                break;
        }
    }

    private void getVisitList(RefreshLayout refreshLayout) {
        // The empty view is re-attached before every request.
        prcl_list.setEmptyView(empty_view, getEmptyViewModel());
        HashMap<String, Object> objectMap = new HashMap<>();
        // Request filters: is_attachment "1", today's date from DayUtils and the current page.
        // type is forwarded so the server can tell visits from assisted visits.
        objectMap.put("type",this.type);
        objectMap.put("search_text", "");
        objectMap.put("flag", 0);
        objectMap.put("is_attachment", "1");
        objectMap.put("visit_date", DayUtils.getCurrDate());
        objectMap.put("page", this.pageNum);
        // The parameters are wrapped by BodyUtils.formAesBody before being sent. The final false
        // argument and the empty onError and onTimeOut mean failures only reach the helper and
        // leave the list as it was.
        baseAPiFactory(createObservable(CrmRetrofitService.class).getVisitList(BodyUtils.formAesBody(objectMap)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(int state, String msg, String result) {
                // The list is cleared on page 1 even when state is non-zero, so a failed first
                // page binds an empty list. For example, page 1 with 10 rows followed by page 2
                // with 10 rows binds 20 rows.
                if (pageNum == 1) {
                    visitAllList.clear();
                }
                if (state == 0) {
                    Map resultMap = JsonUtils.jsonToMap(result);
                    ArrayList<Map<String, Object>> listMap = JsonUtils.getArray(resultMap, "list");

                    visitAllList.addAll(listMap);
                }
                // The whole accumulated list is rebound on every response, not just the new page.
                visitListAdapter.bindData(visitAllList);

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onTimeOut(Throwable e) {
            }
        });
    }

    private void getActivityList(RefreshLayout refreshLayout) {
        prcl_list.setEmptyView(empty_view, getEmptyViewModel());
        HashMap<String, Object> objectMap = new HashMap<>();
        // Activity query: current quarter from AppConfig, today's date, status "2", is_attachment
        // "1" and blank template and search filters.
        objectMap.put("quarter_id", AppConfig.getQuarterId());
        objectMap.put("page", this.pageNum);
        objectMap.put("activity_date", DayUtils.getCurrDate());// 活动执行或计划时间
        objectMap.put("status", "2");
        objectMap.put("is_attachment", "1");
        objectMap.put("template_id", "");
        objectMap.put("search_text", "");
        baseAPiFactory(createObservable(CrmRetrofitService.class).activityList(BodyUtils.formAesBody(objectMap)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(int state, String msg, String result) {
                // Same accumulation rule as the visit list: page 1 clears and later pages append
                // only when state is 0.
                if (pageNum == 1) {
                    activityAllList.clear();
                }
                if (state == 0) {
                    Map resultMap = JsonUtils.jsonToMap(result);
                    ArrayList<Map<String, Object>> listMap = JsonUtils.getArray(resultMap, "list");

                    activityAllList.addAll(listMap);
                    activityListAdapter.setHeadCount("0");

                }
                activityListAdapter.bindData(activityAllList);

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onTimeOut(Throwable e) {
            }
        });
    }

    /**
     * The shared upload state is reset only on a back press. Leaving by opening a detail screen
     * keeps file_upload_path and file_upload_map for that screen to use.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BaseApplication.getInstance().file_upload_map=new LinkedHashMap<>();
        BaseApplication.getInstance().file_upload_path="";
    }
}
