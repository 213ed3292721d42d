/*
 * Shows the details of one assessment cycle. The intent supplies a title and a study_cycle_id.
 * prepareActivity then starts three independent encrypted form requests: cycle info, participant
 * statistics and a paged participant list. Their results fill the header text views and the list
 * adapter. The refresh layout's pull-to-refresh and load-more, and the empty view's button, all go
 * back into participantPage. The shared pageNum field decides whether a response replaces the
 * accumulated participantList or is appended to it. findView must run before initData, which needs
 * the toolbar container. initData must run before the requests, which send mStudy_cycle_id.
 */
package com.sellevik.p2pslearn.activity.examine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pslearn.R;
import com.sellevik.p2pslearn.activity.examine.adapter.ExamineParticipantAdapter;
import com.sellevik.p2pslearn.net.LearnRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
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

/**
 * 考核数据-考核详情页面
 */
@Route(path = "/p2pslearn/activity/examine/ExamineDataDetail")
public class ExamineDataDetailActivity extends BaseActivity {
    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private SmartRefreshLayout mSmr_learn_examine;//刷新
    private P2PSRecyclerView mPrcl_learn_examine;
    private TextView mTv_learn_base_info;
    private TextView mTv_learn_examine_time;
    private TextView mTv_item_examine_count;
    private TextView mTv_item_examine_count_finish;
    private TextView mTv_item_examine_no;
    private TextView mTv_item_examine_average_score;
    private TextView mTv_item_examine_highest_score;
    private TextView mTv_item_examine_lowest_score;
    private ExamineParticipantAdapter mExamineParticipantAdapter;
    /**
     * Set only in initData when the intent bundle is non-null. Otherwise all three requests send a
     * null study_cycle_id.
     */
    private String mStudy_cycle_id;
    /**
     * One-based page index shared by the listeners and participantPage. The callback reads it when
     * the response arrives, not the value that was sent.
     */
    private int pageNum = 1;
    /**
     * Holds rows from every loaded page. The same list instance is re-bound to the adapter after
     * each response.
     */
    private ArrayList<Map<String, Object>> participantList = new ArrayList<>();//参与考核人员名单


    /* 生命周期 */

    @Override
    public int bindLayoutID() {
        return R.layout.activity_examine_data_detail;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Runs first because initData and initEvent use the views it looks up, such as
        // mLl_base_top_bg for the toolbar.
        findView();
        initData();
        initEvent();
        // The three requests are independent and may complete in any order. Each fills its own
        // views.
        getCycleInfo();//考核基本信息
        getParticipantStatement();//考核统计
        // A null refreshLayout marks a request that no refresh gesture started, so there is no
        // refresh or load-more state to finish afterwards.
        participantPage(null);//列表
    }


