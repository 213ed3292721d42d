/*
 * Registers one route group name against the class that holds that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$P2PSBase implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // A class already stored under this key is overwritten, not kept.
        routes.put("p2psbase", ARouter$$Group$$p2psbase.class);
    }
}
