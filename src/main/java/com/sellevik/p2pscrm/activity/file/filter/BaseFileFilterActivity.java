/*
 * Base screen for record filters: prepareActivity sets the status bar, looks up the shared views,
 * builds four titled tabs, and only then calls the subclass's onCreateActivity. The order matters
 * because configTabLayout uses the tab layout found by findView, and subclasses expect those views
 * to be ready. Choosing a tab moves the view pager to the same index. Subclasses call initToolbar
 * to set the toolbar and header background.
 */
package com.sellevik.p2pscrm.activity.file.filter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IBaseActivity;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.ObjectUtils;
import com.sellevik.p2psbase.widget.InitViewPager;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.textview.P2PSTextView;

public abstract class BaseFileFilterActivity extends BaseActivity implements IBaseActivity {

    protected P2PSTextView mStvFileFilterConfirm, mStvFileFilterReset;

    /**
     * String resource ids for the tab titles. An entry's index is both its tab position and the
     * pager page it selects.
     */
    protected Integer tabStr[];

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(BaseFileFilterActivity.this, true);
        findView();
        configTabLayout();
        onCreateActivity();
    }

    protected LinearLayout mLlBaseFileFilterTopBg;
    protected TabLayout  mTbBaseFileFilter;
    protected InitViewPager mVpBaseFileFilter;

    private void findView() {
        mVpBaseFileFilter = f(R.id.vp_crm_base_file_filter);
        mLlBaseFileFilterTopBg = f(R.id.ll_crm_base_file_filter_top_bg);
        mTbBaseFileFilter = f(R.id.tb_crm_base_file_filter);
        mStvFileFilterConfirm = f(R.id.stv_crm_file_filter_confirm);
        mStvFileFilterReset = f(R.id.stv_crm_file_filter_reset);
        // The activity itself is registered as the click listener for the confirm and reset
        // buttons.
        setClickListener(this, mStvFileFilterConfirm, mStvFileFilterReset);
    }

    private void configTabLayout() {
        tabStr = ObjectUtils.of(
                R.string.personnel,
                R.string.product_involved,
                R.string.regional_screening,
                R.string.other);

        // Each tab uses a custom layout: the title goes in the second text view in bold, and the
        // first is set to the empty string resource.
        for (int i = 0; i < tabStr.length; i++) {
            TabLayout.Tab    tab   = mTbBaseFileFilter.newTab();
            tab.setCustomView(R.layout.item_tab_horizontal);
            View             view  = tab.getCustomView();
            P2PSTextView stvFilter1 = view.findViewById(R.id.stv_item_tab_filter1);
            P2PSTextView stvFilter2 = view.findViewById(R.id.stv_item_tab_filter2);
            stvFilter2.setText(tabStr[i]);
            stvFilter2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            stvFilter1.setText(R.string.empty);
            mTbBaseFileFilter.addTab(tab);
        }

        setVPwithTab();
    }

    private void setVPwithTab(){
        mTbBaseFileFilter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab's position is used directly as the page index, so pager pages
                // must be in the same order as tabStr.
                mVpBaseFileFilter.setCurrentItem(mTbBaseFileFilter.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds a transparent toolbar with a back button and the filter title, then paints the header
     * with the given drawable. It uses mLlBaseFileFilterTopBg, so it must run after findView, for
     * example from onCreateActivity.
     */
    protected void initToolbar(@DrawableRes int resId) {
        ToolBarOptions options = new ToolBarOptions();
        options.toolbarBgId = R.color.transparent;
        options.toolbarTextColorId =R.color.base_text_black_color;
        options.isNeedBack = true;
        options.titleId = R.string.filter;
        setToolbar(R.id.toolbar, options);

        mLlBaseFileFilterTopBg.setBackgroundResource(resId);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_base_file_filter;
    }
}
