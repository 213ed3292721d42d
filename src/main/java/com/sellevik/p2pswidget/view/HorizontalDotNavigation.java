/*
 * Shows a row of page-indicator dots inside the container inflated from the layout. setLenght
 * stores how many dots to show, and each setSelected call clears the container and rebuilds that
 * many ImageViews. The dot at the chosen index gets the pressed shape and every other dot gets the
 * plain one, so an index outside 0..count-1 leaves all dots plain.
 */
package com.sellevik.p2pswidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellevik.p2pswidget.R;

public class HorizontalDotNavigation extends LinearLayout {
	private LinearLayout  m_layContainer;
	private int           m_iSum      = 0;
	private int           m_iSelected = 0;
	private Context       m_context;

	public HorizontalDotNavigation(Context context) {
		super(context);

		m_context = context;
		init(context);
	}

	public HorizontalDotNavigation(Context context, AttributeSet attrs) {
		super(context, attrs);

		m_context = context;
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.hor_navigation_dot, this);

		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);

		m_layContainer = findViewById(R.id.ll_hor_nav);
	}
	/**
	 * Only stores the count and draws nothing, so it must be called before setSelected for the new
	 * count to take effect.
	 */
	public void setLenght(int i) {
		m_iSum = i;
	}
	public void setSelected(int i) {
		// Clearing first stops each redraw from adding a second set of dots after the old ones.
		m_layContainer.removeAllViews();
		m_iSelected = i;
		draw();
	}
	public void draw() {
		for (int i = 0; i < m_iSum; i++) {
			ImageView img = new ImageView(m_context);
			img.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, getPixelsFromDp(8)));
			img.setPadding(getPixelsFromDp(3), 0, getPixelsFromDp(3), 0);
			if (i == m_iSelected) {
				img.setImageDrawable(getResources().getDrawable(R.drawable.shape_step_bg_p));
			} else {
				img.setImageDrawable(getResources().getDrawable(R.drawable.shape_step_bg));
			}
			m_layContainer.addView(img);
		}
	}

	private int getPixelsFromDp(int dp) {
		int scale = getResources().getDisplayMetrics().densityDpi;
		// Integer math truncates, for example 8 dp at densityDpi 480 gives 8 * 480 / 160 = 24 px,
		// while 3 dp at 200 gives 600 / 160 = 3 px.
		int pixels = dp * scale / 160;
		
		return pixels;
	}

}
