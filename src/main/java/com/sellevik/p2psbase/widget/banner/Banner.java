/*
 * An image carousel: a full-size ViewPager with one ImageView per model, overlaid by a translucent
 * tip bar pinned to the bottom. setData copies the models and tips, installs a fresh pager adapter
 * and restarts auto-play; each page is filled through the Adapter when the pager creates it and
 * reports clicks through the Delegate. mAutoPlayTask reposts itself while there is more than one
 * page, and attach and detach start and stop it.
 */
package com.sellevik.p2psbase.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每个数据一页图片，底部显示当前页的提示文字；可自动轮播，点击一页回调 Delegate
 */
public class Banner extends RelativeLayout {

    /**
     * 自动轮播的间隔（毫秒）
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final TextView mTipTv;
    private final List<Object> mModels = new ArrayList<>();
    private final List<String> mTips = new ArrayList<>();
    private Adapter mAdapter;
    private Delegate mDelegate;
    private boolean mAutoPlayAble = true;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mModels.size();
            if (count > 1) {
                // Wraps to the first page after the last: with 3 pages, page 2 goes to (2 + 1) % 3
                // = 0. Reposting only while count > 1 ends the loop by itself if the data shrinks.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // The tip view is added after the pager, so it is drawn on top of the pages.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTipTv = new TextView(context);
        mTipTv.setTextColor(Color.WHITE);
        mTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTipTv.setGravity(Gravity.CENTER_VERTICAL);
        mTipTv.setSingleLine(true);
        // 8 dp in pixels, with half of it used vertically: 24 px and 12 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mTipTv.setPadding(padding, padding / 2, padding, padding / 2);
        // 0x44 alpha on black gives a translucent strip the image shows through.
        mTipTv.setBackgroundColor(0x44000000);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mTipTv, tipParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    /**
     * 填充每一页图片的适配器
     */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Turning it back on only takes effect at the next setData or attach, since this method can
     * only stop playback.
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    /**
     * @param models 每页的数据（交给 Adapter 填充）
     * @param tips   每页的提示文字，可为 null
     */
    public void setData(List<?> models, List<String> tips) {
        mModels.clear();
        mTips.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        if (tips != null) {
            mTips.addAll(tips);
        }
        // A new adapter makes the pager rebuild its pages from the copied lists; the first tip is
        // set here directly.
        mViewPager.setAdapter(new BannerPagerAdapter());
        showTip(0);
        startAutoPlay();
    }

    private void showTip(int position) {
        // Tips may be fewer than models: with 3 models and 1 tip, pages 1 and 2 hide the bar.
        if (position < mTips.size()) {
            mTipTv.setText(mTips.get(position));
            mTipTv.setVisibility(VISIBLE);
        } else {
            mTipTv.setVisibility(GONE);
        }
    }

    private void startAutoPlay() {
        // Removing any pending task first keeps at most one queued, however often this is called.
        stopAutoPlay();
        if (mAutoPlayAble && mModels.size() > 1) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        removeCallbacks(mAutoPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // match.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final ImageView itemView = new ImageView(container.getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The model and position are captured per page, so a click reports the values the page
            // was created with.
            final Object model = mModels.get(position);
            if (mAdapter != null) {
                mAdapter.fillBannerItem(Banner.this, itemView, model, position);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(Banner.this, itemView, model, position);
                    }
                }
            });
            container.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 把第 position 页的数据填到该页的控件上
     */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(Banner banner, V itemView, @Nullable M model, int position);
    }

    /**
     * 点击某一页的回调
     */
    public interface Delegate {
        void onBannerItemClick(Banner banner, View itemView, @Nullable Object itemModel, int position);
    }
}
