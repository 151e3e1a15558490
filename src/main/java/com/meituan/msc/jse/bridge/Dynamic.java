package com.meituan.msc.jse.bridge;

/**
 * A value of any bridge type, read as the type the caller expects.
 */
public interface Dynamic {
    boolean isNull();

    boolean asBoolean();

    double asDouble();

    int asInt();

    String asString();

    ReadableArray asArray();

    ReadableMap asMap();

    ReadableType getType();

    void recycle();
}
