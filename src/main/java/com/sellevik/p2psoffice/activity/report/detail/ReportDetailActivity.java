/*
 * Shows a paged detail list for one of six report kinds, picked by the home_module_id extra, with
 * a year/month filter bar. prepareActivity finds the views, then initData sets the title and
 * report type, fires the first page request, and wires refresh, load-more and empty-view retry.
 * The page, year and month fields are the shared query state. Refresh, retry and a new year pick
 * reset page to 1, load-more raises it, and getData sends whatever they hold at that moment.
 */
package com.sellevik.p2psoffice.activity.report.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.report.detail.adapter.ReportDetailAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Description： 报表：（拜访完成率、档案完善率、本月填写报告数、周计划完成率、协访完成率、业务指导次数）明细
 */

@Route(path = "/p2psoffice/activity/report/detail/ReportDetailActivity")
public class ReportDetailActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

  private LinearLayout mLl_base_top_bg;
  private SmartRefreshLayout mSrl_report_detail;
  private View mComponent_empty;
  private P2PSRecyclerView mPrcl_office_report_detail;
  private TextView mTv_report_name_title;
  private TextView mTv_report_num_title;


  private ScreenOutSideView screenOutSideView;
  private View screenView;
  private LinearLayout ll_screen_view;
  private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
  HashMap<String, Object> allData = new HashMap<>();
  HashMap<String, String> screenValue = new HashMap<>();//搜索条件改变

  /**
   * 报表类型（由首页传递的模块id转换）
   */
  private String type = "";
  /**
   * 默认页码
   */
  private int page = 1;
  /**
   * 默认获取数据的 年份
   */
  private String year = "" + TimeUtils.getCurrentYear();
  /**
   * 默认获取数据的 月份
   */
  private String month = "" + TimeUtils.getCurrentMonthStr();

  /**
   * 加载的数据（列表items）
   */
  private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
  private ReportDetailAdapter mAdapter;

  @Override
  public int bindLayoutID() {
    return R.layout.activity_report_detail;
  }

  @Override
  public void prepareActivity() {
    // findView must come before initData, which writes to the title views and the refresh layout
    // those lookups assign.
    setImmersiveStatusBar(this, true);
    findView();
    initData();
    initScreenView();
  }

  private void findView() {
    mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
    mComponent_empty = f(R.id.empty_view);
    mPrcl_office_report_detail = (P2PSRecyclerView) f(R.id.prcl_office_report_detail);
    mTv_report_name_title = (TextView) f(R.id.tv_report_name_title);
    mTv_report_num_title = (TextView) f(R.id.tv_report_num_title);
    mSrl_report_detail = (SmartRefreshLayout) f(R.id.srl_report_detail);
  }

  private void initData() {

    Bundle bundle = getIntentData();
    if (bundle != null) {
      String title = bundle.getString("title");
      // Prepending "" turns a missing extra into "null", which matches no case in setType, so type
      // stays "".
      String home_module_id = "" + bundle.getString("home_module_id");
      initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, mLl_base_top_bg);

      setType(home_module_id);

      // The first load passes no refresh layout, since no pull-to-refresh gesture started it.
      getData(null);
    }


    // Refresh starts over at page 1 and load-more asks for the next page. The layout is passed on
    // so the request call can be tied to the gesture that started it.
    mSrl_report_detail.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getData(refreshLayout);
      }

      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        getData(refreshLayout);
      }
    });
    // The empty-view button retries from the first page.
    mPrcl_office_report_detail.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(View view, int bindingAdapterPosition, @NonNull Bundle extra) {
        page = 1;
        getData(null);
      }
    });

    mAdapter = new ReportDetailAdapter(this);
    mPrcl_office_report_detail.setAdapter(mAdapter);
  }

  private void initScreenView() {
    ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
    screenOutSideView = new ScreenOutSideView(mContext);
    screenView = screenOutSideView.initView();
    screenOutSideView.setScreenSelected(this);
    // The double list is put into allData before putData, so the filter view gets it with its
    // first data.
    allData.put("screenDoubleList", screenDoubleList);
    screenOutSideView.isShowSx = false;
    screenOutSideView.putData(allData, screenValue);
    ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
  }


  /**
   * Maps module ids 39–44 to type "1"–"6" and sets the matching value-column heading. For example,
   * "41" gives type "3" and the monthly report-count heading. Any other id leaves type and heading
   * unchanged.
   */
  private void setType(String home_module_id) {
      switch ("" + home_module_id) {
        case "39":
          type = "1";
          mTv_report_num_title.setText("拜访完成率");
          break;
        case "40":
          type = "2";
          mTv_report_num_title.setText("档案完善率");
          break;
        case "41":
          type = "3";
          mTv_report_num_title.setText("本月填写报告数");
          break;
        case "42":
          type = "4";
          mTv_report_num_title.setText("周计划完成率");
          break;
        case "43":
          type = "5";
          mTv_report_num_title.setText("协访完成率");
          break;
        case "44":
          type = "6";
          mTv_report_num_title.setText("业务指导次数");
          break;
      }
  }

  private void getData(RefreshLayout refreshLayout) {
    // Each call first puts back the normal empty view, so a timeout view left by an earlier call
    // does not linger.
    mPrcl_office_report_detail.setEmptyView(mComponent_empty, getEmptyViewModel());

    HashMap<String, Object> params = new HashMap<>();
    params.put("year", year);
    params.put("month", month);
    params.put("page", page);
    params.put("type", type);

    // Year, month, page and type are encrypted into one form body for the report task-list
    // endpoint.
    RequestBody formAesBody = BodyUtils.formAesBody(params);
    Observable<String> observable = createObservable(OfficeRetrofitService.class)
        .statementTaskList(formAesBody);

    baseAPiFactory(observable, refreshLayout, false, new IHttpCallback2() {
      @Override
      public void onNext(int status, String msg, String data) {
        // Page 1 clears the list before adding, so a refresh replaces rows while later pages
        // append. The clear happens even when status is non-zero, so a failed first page shows an
        // empty list.
        if (page == 1) {
          dataList.clear();
        }

        if (status == 0) {
          // Rows come from the "list" array inside the response data.
          dataList.addAll(JsonUtils.getArray(JsonUtils.jsonToMap(data), "list"));
        } else {
          ToastUtils.normal(msg);
        }
          // The adapter is rebound on every response, success or not, along with the current type,
          // year and month.
          mAdapter.bindData(dataList, type, year, month);
      }

      @Override
      public void onTimeOut(Throwable e) {
        // A timeout swaps in the timeout empty view in place of the normal one.
        mPrcl_office_report_detail.setEmptyView(mComponent_empty, getTimeOutViewModel());
      }

      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
      }

    });
  }

  @Override
  public void onScreenSelected(HashMap<String, Object> maps, HashMap<String, String> values) {
    if (values.containsKey("year")) {
      year = values.get("year");
      month = values.get("month");
      page = 1;
      getData(null);
    }

  }

  @Override
  public void onScreenInside() {

  }
}
