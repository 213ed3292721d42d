/*
 * Hosts the home screen: a view pager with a schedule page and, when the application's home model
 * flags it, a dashboard page, plus custom tab views, a settings button and a QR login scanner.
 * prepareFragment sets everything up in a fixed order, then starts background requests whose
 * results are cached as lists on BaseApplication, several of them with a "全部" (all) entry added at
 * the front. Clicks go through onClick, which hands a closure to RepeatClickAspect; when the
 * closure runs, it calls handleClick. Scrolling the schedule page fades in the status bar strip,
 * and a scanned code is checked with the server before the confirmation page opens.
 */
package com.sellevik.s2p.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.adapter.LazyFragmentPagerAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.filter.NetData;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.HomeModel;
import com.sellevik.p2psbase.utils.ObjectUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2psmine.net.MineRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.view.SlideHolderScrollView;
import com.sellevik.s2p.HomePageActivity;
import com.sellevik.s2p.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

public class HomeFragment extends BaseFragment {
    //防重复点击切面使用的onClick连接点
    private static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Static, so each prepareFragment call overwrites it and it refers to the pager of the most
     * recently prepared instance.
     */
    public static ViewPager mVpAppHome ;
    private TabLayout mPtbAppTopTab ;
    private P2PSTextView mStvAppHomeSetting ;
    private P2PSTextView mStvAppHomeScan ;
    private View mStatusbar ;
    private HomePageActivity mHomePageActivity ;
    private HomeModel mHomeModel ;
    public DashboardFragment dashboardFragment;
    private SmartRefreshLayout mSmrAppHomeRefresh ;
    public ScheduleFragment mScheduleFragment;
    /**
     * Shared by all instances; configTabBar clears it before rebuilding, so repeated setups do not
     * pile up old tabs.
     */
    private static ArrayList<TabLayout.Tab> mTabs = new ArrayList<>();
    /**
     * Index of the page last selected in the pager, 0 until the first page change; handleClick
     * sends it plus one as the settings "type".
     */
    private int selectPosition;

    static {
        initJoinPoints();
    }

