/*
 * Fragment that places RegionComponent into the ll_file_region_filter container of the
 * fragment_region_filter layout. Both refresh overloads are empty, so the component handles its
 * own data.
 */
package com.sellevik.p2pscrm.fragment.file.filter;

import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2pscomp.file.filter.RegionComponent;
import com.sellevik.p2pscrm.R;

import java.util.Map;

/**
 * 地区
 */
public class FileRegionFilterFragment extends BaseFragment {


    @Override
    public void prepareFragment() {
        addComponent(RegionComponent.class, R.id.ll_file_region_filter);
        // Applies the pending addComponent call.
        commit();
    }


    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_region_filter;
    }
}
