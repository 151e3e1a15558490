package com.dianping.jscore;

import android.content.Context;

/**
 * Loader of the JS engine's native libraries: sContext is the context they are loaded with, set
 * by the engine's initializer.
 */
public class SOLibraryLoader {

    public static Context sContext;
}
