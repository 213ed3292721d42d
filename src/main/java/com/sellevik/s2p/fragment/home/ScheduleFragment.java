/*
 * Runs the home schedule tab: it builds a five-column grid of up to ten shortcut cards from the
 * shared HomeModel, loads banner data and the quick-create menu from the server, and inserts
 * travel and approval components chosen by module id. prepareFragment calls setup in a fixed
 * order: views must be found first, and the card adapter must exist before initEvent can attach
 * its click listener. configComp keeps references to the component views so that receiveEvent can
 * reload them later. Clicks on the quick-create button pass through RepeatClickAspect before
 * reaching their body, and onActivityResult uploads a captured or picked photo, then opens a file
 * page using values kept in shared preferences.
 */
package com.sellevik.s2p.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.sellevik.p2psbase.adapter.HomeCardViewAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.HomeBannerModel;
import com.sellevik.p2psbase.model.HomeCardViewModel;
import com.sellevik.p2psbase.model.HomeModel;
import com.sellevik.p2psbase.utils.DialogUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.NavigateUtils;
import com.sellevik.p2psbase.utils.PhotoUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.widget.banner.Banner;
import com.sellevik.p2pscomp.utils.ScheduleApprovalView;
import com.sellevik.p2pscomp.utils.ScheduleTravelView;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.WidgetApplication;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.view.SlideHolderScrollView;
import com.sellevik.s2p.HomePageActivity;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * @describe 首页日程
 */

