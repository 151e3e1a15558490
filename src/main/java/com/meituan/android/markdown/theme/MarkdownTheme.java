package com.meituan.android.markdown.theme;

import java.util.EnumMap;
import java.util.Map;

/**
 * The styles of a markdown view, one per element type.
 */
public class MarkdownTheme {

    public enum ElementType2 {
        PARAGRAPH, H1, H2, H3, LINK, ORDERED_LIST, UNORDERED_LIST, TABLE, TABLE_HEADER_ROW, TABLE_ODD_ROW, TABLE_EVEN_ROW
    }

    public final Map<ElementType2, ElementStyle> styles = new EnumMap<>(ElementType2.class);

    public ElementStyle getStyle(ElementType2 type) {
        return styles.get(type);
    }
}
