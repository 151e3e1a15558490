package com.meituan.android.savior.downgrade;

import java.util.ArrayList;
import java.util.List;

/**
 * The downgrade setup the host gives: debug mode (web content debugging on) and the class name
 * prefixes of the activities that may be replaced by a web page.
 */
public class DowngradeConfig {

    private final boolean debug;
    private final List<String> classPrefixes;

    public DowngradeConfig(boolean debug, List<String> classPrefixes) {
        this.debug = debug;
        this.classPrefixes = classPrefixes == null ? new ArrayList<String>() : classPrefixes;
    }

    public boolean isDebug() {
        return debug;
    }

    public List<String> getClassPrefixes() {
        return classPrefixes;
    }
}
