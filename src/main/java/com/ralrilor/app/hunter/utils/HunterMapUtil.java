/*
 * Maps area codes to display names from two parallel string-array resources, loaded into a cache
 * on the first lookup.
 */
package com.ralrilor.app.hunter.utils;

import android.support.annotation.ArrayRes;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.ralrilor.app.hunter.HApplication;
import com.ralrilor.app.hunter.R;

public class HunterMapUtil {
    private static SparseArray<Pair<String, String>> areaMap = new SparseArray<>();

    public static String getPromotionAreaByCode(String code) {
        // An empty cache triggers loading, so if the resource has no entries it is read again on
        // every call.
        if (areaMap.size() == 0) {
            holderMap(R.array.employer_publish_area_code, R.array.employer_publish_area, areaMap);
        }
        // Because the scan runs from the end, a code listed twice returns its later name; no match
        // returns an empty string.
        for (int i = areaMap.size() - 1; i >= 0; i--) {
            Pair<String, String> pair = areaMap.valueAt(i);
            if (TextUtils.equals(pair.first, code)) {
                return pair.second;
            }
        }
        return "";
    }

    public static void holderMap(@ArrayRes int key, @ArrayRes int value, SparseArray<Pair<String, String>> map) {
        String[] keys = HApplication.getContext().getResources().getStringArray(key);
        String[] values = HApplication.getContext().getResources().getStringArray(value);
        // Index i pairs keys[i] with values[i], so the value array must be at least as long as the
        // key array.
        for (int i = 0; i < keys.length; i++) {
            map.put(i, new Pair<>(keys[i], values[i]));
        }
    }
}
