package com.sellevik.p2psbase.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 懒加载页面用的适配器。页面（LazyFragment）靠 setUserVisibleHint 在第一次显示时才创建内容，
 * 适配器本身与 {@link MainPagerAdapter} 相同。
 */
public class LazyFragmentPagerAdapter extends MainPagerAdapter {

    public LazyFragmentPagerAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }

    public LazyFragmentPagerAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments, Integer[] titles) {
        super(fm, fragments, titles);
    }
}
