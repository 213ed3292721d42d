/*
 * Maps a single group name to its route group class in the caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$P2PSComp implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Calling loadInto twice leaves one entry, since the key repeats.
        routes.put("p2pscomp", ARouter$$Group$$p2pscomp.class);
    }
}
