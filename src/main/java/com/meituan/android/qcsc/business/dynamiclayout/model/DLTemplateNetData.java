package com.meituan.android.qcsc.business.dynamiclayout.model;

/**
 * The dynamic layout templates that the server sends for a group.
 */
public class DLTemplateNetData {
}
