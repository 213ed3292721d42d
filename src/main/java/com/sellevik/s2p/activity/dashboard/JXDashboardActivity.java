/*
 * Shows a monthly statistics table for one dashboard module, picked by the "home_module_id" value
 * in the serialized "map" extra. initData sets the year and month. By default they come from
 * today's date; when the screen is opened from ReportDetailActivity, they come from the bundle,
 * along with a target quarter and account. getData posts them and renders the reply through
 * addExcelView. YearClickListener shares state with this class through the package-private fields
 * year, month, mIctv_crm_year and mDatePop. It writes a newly picked period into them and calls
 * getData again, so the table is refetched and rebuilt in place.
 */
package com.sellevik.s2p.activity.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.popwindow.DatePop;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

@Route(path = "/p2psapp/activity/dashboard/JXDashboard")
public class JXDashboardActivity extends BaseActivity {
    private LinearLayout mLl_base_top_bg;

    private TextView mTv_crm_top_tips;
    private TextView mTv_title1;
    private TextView mTv_title2;
    private TextView mTv_title3;
    IconTextView mIctv_crm_year;
    private LinearLayout mLl_crm_jx_excel;
    String homeModuleId = "";
    String account_id, quarter_id;

    @Override
    public int bindLayoutID() {
        return R.layout.acivity_jxdashboard;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        initData();
    }

