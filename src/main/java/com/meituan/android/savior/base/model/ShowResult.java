package com.meituan.android.savior.base.model;

/**
 * The server's answer whether a page is to be shown.
 */
public class ShowResult {
}
