/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.sug.SuggestionSearch). There is no
 * Baidu search service here: it suggests the places given to the stand-in (see
 * com.baidu.mapapi.search.core.MockPlaces) whose name or address holds the keyword, those in the
 * city first (only those with citylimit); RESULT_NOT_FOUND when none. Answers arrive on the main
 * looper.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.MockPlaces;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.city == null) {
            return false;
        }
        List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<>();
        List<SuggestionResult.SuggestionInfo> elsewhere = new ArrayList<>();
        for (MockPlaces.Place p : MockPlaces.places()) {
            if (!MockPlaces.hasKeyword(p, option.keyword)) {
                continue;
            }
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = p.name;
            info.city = p.city;
            info.district = p.district;
            info.pt = p.location;
            info.uid = p.uid;
            info.address = p.shortAddress;
            if (MockPlaces.inCity(p, option.city)) {
                inCity.add(info);
            } else if (!option.cityLimit) {
                elsewhere.add(info);
            }
        }
        inCity.addAll(elsewhere);
        SuggestionResult result;
        if (inCity.isEmpty()) {
            result = new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        } else {
            result = new SuggestionResult(SearchResult.ERRORNO.NO_ERROR);
            result.suggestions = inCity;
        }
        final SuggestionResult answer = result;
        MockPlaces.deliver(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetSuggestionResult(answer);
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
