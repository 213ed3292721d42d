/*
 * Shows a dashboard card of counts for a module chosen by home_module_id, taken from the dashboard
 * map in the intent rather than from a request. prepareComponent calls initView, which reads the
 * map and clears the bundle, then initData, which fills the texts for module "32" or "7" and
 * stores the id. A click on the card goes through onClick and RepeatClickAspect to
 * onClick_aroundBody0, which uses the stored id to choose the detail page.
 */
package com.sellevik.p2pscomp.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//客户数量
public class CustomerNumberComponent extends BaseComponent {

    /**
     * Join-point descriptor for onClick, built once in ajc$preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private TextView tvTodayName, tvClientLastTotalCountName, tvClientLastTotalCount, tvClientTotalCountName, tvClientTotalCount, tvChangeAmount;

    private Map<String,Object> map;

    /**
     * Set by initData; onClick_aroundBody0 switches on it, so initData has to run before any
     * click.
     */
    private String mHome_module_id;
    private LinearLayout mLl_comp_customer_num_change;
    private ImageView imgIncrease;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CustomerNumberComponent.java", CustomerNumberComponent.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.home.CustomerNumberComponent",
                        "android.view.View", "view", "", "void"), 87);
    }

    @Override
    public void prepareComponent() {

        // initView comes first because initData reads map and the views that initView sets up.
        initView();

        initData();


    }

    @Override
    public void refreshComponent(Map<String, Object> playLoad, Boolean repeat) {

    }

    /**
     * Module "32" shows plan and report counts and hides the change row. Module "7" shows
     * last-month and this-month counts labelled with client_text, plus the change amount. Any
     * other id leaves the texts untouched. The id is built by concatenation, so an Integer 7 and a
     * String "7" both match.
     */
    private void initData() {
        mHome_module_id = map.get("home_module_id") + "";
        if("32".equals(mHome_module_id)){//新医院开发
            tvTodayName.setText(map.get("home_module_name")+"");
            tvClientLastTotalCountName.setText("新医院开发计划");
            // A missing key reaches StringUtil.checkValTo0 as the text "null".
            tvClientLastTotalCount.setText(StringUtil.checkValTo0(map.get("total_count") + ""));
            mLl_comp_customer_num_change.setVisibility(View.GONE);
            tvClientTotalCountName.setText("本月报告填写数");
            tvClientTotalCount.setText(StringUtil.checkValTo0(map.get("finish_count") + ""));
        }else if ("7".equals(mHome_module_id)) {
            mLl_comp_customer_num_change.setVisibility(View.VISIBLE);
            tvTodayName.setText(map.get("client_text") + "" + map.get("home_module_name"));
            tvClientLastTotalCountName.setText("上月" + map.get("client_text") + "数");
            // Unlike the "32" branch, these values go in unchecked, so a missing key shows as
            // "null".
            tvClientLastTotalCount.setText(map.get("client_last_total_count") + "");
            tvClientTotalCountName.setText("本月" + map.get("client_text") + "数");
            tvClientTotalCount.setText(map.get("client_total_count") + "");
            tvChangeAmount.setText(map.get("change_amount") + "");

            imgIncrease.setVisibility(View.VISIBLE);
            // A change_amount that is not numeric, null included, counts as zero. Zero
            // hides the arrow, and positive and negative values pick red up or green down.
            float changeAmount = 0f;
            try {
                changeAmount = Float.parseFloat(map.get("change_amount") + "");
            } catch (NumberFormatException e) {
                changeAmount = 0f;
            }
            if(changeAmount>0){
                imgIncrease.setImageResource(R.drawable.icon_arrow_increase_red);
            }else if(changeAmount<0){
                imgIncrease.setImageResource(R.drawable.icon_arrow_decline_green);
            }else{
                imgIncrease.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        Bundle bundle =getIntentData();
        // The map is read before clearing; after bundle.clear() the bundle no longer holds the
        // dashboard entry.
        map= (Map<String, Object>) bundle.getSerializable("dashboard");
        bundle.clear();

        tvTodayName = mView.findViewById(R.id.tv_today_name);
        tvClientLastTotalCountName = mView.findViewById(R.id.tv_client_last_total_count_name);
        tvClientLastTotalCount = mView.findViewById(R.id.tv_client_last_total_count);
        tvClientTotalCountName = mView.findViewById(R.id.tv_client_total_count_name);
        tvClientTotalCount = mView.findViewById(R.id.tv_client_total_count);
        tvChangeAmount = mView.findViewById(R.id.tv_change_amount);
        imgIncrease = mView.findViewById(R.id.img_increase);
        mLl_comp_customer_num_change = (LinearLayout) f(R.id.ll_comp_customer_num_change);

        // Only cv_click gets a listener, matching the single id onClick_aroundBody0 checks.
        mView.findViewById(R.id.cv_click).setOnClickListener(this);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.component_customer_number;
    }


    /**
     * Runs once RepeatClickAspect lets the click through. It calls the base onClick and blocks
     * while dashboard_isloading is set. For the card it copies map into the bundle without
     * additions, then opens the page for module "7" or "32" with a statistics event ("5800" or
     * "5900"). Other module ids open nothing.
     */
    static final void onClick_aroundBody0(CustomerNumberComponent component, View v, JoinPoint point) {
        component.super$onClick(v);
        if (dashboard_isloading) {
            ToastUtils.normal("请等待数据加载完成");
            return;
        }


        if (v.getId() == R.id.cv_click) {
            Bundle bundle = new Bundle();
            if (component.map != null) {
                // A new HashMap gives the bundle a Serializable copy separate from the component's
                // map.
                Map<String, Object> dashboardMap = new HashMap<>();
                for (String s : component.map.keySet()) {
                    dashboardMap.put(s, component.map.get(s));
                }
                bundle.putSerializable("map", (Serializable) dashboardMap);
            }

            switch (component.mHome_module_id){
                case "7":
                    component.navigateTo("/p2psapp/activity/dashboard/clientnumber", bundle);
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "5800", "首页", "仪表盘", "客户数量");
                    break;
                case "32":
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "5900", "首页", "仪表盘", "新医院开发");
                    component.navigateTo("/p2psapp/activity/dashboard/JXDashboard", bundle);
                    break;
            }

        }

    }

    // 点击先交给 RepeatClickAspect 防重复点击，再执行 onClick_aroundBody0
    @Override
    public void onClick(View view) {
        // Creates the join point and passes a closure to RepeatClickAspect.throttleClick, which
        // decides whether onClick_aroundBody0 runs; any Throwable is rethrown unchanged through
        // rethrow$.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            aspect.throttleClick(new CustomerNumberComponent$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is erased at run time, so the original throwable is rethrown as is without
     * being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static click body access to BaseComponent.onClick for this instance.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }
}
