/*
 * Combines the create, start, resume, save-state, pause, stop and destroy listener interfaces into
 * one type, so PayActivity can forward all its callbacks to a single object.
 */
package com.meituan.android.pay.common.activity.launcher;

import com.meituan.android.pay.base.utils.observable.interfaces.CreateListener;
import com.meituan.android.pay.base.utils.observable.interfaces.OnDestroy;
import com.meituan.android.pay.base.utils.observable.interfaces.OnResume;
import com.meituan.android.pay.base.utils.observable.interfaces.OnStart;
import com.meituan.android.pay.base.utils.observable.interfaces.OnStop;
import com.meituan.android.pay.base.utils.observable.interfaces.SaveStateListener;
import com.meituan.android.payrouter.remake.base.PauseCallback;

public interface Launcher extends CreateListener, OnStart, OnResume, SaveStateListener, PauseCallback, OnStop, OnDestroy {
}
