/*
 * Base screen for a paged, pull-to-refresh notice list. prepareActivity inflates the shared layout
 * and looks up its views, then hands control to the subclass's initData. initData must create
 * mNoticeListAdapter before any response arrives. getDataList posts the current pageNum and a
 * search text, as a body built by BodyUtils.formAesBody, to the notice page endpoint. Each
 * successful page is merged into noticePageList, and the whole list is rebound to the adapter.
 * Subclasses own pageNum: they set it to 1 for a fresh load, or raise it for the next page, before
 * calling getDataList.
 */
package com.sellevik.p2psoffice.activity.notice;

import android.view.View;
import android.widget.LinearLayout;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.notice.adapter.NoticeListAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

public abstract class BaseNoticeListActivity extends BaseActivity {
    /**
     * Adapter that must be assigned in the subclass's initData; getDataList's response handler
     * calls bindData on it without a null check.
     */
    protected NoticeListAdapter mNoticeListAdapter;
    //LinearLayout
    protected LinearLayout mLl_base_top_bg;
    //SmartRefreshLayout
    protected SmartRefreshLayout mSmr_office_notice_list;
    //P2PSRecyclerView
    protected P2PSRecyclerView mPrcl_office_notice_list;
    /**
     * Placeholder shown by the recycler view when it has no rows; getDataList swaps its model
     * between the normal and the timeout variant.
     */
    protected View mEmpty_view;
    protected View mSearch_box;
    //ClearEditText
    protected ClearEditText mClet_base_search;
    //P2PSTextView
    protected P2PSTextView mPtv_crm_search_client;
    //页码
    protected int pageNum = 1;
    /**
     * Rows gathered across every page loaded so far; it is cleared only on a page-1 response and
     * is always rebound to the adapter whole.
     */
    protected ArrayList<Map<String,Object>> noticePageList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_notice_list;
    }

    /**
     * findView must run before initData, because the subclass's initData uses the views looked up
     * there.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true, false);
        findView();
        initData();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mSmr_office_notice_list = f(R.id.smr_office_notice_list);
        mPrcl_office_notice_list = f(R.id.prcl_office_notice_list);
        mEmpty_view = f(R.id.empty_view);
        mSearch_box = f(R.id.search_box);
        mClet_base_search = f(R.id.clet_base_search);
        mPtv_crm_search_client = f(R.id.ptv_crm_search_client);

        setClickListener(this, mPtv_crm_search_client);
    }

    /**
     * Subclasses wire the refresh, load-more and retry listeners here, set mNoticeListAdapter and
     * start the first load.
     */
    protected abstract void initData();

    /**
     * 获取数据
     *
     * @param p  刷新控件
     * @param sv 查询内容
     */
    protected void getDataList(RefreshLayout p, String sv) {
        // Reset to the normal empty model on every request, so a timeout view left by an earlier
        // failed attempt does not remain after a later success.
        mPrcl_office_notice_list.setEmptyView(mEmpty_view, getEmptyViewModel());

        HashMap<String, Object> toordermap = new HashMap<>();
        // The page is read from the field at call time, so callers must update pageNum before
        // calling.
        toordermap.put("page", pageNum);
        toordermap.put("search_text", StringUtil.checkVal(sv));
        RequestBody request_body = BodyUtils.formAesBody(toordermap);
        // The flag passed here is true only when no refresh control is given, which is the first
        // load or an empty-view retry; pull gestures pass their layout.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).noticePage(request_body), p == null, false, new
                IHttpCallback() {
            @Override
            public void onError(Throwable e) {
                // Only timeouts switch to the timeout placeholder; any other error keeps the
                // normal empty model set above.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrcl_office_notice_list.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
                if (p != null) {
                    p.finishRefresh();
                    p.finishLoadMore();
                }
            }

            @Override
            public void onNext(int status, String msg, String data) {

                if (status == 0) {
                    // If the response has no "noticePage" key, get returns null, and the check
                    // below turns it into an empty list.
                    ArrayList<Map<String, Object>> noticePageListTemp = (ArrayList<Map<String, Object>>) JsonUtils.jsonToMap(data).get("noticePage");
                    // Page 1 replaces the rows and later pages append. For example, 10 rows on
                    // page 1 and 10 on page 2 give 20 bound rows.
                    if (pageNum == 1) {
                        noticePageList.clear();
                    }
                    //兼容数据为null的情况
                    if (noticePageListTemp == null) {
                        noticePageListTemp = new ArrayList<>();
                    }
                    noticePageList.addAll(noticePageListTemp);

                    mNoticeListAdapter.bindData(noticePageList);
                }

                // On a status of 1, page 1 clears the list so the empty view can show, while a
                // later page keeps the rows already loaded.
                if (status == 1) {
                    if (pageNum == 1) {
                        noticePageList.clear();
                        mNoticeListAdapter.bindData(noticePageList);
                    }
                }

                // The spinners are finished in each callback, so whichever of them fires last, the
                // refresh or load-more animation stops.
                if (p != null) {
                    p.finishRefresh();
                    p.finishLoadMore();
                }
            }

            @Override
            public void onCompleted() {
                if (p != null) {
                    p.finishRefresh();
                    p.finishLoadMore();
                }
            }
        });
    }
}
