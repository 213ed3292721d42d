/*
 * Fragment that places InvolvedProductComponent into the ll_file_involved_product container of the
 * fragment_involved_product layout. Both refresh hooks are empty, so the component handles its own
 * content.
 */
package com.sellevik.p2pscrm.fragment.file.filter;

import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2pscomp.file.filter.InvolvedProductComponent;
import com.sellevik.p2pscrm.R;

import java.util.Map;

/**
 * 涉及产品
 */
public class FileInvolvedProductFilterFragment extends BaseFragment {


    @Override
    public void prepareFragment() {
        addComponent(InvolvedProductComponent.class, R.id.ll_file_involved_product);
        // Applies the addComponent call made just before it.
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
        return R.layout.fragment_involved_product;
    }
}
