package com.dianping.imagemanager.animated.gif.java;

/**
 * One image of a GIF as its header lists it.
 */
public class GifFrame {
}
