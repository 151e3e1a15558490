// Stands in for the React Native fork's page-trace holder under its shrunk name (not served):
// a() the one holder, b() the trace listener that hears of a page's created views (none here).
package com.facebook.react.log;

public final class d_2 {

    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public Object b() {
        return null;
    }
}
