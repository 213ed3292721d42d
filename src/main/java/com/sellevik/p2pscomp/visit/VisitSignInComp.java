/*
 * Supplies a layout resource to BaseComponent and leaves preparation and refresh empty, so any map
 * passed to refreshComponent is ignored.
 */
package com.sellevik.p2pscomp.visit;

import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2pscomp.R;

import java.util.Map;

public class VisitSignInComp extends BaseComponent {

    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_17;
    }

    @Override
    public void prepareComponent() {

    }

    @Override
    public void refreshComponent(Map<String, Object> map, Boolean isFirst) {

    }

}
