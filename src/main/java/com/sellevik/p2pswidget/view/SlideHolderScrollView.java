/*
 * A ScrollView that reports every scroll offset change to one optional listener and flings at a
 * quarter of the requested velocity, so flings travel a shorter distance.
 */
package com.sellevik.p2pswidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SlideHolderScrollView extends ScrollView {
	
	/**
	 * While this is null, scroll changes are handled only by the superclass and no callback is
	 * made.
	 */
	private ScrollViewListener scrollViewListener = null;    
	
    public SlideHolderScrollView(Context context) {    
        super(context);    
    }
    public SlideHolderScrollView(Context context, AttributeSet attrs) {    
        super(context, attrs);    
    }    
    public SlideHolderScrollView(Context context, AttributeSet attrs,    
            int defStyle) {    
        super(context, attrs, defStyle);    
    }    

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {    
        this.scrollViewListener = scrollViewListener;    
    }    
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {    
        super.onScrollChanged(x, y, oldx, oldy);    
        // The callback runs after the superclass has handled the change, passing the new and old
        // offsets unchanged.
        if (scrollViewListener != null) {    
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);    
        }    
    }    
    
    public interface ScrollViewListener {    
        void onScrollChanged(SlideHolderScrollView scrollView, int x, int y,    
                int oldx, int oldy);    
    }
    
	@Override    public void fling(int velocityY) {    // 0.25,最主要是调试这个值,默认值是1
		// Integer division, so a fling at 4000 becomes 1000, and any value from -3 to 3 becomes 0.
		super.fling(velocityY / 4);    }
}
