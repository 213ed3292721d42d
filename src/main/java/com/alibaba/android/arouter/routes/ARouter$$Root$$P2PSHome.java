/*
 * Fills the given map with one group name and the class that holds that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$P2PSHome implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // A duplicate key replaces the earlier class rather than adding a second entry.
        routes.put("p2pshome", ARouter$$Group$$p2pshome.class);
    }
}
