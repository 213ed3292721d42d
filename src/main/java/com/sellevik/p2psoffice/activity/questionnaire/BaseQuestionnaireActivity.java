/*
 * A base class for questionnaire list screens. prepareActivity sets the status bar, binds the
 * views, reads is_outside from the intent and then calls the subclass's initData. getDataList
 * posts a form body built by BodyUtils.formAesBody with the page, scene, outside flag and search
 * text. It adds each reply's templatePage rows to templatePages and rebinds the whole list to
 * mQuestionnaireListAdapter. Subclasses must assign mQuestionnaireListAdapter before the first
 * reply arrives. They may override onPageFailed to step their page counter back.
 */
package com.sellevik.p2psoffice.activity.questionnaire;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.questionnaire.adapter.QuestionnaireListAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 *  ********* 问卷调查 *********
 *  该类是其他问卷调查的基类
 *
 *  用于抽出公共的方法和布局
 *
 */
public abstract class BaseQuestionnaireActivity extends BaseActivity {

    //是否是外部客户
    protected String is_outside = "0";

    // 数据源
    private ArrayList<Map<String, Object>> templatePages = new ArrayList<>();
    /**
     * 问卷调查场景
     */
    protected String questionnaire_scene = "1";

    /**
     * These view fields are filled by findView, which runs before initData, so subclasses can use
     * them there.
     */
    protected LinearLayout mLl_base_top_bg;
    protected View mEmpty_view;
    protected View mSearch_box;
    protected ClearEditText mClet_base_search;
    protected P2PSTextView mPtv_crm_search_client;
    protected SmartRefreshLayout mSmr_office_question_list;
    protected P2PSRecyclerView mPrcl_office_question_list;
    protected LinearLayout ll_tab;
    protected TabLayout tb_base_list;
    protected QuestionnaireListAdapter mQuestionnaireListAdapter;

    @Override
    public void prepareActivity() {
        // 设置沉浸式状态栏
        setImmersiveStatusBar(this, true,false);
        // findView must run before initData, because initData reads the view fields and
        // is_outside.
        findView();
        // 加载数据
        initData();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_questionnaire;
    }

    /**
     * 查找控件id
     */
    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mSearch_box = f(R.id.search_box);
        mClet_base_search = (ClearEditText) f(R.id.clet_base_search);
        mPtv_crm_search_client = (P2PSTextView) f(R.id.ptv_crm_search_client);
        mSmr_office_question_list = (SmartRefreshLayout) f(R.id.smr_office_question_list);
        mPrcl_office_question_list = (P2PSRecyclerView) f(R.id.prcl_office_question_list);

        ll_tab = (LinearLayout) f(R.id.ll_tab);
        tb_base_list = (TabLayout) f(R.id.tb_base_list);

        // Sends the search button's clicks to this activity's onClick.
        setClickListener(this, mPtv_crm_search_client);

        Bundle intentData = getIntentData();
        if (intentData != null){
            // 是否是外部客户
            is_outside = intentData.getString("is_outside");
        }
    }

    /**
     * 对于数据的加载或initView..请在该方法中实现
     */
    protected abstract void initData();


    /**
     * A load of this page failed, by an error or a nonzero code; a list that counts its pages steps
     * back, so that its next load-more asks for this page again.
     */
    protected void onPageFailed(int pageNum) {
    }

    /**
     * 请求数据
     */
    protected void getDataList(RefreshLayout refreshLayout, int pageNum, String text) {
        // 设置空布局
        mPrcl_office_question_list.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page",pageNum);
        // 设置问卷调查场景
        map.put("questionnaire_scene",questionnaire_scene);
        // 判断客户是内部还是外部
        map.put("is_outside",is_outside);
        // 搜索字符串
        map.put("search_text",text);

        // 返回表单格式的数据
        RequestBody requestBody = BodyUtils.formAesBody(map);
        // The second argument is true when no refresh layout was given, as for a direct search or
        // a retry rather than a pull.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).questionnaireList(requestBody), refreshLayout==null, false, new IHttpCallback() {
            @Override
            public void onNext(int baseMsgCode, String baseMsg, String responseData) {
                // 当是第一页的时候，全部刷新，清空数据
                if (pageNum == 1){
                    // Page 1 clears the list before the reply code is checked, so a failed first
                    // page leaves the list empty.
                    templatePages.clear();
                }
                if (baseMsgCode == 0){
                    Map<String, Object> map;
                    ArrayList<Map<String, Object>> listMap;
                    // 解析出问卷模板列表
                    map = JsonUtils.jsonToMap(responseData);
                    // A missing templatePage key becomes an empty list, so addAll never receives
                    // null.
                    listMap = (ArrayList<Map<String, Object>>) map.get("templatePage");
                    if (listMap == null){
                        listMap = new ArrayList<>();
                    }
                    templatePages.addAll(listMap);
                } else {
                    // A nonzero code adds no rows; for example, a failed page 3 lets a subclass
                    // step its counter back to 2.
                    onPageFailed(pageNum);
                }
                // Rebinds the whole accumulated list after every reply, failed ones included.
                mQuestionnaireListAdapter.bindData(templatePages,is_outside);
                if (refreshLayout != null){
                    // Both finish calls are made because one request serves either a refresh or a
                    // load-more.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error, templatePages is left as it was and the adapter is not rebound.
                onPageFailed(pageNum);
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    // Only timeouts switch to the timeout empty view; other errors keep the one
                    // set when the request started.
                    mPrcl_office_question_list.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
                if (refreshLayout != null){
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
                // Also closes the refresh and load-more indicators here, so they stop even if
                // onNext did not run.
                if (refreshLayout != null){
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }
}
