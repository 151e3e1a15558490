package com.sankuai.xm.im;

/**
 * The keys and values of a client's attributes (ClientConfig's attribute map); none is read in
 * this build.
 */
public class TraceAnalyzer {

    public static class AttributeKey {
    }

    public static class AttributeValue {
    }
}
