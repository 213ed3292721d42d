/*
 * Registers two route group names, each mapped to the class that holds that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$P2PSApp implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Map.put replaces any class already stored under the same group name.
        routes.put("p2papp", ARouter$$Group$$p2papp.class);
        routes.put("p2psapp", ARouter$$Group$$p2psapp.class);
    }
}
