/*
 * Paints a rounded-rectangle background behind an IconTextView's text. One path is used three
 * times: as the fill, as the clip for a downloaded image, and as the stroke, and the text is drawn
 * last on top. Colours and radius come from the ptv_ XML attributes and can be changed later
 * through the setters, each of which invalidates; a colour of 0 skips that layer. setUrlImage
 * loads a picture with Glide and, once it arrives, clears the text and paints the image inside the
 * shape.
 */
package com.sellevik.p2pswidget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.iconfont.IconTextView;

/**
 * 带形状背景的图标字体 TextView：可设填充色、按下时的填充色、描边、圆角（四个角可分别关闭），
 * 也可以显示网络图片代替文字。
 */
public class P2PSTextView extends IconTextView {

    private float mCorner;
    private int mSolid;
    private int mPressBgColor;
    private float mStrokeWidth;
    private int mStrokeColor;
    private boolean mLeftTopCornerEnable;
    private boolean mRightTopCornerEnable;
    private boolean mLeftBottomCornerEnable;
    private boolean mRightBottomCornerEnable;
    private Drawable mUrlDrawable;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRectF = new RectF();
    /**
     * Eight values, an x and a y radius per corner, in the order Path.addRoundRect takes them:
     * top-left, top-right, bottom-right, bottom-left.
     */
    private final float[] mRadii = new float[8];

    public P2PSTextView(Context context) {
        this(context, null);
    }

    public P2PSTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public P2PSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.P2PSTextView);
        mCorner = a.getDimension(R.styleable.P2PSTextView_ptv_corner, 0);
        mSolid = a.getColor(R.styleable.P2PSTextView_ptv_solid, 0);
        mPressBgColor = a.getColor(R.styleable.P2PSTextView_ptv_pressBgColor, 0);
        mStrokeWidth = a.getDimension(R.styleable.P2PSTextView_ptv_strokeWidth, 0);
        mStrokeColor = a.getColor(R.styleable.P2PSTextView_ptv_strokeColor, 0);
        // Corners default to rounded. Colours and sizes default to 0, which draws nothing.
        mLeftTopCornerEnable = a.getBoolean(R.styleable.P2PSTextView_ptv_leftTopCornerEnable, true);
        mRightTopCornerEnable = a.getBoolean(R.styleable.P2PSTextView_ptv_rightTopCornerEnable, true);
        mLeftBottomCornerEnable = a.getBoolean(R.styleable.P2PSTextView_ptv_leftBottomCornerEnable, true);
        mRightBottomCornerEnable = a.getBoolean(R.styleable.P2PSTextView_ptv_rightBottomCornerEnable, true);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so a size or corner change only needs invalidate.
        buildPath();
        // The pressed fill applies only when it is set: with mPressBgColor 0, mSolid stays while
        // pressed.
        int fill = isPressed() && mPressBgColor != 0 ? mPressBgColor : mSolid;
        if (fill != 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(fill);
            canvas.drawPath(mPath, mPaint);
        }
        if (mUrlDrawable != null) {
            canvas.save();
            // The clip gives the image the rounded shape. save/restore keeps that clip away from
            // the stroke and the text.
            canvas.clipPath(mPath);
            mUrlDrawable.setBounds(0, 0, getWidth(), getHeight());
            mUrlDrawable.draw(canvas);
            canvas.restore();
        }
        // The stroke is drawn after the image so the border stays visible over it.
        if (mStrokeWidth > 0 && mStrokeColor != 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setColor(mStrokeColor);
            canvas.drawPath(mPath, mPaint);
        }
        // The text is drawn last, on top of every layer. Once an image has loaded, the text is "".
        super.onDraw(canvas);
    }

    private void buildPath() {
        float half = mStrokeWidth / 2f;
        // A stroke is centred on its path, so the rect is inset by half the stroke width. With a
        // 2px stroke on a 100×40 view the rect is (1,1,99,39), and the border is not cut off at
        // the view edges.
        mRectF.set(half, half, getWidth() - half, getHeight() - half);
        setRadius(0, mLeftTopCornerEnable);
        setRadius(1, mRightTopCornerEnable);
        // Index 2 is bottom-right in addRoundRect's order, which is why right-bottom comes before
        // left-bottom.
        setRadius(2, mRightBottomCornerEnable);
        setRadius(3, mLeftBottomCornerEnable);
        mPath.reset();
        mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
    }

    private void setRadius(int corner, boolean enable) {
        float radius = enable ? mCorner : 0;
        // Each corner fills two slots: corner 1 writes indices 2 and 3, so that corner is
        // circular.
        mRadii[corner * 2] = radius;
        mRadii[corner * 2 + 1] = radius;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The fill follows the pressed state.
        invalidate();
    }

    public void setCorner(float corner) {
        mCorner = corner;
        invalidate();
    }

    public void setSolid(int color) {
        mSolid = color;
        invalidate();
    }

    /**
     * 设置填充色，按下时也用这个颜色
     */
    public void setSolid2(int color) {
        // Setting both colours the same means pressing shows no change.
        mSolid = color;
        mPressBgColor = color;
        invalidate();
    }

    /**
     * 按下时的填充色，0 表示按下时不变
     */
    public void setPressBgColor(int color) {
        mPressBgColor = color;
        invalidate();
    }

    public void setLeftTopCornerEnable(boolean enable) {
        mLeftTopCornerEnable = enable;
        invalidate();
    }

    public void setRightTopCornerEnable(boolean enable) {
        mRightTopCornerEnable = enable;
        invalidate();
    }

    public void setLeftBottomCornerEnable(boolean enable) {
        mLeftBottomCornerEnable = enable;
        invalidate();
    }

    public void setRightBottomCornerEnable(boolean enable) {
        mRightBottomCornerEnable = enable;
        invalidate();
    }

    /**
     * 加载网络图片，加载成功后显示图片代替文字；加载失败时保持原样
     */
    public void setUrlImage(String url) {
        // The text stays as it is until the image is ready. A failed load changes nothing.
        Glide.with(getContext()).load(url).into(new CustomViewTarget<P2PSTextView, Drawable>(this) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The text is cleared so that icon glyphs do not sit over the picture.
                mUrlDrawable = resource;
                setText("");
                invalidate();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // Glide calls this when it clears the request held by this view. The background
                // falls back to the fill alone, and the cleared text is not restored.
                mUrlDrawable = null;
                invalidate();
            }
        });
    }
}
