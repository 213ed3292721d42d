/*
 * Shows questionnaires that match a typed keyword, page by page, using the same inherited list,
 * refresh layout and getDataList as the plain list. The keyword is read from the search box on the
 * keyboard's search action or on the search button, trimmed and stored in text. It is then sent
 * with every later load, refresh, retry and completion reload. pageNum follows the plain list's
 * rules: reset to 1 for each new query, raised on load-more and rolled back by onPageFailed.
 * initData itself sends no request.
 */
package com.sellevik.p2psoffice.activity.questionnaire;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.questionnaire.adapter.QuestionnaireListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Map;

@Route(path = "/p2psoffice/activity/questionnaire/SearchQuestionnaireList")
public class SearchQuestionnaireListActivity extends BaseQuestionnaireActivity {
    private String mTitle;
    private int pageNum = 1;
    /**
     * Keyword last read from the search box; every request from this screen sends it, and it
     * starts empty.
     */
    private String text = "";

    @Override
    protected void initData() {
        mSearch_box.setVisibility(View.VISIBLE);
        // Unlike the plain list, this screen sets the empty view up front, before any request.
        mPrcl_office_question_list.setEmptyView(mEmpty_view, getEmptyViewModel());

        Bundle data = getIntentData();
        if (data != null) {
            mTitle = data.getString("title");
            // The toolbar has no right-hand action on this screen.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), mTitle, mLl_base_top_bg);
        }

        mPrcl_office_question_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle data) {
                pageNum = 1;
                getDataList(null, pageNum, text);
            }
        });

        mSmr_office_question_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves on to the next page for the current keyword; a failed load steps it back
                // in onPageFailed.
                pageNum += 1;
                getDataList(refreshLayout, pageNum, text);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getDataList(refreshLayout, pageNum, text);
            }
        });

        mClet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action returns true and is consumed, but only IME_ACTION_SEARCH
                // runs a query.
                switch (actionId) {
                    // 搜索
                    case EditorInfo.IME_ACTION_SEARCH:
                        // The input is trimmed, so a box holding only spaces counts as empty and
                        // shows the not_empty toast without sending a request.
                        text = ("" + mClet_base_search.getText()).trim();
                        if (StringUtil.isEmpty(text)) {
                            ToastUtils.normal(R.string.not_empty);
                        } else {
                            pageNum = 1;
                            getDataList(null, pageNum, text);
                        }
                        return true;
                }
                return true;
            }
        });

        mQuestionnaireListAdapter = new QuestionnaireListAdapter(this);
        mPrcl_office_question_list.setAdapter(mQuestionnaireListAdapter);
        mQuestionnaireListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                Map map = (Map) object;
                // The choice rests on the entry's status field, where the plain list uses
                // questionnaire_object. Because "" + value turns a missing key into "null", such
                // an entry goes to the detail screen.
                if ("1".equals("" + map.get("status"))) {
                    //填写问卷
                    String url = "" + map.get("url");
                    LogUtils.normal(url);
                    Bundle data = new Bundle();
                    data.putString("title", "填写问卷");
                    data.putString("url", url);
                    data.putInt("event_code", EC.OFFICE.QUESTIONNAIRE_LIST_FILTER);
                    navigateTo("/p2psbase/webview/p2pswebview", data);
                } else {
                    Bundle data = new Bundle();
                    data.putString("title", mTitle + "详情");
                    data.putString("questionnaire_type", "1");
                    data.putString("is_outside", is_outside);
                    // questionnaire_scene is the inherited value, unchanged here because this
                    // screen has no tabs to set it.
                    data.putString("questionnaire_scene", questionnaire_scene);
                    data.putString("questionnaire_id", JsonUtils.getMapStr(map,"questionnaire_id"));
                    data.putString("class", JsonUtils.getMapStr(map,"cls"));
                    data.putString("id", "" + map.get("id"));
                    navigateTo("/p2psoffice/activity/questionnaire/QuestionnaireDetail", data);
                }
            }
        });
    }


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        // Reloads the first page for the current keyword after a completed questionnaire.
        if (event.getCode() == EC.OFFICE.QUESTIONNAIRE_LIST_FILTER) {
            //完成问卷 刷新
            pageNum = 1;
            getDataList(null, pageNum, text);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The search button repeats the keyboard path: trim, reject an empty keyword, otherwise
        // reload page 1 with the new keyword.
        if (v == mPtv_crm_search_client) {
            text = ("" + mClet_base_search.getText()).trim();
            if (StringUtil.isEmpty(text)) {
                ToastUtils.normal(R.string.not_empty);
            } else {
                pageNum = 1;
                getDataList(null, pageNum, text);
            }
        }
    }

    @Override
    protected void onPageFailed(int failedPage) {
        // Same rollback as the plain list: a failed page 2 sets pageNum back to 1, and a failed
        // page 1 changes nothing.
        if (failedPage > 1) {
            pageNum = failedPage - 1;
        }
    }
}
