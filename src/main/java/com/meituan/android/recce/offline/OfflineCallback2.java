/*
 * Declares one library-group-only callback, onOfflineResult, which takes a context, a business id
 * and an OfflineCallback3.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface OfflineCallback2 {

    void onOfflineResult(Context context, String businessId, OfflineCallback3 callback);
}
