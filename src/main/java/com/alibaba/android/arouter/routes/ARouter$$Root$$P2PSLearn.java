/*
 * Links a single route group name to its route group class in the caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$P2PSLearn implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // An earlier value under this name is replaced by this class.
        routes.put("p2pslearn", ARouter$$Group$$p2pslearn.class);
    }
}
