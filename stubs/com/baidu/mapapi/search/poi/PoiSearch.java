/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.poi.PoiSearch). There is no Baidu
 * search service here: searchInCity answers from the places given to the stand-in (see
 * com.baidu.mapapi.search.core.MockPlaces), the ones in the city whose name or address holds the
 * keyword, one page (pageNum from 0) at a time; RESULT_NOT_FOUND when the page is empty. Answers
 * arrive on the main looper.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.MockPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.city == null) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        for (MockPlaces.Place p : MockPlaces.places()) {
            if ((!option.cityLimit || MockPlaces.inCity(p, option.city)) && MockPlaces.hasKeyword(p, option.keyword)) {
                found.add(p.toPoiInfo());
            }
        }
        int capacity = Math.max(1, option.pageCapacity);
        int from = option.pageNum * capacity;
        PoiResult result;
        if (from >= found.size() || option.pageNum < 0) {
            result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        } else {
            result = new PoiResult(SearchResult.ERRORNO.NO_ERROR);
            result.poiList = new ArrayList<>(found.subList(from, Math.min(found.size(), from + capacity)));
            result.totalPoiNum = found.size();
            result.totalPageNum = (found.size() + capacity - 1) / capacity;
            result.currentPageNum = option.pageNum;
            result.currentPageCapacity = capacity;
        }
        final PoiResult answer = result;
        MockPlaces.deliver(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(answer);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