public class ScheduleFragment extends BaseFragment {
    private HomePageActivity mHomePageActivity;
    private RecyclerView mRcl_app_icon;
    private Banner mBanner_app_home;
    private SmartRefreshLayout mSrlHomeSchedule;
    private LinearLayout mLlCompContainer;
    private ArrayList<HomeCardViewModel> mCardViewModels = new ArrayList<>();
    private SlideHolderScrollView mShsvSchedule;
    private HomeCardViewAdapter mHomeCardViewAdapter;
    /**
     * Read from the application in prepareFragment and replaced by refreshFragment; replacing it
     * does not rebuild the cards or components.
     */
    public HomeModel mHomeModel;
    public ScheduleTravelView scheduleTravelView;
    /**
     * Filled from the quick-create response in initCreate and passed to the create dialog, so the
     * dialog shows an empty menu until that response has arrived.
     */
    private ArrayList<Map<String, Object>> createLists = new ArrayList<>();
    private View emptyView;

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_schedule;
    }

    @Override
    public void prepareFragment() {
        // The host activity must be a HomePageActivity, or this cast throws.
        mHomePageActivity = (HomePageActivity) getActivity();
        mHomeModel = BaseApplication.getInstance().homeModel;

        // Order matters: initEvent needs the adapter from configCardView, and configComp needs
        // emptyView and the container from findView.
        findView();
        configView();
        configCardView();
        getBannerData();
        configComp();
        initEvent();
        initCreate();
    }

    private void findView() {
        mRcl_app_icon = f(mView, R.id.rcl_app_icon);
        mBanner_app_home = f(mView, R.id.banner_app_home);
        mSrlHomeSchedule = f(mView, R.id.srl_app_home_schedule);
        mLlCompContainer = f(mView, R.id.ll_app_home_comp_container);
        mShsvSchedule = f(mView, R.id.shsv_app_schedule);
        // Registers this fragment as the listener, so quick-create clicks go through onClick and
        // the aspect below.
        mView.findViewById(R.id.img_quick_create).setOnClickListener(this);
        emptyView = mView.findViewById(R.id.empty_view);
    }

    @Override
    public void refreshFragment(Map<String, Object> params) {
        // Only stores the model; a missing "model" key stores null, and nothing is redrawn until
        // configCardView or configComp runs again.
        mHomeModel = (HomeModel) params.get("model");
    }

    private void configView() {
        // Pull-to-refresh and load-more are both turned off; data is reloaded through events
        // instead.
        mSrlHomeSchedule.setEnableRefresh(false);
        mSrlHomeSchedule.setEnableLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Each of these event codes reloads both component views; any other code is left to the
        // base class.
        if (event.getCode() == EC.REFRESH ||
                event.getCode() == EC.CRM.VISIT_LIST_REFRESH
                || event.getCode() == EC.CRM.OA_REFRESH
                || event.getCode() == EC.CRM.FILE_APPROVAL_REFRESH
                || event.getCode() == EC.CRM.CREATE_VISIT) {
            if (scheduleTravelView != null) {
                // The travel view always reloads for the current date, not for a date the user
                // picked earlier.
                scheduleTravelView.getData(DayUtils.getCurrDate());
            }
            if (scheduleApprovalView != null) {
                scheduleApprovalView.getData();
            }
        }
    }


    /**
     * 配置卡片内容
     */
    public void configCardView() {
        // With no model, no adapter is created, so initEvent later attaches no item listener.
        if (mHomeModel != null) {
            List<HomeModel.DataBean.CommonModuleListBean> commonModuleList = mHomeModel.getData().getCommonModuleList();
            mHomeCardViewAdapter = new HomeCardViewAdapter(mHomePageActivity);

            // Cleared first so that a repeated call does not append a second set of cards.
            mCardViewModels.clear();
            for (int i = 0; i < commonModuleList.size(); i++) {
                String module_name = commonModuleList.get(i).getModule_app_name();
                // Appending "" always gives a non-null String; a null icon becomes the text
                // "null".
                String logo = commonModuleList.get(i).getModule_app_icon() + "";
                int module_int = commonModuleList.get(i).getModule_int();
                int parent_module_int = commonModuleList.get(i).getParent_module_int();
                int parent_module_int_temp = parent_module_int;
                int id = commonModuleList.get(i).getTemplate_id();
                // Keeps the original parent id only when the parent is 2010000 or 3080010 and the
                // module is not one of the four listed ids, compared as strings. For example,
                // parent 2010000 with module 3050000 keeps 2010000, while module 3060100 under the
                // same parent uses 3060100.
                if ((2010000 == parent_module_int || 3080010 == parent_module_int) && (!Arrays.asList("3060100", "3060300", "3187000", "3188000").contains(module_int + ""))) {//父节点不变

                } else {
                    parent_module_int_temp = module_int;
                }
                int cls = commonModuleList.get(i).getCls();

                // The adjusted parent id is passed ahead of the raw parent id, so both values
                // reach the card.
                mCardViewModels.add(new HomeCardViewModel(
                        module_name,
                        StringUtil.isNotEmpty(logo) ? logo : "",
                        cls,
                        0,
                        parent_module_int_temp,
                        parent_module_int,
                        id
                ));
                // Breaks after adding index 8, so at most nine modules are shown; with twelve
                // modules the grid holds nine cards plus "more", which fills two rows of five.
                if (i >= 8) break;
            }
            // The "more" card, with zeros for every number, is always appended, even when the
            // module list is empty.
            mCardViewModels.add(new HomeCardViewModel(
                    mHomePageActivity.getString(R.string.more),
                    "",
                    0,
                    0,
                    0,
                    0,
                    0
            ));
            mHomeCardViewAdapter.bindData(mCardViewModels);
            GridLayoutManager manager = new GridLayoutManager(mHomePageActivity, 5);
            mRcl_app_icon.setLayoutManager(manager);
            mRcl_app_icon.setAdapter(mHomeCardViewAdapter);

        }

    }

    /**
     * 配置banner
     */
    private void configBanner(HomeBannerModel model) {
        List<String> urls = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // A null model leaves the banner unconfigured.
        if (model != null) {
            // urls and titles are filled in the same order, so index i in each refers to the same
            // banner entry.
            for (int i = 0; i < model.getData().getBannerList().size(); i++) {
                urls.add(model.getData().getBannerList().get(i).getBanner_url());
                titles.add(model.getData().getBannerList().get(i).getTitle());
            }

            mBanner_app_home.setAdapter(new Banner.Adapter<ImageView, String>() {
                @Override
                public void fillBannerItem(Banner banner, ImageView itemView, String model, int position) {
                    Glide.with(mHomePageActivity).load(model).fitCenter().dontAnimate()
                            .error(R.drawable.img_bitmap_banner)
                            .placeholder(R.drawable.img_bitmap_banner)
                            .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(
                                    ScreenUtil.dip2px(mHomePageActivity, 8f), 0, RoundedCornersTransformation.CornerType.ALL)))
                            .into(itemView);
                }
            });

            mBanner_app_home.setDelegate(new Banner.Delegate() {
                @Override
                public void onBannerItemClick(Banner banner, View itemView, @Nullable Object itemModel, int position) {
                    // The click position indexes back into the model's banner list, which relies
                    // on setData receiving the urls in that list's order.
                    String contentUrl = model.getData().getBannerList().get(position).getContent_url();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", model.getData().getBannerList().get(position).getTitle());
                    bundle.putString("url", contentUrl);
                    bundle.putInt("event_code", EC.CRM.COLLECTION_SHARE_WEB);
                    navigateTo("/p2psbase/webview/p2pswebview", bundle);
                }
            });

            // Auto-play is turned on only when there is more than one image.
            mBanner_app_home.setAutoPlayAble(urls.size() > 1);
            mBanner_app_home.setData(urls, titles);
        }
    }

    /**
     * 获取banner数据
     */
    private void getBannerData() {
        RequestBody body;
        body = BodyUtils.formBody(null);
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class,
                BaseConstants.TYPE_STRING).bannerList(body);
        ApiFactory.getInstance().setObservable(mHomePageActivity, observable, false,
                false, new RxCallback<String>() {
                    @Override
                    public void onNext(String s) {
                        // Only a status of 0 configures the banner; any other status, or an error,
                        // leaves it empty.
                        if (JsonUtils.getJsonElementInt(JsonUtils.init(s), "status") == 0) {
                            HomeBannerModel model = JsonUtils.gsonToBean(s, new TypeToken<HomeBannerModel>() {
                            }.getType());
                            configBanner(model);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.debug("onError=" + e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.debug("onCompleted");
                    }
                });

    }

    /**
     * 判断创建拜访
     */
    private void initCreate() {
        // The flag is reset to false before the request, so it becomes true only when a successful
        // response contains the matching module; a failure leaves it false.
        SharePreUtil.putBoolean("user",mHomePageActivity,"is_create_visit",false);
        RequestBody body;
        body = BodyUtils.formBody(null);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).speedCreate(body);
        ApiFactory.getInstance().setObservable(mHomePageActivity, observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                String decodeString = JsonUtils.getDecodeString(s);
                int jsonStatus = JsonUtils.getJsonStatus(decodeString);
                if (jsonStatus == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(decodeString);
                    // The response must contain a createList array, because addAll fails on null.
                    ArrayList<Map<String, Object>> createList = (ArrayList<Map<String, Object>>) map.get("createList");
                    createLists.clear();
                    createLists.addAll(createList);
                    // createLists holds the same elements as createList right after addAll, so the
                    // indexes line up.
                    for (int i = 0; i < createLists.size(); i++) {
                        Map<String, Object> mapCreate = createList.get(i);
                        ArrayList submenu = JsonUtils.getArray(mapCreate, "submenuList");
                        for (int j = 0; j < submenu.size(); j++) {
                            Map<String, Object> mapSub = (Map<String, Object>) submenu.get(j);
                            // Any submenu entry named "创建拜访", in any group, sets the flag to true;
                            // later entries never set it back.
                            if ("创建拜访".equals(JsonUtils.getMapStr(mapSub, "module_app_name") + "")) {
                                SharePreUtil.putBoolean("user",WidgetApplication.getGlobalContext(),"is_create_visit",true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("onError=" + e.getMessage());
            }

            @Override
            public void onCompleted() {
                LogUtils.debug("onCompleted");
            }
        });
    }

    /**
     * Set by configComp only when a module with id 2 exists; it stays null otherwise, and
     * receiveEvent checks for that.
     */
    public ScheduleApprovalView scheduleApprovalView;

    /**
     * 配置首页组件
     */
    public void configComp() {
        // A non-empty module list clears the container and hides the empty view; a null model or
        // an empty list shows the empty view and stops. getData() must not be null.
        if (mHomeModel != null && mHomeModel.getData().getHomeModuleShowList().size() != 0) {
            mLlCompContainer.removeAllViews();
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            mLlCompContainer.removeAllViews();
            return;
        }
        List<HomeModel.DataBean.HomeModuleShowListBean> homeModuleShowList = mHomeModel.getData().getHomeModuleShowList();
        for (int i = 0; i < homeModuleShowList.size(); i++) {
            HomeModel.DataBean.HomeModuleShowListBean model = homeModuleShowList.get(i);
            Bundle bundle = new Bundle();
            // Each component receives its own module serialized as JSON under the "model" key.
            bundle.putString("model", JsonUtils.gsonString(model));

            View addCompView = null;
            // Only ids 1 and 2 add a view. A repeated id 1 replaces scheduleTravelView, so
            // receiveEvent reloads only the last one created.
            switch (model.getHome_module_id()) {
                case 1: //行程
                    scheduleTravelView = new ScheduleTravelView();
                    View tv = scheduleTravelView.addTravel(mHomePageActivity, bundle);
                    scheduleTravelView.setOnClik(new ScheduleTravelView.CreateLister() {
                        @Override
                        public void onClick() {
                            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "7300",
                                    "首页", "日程", "快速创建");
                            // Opens the same dialog, with the same shared createLists, as the
                            // quick-create button in onClick.
                            DialogUtils.showCreateDiaLog(mHomePageActivity, createLists, "1", new HashMap<>());
                        }
                    });
                    addCompView = tv;
                    break;
                case 2: //日程审批
                    scheduleApprovalView = new ScheduleApprovalView();
                    View tvApproval = scheduleApprovalView.addApproval(mHomePageActivity, bundle);
                    addCompView = tvApproval;
                    break;
            }
            if (addCompView != null) {
                mLlCompContainer.addView(addCompView);
            }
        }
    }

    /**
     * 事件监听
     */
    public void initEvent() {
        // Passes whatever listener setScrollViewListener stored before this call; a listener set
        // later never reaches the scroll view.
        mShsvSchedule.setScrollViewListener(scrollViewListener);

        if (mHomeCardViewAdapter != null) {
            mHomeCardViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                    int module_int = bundle.getInt("module_int");
                    // Module 3020100 switches the home pager to page 0 and, when HomeFragment's
                    // static pager exists, moves that pager to page 1. Every other id is handed to
                    // NavigateUtils.to2 with the card's bundle.
                    if (module_int == 3020100) {
                        mHomePageActivity.mVp_home_page.setCurrentItem(0);
                        if (HomeFragment.mVpAppHome != null) {
                            HomeFragment.mVpAppHome.setCurrentItem(1);
                        }
                    } else {
                        NavigateUtils.to2(mHomePageActivity, module_int, bundle);
                    }

                }
            });
        }
    }

    /**
     * Null unless setScrollViewListener runs before prepareFragment calls initEvent.
     */
    private SlideHolderScrollView.ScrollViewListener scrollViewListener = null;

    public void setScrollViewListener(SlideHolderScrollView.ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public void refreshFragment() {
    }

    /**
     * Describes the execution of onClick(View); the static block builds it before any instance
     * exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    /**
     * Static, so every instance of this fragment shares the same PhotoUtils object.
     */
    static PhotoUtils photoUtils = new PhotoUtils();

    private static void ajc$preClinit() {
        Factory factory = new Factory("ScheduleFragment.java", ScheduleFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.fragment.home.ScheduleFragment",
                        "android.view.View", "view", "", "void"), 415);
    }

    /**
     * The real click body is static and takes the fragment as a parameter so that the closure can
     * call it; the base class handles the click first.
     */
    static final void onClick_aroundBody0(ScheduleFragment fragment, View view, JoinPoint jp) {
        fragment.super$onClick(view);
        switch (view.getId()) {
            case R.id.img_quick_create:
                BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "7300",
                        "首页", "日程", "快速创建");
                DialogUtils.showCreateDiaLog(fragment.mHomePageActivity, fragment.createLists, "1", new HashMap<>());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        /** 点击经由 RepeatClickAspect 防重复拦截 */
        try {
            // The join point records this fragment as both this and target, with the view as the
            // single argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The array order must match the indexes that ScheduleFragment$AjcClosure1.run reads:
            // fragment, view, join point.
            Object[] objects = new Object[]{this, view, joinPoint};
            // The advice receives the closure; the click body runs only when the closure's run is
            // invoked.
            aspect.throttleClick(new ScheduleFragment$AjcClosure1(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The generic cast is erased, so the original Throwable, even a checked one,
            // propagates unwrapped. The RuntimeException return type only lets this line be
            // written with throw.
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static body access to BaseFragment.onClick, which a static method cannot reach
     * through super.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request codes 909 or 188 are handled; all others return
        // here.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode != 909 && requestCode != 188) {
            return;
        }
        String path = "";
        // Code 909 reads the path from PhotoUtils.mOutFile after calling isAndroidQFile, while 188
        // takes the compressed path of the first selected item.
        if (requestCode == 909) {
            PhotoUtils.isAndroidQFile(mHomePageActivity);
            path = PhotoUtils.mOutFile.getAbsolutePath();
        } else {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // An empty or null selection leaves path as "", and updatePhoto is still called with
            // it.
            if (result != null && result.size() > 0) {
                path = result.get(0).getCompressPath();
            }
        }

        photoUtils.updatePhoto(mHomePageActivity, path, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // On code 0 the uploaded file's URL is combined with the module name and class
                // stored earlier in preferences, where the class string is converted by
                // StringUtil.parseInt.
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    String module_app_name = SharePreUtil.getString("User", mHomePageActivity, "file_create_module_app_name");
                    String cls = SharePreUtil.getString("User", mHomePageActivity, "file_create_cls");

                    Bundle b = new Bundle();
                    b.putString("url", JsonUtils.getMapStr(map, "file_url"));
                    b.putString("title", module_app_name);
                    b.putInt("class", StringUtil.parseInt(cls));
                    navigateTo("/p2pscrm/activity/file/list/fileCamera", b);

                    // The stored values are cleared after navigating, so a later upload does not
                    // reuse them.
                    SharePreUtil.putString("User", mHomePageActivity, "file_create_module_app_name", "");
                    SharePreUtil.putString("User", mHomePageActivity, "file_create_cls", "");
                } else {
                    // A non-zero code shows the server message, while onError and onCompleted
                    // ignore the outcome.
                    ToastUtils.normal(msg);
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

}
