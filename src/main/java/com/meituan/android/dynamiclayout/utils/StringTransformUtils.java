// Stand-in for the dynamic-layout template engine's string transform (the template text rules
// it applies to strings read from data): it hands the string back as it is.
package com.meituan.android.dynamiclayout.utils;

public class StringTransformUtils {

    public static String transform(String value) {
        return value;
    }
}
