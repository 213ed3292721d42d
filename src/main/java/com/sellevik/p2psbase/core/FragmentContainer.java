/*
 * Fragment that hosts one component class given at construction: prepareFragment adds it into the
 * view with id ll_fragment_container and keeps the list that commit returns, which
 * getComponentList exposes.
 */
package com.sellevik.p2psbase.core;

import com.sellevik.p2psbase.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentContainer extends BaseFragment{

    private Class mCompontClass;
    /**
     * Stays empty until prepareFragment runs; both refresh hooks leave it alone.
     */
    List<String> componentList = new ArrayList<>();


    public FragmentContainer(Class clazz){
        mCompontClass = clazz;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_container;
    }

    @Override
    public void prepareFragment() {
        addComponent(mCompontClass,R.id.ll_fragment_container);
        componentList = commit();

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> args) {

    }

    public List<String> getComponentList(){
        return componentList;
    }

}
