/*
 * Builds the main screen. prepareActivity parses the intent's home data into the shared
 * BaseApplication model, puts the four tab fragments into the pager, wires the tab texts to switch
 * pages, and then offers any shared file for attaching. Tab clicks and page changes both end in
 * selectTab, so the pager's current item alone decides which tab is colored. Event-bus messages
 * either move to the dashboard page inside the home tab or rebuild the schedule page from a
 * reloaded homeModel.
 */
package com.sellevik.s2p;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.MainPagerAdapter;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.model.HomeModel;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.widget.InitViewPager;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.popwindow.BottomImgTextPopup;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.fragment.home.HomeFragment;
import com.sellevik.s2p.fragment.home.MessageFragment;
import com.sellevik.s2p.fragment.home.OfficeFragment;
import com.sellevik.s2p.fragment.home.ScheduleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页：底部四个标签（首页、工作台、消息、我的），页面放在不能滑动的 ViewPager 里。
 * 打开时带着岗位确认（quarterSelect）返回的 homeData，解析成 BaseApplication.homeModel 供各页使用。
 */
@Route(path = "/p2psapp/homepage")
public class HomePageActivity extends BaseActivity {

    /**
     * Page indexes; they match the order fragments are added in configViewPager and tab texts in
     * findView.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_OFFICE = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MINE = 3;

    public InitViewPager mVp_home_page;
    /** 底部标签栏 */
    public LinearLayout mPTabBar;

    public HomeFragment mHomeFragment;
    public OfficeFragment mOfficeFragment;
    public MessageFragment mMessageFragment;
    public MineFragment mMineFragment;

