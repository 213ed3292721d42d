/*
 * Fills a home dashboard card with a target achievement rate read from the "dashboard" map in the
 * component's intent bundle, and opens a detail screen when the card is tapped. prepareComponent
 * binds views in initView before initData writes to them. initData picks one of three key layouts:
 * "type" 1 (visit rate), "type" 2 (assisted-visit rate) or "home_module_id" "100" (hospital
 * development rate). For the two type branches, setColor then restyles the card by "cls". The map
 * is kept in a field so the click body can copy it into the navigation extras. Clicks go from
 * onClick to RepeatClickAspect.throttleClick with a closure whose run calls onClick_aroundBody0.
 */
package com.sellevik.p2pscomp.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 1. type = 1:拜访指标达成率
 * 2. type = 2:协访指标达成率
 */
public class VisitIndicatorsComponent extends BaseComponent {

    /**
     * Bound once in initView; initData and setColor only change their text, colour or image
     * afterwards.
     */
    private TextView tvTodayName, tvTotalName, tvClientCount, tvRateColor, tvSleepName, tvSleepRateName,
            tvRate, tvTotalCount;
    private ImageView imgDot;

    /**
     * Dashboard entry taken from the intent bundle in initData and read again by the click body to
     * build the navigation extras.
     */
    private Map<String, Object> map;

    /**
     * Set to GONE in initView, but initData and setColor still set its progress and drawable.
     */
    private ProgressBar progressCoverage;


    @Override
    public int bindLayoutID() {
        return R.layout.component_coverage_rate;
    }

    @Override
    public void prepareComponent() {
        // Order matters: initData writes to the views that initView binds.
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntentData();
        // The Serializable is cast to a map. clear() then removes every entry from the Bundle that
        // getIntentData returned, so the entry is read only here.
        map = (Map<String, Object>) bundle.getSerializable("dashboard");
        bundle.clear();

        // Prefixing "" turns any value into a String, so a missing type becomes "null" and falls
        // through to the next test. The type 2 branch below differs from this one only in its
        // labels.
        if ("1".equals("" + map.get("type"))) {
            tvTodayName.setText(StringUtil.checkVal("" + map.get("cls_name")) + "拜访指标达成率");
            tvTotalName.setText("目标拜访量");
            tvSleepName.setText("实际拜访量");
            tvSleepRateName.setText("达成率");

            String reach_rate = "" + map.get("reach_rate");
            // The percent sign is removed for display, so "85.5%" shows as 85.5.
            tvRate.setText(reach_rate.replace("%", ""));
            tvTotalCount.setText("" + map.get("index_number"));
            tvClientCount.setText("" + map.get("client_task_count"));

            // The float is cast to int, which drops the fraction: a rate of 85.5 gives progress
            // 85.
            progressCoverage.setProgress((int) StringUtil.parseFloat(reach_rate.replace("%", "")));

            // Blue is the default style; setColor overrides it when the map has a "cls" key.
            tvRate.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
            tvRateColor.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
            imgDot.setImageResource(R.drawable.icon_dot_blue2);
            progressCoverage.setProgressDrawable(getResources().getDrawable(R.drawable.progress_class_7));

            setColor(map);
        } else if ("2".equals("" + map.get("type"))) {
            tvTodayName.setText(StringUtil.checkVal("" + map.get("cls_name")) + "协访指标达成率");
            tvTotalName.setText("目标协访量");
            tvSleepName.setText("实际协访量");
            tvSleepRateName.setText("达成率");

            String reach_rate = "" + map.get("reach_rate");
            tvRate.setText(reach_rate.replace("%", ""));
            tvTotalCount.setText("" + map.get("index_number"));
            tvClientCount.setText("" + map.get("client_task_count"));

            progressCoverage.setProgress((int) StringUtil.parseFloat(reach_rate.replace("%", "")));

            tvRate.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
            tvRateColor.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
            imgDot.setImageResource(R.drawable.icon_dot_blue2);
            progressCoverage.setProgressDrawable(getResources().getDrawable(R.drawable.progress_class_7));

            setColor(map);
        } else if ("100".equals(JsonUtils.getMapStr(map, "home_module_id"))) {
            tvTodayName.setText("医院开发指标达成率");
            tvTotalName.setText("目标开发量");
            tvSleepName.setText("实际开发量");
            tvSleepRateName.setText("达成率");

            String reach_rate = "" + map.get("rate");
            tvRate.setText(reach_rate.replace("%", ""));
            tvTotalCount.setText("" + map.get("total_count"));
            tvClientCount.setText("" + map.get("finish_count"));

            progressCoverage.setProgress((int) StringUtil.parseFloat(reach_rate.replace("%", "")));

            tvRate.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
            tvRateColor.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
            imgDot.setImageResource(R.drawable.icon_dot_blue2);
        }
    }

    private void initView() {
        tvTodayName = mView.findViewById(R.id.tv_today_name);
        tvTotalName = mView.findViewById(R.id.tv_total_name);
        tvTotalCount = mView.findViewById(R.id.tv_total_count);
        tvRate = mView.findViewById(R.id.tv_rate);
        tvRateColor = mView.findViewById(R.id.tv_rate_color);
        tvClientCount = mView.findViewById(R.id.tv_client_count);
        tvSleepName = mView.findViewById(R.id.tv_sleep_name);
        tvSleepRateName = mView.findViewById(R.id.tv_sleep_rate_name);
        imgDot = mView.findViewById(R.id.img_dot);
        progressCoverage = mView.findViewById(R.id.progress_coverage);
        // The bar starts hidden.
        progressCoverage.setVisibility(View.GONE);

        // The whole card is the click target; the click body acts only on this id.
        mView.findViewById(R.id.cv_click).setOnClickListener(this);
    }

