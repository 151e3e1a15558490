// Stands in for the React Native fork's infer-annotation switch holder (com.facebook.infer.horn.a,
// not served): b() keeps the listener that answers the switch, the last one registered.
package com.facebook.infer.horn;

public class a {
    private static volatile InferHornListener listener;

    public static void b(InferHornListener l) {
        listener = l;
    }
}
