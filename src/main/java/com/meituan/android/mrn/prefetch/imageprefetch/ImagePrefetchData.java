package com.meituan.android.mrn.prefetch.imageprefetch;

/**
 * One image a prefetch script names: its url and the size in dp it is shown at.
 */
public class ImagePrefetchData {
    public String url;
    public float width;
    public float height;
}
