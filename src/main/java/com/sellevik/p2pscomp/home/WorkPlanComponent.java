/*
 * Shows a work-plan summary card on the dashboard: planned and temporary visit counts, a rate with
 * a percent sign, and a pie chart. prepareComponent must run first, because it finds the views and
 * then fills them from the intent's "dashboard" map, which it keeps in the map field. Each tap is
 * routed through RepeatClickAspect.throttleClick inside an AspectJ closure, and the closure calls
 * the static onClickBody. If dashboard data is still loading, onClickBody shows a toast. Otherwise
 * it opens the sleep-client screen and passes along a copy of the kept map.
 */
package com.sellevik.p2pscomp.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.ToolsUtils;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WorkPlanComponent extends BaseComponent {
    /**
     * Static description of the onClick execution, built once in the static initializer; onClick
     * pairs it with this and the view to make each runtime join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private PieChart pieChart;
    private TextView tvPlanTotalCount;
    private TextView tvTemporaryTotalCount;
    private TextView tvRate;

    private Activity mContext;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WorkPlanComponent.java", WorkPlanComponent.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.home.WorkPlanComponent", "android.view.View", "view", "", "void"), 46);
    }

    @Override
    public void prepareComponent() {
        // The activity is stored before iniData runs, because the pie chart setup there needs it
        // as its context.
        mContext = getComponentActivity();
        initView();
        iniData();
    }

    private void initView() {
        pieChart = mView.findViewById(R.id.circle_chat);
        tvPlanTotalCount = mView.findViewById(R.id.tv_plan_total_count);
        tvTemporaryTotalCount = mView.findViewById(R.id.tv_temporary_total_count);
        tvRate = mView.findViewById(R.id.tv_rate);

        // The component is the click listener, so taps on cv_click reach onClick and from there
        // the throttling aspect.
        mView.findViewById(R.id.cv_click).setOnClickListener(this);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.component_work_plan;
    }

    @Override
    public void refreshComponent(Map<String, Object> map, Boolean isGenerated) {

    }

    /**
     * Set by iniData, then read by onClickBody when it builds the bundle for the next screen.
     */
    private Map<String, Object> map;

    @Override
    public void onClick(View view) {
        try {
            // The closure's state array holds {this, view, joinPoint} in exactly this order,
            // because WorkPlanComponent$AjcClosure1.run reads back indexes 0, 1 and 2.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new WorkPlanComponent$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Whatever the aspect or the click body throws leaves unchanged, including checked
            // throwables.
            throw rethrow(thrown);
        }
    }

    // Click handling itself, run by RepeatClickAspect through the closure
    static final void onClickBody(WorkPlanComponent component, View view, JoinPoint joinPoint) {

        // Lets BaseComponent's own click handling run before the loading check below.
        component.superOnClick(view);

        if (dashboard_isloading){
            ToastUtils.normal("请等待数据加载完成");
            return;
        }

        if (view.getId() == R.id.cv_click) {
            String url = "/p2psapp/activity/dashboard/sleepclient";
            Bundle bundle = new Bundle();
            // A HashMap copy is put in the bundle because putSerializable needs a Serializable
            // value, and the kept field is only typed as Map.
            if (component.map != null) {
                HashMap<String, Object> mapNew = new HashMap<>();
                for (String key : component.map.keySet()){
                    mapNew.put(key,component.map.get(key));
                }
                bundle.putSerializable("map", mapNew);
            }
            // The usage statistic is sent only on the path that actually navigates.
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "6500", "首页", "仪表盘", "工作计划性分析");
            component.navigateTo(url, bundle);
        }

    }

    private void iniData() {
        // The intent must carry a "dashboard" map, because the lines below read from it without
        // checking.
        map = (Map<String, Object>) getIntentData().getSerializable("dashboard");
        // String concatenation turns a missing key into the text "null" rather than failing.
        tvPlanTotalCount.setText("" + map.get("plan_total_count"));//计划拜访客户数
        tvTemporaryTotalCount.setText("" + map.get("temporary_total_count"));//临时拜访客户数
        tvRate.setText(ToolsUtils.getDouble("" + map.get("rate"), 1) + "%");
        // 设置饼图的一些属性
        ToolsUtils.initPieChart(map, pieChart, mContext);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unwrapped; the
        // RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

    private void superOnClick(View view) {
        // The static onClickBody cannot call super.onClick on its argument, so this instance
        // method gives it access to BaseComponent.onClick.
        super.onClick(view);
    }

}