    /**
     * Tab texts in page order, so a list index equals a pager position.
     */
    private final List<TextView> mTabViews = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_home_page;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // initHomeData must come before configViewPager, which hands homeModel to the home
        // fragment, and findView before the pager and tab setup that use its views.
        initHomeData();
        findView();
        configViewPager();
        configTabBar();
        attachSharedFile();
    }

    /**
     * A file shared into the running app (BaseActivity.onNewIntent stores it) is offered for
     * attaching too.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        attachSharedFile();
    }

    /**
     * A file shared to the app (BaseActivity.receiveActionSend) is attached to a visit, assist visit
     * or activity, chosen among the modules open to the post, on the attach screen; one over 10 MB
     * cannot be uploaded.
     */
    private void attachSharedFile() {
        // No pending shared file, so nothing is offered.
        if (StringUtil.isEmpty(BaseApplication.getInstance().file_upload_path)) {
            return;
        }
        // A file flagged show_size_tips in file_upload_map only gets a toast. Clearing the path
        // makes later calls, such as the next onNewIntent, stop at the empty check above.
        if (JsonUtils.getMapBool(BaseApplication.getInstance().file_upload_map, "show_size_tips")) {
            ToastUtils.normal("附件无法上传，大小需小于10M。");
            BaseApplication.getInstance().file_upload_path = "";
            return;
        }
        ArrayList<Map<String, Object>> targets = new ArrayList<>();
        // An empty name leaves that module out, while the type stays its index plus one, so it
        // remains tied to the module. For example, with visit closed and assist and activity open,
        // the list holds two entries with types 2 and 3.
        String[] names = {AppConfig.isOpenVisit(), AppConfig.isOpenAssist(), AppConfig.isOpenActivity()};
        for (int i = 0; i < names.length; i++) {
            if (StringUtil.isNotEmpty(names[i])) {
                Map<String, Object> target = new HashMap<>();
                target.put("name", names[i]);
                target.put("type", "" + (i + 1)); // UploadFileActivity: 1 visit, 2 assist visit, 3 activity
                targets.add(target);
            }
        }
        // The picked entry's type and name reach the upload screen as type and title.
        BottomImgTextPopup.getInstance(this).setListType(2).isShowCancelBtn(true).bindData(targets)
                .setOnPopupItemClickListener(new OnItemClickListener2() {
                    @Override
                    public void onItemClick(View view, int position, Object item) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", JsonUtils.getMapStr((Map<String, Object>) item, "type"));
                        bundle.putString("title", JsonUtils.getMapStr((Map<String, Object>) item, "name"));
                        navigateTo("/p2pscrm/activity/uploadFile/UploadFile", bundle);
                    }
                }).show();
    }

    /**
     * homeData is the decoded quarterSelect reply; homeMap was already set from it by the post
     * confirmation, the model is parsed here.
     */
    private void initHomeData() {
        // Without extras or homeData, homeModel and homeMap keep whatever the application already
        // holds.
        String homeData = getIntentData() != null ? getIntentData().getString("homeData") : null;
        if (StringUtil.isNotEmpty(homeData)) {
            BaseApplication.getInstance().homeModel = JsonUtils.gsonToBean(homeData, HomeModel.class);
            // homeMap is filled only when null or empty, so a map set earlier from the same reply
            // is kept.
            if (BaseApplication.getInstance().homeMap == null || BaseApplication.getInstance().homeMap.isEmpty()) {
                BaseApplication.getInstance().homeMap = JsonUtils.jsonToMap(homeData);
            }
        }
    }

    private void findView() {
        mVp_home_page = f(R.id.vp_home_page);
        mPTabBar = f(R.id.ll_home_page_tab_bar);
        mTabViews.add((TextView) f(R.id.tv_home_page_tab_home));
        mTabViews.add((TextView) f(R.id.tv_home_page_tab_office));
        mTabViews.add((TextView) f(R.id.tv_home_page_tab_message));
        mTabViews.add((TextView) f(R.id.tv_home_page_tab_mine));
    }

    private void configViewPager() {
        mHomeFragment = new HomeFragment();
        Map<String, Object> data = new HashMap<>();
        // The home fragment receives homeModel under the key model before the adapter attaches it.
        data.put("model", BaseApplication.getInstance().homeModel);
        mHomeFragment.refreshFragment(data);
        mOfficeFragment = new OfficeFragment();
        mMessageFragment = new MessageFragment();
        mMineFragment = new MineFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mHomeFragment);
        fragments.add(mOfficeFragment);
        fragments.add(mMessageFragment);
        fragments.add(mMineFragment);
        mVp_home_page.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps all four pages alive, so switching tabs never
        // destroys a page.
        mVp_home_page.setOffscreenPageLimit(fragments.size());
        mVp_home_page.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    private void configTabBar() {
        for (int i = 0; i < mTabViews.size(); i++) {
            final int position = i;
            mTabViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks only move the pager; the tab colors follow through onPageSelected.
                    mVp_home_page.setCurrentItem(position);
                }
            });
        }
        // The pager starts on page 0 without firing onPageSelected, so the first coloring is done
        // directly.
        selectTab(TAB_HOME);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Event 150: the dashboard (module 3020100) was chosen among all apps; as from the home and
     * office grids, the home tab shows its dashboard page. Saved home shortcuts (HOMECOMMONSETTING)
     * or home cards (HOMESETTING) have reloaded homeModel: the schedule page is built again from it.
     */
    @Override
    protected void receiveEvent(Event event) {
        if (event.getCode() == EC.HOMEPAGE.SWITCH_BASHBOARD) {
            // The outer pager moves to the home tab first, then the home fragment's static inner
            // pager, which is null-checked before use.
            mVp_home_page.setCurrentItem(TAB_HOME);
            if (HomeFragment.mVpAppHome != null) {
                HomeFragment.mVpAppHome.setCurrentItem(1);
            }
        }
        if (event.getCode() == FilterContants.HOMECOMMONSETTING || event.getCode() == FilterContants.HOMESETTING) {
            // mHomeModel is set first so the three rebuild calls that follow, in this order, see
            // the reloaded model.
            ScheduleFragment schedule = mHomeFragment.mScheduleFragment;
            schedule.mHomeModel = BaseApplication.getInstance().homeModel;
            schedule.configCardView();
            schedule.configComp();
            schedule.initEvent();
        }
    }

    /**
     * Exactly one tab is selected and blue, the rest grey; a position outside 0 to 3 leaves every
     * tab grey.
     */
    private void selectTab(int position) {
        for (int i = 0; i < mTabViews.size(); i++) {
            TextView tab = mTabViews.get(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.blue_base : R.color.base_text_grey_color));
        }
    }
}
