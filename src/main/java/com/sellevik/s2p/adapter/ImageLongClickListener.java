/*
 * Opens the adapter's pop-up menu on a long press of a failed image, passing the row position and
 * sender flag; returning false leaves the event unconsumed.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener{
    final ImageLoadListener listener;

    ImageLongClickListener(ImageLoadListener li){
        listener=li;

    }

    @Override
    public boolean onLongClick(View v) {
        listener.adapter.show_pop(v, listener.position,listener.isComMsg);
        return false;
    }
}
