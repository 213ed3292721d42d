/*
 * Draws the image inside a circle centred on the view, with a diameter equal to the shorter side.
 * onDraw clips the canvas to that circle, lets ImageView draw, drops the clip, then strokes an
 * optional border ring on top. Border width and colour are styled attributes read once in the
 * constructor; a width of 0 means no border.
 */
package com.sellevik.p2pswidget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sellevik.p2pswidget.R;

/**
 * 圆形头像：图片裁成圆形显示，可加一圈描边（civ_border_width、civ_border_color）
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused across draws and reset each time, because the view's size may change between draws.
     */
    private final Path mClipPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBorderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        mBorderWidth = a.getDimension(R.styleable.CircleImageView_civ_border_width, 0);
        // Defaults to opaque white when the attribute is not set.
        int borderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, 0xFFFFFFFF);
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(borderColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore limit the clip to the image drawing, so the border drawn afterwards is
        // not clipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // whole ring inside the circle. For a 100 by 80 view, the radius is 40; with a border
            // of 4, the ring spans 36 to 40.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
