/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.poi.PoiResult): one page of places.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    List<PoiInfo> poiList;
    int totalPoiNum;
    int totalPageNum;
    int currentPageNum;
    int currentPageCapacity;

    public PoiResult() {
    }

    PoiResult(ERRORNO error) {
        super(error);
    }

    public List<PoiInfo> getAllPoi() { return poiList; }

    public int getTotalPoiNum() { return totalPoiNum; }

    public int getTotalPageNum() { return totalPageNum; }

    public int getCurrentPageNum() { return currentPageNum; }

    public int getCurrentPageCapacity() { return currentPageCapacity; }
}
