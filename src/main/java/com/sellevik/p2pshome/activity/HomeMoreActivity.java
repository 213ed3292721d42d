/*
 * Builds a screen of module cards from a clone of the app-wide homeMap cache. At the top is a grid
 * of the user's common modules, ending in an extra card labelled from R.string.add; below it is
 * one titled grid per CRM and work group. The screen is drawn twice. initData draws it with no red
 * dots and asks getRedDot for the counts; the reply redraws everything with the tip map but does
 * not fetch again. A HOMECOMMONSETTING event repeats the whole cycle. View clicks go through
 * RepeatClickAspect before they reach onClick_aroundBody0.
 */
package com.sellevik.p2pshome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.HomeCardViewAdapter;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.HomeCardViewModel;
import com.sellevik.p2psbase.utils.NavigateUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pshome.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

// @Route
//   path 值 规则为 /moduleName/pageName

@Route(path = "/p2pshome/activity/HomeMore")
public class HomeMoreActivity extends HomeSettingActivity {

    /**
     * Descriptor of the onClick execution. ajc$preClinit builds it once when the class loads, and
     * every click's JoinPoint reuses it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private LinearLayout mLl_base_top_bg;
    private LinearLayout mLl_app_home_show_no_data;
    private LinearLayout mLl_app_all_show;

    private P2PSRecyclerView mPrcl_app_home_show;

    private HomeMoreActivity mActivity;

    private View mEmpty_view;
    private HomeCardViewAdapter mHomeCardViewAdapter;

    /***************全局变量******************/
    private ArrayList<HomeCardViewModel> mCardViewModels = new ArrayList<>();

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeMoreActivity.java", HomeMoreActivity.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pshome.activity.HomeMoreActivity", "android.view.View", "view", "", "void"), 280);
    }

    @Override
    public void prepareActivity() {
        this.mActivity = this;
        setImmersiveStatusBar(this, true, false);
        // initView must come first, because configAllView uses the views it looks up.
        initView();
        initData();
    }


    private void initView() {
        this.mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        this.mPrcl_app_home_show = (P2PSRecyclerView) f(R.id.prcl_app_home_show);
        this.mLl_app_home_show_no_data = (LinearLayout) f(R.id.ll_app_home_show_no_data);
        this.mLl_app_all_show = (LinearLayout) f(R.id.ll_app_all_show);
        mEmpty_view = f(R.id.empty_view);
        this.initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "更多", "", "", mLl_base_top_bg);
        // Only the no-data panel is registered as a click target; its taps reach onClick.
        this.setClickListener(this, mLl_app_home_show_no_data);
    }

    private void initData() {
        // Starts with an empty tip map so the first draw shows no counts; passing true makes
        // configAllView fetch the counts afterwards.
        Map<String, Object> mRedDotzMap = new HashMap<>();
        this.configAllView(mRedDotzMap, true);
    }

    private void configAllView(Map<String, Object> mRedDotzMap, boolean isInit) {
        // With no cached home data nothing is drawn, but the first call still fetches red dots.
        if (BaseApplication.getInstance().homeMap != null && BaseApplication.getInstance().homeMap.size() != 0) {
            Map<String, Object> homeMap = ObjectUtils.cloneMap(BaseApplication.getInstance().homeMap);
            // commonModuleList, workList and crmList are not declared here, so they are inherited
            // fields, and each draw overwrites them.
            commonModuleList = (ArrayList<Map<String, Object>>) homeMap.get("commonModuleList");
            workList = (ArrayList<Map<String, Object>>) homeMap.get("workList");
            crmList = (ArrayList<Map<String, Object>>) homeMap.get("crmList");

            // An empty or missing common list shows the no-data panel instead; tapping that panel
            // opens home settings.
            if (commonModuleList != null && commonModuleList.size() > 0) {
                mLl_app_home_show_no_data.setVisibility(View.GONE);
                this.configCardView(commonModuleList, mRedDotzMap, mPrcl_app_home_show, true);
            } else {
                mLl_app_home_show_no_data.setVisibility(View.VISIBLE);
            }

            // Cleared first because configAllView runs again after the red dots arrive; without
            // this, each redraw would append a second copy of every group.
            mLl_app_all_show.removeAllViews();
            // 所有应用
            ArrayList<Map<String, Object>> allCardList = new ArrayList<>();
            // CRM groups come before work groups. A list missing from the cache is skipped.
            if (crmList != null) {
                allCardList.addAll(crmList);
            }
            if (workList != null) {
                allCardList.addAll(workList);
            }
            // Each group gets its own inflated section with a title and a grid filled from the
            // group's submenuList. The two divider lines are hidden and the card view is shown.
            for (int i = 0; i < allCardList.size(); i++) {
                View parent = View.inflate(mActivity, R.layout.component_homeicon, null);
                P2PSRecyclerView recyclerView = parent.findViewById(R.id.rcl_comp_homeicon);
                recyclerView.setVisibility(View.VISIBLE);
                IconTextView tv_comp_homeicon_title = parent.findViewById(R.id.tv_comp_homeicon_title);
                parent.findViewById(R.id.line_view).setVisibility(View.GONE);
                parent.findViewById(R.id.line_view2).setVisibility(View.GONE);
                parent.findViewById(R.id.cv_view).setVisibility(View.VISIBLE);
                Map<String, Object> map = allCardList.get(i);
                tv_comp_homeicon_title.setTextLeft(map.get("module_app_name") + "");
                // One group, matched by its exact display name, gets an extra note on the right of
                // its title.
                if ("平台大数据".equals(map.get("module_app_name") + "")) {
                    tv_comp_homeicon_title.setTextRight("  (S2P免费为用户提供资讯，仅供参考)");
                }
                this.configCardView(JsonUtils.getArray(map, "submenuList"), mRedDotzMap, recyclerView, false);
                mLl_app_all_show.addView(parent);
            }
        }
        // Only the first pass fetches. getRedDot's reply calls back with false, which stops a
        // fetch loop.
        if (isInit) {
            this.getRedDot();
        }
    }

    /**
     * 配置卡片展示
     *
     * @param mCommonModuList
     * @param mRedDotzMap
     * @param showCount
     */
    private void configCardView(ArrayList<Map<String, Object>> mCommonModuList, Map<String, Object> mRedDotzMap, P2PSRecyclerView p2PSRecyclerView, boolean showCount) {
        // Builds a new card list and a new adapter on each call, so a redraw replaces the grid
        // instead of updating it.
        ArrayList<HomeCardViewModel> mCardViews = new ArrayList<>();

        p2PSRecyclerView.setHasFixedSize(true);
        p2PSRecyclerView.setNestedScrollingEnabled(false);

        for (int n = 0; n < mCommonModuList.size(); n++) {
            String moduleName = StringUtil.checkVal(mCommonModuList.get(n).get("module_app_name") + "");
            String moduleIcon = StringUtil.checkVal(mCommonModuList.get(n).get("module_app_icon") + "");

            String moduleInt = StringUtil.checkVal(mCommonModuList.get(n).get("module_int") + "");
            int parent_module_int = JsonUtils.getMapInt(mCommonModuList.get(n), "parent_module_int");
            int template_id = JsonUtils.getMapInt(mCommonModuList.get(n), "template_id");
            // A child of parent module 2010000 or 3080010 is treated as its parent unless it is in
            // the list below. For example, module_int 3060300 stays as it is, while an unlisted
            // 2010500 becomes 2010000. The result then drives both the red-dot lookup and the
            // number used for navigation.
            if (2010000 == parent_module_int || 3080010 == parent_module_int) {
                List<String> useModulList = Arrays.asList("3060100", "3060300", "3187000", "3188000");
                if (!useModulList.contains(moduleInt)) {
                    moduleInt = parent_module_int + "";
                }
            }
            String clsName = StringUtil.checkValTo0(mCommonModuList.get(n).get("cls") + "");

            // A module with no entry in the map gives the text "null" here.
            String dot = mRedDotzMap.get(moduleInt) + "";

            // The common grid never shows counts: its dot text is blanked, so dotNumb stays 0.
            if (showCount)
                dot = "";

            int dotNumb = 0;

            if (StringUtil.isEmpty(dot)) {
                dotNumb = 0;
            } else {
                dotNumb = StringUtil.parseInt(dot);
            }

            //  如果无流诉
            if (!"3022400".equals(moduleInt) || !"0".equals(BaseApplication.getInstance().flow_appeal_isContainer + "")) {
                // Every module gets a card except 3022400 when the app's flow_appeal_isContainer
                // flag reads "0"; in that case this one card is dropped.
                HomeCardViewModel homeCardViewModel = new HomeCardViewModel(

                        moduleName,

                        StringUtil.isNotEmpty(moduleIcon) ? moduleIcon : "",

                        StringUtil.parseInt(clsName),

                        dotNumb,

                        StringUtil.parseInt(moduleInt),

                        parent_module_int,

                        template_id);

                mCardViews.add(homeCardViewModel);
            }

            // Stops after index 8, so at most nine modules come before the extra card, and fewer
            // if one was dropped. With 12 modules, indexes 9 to 11 are not shown in this grid.
            if (showCount && n >= 8) {
                break;
            }
        }
        if (showCount) {
            // The extra card carries module number -1, which the click handler below maps to the
            // home settings screen.
            mCardViews.add(new HomeCardViewModel(

                    getString(R.string.add),

                    "",

                    0,

                    0,

                    -1,

                    0,


                    0));
            // Only the common grid's list is kept in the field.
            mCardViewModels = mCardViews;
        }

        HomeCardViewAdapter mHomeCardViewAdapter = new HomeCardViewAdapter(mActivity);

        GridLayoutManager linearLayoutManager = new GridLayoutManager(mActivity, 5);

        p2PSRecyclerView.setLayoutManager(linearLayoutManager);

        p2PSRecyclerView.setAdapter(mHomeCardViewAdapter);

        mHomeCardViewAdapter.bindData(mCardViews);

        mHomeCardViewAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, @NonNull Bundle mData) {
                // The number is read from the Bundle the card adapter passes in. 3020100 closes
                // this screen and posts EC.HOMEPAGE.SWITCH_BASHBOARD, -1 opens home settings, and
                // any other number goes to NavigateUtils.to2.
                int moduleInt = mData.getInt("module_int");
                LogUtils.normal("moduleInt == " + moduleInt);
                if (moduleInt == 3020100) {
                    mActivity.finish();
                    EventBusUtil.sendEvent(new Event<>(EC.HOMEPAGE.SWITCH_BASHBOARD));
                } else if (moduleInt == -1) {// 设置
                    mData.putString("title", "管理首页应用");
                    navigateTo("/p2pshome/activity/homesetting", mData);
                } else {

                    NavigateUtils.to2(mActivity, moduleInt, mData);
                }
            }
        });
    }

    /**
     * 获取小红点
     */
    public void getRedDot() {
        // Posts an empty form body to redTips; the result comes back through the RxCallback below.
        RequestBody body = BodyUtils.formBody(null);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).redTips(body);
        ApiFactory.getInstance().setObservable(mActivity, observable, false, false, new RxCallback<String>() {

            @Override
            public void onNext(String response) {
                String result = JsonUtils.getDecodeString(response);
                int status = JsonUtils.getJsonStatus(result);
                String msg = JsonUtils.getJsonMsg(result);
                // Status 0 is the only branch that redraws. The tipsArray map is looked up by
                // module number as text, and a missing map is replaced with an empty one so the
                // redraw still runs.
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    Map<String, Object> tipsArray = (Map<String, Object>) map.get("tipsArray");//所有的小红点
                    if (tipsArray == null) {
                        tipsArray = new HashMap<>();
                    }
                    configAllView(tipsArray, false);
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the screen keeps its first draw, which has no counts.
                LogUtils.debug("onError=" + e.getMessage());
            }

            @Override
            public void onCompleted() {
                LogUtils.debug("onCompleted");
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {

        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // FilterContants values are not constants, so they are compared instead of switched on.
        if (event.getCode() == FilterContants.HOMECOMMONSETTING) {
            // A change to the common-module settings redraws the screen from the cache and fetches
            // the red dots again.
            this.initData();
        }
    }

    /**
     * Runs the inherited click handling first. If the no-data panel was tapped, it then opens home
     * settings with module number and class both set to 0.
     */
    static final void onClick_aroundBody0(HomeMoreActivity activity, View v, JoinPoint joinPoint) {
        activity.super$onClick(v);
        if (v == activity.mLl_app_home_show_no_data) {
            Bundle bundle = new Bundle();
            bundle.putInt("module_int", 0);
            bundle.putInt("class", 0);
            bundle.putString("title", "管理首页应用");
            activity.navigateTo("/p2pshome/activity/homesetting", bundle);
        }
    }

    @Override
    public void onClick(View v) {
        // The click body runs only through the closure passed to RepeatClickAspect.throttleClick,
        // so that call decides whether and when it runs.
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            aspectOf.throttleClick(new HomeMoreActivity$AjcClosure1(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any Throwable from the aspect passes through unchanged; rethrow$ lets checked ones
            // escape without a throws clause.
            throw rethrow$(th);
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_home_more;
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method cannot call super.onClick on another instance, so this private method links
     * onClick_aroundBody0 to the inherited handler.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }


}
