/*
 * Holds the property schema version as major 1, minor 6.
 */
package com.meituan.android.recce.views.web.props.gens;

public final class PropertyVersion {
    public static final int MAJOR_VERSION = 1;
    public static final int MINOR_VERSION = 6;
}
