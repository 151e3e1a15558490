package com.meituan.android.mrn.update;

import java.util.List;

/**
 * The update server's answer: code 0 and the bundles to take.
 */
public class MRNCheckUpdateResponse {
    public int code;
    public Body body;

    public static class Body {
        public List<Bundle> bundles;
    }
}
