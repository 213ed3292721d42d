/*
 * Receives Glide's result for a thumbnail that carries no row data. A failed load changes nothing.
 * A ready bitmap is passed to ToolsUtils.stopAnim, the view height is scaled to the bitmap's
 * aspect ratio, the overlay is sized to 130dp by that height, and ImageResizeClickListener is
 * attached to the overlay. Both callbacks return false, so Glide continues with its default
 * handling.
 */
package com.sellevik.s2p.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sellevik.p2pswidget.utils.ToolsUtils;

class ImageResizeListener implements RequestListener<Drawable> {

    ChatMsgViewAdapter adapter;
    ImageView image;
    TextView image_up;

    ImageResizeListener(ChatMsgViewAdapter adapter, ImageView image, TextView image_up) {
        this.adapter = adapter;
        this.image = image;
        this.image_up = image_up;
    }



    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {



        Bitmap bitmap = ToolsUtils.drawableToBitmap(resource);
        // If the bitmap conversion returns null, all resizing is skipped and the overlay gets no
        // click listener.
        if (null != bitmap) {
            ToolsUtils.stopAnim(image, bitmap);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // For example, a 600x900 bitmap at a 240-pixel view width gives 900*240/600 = 360
            // pixels of height.
            int new_height = (h * image.getLayoutParams().width) / w;
            image.getLayoutParams().height = new_height;
            // The overlay takes the same height as the image but a fixed 130dp width, so it lines
            // up over the scaled thumbnail.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ToolsUtils.dp2px(adapter.ctx, 130f), new_height);
            image_up.setLayoutParams(lp);
            image.setImageBitmap(bitmap);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image_up.setOnClickListener(new ImageResizeClickListener(this));
        }



        return false;
    }

}
