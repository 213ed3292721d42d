/*
 * Shows a client's visit and activity totals, filtered by a date-range tab, plus a summary from an
 * outside platform with up to three recent articles. prepareFragment looks up the views first,
 * then builds four tabs that each re-run the visit and activity requests with a date_type code. It
 * also fires both requests once with an empty code and then requests the outside summary. All
 * three requests go through baseAPiFactory with bodies built by BodyUtils.formAesBody, and their
 * callbacks write straight into the view fields. Both "more" links open the same read-list route
 * carrying client_id.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class ActivityAnalysisFragment extends BaseFragment implements ILazyLoadCallBack {

  private TabLayout tb_crm_doctor_detail;
  private TextView tv_crm_visit_count;
  private TextView tv_crm_activity_count;
  private TextView tv_visit_date;
  private TextView tv_activity_date;
  private IconTextView ictv_read_article;
  private IconTextView ictv_questionnaire;
  private IconTextView ictv_favorite_articles;
  private IconTextView ictv_upload_record;
  private IconTextView ictv_score;
  private TextView tv_ylt_date;
  private TextView tv_ylt_activity;
  private TextView tv_ylt_phone;
  private LinearLayout ll_add_article;
  private TextView tv_ylt_more;
  private TextView tv_article_more;
  private LinearLayout ll_ylt_data;
  private LinearLayout ll_article;

  /**
   * Context for every request and for inflating the article rows; only the three-argument
   * constructor sets it.
   */
  private FileDetailActivity activity;
  private int mCls;
  /**
   * Sent as client_id to the visit list, as doctor_id to the activity list and outside summary,
   * and passed on to the read-list route.
   */
  private String client_id;

  @Override
  public int bindLayoutID() {
    return R.layout.fragment_activity_analysis;
  }

  @Override
  public void onLoad() {
  }

  @Override
  public void refreshFragment(Map<String, Object> map) {
  }

  @Override
  public void refreshFragment() {
  }

  /**
   * Leaves activity and client_id null, so requests made after this constructor send a null id.
   */
  public ActivityAnalysisFragment() {
  }

  public ActivityAnalysisFragment(FileDetailActivity activity, String client_id, int mCls) {
    this.client_id = client_id;
    this.activity = activity;
    this.mCls = mCls;
  }

  /**
   * initView must run first because the tab setup and every response callback write to the view
   * fields it assigns.
   */
  @Override
  public void prepareFragment() {
    initView();
    initData();
    outsideBaseInfo();
  }

  private void initView() {
    tb_crm_doctor_detail = (TabLayout) f(R.id.tb_crm_base_file_detail);
    tv_crm_visit_count = (TextView) f(R.id.tv_crm_visit_count);
    tv_crm_activity_count = (TextView) f(R.id.tv_crm_activity_count);
    tv_visit_date = (TextView) f(R.id.tv_visit_date);
    tv_activity_date = (TextView) f(R.id.tv_activity_date);
    ictv_read_article = (IconTextView) f(R.id.ictv_read_article);
    ictv_questionnaire = (IconTextView) f(R.id.ictv_questionnaire);
    ictv_favorite_articles = (IconTextView) f(R.id.ictv_favorite_articles);
    ictv_upload_record = (IconTextView) f(R.id.ictv_upload_record);
    ictv_score = (IconTextView) f(R.id.ictv_score);
    tv_ylt_date = (TextView) f(R.id.tv_ylt_date);
    tv_ylt_activity = (TextView) f(R.id.tv_ylt_activity);
    tv_ylt_phone = (TextView) f(R.id.tv_ylt_phone);
    ll_add_article = (LinearLayout) f(R.id.ll_add_article);
    tv_ylt_more = (TextView) f(R.id.tv_ylt_more);
    tv_article_more = (TextView) f(R.id.tv_article_more);
    ll_ylt_data = (LinearLayout) f(R.id.ll_ylt_data);
    ll_article = (LinearLayout) f(R.id.ll_article);

    // Sends taps on both "more" links to this fragment's onClick.
    setClickListener(this, tv_article_more, tv_ylt_more);

  }

  /**
   * Titles read all, last month, last three months and last year; their positions 0 to 3 map to
   * date_type "", "1", "2" and "3" in the tab listener.
   */
  private void initData() {
    ArrayList<String> strings = new ArrayList<>();
    strings.add("全部");
    strings.add("近一月");
    strings.add("近三月");
    strings.add("近一年");
    confitTabLayout(strings);
  }

  protected void confitTabLayout(ArrayList<String> titles) {
    int i;
    TabLayout.Tab tab_1;
    for (i = 0; i < titles.size(); i++) {
      tab_1 = tb_crm_doctor_detail.newTab();
      tab_1.setText(titles.get(i));
      tb_crm_doctor_detail.addTab(tab_1);
    }
    // With exactly four titles the layout stays fixed; only a fifth range switches it to
    // scrolling.
    if (titles.size() > 4) {
      tb_crm_doctor_detail.setTabMode(TabLayout.MODE_SCROLLABLE);
    }
    tb_crm_doctor_detail.setTabTextColors(
        ResUtils.getColor(R.color.base_text_grey_color2),
        ResUtils.getColor(R.color.icon_base_color));
    tb_crm_doctor_detail.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.icon_base_color));
    tb_crm_doctor_detail.setTabIndicatorFullWidth(false);

    // The listener is added after the tabs, so auto-selecting the first tab during addTab does not
    // reach it; the explicit calls below load the initial data instead. Tapping the
    // already-selected tab goes to onTabReselected, which does nothing, so it does not refresh.
    tb_crm_doctor_detail.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Tab position selects the date range; the first tab means no range
        String date_type = "";
        // Any position above 3 would keep the empty code, which is the unfiltered request.
        switch (tab.getPosition()) {
          case 0:
            date_type = "";
            break;
          case 1:
            date_type = "1";
            break;
          case 2:
            date_type = "2";
            break;
          case 3:
            date_type = "3";
            break;
        }
        // Both requests run on each switch; they can return in either order, and each one writes
        // only its own labels.
        getActivityData(date_type);
        getVisitData(date_type);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    getActivityData("");
    getVisitData("");
  }

  /**
   * Always asks for page 1 with status 3 and reads only totalCount and the first list entry.
   */
  private void getVisitData(String date_type) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("date_type", date_type);
    params.put("page", 1);
    params.put("status", 3);
    params.put("client_id", client_id);
    Observable<String> observable = createObservable(CrmRetrofitService.class).getVisitList(BodyUtils.formAesBody(params));
    baseAPiFactory(activity, observable, true, false, new IHttpCallback2() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onNext(int code, String msg, String entity) {
        // On a non-zero code the count shows 0 and the date is blank, replacing the values from
        // the previous tab.
        int totalCount = 0;
        String real_visit_date = "";
        if (code == 0) {
          Map<String, Object> map = JsonUtils.jsonToMap(entity);
          totalCount = JsonUtils.getMapInt(map, "totalCount");
          ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "list");
          // An empty list leaves the date blank while the count still shows totalCount.
          if (list.size() > 0)
            real_visit_date = JsonUtils.getMapStr(list.get(0), "real_visit_date");
        }
        tv_crm_visit_count.setText(totalCount + "");
        tv_visit_date.setText("最近一次受访：" + real_visit_date);
      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onTimeOut(Throwable e) {

      }
    });
  }

  /**
   * Same request shape as the visit list, but the id goes under doctor_id.
   */
  private void getActivityData(String date_type) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("date_type", date_type);
    params.put("doctor_id", client_id);
    params.put("status", 3);
    params.put("page", 1);
    Observable<String> observable = createObservable(CrmRetrofitService.class).activityList(BodyUtils.formAesBody(params));
    baseAPiFactory(activity, observable, true, false, new IHttpCallback2() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onNext(int code, String msg, String entity) {
        // Starts empty so that the totalCount read below, which sits outside the code check, reads
        // from an empty map when code is non-zero.
        Map<String, Object> map = new LinkedHashMap<>();
        String activity_date = "";
        if (code == 0) {
          map = JsonUtils.jsonToMap(entity);
          ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "list");
          if (list.size() > 0)
            activity_date = JsonUtils.getMapStr(list.get(0), "activity_date");
        }
        int totalCount = JsonUtils.getMapInt(map, "totalCount");
        tv_crm_activity_count.setText(totalCount + "");
        tv_activity_date.setText("最近一次参加活动：" + activity_date);
      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onTimeOut(Throwable e) {

      }
    });
  }

  /**
   * Carries no date_type, so the tabs never reload this section; it loads once per
   * prepareFragment.
   */
  private void outsideBaseInfo() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("doctor_id", client_id);
    Observable<String> observable = createObservable(CrmRetrofitService.class).outsideBaseInfo(BodyUtils.formAesBody(params));
    baseAPiFactory(activity, observable, true, false, new IHttpCallback2() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onNext(int code, String msg, String entity) {
        // A non-zero code leaves these labels and the section visibility as the layout set them.
        if (code == 0) {
          Map<String, Object> map = JsonUtils.jsonToMap(entity);
          ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "articleList");

          ictv_read_article.setTextLeft(JsonUtils.getMapStr(map, "outside_read_article"));
          ictv_questionnaire.setTextLeft(JsonUtils.getMapStr(map, "outside_questionnaire"));
          ictv_favorite_articles.setTextLeft(JsonUtils.getMapStr(map, "outside_favorite_article"));
          ictv_upload_record.setTextLeft(JsonUtils.getMapStr(map, "outside_record"));
          ictv_score.setTextLeft(JsonUtils.getMapStr(map, "outside_score"));

          String frequency = JsonUtils.getMapStr(map, "frequency");
          // For example, a frequency of "5" gives "活跃度：5次", while an empty frequency leaves only
          // the label.
          tv_ylt_activity.setText("活跃度：" + (StringUtil.isEmpty(frequency) ? "" : frequency + "次"));
          tv_ylt_phone.setText("注册手机号：" + JsonUtils.getMapStr(map, "outside_mobile"));
          tv_ylt_date.setText("最近一次登录：" + JsonUtils.getMapStr(map, "last_date"));

          addArticleList(list);

          // ll_ylt_data is made visible in both branches; only the article block depends on the
          // list size.
          if (list.size() == 0) {
            ll_ylt_data.setVisibility(View.VISIBLE);
            ll_article.setVisibility(View.GONE);
          } else {
            ll_ylt_data.setVisibility(View.VISIBLE);
            ll_article.setVisibility(View.VISIBLE);
          }
        }
      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onTimeOut(Throwable e) {

      }
    });
  }

  /**
   * Clears old rows first, so calling this again replaces the list rather than appending to it.
   * For example, 5 articles give 3 rows, 2 give 2 rows and 0 give none.
   */
  private void addArticleList(ArrayList<Map<String, Object>> list) {
    ll_add_article.removeAllViews();
    // Show at most three articles
    int articleCount = 3;
    articleCount = Math.min(list.size(), articleCount);
    for (int i = 0; i < articleCount; i++) {
      // Inflated with no parent; the row is attached by addView at the end of each pass.
      View view = View.inflate(activity, R.layout.item_ylt_article, null);
      TextView tv_article_title = (TextView) view.findViewById(R.id.tv_article_title);
      TextView tv_article_date = (TextView) view.findViewById(R.id.tv_article_date);
      String title = JsonUtils.getMapStr(list.get(i), "title");
      String date = JsonUtils.getMapStr(list.get(i), "date");
      tv_article_title.setText(title);
      // A non-empty date is reformatted by TimeUtils to yyyy-MM-dd before the source label; an
      // empty date shows only the label with its leading space.
      if (StringUtil.isNotEmpty(date)) {
        tv_article_date.setText(TimeUtils.string2String(date, "yyyy-MM-dd") + " 悦来圈");
      } else {
        tv_article_date.setText(" 悦来圈");
      }
      ll_add_article.addView(view);
    }
  }

  @Override
  public void onClick(View v) {
    // The base class handles the tap first, then the two "more" links are matched by reference.
    super.onClick(v);
    // Both links go to the same route, with client_id as the only bundle extra.
    if (v == tv_article_more || v == tv_ylt_more) {
      Bundle bundle = new Bundle();
      bundle.putString("client_id", client_id);
      navigateTo("/p2pscrm/fragment/file/detail/detail/YltRead", bundle);
    }
  }
}
