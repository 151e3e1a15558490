/*
 * Marks a React Native package that also reports a name through getName.
 */
package com.meituan.android.mrn.config;

public interface MrnReactModule extends com.facebook.react.ReactPackage {
    String getName();
}
