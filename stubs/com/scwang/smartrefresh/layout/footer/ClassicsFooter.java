// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): the classic pull-up /
// load-more footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText.setText("上拉加载更多");
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case None:
            case PullUpToLoad:
                return "上拉加载更多";
            case ReleaseToLoad:
                return "释放立即加载";
            case Loading:
                return "正在加载...";
            // This line shows after any load, even a failed one; the library's footer shows a
            // failure line instead when the load did not succeed.
            case LoadFinish:
                return "加载完成";
            default:
                return null;
        }
    }
}
