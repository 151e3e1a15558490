/*
 * Wraps another MSCLoadCallback so a load result can be timed before it is forwarded. setTiming
 * stores a flag and a millisecond value; when the flag is set, onFail and onSuccess pass that
 * stored value to recordTiming or recordSuccessTiming, which are empty here so a subclass decides
 * what to record, and then forward the same result to the delegate if one was given.
 */
package com.meituan.msc.modules.update.pkg;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.callback.MSCLoadCallback;
import com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorError;
import com.meituan.met.mercury.load.core.DDResource;

public abstract class TimingCallback implements MSCLoadCallback {
    public MSCLoadCallback delegate;
    public long timingMillis;
    public boolean timingEnabled;

    public TimingCallback(MSCLoadCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFail(final MSCAdaptorError error) {
        if (timingEnabled) {
            recordTiming(error, timingMillis);
        }
        if (delegate != null) {
            delegate.onFail(error);
        }
    }

    @Override
    public void onSuccess(@Nullable final DDResource dDResource) {
        if (timingEnabled) {
            recordSuccessTiming(dDResource, timingMillis);
        }
        if (delegate != null) {
            delegate.onSuccess(dDResource);
        }
    }

    public void recordTiming(MSCAdaptorError error, long millis) {

    }
    public void recordSuccessTiming(@Nullable DDResource dDResource, long millis) {

    }

    /**
     * The value is stored as given, not measured here; until this is called timingEnabled is false
     * and neither hook runs.
     */
    public void setTiming(boolean enabled, long millis) {
        timingEnabled = enabled;
        timingMillis = millis;
    }
}
