/*
 * Shows a paged, searchable list from getVisitClientList and lets the user pick one entry. The
 * pick is held in the lat, lng, mRegion, address and name fields, which start with the constructor
 * values and are replaced by item taps. A toolbar button click checks the pick, stores it in
 * DataHolder, posts an event and closes the host activity. prepareFragment fixes the call order:
 * views, then arguments, then the adapter, then listeners (which use the adapter), then the first
 * search.
 */
package com.sellevik.p2pscrm.fragment.file.map;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.file.map.adapter.SelectFileAddressAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 选择档案地址
 */
public class SelectFileAddressFragment extends BaseFragment {

    /**
     * Set by a cast in prepareFragment, so the host must be a BaseActivity or that cast throws.
     */
    private BaseActivity mActivity;
    private View mEmptyView;
    private P2PSRecyclerView mRclSelectClient;
    private P2PSTextView mPtvSearchClient;
    private ClearEditText mEtBaseSearch;
    private SmartRefreshLayout mSmrNewClient;
    /**
     * Read from the "class" argument; searchClient writes it to the debug log on each search.
     */
    private int mCls;
    private int mCompIndex;
    private LinearLayout mLlBaseSearchBg;


    private SelectFileAddressAdapter mAddressAdapter;
    /**
     * Page sent as "page". Search and refresh reset it to 1; load-more raises it before the
     * request.
     */
    int pageNum = 1;
    /**
     * Rows gathered across pages. A response whose currentPage is 1 clears it first.
     */
    private ArrayList<Map<String, Object>> clientPageList = new ArrayList<>();
    /**
     * lat through field_id start with the constructor values. An item tap overwrites lat, lng,
     * mRegion, address and name.
     */
    private String lat;
    private String lng;
    private String mRegion;
    private String address;
    private String name;
    private String region_type;
    private String fromType;
    private String field_id;

    /**
     * Comes from the constructor's index argument and is returned unchanged as "childPosition".
     */
    private int mChildPosition;

    /**
     * Leaves name and lat null, so callbackResult stops at its first check until the user taps an
     * item.
     */
    public SelectFileAddressFragment() {
    }

    public SelectFileAddressFragment(String region, String address, int index, String region_type, String mFromType, String field_id, String name, String lat, String lng) {
        this.mRegion = region;
        this.address = address;
        this.region_type = region_type;
        this.fromType = mFromType;
        this.field_id = field_id;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.mChildPosition = index;

    }

    @Override
    public void prepareFragment() {
        mActivity = (BaseActivity) getActivity();
        findView();
        initData();
        initList();
        initEvent();
        // A null layout means there is no pull indicator to finish, and it makes the third
        // setObservable argument true.
        searchClient(null);
    }

    private void findView() {
        mRclSelectClient = (P2PSRecyclerView) f(R.id.rcl_crm_new_client);
        mPtvSearchClient = (P2PSTextView) f(R.id.ptv_crm_search_client);
        mEmptyView = f(R.id.empty_view);
        mSmrNewClient = (SmartRefreshLayout) f(R.id.smr_crm_new_client);
        mLlBaseSearchBg = (LinearLayout) f(R.id.ll_base_search_bg);
        mEtBaseSearch = (ClearEditText) f(R.id.clet_base_search);

        mLlBaseSearchBg.setBackgroundResource(R.drawable.shape_round_bg_grey_8);
        mEtBaseSearch.setHint(R.string.please_enter_file_name_search);
    }

