/*
 * Activity that hosts a swipeable set of fragments. Subclasses supply the fragments through
 * bindFragment. prepareActivity loads them into the vp_container pager of activity_container
 * through MainPagerAdapter and then calls prepareContainer for subclass setup. showFragment
 * switches pages by index.
 */
package com.sellevik.p2psbase.core;

import androidx.fragment.app.Fragment;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.adapter.MainPagerAdapter;
import com.sellevik.p2psbase.widget.InitViewPager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * @description：Fragment 容器，用于Fragment的注册，显示，管理周期等等Fragment的集合切换
 */

public abstract class BaseContainer extends BaseActivity{
    /*MainPageAdapter*/
    protected MainPagerAdapter mAdapter;
    protected ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    protected InitViewPager mViewPager;

    // **********************初始化与生命周期**********************************

    /*初始化准备*/
    @Override
    public void prepareActivity() {
        findView();
        // findView runs first so mViewPager is set before setAdapter. Pages keep the order of the
        // bindFragment array, which gives the index showFragment uses. The list is appended to, so
        // a second prepareActivity call would add the fragments again.
        fragmentArrayList.addAll(Arrays.asList(bindFragment()));
        mAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentArrayList);
        mViewPager.setAdapter(mAdapter);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        prepareContainer();
    }

    private void findView() {
        mViewPager = (InitViewPager) f(R.id.vp_container);
    }

    public void showFragment(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_container;
    }

    // **********************绑定Fragment**********************************

    /*注册Fragment*/
    protected abstract Fragment[] bindFragment();

    protected abstract void prepareContainer();


}
