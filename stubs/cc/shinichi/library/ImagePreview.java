// Stand-in for BigImageViewPager (cc.shinichi.library): previews a list of images full screen, one
// page each, starting at the given index; with descriptions shown, each page's text sits under its
// image. Shown as a full-screen dialog over the current screen.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;

public class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private int index = 0;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private boolean showPicDesc = false;
    private boolean showDownButton = true;
    private int errorPlaceHolder = 0;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(@NonNull Context context) {
        this.context = context;
        return this;
    }

    /** The image shown first. */
    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(@NonNull List<String> imageList) {
        List<ImageInfo> infos = new ArrayList<>();
        for (String url : imageList) {
            ImageInfo info = new ImageInfo();
            info.setOriginUrl(url);
            info.setThumbnailUrl(url);
            infos.add(info);
        }
        this.imageInfoList = infos;
        return this;
    }

    public ImagePreview setImageInfoList(@NonNull List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
        return this;
    }

    /** Show each image's description under it. */
    public ImagePreview setShowPicDesc(boolean showPicDesc) {
        this.showPicDesc = showPicDesc;
        return this;
    }

    /** The library offers a download button; this preview has none and only keeps the setting. */
    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    /** Drawable shown for an image that fails to load. */
    public ImagePreview setErrorPlaceHolder(int errorPlaceHolder) {
        this.errorPlaceHolder = errorPlaceHolder;
        return this;
    }

    /** Opens the preview; nothing happens without a context or images. */
    public void start() {
        if (context == null || imageInfoList == null || imageInfoList.isEmpty()) {
            return;
        }
        final List<ImageInfo> images = new ArrayList<>(imageInfoList);
        final Context ctx = context;
        final int error = errorPlaceHolder;
        final boolean desc = showPicDesc;

        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(ctx);
        root.setBackgroundColor(Color.BLACK);

        final ViewPager pager = new ViewPager(ctx);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView indicator = new TextView(ctx);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageInfo info = images.get(position);
                FrameLayout page = new FrameLayout(ctx);
                ImageView image = new ImageView(ctx);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                String url = info.getOriginUrl() != null ? info.getOriginUrl() : info.getThumbnailUrl();
                RequestOptions options = new RequestOptions();
                if (error != 0) {
                    options = options.error(error);
                }
                Glide.with(ctx).load(url).apply(options).into(image);
                if (desc && info.getDesc() != null && info.getDesc().length() > 0) {
                    TextView text = new TextView(ctx);
                    text.setText(info.getDesc());
                    text.setTextColor(Color.WHITE);
                    text.setBackgroundColor(0x99000000);
                    int p = (int) (12 * ctx.getResources().getDisplayMetrics().density);
                    text.setPadding(p, p, p, p);
                    page.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        int start = Math.max(0, Math.min(index, images.size() - 1));
        pager.setCurrentItem(start, false);
        indicator.setText((start + 1) + "/" + images.size());

        dialog.setContentView(root);
        dialog.show();
    }
}
