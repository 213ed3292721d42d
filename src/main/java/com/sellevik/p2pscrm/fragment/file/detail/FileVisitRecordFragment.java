/*
 * Shows a client's visit records in a paged, pull-to-refresh list and, when mCls is "5", adds a
 * second tab of activity records that shares the same list view. prepareFragment binds the views
 * and both adapters, onLoad fetches the first page, and the refresh layout's refresh and load-more
 * callbacks call getData or getActivityList according to current_index. Both fetches share the
 * pageNum counter and send an AES form body. On each reply they replace or extend their bean list,
 * update the tab title with the total count and stop the refresh animations. Clicks pass through
 * RepeatClickAspect before onClickBody switches tabs or opens the history web page, and item taps
 * open a detail route chosen from progress_type and related flags.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.list.adapter.ActivityListAdapter;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.activity.visit.list.adapter.VisitListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 客户（文件）详情
 * 拜访记录
 * 拜访计划
 * 拜访执行
 * 拜访详情
 */
public class FileVisitRecordFragment extends BaseFragment implements ILazyLoadCallBack {

    /**
     * Static join-point descriptor for onClick, built once in the static block; Factory.makeJP
     * combines it with each click so RepeatClickAspect receives a join point.
     */
    private static final JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("FileVisitRecordFragment.java", FileVisitRecordFragment.class);
        // The signature describes public void onClick(View view) declared in this class.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.FileVisitRecordFragment",
                        "android.view.View", "view", "", "void"), 248);
    }

    /**
     * mCls decides the layout variant ("5" shows the visit/activity tabs), name goes into the
     * history web URL, and mClientId is sent as client_id for visits and as doctor_id for
     * activities.
     */
    protected String mCls, name, mClientId;
    private FileDetailActivity mFileDetailActivity;
    private P2PSRecyclerView mPrclList;

    /*** 拜访记录适配器 ***/
    private VisitListAdapter mAdapter;
    /*** 活动记录适配器 ***/
    private ActivityListAdapter mListAdapter;
    private SmartRefreshLayout mSmrFileVisitList;
    private View mEmptyView;
    private ImageView imgPs;
    /**
     * 0 means the visit tab is active and 1 the activity tab; refresh and load-more read it to
     * pick which request to repeat.
     */
    private int current_index = 0;
    private TextView tv_visit_record, tv_activity_record;
    /**
     * 1-based page sent by both requests; because both tabs share it, clickTab and pull-to-refresh
     * reset it to 1.
     */
    private int pageNum = 1;
    /**
     * Most recent parsed activity response; the activity tab's totalCount is read from it after
     * each reply.
     */
    private Map<String, Object> mActivityListMap;
    /**
     * Backing list for the visit adapter; each handler clears it on page 1, appends otherwise,
     * then re-binds the whole list.
     */
    private ArrayList<Map<String, Object>> mVisitListBeans = new ArrayList<>();
    private ArrayList<Map<String, Object>> mListBeans = new ArrayList<>();

    public FileVisitRecordFragment(String cls, String client_id, String name) {
        super();
        this.mCls = cls;
        this.name = name;
        this.mClientId = client_id;
    }

    /**
     * With this constructor mCls stays null, so no "5" check passes and only the visit list is
     * used.
     */
    public FileVisitRecordFragment() {
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_file_base_detail;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    @Override
    public void prepareFragment() {
        // The fragment uses the host as a FileDetailActivity for adapters and empty-view models,
        // so any other host makes this cast throw ClassCastException.
        mFileDetailActivity = (FileDetailActivity) getActivity();
        // findView must run before configList, which uses mPrclList and mSmrFileVisitList.
        findView();
        configList();
    }

    @Override
    public void onLoad() {
        // Passing null marks a non-pull request: the fetch methods pass refreshLayout == null,
        // true here, to the network call and skip the finish calls.
        getData(null);
        // For "5" both lists load at once, so both tab titles get their counts although only the
        // visit adapter is attached.
        if ("5".equals(mCls)) {
            getActivityList(null);
        }
    }

    private void findView() {
        mPrclList = f(mView, R.id.prcl_crm_file_detail);
        mEmptyView = f(mView, R.id.empty_view);
        imgPs = f(mView, R.id.img_ps);
        // The history button is wired only when homeMap exists and its is_show_history value
        // stringifies to "1"; otherwise its visibility stays as the layout set it.
        if (BaseApplication.getInstance().homeMap != null) {
            if ("1".equals(BaseApplication.getInstance().homeMap.get("is_show_history") + "")) {
                imgPs.setVisibility(View.VISIBLE);
                imgPs.setOnClickListener(this);
            }
        }
        mSmrFileVisitList = f(R.id.smr_crm_file_visit_list);
        LinearLayout ll_tab_view = f(R.id.ll_tab_view);
        tv_visit_record = f(R.id.tv_visit_record);
        tv_activity_record = f(R.id.tv_activity_record);
        // Only for "5" is the tab bar shown and are the two tabs given click handling.
        if ("5".equals(mCls)) {
            ll_tab_view.setVisibility(View.VISIBLE);
            tv_visit_record.setOnClickListener(this);
            tv_activity_record.setOnClickListener(this);
        }
    }

    private void configList() {

        // Both adapters are created here; only mAdapter starts attached, and onClickBody swaps in
        // mListAdapter for the activity tab.
        mAdapter = new VisitListAdapter(mFileDetailActivity);
        mListAdapter = new ActivityListAdapter(mFileDetailActivity);

        mPrclList.setAdapter(mAdapter);

        mSmrFileVisitList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pageNum is raised before the request, and the response handlers read it after
                // the request returns; a failed request steps it back. A page-1 reply clears the
                // list, and any later page appends to it.
                pageNum++;
                // For "5" the active tab decides which list pages forward; for other values it is
                // always the visit list.
                if ("5".equals(mCls)) {
                    if (current_index == 0) {
                        getData(refreshlayout);
                    } else {
                        getActivityList(refreshlayout);
                    }
                } else {
                    getData(refreshlayout);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Restarting at page 1 makes the reply handler clear the list before adding the
                // fresh rows.
                pageNum = 1;
                if ("5".equals(mCls)) {
                    if (current_index == 0) {
                        getData(refreshlayout);
                    } else {
                        getActivityList(refreshlayout);
                    }
                } else {
                    getData(refreshlayout);
                }
            }
        });

        // Visit taps pick a route and a title. For example, progress_type 2 with is_jump_execute 1
        // and type "1" opens executvVisit titled executive_visit. Progress_type 1, or 2 without
        // the jump flag, opens VisitPlan, and 3 or 4 opens VisitDetail. A type other than "1" uses
        // the assist titles, and any other progress_type does nothing.
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                Map<String, Object> map = (Map<String, Object>) o;
                int progress_type = JsonUtils.getMapInt(JsonUtils.getMap(map, "progress"), "progress_type");
                String type = JsonUtils.getMapStr(map, "type");
                Bundle bundle = new Bundle();
                bundle.putString("id", JsonUtils.getMapStr(map, "id"));
                if (progress_type == 1) {
                    if ("1".equals(type)) {
                        bundle.putString("title", getString(R.string.executive_visit));
                    } else {
                        bundle.putString("title", getString(R.string.executive_assist));
                    }
                    navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                } else if (progress_type == 2) {
                    if (JsonUtils.getMapInt(map, "is_jump_execute") == 1) {
                        if ("1".equals(type)) {
                            bundle.putString("title", getString(R.string.executive_visit));
                        } else {
                            bundle.putString("title", getString(R.string.executive_assist));
                        }
                        navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                    } else {
                        if ("1".equals(type)) {
                            bundle.putString("title", getString(R.string.executive_visit));
                        } else {
                            bundle.putString("title", getString(R.string.executive_assist));
                        }
                        navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                    }
                } else if (progress_type == 3) {
                    if ("1".equals(type)) {
                        bundle.putString("title", getString(R.string.visit_detail));
                    } else {
                        bundle.putString("title", getString(R.string.assist_detail));
                    }
                    navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                } else if (progress_type == 4) {
                    if ("1".equals(type)) {
                        bundle.putString("title", getString(R.string.visit_detail));
                    } else {
                        bundle.putString("title", getString(R.string.assist_detail));
                    }
                    navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                }
            }
        });

        // The empty-view button reloads page 1 of the visit list as a non-pull request.
        mPrclList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                getData(null);
            }
        });

        // Activity taps compare string forms of progress_type and is_refer. For example, "2" with
        // is_refer "0" opens ExecuteActivity, "1" or "2" opens ActivityDetail and "3" opens
        // ActivityPlan. For "3" or "4", is_refer "0" opens ExecuteActivity and 1 to 3 open
        // ActivityDetail. "1" opens ActivityPlan, and "5" or "6" open ActivityApproval; unmatched
        // values do nothing.
        mListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                Map<String, Object> map = (Map<String, Object>) o;
                Bundle bundle = new Bundle();
                // Concatenating with "" turns a missing key into the text "null".
                bundle.putString("activity_id", map.get("activity_id") + "");
                String is_jump_execute = map.get("is_jump_execute") + "";
                Map<String, Object> staM = (Map<String, Object>) map.get("progress");
                String progress_type = staM.get("progress_type") + "";
                String is_refer = map.get("is_refer") + "";
                switch (progress_type) {
                    case "1":
                        navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", bundle);
                        break;
                    case "2":
                        if ("0".equals(is_refer)) {// 跳转到执行页
                            navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", bundle);
                        } else if ("1".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                        } else if ("2".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                        } else if ("3".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", bundle);
                        }
                        break;
                    case "3":
                    case "4":
                        if ("0".equals(is_refer)) {// 跳转到执行页
                            navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", bundle);
                        } else if ("1".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                        } else if ("2".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                        } else if ("3".equals(is_refer)) {
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                        }
                        break;
                    case "5":
                        navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);
                        break;
                    case "6":
                        navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 点击经 RepeatClickAspect 防重复处理后再执行 onClickBody
        try {
            // The runtime join point uses this fragment as both this and target and the view as
            // its argument; the state array's order (fragment, view, point) is the order
            // OnClickClosure reads back.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            Object[] state = {this, v, point};
            // The aspect receives the closure, and onClickBody runs only if the aspect invokes it.
            RepeatClickAspect.aspectOf().throttleClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Rethrows whatever the aspect throws, checked or not, without wrapping, since onClick
            // cannot declare checked exceptions.
            throw sneakyThrow(t);
        }
    }

    /**
     * Package-private so OnClickClosure can call it from the same package.
     */
    void onClickBody(View v, JoinPoint point) {
        super.onClick(v);
        if (v == imgPs) {
            // The URL has the form PC web URL + "#/wap/old-data-list/" + company code/quarter
            // code/name/1.
            String url = AppConfig.getPcWebUrl() + "#/wap/old-data-list/"
                    + AppConfig.getCompanyCode() + "/" + AppConfig.getQuarterInfo().getQuarter_code() + "/" + name + "/1";
            Bundle bundle = new Bundle();
            bundle.putString("title", "拜访记录");
            bundle.putString("url", url);
            navigateTo("/p2psbase/webview/p2pswebview", bundle);
        }

        if (v.getId() == R.id.tv_visit_record) {
            // Clearing and re-binding before clickTab's fetch empties the screen at once, so old
            // rows do not show while the new page loads.
            mVisitListBeans.clear();
            mPrclList.setEmptyView(mEmptyView, mFileDetailActivity
                    .getOtherViewModel(R.drawable.img_default_novisits, R.string.no_visit_record, R.string.empty));
            mPrclList.setAdapter(mAdapter);
            mAdapter.bindData(mVisitListBeans);
            clickTab(0);
        }
        if (v.getId() == R.id.tv_activity_record) {
            mListBeans.clear();
            mPrclList.setEmptyView(mEmptyView, mFileDetailActivity.getEmptyViewModel());
            mPrclList.setAdapter(mListAdapter);
            mListAdapter.bindData(mListBeans);
            clickTab(1);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * current_index is set before fetching so later refresh and load-more target the same tab, and
     * pageNum is reset so the other tab's page number is not reused; the chosen tab turns blue on
     * white and the other grey.
     */
    private void clickTab(int index) {
        current_index = index;
        if (index == 0) {
            pageNum = 1;
            getData(null);
            tv_visit_record.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
            tv_visit_record.setBackground(ResUtils.getResources().getDrawable(R.drawable.shape_fill_white_frame_gray_4));
            tv_activity_record.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
            tv_activity_record.setBackground(ResUtils.getResources().getDrawable(R.drawable.shape_fill_gray_frame_gray_4));
        } else {
            pageNum = 1;
            getActivityList(null);
            tv_activity_record.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
            tv_activity_record.setBackground(ResUtils.getResources().getDrawable(R.drawable.shape_fill_white_frame_gray_4));
            tv_visit_record.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
            tv_visit_record.setBackground(ResUtils.getResources().getDrawable(R.drawable.shape_fill_gray_frame_gray_4));
        }
    }

    /**
     * Posts client_id and page to getVisitList; when refreshLayout is null the call is treated as
     * a non-pull request and the finish calls are skipped.
     */
    private void getData(RefreshLayout refreshLayout) {
        //设置无数据时的空视图
        mPrclList.setEmptyView(mEmptyView, mFileDetailActivity.getOtherViewModel(R.drawable.img_default_novisits
                , R.string.no_visit_record, R.string.empty));
        TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", mClientId);
        map.put("page", pageNum);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(
                CrmRetrofitService.class, BaseConstants.TYPE_STRING).getVisitList(body);
        ApiFactory.getInstance().setObservable(mFileDetailActivity, observable, refreshLayout == null, false,
                new RxCallback<String>() {
                    @Override
                    public void onNext(String json) {
                        // The reply is decoded before its status is read, and status 0 means
                        // success.
                        String decode = JsonUtils.getDecodeString(json);
                        int jsonStatus = JsonUtils.getJsonStatus(decode);
                        JsonUtils.getJsonMsg(decode);
                        int totalCount = 0;
                        if (jsonStatus == 0) {
                            Map<String, Object> daMap = JsonUtils.jsonToMap(decode);
                            // Page 1 replaces the list: refreshing after three loaded pages leaves
                            // only the new page-1 rows.
                            if (pageNum == 1) {
                                mVisitListBeans.clear();
                            }
                            ArrayList<Map<String, Object>> array = JsonUtils.getArray(daMap, "list");
                            mVisitListBeans.addAll(array);
                            mAdapter.bindData(mVisitListBeans);

                            totalCount = JsonUtils.getMapInt(daMap, "totalCount");
                        } else if (pageNum > 1) {
                            pageNum--;
                        }
                        // On a failed reply totalCount stays 0, so the title drops its count.
                        if (totalCount > 0) {
                            tv_visit_record.setText("受访记录(" + totalCount + "次)");
                        } else {
                            tv_visit_record.setText("受访记录");
                        }
                        // Both finish calls run because one callback serves refresh and load-more;
                        // onError and onCompleted repeat them so the animation stops whichever
                        // arrives.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pageNum > 1) pageNum--;
                        // Only timeouts switch to the timeout empty view; other errors leave the
                        // no-visit view that getData set.
                        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                            mPrclList.setEmptyView(mEmptyView, mFileDetailActivity.getTimeOutViewModel());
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

    /**
     * Posts doctor_id, page and blank filters through baseAPiFactory, whose IHttpCallback delivers
     * status, message and data already separated.
     */
    private void getActivityList(RefreshLayout refreshLayout) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("doctor_id", mClientId);
        map.put("page", pageNum);
        map.put("activity_date", "");
        map.put("status", "");
        map.put("template_id", "");
        map.put("target_department_id", "");
        map.put("target_quarter_id", "");
        // Logs the request map as JSON before it is encrypted.
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class,
                BaseConstants.TYPE_STRING).activityList(body);
        baseAPiFactory(mFileDetailActivity, observable, refreshLayout == null, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                if (status == 0) {
                    mActivityListMap = JsonUtils.jsonToMap(data);
                    if (pageNum == 1) {
                        mListBeans.clear();
                    }
                    ArrayList<Map<String, Object>> activities = (ArrayList<Map<String, Object>>) mActivityListMap.get("list");
                    mListBeans.addAll(activities);
                    mListAdapter.setHeadCount("0");
                    mListAdapter.bindData(mListBeans);
                } else if (pageNum > 1) {
                    pageNum--;
                }
                // The count is read from mActivityListMap, which still holds the last parsed
                // response when this reply failed.
                int totalCount = JsonUtils.getMapInt(mActivityListMap, "totalCount");
                if (totalCount > 0) {
                    tv_activity_record.setText("活动记录(" + totalCount + "次)");
                } else {
                    tv_activity_record.setText("活动记录");
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable error) {
                // Same page step-back as the visit list, so the next load-more retries the failed
                // page.
                if (pageNum > 1) pageNum--;
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }


        });
    }

}
