/*
 * Loads native libraries in the listed order when the class is initialised, then exposes one
 * native test that returns a string.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

@Keep
public class JSEngineTest {

    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("v8.mt");
        System.loadLibrary("mtv8");
        System.loadLibrary("cjson");
        System.loadLibrary("mscrenderer");
    }

    public native String TestEngine();
}
