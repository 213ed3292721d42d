/*
 * Builds a three-column province, city and area picker. prepareComponent resolves the three lists
 * and requests the region tree; the response is decoded, parsed into mRegionListModel, and
 * configList builds one adapter per column over that model. provinceIndex and cityIndex are shared
 * by the click handlers. A province click resets the city column to its first city, a city click
 * repoints the area column, and an area click reads all three indices to report a full region. The
 * RegionSelectListener hears about a province or city only when it has no child list, and about
 * every area tap.
 */
package com.sellevik.p2pscomp.file.filter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.RegionSelectListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.popwindow.adapter.RegionPopWindowAdapter;
import com.sellevik.p2pswidget.popwindow.model.RegionListModel;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class RegionComponent extends BaseComponent {

    private Activity mActivity;
    private RecyclerView mRclProvince;
    private RecyclerView mRclCity;
    private RecyclerView mRclArea;

    /**
     * Selected positions in the province list, in that province's cities and in that city's areas.
     * All three start at 0 and change only on item clicks.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int areaIndex = 0;

    private RegionListModel mRegionListModel;

    /**
     * Optional listener, set through setRegionSelectListener. Each onRegion call is skipped while
     * it is null.
     */
    private RegionSelectListener mRegionSelectListener;

    @Override
    public int bindLayoutID() {
        return R.layout.widget_region_list_pop;
    }

    @Override
    public void prepareComponent() {
        mActivity = getComponentActivity();
        findview();
        // The lists get adapters only after the region response arrives, inside configList.
        getRegionList();
    }

    private void findview(){
        mRclProvince = (RecyclerView) f(mView,R.id.rcl_widget_region_list_pop_province);
        mRclCity = (RecyclerView) f(mView,R.id.rcl_widget_region_list_pop_city);
        mRclArea = (RecyclerView) f(mView,R.id.rcl_widget_region_list_pop_area);
    }

    /**
     * The three adapters share one model and differ in the layer number passed to dataLayers (1,
     * 2, 3). The click handlers below call dataLayers again with new indices to repoint the lower
     * columns.
     */
    private void configList(RegionListModel regionListModel){

        mRclProvince.setLayoutManager(new LinearLayoutManager(mActivity));
        RegionPopWindowAdapter popAdapter = new RegionPopWindowAdapter(mActivity);
        // With no region chosen yet (id ""), each list starts on its "all" row.
        popAdapter.bindData(regionListModel, "");
        popAdapter.dataLayers(1,provinceIndex,cityIndex,true);
        mRclProvince.setAdapter(popAdapter);

        mRclCity.setLayoutManager(new LinearLayoutManager(mActivity));
        RegionPopWindowAdapter cityAdapter = new RegionPopWindowAdapter(mActivity);
        cityAdapter.bindData(regionListModel, "");
        cityAdapter.dataLayers(2,provinceIndex,cityIndex,true);
        mRclCity.setAdapter(cityAdapter);

        mRclArea.setLayoutManager(new LinearLayoutManager(mActivity));
        RegionPopWindowAdapter areaAdapter = new RegionPopWindowAdapter(mActivity);
        areaAdapter.bindData(regionListModel, "");
        areaAdapter.dataLayers(3,provinceIndex,cityIndex,true);
        mRclArea.setAdapter(areaAdapter);

        popAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // For example, tapping row 2 sets provinceIndex to 2 and cityIndex to 0. Until a
                // city is tapped, a later area tap then reads province 2, city 0.
                provinceIndex = position;
                cityIndex = 0;
                // Changing the province shows its cities from index 0 and that first city's areas,
                // and cityIndex is reset to match.
                cityAdapter.dataLayers(2,provinceIndex,0,true);
                areaAdapter.dataLayers(3,provinceIndex,0,true);

                // Read from the field, which holds the same tree configList was given.
                RegionListModel.DataBean.RegionListBean provinceBean = mRegionListModel.getData().getRegionList().get(provinceIndex);

                // A province with no child list is reported at once, with empty strings for the
                // last two arguments.
                if(mRegionSelectListener != null && provinceBean.getChild() == null){
                    String region_name = provinceBean.getRegion_name();
                    String region_id = provinceBean.getRegion_id();
                    String parent_id = "";
                    String grade = "";

                    mRegionSelectListener.onRegion(region_name,region_id,parent_id,grade);
                }
            }
        });

        cityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // areaIndex is not reset here; the area handler sets it from its own click
                // position.
                cityIndex = position;
                areaAdapter.dataLayers(3,provinceIndex,cityIndex,true);

                // Found through provinceIndex, so with no earlier province tap it is looked up
                // under province 0.
                RegionListModel.DataBean.RegionListBean.ChildBeanX cityBean = mRegionListModel.getData()
                        .getRegionList().get(provinceIndex)
                        .getChild().get(cityIndex);

                // A city with no area list is reported at once. Its name is built as
                // "province,city", and the call passes the city's parent id before its own id.
                if(mRegionSelectListener != null && cityBean.getChild() == null){
                    String region_name = mRegionListModel.getData().getRegionList().get(provinceIndex).getRegion_name();
                    region_name += "," + cityBean.getRegion_name();
                    // Concatenating with "" turns each id into a String, whatever its declared
                    // type.
                    String parent_id = cityBean.getParent_id() + "";
                    String region_id = cityBean.getRegion_id() + "";
                    String grade = "";

                    mRegionSelectListener.onRegion(region_name,parent_id,region_id,grade);
                }
            }
        });

        areaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                areaIndex = position;
                RegionListModel.DataBean.RegionListBean provinceBean =
                        mRegionListModel.getData()
                                .getRegionList().get(provinceIndex);

                RegionListModel.DataBean.RegionListBean.ChildBeanX cityBean = provinceBean
                        .getChild().get(cityIndex);

                // Walks province, city and area by the three stored indices. The reported name
                // joins all three with commas, as in "P,C,A".
                RegionListModel.DataBean.RegionListBean.ChildBeanX.ChildBean areaBean = cityBean.getChild().get(areaIndex);

                String province = provinceBean.getRegion_name();
                String city = cityBean.getRegion_name();
                String area = areaBean.getRegion_name();

                // Area is the last level, so it is reported without a child check. The call
                // carries the province, city and area ids as its last three arguments.
                if(mRegionSelectListener != null){
                    mRegionSelectListener.onRegion(province + "," + city + "," + area,provinceBean.getRegion_id(),
                            cityBean.getRegion_id(),areaBean.getRegion_id());
                }

            }
        });
    }

    private void getRegionList(){
        // Passes null as the form content to the AES form body builder.
        RequestBody requestBody = BodyUtils.formAesBody(null);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class,
                BaseConstants.TYPE_STRING).regionList(requestBody);

        ApiFactory.getInstance().setObservable(mActivity, observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String data) {
                // Decoded before parsing, as in PersonnelFilterCallback. No status is read, so the
                // parsed model goes straight to configList.
                String formatData = JsonUtils.getDecodeString(data);
                mRegionListModel = JsonUtils.gsonToBean(formatData,RegionListModel.class);

                configList(mRegionListModel);
            }

            @Override
            public void onCompleted() {

            }

            // On error nothing is shown and the three lists stay without adapters.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Can be set before or after the data loads, because the handlers read the field at click
     * time.
     */
    public void setRegionSelectListener(RegionSelectListener regionSelectListener) {
        this.mRegionSelectListener = regionSelectListener;
    }

    /**
     * No refresh behaviour; the region tree is fetched once, in prepareComponent.
     */
    @Override
    public void refreshComponent(Map<String, Object> map, Boolean isPreLoad) {
    }

}