    /**
     * 点击
     */
    static final void onClick_aroundBody0(VisitIndicatorsComponent component, View v, JoinPoint point) {
        // The base onClick runs first. While BaseComponent.dashboard_isloading is set, the tap is
        // refused with a toast and nothing else happens.
        component.super$onClick(v);
        if (BaseComponent.dashboard_isloading) {
            ToastUtils.normal("请等待数据加载完成");
            return;
        }
        if (v.getId() == R.id.cv_click) {
            Bundle bundle = new Bundle();
            // The map is copied key by key into a new HashMap so that the extra "client_text"
            // entry goes into the copy and not into the field. When map is null, the bundle stays
            // empty.
            if (component.map != null) {
                Map<String, Object> dashboardMap = new HashMap<>();
                Set<String> keys = component.map.keySet();
                for (String key : keys)
                    dashboardMap.put(key, component.map.get(key));
                dashboardMap.put("client_text", StringUtil.checkVal("" + component.map.get("cls_name")));
                // putSerializable needs a Serializable; the HashMap copy is one.
                bundle.putSerializable("map", (Serializable) dashboardMap);
            }

            // The type decides which statistics event is sent.
            String type = JsonUtils.getMapStr(component.map, "type");

            // Statistics are skipped for module 100. Otherwise, type 1 sends code 6200, and any
            // other type, a missing one included, sends 6300.
            if (!"100".equals(JsonUtils.getMapStr(component.map, "home_module_id"))) {
                if ("1".equals(type))
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "6200", "首页", "仪表盘", "拜访指标达成率");
                else
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "6300", "首页", "仪表盘", "协访指标达成率");
            }

            // Navigation happens for every module, with or without the map extra.
            component.navigateTo("/p2psapp/activity/dashboard/sleepclient", bundle);
        }
    }

    /**
     * Restyles the rate texts, dot and progress bar by the integer in "cls". Values 1 to 6 each
     * have a style, and 5 repeats the style of 2. Any other value, or a missing key, keeps the
     * blue set by initData. For example, a "cls" of "3" gives dark green text, the green dot and
     * progress_class_3.
     */
    private void setColor(Map<String, Object> item) {
        if (item.containsKey("cls")) {
            switch (StringUtil.parseInt("" + item.get("cls"))) {
                case 1:
                    tvRate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_green));
                    tvRateColor.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_green));
                    imgDot.setImageResource(R.drawable.icon_dot_green);
                    progressCoverage.setProgressDrawable(getResources().getDrawable(R.drawable.progress_class_1));
                    break;
                case 2:
                    tvRate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue));
                    tvRateColor.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue));
                    imgDot.setImageResource(R.drawable.icon_dot_blue);
                    progressCoverage.setProgressDrawable(getResources().getDrawable(R.drawable.progress_class_2));
                    break;
                case 3:
                    tvRate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_dark_green));
                    tvRateColor.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_dark_green));
                    imgDot.setImageResource(R.drawable.icon_dot_green);
                    progressCoverage.setProgressDrawable(getResources().getDrawable(R.drawable.progress_class_3));
                    break;
                case 4:
                    tvRate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_purple));
                    tvRateColor.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_purple));
                    imgDot.setImageResource(R.drawable.icon_dot_violet2);
                    progressCoverage.setProgressDrawable(getResources().getDrawable(R.drawable.progress_class_4));
                    break;
                case 5:
                    tvRate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue));
                    tvRateColor.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue));
                    imgDot.setImageResource(R.drawable.icon_dot_blue);
                    progressCoverage.setProgressDrawable(getResources().getDrawable(R.drawable.progress_class_2));
                    break;
                case 6:
                    tvRate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue_purple));
                    tvRateColor.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue_purple));
                    imgDot.setImageResource(R.drawable.icon_dot_violet);
                    progressCoverage.setProgressDrawable(getResources().getDrawable(R.drawable.progress_class_6));
                    break;
            }
        }
    }

    @Override
    public void refreshComponent(Map<String, Object> args, Boolean forceReload) {

    }


    /**
     * Static description of the onClick execution, built once in ajc$preClinit and passed to
     * Factory.makeJP on every click.
     */
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Runs when the class loads, so ajc$tjp_0 is set before any click.
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("VisitIndicatorsComponent.java", VisitIndicatorsComponent.class);
        // Describes onClick as a public void method taking one View named view.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.home.VisitIndicatorsComponent", "android.view.View", "view", "", "void"), 113);
    }

    @Override
    public void onClick(View view) {
        try {
            // Each click builds a new join point. The component, view and join point are packed in
            // the order the closure's run unpacks them.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, point};
            // Control passes to RepeatClickAspect.throttleClick; the click body runs when the
            // aspect invokes the closure.
            aspect.throttleClick(new VisitIndicatorsComponent$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Any Throwable, checked ones included, is rethrown unchanged rather than wrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Never returns normally. The unchecked generic cast lets a checked Throwable leave without
     * being declared, and the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static click body a way to reach BaseComponent.onClick, which it cannot call
     * through super itself.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }
}
