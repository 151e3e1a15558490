package com.meituan.android.paycommon.lib;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * A pay module's start-up work, listed in ServiceRegistry; MTPayConfig.init runs each one with the
 * app's context.
 */
public interface IInitSDK {

    void init(@NonNull Context context);
}
