// Stands in for the React Native fork's infer-annotation switch holder (shrunk name
// com.facebook.infer.horn.a, not served): registerListener() keeps the listener that answers the
// switch, the last one registered.
package com.facebook.infer.horn;

public class InferHorn {
    private static volatile InferHornListener listener;

    public static void registerListener(InferHornListener l) {
        listener = l;
    }
}
