/*
 * Hosts the hospital file filter screen as a pager of four filter pages: personnel, involved
 * product, region, and a container around OtherFilterComponent. onCreateActivity reads the intent
 * title, sets up the toolbar, then attaches the pages. The confirm and reset buttons are first
 * handled by the base class, and this class then reacts to them.
 */
package com.sellevik.p2pscrm.activity.file.filter;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.MainPagerAdapter;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.core.FragmentContainer;
import com.sellevik.p2psbase.utils.ObjectUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.file.filter.OtherFilterComponent;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.file.filter.FileInvolvedProductFilterFragment;
import com.sellevik.p2pscrm.fragment.file.filter.FilePersonnelFilterFragment;
import com.sellevik.p2pscrm.fragment.file.filter.FileRegionFilterFragment;

import java.util.ArrayList;
import java.util.Arrays;

@Route(path = "/p2pscrm/activity/file/filter/hospitalfilefilter")
public class HospitalFileFilterActivity extends BaseFileFilterActivity {

    @Override
    public void onCreateActivity() {
        // The title is read from the intent before the toolbar is set up, so the toolbar gets the
        // passed title.
        initData();
        initToolbar(R.drawable.img_background_standard_screen2);
        configVp();
    }

    protected void initData() {
        Bundle bd = getIntentData();
        if (bd != null) {
            setTitle(bd.getString("title"));
        }
    }

    private void configVp() {
        ArrayList<BaseFragment> fra = new ArrayList<>();
        // The list order sets the page order, and it must line up with the tab titles in tabStr
        // from the base class.
        fra.addAll(Arrays.asList(ObjectUtils.<BaseFragment>of(new FilePersonnelFilterFragment(), new FileInvolvedProductFilterFragment(), new FileRegionFilterFragment(), new FragmentContainer(OtherFilterComponent.class))));
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fra, tabStr);
        // With four pages, a limit of 3 keeps every page alive while the user swipes, so a filter
        // page keeps its state.
        mVpBaseFileFilter.setOffscreenPageLimit(3);
        mVpBaseFileFilter.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the branches below only compare the clicked view
        // with the confirm and reset buttons.
        super.onClick(v);

        if (v == mStvFileFilterConfirm) { // 立即筛选
            ToastUtils.normal("1");
        } else if (v == mStvFileFilterReset) { // 重置
            ToastUtils.normal("2");
        }
    }
}
