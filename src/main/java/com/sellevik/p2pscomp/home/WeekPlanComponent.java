/*
 * Shows a weekly plan summary card. The card's title comes from the intent's "dashboard" map, and
 * its counts of planned and unplanned entries for this week and next come from the weekPlanStat
 * request. prepareComponent stores the activity, binds views in initView, then calls initData. The
 * initData callback fills the counts and saves the currentWeekInfo and nextWeekInfo maps. The
 * click body reads those maps to put year, month and week, or a date, into the report screen
 * extras, so a tap before a successful response carries none of them. Clicks go from onClick to
 * RepeatClickAspect.throttleClick with a closure whose run calls onClick_aroundBody0.
 */
package com.sellevik.p2pscomp.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

public class WeekPlanComponent extends BaseComponent {


    /**
     * Activity handed to setObservable along with the request.
     */
    private Activity mContent;
    private TextView tvTodayName, tvCurrentPlanCount, tvNextPlanCount, tvCurrentNoPlanCount,
            tvNextNoPlanCount;

    /**
     * currentWeekInfo and nextWeekInfo stay null until a response with status 0 arrives. Until
     * then the click body skips their extras.
     */
    private Map<String, Object> currentWeek, nextWeek, currentWeekInfo, nextWeekInfo;

    private SmartRefreshLayout srlAppHomeDashboard;
    @Override
    public int bindLayoutID() {
        return R.layout.component_week_plan;
    }

    @Override
    public void prepareComponent() {
        // Read before initData, which passes it to setObservable.
        mContent = getComponentActivity();
        initView();
        initData(srlAppHomeDashboard);
    }

