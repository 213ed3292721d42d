/*
 * Supplies the new-user guide layer to the guide library: getView inflates R.layout.layer_frends
 * and keeps its confirm button, and the other overrides return fixed anchor, fit-position and
 * offset values.
 */
package com.sellevik.s2p.activity.book.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sellevik.p2pswidget.guideView.Component;
import com.sellevik.s2p.R;

/**
 * des 新人引导
 */
public class SimpleComponent implements Component{
    private ImageView tv_btn_confirm;
    /**
     * Returns null until getView has run, because only that call assigns the button.
     */
    public View getClickView() {
        return tv_btn_confirm;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        View ll = inflater.inflate(R.layout.layer_frends, null);
        tv_btn_confirm = ll.findViewById(R.id.tv_btn_confirm);
        return ll;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 100;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
