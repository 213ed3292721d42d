/*
 * Adds nothing of its own: the constructor passes the activity and parameter map straight to
 * GoodsCategoryView, which does all the work.
 */
package com.sellevik.p2psbase.filter;

import android.app.Activity;

import java.util.Map;

/**
 * 指标产品筛选（allData 里的 targetGoodsList）。与 {@link GoodsCategoryView} 用同一个
 * 分类 → 产品的逐级选择面板，选中结果同样写进 screenValue。
 */
public class GoodsCategoryView2 extends GoodsCategoryView {

    public GoodsCategoryView2(Activity context, Map<String, Object> paramsMap) {
        super(context, paramsMap);
    }
}