    /**
     * Sends an empty parameter map as the request body. Once onNext runs, it finishes the refresh
     * of the layout it was given; a null layout is skipped.
     */
    public void initData(SmartRefreshLayout smartRefreshLayout) {
        Map<String, Object> params = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).weekPlanStat(body);
        ApiFactory.getInstance().setObservable(mContent, observable, false, false, new RxCallback<String>() {

            @Override
            public void onNext(String s) {
                // The response is decoded first, and status and message are read from the decoded
                // text; only status 0 updates the card.
                s = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                if (status == 0) {
                    // Each count is shown through "" +, so a missing key shows the text "null".
                    Map<String, Object> map = (Map<String, Object>) JsonUtils.jsonToMap(s).get("weekResult");
                    tvCurrentPlanCount.setText("" + map.get("current_plan_count"));
                    tvCurrentNoPlanCount.setText("" + map.get("current_no_plan_count"));
                    tvNextPlanCount.setText("" + map.get("next_plan_count"));
                    tvNextNoPlanCount.setText("" + map.get("next_no_plan_count"));
                    // Kept for the click body, which reads year, month, week or date from them.
                    currentWeekInfo = (Map<String, Object>) map.get("currentWeekInfo");
                    nextWeekInfo = (Map<String, Object>) map.get("nextWeekInfo");
                } else
                    ToastUtils.normal(msg);
                // This is outside the status check, so a failed status also finishes the refresh.
                // It is reached only from onNext, since onCompleted and onError are empty.
                if (smartRefreshLayout != null)
                    smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void initView() {
        tvTodayName = mView.findViewById(R.id.tv_today_name);
        tvCurrentPlanCount = mView.findViewById(R.id.tv_current_plan_count);
        tvNextPlanCount = mView.findViewById(R.id.tv_next_plan_count);
        tvCurrentNoPlanCount = mView.findViewById(R.id.tv_current_no_plan_count);
        tvNextNoPlanCount = mView.findViewById(R.id.tv_next_no_plan_count);

        Bundle bundle = getIntentData();
        // The title is read from this entry. clear() then removes every entry from the Bundle that
        // getIntentData returned.
        Map<String, Object> map = (Map<String, Object>) bundle.getSerializable("dashboard");
        bundle.clear();

        // There are four click targets. The this-week ids use currentWeekInfo and the next-week
        // ids use nextWeekInfo.
        mView.findViewById(R.id.ll_this_week).setOnClickListener(this);
        mView.findViewById(R.id.ll_this_week2).setOnClickListener(this);
        mView.findViewById(R.id.ll_next_week).setOnClickListener(this);
        mView.findViewById(R.id.ll_next_week2).setOnClickListener(this);

        tvTodayName.setText("" + map.get("home_module_name"));
    }

    /**
     * 点击
     */
    static final void onClick_aroundBody0(WeekPlanComponent component, View v, JoinPoint point) {
        // The base onClick runs first. While BaseComponent.dashboard_isloading is set, the tap
        // only shows a toast.
        component.super$onClick(v);
        if (BaseComponent.dashboard_isloading) {
            ToastUtils.normal("请等待数据加载完成");
            return;
        }

        // Sent for every accepted tap, before any id check, with code 6400.
        BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "6400", "首页", "仪表盘", "周计划汇总");

        // When dayType is "1", the tap opens weekself with year, month and week. Any other dayType
        // opens weeklist with only the date. ll_this_week and ll_next_week add isNextAssistant.
        if (v.getId() == R.id.ll_this_week) {
            if ("1".equals(BaseApplication.getInstance().dayType)) {
                Bundle bundle = new Bundle();
                if (component.currentWeekInfo != null) {
                    bundle.putString("year", "" + component.currentWeekInfo.get("year"));
                    bundle.putString("month", "" + component.currentWeekInfo.get("month"));
                    bundle.putString("week", "" + component.currentWeekInfo.get("week"));
                }
                component.navigateTo("/p2psoffice/activity/report/weekself", bundle);
            } else {
                Bundle bundle = new Bundle();
                if (component.currentWeekInfo != null) {
                    bundle.putString("date", "" + component.currentWeekInfo.get("date"));
                }
                bundle.putBoolean("isNextAssistant", true);
                component.navigateTo("/p2psoffice/activity/report/weeklist", bundle);
            }
        }


        // Same choice as above, but it reads nextWeekInfo.
        if (v.getId() == R.id.ll_next_week) {
            if ("1".equals(BaseApplication.getInstance().dayType)) {
                Bundle bundle = new Bundle();
                if (component.nextWeekInfo != null) {
                    bundle.putString("year", "" + component.nextWeekInfo.get("year"));
                    bundle.putString("month", "" + component.nextWeekInfo.get("month"));
                    bundle.putString("week", "" + component.nextWeekInfo.get("week"));
                }
                component.navigateTo("/p2psoffice/activity/report/weekself", bundle);
            } else {
                Bundle bundle = new Bundle();
                if (component.nextWeekInfo != null) {
                    bundle.putString("date", "" + component.nextWeekInfo.get("date"));
                }
                bundle.putBoolean("isNextAssistant", true);
                component.navigateTo("/p2psoffice/activity/report/weeklist", bundle);
            }
        }

        // ll_this_week2 and ll_next_week2 add isAssistant instead of isNextAssistant. These tests
        // are separate ifs, but each view has one id, so at most one block runs.
        if (v.getId() == R.id.ll_this_week2) {
            if ("1".equals(BaseApplication.getInstance().dayType)) {
                Bundle bundle = new Bundle();
                if (component.currentWeekInfo != null) {
                    bundle.putString("year", "" + component.currentWeekInfo.get("year"));
                    bundle.putString("month", "" + component.currentWeekInfo.get("month"));
                    bundle.putString("week", "" + component.currentWeekInfo.get("week"));
                }
                component.navigateTo("/p2psoffice/activity/report/weekself", bundle);
            } else {
                Bundle bundle = new Bundle();
                if (component.currentWeekInfo != null) {
                    bundle.putString("date", "" + component.currentWeekInfo.get("date"));
                }
                bundle.putBoolean("isAssistant", true);
                component.navigateTo("/p2psoffice/activity/report/weeklist", bundle);
            }
        }


        if (v.getId() == R.id.ll_next_week2) {
            if ("1".equals(BaseApplication.getInstance().dayType)) {
                Bundle bundle = new Bundle();
                if (component.nextWeekInfo != null) {
                    bundle.putString("year", "" + component.nextWeekInfo.get("year"));
                    bundle.putString("month", "" + component.nextWeekInfo.get("month"));
                    bundle.putString("week", "" + component.nextWeekInfo.get("week"));
                }
                component.navigateTo("/p2psoffice/activity/report/weekself", bundle);
            } else {
                Bundle bundle = new Bundle();
                if (component.nextWeekInfo != null) {
                    bundle.putString("date", "" + component.nextWeekInfo.get("date"));
                }
                bundle.putBoolean("isAssistant", true);
                component.navigateTo("/p2psoffice/activity/report/weeklist", bundle);
            }
        }
    }


    @Override
    public void refreshComponent(Map<String, Object> args, Boolean forceReload) {

    }



    /**
     * Static description of the onClick execution, set once when the class loads and reused by
     * every click.
     */
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("WeekPlanComponent.java", WeekPlanComponent.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.home.WeekPlanComponent", "android.view.View", "view", "", "void"), 115);
    }

    @Override
    public void onClick(View view) {
        try {
            // A new join point is built per click, and the arguments are packed in the order the
            // closure unpacks them.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, point};
            // The click body runs when RepeatClickAspect invokes the closure.
            aspect.throttleClick(new WeekPlanComponent$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Never returns: it throws its argument unchanged through an unchecked cast, so checked
     * throwables pass out of onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static click body reach BaseComponent.onClick.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }
}