    /**
     * Built once in the static initializer, so it exists before any onClick. It describes the
     * execution of the public onClick(View) on this class and is reused for every click's join
     * point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("HomeFragment.java", HomeFragment.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.fragment.home.HomeFragment", "android.view.View",
                        "view", "", "void"), 551);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void prepareFragment() {
        // Order matters here: views must be found before they are configured, the pager creates
        // mScheduleFragment before setToolBarColor attaches its scroll listener, and configTabBar
        // replaces the tabs that setupWithViewPager created. The network calls come last and
        // complete asynchronously.
        mHomePageActivity = (HomePageActivity)getActivity();
        findView();
        configView();
        configViewPager();
        configTabBar();
        configEvent() ;
        setToolBarColor() ;
        getCategoriesList();
        initGoodList();
        initRegionList();
        initHospitalGoodsList();
        initHospitalStatusList();
        NetData netData = new NetData() ;
        netData.getGoodsVarietiesList(mHomePageActivity, null) ;
    }

    private void findView() {
        mStatusbar = f(mView, R.id.v_app_home_statusbar) ;
        mPtbAppTopTab = (TabLayout) f(mView, R.id.ptb_app_top_tab) ;
        mVpAppHome = (ViewPager) f(mView, R.id.vp_app_home);
        mStvAppHomeSetting = (P2PSTextView)f(mView, R.id.stv_app_home_setting)  ;
        mStvAppHomeScan = (P2PSTextView)f(mView, R.id.stv_app_home_scan);
        mSmrAppHomeRefresh = (SmartRefreshLayout) f(mView, R.id.smr_app_home_refresh);
    }


    private void configView() {
        // The status bar strip starts fully transparent; the schedule page's scroll listener
        // raises its alpha later.
        mStatusbar.setAlpha(0);
        // Both pull directions are turned off, so the refresh layout only wraps the content here.
        mSmrAppHomeRefresh.setEnableLoadMore(false);
        mSmrAppHomeRefresh.setEnableRefresh(false);
    }

    @Override
    public void refreshFragment(Map<String, Object> data) {
        // Stores the map for configViewPager, which passes it to the new schedule page. Only data
        // that arrives before prepareFragment reaches that page through this path.
        mHomeModel = (HomeModel) data.get("model");
        mData = data;
        if (mHomeModel != null) {

        }
    }

    private Map<String , Object> mData = new HashMap<>() ;

    private void configViewPager() {
        mScheduleFragment = new ScheduleFragment() ;
        if (mData != null){
            mScheduleFragment.refreshFragment(mData);
        }
        ArrayList<Fragment> list = new ArrayList<>();

        // The schedule page is always at index 0, which the tab statistics and the settings "type"
        // both rely on.
        list.add(mScheduleFragment);
        if (BaseApplication.getInstance().homeModel != null)
        {
            // Concatenating with "" turns the value into a string whether it is numeric or
            // textual, so 1 and "1" both add the dashboard, while 0 or null ("null") leave a
            // single page.
            if (("" + BaseApplication.getInstance().homeModel.getData().getIs_show_dashboard()).equals("1"))
            {
                dashboardFragment = new DashboardFragment();
                list.add(dashboardFragment);
            }
        }

        LazyFragmentPagerAdapter lazyFragmentPagerAdapter = new LazyFragmentPagerAdapter(getChildFragmentManager(), list);
        mVpAppHome.setAdapter(lazyFragmentPagerAdapter);
        // This fills the tab bar from the adapter; configTabBar runs next and removes those tabs
        // to add its custom views.
        mPtbAppTopTab.setupWithViewPager(mVpAppHome);

        mVpAppHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selection is tracked; scrolling and state callbacks are left empty.
                selectPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void getCategoriesList(){
        // "1" is written before the request, so it stays "1" when the call fails or never reaches
        // onNext.
        SharePreUtil.putString("User", mHomePageActivity, "goodCategories", "1");//设置默认值
        Observable<String> observable = createObservable(BaseRetrofitService.class).getCategoriesList(BodyUtils.formAesBody(null));
        baseAPiFactory(mHomePageActivity, observable, true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(int code, String result, String data) {
                // Stores the response code as text, so a code of 0 is saved as "0", replacing the
                // default.
                SharePreUtil.putString("User", mHomePageActivity, "goodCategories", "" + code);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 获取商品列表
     */
    private void initGoodList(){
        Map<String, Object> map = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CompRetrofitService.class,
                BaseConstants.TYPE_STRING).getGoodsList(body);
        ApiFactory.getInstance().setObservable(getActivity(), observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String decodeString = JsonUtils.getDecodeString(response);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msgString = JsonUtils.getJsonMsg(decodeString);
                if (status == 0) {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(decodeString);
                    // The "goodsList" key is cast straight to a list of maps; a missing key gives
                    // null and skips the update.
                    ArrayList<Map<String, Object>> goodsList = (ArrayList<Map<String, Object>>) resultMap.get("goodsList");
                    if ( goodsList != null && goodsList.size() > 0){
                        // goodsLists is filled before the "全部" entry is inserted, so it holds only
                        // real goods. goodsHaveAllLists receives the same list with that entry
                        // first and an empty goods_id. An empty or missing list leaves both caches
                        // as they were.
                        BaseApplication.getInstance().goodsLists.clear();
                        BaseApplication.getInstance().goodsLists.addAll(goodsList);

                        Map<String ,Object> goodAll = new HashMap<>();
                        goodAll.put("name","全部");
                        goodAll.put("spec","");
                        goodAll.put("goods_id","");
                        goodsList.add(0,goodAll);
                        BaseApplication.getInstance().goodsHaveAllLists.clear();
                        BaseApplication.getInstance().goodsHaveAllLists.addAll(goodsList);
                    }

                } else {
                    // A non-zero status shows the server message and leaves every cache unchanged.
                    ToastUtils.normal(msgString);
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
     * 获取所有省市区
     */
    private void initRegionList() {
        Map<String, Object> map = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class,
                BaseConstants.TYPE_STRING).regionList(body);
        ApiFactory.getInstance().setObservable(getActivity(), observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String decodeString = JsonUtils.getDecodeString(response);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msgString = JsonUtils.getJsonMsg(decodeString);

                if (status == 0) {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(decodeString);
                    ArrayList<Map<String, Object>> regionList = (ArrayList<Map<String, Object>>) resultMap.get("regionList");
                    if ( regionList != null && regionList.size() > 0) {
                        // Each level gets a "全部" entry at index 0, and "field" names the id key
                        // that entry stands for. For example, provinces [A], where A has cities
                        // [B] and B has areas [C], become [all(province_id), A], then A's cities
                        // [all(city_id), B], then B's areas [all(area_id), C].
                        Map<String, Object> province = new HashMap<>();
                        province.put("region_name", "全部");
                        province.put("region_id", "");
                        province.put("field","province_id");
                        regionList.add(0,province);
                        // The inserted entries have no "child", so the loops skip them. Provinces
                        // or cities without children are left untouched.
                        for (int i = 0; i < regionList.size(); i++) {
                            ArrayList<Map<String, Object>> cityList = (ArrayList<Map<String, Object>>) regionList.get(i).get("child");
                            if ( cityList != null){
                                Map<String, Object> city = new HashMap<>();
                                city.put("region_name", "全部");
                                city.put("region_id", "");
                                city.put("field","city_id");
                                cityList.add(0,city);
                                for (int j = 0; j < cityList.size(); j++) {
                                    ArrayList<Map<String, Object>> areaList = (ArrayList<Map<String, Object>>) cityList.get(j).get("child");
                                    if ( areaList != null){
                                        Map<String, Object> area = new HashMap<>();
                                        area.put("region_name", "全部");
                                        area.put("region_id", "");
                                        area.put("field","area_id");
                                        areaList.add(0,area);
                                    }
                                }
                            }
                        }
                        //此处获得所有地理位置
                        BaseApplication.getInstance().regionList = new ArrayList<>();
                        BaseApplication.getInstance().regionList.addAll(regionList);
                    }
                } else {
                    ToastUtils.normal(msgString);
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
     * 获取有产品类型的 产品列表
     */
    private void initHospitalGoodsList(){
        Map<String, Object> map = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class,
                BaseConstants.TYPE_STRING).chooseGoodsList(body);
        ApiFactory.getInstance().setObservable(getActivity(), observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String decodeString = JsonUtils.getDecodeString(response);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msgString = JsonUtils.getJsonMsg(decodeString);

                if (status == 0) {
                    ArrayList<Map<String, Object>> ListData = JsonUtils.jsonToList(decodeString);
                    // hospitalGoodsListNoAll is copied before the "全部" entry is added, so it
                    // excludes that entry. Here goods_id is the integer 0, unlike the empty string
                    // used in initGoodList.
                    if ( ListData != null && ListData.size() > 0){
                        BaseApplication.getInstance().hospitalGoodsListNoAll.clear();
                        BaseApplication.getInstance().hospitalGoodsListNoAll.addAll(ListData);

                        Map<String ,Object> all = new HashMap<>();
                        all.put("name","全部");
                        all.put("goods_id",0);
                        //页面加一个全部
                        ListData.add(0,all);
                        BaseApplication.getInstance().hospitalGoodsList.clear();
                        BaseApplication.getInstance().hospitalGoodsList.addAll(ListData);
                    }else{
                        // An empty or missing result resets both lists to new empty lists, unlike
                        // the goods and status lists, which keep their old content.
                        BaseApplication.getInstance().hospitalGoodsListNoAll.clear();
                        BaseApplication.getInstance().hospitalGoodsListNoAll = new ArrayList<Map<String ,Object>>();

                        BaseApplication.getInstance().hospitalGoodsList.clear();
                        BaseApplication.getInstance().hospitalGoodsList = new ArrayList<Map<String ,Object>>();
                    }
                } else {
                    ToastUtils.normal(msgString);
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
     * 获取有状态信息的  状态列表
     */
    private void initHospitalStatusList(){
        Map<String, Object> map = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class,
                BaseConstants.TYPE_STRING).hospitalStatusList(body);
        ApiFactory.getInstance().setObservable(getActivity(), observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String decodeString = JsonUtils.getDecodeString(response);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msgString = JsonUtils.getJsonMsg(decodeString);

                if (status == 0) {
                    ArrayList<Map<String, Object>> ListData = JsonUtils.jsonToList(decodeString);
                    // Only a non-empty result replaces the cache; otherwise the previous statuses
                    // stay.
                    if ( ListData != null && ListData.size() > 0){
                        BaseApplication.getInstance().hospitalStatusList.clear();
                        BaseApplication.getInstance().hospitalStatusList.addAll(ListData);
                    }
                } else {
                    ToastUtils.normal(msgString);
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

    private void configTabBar() {
        // Tab titles follow the same dashboard flag as configViewPager; when the home model is
        // missing, two titles are still built.
        mTabs.clear();
        String[] tabStrings ;
        if ( BaseApplication.getInstance().homeModel != null ){
            if (("" + BaseApplication.getInstance().homeModel.getData().getIs_show_dashboard()).equals("1")) {
                tabStrings = ObjectUtils.of(getString(R.string.schedule), getString(R.string.dash_board));
            } else {
                tabStrings = ObjectUtils.of(getString(R.string.schedule));
            }
        } else {
            tabStrings = ObjectUtils.of(getString(R.string.schedule), getString(R.string.dash_board));
        }

        for (int i = 0; i < tabStrings.length; i++) {
            TabLayout.Tab tab = mPtbAppTopTab.newTab();
            View  tabView = View.inflate(mHomePageActivity, R.layout.tab_item_layout, null);
            TextView tv_app_home_tab = (TextView) tabView.findViewById(R.id.tv_app_home_tab);
            TextView tv_app_home_tab_unread = (TextView) tabView.findViewById(R.id.tv_app_home_tab_unread);
            tv_app_home_tab.setTextColor(getResources().getColor(R.color.black));
            // The first tab starts bold, matching the style that onTabSelected applies to a
            // selected tab.
            if (i == 0) {
                tv_app_home_tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tv_app_home_tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            tv_app_home_tab.setText(tabStrings[i]);
            tab.setCustomView(tabView);
            mTabs.add(tab);
        }


        int textColor = getResources().getColor(R.color.black);
        int textSelectedColor = getResources().getColor(R.color.blue_base);
        // Removes the tabs created by setupWithViewPager so that only the custom views below
        // remain.
        mPtbAppTopTab.removeAllTabs();
        mPtbAppTopTab.setTabTextColors(textColor, textSelectedColor);
        mPtbAppTopTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mPtbAppTopTab.setUnboundedRipple(true);
        mPtbAppTopTab.setTabIndicatorFullWidth(false);
        mPtbAppTopTab.setSelectedTabIndicator(R.drawable.indicator_tab);
        mPtbAppTopTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));
        for (int i = 0; i < mTabs.size(); i++) {
            mPtbAppTopTab.addTab(mTabs.get(i));
        }
    }

    private void configEvent() {
        mPtbAppTopTab.addOnTabSelectedListener(mTabSelectedListener);
        // The fragment is the click listener for both buttons, so their taps arrive at onClick.
        setClickListener(this ,mStvAppHomeSetting, mStvAppHomeScan) ;
    }

    /**
     * 设置tablayout选择监听事件
     */
    TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Bolds the selected title; onTabUnselected restores the normal weight.
            View view = tab.getCustomView();
            if (view != null) {
                TextView tab_title_tv = (TextView) view.findViewById(R.id.tv_app_home_tab);
                tab_title_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            // The LinkedHashMap keeps key order, and overwriting level_two keeps its slot.
            // Position 0 reports "日程" with code "2600"; every other position reports "仪表盘" with
            // code "600".
            final Map<String, Object> infoMap = new LinkedHashMap<>();
            infoMap.put("level_one", "首页");
            infoMap.put("level_two", "仪表盘");
            String code = "600";
            if ( tab.getPosition() == 0 ){
                infoMap.put("level_two", "日程");
                code = "2600";
            }
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, code, infoMap);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            if (view != null) {
                TextView tab_title_tv = (TextView)view.findViewById(R.id.tv_app_home_tab);
                tab_title_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private void setToolBarColor(){
        mScheduleFragment.setScrollViewListener(new SlideHolderScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(SlideHolderScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha grows by 1 per 200 px of scroll: y=100 gives 0.5 and y=280 gives 1.4. From
                // y=300 (1.5) on, no update happens, so the strip keeps its last value.
                float colorMath = (float)y / 200;
                if ( colorMath < 1.5 ){
                    mStatusbar.setAlpha(colorMath);
                    mStatusbar.setBackgroundColor(getResources().getColor(R.color.home_blue ));
                }
            }
        });
    }

    /**
     * 点击处理，由防重复点击切面调用
     */
    static final void handleClick(final HomeFragment fragment, View v, JoinPoint point) {
        // The base click handling runs first for every view, then the two buttons are matched by
        // identity.
        fragment.superOnClick(v);
        if (v == fragment.mStvAppHomeSetting ){
            Bundle bundle = new Bundle() ;
            bundle.putInt("index", 0);
            // Page index plus one: on the first page "type" is 1, on the dashboard page it is 2.
            bundle.putInt("type", fragment.selectPosition + 1);
            fragment.navigateTo("/p2pshome/activity/homecontaniner", bundle) ;
        }
        if ( v == fragment.mStvAppHomeScan){
            // Scanning starts only when checkPermissions returns true for the camera and storage
            // group.
            if (PermissionUtil.checkPermissions(fragment.mHomePageActivity, 0, R.mipmap.app_logo,
                    "需要您授予相机和存储权限来为您提供快捷登录功能", new PermissionUtil.PermissionDeniedMsg() {
                        @Override
                        public String setDenieDialog() {
                            return "拒绝这个权限后你将不能使用完整功能的软件";
                        }
                    }, PermissionUtil.CAMERA_STORAGE)) {

                // Scanning loops with a 2000 ms wait between attempts and reads only inside the
                // frame.
                QrConfig options = new QrConfig.Builder()
                        .setDesText("对准登录二维码即可自动扫码") //扫描框下文字
                        .setShowDes(true) //显示扫描框下文字
                        .setShowLight(false) //闪光灯按钮
                        .setShowTitle(true) //显示Title
                        .setShowAlbum(false) //显示从相册选择按钮
                        .setNeedCrop(false)  //不需要裁剪
                        .setCornerColor(Color.parseColor("#4E80F5"))     //扫描框颜色
                        .setLineColor(Color.parseColor("#4E80F5"))       //扫描线颜色
                        .setLineSpeed(1000*2)           //扫描线速度
                        .setScanType(3)   //扫码类型
                        .setScanViewType(1)  //扫描框样式
                        .setCustombarcodeformat(57)  //码制
                        .setPlaySound(true)    //完成扫码声音
                        .setDingPath(R.raw.qrcode)  //声音文件
                        .setIsOnlyCenter(true)   //只识别框内
                        .setTitleText("")        //Title文字
                        .setTitleBackgroudColor(Color.parseColor("#212121")) //Title颜色
                        .setTitleTextColor(Color.WHITE) //字体颜色
                        .setShowZoom(false) //是否开启缩放
                        .setAutoZoom(true)  //自动缩放
                        .setFingerZoom(true) //双指缩放
                        .setDoubleEngine(true)   //双引擎识别
                        .setScreenOrientation(1) //竖屏
                        .setOpenAlbumText("选择要识别的图片") //选择图片文字
                        .setLooperScan(true)   //loop识别
                        .setLooperWaitTime(2000) //loop识别时间间隔
                        .setScanLineStyle(3) //扫描线样式
                        .setAutoLight(true)  //自动灯光
                        .setShowVibrator(true) //振动
                        .create();

                QrManager.getInstance().init(options).startScan(fragment.mHomePageActivity, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult scanResult , final Activity activity ) {
                        //请求服务器校验扫描内容是否为登录二维码
                        fragment.initData(activity,"" + scanResult.getContent() );

                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this fragment as both the running object and the target, with
            // the clicked view as the only argument.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the indexes that HomeFragment$AjcClosure1.run reads: fragment,
            // then view, then join point.
            Object[] state = {this, v, point};
            // The aspect receives the closure; handleClick runs only when the aspect runs that
            // closure.
            aspect.throttleClick(new HomeFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns; writing "throw" lets the compiler treat this branch as
            // ending the method.
            throw sneakyThrow(throwable);
        }
    }

    /**
     *  扫码登录
     * @param scanner
     */
    final void initData(final Activity activity ,String   scanner) {
        Map<String, Object> map = new HashMap<>();
        // Sends the scanned text as "qr_data" with "type" 0 for server-side checking.
        map.put("type", 0);
        map.put("qr_data", scanner);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(MineRetrofitService.class, BaseConstants.TYPE_STRING).scanQrLogin(body);
        ApiFactory.getInstance().setObservable(getActivity(), observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String decodeString = JsonUtils.getDecodeString(response);
                int status = JsonUtils.getJsonStatus(decodeString);
                // On status 0, the confirmation page opens with the same scanned text and the
                // scanner activity is closed. Any other status keeps the scanner open and shows
                // the tip dialog on top of it.
                if (status == 0) {
                    //扫码成功   调起成功页面
                    Bundle bundle = new Bundle();
                    bundle.putString("qr_data",scanner);
                    navigateTo("/p2psapp/activity/login/ScanQrLogin",bundle);
                    activity.finish();

                }else{
                    showSaveDiaLog(activity);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 扫码失败提示框
     */
    private void showSaveDiaLog(final Activity activity ) {
        // Both dialog choices only dismiss it; the scanner activity stays open.
        new SimpleTipsDialog(activity,R.style.dialog,(dialog, confirm) -> {
            dialog.dismiss();

        }).setDialogContent("请扫描销讯通登录二维码").isDialogContentTextNormal()
                .setOkText(ResUtils.getString(R.string.ok)).show();

    }
    /**
     * 长图截屏
     * @return
     */
    private Bitmap dashboardLongScreenshot() {
        // The total height is the sum of the direct children's heights. Children of 800 and 1200
        // px give a 2000 px bitmap, which at the panel width of 1080 px and 2 bytes per RGB_565
        // pixel takes about 4.3 MB. Each child's background is set to white before drawing.
        // dashboardFragment is only created when the dashboard flag is "1".
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < dashboardFragment.shsvDashboard.getChildCount(); i++) {
            h += dashboardFragment.shsvDashboard.getChildAt(i).getHeight();
            dashboardFragment.shsvDashboard.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        bitmap = bitmap = Bitmap.createBitmap(dashboardFragment.shsvDashboard.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        dashboardFragment.shsvDashboard.draw(canvas);
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the schedule page that configViewPager creates.
        mScheduleFragment.onActivityResult(requestCode, resultCode, data);
    }

    //将切面抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable pass through a method that declares
        // none.
        throw (T) thrown;
    }

    private void superOnClick(View view) {
        // Lets the static handleClick reach the base class onClick through an instance.
        super.onClick(view);
    }
}
