/*
 * Remembers the object the ViewPager last made primary. When each update batch finishes, it calls
 * onLoad on that object if it implements ILazyLoadCallBack, already has a view, and has not been
 * loaded before. setPrimaryItem only records the object and finishUpdate does the check, so the
 * logic relies on the pager calling them in that order within one update.
 */
package com.sellevik.p2psbase.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 懒加载页面用的适配器：页面第一次成为当前页（且其视图已建好）时，
 * 实现了 {@link ILazyLoadCallBack} 的页面收到一次 onLoad()。其余与 {@link MainPagerAdapter} 相同。
 */
public class LazyFragmentPagerAdapter extends MainPagerAdapter {

    /**
     * Fragments that have already received onLoad; add returns false for a repeat, so each
     * fragment loads at most once for the life of this adapter.
     */
    private final Set<Fragment> loaded = new HashSet<>();
    private Object primary;

    public LazyFragmentPagerAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }

    public LazyFragmentPagerAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments, Integer[] titles) {
        super(fm, fragments, titles);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // A primary page whose view is still null is checked again on the next finishUpdate.
        primary = object;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        // The page's views exist only after the transaction above has run.
        if (primary instanceof ILazyLoadCallBack && ((Fragment) primary).getView() != null
                && loaded.add((Fragment) primary)) {
            ((ILazyLoadCallBack) primary).onLoad();
        }
    }
}
