// Stand-in for ExpandableLayout 2.9.x (net.cachapa.expandablelayout): a FrameLayout that shows its
// content when expanded and takes no room (gone) when collapsed; it starts collapsed.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    private boolean expanded = false;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyState();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        applyState();
    }

    public void collapse() {
        expanded = false;
        applyState();
    }

    private void applyState() {
        // This switches at once; the library animates expand and collapse by default.
        setVisibility(expanded ? VISIBLE : GONE);
        requestLayout();
    }
}
