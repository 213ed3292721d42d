/*
 * Callback that receives the combined filter data and chosen screen values.
 */
package com.sellevik.p2psbase.filter;

import java.util.HashMap;

public interface ScreenItemInitViewListener {
    void selectItem(HashMap<String, Object> allData, HashMap<String, String> screenValue);
}
