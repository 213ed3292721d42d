/*
 * Builds the message screen: a top TabLayout of custom tab views, one per title in homeTabTitle,
 * over a ViewPager holding three child fragments through LazyFragmentPagerAdapter. prepareFragment
 * stores the host activity and then runs initView, which does all setup. A page-change listener
 * and a tab-selected listener keep tab and page in step: swiping selects the matching tab, and
 * tapping a tab moves the pager. Tab selection also restyles the tab's label and sends a
 * usage-statistics event for positions 0 to 2. Selecting page 2 also asks the assistant fragment
 * to refresh.
 */
package com.sellevik.s2p.fragment.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.adapter.LazyFragmentPagerAdapter;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.HomePageActivity;
import com.sellevik.s2p.R;
import com.sellevik.s2p.fragment.message.AssistantFragment;
import com.sellevik.s2p.fragment.message.BookFragment;
import com.sellevik.s2p.fragment.message.MessageListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MessageFragment extends BaseFragment {

    private HomePageActivity mHomePageActivity;
    private TabLayout mPtbMessageTopTab;
    public ViewPager mVpAppMesage;
    private ArrayList<TabLayout.Tab> mTabs = new ArrayList<TabLayout.Tab>();
    /**
     * The order of these titles must match the fragment list built in initView, because tab i
     * drives page i. Positions 0 to 2 are also hard-coded in both listeners.
     */
    private String[] homeTabTitle = new String[]{"通知", "通讯录", "我的助手"};
    public AssistantFragment assistantFragment;

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_message;
    }

    @Override
    public void prepareFragment() {
        // The cast fails with ClassCastException if this fragment is hosted by any other activity;
        // mPTabBar is later read from this reference.
        mHomePageActivity = (HomePageActivity) getActivity();
        initView();
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> data) {

    }

    private void initView() {
        mPtbMessageTopTab = (TabLayout) mView.findViewById(R.id.ptb_message_top_tab);
        for (int i = 0; i < homeTabTitle.length; i++) {
            TabLayout.Tab newTab = mPtbMessageTopTab.newTab();
            View customView = View.inflate(mHomePageActivity, R.layout.tab_item_layout2, null);
            TextView tvAppHomeTab = (TextView) customView.findViewById(R.id.tv_app_home_tab);
            tvAppHomeTab.setSelected(true);
            TextView tvAppHomeTabUnread = (TextView) customView.findViewById(R.id.tv_app_home_tab_unread);
            TextPaint tp = tvAppHomeTab.getPaint();

            // Only tab 0 starts bold and black, since TabLayout selects the first tab added when
            // none is selected. Later styling happens in onTabSelected and onTabUnselected.
            if (i == 0) {
                tp.setFakeBoldText(true);
                tvAppHomeTab.setTextColor(Color.BLACK);
            } else {
                tp.setFakeBoldText(false);
                tvAppHomeTab.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }
            tvAppHomeTab.setText(homeTabTitle[i]);
            newTab.setCustomView(customView);
            mTabs.add(newTab);
        }
        int defaultColor = getResources().getColor(R.color.base_text_black_color);
        int tabSelectedColor = getResources().getColor(R.color.black);
        // Clears any tabs already in the layout, so that only the tabs built above remain.
        mPtbMessageTopTab.removeAllTabs();
        // These colors apply to TabLayout's own text. The custom TextViews get their colors from
        // the listeners below.
        mPtbMessageTopTab.setTabTextColors(defaultColor, tabSelectedColor);
        mPtbMessageTopTab.setTabMode(TabLayout.MODE_FIXED);
        mPtbMessageTopTab.setUnboundedRipple(true);
        mPtbMessageTopTab.setTabIndicatorFullWidth(false);
        mPtbMessageTopTab.setSelectedTabIndicator(R.drawable.indicator_tab);
        mPtbMessageTopTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));
        for (int i = 0; i < mTabs.size(); i++) {
            mPtbMessageTopTab.addTab(mTabs.get(i));
        }

        mVpAppMesage = (ViewPager) mView.findViewById(R.id.vp_app_message);
        MessageListFragment messageListFragment = new MessageListFragment();
        BookFragment bookFragment = new BookFragment();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("from", "home");
        // Called before the fragment is added to the adapter, passing "from" set to "home".
        bookFragment.refreshFragment(data);
        assistantFragment = new AssistantFragment();
        // The list order (notifications, contacts, assistant) is the page order matched to
        // homeTabTitle; assistantFragment is kept in a field so onPageSelected can reach it.
        ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>(Arrays.asList(messageListFragment, bookFragment, assistantFragment));
        LazyFragmentPagerAdapter mMessagePagerAdapter =
                new LazyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mVpAppMesage.setAdapter(mMessagePagerAdapter);
        // With three pages, a limit of 3 keeps every page alive once it has been created, so
        // switching tabs does not rebuild them.
        mVpAppMesage.setOffscreenPageLimit(3);
        for (int i = 0; i < homeTabTitle.length; i++) {
            mPtbMessageTopTab.getTabAt(i).setText(homeTabTitle[i]);
        }

        View statusBar = f(mView, R.id.v_app_message_statusbar);
        // Alpha 0 hides the status-bar view but keeps the space it takes in the layout.
        statusBar.setAlpha(0);
        SmartRefreshLayout mSrlMeRefresh = (SmartRefreshLayout) f(mView, R.id.smr_app_message_refresh);
        // Both pull-to-refresh and load-more are turned off, so the layout does not respond to
        // either gesture.
        mSrlMeRefresh.setEnableLoadMore(false);
        mSrlMeRefresh.setEnableRefresh(false);
        mVpAppMesage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Both branches show the activity's bottom tab bar. Only page 2 also triggers
                // setRefresh, and it does so each time that page is selected.
                if (i == 2) {
                    mHomePageActivity.mPTabBar.setVisibility(View.VISIBLE);
                    assistantFragment.setRefresh();
                } else {
                    mHomePageActivity.mPTabBar.setVisibility(View.VISIBLE);
                }
                // keep the top tabs in sync with the swiped page
                TabLayout.Tab tabAt = mPtbMessageTopTab.getTabAt(mVpAppMesage.getCurrentItem());
                // Selecting the tab here runs onTabSelected, whose setCurrentItem targets the page
                // already shown. If the tab was already selected, onTabReselected runs instead,
                // which is empty, so the two listeners do not loop.
                tabAt.select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        mPtbMessageTopTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                // A tap moves the pager, which in turn fires onPageSelected.
                mVpAppMesage.setCurrentItem(tab.getPosition());
                if (customView != null) {
                    TextView tvAppHomeTab = (TextView) (customView.findViewById(R.id.tv_app_home_tab));
                    tvAppHomeTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvAppHomeTab.setTextColor(ResUtils.getColor(R.color.black));
                }
                // The codes stay empty for any position outside 0 to 2, so the isNotEmpty check
                // skips sending statistics for those tabs.
                String featureCode = "";
                String featureName = "";
                switch (tab.getPosition()) {
                    case 0:
                        featureCode = "1100";
                        featureName = "通知";
                        break;
                    case 1:
                        featureCode = "1200";
                        featureName = "通讯录";
                        break;
                    case 2:
                        featureCode = "1300";
                        featureName = "我的助手";
                        break;
                }
                if (StringUtil.isNotEmpty(featureCode)) {
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, featureCode, "消息", featureName, "");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tvAppHomeTab = (TextView) (customView.findViewById(R.id.tv_app_home_tab));
                    tvAppHomeTab.setTextAppearance(getActivity(), 0);
                    // Returns an unselected label to the base text color, which is the color used
                    // for non-initial tabs in initView.
                    tvAppHomeTab.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
