/*
 * Hosts two QuestionPageFragment lists in a ViewPager under a TabLayout, with status 1 on the
 * first tab and status 2 on the second. setTabs builds custom-view tabs and records them in
 * textPaintArrayList. initView then attaches the pager, which replaces the tab set, so the loop
 * afterwards relabels the tabs from arrName and swaps the recorded entries for the live tabs. Both
 * fragments share that one list and write the counts from each page response into the tab labels.
 * The toolbar's right action routes to the question-add screen.
 */
package com.sellevik.s2p.activity.question;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.adapter.MainPagerAdapter;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.s2p.R;

import java.util.ArrayList;

@Route(path = "/p2psapp/activity/question/QuestionPage")
public class QuestionPageActivity extends BaseActivity {

    private TabLayout ptbFilterTab;
    private ViewPager vpQuestion;
    private ArrayList<TabLayout.Tab> mTabs = new ArrayList<>();
    private LinearLayout mLlBaseTopBg;

    /**
     * These are the initial labels with zero counts, which the fragments overwrite once a list
     * response arrives; the array's length sets how many tabs are built and relabelled.
     */
    private String[] arrName = new String[]{"正在处理(0)", "已解决(0)"};

    @Override
    public int bindLayoutID() {
        return R.layout.activity_question_page;
    }

    @Override
    public void prepareActivity() {
        initView();
    }

    private void initView() {
        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "问题反馈", "提问", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);

        ptbFilterTab = findViewById(R.id.ptb_filter_tab);
        setTabs();

        vpQuestion = findViewById(R.id.vp_question);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Both fragments get the same list object, so the set calls below reach them as well.
        QuestionPageFragment tab0 = new QuestionPageFragment(1, textPaintArrayList);
        QuestionPageFragment tab1 = new QuestionPageFragment(2, textPaintArrayList);
        fragmentList.add(tab0);
        fragmentList.add(tab1);

        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList);
        vpQuestion.setAdapter(mainPagerAdapter);
        ptbFilterTab.setupWithViewPager(vpQuestion);

        // set(i) relies on the entries setTabs added; without setTabs running first it would throw
        // for an index past the end.
        for (int i = 0; i < arrName.length; i++) {
            ptbFilterTab.getTabAt(i).setText(arrName[i]);
            // the fragments update the labels through this list: point it at the live tabs
            textPaintArrayList.set(i, ptbFilterTab.getTabAt(i));
        }

    }

    private ArrayList<TabLayout.Tab> textPaintArrayList = new ArrayList<>();

    private void setTabs() {
        TabLayout.Tab tab = null;
        View view = null;
        for (int i = 0; i < arrName.length; i++) {
            tab = ptbFilterTab.newTab();
            view = View.inflate(this, R.layout.tab_item_layout, null);
            TextView tvMainTab = view.findViewById(R.id.tv_app_home_tab);
            tvMainTab.getPaint().setFakeBoldText(true);

            tvMainTab.setTextColor(Color.BLACK);
            tvMainTab.setText(arrName[i]);
            textPaintArrayList.add(tab);

            tab.setCustomView(view);
            mTabs.add(tab);
        }

        // Unselected text is black and selected text blue_base, the same color as the indicator
        // set below.
        int defaultColor = getResources().getColor(R.color.black);
        int selectColor = getResources().getColor(R.color.blue_base);

        // Tabs already present are cleared before the styled ones from mTabs are added.
        ptbFilterTab.removeAllTabs();
        ptbFilterTab.setTabTextColors(defaultColor, selectColor);
        ptbFilterTab.setUnboundedRipple(true);
        ptbFilterTab.setTabIndicatorFullWidth(false);
        ptbFilterTab.setSelectedTabIndicator(R.drawable.indicator_tab);
        ptbFilterTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));

        for (int j = 0; j < mTabs.size(); j++) {
            ptbFilterTab.addTab(mTabs.get(j));
        }
    }


    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        navigateTo("/p2psapp/activity/question/QuestionAdd");
    }


}
