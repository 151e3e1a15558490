/*
 * Contract for a routing screen: dispatch receives the incoming intent, and the lifecycle
 * callbacks and fallbackToHome follow from the hosting activity.
 */
package com.meituan.android.qcsc.business.router;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

public interface RouteDispatcher {
    void dispatch(@NonNull Activity activity, Intent intent);
    void onCreate(@NonNull Activity activity);
    void fallbackToHome(Activity activity, String err);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onDestroy(Activity activity);
}
