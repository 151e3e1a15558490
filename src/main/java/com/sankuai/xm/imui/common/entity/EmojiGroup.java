package com.sankuai.xm.imui.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the emotion panel, read from the emotion list XML: its tab icon and name, its type
 * (1: small emojis drawn inside the text) and its items.
 */
public class EmojiGroup {

    public int iconRes;

    public int type;

    public boolean showName;

    public String name;

    public String resourceName;

    public final List<EmojiItem> items = new ArrayList<>();

    /** One emoji: the text that stands for it and its drawable. */
    public static class EmojiItem {

        public String text;

        public int icon;
    }
}
