package com.dianping.imagemanager.base;

/**
 * The image manager's settings, one for the process: memory cache switch and download timeouts (ms).
 */
public class ImageConfig {

    private static final ImageConfig INSTANCE = new ImageConfig();

    public int connectTimeout = 15000;
    public int readTimeout = 15000;
    public boolean memoryCacheEnabled = true;

    public static ImageConfig getInstance() {
        return INSTANCE;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }
}
