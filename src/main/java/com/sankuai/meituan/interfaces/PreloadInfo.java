package com.sankuai.meituan.interfaces;

/**
 * What the preload manager tracks for one bundle: its name and how far its preload got.
 */
public class PreloadInfo {
    public String bundle;
    public int status;
}
