package com.meituan.msc.mmpviews.msiviews;

import android.content.Context;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.uimanager.TagGenerator;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The styles of an MSI component's placeholder that go to the component, and the page they go to.
 */
public class MSIStyleHelper {

    /**
     * The placeholder styles the input component of msi draws: its text colour, font size, font
     * weight and letter spacing (a guess from the component's placeholder members).
     */
    public static final Set<String> SUPPORTED_STYLE_KEYS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "color", "fontSize", "fontWeight", "letterSpacing")));

    /**
     * The style value as the component reads it: a colour (an ARGB number) as "#AARRGGBB" text,
     * which the component parses; any other value as it is.
     */
    public static Object convertStyleValue(String key, Object value) {
        if ("color".equals(key) && value instanceof Number) {
            return String.format("#%08X", ((Number) value).intValue());
        }
        return value;
    }

    /**
     * A new tag for a node the container makes itself (a component's placeholder). It comes from
     * the generator of the root views' tags (1, 11, 21, ...): the page script's tags skip those,
     * as the renderer keeps them for tags of its own (see RendererTagSystem), and the generator
     * never hands one out twice (a guess: no file tells how native nodes are tagged).
     */
    public static int nextReactTag() {
        return TagGenerator.generateTag();
    }

    /**
     * The id of the context's page; -1 for a context without a runtime.
     */
    public static int getPageId(ReactContext reactContext) {
        IRuntimeDelegate delegate = reactContext != null ? reactContext.getRuntimeDelegate() : null;
        return delegate != null ? delegate.getPageId() : -1;
    }

    /**
     * The id of the page of a view's context; -1 for a context that is not a page's.
     */
    public static int getPageId(Context context) {
        return context instanceof ReactContext ? getPageId((ReactContext) context) : -1;
    }
}
