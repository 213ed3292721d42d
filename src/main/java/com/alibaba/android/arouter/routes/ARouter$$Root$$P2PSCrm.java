/*
 * Adds one entry that links a route group name to the class that holds its routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$P2PSCrm implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Map.put overwrites any earlier value stored under this key.
        routes.put("p2pscrm", ARouter$$Group$$p2pscrm.class);
    }
}
