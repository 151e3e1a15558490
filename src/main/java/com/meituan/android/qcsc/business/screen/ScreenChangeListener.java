/*
 * Callback that receives each Configuration that ScreenChangeNotifier forwards to its listeners.
 */
package com.meituan.android.qcsc.business.screen;

import android.content.res.Configuration;

public interface ScreenChangeListener {
    void onConfigurationChanged(Configuration configuration);
}
