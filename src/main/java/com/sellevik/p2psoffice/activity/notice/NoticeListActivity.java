/*
 * Concrete notice list without inline search. It hides the search box and sets a toolbar search
 * icon that opens a separate search screen. Refresh, load-more and empty-view retry are wired to
 * getDataList with an empty search text. Each path sets pageNum before the call, which decides
 * whether rows are replaced or appended. Tapping a row opens the detail screen with that row's
 * crm_notice_id.
 */
package com.sellevik.p2psoffice.activity.notice;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.notice.adapter.NoticeListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Map;

/**
 * 通知公告
 */
@Route(path = "/p2psoffice/activity/notice/NoticeList")
public class NoticeListActivity extends BaseNoticeListActivity {

    @Override
    protected void initData() {
        mSearch_box.setVisibility(View.GONE);
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");
            // The toolbar is set only when extras exist; the "title" value may be null here
            // because no default is given.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, getString(R.string.icon_search_white), "", mLl_base_top_bg);
        }

        mSmr_office_notice_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, so the base class appends this page's
                // rows.
                pageNum++;
                getDataList(refreshLayout, "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the base class clear the old rows when the response
                // arrives.
                pageNum = 1;
                getDataList(refreshLayout, "");
            }
        });

        mPrcl_office_notice_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int itemViewType, @NonNull Bundle bundle) {
                pageNum = 1;
                // A null refresh layout makes the base request pass true for its loading flag, the
                // same as the first load.
                getDataList(null, "");
            }
        });
        // The adapter must exist before the first getDataList call below, because the response
        // handler binds rows to it.
        mNoticeListAdapter = new NoticeListAdapter(this);
        mPrcl_office_notice_list.setAdapter(mNoticeListAdapter);
        mNoticeListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                Map<String, Object> map = (Map<String, Object>) o;
                Bundle bundle = new Bundle();
                // A row without crm_notice_id yields the id "null" for the detail screen.
                bundle.putString("id", "" + map.get("crm_notice_id"));
                bundle.putString("title", "通知公告详情");
                navigateTo("/p2psoffice/activity/notice/NoticeDetail",bundle);
            }
        });
        getDataList(null, "");
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        Bundle bundle = new Bundle();
        bundle.putString("title","搜索通知公告");
        navigateTo("/p2psoffice/activity/notice/SearchNoticeList",bundle);
    }
}
