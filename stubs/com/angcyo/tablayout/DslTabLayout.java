// Stand-in for DslTabLayout (com.angcyo.tablayout): a row of tabs, its child views, used like a
// horizontal LinearLayout. A tapped child becomes the selected one (setSelected, an indicator line
// under it) and the config's onSelectIndexChange is told (tapping the selected tab again reports a
// reselect); the first child is selected, and reported, at the first layout if nothing is selected.
package com.angcyo.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DslTabLayout extends LinearLayout {

    private final DslTabLayoutConfig tabLayoutConfig = new DslTabLayoutConfig();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private int currentIndex = -1;
    private boolean itemIsEquWidth = false;

    public DslTabLayout(Context context) {
        this(context, null);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // The indicator colour and its 3 dp height are fixed in this stub, whereas the library
        // reads its indicator colour and height from the layout's attributes; here those
        // attributes only reach LinearLayout.
        indicatorPaint.setColor(0xFF3C7CFC);
        indicatorHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    /** Lets the caller set up the layout's config, e.g. its onSelectIndexChange. */
    public void configTabLayoutConfig(Function1<? super DslTabLayoutConfig, Unit> config) {
        config.invoke(tabLayoutConfig);
    }

    /** When true, every tab gets the same width. */
    public void setItemIsEquWidth(boolean equWidth) {
        itemIsEquWidth = equWidth;
        for (int i = 0; i < getChildCount(); i++) {
            applyItemWidth(getChildAt(i));
        }
        requestLayout();
    }

    /**
     * Selects the tab at index; nothing happens when it is already selected.
     *
     * @param notify   tell the config's onSelectIndexChange
     * @param fromUser reported to the listener as made by the user
     */
    public void setCurrentItem(int index, boolean notify, boolean fromUser) {
        if (index == currentIndex) {
            return;
        }
        select(index, notify, fromUser);
    }

    private void select(int index, boolean notify, boolean fromUser) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        int from = currentIndex;
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        invalidate();
        if (notify && tabLayoutConfig.getOnSelectIndexChange() != null) {
            tabLayoutConfig.getOnSelectIndexChange().invoke(from, Collections.singletonList(index), from == index, fromUser);
        }
    }

    public int getCurrentItemIndex() {
        return currentIndex;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        applyItemWidth(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(indexOfChild(v), true, true);
            }
        });
    }

    private void applyItemWidth(View child) {
        if (itemIsEquWidth) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            lp.width = 0;
            lp.weight = 1;
            child.setLayoutParams(lp);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (currentIndex < 0 && getChildCount() > 0) {
            setCurrentItem(0, true, false);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentIndex >= 0 && currentIndex < getChildCount()) {
            View selected = getChildAt(currentIndex);
            canvas.drawRect(selected.getLeft(), getHeight() - indicatorHeight, selected.getRight(), getHeight(), indicatorPaint);
        }
    }
}
