/*
 * Registers one group name and the class that holds the routes for that group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$P2PSMine implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Repeated loading is harmless because put simply overwrites the same key.
        routes.put("p2psmine", ARouter$$Group$$p2psmine.class);
    }
}
