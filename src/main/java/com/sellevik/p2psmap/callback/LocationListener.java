/*
 * Passes a Baidu location fix to the implementer through one callback method.
 */
package com.sellevik.p2psmap.callback;

import com.baidu.location.BDLocation;

public interface LocationListener {
    public void onLocation(BDLocation location);
}
