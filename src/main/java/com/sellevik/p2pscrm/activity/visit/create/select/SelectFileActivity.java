/*
 * Searchable, paged list of clients where the user picks one or several. Chosen ids and positional
 * values from the intent are sent back in a bundle. mMultiSelect "1" uses the single-choice
 * adapter and any other value the multiple-choice one. Both share mSelectorModels, which
 * searchClient fills page by page with rows marked selected when their client_id is in selectIds.
 * Search or first load resets to page 1, and load-more appends the next page. The toolbar confirm
 * posts ids, names and the passed positions on the event bus and closes.
 */
package com.sellevik.p2pscrm.activity.visit.create.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.execute.model.VisitDetailModel;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.adapter.MultipleDialogAdapter;
import com.sellevik.p2pswidget.dialog.adapter.SingleDialogAdapter;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * summary：选择归档
 */

@Route(path = "/p2pscrm/activity/visit/create/select/SelectFile")
public class SelectFileActivity extends BaseActivity {
    private LinearLayout mLlBaseTopBg;
    private ClearEditText mCletBaseSearch;
    private P2PSRecyclerView mPrclVisitSelectFile;
    private SmartRefreshLayout mSmrSelectVisitFile;

    private String mTitle;
    /**
     * "1" means single choice, which is also the default when the extra is absent. Only "2" makes
     * the confirm rebuild ids and names from the multiple adapter.
     */
    private String mMultiSelect;
    private int mChildPosition;

    /**
     * Ids of the chosen clients. It starts from the intent's preselection and is used to pre-mark
     * rows as pages arrive.
     */
    ArrayList<String> selectIds = new ArrayList<>();
    private String selectName = "";// 多选时以逗号分隔的名称

