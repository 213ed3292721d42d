/*
 * Glide bitmap transformation. transform centre-crops to the requested size, then draws the crop
 * through a BitmapShader inside a path whose corners are rounded only where chosen, onto a pooled
 * ARGB_8888 bitmap. equals, hashCode and updateDiskCacheKey all derive from one string key built
 * from the class id, the radius and the four flags, so Glide's memory and disk caches keep
 * different settings apart.
 */
package com.sellevik.p2pswidget.image.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 变换：先居中裁剪到目标大小，再把选中的角切成圆角（默认四个角都圆）
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.sellevik.p2pswidget.image.preview.RoundedCornersTransform";

    /**
     * In pixels of the output bitmap; the constructor's context is not used.
     */
    private final float mRadius;
    private boolean mLeftTop = true;
    private boolean mRightTop = true;
    private boolean mLeftBottom = true;
    private boolean mRightBottom = true;

    public RoundedCornersTransform(Context context, float radius) {
        mRadius = radius;
    }

    /**
     * 设置哪些角是圆角
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        // Set the corners before handing the transform to Glide, since the cache key and equality
        // are read from these flags.
        mLeftTop = leftTop;
        mRightTop = rightTop;
        mLeftBottom = leftBottom;
        mRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Gives a bitmap of exactly outWidth x outHeight, so the corners below are cut at the
        // final size.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // Glide's pool.get, unlike getDirty, hands back a cleared bitmap, so pixels outside the
        // path stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Pairs of x and y radii in the order Path expects: top-left, top-right, bottom-right,
        // bottom-left. For example, radius 12 with only the top corners gives
        // {12,12,12,12,0,0,0,0}.
        float[] radii = {
                mLeftTop ? mRadius : 0, mLeftTop ? mRadius : 0,
                mRightTop ? mRadius : 0, mRightTop ? mRadius : 0,
                mRightBottom ? mRadius : 0, mRightBottom ? mRadius : 0,
                mLeftBottom ? mRadius : 0, mLeftBottom ? mRadius : 0};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    private String getKey() {
        // For example, radius 12 with all corners rounded gives ID followed by
        // "12.0truetruetruetrue".
        return ID + mRadius + mLeftTop + mRightTop + mLeftBottom + mRightBottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).getKey().equals(getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Equal settings give the same bytes, and a changed radius or corner changes them, so
        // Glide does not reuse a cached disk result across settings.
        messageDigest.update(getKey().getBytes(Charset.forName("UTF-8")));
    }
}
