package com.meituan.android.privacy.interfaces;

import android.support.annotation.NonNull;

/**
 * The sampling rules of the network calls the privacy layer watches, by tag.
 */
public interface NetFilter {

    Rule getRule(@NonNull String tag);

    long getLimit(@NonNull String tag);

    interface Rule {
        String getTag();

        int getRate();

        int getLimit();
    }
}
