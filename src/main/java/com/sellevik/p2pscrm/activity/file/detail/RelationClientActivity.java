/*
 * Lists the clients related to one client. The intent extras choose between two requests: with
 * type "20" it fetches the relation list for the given client_ids in one call; otherwise it
 * fetches pages of related clients by cls and client_id. Each successful response is parsed into
 * maps that fill clientRelationPages before the adapter is notified. Refresh, load-more and the
 * empty view's button all reuse initData with a different page.
 */
package com.sellevik.p2pscrm.activity.file.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.adapter.RelationClientAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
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
 * Description：关联客户列表
 */
@Route(path = "/p2pscrm/activity/file/detail/relationclient")
public class RelationClientActivity extends BaseActivity {

    private String mCls;
    private LinearLayout mLlBaseTopBg;

    private P2PSRecyclerView recycleBook;
    private SmartRefreshLayout srlBook;
    private View empty_view;
    /**
     * Page number sent by the paged request: it starts at 1, is reset to 1 by refresh and by the
     * empty view button, and is increased by load-more. The type "20" request ignores it.
     */
    private int page = 1;
    private RelationClientAdapter adapter;
    private String clientIds;
    /**
     * Rows shown by the adapter; responses change this list in place rather than replacing it.
     */
    private ArrayList<Map<String, Object>> clientRelationPages = new ArrayList<>();
    private String title;
    private String clientId;
    private String type;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_relation_client;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        // initView runs first because initData uses recycleBook, empty_view and the extras that
        // initView reads.
        initData(null);
    }

    private void initView() {
        Bundle extras = getIntentData();
        if (null != extras) {
            mCls = extras.getString("cls");
            clientIds = extras.getString("client_ids");
            clientId = extras.getString("client_id");
            title = extras.getString("title");
            type = extras.getString("type");
        }

        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        empty_view = findViewById(R.id.empty_view);
        recycleBook = findViewById(R.id.recycle_book);

        initGeneralToolbar(
                IconUtils.getTopBgForCls(StringUtil.parseInt(mCls), 2),
                title,
                "",
                "",
                mLlBaseTopBg
        );
        srlBook = findViewById(R.id.srl_book);

        srlBook.setEnableLoadMore(false);
        srlBook.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // Moves to the next page, whose response is appended to the rows already shown.
                page += 1;
                initData(refresh);
            }
        });
        srlBook.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                // Page 1 makes the response replace the current rows instead of appending to them.
                page = 1;
                initData(refresh);
            }
        });
        recycleBook.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle data) {
                page = 1;
                initData(null);
            }
        });
        adapter = new RelationClientAdapter(mContext, clientRelationPages);
        recycleBook.setAdapter(adapter);
    }

    private void initData(final RefreshLayout refreshLayout) {
        // Reset before every request so an earlier timeout view gives way to the normal empty
        // view.
        recycleBook.setEmptyView(empty_view, getEmptyViewModel());

        Observable<String> dealDateObservable = null;

        HashMap<String, Object> map = new HashMap<>();
        // E.g. type "20" sends only client_ids and always replaces the rows, while any other type,
        // null included, sends page, cls and client_id.
        if ("20".equals(type + "")) {
            map.put("client_ids", StringUtil.checkVal(clientIds));
            RequestBody requestBody = BodyUtils.formAesBody(map);
            dealDateObservable = createObservable(CrmRetrofitService.class).clientRelationList(requestBody);
        } else {
            map.put("page", page);
            map.put("cls", mCls);
            map.put("client_id", clientId);

            RequestBody requestBody = BodyUtils.formAesBody(map);
            dealDateObservable = ApiFactory.getInstance().createApi(CrmRetrofitService.class,
                    BaseConstants.TYPE_STRING).relationClientPage(requestBody);
        }

        baseAPiFactory(dealDateObservable, refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int status, String msg, String results) {
                // Status 0 means success; any other status shows the server message as a toast and
                // leaves the rows unchanged.
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(results);
                    ArrayList<Map<String, Object>> list = new ArrayList<>();
                    // The two responses use different keys: "list" for the type "20" request and
                    // "clientRelationPage" for the paged one.
                    if ("20".equals(type + "")) {
                        clientRelationPages.clear();
                        list = JsonUtils.getArray(map, "list");
                    } else {
                        // Only the first page clears the rows; later pages append, so loading page
                        // 1 and then page 2 shows both pages' rows in order.
                        if (page == 1) {
                            clientRelationPages.clear();
                        }
                        list = JsonUtils.getArray(map, "clientRelationPage");
                    }
                    clientRelationPages.addAll(list);
                    // The adapter gets the current cls on every success, before it is told to
                    // redraw.
                    adapter.setClass(mCls);
                    adapter.notifyDataChanged();
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onTimeOut(Throwable e) {
                // A timeout swaps the empty view to its timeout model, and initData restores the
                // normal one on the next try.
                recycleBook.setEmptyView(empty_view, getTimeOutViewModel());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


}
