/*
 * Lets an OnFinishHandler be registered with the implementing object.
 */
package com.meituan.android.mrn.component.pageview;

import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

public interface PageFinishListener {
    void registerFinishHandler(OnFinishHandler onFinishHandler);
}
