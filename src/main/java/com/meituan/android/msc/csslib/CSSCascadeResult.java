package com.meituan.android.msc.csslib;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The native CSS cascade's result ({@link CSSParserNative#cascade}): each node's tag with the
 * props the cascade gave it. Read as a JSON object's text keyed by tag (a guess: the native
 * library is not in the build, and its stand-in gives no result, which holds nothing).
 */
public class CSSCascadeResult {

    /**
     * The style properties a cascade may set, each under its prop key (the name with a lower-case
     * first letter, as the view props are named).
     */
    public enum Property {
        Width, MinWidth, MaxWidth, Height, MinHeight, MaxHeight,
        PaddingLeft, PaddingRight, PaddingTop, PaddingBottom,
        MarginLeft, MarginRight, MarginTop, MarginBottom,
        FlexGrow, FlexShrink, FlexBasis, FlexDirection, FlexWrap,
        AlignContent, AlignItems, JustifyContent, AlignSelf,
        Position, Top, Left, Bottom, Right, ZIndex;

        /**
         * The property's index, under which a node's resolved style holds it (see
         * CSSParserNative.getStyleJson): its place in this list (a guess: the native library's
         * numbering is not in this build).
         */
        public int getIndex() {
            return ordinal();
        }

        public String getKey() {
            return Character.toLowerCase(name().charAt(0)) + name().substring(1);
        }
    }

    public final Map<Integer, JSONObject> entries = new LinkedHashMap<>();

    public CSSCascadeResult(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        try {
            JSONObject result = new JSONObject(new String(data, StandardCharsets.UTF_8));
            Iterator<String> tags = result.keys();
            while (tags.hasNext()) {
                String tag = tags.next();
                entries.put(Integer.parseInt(tag), result.getJSONObject(tag));
            }
        } catch (JSONException | NumberFormatException e) {
            entries.clear();
        }
    }

    public int getCount() {
        return entries.size();
    }

    public Set<Map.Entry<Integer, JSONObject>> getEntries() {
        return entries.entrySet();
    }
}