    private SingleDialogAdapter mSingleDialogAdapter;
    private MultipleDialogAdapter mMultipleDialogAdapter;
    /**
     * Raw rows of every loaded page; it is cleared with mSelectorModels on page 1 but otherwise
     * only logged.
     */
    private ArrayList<Map<String, Object>> pageBeanList = new ArrayList<>();
    /**
     * Page sent with the next request. Search resets it to 1, and load-more increments it before
     * calling searchClient.
     */
    private int pageNum = 1;
    /**
     * Created in prepareActivity, before any request, because onNext appends to it and both
     * adapters are bound to this one list.
     */
    private ArrayList<SelectorModel> mSelectorModels;
    private String mCls;
    /**
     * Only the value 1 makes onNext apply max_count to the multiple adapter.
     */
    private int is_default;
    private int max_count;
    // 多层级弹框 需要 id
    private int groupPosition2;
    private String groupPosition3;
    private String mChooseClientType;
    /**
     * "2" sends is_all as "1"; any other value, including empty, sends "0".
     */
    private String region_type;//2 传1
    protected VisitDetailModel.DataBean mVisitDetailModel;


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        mSelectorModels = new ArrayList<>();
        findView();
        initData();
        initEvent();
        searchClient(null);
    }

    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            mTitle = intentData.getString("title");
            mMultiSelect = intentData.getString("multi_select", "1");
            // Missing int extras read as 0.
            mChildPosition = intentData.getInt("childPosition");
            is_default = intentData.getInt("is_default");
            max_count = intentData.getInt("max_count");
            groupPosition2 = intentData.getInt("groupPosition2");
            // These positions are not used here; they are echoed back in the result bundle so the
            // receiver can tell which field made the request.
            groupPosition3 = intentData.getString("groupPosition3", "");
            selectIds = intentData.getStringArrayList("selectIds");
            mChooseClientType = intentData.getString("choose_client_type", "");
            region_type = intentData.getString("region_type", "");
            if (selectIds == null) {
                selectIds = new ArrayList<>();
            }
            // mCls is kept but not sent; the request's cls comes from choose_client_type.
            mCls = intentData.getString("cls");

            configList();
        }

        initGeneralToolbar(
                IconUtils.getTopBgForCls(0,2)
                ,
                        mTitle
                        , getString(R.string.ok)
                        , "", mLlBaseTopBg);
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mCletBaseSearch = (ClearEditText) f(R.id.clet_base_search);
        mPrclVisitSelectFile = (P2PSRecyclerView) f(R.id.prcl_crm_visit_select_file);
        mSmrSelectVisitFile = (SmartRefreshLayout) f(R.id.smr_crm_select_visit_file);
    }

    private void configList() {
        // Pull-to-refresh is off; the layout is only used for loading more pages.
        mSmrSelectVisitFile.setEnableRefresh(false);

        mSmrSelectVisitFile.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                searchClient(refreshLayout);
            }
        });


        mMultipleDialogAdapter = new MultipleDialogAdapter(this);
        mSingleDialogAdapter = new SingleDialogAdapter(this);
        if ("1".equals(mMultiSelect)) {
            // The adapter is chosen once here, so the mode cannot change while the screen is open.
            mPrclVisitSelectFile.setAdapter(mSingleDialogAdapter);
        } else {
            mPrclVisitSelectFile.setAdapter(mMultipleDialogAdapter);
        }
        LogUtils.debug("mMultiSelect=" + mMultiSelect);
    }

    private void initEvent() {
        // Only the single adapter reports clicks; multiple choice is read from the adapter's
        // models when the confirm is pressed.
        mSingleDialogAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                String id = bundle.getString("id");
                selectName = bundle.getString("title");

                // Single choice replaces any preselection, so at most one id is sent.
                selectIds.clear();
                selectIds.add(id);
            }
        });

        mCletBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new search starts again at page 1, so onNext clears the old rows.
                    // Returning true consumes every editor action, not only search.
                    pageNum = 1;
                    searchClient(null);
                }
                return true;
            }
        });
    }

    /**
     * A null refreshLayout means a first load or a search; a non-null one comes from load-more and
     * must be finished in every callback.
     */
    private void searchClient(RefreshLayout refreshLayout) {
        LogUtils.debug("cls==" + mChooseClientType);
        HashMap<String, Object> data = new HashMap<>();
        data.put("cls", mChooseClientType);
        // The search text is trimmed, so spaces alone search the same as empty.
        data.put("search_text", (mCletBaseSearch.getText() + "").trim());
        data.put("page", pageNum);
        data.put("is_all", "2".equals(region_type) ? "1" : "0");
        LogUtils.debug(data.toString());
        RequestBody body = BodyUtils.formAesBody(data);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                        .getVisitClientList((body)), refreshLayout == null, true
                , new IHttpCallback() {
                    @Override
                    public void onCompleted() {
                        // 无论什么情况 没有任何返回值 都需要关闭
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onNext(int status, String msg, String data) {
                        if (status == 0) {

                            Map<String, Object> res = JsonUtils.jsonToMap(data);
                            // Page 1 replaces the list, and later pages append, keeping the rows
                            // of earlier pages.
                            if (pageNum == 1) {
                                pageBeanList.clear();
                                mSelectorModels.clear();
                            }
                            ArrayList<Map<String, Object>> clientPage = JsonUtils.getArray(res, "clientPage");
                            pageBeanList.addAll(clientPage);
                            for (int i = 0; i < clientPage.size(); i++) {
                                Map<String, Object> mapPage = clientPage.get(i);
                                String keyName = JsonUtils.getMapStr(mapPage, "name");
                                String keyId = JsonUtils.getMapStr(mapPage, "client_id");
                                // The row's selected state comes from selectIds, so a preselected
                                // client stays checked when its page arrives.
                                mSelectorModels.add(new SelectorModel(
                                        keyName
                                        , selectIds.contains(keyId)
                                        , keyId));

                                // The name of the last loaded row whose id is selected becomes the
                                // result title, which gives single choice its preselected name
                                // without a tap.
                                if (selectIds.contains(keyId)) {
                                    selectName = keyName;
                                }
                                LogUtils.debug("selectIds=" + JsonUtils.gsonString(selectIds) + "   id=" + keyId);
                            }
                            if ("1".equals(mMultiSelect)) {
                                mSingleDialogAdapter.bindData(mSelectorModels);
                            } else {
                                //is_default 为1时 限制最多可选数量
                                if (is_default == 1) {
                                    mMultipleDialogAdapter.setMax_count(max_count);
                                }
                                mMultipleDialogAdapter.bindData(mSelectorModels);
                            }
                            LogUtils.debug("pageBeanList.size()==" + pageBeanList.size());
                        }

                        // Status 1 shows the server message; any other non-zero status is silent.
                        if (status == 1) {
                            ToastUtils.normal(msg);
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (pageNum > 1 && status == 1) {
                            LogUtils.debug("status == ApiCode.FAIL");
                        }

                    }
                });

    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // Only multiple mode rebuilds the result here; in single mode selectIds and selectName
        // already hold the last tap or the preselected row.
        if ("2".equals(mMultiSelect)) {
            ArrayList<SelectorModel> data = mMultipleDialogAdapter.getData();

            StringBuilder stringBuilder = new StringBuilder();
            // Preselected ids whose rows are not loaded yet are kept as they were passed in.
            ArrayList<String> unloadedIds = new ArrayList<>(selectIds);
            for (int i = 0; i < data.size(); i++) {
                unloadedIds.remove(data.get(i).getId());
            }
            selectIds.clear();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelect()) {
                    // selectIds was just cleared and is filled in this loop, so its size tells
                    // whether a comma is needed before the next name.
                    if (selectIds.size() == 0) {
                        stringBuilder.append(data.get(i).getTitle());
                    } else {
                        stringBuilder.append(",").append(data.get(i).getTitle());
                    }
                    selectIds.add(data.get(i).getId());
                }
            }
            selectIds.addAll(unloadedIds);
            selectName = stringBuilder.toString();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("childPosition", mChildPosition);
        bundle.putInt("is_default", is_default);
        // 多层级弹框 需要 id
        bundle.putInt("groupPosition2", groupPosition2);
        bundle.putString("groupPosition3", groupPosition3);
        // The screen title is sent back under map_client.
        bundle.putString("map_client", mTitle);

        // The list goes out under "selectId", while the intent uses "selectIds"; the receiver must
        // read this key.
        bundle.putStringArrayList("selectId", selectIds);
        bundle.putString("title", selectName);

        EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_FILE, bundle));
        finish();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_visit_file;
    }

}
