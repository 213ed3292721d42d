/*
 * Fragment that places PersonnelFilterCompont into the ll_fragment_file_personnel container of the
 * fragment_file_personnel_filter layout. Both refresh hooks do nothing, so the component handles
 * its own data.
 */
package com.sellevik.p2pscrm.fragment.file.filter;

import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2pscomp.file.filter.PersonnelFilterCompont;
import com.sellevik.p2pscrm.R;

import java.util.Map;

/**
 * 档案-筛选-人员
 */
public class FilePersonnelFilterFragment extends BaseFragment {

    @Override
    public void prepareFragment() {

        addComponent(PersonnelFilterCompont.class, R.id.ll_fragment_file_personnel);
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
        return R.layout.fragment_file_personnel_filter;
    }
}
