/*
 * Shows a paged list of visits fetched from the CRM service, lets the user pick several of them,
 * then submits one score for all picked visits at once. prepareActivity reads filter values from
 * the launching intent, wires the list, refresh and click listeners, and loads page one. The
 * selection lives in selectVisit, which is replaced as a whole by the adapter's item callback or
 * by the selection popup when it is dismissed. Its keys become the comma-joined visit_ids sent
 * with the score. A successful submit broadcasts a list-refresh event and closes the screen.
 */
package com.sellevik.p2pscrm.activity.visit.score;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.sellevik.p2pscrm.activity.visit.score.adapter.BatchScoreAdapter;
import com.sellevik.p2pscrm.activity.visit.score.popup.BatchScorePopup;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.ScorePopup;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * Registered under this ARouter path; initData reads the visitDate, visit_type, type, class and
 * title extras from the launching intent.
 */
@Route(path = "/p2pscrm/activity/visit/score/BatchScore")
public class BatchScoreActivity extends BaseActivity {
    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private TextView mTv_select;
    private TextView mTv_ok;
    private ImageView mImg_jt;
    private P2PSRecyclerView mPrcl_crm_visit_list;
    private SmartRefreshLayout mSrl_crm_visit_list;
    // 选择查询的当前日期
    private String mVisitDate = "";
    /**
     * Filter values sent unchanged in every list request. The default "1" for type survives only
     * when there is no intent bundle, and type "2" switches the empty-view text to no_assist.
     */
    private String visit_type = "";
    private String type = "1";
    private String mClientType = "";
    /**
     * Current selection. Its size drives the counter text and the guard in onClick, and its keys
     * are joined into visit_ids when scoring. It starts empty, so both buttons only show a toast
     * until something is chosen.
     */
    private Map<String, Object> selectVisit = new HashMap<>();
    private BatchScoreAdapter mBatchScoreAdapter;
    private BatchScorePopup mBatchScorePopup;
    /**
     * One-based page requested next. Refresh and the empty-view retry reset it to 1, and load-more
     * increments it before the request.
     */
    private int pageNum = 1;
    /**
     * Rows gathered across pages and handed to the adapter after each successful response.
     */
    private ArrayList<Map<String, Object>> visitList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_batch_score;
    }

    @Override
    public void prepareActivity() {
        // Order matters: views must be found before initData passes mLl_base_top_bg to the toolbar
        // and before initEvent attaches the adapter. The first load passes null, so the third
        // argument of baseAPiFactory is true.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        getVisitList(null);
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mTv_select = f(R.id.tv_select);
        mTv_ok = f(R.id.tv_ok);
        mImg_jt = f(R.id.img_jt);
        mPrcl_crm_visit_list = f(R.id.prcl_crm_visit_list);
        mSrl_crm_visit_list = f(R.id.srl_crm_visit_list);
        // Both buttons are routed to onClick.
        setClickListener(this, mTv_ok, mTv_select);
    }

    private void initData() {
        Bundle mBundle = getIntentData();
        if (mBundle != null) {
            mVisitDate = mBundle.getString("visitDate");
            // Only visit_type gets a fallback of ""; the other extras read here are null when
            // absent.
            visit_type = mBundle.getString("visit_type", "");
            type = mBundle.getString("type");
            mClientType = mBundle.getString("class");
            String title = mBundle.getString("title");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, mLl_base_top_bg);
        }
    }

    private void initEvent() {
        mBatchScoreAdapter = new BatchScoreAdapter(this);
        mPrcl_crm_visit_list.setAdapter(mBatchScoreAdapter);

        mPrcl_crm_visit_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The retry from the empty view restarts at page 1 with no refresh layout, just
                // like the first load.
                pageNum = 1;
                getVisitList(null);
            }
        });

        mSrl_crm_visit_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page counter is advanced before the request, so the response handler sees
                // pageNum > 1 and appends.
                pageNum++;
                getVisitList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getVisitList(refreshLayout);
            }
        });
        mBatchScoreAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The adapter hands back a selection map, which replaces ours, and the counter is
                // recomputed from its size.
                selectVisit = (Map<String, Object>) data;
                showSelectBadgeNum();
            }
        });
    }

    /**
     * 获得拜访列表
     */
    private void getVisitList(final RefreshLayout refreshLayout) {
        // The empty view is reset on every request, so a timeout view left by an earlier failure
        // gives way to the no-data view.
        mPrcl_crm_visit_list.setEmptyView(mEmpty_view, getOtherViewModel(R.drawable.img_default_novisits,
                "2".equals(type) ? R.string.no_assist : R.string.no_visit, R.string.empty));

        final HashMap<String, Object> map = new HashMap<>();
        map.put("client_type", StringUtil.checkVal(mClientType));
        map.put("visit_type", visit_type);
        map.put("type", type);
        // Fixed values sent with every list request.
        map.put("search_text", "");
        map.put("flag", "0");
        map.put("is_score", "0");
        map.put("status", "3");
        map.put("visit_date", mVisitDate);
        map.put("page", pageNum);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        // The third argument is true only when no refresh gesture started the request (first load
        // or retry).
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .getVisitList(body), refreshLayout == null, false, new IHttpCallback() {
            @Override
            public void onNext(int requestCode, String resultCode, String msg) {
                if (requestCode == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(msg);
                    Map<String, Object> statement = (Map<String, Object>) map.get("statement");
                    String isCreate = statement != null ? statement.get("is_create") + "" : "0";
                    String finishCount = statement != null ? statement.get("finish_count") + "" : "0";
                    // A missing list is treated as empty. For example, page 1 with no list clears
                    // visitList and binds an empty list.
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map.get("list");
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // Page 1 replaces the rows and later pages append: 20 rows plus a page 2 of 10
                    // gives 30.
                    if (pageNum == 1) {
                        visitList.clear();
                    }
                    visitList.addAll(list);
                    mBatchScoreAdapter.bindData(visitList);
                }
                // Both finish calls are made because the same callback serves pull-to-refresh and
                // load-more.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Only timeouts swap in the timeout view; other errors keep the no-data view set
                // at the request start.
                if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                    mPrcl_crm_visit_list.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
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
    public void onClick(View v) {
        super.onClick(v);
        // The guard runs before the source view is checked, so scoring and opening the selection
        // popup both need at least one selected visit.
        if (selectVisit.size() == 0) {
            ToastUtils.normal("请先选择");
            return;
        }
        if (v == mTv_ok) {//批量评分

            showScorePop();
        }
        if (v == mTv_select) {//弹出选择界面
            showSelectListPopup();
        }

    }

    /**
     * 显示评分框
     */
    private void showScorePop() {
        // A new popup is built on each tap.
        ScorePopup mScorePopup = (ScorePopup) new XPopup.Builder(this).asCustom(new ScorePopup(this));
        mScorePopup.setOnPopupDismissListener(new OnPopupListener() {
            @Override
            public void onPopup(BasePopupView basePopup, boolean isConfirm, Object obj) {
                // On confirm the score is the "obj" entry of the popup's {action, obj} map. The
                // popup is dismissed either way.
                if (isConfirm) {
                    submitScore(JsonUtils.getMapStr((Map<String, Object>) obj, "obj"));
                }
                basePopup.dismiss();
            }
        }).show();
    }

    /**
     * 提交评分
     */
    private void submitScore(String score) {
        // Joins the selected keys with "," separators into one string such as "a,b,c". The order
        // follows the map's iteration order.
        StringBuffer stringBuffer = new StringBuffer();
        for (String key : selectVisit.keySet()) {
            StringUtil.append(stringBuffer, key, ",");
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("visit_ids", stringBuffer.toString());
        map.put("score", score);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .scoreGroup(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int requestCode, String resultCode, String msg) {
                if (requestCode == 0) {
                    // On success the refresh event is sent before finish so listening lists can
                    // reload. On failure the screen stays open with its selection unchanged.
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.VISIT_LIST_REFRESH));
                    finish();
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 弹出选择界面
     */
    private void showSelectListPopup() {
        mBatchScorePopup = null;
        // A new popup is created on each opening and seeded with the current selection.
        mBatchScorePopup = (BatchScorePopup) new XPopup.Builder(this).asCustom(new BatchScorePopup(this));
        // The arrow shows icon_drop_down while the popup is open and icon_arrow_upward after it is
        // dismissed.
        mImg_jt.setImageResource(R.drawable.icon_drop_down);
        mBatchScorePopup.bindData(selectVisit);
        mBatchScorePopup.show();
        // The listener is attached after show(). On dismiss, the returned map replaces selectVisit
        // and is pushed to the adapter so the list's selection matches the popup's.
        mBatchScorePopup.setOnPopupDismissListener(new OnPopupDismissListener() {
            @Override
            public <T> T onPopupDismiss(T t) {
                selectVisit = (Map<String, Object>) t;
                mBatchScoreAdapter.setSelectVisit(selectVisit);
                showSelectBadgeNum();
                mImg_jt.setImageResource(R.drawable.icon_arrow_upward);
                return t;
            }
        });
    }

    private void showSelectBadgeNum() {
        int selectNum = selectVisit.size();
        // The counter is formatted from the selection size; with 3 entries, selected_each_num
        // receives "3".
        mTv_select.setText(ResUtils.formatString(R.string.selected_each_num, "" + selectNum));
    }
}
