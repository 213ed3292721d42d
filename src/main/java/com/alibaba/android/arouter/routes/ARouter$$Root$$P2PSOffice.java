/*
 * Adds one route group name and its route group class to the map it receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$P2PSOffice implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Any class previously stored under this key is replaced here.
        routes.put("p2psoffice", ARouter$$Group$$p2psoffice.class);
    }
}
