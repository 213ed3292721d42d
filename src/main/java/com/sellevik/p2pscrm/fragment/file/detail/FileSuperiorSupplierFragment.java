/*
 * Shows the supplier clients of one client, fetched by client_id from the CRM service into a
 * recycler list with pull-to-refresh and load-more. onLoad first requests a global setting to get
 * level_config, and only when that call completes or fails does it request the list. In most modes
 * the list is paged: pageNum picks the page, and client_list collects the pages before the whole
 * of it is handed to the adapter. When cls is 3 or 4, paging and refresh are turned off, no page
 * is sent, and each response is bound whole together with cls and level_config. prepareFragment
 * has to run before any load, because it looks up the views and creates the adapter that the
 * callbacks use.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.fragment.file.detail.adapter.FileSuperiorSupplierAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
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

import rx.Observable;

public class FileSuperiorSupplierFragment extends BaseFragment implements ILazyLoadCallBack {
    private FileSuperiorSupplierAdapter mAdapter;
    private P2PSRecyclerView mPrcl_supplfier;
    private SmartRefreshLayout mSmr_crm_file_supplier;
    private FileDetailActivity mFileDetailActivity;
    private View mEmpty_view;
    private LinearLayout mLl_crm_file_supplier;
    /**
     * One-based page counter. Load-more adds one to it; refresh, the empty-view button and onLoad
     * set it back to 1, and a response for page 1 replaces client_list instead of adding to it.
     */
    private int pageNum = 1;
    private String client_id;
    /**
     * Display mode passed to the constructor; the values 3 and 4 switch to the unpaged request and
     * the three-argument bindData.
     */
    private int cls;
    /**
     * Rows from every page fetched so far in paged modes; modes 3 and 4 never touch it.
     */
    private ArrayList<Map<String, Object>> client_list = new ArrayList<>();
    /**
     * Stays "1" until the global setting answers with status 0. It is passed to the adapter only
     * in modes 3 and 4.
     */
    String level_config = "1";

    public FileSuperiorSupplierFragment() {
    }

    public FileSuperiorSupplierFragment(String client_id, int cls) {
        this.client_id = client_id;
        this.cls = cls;

    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_file_superior_supplier;
    }


    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    @Override
    public void onLoad() {
        // Set back to page 1 before the setting call, because the list request made after it reads
        // pageNum.
        pageNum = 1;
        globalSetting();
    }

    @Override
    public void prepareFragment() {

        mFileDetailActivity = (FileDetailActivity) getActivity();
        findView();
        initEvent();
    }

    private void findView() {
        mSmr_crm_file_supplier = (SmartRefreshLayout) f(R.id.smr_crm_file_supplier);
        mPrcl_supplfier = (P2PSRecyclerView) f(R.id.prcl_supplier);
        mEmpty_view = f(R.id.empty_view);
        mLl_crm_file_supplier = (LinearLayout) f(R.id.ll_crm_file_supplier);
    }

    private void initEvent() {
        mAdapter = new FileSuperiorSupplierAdapter(mFileDetailActivity);
        mPrcl_supplfier.setAdapter(mAdapter);
        mSmr_crm_file_supplier.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getListData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getListData(refreshLayout);
            }
        });
        // modes 3 and 4 load the whole list at once, without paging
        if (cls == 3 || cls == 4) {
            mSmr_crm_file_supplier.setEnableLoadMore(false);
            mSmr_crm_file_supplier.setEnableRefresh(false);
        }
        mPrcl_supplfier.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                getListData(null);
            }
        });

    }

    private void getListData(RefreshLayout refreshLayout) {
        // Each request starts from the normal empty-view model, so a timeout view left by an
        // earlier failure is swapped back before the new result comes in.
        mPrcl_supplfier.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> data = new HashMap<>();
        data.put("client_id", client_id);
        // Only paged modes send a page, so modes 3 and 4 ask for the whole list in one request.
        if (cls != 3 && cls != 4) {
            data.put("page", pageNum);
        }
        RequestBody requestBody = BodyUtils.formAesBody(data);
        // The third argument is true only when no refresh layout started the call, which is the
        // case for onLoad and the empty-view button.
        baseAPiFactory(mFileDetailActivity, createObservable(CrmRetrofitService.class).supplierClientList(requestBody),
                refreshLayout == null, false, new IHttpCallback() {

                    @Override
                    public void onNext(int status, String msg, String result) {
                        // Any non-zero status leaves the adapter and client_list as they were.
                        if (status == 0) {
                            if (cls == 3 || cls == 4) {
                                ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(result);
                                mAdapter.bindData(list, cls, level_config);
                            } else {
                                Map<String, Object> resultMap = JsonUtils.jsonToMap(result);
                                ArrayList<Map<String, Object>> list = JsonUtils.getArray(resultMap, "list");
                                // For example, page 1 with 10 rows clears the list and leaves 10
                                // rows. Page 2 with 10 more appends them for 20 rows, and the
                                // adapter gets the whole list again each time.
                                if (pageNum == 1) {
                                    client_list.clear();
                                }
                                client_list.addAll(list);
                                mAdapter.bindData(client_list);
                            }
                        }
                        // One callback serves both refresh and load-more, so both indicators are
                        // stopped, whichever gesture started the call.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a timeout switches to the timeout view. Any other error keeps the
                        // normal empty model set at the start of getListData.
                        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                            mPrcl_supplfier.setEmptyView(mEmpty_view, getTimeOutViewModel());
                        }
                        // Finishing here as well keeps the indicator from spinning when the call
                        // ends in an error.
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

    private void globalSetting() {
        HashMap<String, Object> data = new HashMap<>();
        // The setting is picked by type "62", and the value comes back in the "data" element of
        // the response.
        data.put("type", "62");
        RequestBody requestBody = BodyUtils.formAesBody(data);
        Observable<String> settingobservable = ApiFactory.getInstance()
                .createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).globalSetting(requestBody);
        baseAPiFactory(mFileDetailActivity, settingobservable, false, false, new IHttpCallback() {
            @Override
            public void onNext(int cmd, String msg, String result) {
                if (cmd == 0) {
                    level_config = JsonUtils.getJsonElement(JsonUtils.init(result), "data");
                }
            }

            @Override
            public void onCompleted() {
                // The list is loaded from here, after the setting call completes, so that in modes
                // 3 and 4 the adapter gets level_config as it was at that point.
                getListData(null);
            }

            @Override
            public void onError(Throwable e) {
                // A failed call never completes; the list still loads, with level_config "1".
                getListData(null);
            }
        });

    }


}
