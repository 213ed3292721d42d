/*
 * Serves a fixed list of fragments to a ViewPager by position and looks up optional per-page
 * titles from string resource ids. The list is copied at construction, so later additions or
 * removals in the caller's list do not change the pages.
 */
package com.sellevik.p2psbase.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：页面按列表顺序排列，可选每页标题（字符串资源 id），
 * 标题供 TabLayout.setupWithViewPager 使用。页面会收到 setUserVisibleHint。
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * May be null, shorter than the page list, or hold null entries.
     */
    private final Integer[] titles;

    public MainPagerAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments) {
        this(fm, fragments, null);
    }

    public MainPagerAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments, Integer[] titles) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With titles {a, b} and three pages, page index 2 gets null instead of an out-of-range
        // error.
        if (titles != null && position < titles.length && titles[position] != null) {
            return ResUtils.getString(titles[position]);
        }
        return null;
    }
}