    /**
     * Caches every view touched later, so it must run before initData, which writes to
     * mIctv_crm_year and mTv_crm_top_tips.
     */
    private void initView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mTv_crm_top_tips = f(R.id.tv_crm_jxdashboard_top_tips);
        mTv_title1 = f(R.id.tv_crm_jxdashboard_title1);
        mTv_title2 = f(R.id.tv_crm_jxdashboard_title2);
        mTv_title3 = f(R.id.tv_crm_jxdashboard_title3);
        mLl_crm_jx_excel = f(R.id.ll_crm_jx_excel);
        mIctv_crm_year = f(R.id.ictv_crm_year);
    }

    /**
     * Nothing is configured or fetched when there is no intent bundle, so the table stays empty.
     */
    private void initData() {
        Bundle b = getIntentData();
        if (b != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) b.getSerializable("map");
            // The "" + concatenation turns a null lookup into the string "null". That value
            // matches no module id, so getData falls through to assistTaskStat.
            homeModuleId = "" + JsonUtils.getMapStr(map, "home_module_id");
            String home_module_name = "" + JsonUtils.getMapStr(map, "home_module_name");
            String currDate = DayUtils.getCurrDate();
            // Only indexes 0 and 1 are read, so the date string needs at least two dash-separated
            // parts; otherwise split[1] throws ArrayIndexOutOfBoundsException.
            String[] split = currDate.split("-");
            year = split[0];
            month = split[1];
            from = b.getString("from");
            // This override runs after the current-date defaults, so a report-detail launch
            // replaces them; quarter_id and account_id are set only on this path.
            if ("ReportDetailActivity".equals(from)) {
                initReportDetailData(b);
            }
            // Set after the possible override, so the label shows the period actually requested,
            // e.g. "2021年05月" for year "2021" and month "05".
            mIctv_crm_year.setTextLeft(year + "年" + month + "月");
            // Only ids "32" and "31" replace the tips text; any other id keeps whatever the layout
            // supplies.
            if ("32".equals(homeModuleId)) {

                mTv_crm_top_tips.setText("本月填写情况数据更新到昨日");
            } else if ("31".equals(homeModuleId)) {

                mTv_crm_top_tips.setText("本页面只显示合作形态为正式并且与你建立关系超过2个月的代理商，数据更新到昨日");
            }

            configTop(home_module_name);
            getData();
            configView(map);
        }
    }

    /**
     * Bundle.getString returns null for an absent key, so a missing "year" or "month" reaches both
     * the label and the request as null.
     */
    private void initReportDetailData(Bundle b) {
        year = b.getString("year");
        month = b.getString("month");
        quarter_id = b.getString("quarter_id");
        account_id = b.getString("account_id");

    }

    private void configTop(String home_module_name) {
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), home_module_name, mLl_base_top_bg);

        // The listener keeps this activity so it can write the picked period back and refetch.
        mIctv_crm_year.setOnClickListener(new YearClickListener(this));
    }

    private void configView(HashMap<String, Object> map) {

    }

    /**
     * Package-private so YearClickListener can assign them; initData replaces these defaults
     * before the first fetch.
     */
    String year = "2020", month = "03";
    private String from = "";

    /**
     * Called once from initData and again after every pick in the date popup; it reads the current
     * year, month and from each time.
     */
    final void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        // The target ids are sent only for a report-detail launch, the same condition under which
        // initReportDetailData filled them.
        if ("ReportDetailActivity".equals(from)) {
            params.put("target_quarter_id", quarter_id);
            params.put("target_account_id", account_id);
        }
        LogUtils.normal(JsonUtils.gsonString(params));

        // The params map is encrypted into a form body once; that one body goes to whichever
        // endpoint the module id selects. Ids "30", "31", "32" and "38" each have their own call,
        // and every other id, such as "33", uses assistTaskStat.
        RequestBody formAesBody = BodyUtils.formAesBody(params);
        // the module id selects which statistics endpoint is queried
        baseAPiFactory("30".equals(homeModuleId) ?
                ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).agentTaskStat(formAesBody) :
                "31".equals(homeModuleId) ?
                        ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).agentMaintainStat(formAesBody) :
                        "32".equals(homeModuleId) ?
                                ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).developmentStat(formAesBody) :
                                "38".equals(homeModuleId) ?
                                        ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).proposalStat(formAesBody) :
                                        ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).assistTaskStat(formAesBody),
                true, false, new IHttpCallback() {

            @Override
            public void onNext(int id, String message, String msg) {
                // Only id 0 is handled as a result; any other id leaves dataList and the rows from
                // the previous fetch unchanged.
                if (id == 0) {

                    // Replaces the field with a freshly parsed list rather than appending to it.
                    dataList = JsonUtils.jsonToList(msg);
                    addExcelView(dataList,homeModuleId);
                }
            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onCompleted() {
            }
        });

    }

    /**
     * Holds the rows from the most recent successful fetch.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    /**
     * Sets the header texts for the module id, then inflates one row per map, so an empty list
     * leaves only the headers.
     */
    private void addExcelView(ArrayList<Map<String, Object>> dataList, String homeModuleId) {
        // Clearing first keeps a refetch from the date popup from stacking new rows under the old
        // ones.
        mLl_crm_jx_excel.removeAllViews();
        // Ids with no case here keep the header texts the layout supplies.
        switch (homeModuleId) {
            case "38":
                mTv_title1.setVisibility(View.GONE);
                mTv_title2.setText("代表姓名");
                mTv_title3.setText("本月指导次数");
                break;

            case "30":
                mTv_title1.setVisibility(View.GONE);
                mTv_title2.setText("代理商名称");
                mTv_title3.setText("本月拜访次数");
                break;
            case "33":
                mTv_title1.setVisibility(View.VISIBLE);
                mTv_title2.setText("负责人");
                mTv_title2.setText("代理商名称");
                mTv_title3.setText("本月协\n访次数");
                break;
            case "32":
                mTv_title1.setVisibility(View.GONE);
                mTv_title2.setText("医院名称");
                mTv_title3.setText("本月填写情况");
                break;
            case "31":
                mTv_title1.setVisibility(View.GONE);
                mTv_title2.setText("代理商名称");
                mTv_title3.setText("完善情况");
                break;
        }


        // Any id other than the four listed, including "33", gets the three-column form with the
        // realname column visible. The four listed ids use the two-column form below.
        if (!"30".equals(homeModuleId) && !"31".equals(homeModuleId) &&
                !"32".equals(homeModuleId) && !"38".equals(homeModuleId)) {
            for (int i = 0; i < dataList.size(); i++) {
                View inflate = View.inflate(this, R.layout.item_jxdashboard_excel, null);
                LinearLayout ll_item_bg = (LinearLayout) inflate.findViewById(R.id.ll_item_bg);
                TextView tv_val1 = (TextView) inflate.findViewById(R.id.tv_crm_jxdashboard_val1);
                TextView tv_val2 = (TextView) inflate.findViewById(R.id.tv_crm_jxdashboard_val2);
                TextView tv_val3 = (TextView) inflate.findViewById(R.id.tv_crm_jxdashboard_val3);
                tv_val1.setVisibility(View.VISIBLE);
                // Stripes the rows: even indexes 0, 2, 4 get color_fa and odd indexes get white.
                int color = ResUtils.getColor(i % 2 == 0 ? R.color.color_fa : R.color.white);
                ll_item_bg.setBackgroundColor(color);
                Map<String, Object> bean = dataList.get(i);
                // A missing key reaches checkVal2 as the text "null" because of the concatenation.
                tv_val1.setText(StringUtil.checkVal2("" + bean.get("realname")));
                tv_val2.setText(StringUtil.checkVal2("" + bean.get("client_name")));

                String visitCount = "" + bean.get("client_finish_count");
                tv_val3.setText(StringUtil.checkVal(visitCount));

                mLl_crm_jx_excel.addView(inflate);
            }
        } else {
            // Two-column form: the first value column is hidden to line up with the hidden first
            // header.
            for (int i = 0; i < dataList.size(); i++) {
                View inflate = View.inflate(this, R.layout.item_jxdashboard_excel, null);
                LinearLayout ll_item_bg = (LinearLayout) inflate.findViewById(R.id.ll_item_bg);
                TextView tv_val1 = (TextView) inflate.findViewById(R.id.tv_crm_jxdashboard_val1);
                TextView tv_val2 = (TextView) inflate.findViewById(R.id.tv_crm_jxdashboard_val2);
                TextView tv_val3 = (TextView) inflate.findViewById(R.id.tv_crm_jxdashboard_val3);
                tv_val1.setVisibility(View.GONE);

                int color = ResUtils.getColor(i % 2 == 0 ? R.color.color_fa : R.color.white);
                ll_item_bg.setBackgroundColor(color);

                Map<String, Object> bean = dataList.get(i);

                tv_val2.setText(StringUtil.checkVal2("" + bean.get("client_name")));
                // Only an is_fill text of exactly "1" counts as done, shown in blue; anything
                // else, including a missing key ("null"), shows as not done in red.
                if ("31".equals(homeModuleId)) {
                    String is_fill = "" + bean.get("is_fill");
                    tv_val3.setText("1".equals(is_fill)?"已完善":"未完善");
                    tv_val3.setTextColor(ResUtils.getColor("1".equals(is_fill) ?R.color.base_text_blue_color:R.color.icon_red2));
                }else if("32".equals(homeModuleId)){
                    String is_fill = "" + bean.get("is_fill");
                    tv_val3.setText("1".equals(is_fill)?"已填写":"未填写");
                    tv_val3.setTextColor(ResUtils.getColor("1".equals(is_fill) ?R.color.base_text_blue_color:R.color.icon_red2));
                }else if("30".equals(homeModuleId)){
                    tv_val3.setText(StringUtil.checkVal(("" + bean.get("client_finish_count"))));
                }else if("38".equals(homeModuleId)){
                    // Module "38" overwrites the client_name set above with the row's name and
                    // count fields.
                    tv_val2.setText(JsonUtils.getMapStr(bean,"name"));
                    tv_val3.setText(JsonUtils.getMapStr(bean,"count"));
                }
                mLl_crm_jx_excel.addView(inflate);
            }
        }
    }



    /**
     * Reassigned by YearClickListener on each click, so it refers to the most recently built
     * popup.
     */
    DatePop mDatePop;

}
