/*
 * Dashboard component that shows today's work counts and an arc progress bar for the finish rate.
 * prepareComponent sets mContent and then runs initView. initView reads the module name from the
 * intent bundle, sizes the arc from the screen width and binds the views. Then initData requests
 * todayWork and fills in the counts. initData accepts a SmartRefreshLayout or null, and ends a
 * non-null refresh in every callback. Clicks on the map row pass through RepeatClickAspect before
 * navigating.
 */
package com.sellevik.p2pscomp.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pscomp.utils.ArcProgressbar;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

public class TodayComponent extends BaseComponent {


    /**
     * Static join-point descriptor for onClick, set once by ajc$preClinit in the static
     * initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private Activity mContent;
    private TextView tvSignCount;
    private TextView tvFinishCount;
    private TextView tvChildCount;
    private TextView tvWorkCount;
    private TextView tvTotalCount;
    private ArcProgressbar pbView;
    private TextView tvTodayName;
    private SmartRefreshLayout srlAppHomeDashboard;

    @Override
    public void prepareComponent() {
        mContent = getComponentActivity();
        initView();
        // Relies on initView having already bound the text views and the arc that the callback
        // writes to.
        initData(srlAppHomeDashboard);

    }
    /**
     * 接口请求
     */
    public void initData(SmartRefreshLayout srl) {
        HashMap<String, String> params = new HashMap<>();
        RequestBody aesBody = BodyUtils.formAesBody(params);
        Observable observable = ApiFactory.getInstance().createApi(
                CompRetrofitService.class, BaseConstants.TYPE_STRING).todayWork(aesBody);
        ApiFactory.getInstance().setObservable(mContent, observable, false, false, new RxCallback<String>() {
 @Override
 public void onNext(String result) {
     result = JsonUtils.getDecodeString(result);
     int status = JsonUtils.getJsonStatus(result);
     String msg = JsonUtils.getJsonMsg(result);
     if (0 == status) {
         Map<String, Object> data = JsonUtils.jsonToMap(result);
         Map statement = (Map) data.get("statement");
         // Values are shown through string concatenation, so a missing key prints as null. A
         // missing statement map throws NullPointerException.
         tvTotalCount.setText(""+statement.get("total_count"));
         tvFinishCount.setText(""+statement.get("finish_count"));
         tvSignCount.setText(""+statement.get("sign_count"));
         tvWorkCount.setText(""+statement.get("work_count"));
         tvChildCount.setText(""+statement.get("child_count"));
         // Compares the text form of finish_rate, so only a value that prints exactly as 0 takes
         // this branch. A value of 0.0 goes to the else branch and still gives 0.
         if("0".equals(""+statement.get("finish_rate"))){
             pbView.addProgress(0);
             pbView.setSize(0);
         }else{
             // Scales the percentage onto a 240-unit arc: a rate of 50 gives 240*50/100 = 120, and
             // 100 gives 240. The result is truncated by the int cast.
             float ninetyPro = (240f*Float.parseFloat(""+statement.get("finish_rate")))/100;
             pbView.addProgress((int) ninetyPro);
             pbView.setSize((int) ninetyPro);
         }
     } else {
         ToastUtils.normal(msg);
     }
     // The refresh is also finished in onCompleted, so a successful call may reach finishRefresh
     // twice.
     if (srl != null) {
         srl.finishRefresh();
     }
 }

 @Override
 public void onError(Throwable e) {
     // On failure the counts keep their previous text, and only the refresh is ended.
     if (srl != null) {
         srl.finishRefresh();
     }
 }

 @Override
 public void onCompleted() {
     if(srl!=null){
         srl.finishRefresh();
     }
 }
});
    }

    private void initView() {
        // The intent bundle must hold a Serializable map under the key dashboard. The map is read
        // once and the bundle is then cleared, so a second initView would get a null map.
        Bundle bundle = getIntentData();
        Map map= (Map) bundle.getSerializable("dashboard");
        bundle.clear();

        pbView = (ArcProgressbar) mView.findViewById(R.id.pb_view);
        pbView.setSmallBgColor(mContent.getResources().getColor(R.color.bg));//小圆弧背景颜色
        pbView.setBgColor(mContent.getResources().getColor(R.color.transparent));//大圆弧背景颜色
        pbView.setBarColor(mContent.getResources().getColor(R.color.blue_base));//进度条精度颜色
        int w = ToolsUtils.getsW(mContent);
        // The arc's diameter is 42% of the screen width, and r is half of it.
        int h = (int) (w * 0.42);
        int r = h / 2;
        // roughly 40 degrees, in radians
        double a = 0.6977777777777778;
        pbView.setDiameter(h);

        ViewGroup.LayoutParams params = pbView.getLayoutParams();
        params.width = w * 2;
        // On a 1080-px-wide screen, h = 453 and r = 226, so H ≈ 226 + 0.766*226 ≈ 399 px.
        double H = r + Math.cos(a) * r;
        params.height = (int) (H);
        pbView.setLayoutParams(params);

        tvTotalCount = (TextView) mView.findViewById(R.id.tv_total_count);
        tvSignCount = (TextView) mView.findViewById(R.id.tv_sign_count);
        tvFinishCount = (TextView) mView.findViewById(R.id.tv_finish_count);
        tvChildCount = (TextView) mView.findViewById(R.id.tv_child_count);
        tvWorkCount = (TextView) mView.findViewById(R.id.tv_work_count);
        tvTodayName = (TextView) mView.findViewById(R.id.tv_today_name);

        tvTodayName.setText(""+map.get("home_module_name"));
        // The component is its own listener, so clicks on this row arrive at onClick below.
        mView.findViewById(R.id.ll_click_map).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        try {
            // The state order matches TodayComponent$AjcClosure1.run. throttleClick decides
            // whether onClick_aroundBody0 runs.
            RepeatClickAspect.aspectOf().throttleClick(new TodayComponent$AjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Lets any Throwable from the aspect or the body escape unchanged.
            throw rethrow$(undeclared$);
        }
    }

    final void onClick_aroundBody0(View v, JoinPoint joinPoint) {
        // BaseComponent's onClick runs before the loading check, so it is called even when the
        // click is refused.
        super.onClick(v);
        if (dashboard_isloading) {
            ToastUtils.normal("请等待数据加载完成");
            return;
        }
        int i = v.getId();
        // Only ll_click_map is handled; any other id does nothing beyond super.onClick.
        if (i == R.id.ll_click_map) {
            navigateTo("/p2psapp/activity/dashboard/todayworkmap");
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "6100", "首页", "仪表盘", "今日工作");
        }
    }
    static {
        // Builds ajc$tjp_0 when the class loads, before any onClick can use it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TodayComponent.java", TodayComponent.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.home.TodayComponent", "android.view.View", "view", "", "void"), 137);
    }
    @Override
    public int bindLayoutID() {
        return R.layout.component_today;
    }

    @Override
    public void refreshComponent(Map<String, Object> object, Boolean isRefresh) {

    }

    // Rethrows checked throwables from the aspect without declaring them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
