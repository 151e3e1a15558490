package com.meituan.android.qcsc.business.mainprocess.utils;

/**
 * The source the app was entered from, reported with the page views of the home page.
 */
public class SourceHolder {

    public static volatile SourceHolder instance;

    public String source = "";

    public static synchronized SourceHolder getInstance() {
        if (instance == null) {
            instance = new SourceHolder();
        }
        return instance;
    }

    public String getSource() {
        return source;
    }
}
