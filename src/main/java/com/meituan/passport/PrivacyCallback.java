package com.meituan.passport;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Hears the privacy agreement of a page: its agree control clicked, or the agreement given in
 * the privacy prompt.
 */
public interface PrivacyCallback {
    void onAgree(@NonNull String errorMessage);

    void onViewClick(View v);
}
