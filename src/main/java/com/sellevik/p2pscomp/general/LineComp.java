/*
 * Thin divider component whose height a caller can set in pixels once the component is prepared.
 */
package com.sellevik.p2pscomp.general;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2pscomp.R;

import java.util.Map;

/**
 * description: 线段 页面
 */

public class LineComp extends BaseComponent {

    private LinearLayout mLinearLayout;

    @Override
    public void prepareComponent() {

        initView();
    }

    @Override
    public void refreshComponent(Map<String, Object> map, Boolean isRefresh) {

    }

    @Override
    public int bindLayoutID() {

        return R.layout.component_line;
    }

    private void initView() {
        mLinearLayout = (LinearLayout) f(R.id.ll_comp_line);
    }

    public void setLineHeight(int height){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = height;
        mLinearLayout.setLayoutParams(layoutParams);
    }

    public void setLineColor(){

    }
}
