/*
 * Shows one client's annual agreements in a paged list with pull-to-refresh and load-more. Every
 * load goes through getData, which posts client_id and the current page and appends the returned
 * "list" to listPage. The whole of listPage is then rebound to the adapter. Refresh and the
 * empty-view button reset page to 1, and a page-1 response clears listPage first. Load-more
 * advances page, and error paths step it back, so a failed page can be fetched again.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.fragment.file.detail.adapter.FileAnnualAgreementAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class FileAnnualAgreementFragment extends BaseFragment implements ILazyLoadCallBack {

	private FileDetailActivity mFileDetailActivity;
	private P2PSRecyclerView mPrcl_crm_annual_agreement;
	private FileAnnualAgreementAdapter mAdapter;
	private View mEmpty_view;

	private String mClientId;
	private SmartRefreshLayout mSmr_crm_agreement;
	/**
	 * 1-based page index for agreementPage. Pull-to-refresh and the empty-view button reset it to
	 * 1; load-more increments it before requesting, and a failed request steps it back.
	 */
	private int page = 1;
	/**
	 * Holds every row loaded so far across pages; the adapter is always handed this whole list,
	 * not only the latest page.
	 */
	private ArrayList<Map<String, Object>> listPage = new ArrayList<>();

	public FileAnnualAgreementFragment() {

	}

	public FileAnnualAgreementFragment(String clientId) {
		mClientId = clientId;
	}

	@Override
	public void prepareFragment() {
		mFileDetailActivity = (FileDetailActivity) getActivity();
		initView();

	}

	@Override
	public int bindLayoutID() {
		return R.layout.fragment_file_annual_agreement;
	}

	@Override
	public void refreshFragment() {

	}

	@Override
	public void refreshFragment(Map<String, Object> map) {

	}

	@Override
	public void onLoad() {
		// The first load passes no refresh layout, so no refresh or load-more animation needs
		// finishing.
		getData(null);
	}

	private void initView() {
		mPrcl_crm_annual_agreement = f(R.id.prcl_crm_annual_agreement);
		mSmr_crm_agreement = f(R.id.smr_crm_agreement);
		mEmpty_view = f(R.id.empty_view);

		mAdapter = new FileAnnualAgreementAdapter(mFileDetailActivity);
		mPrcl_crm_annual_agreement.setAdapter(mAdapter);
		mSmr_crm_agreement.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				page++;
				getData(refreshLayout);
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				page = 1;
				getData(refreshLayout);

			}
		});
		mPrcl_crm_annual_agreement.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position, @NonNull Bundle bundle) {
				page = 1;
				getData(null);
			}
		});
	}

	private void getData(RefreshLayout refreshLayout) {
		// The no-data empty view is set again on every request because onTimeOut replaces it with
		// the timeout view.
		mPrcl_crm_annual_agreement.setEmptyView(mEmpty_view, getOtherViewModel(R.drawable.img_default_no_schedule, R.string.annual_agreement_nodata, 0));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("client_id", mClientId);
		map.put("page", page);
		Observable<String> observable = createObservable(CrmRetrofitService.class).agreementPage(BodyUtils.formAesBody(map));
		// The third argument is true only for loads without a refresh layout, which are the
		// initial load and the empty-view button.
		baseAPiFactory(mFileDetailActivity, observable, refreshLayout == null, false, new IHttpCallback2() {

			@Override
			public void onError(Throwable e) {
				// Undoes the increment from onLoadMore; page never drops below 1.
				if (page > 1) page--;
				if (refreshLayout != null) {
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
				}

			}

			@Override
			public void onTimeOut(Throwable e) {
				mPrcl_crm_annual_agreement.setEmptyView(mEmpty_view, getTimeOutViewModel());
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

			@Override
			public void onNext(int code, String msg, String body) {
				// The list is cleared before the code is checked, so a failed page-1 response
				// leaves the adapter bound to an empty list.
				if (page == 1) {
					listPage.clear();
				}
				if (code == 0) {
					Map<String, Object> map = JsonUtils.jsonToMap(body);
					ArrayList<Map<String,Object>> list_map=JsonUtils.getArray(map,"list");
					listPage.addAll(list_map);
				} else {
					// For example, a load-more from page 2 raises page to 3; a non-zero code sets
					// it back to 2 and shows the message, and the rows already loaded are kept.
					if (page > 1) page--;
					ToastUtils.normal(msg);
				}
				mAdapter.bindData(listPage);
				if (refreshLayout != null) {
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
				}
			}
		});

	}
}
