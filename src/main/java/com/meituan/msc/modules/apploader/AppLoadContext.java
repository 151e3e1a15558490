package com.meituan.msc.modules.apploader;

/**
 * The launch of an app as the renderer creators see it: the tasks of its load.
 */
public class AppLoadContext {
}
