/*
 * Registers PrefetchEventListener through IMRNListenerRegister: each getListeners call builds a
 * fresh one-element list holding a new listener, and getListenerMap supplies null instead of a
 * map.
 */
package com.dianping.prenetwork.interceptors;

import android.support.annotation.Keep;

import com.meituan.android.mrn.event.IMRNListenerRegister;
import com.meituan.android.mrn.utils.event.g;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 用于监听 MRNPage 的生命周期
 */
@Keep
public class PrefetchBundleListeners implements IMRNListenerRegister {

    @Override
    public Collection<g> getListeners() {
        return new ArrayList<g>() {{
            add(new PrefetchEventListener());
        }};
    }

    @Override
    public Map<String, Object> getListenerMap() {
        return null;
    }
}
