/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.sug.SuggestionSearchOption).
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

public final class SuggestionSearchOption {

    String keyword;
    String city;
    boolean cityLimit;
    LatLng location;

    public SuggestionSearchOption keyword(String keyword) { this.keyword = keyword; return this; }

    public SuggestionSearchOption city(String city) { this.city = city; return this; }

    public SuggestionSearchOption citylimit(Boolean cityLimit) {
        this.cityLimit = cityLimit != null && cityLimit;
        return this;
    }

    public SuggestionSearchOption location(LatLng location) { this.location = location; return this; }
}