    private void initData() {

        // With no arguments, mCls and mCompIndex stay 0 and the search box stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {

            String subtitle = bundle.getString("subtitle");

            mCls = bundle.getInt("class");
            mCompIndex = bundle.getInt("index");

            // Runs before the first searchClient, so that first request already searches with the
            // given subtitle.
            mEtBaseSearch.setText(subtitle);
        }
    }

    private void initEvent() {
        // Does nothing on typing; searching happens only on the IME search action or the search
        // button.
        mEtBaseSearch.setInputCallBack(new ClearEditText.InputCallBack() {
            @Override
            public void Input(boolean isClear, CharSequence editContent) {
            }
        });
        mEtBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNum = 1;
                    searchClient(null);
                }
                // Returns true for every action, so the editor action counts as handled even when
                // it is not a search.
                return true;
            }
        });
        mPtvSearchClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNum = 1;
                searchClient(null);
            }
        });
        mAddressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // A missing lat or lng becomes "", which callbackResult rejects as empty. An item
                // tap only updates the fields; nothing is sent until a toolbar click.
                lat = bundle.getString("lat", "");
                lng = bundle.getString("lng", "");
                mRegion = bundle.getString("region");
                address = bundle.getString("address");
                name = bundle.getString("name");
            }
        });
        mSmrNewClient.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {


            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                searchClient(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                searchClient(refreshLayout);
            }
        });
    }

    private void initList() {
        // Must run before initEvent, which registers the item click listener on this adapter.
        mAddressAdapter = new SelectFileAddressAdapter(mActivity);
        mRclSelectClient.setAdapter(mAddressAdapter);
        mRclSelectClient.setEmptyView(mEmptyView, getEmptyViewModel());
    }


    final void searchClient(RefreshLayout refreshLayout) {

        // Concatenating with "" turns the Editable into a String, and trim keeps surrounding
        // spaces out of the search.
        String searchText = mEtBaseSearch.getText() + "";
        searchText = searchText.trim();
        LogUtils.debug("cls==" + mCls);
        HashMap<String, Object> map = new HashMap<>();
        map.put("search_text", searchText);
        map.put("page", pageNum);

        LogUtils.debug(map.toString());
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getVisitClientList(requestBody);
        // Request parameters are search_text and page. Each response is decoded by
        // JsonUtils.getDecodeString before its status and message are read.
        ApiFactory.getInstance().setObservable(mActivity, observable, refreshLayout == null, false, new RxCallback<String>() {
            @Override
            public void onNext(String data) {
                data = JsonUtils.getDecodeString(data);
                int status = JsonUtils.getJsonStatus(data);
                String msg = JsonUtils.getJsonMsg(data);
                if (status == 0) {
                    Map dataMap = JsonUtils.jsonToMap(data);
                    // currentPage is compared as text, so a value that prints as "1" matches. Page
                    // 1 replaces the list; later pages append, for example 10 rows then 10 more
                    // gives 20.
                    if ("1".equals(dataMap.get("currentPage") + "")) {
                        clientPageList.clear();
                    }
                    // clientPage is cast to a list of maps and appended in full.
                    ArrayList<Map<String, Object>> result = (ArrayList<Map<String, Object>>) dataMap.get("clientPage");
                    clientPageList.addAll(result);
                    // Scans the whole gathered list, not only the new page. Any row whose "name"
                    // equals the current pick gets "select" set to "1".
                    for (int i = 0; i < clientPageList.size(); i++) {
                        String name1 = clientPageList.get(i).get("name") + "";
                        if (name1.equals(name)) {
                            clientPageList.get(i).put("select", "1");
                        }
                    }
                    mAddressAdapter.bindData(clientPageList);
                    LogUtils.debug("clientPageList.size()==" + clientPageList.size());
                }
                // Finishes both refresh and load-more whichever one started, and does so for any
                // status.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // On a later page, status 1 returns silently. On page 1 its msg is shown as a
                // toast. Other non-zero statuses change nothing.
                if (pageNum > 1 && status == 1) {
                    LogUtils.debug("status == ApiCode.FAIL");
                    return;
                }
                if (status == 1) {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only stops the indicators; the list and pageNum stay as they
                // were.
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


    @Override
    public void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        callbackResult();
    }

    @Override
    public void onToolbarLeftClickListener(View view) {
        // Unlike the right button, this does not call the superclass handler, so the left button
        // also submits the pick.
        callbackResult();
    }

    private void callbackResult() {
        // name is checked first, then lat; lng is never checked before the result is sent.
        if (StringUtil.isEmpty(name)) {
            ToastUtils.normal(getString(R.string.please_select_file_name));
            return;
        }
        if (StringUtil.isEmpty(lat)) {
            ToastUtils.normal("该终端没有经纬度");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("lat", lat);
        bundle.putString("lng", lng);
        bundle.putString("region", mRegion);
        bundle.putInt("childPosition", mChildPosition);
        bundle.putString("address", address);
        bundle.putString("name", name);
        bundle.putString("fromType", fromType);
        bundle.putString("field_id", field_id);
        // The result is stored under the literal string key "EC.CRM.FILE_CLIENT_ADDRESS", not
        // under the EC constant, so the receiver must read it with that same literal. It is stored
        // before the event is sent, and the event itself carries only an empty Bundle.
        DataHolder.getInstance().setData("EC.CRM.FILE_CLIENT_ADDRESS", bundle);
        EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_CLIENT_ADDRESS, new Bundle()));
        mActivity.finish();
    }

    @Override
    public int bindLayoutID() {
        // This layout must contain every id that findView looks up.
        return R.layout.fragment_select_file_address;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }
}
