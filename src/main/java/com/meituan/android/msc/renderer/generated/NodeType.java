/*
 * Turns node type codes into names: getTypeName(MAP_TYPE) gives "MAP", getTypeName(ARRAY_TYPE)
 * gives "ARRAY", and any other code throws ArrayIndexOutOfBoundsException.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;

public final class NodeType {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final byte MAP_TYPE = 0;
    public static final byte ARRAY_TYPE = 1;
    public static final String[] TYPE_NAMES = {"MAP", "ARRAY"};

    public static String getTypeName(int type) {
        return TYPE_NAMES[type];
    }
}