    /* UI */
    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mSmr_learn_examine = (SmartRefreshLayout) f(R.id.smr_learn_examine_detail);
        mPrcl_learn_examine = (P2PSRecyclerView) f(R.id.prcl_learn_examine_detail);
        mTv_learn_base_info = (TextView) f(R.id.tv_learn_base_info);
        mTv_learn_examine_time = (TextView) f(R.id.tv_learn_examine_time);
        mTv_item_examine_count = (TextView) f(R.id.tv_item_examine_count);
        mTv_item_examine_count_finish = (TextView) f(R.id.tv_item_examine_count_finish);
        mTv_item_examine_no = (TextView) f(R.id.tv_item_examine_no);
        mTv_item_examine_average_score = (TextView) f(R.id.tv_item_examine_average_score);
        mTv_item_examine_highest_score = (TextView) f(R.id.tv_item_examine_highest_score);
        mTv_item_examine_lowest_score = (TextView) f(R.id.tv_item_examine_lowest_score);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");
            mStudy_cycle_id = bundle.getString("study_cycle_id");
            // If the bundle has no "title" key, a null title is passed to the toolbar.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, "", "", mLl_base_top_bg);
        }
    }

    private void initEvent() {
        mExamineParticipantAdapter = new ExamineParticipantAdapter(this);
        mPrcl_learn_examine.setAdapter(mExamineParticipantAdapter);
        //下拉刷新，上拉加载
        mSmr_learn_examine.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before requesting it. For example, after page 1 a
                // load-more sends page 2, and its rows are appended to page 1's.
                pageNum = pageNum + 1;
                participantPage(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response clear participantList, so the refreshed first
                // page replaces everything loaded before.
                pageNum = 1;
                participantPage(refreshLayout);
            }
        });

        //空页面刷新
        mPrcl_learn_examine.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, @NonNull Bundle bundle) {
                // The empty view's button reloads the first page without a refresh layout,
                // matching the initial load.
                pageNum = 1;
                participantPage(null);
            }
        });
    }


    /* 接口请求 */
    //获取考核周期详情
    private void getCycleInfo() {
        // Each request first resets the empty view to the normal empty model. Only a timeout in
        // onError swaps in the timeout model.
        mPrcl_learn_examine.setEmptyView(mEmpty_view, getEmptyViewModel());
        Map<String, Object> map = new HashMap<>();
        map.put("study_cycle_id", mStudy_cycle_id);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(createObservable(LearnRetrofitService.class).getCycleInfo(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String response) {
                if (code == 0) {
                    // The cycle fields sit inside a nested "cycleInfo" object, not at the top
                    // level of the response.
                    Map<String, Object> map = JsonUtils.getMap(JsonUtils.jsonToMap(response), "cycleInfo");
                    String exam_count = JsonUtils.getMapStr(map, "exam_count");//课程题目数量
                    String total_score = JsonUtils.getMapStr(map, "total_score");//考核总分
                    String start_date = JsonUtils.getMapStr(map, "start_date");//考核开始日期
                    String end_date = JsonUtils.getMapStr(map, "end_date");//考核结束日期
                    String scene = JsonUtils.getMapStr(map, "scene");//场景 1 常规考核 2 学习考核

                    // Only scenes "1" and "2" set the summary line. For example, scene "1" with 10
                    // questions and 100 points shows "常规考核  10题  总分：100". Any other scene leaves
                    // the text unchanged.
                    if ("1".equals(scene)) {
                        mTv_learn_base_info.setText("常规考核  " + exam_count + "题  总分：" + total_score);
                    }
                    if ("2".equals(scene)) {
                        mTv_learn_base_info.setText("学习考核  " + exam_count + "题  总分：" + total_score);
                    }
                    // Always set on success, even when the dates are missing from the response.
                    mTv_learn_examine_time.setText("考核时间：" + start_date + "~" + end_date);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts change the empty view. Other errors leave the screen as it was.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrcl_learn_examine.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    //获取参与考核人统计
    private void getParticipantStatement() {
        mPrcl_learn_examine.setEmptyView(mEmpty_view, getEmptyViewModel());
        Map<String, Object> map = new HashMap<>();
        map.put("study_cycle_id", mStudy_cycle_id);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(createObservable(LearnRetrofitService.class).getParticipantStatement(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String response) {
                int page = pageNum;
                // A non-zero code leaves every statistics view unchanged.
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(response);
                    String allCount = JsonUtils.getMapStr(map, "allCount");//总人数
                    String hasCount = JsonUtils.getMapStr(map, "hasCount");//已参与考核人数
                    String noCount = JsonUtils.getMapStr(map, "noCount");//未参与考核人数
                    String averageScore = JsonUtils.getMapStr(map, "averageScore");//平均成绩
                    String highScore = JsonUtils.getMapStr(map, "highScore");//最高成绩
                    String lowScore = JsonUtils.getMapStr(map, "lowScore");//最低成绩

                    mTv_item_examine_count.setText(allCount);
                    mTv_item_examine_count_finish.setText(hasCount);
                    mTv_item_examine_no.setText(noCount);
                    mTv_item_examine_average_score.setText(averageScore);
                    mTv_item_examine_highest_score.setText(highScore);
                    mTv_item_examine_lowest_score.setText(lowScore);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    //获取参与考核人员名单
    private void participantPage(RefreshLayout refreshLayout) {
        mPrcl_learn_examine.setEmptyView(mEmpty_view, getEmptyViewModel());
        Map<String, Object> map = new HashMap<>();
        map.put("study_cycle_id", mStudy_cycle_id);
        // Sends the current pageNum. The server's "list" is taken as that page's rows.
        map.put("page", pageNum);
        RequestBody body = BodyUtils.formAesBody(map);
        // The second argument is true only when no refresh layout started the request.
        baseAPiFactory(createObservable(LearnRetrofitService.class).participantPage(body), refreshLayout == null, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String response) {
                // The list is cleared even when the code is non-zero. A failed first-page response
                // therefore shows an empty list rather than stale rows.
                if (pageNum == 1) {
                    participantList.clear();
                }
                if (code == 0) {
                    // Rows are appended. Loading the same page twice without a reset would add its
                    // rows twice.
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(JsonUtils.jsonToMap(response), "list");
                    participantList.addAll(array);
                }
                // Rebinds on every response, including error codes, so the adapter always shows
                // the cleared or extended list.
                mExamineParticipantAdapter.bindData(participantList);
                if (refreshLayout != null) {
                    // One callback serves both gestures, so both finish calls are made to end
                    // whichever one started this request.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Unlike onNext, an error does not clear participantList. Rows already loaded stay
                // visible.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrcl_learn_examine.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
                // The finish calls are repeated here, so the gesture also ends on this path.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

}
