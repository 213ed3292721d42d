/*
 * Lays a rotated, tiled text watermark over an activity's content. A single shared instance holds
 * the text, colour, size and rotation that the chained setters change. show copies those values
 * into a new WatermarkDrawable and sets it as the background of a full-size FrameLayout, which it
 * appends to the content view so it sits on top of what is already there. On API 27 and above,
 * when high text contrast is reported as on, the drawable draws cached bitmaps of the text instead
 * of drawing the text directly.
 */
package com.sellevik.p2pswidget.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class Watermark {
	private static Watermark sInstance;
	private String mText;
	private int mTextColor;
	private float mTextSize;
	private float mRotation;

	private Watermark() {
		this.mText = "";
		// The top byte 0x33 is the alpha, so the default is a mostly transparent grey.
		this.mTextColor = 0x33aeaeae;
		this.mTextSize = 14;
		this.mRotation = -25;
	}

	public static Watermark getInstance() {
		if (null == sInstance) {
			synchronized (Watermark.class) {
				sInstance = new Watermark();
			}
		}
		return sInstance;
	}

	/**
	 * The setters return the shared instance so calls can be chained, and they only affect later
	 * show calls.
	 */
	public Watermark setText(String text) {
		mText = text;
		return sInstance;
	}

	public Watermark setTextColor(int color) {
		mTextColor = color;
		return sInstance;
	}

	public Watermark setTextSize(float size) {
		mTextSize = size;
		return sInstance;
	}

	public Watermark setRotation(float rotation) {
		mRotation = rotation;
		return sInstance;
	}

	public void show(Activity activity) {
		show(activity, mText);
	}

	public void show(Activity activity, String text) {
		// The current settings are copied into the drawable, so changing them later leaves an
		// overlay that is already shown unchanged.
		WatermarkDrawable d = new WatermarkDrawable(activity);
		d.mText = text;
		d.mTextColor = mTextColor;
		d.mTextSize = mTextSize;
		d.mRotation = mRotation;

		final ViewGroup decorVew = (ViewGroup) activity.findViewById(android.R.id.content);

		final FrameLayout waterfallView = new FrameLayout(activity);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		waterfallView.setLayoutParams(flp);

		waterfallView.setBackground(d);

		// It is added after the existing children, so it draws above them, and every show call
		// adds another overlay layer.
		decorVew.addView(waterfallView);
	}

	private class WatermarkDrawable extends Drawable {
		private String mText;
		private Paint mPaint;
		private int mTextColor;
		private float mTextSize;
		private float mRotation;
		private HashMap<String, Bitmap> waterBitmaps = new HashMap<>();
		private Activity mActivity;

		private WatermarkDrawable(Activity activity) {
			mPaint = new Paint();
			mActivity = activity;
		}

		@Override
		public void draw(@NonNull Canvas canvas) {
			// Right and bottom serve as width and height, which holds when the bounds start at 0.
			int hw = getBounds().right;
			int vh = getBounds().bottom;

			// The diagonal is used so the rotated rows still reach every corner, for example 1080
			// x 1920 gives r = 2202.
			int r = (int) (Math.sqrt(hw * hw + vh * vh));

			mPaint.setColor(mTextColor);
			mPaint.setTextSize(ToolsUtils.sp2px(mTextSize));
			mPaint.setAntiAlias(true);

			float textW = mPaint.measureText(mText);

			canvas.drawColor(Color.TRANSPARENT);

			canvas.rotate(mRotation);

			// empty text or tiny bounds would make the loop steps zero
			if (textW > 0 && r >= 10) {
				// Rows are r / 10 apart, from y = r / 10 up to r, which gives ten rows for r =
				// 2202 (220, 440 and so on up to 2200). The counter i numbers the rows.
				for (int y = r / 10, i = 0; y <= r; y += r / 10, ++i) {
					// Odd rows start one text width further right, and within a row copies are two
					// text widths apart, so the rows are staggered with one text width of gap
					// between copies.
					for (float x = -hw + i % 2 * textW; x < hw; x += textW * 2) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
							if (isHighTextContrastEnabled()) {
								canvas.drawBitmap(getWaterBitmap(mText, mTextColor, mTextSize), x, y, mPaint);
							} else {
								canvas.drawText(mText, x, y, mPaint);
							}
						} else {
							canvas.drawText(mText, x, y, mPaint);
						}
					}
				}
			}
			canvas.save();
			canvas.restore();
		}

		/**
		 * One bitmap is cached per text, colour and size key. It is padded by 20 px on each axis,
		 * and the text is drawn at x = 10 with its baseline at the text bounds' height.
		 */
		private Bitmap getWaterBitmap(String text, int color, float size) {
			String key = generateKey(text, color, size);
			if (!waterBitmaps.containsKey(key)) {
				Paint mPaint = new Paint();
				mPaint.setColor(color);
				mPaint.setAntiAlias(true);
				mPaint.setTextSize(ToolsUtils.sp2px(size));
				Rect textBounds = new Rect();
				mPaint.getTextBounds(text, 0, text.length(), textBounds);
				int w = textBounds.width();
				int h = textBounds.height();
				Bitmap bitmap = Bitmap.createBitmap(w + 20, h + 20, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawText(text, 10, h, mPaint);
				waterBitmaps.put(key, bitmap);
				return bitmap;
			}
			return waterBitmaps.get(key);
		}

		private String generateKey(String text, int color, float size) {
			return text + "_" + color + "_" + size;
		}

		/**
		 * The method is looked up by reflection. If it is missing, the reference stays null, the
		 * invoke throws, and the catch returns false, as it also does for any other failure or a
		 * non-Boolean result.
		 */
		private boolean isHighTextContrastEnabled() {
			AccessibilityManager accessibilityManager = (AccessibilityManager) mActivity.getSystemService(Activity.ACCESSIBILITY_SERVICE);

			boolean b = false;
			Class<?> accessibilityManagerClass = accessibilityManager.getClass();
			Method isHighTextContrastEnabledMethod;
			try {
				isHighTextContrastEnabledMethod = accessibilityManagerClass.getMethod("isHighTextContrastEnabled");
			} catch (NoSuchMethodException nsme) {
				LogUtils.error("isHighTextContrastEnabled not found in AccessibilityManager");
				isHighTextContrastEnabledMethod = null;
			}
			try {
				Object retVal = isHighTextContrastEnabledMethod.invoke(accessibilityManager);
				if (null != retVal && retVal instanceof Boolean) {
					b = (Boolean) retVal;
					LogUtils.debug("b =" + b);
				}
			} catch (Exception e) {
				b = false;
				LogUtils.error("isHighTextContrastEnabled invoked with an exception" + e.getMessage());
			}
			return b;
		}

		@Override
		public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

		}

		@Override
		public void setColorFilter(@Nullable ColorFilter colorFilter) {

		}

		@Override
		public int getOpacity() {
			// Translucent is reported because the drawable paints only faint text on a transparent
			// background.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
