/*
 * Receives Glide's result for a chat image and also stores the row data that the click listeners
 * it installs read later. On failure it gives the image a big-picture click and a long-press menu.
 * On success it scales the view height to the bitmap's aspect ratio, sizes the overlay TextView to
 * match, and makes the overlay click open ImageClickListener. Both callbacks return false, so
 * Glide still does its default handling.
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
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2pswidget.utils.ToolsUtils;

class ImageLoadListener implements RequestListener<Drawable> {


    ChatMsgViewAdapter adapter;
    ImageView image;

    String finalImageurl;
    int position;
    int isComMsg;
    TextView image_up;
    /**
     * The entity is what ImageClickListener posts as an event when big-picture mode is off.
     */
    ChatMsgEntity entity;

    ImageLoadListener(ChatMsgViewAdapter adapter, ImageView image, String finalImageurl, int position, int isComMsg,TextView image_up,ChatMsgEntity entity) {
        this.adapter = adapter;
        this.image = image;
        this.finalImageurl = finalImageurl;
        this.position = position;
        this.isComMsg = isComMsg;
        this.image_up=image_up;
        this.entity=entity;
    }



    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The failed image keeps both listeners; the overlay gets none in this path.
        image.setOnClickListener(new BigPictureClickListener(this));
        image.setOnLongClickListener(new ImageLongClickListener(this));
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = ToolsUtils.drawableToBitmap(resource);
        if (null != bitmap) {
            ToolsUtils.stopAnim(image, bitmap);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // The height keeps the bitmap's aspect ratio at the view's set width; for example, a
            // 400x300 bitmap in a 200-pixel-wide view gives 300*200/400 = 150.
            int new_height = (h * image.getLayoutParams().width) / w;
            image.getLayoutParams().height = new_height;
            image.setImageBitmap(bitmap);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The overlay is a fixed 130dp wide and exactly as tall as the scaled image, so it
            // covers the image for clicks.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ToolsUtils.dp2px(adapter.ctx, 130f), new_height);
            image_up.setLayoutParams(lp);
            image_up.setOnClickListener(new ImageClickListener(this));
        }
        return false;
    }

}
