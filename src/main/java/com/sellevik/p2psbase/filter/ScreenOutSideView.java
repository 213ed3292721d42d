/*
 * Builds a row of filter views from a data map and relays the user's choices to a ScreenSelected
 * callback. initView inflates the container and must run before putData, which clears that
 * container and adds one child filter view for each recognised key in allData, registers this
 * object as each child's listener, and keeps the children in baseScreenViews. A trailing entry
 * view is then inflated, and taps on it go to onScreenInside. Selections from the children arrive
 * in selectItem, are merged into screenValue, and are forwarded together with the stored allData.
 * onRefresh, onDismiss and updateTitleForKey pass their calls on to every stored child.
 */
package com.sellevik.p2psbase.filter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.p2psbase.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScreenOutSideView implements ScreenItemInitViewListener {
    private Activity mActivity;
    private View view;
    public LinearLayout ll_screen;
    /**
     * Every child filter view that putData creates, in creation order; onRefresh, onDismiss and
     * updateTitleForKey walk this list.
     */
    public ArrayList<BaseScreenView> baseScreenViews = new ArrayList<>();
    private HashMap<String, Boolean> functionMap = new HashMap<>();
    private HashMap<String, Object> allData = new HashMap<>();
    /**
     * Accumulated selections from all children. selectItem merges each report with putAll, so a
     * new value for an existing key replaces the old one and keys from other children are kept.
     */
    private HashMap<String, String> screenValue = new HashMap<>();
    public View llSideView;
    public TextView tvFilter;
    public LinearLayout llLayout;
    private LinearLayout ll_show_sx;// 显示筛选项
    /**
     * Read by putData, so set it before that call. When false the entry view is still inflated and
     * wired but is not added to the layout.
     */
    public boolean isShowSx = true;// 是否显示筛选项
    public View inflate;
    private ListView listView;

    public ScreenSelected getScreenSelected() {
        return screenSelected;
    }

    public void setScreenSelected(ScreenSelected screenSelected) {
        this.screenSelected = screenSelected;
    }

    /**
     * Must be set before the user taps the entry view or a child reports a selection, since both
     * paths call it directly.
     */
    ScreenSelected screenSelected;

    public interface ScreenSelected {
        void onScreenInside();

        void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue);
    }

    public ScreenOutSideView(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Must run before putData, which fills the llLayout looked up here. The layout is inflated
     * with a null parent, so the caller has to attach the returned view.
     */
    public View initView() {
        view = mActivity.getLayoutInflater().inflate(R.layout.layout_screen_out_side, null);
        llLayout = (LinearLayout) view.findViewById(R.id.ll_search_layout);
        return view;
    }


    public void putData(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        if (allData == null)
            allData = new HashMap<>();
        this.allData = allData;
        if (allData != null && allData.containsKey("screenValue")) {
            HashMap<String, String> sv = (HashMap<String, String>) allData.get("screenValue");
        }
        // Drops the views left by an earlier call before the new ones are added.
        llLayout.removeAllViews();
        if (null != allData && allData.containsKey("screenDoubleList")) {
            YearMonthScreenView yearMonthScreenView = new YearMonthScreenView(mActivity, allData);
            yearMonthScreenView.setListener(this);
            baseScreenViews.add(yearMonthScreenView);
            // Each child is given weight 1, so the children share the layout's space equally. The
            // order on screen follows the order of these if blocks, not the map's order. For
            // example, a map holding "screenThreeRegionList" and a two-element "screenList" gives
            // an area view, then two type views, then the entry view.
            llLayout.addView(yearMonthScreenView.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (null != allData && allData.containsKey("screenThreeRegionList")) {
            AreaScreenView screenView = new AreaScreenView(mActivity, allData);
            screenView.setListener(this);
            baseScreenViews.add(screenView);
            llLayout.addView(screenView.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (null != allData && allData.containsKey("screenDataTime")) {
            DataTimeScreenView dataTimeScreenView = new DataTimeScreenView(mActivity, allData);
            dataTimeScreenView.setListener(this);
            baseScreenViews.add(dataTimeScreenView);
            llLayout.addView(dataTimeScreenView.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if(null != allData && allData.containsKey("YearMonthSeason")){
            YearMonthSeasonScreenView yearMonthSeasonScreenView = new YearMonthSeasonScreenView(mActivity, allData);
            yearMonthSeasonScreenView.setListener(this);
            baseScreenViews.add(yearMonthSeasonScreenView);
            llLayout.addView(yearMonthSeasonScreenView.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (null != allData && allData.containsKey("krrpGoodsList")) {
            GoodsCategoryView view = new GoodsCategoryView(mActivity, allData);
            view.setListener(this);
            baseScreenViews.add(view);
            llLayout.addView(view.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        if (null != allData && allData.containsKey("targetGoodsList")) {
            GoodsCategoryView2 view2 = new GoodsCategoryView2(mActivity, allData);
            view2.setListener(this);
            baseScreenViews.add(view2);
            llLayout.addView(view2.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }


        if (null != allData && allData.containsKey("screenGoodsCategoriesList")) {
            FilterGoodsCategoryView screenView = new FilterGoodsCategoryView(mActivity, allData);
            screenView.setListener(this);
            baseScreenViews.add(screenView);
            llLayout.addView(screenView.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (null != allData && allData.containsKey("screenList")) {
            // Each element must be a Map and becomes its own TypeScreenView, so a list of three
            // maps yields three views. An element of another type throws ClassCastException at the
            // cast.
            ArrayList list = (ArrayList) allData.get("screenList");
            for (int i = 0; i < list.size(); i++) {
                TypeScreenView screenView = new TypeScreenView(mActivity, (Map) list.get(i));
                screenView.setListener(this);
                baseScreenViews.add(screenView);
                llLayout.addView(screenView.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        // Inflated anew on each call, so tvFilter always points at the latest instance.
        llSideView = mActivity.getLayoutInflater().inflate(R.layout.item_screen_in_side, null);
        tvFilter = (TextView) llSideView.findViewById(R.id.tv_filter);
        if (isShowSx) {
            llLayout.addView(llSideView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        llSideView.findViewById(R.id.ll_screen_in_side).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                screenSelected.onScreenInside();
            }
        });

    }

    /**
     * Hands the same two maps to every child. The second map goes straight to the children and is
     * not stored in this object's functionMap.
     */
    public void onRefresh(HashMap<String, Object> allData, HashMap<String, String> functionMap) {
        for (int i = 0; i < baseScreenViews.size(); i++) {
            baseScreenViews.get(i).putData(allData, functionMap);
        }

    }

    public void onDismiss() {
        for (int i = 0; i < baseScreenViews.size(); i++) {
            baseScreenViews.get(i).onDissmiss();
        }
    }

    /**
     * Calls key.equals, so key must not be null. Every child whose key matches is updated, not
     * just the first one.
     */
    public void updateTitleForKey(String text, String key) {
        for (int i = 0; i < baseScreenViews.size(); i++) {
            if (key.equals(baseScreenViews.get(i).key)) {
                baseScreenViews.get(i).setSeletedText(text);
            }
        }
    }

    @Override
    public void selectItem(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        this.screenValue.putAll(screenValue);
        // The callback receives the map stored by putData, not the allData argument passed in by
        // the child, together with the merged selections.
        screenSelected.onScreenSelected(this.allData,this.screenValue);
    }
}
