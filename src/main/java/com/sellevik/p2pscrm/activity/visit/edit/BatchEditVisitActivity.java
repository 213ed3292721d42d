/*
 * Lets the user pick several visits from a paged list and move them all to one date. The first
 * page loads on start, and load-more fetches the next page, with type and client class taken from
 * the intent. Tapping a row toggles it in a selection list, and the counter label tracks its size.
 * The popup that lists the selection can change it, after which each loaded row's "select" flag is
 * rebuilt from the returned ids. The confirm button needs at least one selection. It opens a date
 * popup, posts the selected ids under the chosen date, and on success broadcasts CREATE_VISIT and
 * closes.
 */
package com.sellevik.p2pscrm.activity.visit.edit;

import android.os.Bundle;
import android.view.View;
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
import com.sellevik.p2psbase.widget.popup.VistiDateSelectPopup;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.edit.adapter.EditVisitListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener;
import com.sellevik.p2pswidget.callback.onNavigateToCallBack;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.EditVisitPopup;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.joda.time.LocalDate;

/**
 * 协访修改
 */
@Route(path = "/p2pscrm/activity/visit/edit/BatchEditVisit")
public class BatchEditVisitActivity extends BaseActivity {
    private LinearLayout mLlBaseTopBg;
    private View mEmptyView;
    private SmartRefreshLayout mSrlVisitEdit;
    private P2PSRecyclerView mPrclVisitEdit;
    private IconTextView mIctvBatchEditVisit;
    private TextView mTvBatchEditVisit;
    private P2PSTextView mPtvBatchEditVisit;
    private String mTitle;
    private int mCls;
    private String mType;
    /**
     * Holds row maps from mVisitListBeans, toggled by equals-based contains/remove. The selection
     * popup's dismiss callback replaces it with a new list.
     */
    private ArrayList<Map<String, Object>> mSelectVisitListBeans = new ArrayList<>(); // 给外界的
    /**
     * Every page loaded so far. Page 1 clears it and later pages append to it.
     */
    private ArrayList<Map<String, Object>> mVisitListBeans = new ArrayList<>(); // 给内部的
    private EditVisitListAdapter mAdapter;
    /**
     * Starts at 1 and is incremented before each load-more request. It is not decremented when a
     * request fails, so the next load-more asks for the page after that.
     */
    private int pageNum = 1;
    private EditVisitPopup mEditVisitPopup;
    private LinearLayout mLlVisitSelectBtn;
    private VistiDateSelectPopup mVistiDateSelectPopup;
    private String mVisitDate;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // The order matters. findView must run first because initData draws the toolbar into
        // mLlBaseTopBg, and configList must create mAdapter before initEvent attaches the click
        // listener to it.
        findView();
        initData();
        configList();
        initEvent();
        // A null layout marks the initial load. That passes true for the flag that load-more
        // requests pass as false, and it skips finishLoadMore.
        getVisitList(null);
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mSrlVisitEdit = f(R.id.srl_crm_visit_edit);
        mPrclVisitEdit = f(R.id.prcl_crm_visit_edit);
        mIctvBatchEditVisit = f(R.id.ictv_crm_batch_edit_visit_icon);
        mTvBatchEditVisit = f(R.id.tv_crm_batch_edit_visit);
        mPtvBatchEditVisit = f(R.id.ptv_crm_batch_edit_visit);
        mLlVisitSelectBtn = f(R.id.ll_item_crm_visit_select_btn);

