package com.meituan.android.msc.csslib;

import android.content.Context;

/**
 * Stand-in for the JNI bridge to the native CSS parser library, which is not in this build: no
 * library is loaded and nothing is parsed or cached; a file to prepare or parse has its text read
 * through the caller's callback, as the library would, and the text is dropped.
 */
public class CSSParserNative {

    /**
     * Held while a native node is freed, so that it is freed once.
     */
    public static final Object LOCK = new Object();

    /**
     * Supplies the text of a style sheet when the parser reads it.
     */
    public interface ReadCallback {
        String read();
    }

    /**
     * Hears a message of the native side.
     */
    public interface MessageCallback {
        void onMessage(String message);
    }

    /**
     * Cascades the page's WXS style changes newer than the time stamp under the style sheet's key;
     * the payload is read through the callback, and nothing is cascaded: no result.
     */
    public static byte[] cascade(String cssKey, long timeStamp, ReadCallback payloadReader, boolean sync,
                                 MessageCallback reporter, MessageCallback logger) {
        payloadReader.read();
        return null;
    }

    /**
     * The resolved style of a node's native style handle as JSON text, keyed by each property's
     * index (see CSSCascadeResult.Property); no library, so no style: "{}".
     */
    public static String getStyleJson(long nativeStyle) {
        return "{}";
    }

    public static void init(Context context, boolean log, boolean report, boolean cssVariable, boolean compatMode) {
    }

    /**
     * The reader of the user-agent style sheet (the rich text's default styles) for the parser;
     * nothing here parses, so it is not kept (a kept reader would hold its page's context).
     */
    public static void setStyleSheetReader(ReadCallback reader) {
    }

    public static void prepareCssFile(String cssFilePath, ReadCallback reader, ValueSupplier styleSupplier,
                                      ValueSupplier defaultSupplier) {
        reader.read();
    }

    public static void parseCssFile(String cssFilePath, ReadCallback reader, ValueSupplier styleSupplier,
                                    ValueSupplier defaultSupplier) {
        reader.read();
    }

    public static void clearCssCache(String cssFilePath) {
    }

    public static void removeCssCache(String cssFilePath) {
    }

    public static void onPageShow() {
    }

    public static void release(String cssFilePath) {
    }
}
