/*
 * Builds the office tab of the home page from the application-wide home model, adding one icon
 * component per work-list entry, or one empty placeholder when there are none. Clicks on those
 * icons run only after a day-report type has been fetched from the server. Clicks then either
 * switch pagers in the host activity or navigate by module number, and send a usage statistic. A
 * second request fetches red-dot counts, writes them into each icon component's submenu entries
 * and redraws them. The icon components found after each build are kept in a shared list, which
 * the red-dot callback reads.
 */
package com.sellevik.s2p.fragment.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.HomeModel;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.NavigateUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.general.EmptyComponent;
import com.sellevik.p2pscomp.home.HomeIconComponent;
import com.sellevik.p2pscomp.model.HomeIconCompModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.HomePageActivity;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class OfficeFragment extends BaseFragment {

    private LinearLayout mLlOfficeContainer;
    private LinearLayout mLlBaseTopBg;
    private HomeModel mHomeModel;
    private HomePageActivity mHomePageActivity;
    /**
     * Holds the last icon component found by obtainComp; each one found is also added to
     * homeIconList.
     */
    private HomeIconComponent mIconComponent;
    /**
     * Empty until a successful day-type response arrives. The server value is concatenated with an
     * empty string, so a response without a "type" key yields the non-empty text "null" and still
     * enables clicks.
     */
    private String type;
    /**
     * Filled by obtainComp and read by the red-dot callback, so it only has entries once
     * initComponent has run.
     */
    private ArrayList<HomeIconComponent> homeIconList = new ArrayList<>();

    /**
     * Receives taps from every icon component. The component supplies the bundle with the keys
     * "module_int", "parent_title" and "title"; a missing "module_int" reads as 0.
     */
    OnItemClickListener compOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos, Bundle bundle) {
            int module_int = bundle.getInt("module_int");
            // Clicks are ignored until dayType() has stored a non-empty type; a tap made before
            // then asks for the type again, does nothing else, and nothing is recorded for it.
            if (StringUtil.isEmpty(type)) {
                dayType();
                return;
            }
            // This one module switches the outer pager to page 0 and the home fragment's inner
            // pager to page 1 instead of navigating; every other module number goes through
            // NavigateUtils.to2 with the same bundle.
            if (module_int == 3020100) {
                mHomePageActivity.mVp_home_page.setCurrentItem(0);
                mHomePageActivity.mHomeFragment.mVpAppHome.setCurrentItem(1);
            } else {
                NavigateUtils.to2(mHomePageActivity, module_int, bundle);
            }
            String parent_title = bundle.getString("parent_title");//获取父标题
            String title = bundle.getString("title");//获取标题
            // Runs after navigation for every accepted click, with the module number sent as a
            // string.
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, module_int + "", "办公", parent_title, title);

        }
    };

    @Override
    public void prepareFragment() {
        // The cast requires the fragment to be hosted by HomePageActivity. The click handler and
        // getRedDot both use this reference.
        mHomePageActivity = (HomePageActivity) getActivity();
        //获取本地数据进行展示
        mHomeModel = BaseApplication.getInstance().homeModel;
        // findView must come first because initComponent adds views to the container it finds.
        // initComponent must come before getRedDot so that homeIconList is filled when the red-dot
        // response is handled.
        findView();
        initComponent();
        initToolbar();
        dayType();
        getRedDot();
    }

    private void findView() {
        mLlOfficeContainer = (LinearLayout) f(mView, R.id.ll_app_office_container);
        mLlBaseTopBg = (LinearLayout) f(mView, R.id.ll_base_top_bg);
    }

    @SuppressLint("ResourceAsColor")
    protected void initToolbar() {
        ToolBarOptions options = new ToolBarOptions();
        options.toolbarBgId = R.color.transparent;
        options.toolbarTextColorId = R.color.base_text_black_color;
        options.isNeedBack = false;
        options.titleId = R.string.office;
        setToolbar(mView, R.id.toolbar, options);
        mLlBaseTopBg.setBackgroundResource(IconUtils.getTopBgForCls(0, 2));
    }

    private void initComponent() {
        HomeModel model = mHomeModel;
        // Any non-empty work list takes the first branch. A null model or an empty list shows the
        // placeholder instead.
        if (model != null && model.getData().getWorkList().size() != 0) {
            //组件View中所需要的数据
            List<HomeModel.DataBean.WorkListBean> workList = mHomeModel.getData().getWorkList();
            for (int i = 0; i < workList.size(); i++) {
                //获取每个项目的数据
                HomeModel.DataBean.WorkListBean hccName = workList.get(i);
                // Each entry is serialized to JSON and handed to its component under "homeicon",
                // so the component builds its own model from that text.
                String hccNameJson = JsonUtils.gsonString(hccName);
                Bundle hccNameBundle = new Bundle();
                hccNameBundle.putString("homeicon", hccNameJson);//传递当前项数据
                LinearLayout ll = new LinearLayout(mHomePageActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setOrientation(LinearLayout.VERTICAL);
                params.setMargins(0, 0, 0, 0);
                // Every wrapper gets the same id, and that id is the container id passed to
                // addComponent for the new component.
                ll.setId(R.id.ll_app_homeicon_comp_office);
                addComponent(HomeIconComponent.class, ll.getId(), hccNameBundle);
                mLlOfficeContainer.addView(ll);
            }
        } else {
            //无数据时显示占位图
            EmptyCompModel emptyModel = new EmptyCompModel(R.drawable.img_default_no_card, R.string.home_empty_page_text, 0);
            Bundle emptyBundle = new Bundle();
            emptyBundle.putParcelable("model", emptyModel);
            // The placeholder is attached straight to the office container rather than to a
            // wrapper layout.
            addComponent(EmptyComponent.class, R.id.ll_app_office_container, emptyBundle);
        }
        // commit returns the tags of the components added above, and obtainComp looks each one up
        // to attach the click listener.
        List<String> tags = commit();
        obtainComp(tags);
    }

    /**
     * 日报类型
     */
    private void dayType() {
        // The shared day type is cleared before the request, so other readers see an empty value
        // until a successful response. The fragment's own type field is not cleared here.
        BaseApplication.getInstance().dayType = "";
        // Unlike the red-dot request, this body is built with the AES form helper.
        RequestBody body = BodyUtils.formAesBody(null);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING)
                .checkDayReport(body);
        ApiFactory.getInstance().setObservable(getActivity(), observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String str) {
                String decodejson = JsonUtils.getDecodeString(str);
                int status = JsonUtils.getJsonStatus(decodejson);
                String msg = JsonUtils.getJsonMsg(decodejson);
                // A status of 0 means success. Any other status shows the server's message as a
                // toast and leaves type unchanged.
                if (status == 0) {
                    Map<String, Object> backBean = JsonUtils.jsonToMap(decodejson);
                    type = backBean.get("type") + "";
                    BaseApplication.getInstance().dayType = type;
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, so type keeps whatever value it had before the call.
                LogUtils.debug("onError=" + e.getMessage());
            }
        });
    }

    private void obtainComp(List<String> tags) {
        // Cleared first so a rebuild from the toolbar does not keep components from the earlier
        // build. An empty placeholder is not an icon component, so in the no-data case the list
        // stays empty.
        homeIconList.clear();
        for (String tag : tags) {
            Object component = getChildComponent(tag);
            if (component instanceof HomeIconComponent) {
                mIconComponent = (HomeIconComponent) component;
                mIconComponent.setOnItemClickListener(compOnItemClickListener);
                homeIconList.add(mIconComponent);
            }
        }
    }

    public void getRedDot() {
        // Does nothing before prepareFragment has set the host activity.
        if (mHomePageActivity != null) {
            RequestBody body = BodyUtils.formBody(null);
            Observable<String> observable = ApiFactory.getInstance()
                    .createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                    .redTips(body);
            ApiFactory.getInstance().setObservable(mHomePageActivity, observable, false, false, new RxCallback<String>() {
                @Override
                public void onNext(String str) {
                    String decodejson = JsonUtils.getDecodeString(str);
                    int status = JsonUtils.getJsonStatus(decodejson);
                    String msg = JsonUtils.getJsonMsg(decodejson);
                    if (status == 0) {
                        Map<String, Object> backBean = JsonUtils.jsonToMap(decodejson);
                        // tipsArray maps module numbers, as strings, to red-dot counts. A submenu
                        // entry gets a count only when its module_int, turned into a string,
                        // equals a key; other entries keep their previous red_count.
                        Map<String, Object> dataBean = (Map<String, Object>) backBean.get("tipsArray");
                        for (int i = 0; i < homeIconList.size(); i++) {
                            HomeIconComponent homeIconComponent = homeIconList.get(i);
                            // Skips components whose model has not been built yet, since their
                            // submenu list cannot be read.
                            if (homeIconComponent == null || homeIconComponent.homeIconCompModel == null) {
                                continue;
                            }
                            List<HomeIconCompModel.SubmenuListBean> submenuList = homeIconComponent.homeIconCompModel.getSubmenuList();
                            for (int m = 0; m < submenuList.size(); m++) {
                                HomeIconCompModel.SubmenuListBean submenuListBean = submenuList.get(m);
                                for (String key : dataBean.keySet())
                                    if (key.equals(submenuListBean.getModule_int() + ""))
                                        submenuListBean.setRed_count(dataBean.get(key) + "");

                            }
                            // Redraws the component from the same list that was just changed in
                            // place.
                            homeIconComponent.configView(submenuList);
                        }

                    } else {
                        ToastUtils.normal(msg);
                    }
                }

                @Override
                public void onCompleted() {
                    LogUtils.debug("onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.debug("onError=" + e.getMessage());
                }
            });
        }
    }

    @Override
    public void refreshFragment() {

    }

    /**
     * 传递的数据
     */
    private Map<String, Object> mData = new HashMap<String, Object>();

    /**
     * Only replaces the model and the data map. No views are rebuilt, so the new model is first
     * shown the next time initComponent runs, on a toolbar right click.
     */
    @Override
    public void refreshFragment(Map<String, Object> mData) {
        mHomeModel = (HomeModel) mData.get("model");
        this.mData = mData;
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // A toolbar right click clears the container and adds a fresh set of components, as the
        // other home pages rebuild theirs.
        mLlOfficeContainer.removeAllViews();
        // The rebuild reads mHomeModel, so it picks up any model passed to refreshFragment. It
        // also refills homeIconList through obtainComp.
        initComponent();
    }

    @Override
    public int bindLayoutID() {
        // This layout must contain the container, top-background and toolbar ids used in findView
        // and initToolbar.
        return R.layout.fragment_office;
    }
}
