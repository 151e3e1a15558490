package com.dianping.imagemanager.utils;

/**
 * The formats that a downloaded image can be told to have.
 */
public class ImageFormats {

    public enum ImageFormat2 {
        UNKNOWN
    }
}
