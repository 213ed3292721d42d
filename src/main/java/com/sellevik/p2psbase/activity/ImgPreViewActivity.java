/*
 * Pages through a list of image maps in a ViewPager. prepareActivity copies the intent's list into
 * mPhotos, which the adapter, the title and the delete handler all share. showIndex rebuilds the
 * title after setup, after each page change and after each delete. Deleting removes the current
 * entry and posts the delete event with its old position. It then either closes the page when
 * nothing is left or rebuilds the pages.
 */
package com.sellevik.p2psbase.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 图片预览，左右滑动切换，标题显示“当前/总数”。参数：data 图片列表（每项带 file_url）、
 * index 起始位置、isShowDel 是否可删除。删除时发出事件 305（数据为被删图片的位置），
 * 打开它的页面据此删掉同一张图片；删光后页面关闭。
 */
@Route(path = "/p2psbase/activity/ImgPreView")
public class ImgPreViewActivity extends BaseActivity {

    /**
     * 删除图片时发出的事件码
     */
    private static final int EVENT_DELETE = 305;

    private ViewPager mViewPager;
    private ImagePagerAdapter mAdapter;
    /**
     * Removals change only this list and not the one in the intent bundle; the opening page
     * mirrors them through the delete event.
     */
    private final ArrayList<Map<String, Object>> mPhotos = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_img_preview;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        LinearLayout topBg = f(R.id.ll_base_top_bg);
        mViewPager = f(R.id.vp_img_preview);

        int index = 0;
        boolean showDel = false;
        Bundle data = getIntentData();
        if (data != null) {
            Object list = data.getSerializable("data");
            // Anything other than an ArrayList leaves mPhotos empty, so the pager has no pages and
            // the title stays empty.
            if (list instanceof ArrayList) {
                mPhotos.addAll((ArrayList<Map<String, Object>>) list);
            }
            index = data.getInt("index", 0);
            showDel = data.getBoolean("isShowDel", false);
        }
        // The right-side toolbar text is the delete label only when isShowDel is true; otherwise
        // it is empty.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "",
                showDel ? getString(R.string.base_ui_delete) : "", "", topBg);

        mAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // An out-of-range index is ignored and the pager stays on the first page; for example,
        // index 5 with 3 photos opens at 1/3.
        if (index >= 0 && index < mPhotos.size()) {
            mViewPager.setCurrentItem(index, false);
        }
        // Called here as well so the title is set even when no page change happens, for example
        // when starting on the first page.
        showIndex();
    }

    private void showIndex() {
        // The pager position is 0-based, so the second of four photos shows "2/4".
        setTitle(mPhotos.isEmpty() ? "" : (mViewPager.getCurrentItem() + 1) + "/" + mPhotos.size());
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        if (mPhotos.isEmpty()) {
            return;
        }
        // The position is read before removal and sent unchanged, so the receiver removes the same
        // index from its own list. When the last page is deleted, the pager clamps to the new last
        // page after the refresh.
        int position = mViewPager.getCurrentItem();
        mPhotos.remove(position);
        EventBusUtil.sendEvent(new Event<>(EVENT_DELETE, position));
        if (mPhotos.isEmpty()) {
            finish();
            return;
        }
        mAdapter.notifyDataSetChanged();
        showIndex();
    }

    /**
     * 相对路径补上企业服务器地址
     */
    private static String fullUrl(String url) {
        // Absolute URLs, file: URIs and local paths pass through unchanged; anything else, such as
        // "upload/a.jpg", gets the company server address prepended.
        if (url.startsWith("http") || url.startsWith("file:") || url.startsWith("/")) {
            return url;
        }
        return AppConfig.getCompanyUrl() + url;
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt after a delete so the remaining images shift into place.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each page reads its file_url when it is instantiated, so a page rebuilt after a
            // delete loads the image now at that position.
            String url = fullUrl(JsonUtils.getMapStr(mPhotos.get(position), "file_url"));
            Glide.with(ImgPreViewActivity.this).load(url).error(R.drawable.img_preview_failed).into(imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page view is both the key returned by instantiateItem and the child to remove,
            // which is why isViewFromObject compares by identity.
            container.removeView((View) object);
        }
    }
}
