package com.meituan.msc.modules.apploader.launchtasks;

/**
 * The launch task of one route, handed to the app loader when the launch starts.
 */
public class LaunchTaskHolder {
}
