package com.meituan.robust.assistant.report;

import android.content.Context;

/**
 * The app's values that patch runs are tied to and reported with.
 */
public interface RobustParamsProvider {

    long getUserID(Context context);

    String getChannel(Context context);

    String getUUID(Context context);

    String getVersionName(Context context);
}
