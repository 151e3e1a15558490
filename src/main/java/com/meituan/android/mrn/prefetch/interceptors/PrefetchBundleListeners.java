package com.meituan.android.mrn.prefetch.interceptors;

import com.meituan.android.mrn.event.IMRNListenerRegister;
import com.meituan.android.mrn.prefetch.PrefetchEventListener;
import com.meituan.android.mrn.utils.event.EventListener;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The MRN prefetch's listener of the container's route events ("mrnprefetch" in the service loader).
 */
public class PrefetchBundleListeners implements IMRNListenerRegister {

    @Override
    public Collection<? extends EventListener> getListeners() {
        return Collections.singletonList(new PrefetchEventListener());
    }

    @Override
    public Map<String, Object> getListenerMap() {
        return null;
    }
}
