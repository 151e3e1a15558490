package com.google.zxing.client.android;

/**
 * The state of the dynamically loaded code detector library (the decode handler logs it as
 * MBarDynloader.DynLoadSuceess): dynLoadSuccess is true once it is loaded, and the handler then
 * reads frames through {@link CodeDetector}; until then it uses the JniUtil readers.
 */
public final class MBarDynloader {

    public static volatile boolean dynLoadSuccess;
}
