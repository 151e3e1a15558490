/*
 * Stores searched keywords as one newline-joined string in the discount preferences, newest first
 * and capped at ten. Saving a word that is already kept moves it to the front instead of adding it
 * twice.
 */
package com.sankuai.conch.discount.search.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.conch.discount.common.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The keywords searched before, newest first, at most ten, kept in the discount preferences.
 */
public final class SearchHistoryHelper {
    private static final String KEY_HISTORY = "search_history";
    private static final String SEPARATOR = "\n";
    private static final int MAX_COUNT = 10;

    private SearchHistoryHelper() {
    }

    public static List<String> getKeywords(Context context) {
        String history = PreferenceUtils.getPreferences(context).getString(KEY_HISTORY, "");
        // An empty string means no history, because splitting "" would give one empty keyword.
        return TextUtils.isEmpty(history) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(history.split(SEPARATOR)));
    }

    public static void saveKeyword(Context context, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Newlines become spaces so one keyword can't be read back as two; "a\nb " is saved as "a
        // b".
        String word = keyword.replace(SEPARATOR, " ").trim();
        List<String> keywords = getKeywords(context);
        keywords.remove(word);
        keywords.add(0, word);
        // Drops from the end, so saving an eleventh distinct word pushes out the oldest one.
        while (keywords.size() > MAX_COUNT) {
            keywords.remove(keywords.size() - 1);
        }
        PreferenceUtils.getPreferences(context).edit().putString(KEY_HISTORY, TextUtils.join(SEPARATOR, keywords)).apply();
    }

    public static void clear(Context context) {
        PreferenceUtils.getPreferences(context).edit().remove(KEY_HISTORY).apply();
    }
}
