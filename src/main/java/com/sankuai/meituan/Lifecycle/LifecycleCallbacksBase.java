package com.sankuai.meituan.Lifecycle;

import com.meituan.android.qcsc.business.appstatus.ActivityLifecycleBase;

/**
 * Activity lifecycle callbacks that do nothing, so subclasses override only the ones they need.
 */
public abstract class LifecycleCallbacksBase extends ActivityLifecycleBase {
}
