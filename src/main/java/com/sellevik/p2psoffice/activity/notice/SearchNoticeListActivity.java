/*
 * A searchable notice list. initData wires pull-to-refresh, load-more, the empty-view retry, item
 * taps that open the notice detail route, and the keyboard search action; each sets or advances
 * pageNum and then calls the inherited getDataList. The last submitted query is kept in text, so
 * refresh and load-more keep filtering by it. Clicks enter through onClick, which wraps the real
 * body onClick_aroundBody0 in a closure and gives it to RepeatClickAspect.throttleClick, so that
 * aspect decides whether the body runs.
 */
package com.sellevik.p2psoffice.activity.notice;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.notice.adapter.NoticeListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 通知公告列表
 */
@Route(path = "/p2psoffice/activity/notice/SearchNoticeList")
public class SearchNoticeListActivity extends BaseNoticeListActivity {

    /**
     * Static description of onClick, built once in the static initializer and reused by every
     * Factory.makeJP call in onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * 搜索的内容
     */
    private String text = "";

    static {
        // Runs when the class loads, so ajc$tjp_0 is set before any click builds a join point from
        // it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SearchNoticeListActivity.java", SearchNoticeListActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.notice.SearchNoticeListActivity",
                        "android.view.View", "view", "", "void"), 98);
    }

    @Override
    protected void initData() {
        // Shows the search box that holds the field read by the keyboard action and the search
        // button.
        mSearch_box.setVisibility(View.VISIBLE);
        Bundle intentData = getIntentData();
        if (intentData != null) {
            String title = intentData.getString("title");
            // The toolbar is set up only when the intent carried extras; the title comes from the
            // "title" extra.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, mLl_base_top_bg);
        }
        mSmr_office_notice_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances to the next page and keeps the last submitted query; for example, after
                // searching "abc" on page 1, this asks for page 2 of "abc".
                pageNum ++;
                getDataList(refreshLayout, text);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down reloads page 1 with the current query rather than clearing the
                // search.
                pageNum = 1;
                getDataList(refreshLayout, text);
            }
        });
        mPrcl_office_notice_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                // Retry always asks for page 1 with an empty search string, whatever text holds,
                // and passes no refresh layout.
                getDataList(null, "");
            }
        });

        mNoticeListAdapter = new NoticeListAdapter(this);
        mPrcl_office_notice_list.setAdapter(mNoticeListAdapter);
        mNoticeListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // data is the row map that NoticeListAdapter$1 passes on. Appending "" turns a
                // missing id into the string "null".
                Map<String, Object> noticePage = (Map<String, Object>) data;
                Bundle bundle = new Bundle();
                String crm_notice_id = noticePage.get("crm_notice_id") + "";
                bundle.putString("id", crm_notice_id);
                bundle.putString("title", "通知公告详情");
                navigateTo("/p2psoffice/activity/notice/NoticeDetail", bundle);
            }
        });

        // 实现键盘搜索事件
        mClet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Stores the trimmed query in text, so later refresh and load-more reuse it. Input
                // made only of spaces trims to empty and shows the hint toast instead of
                // searching.
                text = (v.getText() + "").trim();
                if (!StringUtil.isEmpty(text)){
                    // 搜索的内容不为空
                    // 设置页码，开始搜索
                    pageNum = 1;
                    getDataList(null, text);
                } else {
                    // 搜索的内容为空
                    ToastUtils.normal(R.string.hint_search);
                }
                // 表示事件处理完成了
                return true;
            }
        });
    }

    /**
     * The real click body. It is static and takes the activity explicitly, so the closure can call
     * it. The base class's click handling always runs first; the search then runs only for the
     * search button.
     */
    static final void onClick_aroundBody0(SearchNoticeListActivity activity, View v, JoinPoint joinPoint) {
        // A static method cannot call super, so it goes through the private bridge super$onClick.
        activity.super$onClick(v);
        if (v == activity.mPtv_crm_search_client) {
            activity.text = (activity.mClet_base_search.getText() + "").trim();
            if (!StringUtil.isEmpty(activity.text)){
                // 搜索的内容不为空
                // 设置页码，开始搜索
                activity.pageNum = 1;
                activity.getDataList(null, activity.text);
            } else {
                // 搜索的内容为空
                ToastUtils.normal(R.string.hint_search);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this activity as both the caller and the target, with the
            // view as its argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the indices the closure casts: 0 is the activity, 1 the view, 2
            // the join point.
            Object[] args = {this, v, joinPoint};
            // 防重复点击
            aspect.throttleClick(new SearchNoticeListActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Lets any Throwable from the aspect leave onClick, which declares no checked
            // exceptions.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
        // unchanged.
        throw (T) thrown;
    }

    private void super$onClick(View v) {
        // Gives the static click body access to BaseNoticeListActivity.onClick.
        super.onClick(v);
    }
}
