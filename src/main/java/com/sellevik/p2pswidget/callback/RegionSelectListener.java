/*
 * Callback that receives a chosen province, city, area and code as strings.
 */
package com.sellevik.p2pswidget.callback;

public interface RegionSelectListener {

    void onRegion(String province, String city, String area, String code);

}
