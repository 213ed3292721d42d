/*
 * Shows a three-level drop-down picker of provinces, cities and areas from one RegionListModel,
 * with each level in its own RecyclerView backed by a RegionPopWindowAdapter. bindData and
 * setIsShowAllField must be called before the popup is created, because onCreate builds all three
 * adapters from the model, the three ids and the flag at that moment. A tap on one level moves the
 * shared provinceIndex and cityIndex and passes them to the lower lists. When a tap carries select
 * "1" at a level with no children, or at the area level, RegionSelectListener gets the
 * comma-joined names and the ids down to that level, with empty strings for the deeper ones.
 */
package com.sellevik.p2pswidget.popwindow;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.RegionSelectListener;
import com.sellevik.p2pswidget.popwindow.adapter.RegionPopWindowAdapter;
import com.sellevik.p2pswidget.popwindow.model.RegionListModel;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class RegionListPopup extends PartShadowPopupView {


    /**
     * Kept for the layout managers and adapters built in configList.
     */
    private Context mContext;
    private RecyclerView mRclProvince;
    private RecyclerView mRclCity;
    private RecyclerView mRclArea;

    /**
     * Read when the popup is created and on each tap, so it must hold data before onCreate runs.
     */
    private RegionListModel mRegionListModel;
    private RegionSelectListener mRegionSelectListener;
    private int provinceIndex = 0;//选择的省份
    private int cityIndex = 0;//选择的城市
    private int areaIndex = 0;//选择的区域
    /**
     * Passed to every dataLayers call, both at creation and on each tap, so a change after
     * creation applies from the next tap.
     */
    private boolean isShowAllField = true;

    /**
     * Ids handed to the province, city and area adapters through their bindData calls at creation.
     */
    private String pid;
    private String cid;
    private String aid;

    public RegionListPopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findview();
        configList();
    }

    private void findview() {
        View contentView = getPopupContentView();
        mRclProvince = (RecyclerView) contentView.findViewById(R.id.rcl_widget_region_list_pop_province);
        mRclCity = (RecyclerView) contentView.findViewById(R.id.rcl_widget_region_list_pop_city);
        mRclArea = (RecyclerView) contentView.findViewById(R.id.rcl_widget_region_list_pop_area);
    }



    /**
     * dataLayers is given level 1, 2 or 3 for the province, city and area list, together with the
     * current province and city indices.
     */
    private void configList() {
        mRclProvince.setLayoutManager(new LinearLayoutManager(mContext));
        RegionPopWindowAdapter provinceAdapter = new RegionPopWindowAdapter(mContext);
        provinceAdapter.bindData(mRegionListModel, pid);
        provinceAdapter.dataLayers(1, provinceIndex, cityIndex, isShowAllField);

        mRclProvince.setAdapter(provinceAdapter);

        mRclCity.setLayoutManager(new LinearLayoutManager(mContext));
        RegionPopWindowAdapter cityAdapter = new RegionPopWindowAdapter(mContext);
        cityAdapter.bindData(mRegionListModel, cid);
        cityAdapter.dataLayers(2, provinceIndex, cityIndex, isShowAllField);
        mRclCity.setAdapter(cityAdapter);

        mRclArea.setLayoutManager(new LinearLayoutManager(mContext));
        RegionPopWindowAdapter areaAdapter = new RegionPopWindowAdapter(mContext);
        areaAdapter.bindData(mRegionListModel, aid);
        areaAdapter.dataLayers(3, provinceIndex, cityIndex, isShowAllField);
        mRclArea.setAdapter(areaAdapter);
        provinceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                // A bundle without "select" counts as "0", so no choice is reported for it.
                String selectOrder = data.getString("select", "0");
                provinceIndex = position;
                cityIndex = 0;
                // A new province resets the city level to index 0 for both lower lists, and
                // cityIndex is reset to match.
                cityAdapter.dataLayers(2, provinceIndex, 0, isShowAllField);
                areaAdapter.dataLayers(3, provinceIndex, 0, isShowAllField);

                // The listener fires only for a province with no city list, e.g. tapping a
                // childless province with select "1" reports its name and id, with empty city and
                // area ids.
                RegionListModel.DataBean.RegionListBean total = mRegionListModel.getData().getRegionList().get(provinceIndex);

                if (mRegionSelectListener != null && total.getChild() == null) {
                    if ("1".equals(selectOrder)) {//选择到省
                        String pname = total.getRegion_name();
                        String pid = total.getRegion_id();
                        mRegionSelectListener.onRegion(pname, pid, "", "");
                    }
                }

            }
        });
        cityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                String selectOrder = data.getString("select", "0");
                // provinceIndex is kept, so the area list is rebuilt for the tapped city inside
                // the current province.
                cityIndex = position;
                areaAdapter.dataLayers(3, provinceIndex, cityIndex, isShowAllField);
                RegionListModel.DataBean.RegionListBean.ChildBeanX total = mRegionListModel.getData().getRegionList().get(provinceIndex).getChild().get(cityIndex);
                if (mRegionSelectListener != null && total.getChild() == null) {
                    if ("1".equals(selectOrder)) {//选择到市
                        String pname = mRegionListModel.getData().getRegionList().get(provinceIndex).getRegion_name();
                        String cname = total.getRegion_name();
                        // The province id here comes from the city's parent_id rather than from
                        // the province entry; the + "" turns it into a String.
                        String Pid = total.getParent_id() + "";
                        String Cid = total.getRegion_id() + "";
                        // E.g. province A with city B reports "A,B" with both ids and an empty
                        // area id.
                        mRegionSelectListener.onRegion(pname + "," + cname, Pid, Cid, "");
                    }
                }
            }
        });
        areaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                areaIndex = position;
                String selectOrder = data.getString("select", "0");
                // Walks province, city and area by the stored indices, so it relies on
                // provinceIndex and cityIndex matching the lists on screen.
                RegionListModel.DataBean.RegionListBean total = mRegionListModel.getData().getRegionList().get(provinceIndex);
                RegionListModel.DataBean.RegionListBean.ChildBeanX total_city = total.getChild().get(cityIndex);
                RegionListModel.DataBean.RegionListBean.ChildBeanX.ChildBean currentArea = total_city.getChild().get(areaIndex);
                String pname = total.getRegion_name();
                String cname = total_city.getRegion_name();
                String aname = currentArea.getRegion_name();
                if (mRegionSelectListener != null) {
                    if ("1".equals(selectOrder)) {//选择到区
                        // No childless check applies at this level: whenever select is "1" and a
                        // listener is set, all three names and ids are reported.
                        mRegionSelectListener.onRegion(pname + "," + cname + "," + aname, total.getRegion_id(), total_city.getRegion_id(), currentArea.getRegion_id());
                    }
                }
            }
        });
    }

    public void setIsShowAllField(boolean showAllField) {
        isShowAllField = showAllField;
    }

    /**
     * Only stores its arguments; the adapters receive them in onCreate, so calling this after
     * creation does not change the lists already shown.
     */
    public void bindData(RegionListModel regionListModel, String _pid, String _cid, String _aid){
        mRegionListModel = null;
        mRegionListModel = regionListModel;
        pid = _pid;
        cid = _cid;
        aid = _aid;
    }

    public void setRegionSelectListener(RegionSelectListener regionSelectListener) {
        mRegionSelectListener = regionSelectListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_region_list_pop;
    }
}
