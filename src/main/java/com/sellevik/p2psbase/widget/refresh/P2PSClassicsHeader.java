/*
 * Header twin of the footer subclass: it loads a replacement progress icon through Glide and lets
 * callers hide or show it. Its onStartAnimator skips the parent's logic and starts the icon only
 * when it becomes visible.
 */
package com.sellevik.p2psbase.widget.refresh;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * @use:封装header
 */
public class P2PSClassicsHeader extends ClassicsHeader {
    /**
     * Needed by Glide.with when the icon is replaced.
     */
    private Context mContext;

    public P2PSClassicsHeader(Context context) {
        super(context);
        this.mContext = context;
    }

    public P2PSClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setmProgressView(@DrawableRes int drawableId) {
        Glide.with(mContext).load(drawableId).into(mProgressView);
    }

    public void setHideProgressView(){mProgressView.setVisibility(GONE);}

    public void setShowProgressView(){mProgressView.setVisibility(VISIBLE);}

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // An already-visible icon, for example after setShowProgressView, is not restarted here.
        if (mProgressView.getVisibility()!= View.VISIBLE){
            mProgressView.setVisibility(View.VISIBLE);
            Drawable drawable = mProgressView.getDrawable();
            // Animatable drawables are started directly; other drawables use the view's property
            // animator.
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                mProgressView.animate().start();
            }
        }
    }

}
