/*
 * Shows one level of a province/city/county region tree as a single list and highlights the row
 * whose id equals selectId. Callers load the model with bindData, then call dataLayers to choose
 * the depth and the parent province and city indexes. getChildrenCount and onBindChildViewHolder
 * walk the same path through the model. ChildClickListener reads and writes the package-private
 * fields to change the selection. When a bound row turns out to be selected, the item listener is
 * called with "select" set to "2". Clicks send "1".
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.popwindow.model.RegionListModel;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RegionPopWindowAdapter extends BaseAdapter {

    /**
     * Depth being shown: 1 provinces, 2 cities, 3 counties. Any other value gives an empty list.
     */
    int mLayers;
    /**
     * Index into the province list. It must be in range when mLayers is 2 or 3.
     */
    int mProvinceIndex;
    /**
     * Index into the chosen province's city list. It must be in range when mLayers is 3.
     */
    int mCityIndex;
    OnItemClickListener mOnItemClickListener;
    private boolean isShowAllField;
    /**
     * Region id of the highlighted row. The inserted "all" entries carry an empty id, so an empty
     * selectId highlights them.
     */
    String selectId;
    RegionListModel mList;

    public RegionPopWindowAdapter(Context context) {
        super(context);
    }

    /**
     * This does not redraw; dataLayers or a click is what triggers notifyDataChanged.
     */
    @Override
    public <T> T bindData(T data) {
        mList = (RegionListModel) data;
        return data;
    }

    public void bindData(Object data,String id) {
        mList = (RegionListModel) data;
        selectId = StringUtil.checkVal(id);
    }

    /**
     * Replaces all four view settings at once and redraws, so indexes from a previous depth do not
     * carry over.
     */
    public void dataLayers(int layers, int provinceIndex, int cityIndex, boolean showAll) {
        mLayers = layers;
        isShowAllField = showAll;
        mProvinceIndex = provinceIndex;
        mCityIndex = cityIndex;
        notifyDataChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Returning early on an empty province list also keeps addAllField from reading index 0 of
        // an empty list.
        if (mList == null || mList.getData() == null || mList.getData().getRegionList().size() == 0) {
            return 0;
        }

        switch (mLayers) {
            case 1:
                List<RegionListModel.DataBean.RegionListBean> provinceResult = mList.getData().getRegionList();
                // Counting changes the model: the "all" entries are inserted here, the first time
                // layer 1 is counted with showAll set. Because of that, the size is read after the
                // insert.
                if (isShowAllField) {
                    addAllField(provinceResult);
                }
                return mList.getData().getRegionList().size();
            case 2:
                // A missing child list counts as no rows rather than failing.
                if (mList.getData().getRegionList().get(mProvinceIndex).getChild() == null) {
                    return 0;
                }
                return mList.getData().getRegionList().get(mProvinceIndex).getChild().size();


            case 3:

                if (mList.getData().getRegionList().get(mProvinceIndex).getChild() == null) {
                    return 0;
                }
                if (mList.getData().getRegionList().get(mProvinceIndex).getChild().get(mCityIndex).getChild() == null) {
                    return 0;
                }
                return mList.getData().getRegionList().get(mProvinceIndex).getChild().get(mCityIndex).getChild().size();
            default:
                return 0;

        }
    }


    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_text_ver_center;
    }

    /**
     * Binding assumes selectId is not null. If it is null, the equals call throws, and the catch
     * only logs the error.
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        try {
            LinearLayout linearLayout = (LinearLayout) holder.get(R.id.ll_widget_text_ver_cen_item);

            String str = "";
            boolean isSelect = false;
            Log.d("p2ps", "selectId=" + selectId);
            switch (mLayers) {
                case 1:
                    str = mList.getData().getRegionList().get(childPosition).getRegion_name();
                    isSelect = selectId.equals(mList.getData().getRegionList().get(childPosition).getRegion_id());
                    // The match result is written back into the model's select flag and read
                    // again, so the model reflects what is on screen.
                    mList.getData().getRegionList().get(childPosition).setSelect(isSelect);
                    isSelect = mList.getData().getRegionList().get(childPosition).isSelect();
                    break;
                case 2:
                    RegionListModel.DataBean.RegionListBean.ChildBeanX result = mList.getData().getRegionList().get(mProvinceIndex).getChild().get(childPosition);
                    str = result.getRegion_name();
                    isSelect = selectId.equals(result.getRegion_id());
                    result.setSelect(isSelect);
                    isSelect = result.isSelect();
                    break;
                case 3:
                    str = mList.getData().getRegionList().get(mProvinceIndex).getChild().get(mCityIndex).getChild().get(childPosition).getRegion_name();
                    isSelect = selectId.equals(mList.getData().getRegionList().get(mProvinceIndex).getChild().get(mCityIndex).getChild().get(childPosition).getRegion_id());
                    mList.getData().getRegionList().get(mProvinceIndex).getChild().get(mCityIndex).getChild().get(childPosition).setSelect(isSelect);
                    isSelect = mList.getData().getRegionList().get(mProvinceIndex).getChild().get(mCityIndex).getChild().get(childPosition).isSelect();
                    break;
            }

            holder.setText(R.id.tv_widget_list_ver_center_text, str);
            if (isSelect) {
                holder.setTextColor(R.id.tv_widget_list_ver_center_text, mContext.getResources().getColor(R.color.base_text_blue_color));
                linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.base_text_white_color));
                // Binding a selected row calls the listener as well. Each redraw that shows the
                // selected row reports it again with "select" = "2".
                if (mOnItemClickListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("select", "2");
                    mOnItemClickListener.onItemClick(linearLayout, childPosition, bundle);
                }
            } else {
                holder.setTextColor(R.id.tv_widget_list_ver_center_text, mContext.getResources().getColor(R.color.base_text_black_color));
                linearLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            // A new listener is attached on every bind, so the position it holds always matches
            // the row as it is now bound.
            linearLayout.setOnClickListener(new ChildClickListener(this, childPosition));
        } catch (Exception e) {
            Log.e("p2ps", Objects.requireNonNull(e.getMessage()));
        }


    }


    // Prepends an "all" entry to the province list and to each level below it
    private void addAllField(List<RegionListModel.DataBean.RegionListBean> list) {
        // The guard makes the method idempotent: once row 0 is named "all", later calls change
        // nothing. For example, provinces [A, B] become [all, A, B], and a second call leaves them
        // unchanged.
        if (!list.get(0).getRegion_name().equals(mContext.getResources().getString(R.string.all))) {
            RegionListModel.DataBean.RegionListBean allProvinceBean = new RegionListModel.DataBean.RegionListBean();
            allProvinceBean.setRegion_name(mContext.getString(R.string.all));
            allProvinceBean.setRegion_id("");
            allProvinceBean.setSelect(true);
            list.add(0, allProvinceBean);
            for (int i = 0; i < list.size(); i++) {
                List<RegionListModel.DataBean.RegionListBean.ChildBeanX> cityList = list.get(i).getChild();
                if (cityList == null) {
                    cityList = new ArrayList<>();
                }
                RegionListModel.DataBean.RegionListBean.ChildBeanX allCityBean = new RegionListModel.DataBean.RegionListBean.ChildBeanX();
                allCityBean.setRegion_name(mContext.getString(R.string.all));
                allCityBean.setRegion_id("");
                // Only the "all" city under the "all" province (i == 0) is marked selected. The
                // "all" city under every other province starts unselected.
                allCityBean.setSelect(i == 0);
                cityList.add(0, allCityBean);

                for (int j = 0; j < cityList.size(); j++) {

                    List<RegionListModel.DataBean.RegionListBean.ChildBeanX.ChildBean> countyList = cityList.get(j).getChild();
                    if (countyList == null) {
                        countyList = new ArrayList<>();
                    }
                    RegionListModel.DataBean.RegionListBean.ChildBeanX.ChildBean allCountyBean = new RegionListModel.DataBean.RegionListBean.ChildBeanX.ChildBean();
                    allCountyBean.setRegion_name(mContext.getString(R.string.all));
                    allCountyBean.setRegion_id("");
                    // j is 0 only for the newly inserted "all" city, so that city's "all" county
                    // starts selected.
                    allCountyBean.setSelect(j == 0);
                    countyList.add(0, allCountyBean);
                }
            }
        }
    }
}