        setClickListener(this, mIctvBatchEditVisit, mTvBatchEditVisit, mPtvBatchEditVisit);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            mCls = bundle.getInt("class");
            mType = bundle.getString("type");
            mVisitDate = bundle.getString("visitDate");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 2), mTitle, mLlBaseTopBg);
    }

    private void configList() {
        mAdapter = new EditVisitListAdapter(this);
        mPrclVisitEdit.setAdapter(mAdapter);
        mTvBatchEditVisit.setText("已选择0家");
    }

    private void initEvent() {
        mSrlVisitEdit.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getVisitList(refreshLayout);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                Map<String, Object> map = (Map<String, Object>) obj;
                // Map.equals compares contents, so two rows with identical maps count as one
                // selection.
                if (mSelectVisitListBeans.contains(map)) {
                    mSelectVisitListBeans.remove(map);
                } else {
                    mSelectVisitListBeans.add(map);
                }
                mTvBatchEditVisit.setText(
                        ResUtils.formatString(R.string.selected_home_num_format, "" + mSelectVisitListBeans.size()));
            }
        });
    }

    private void getVisitList(RefreshLayout refreshLayout) {
        Map<String, Object> map = new HashMap<>();
        // A missing "class" extra reads as 0 from the Bundle, and then client_type is left out of
        // the request.
        if (mCls != 0)
            map.put("client_type", mCls);
        map.put("visit_type", "");

        map.put("type", mType);// 拜访类型

        map.put("search", "");// 搜索关键字
        map.put("page", pageNum);
        map.put("flag", 1);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getVisitList(body),
                refreshLayout == null, false,
                new IHttpCallback() {
                    @Override
                    public void onNext(int status, String jsonString, String info) {
                        if (status == 0) {
                            Map<String, Object> map = JsonUtils.jsonToMap(info);
                            // A fresh first page replaces the list, while any later page appends
                            // to it.
                            if (pageNum == 1) {
                                mVisitListBeans.clear();
                            }
                            mVisitListBeans.addAll(JsonUtils.getArray(map, "list"));
                            LogUtils.debug("mVisitListBeans.size=" + mVisitListBeans.size());
                            // The assist icon appears only when the type extra is exactly "1".
                            mAdapter.setShowAssistIcon("1".equals(mType));
                            mAdapter.bindData(mVisitListBeans);
                        }
                        // finishLoadMore can run in both onNext and onCompleted. It only matters
                        // for load-more calls, which are the ones that pass a layout.
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable arg0) {
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onCompleted() {
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMore();
                    }
                });
    }

    private void showDatePopup() {
        // Built once and reused, so the constructor arguments, including the date computed from
        // the current day, are fixed at the first opening.
        if (mVistiDateSelectPopup == null)
            mVistiDateSelectPopup = (VistiDateSelectPopup) new XPopup.Builder(this)
                    .asCustom(new VistiDateSelectPopup(this,
                            "4",
                            "",
                            DayUtils.getAddDay(DayUtils.getCurrDate(), 6),
                            "2"
                    ));
        mVistiDateSelectPopup.show();
        // The callback is set again on every opening. It assumes the popup passes a Joda
        // LocalDate.
        mVistiDateSelectPopup.navigateToCallBack(new onNavigateToCallBack() {
            @Override
            public <T> T onNavigateTo(T param) {
                LocalDate date = (LocalDate) param;
                visitEditor(date);
                mVistiDateSelectPopup.dismiss();
                return param;
            }
        });
    }

    private void visitEditor(LocalDate date) {
        List<Map<String, Object>> data_json = new ArrayList<>();
        StringBuilder visitedId = new StringBuilder();
        for (int i = 0; i < mSelectVisitListBeans.size(); i++) {
            // Collects every selected row's "id" into one comma-separated string through
            // StringUtil.append.
            StringUtil.append(visitedId, JsonUtils.getMapStr(mSelectVisitListBeans.get(i), "id"), ",");
        }

        Map<String, Object> map = new HashMap<>();
        // The single entry is keyed by the date in Joda's ISO year-month-day form, and its value
        // is the joined id string. data_json is serialized as a one-element JSON array.
        map.put(date.toString(), visitedId.toString());
        data_json.add(map);

        Map<String, Object> params = new HashMap<>();
        params.put("data_json", JsonUtils.gsonString(data_json));
        LogUtils.normal(JsonUtils.gsonString(params));
        RequestBody body = BodyUtils.formAesBody(params);

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).visitEditor(body),
                false, false, new IHttpCallback() {
                    @Override
                    public void onNext(int status, String jsonString, String info) {
                        // On success it notifies subscribers with CREATE_VISIT and leaves. Status
                        // 1 shows the raw response text as a toast, and any other status is
                        // silent.
                        if (status == 0) {
                            Event clientDetailRefreshEvent = new Event(EC.CRM.CREATE_VISIT);
                            EventBusUtil.sendEvent(clientDetailRefreshEvent);
                            finish();
                        }
                        if (status == 1) {
                            ToastUtils.normal(jsonString);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private void showSelectListPopup() {
        // Built lazily and anchored under the select button, then reused. Visit type and current
        // selection are pushed in before every show.
        if (mEditVisitPopup == null)
            mEditVisitPopup = (EditVisitPopup) new XPopup.Builder(this).atView(mLlVisitSelectBtn)
                    .asCustom(new EditVisitPopup(this));
        mEditVisitPopup.visitType(mType);
        mEditVisitPopup.bindData(mSelectVisitListBeans);
        mEditVisitPopup.show();
        // The arrow switches to "up" while the popup is open.
        mIctvBatchEditVisit.setText(R.string.icon_drop_up_white);
        mEditVisitPopup.setOnPopupDismissListener(new OnPopupDismissListener() {
            @Override
            public <T> T onPopupDismiss(T param) {
                // The dismissed popup's list becomes the new selection, replacing the old list
                // object.
                mSelectVisitListBeans = (ArrayList<Map<String, Object>>) param;
                // 选中后处理
                for (int i = 0; i < mVisitListBeans.size(); i++) {
                    mVisitListBeans.get(i).put("select", false);
                    for (int j = 0; j < mSelectVisitListBeans.size(); j++) {
                        if (JsonUtils.getMapStr(mVisitListBeans.get(i), "id")
                                .equals(JsonUtils.getMapStr(mSelectVisitListBeans.get(j), "id"))) {
                            mVisitListBeans.get(i).put("select", true);
                        }
                    }
                }
                // Rebinds the whole list so the adapter redraws the rebuilt flags, then refreshes
                // the count.
                mAdapter.bindData(mVisitListBeans);
                mTvBatchEditVisit.setText(
                        ResUtils.formatString(R.string.selected_home_num_format, "" + mSelectVisitListBeans.size()));
                return param;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The icon and the text both open the selection popup.
        if (v == mIctvBatchEditVisit || v == mTvBatchEditVisit) {
            showSelectListPopup();
        }
        if (v == mPtvBatchEditVisit) {
            // With nothing selected, a toast is shown and the date popup is not opened, so
            // visitEditor never runs with an empty id list.
            if (mSelectVisitListBeans.size() == 0) {
                ToastUtils.normal(R.string.please_choose);
                return;
            }
            showDatePopup();
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_batch_visit_edit;
    }
}
