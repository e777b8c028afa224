/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * search in a city over the Hefei places of hefei-places.txt: the places of the city asked whose
 * name holds the keyword, ten a page; none (or no city or keyword) is RESULT_NOT_FOUND. The result
 * reaches the listener on the main looper.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.HefeiPlace;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int PAGE = 10;
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
        listener = l;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        if (option.keyword != null && !option.keyword.isEmpty()) {
            for (HefeiPlace p : HefeiPlace.all()) {
                if (p.inCity(option.city) && p.name.contains(option.keyword)) {
                    found.add(p.poi());
                }
            }
        }
        // A pageNum of 0 gives places 0 to 9 and 1 gives 10 to 19. A page past the end stays
        // RESULT_NOT_FOUND with totalPoiNum 0.
        int from = option.pageNum * PAGE;
        if (from < found.size()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.totalPoiNum = found.size();
            result.allPoi = new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + PAGE)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }
}
