/*
 * Defines the short JSON keys the rich-text parser reads, a table from each key to a lowercase
 * long name, and two tables that map single characters to one-character strings. Every member is
 * public static and not final, so any of them can be reassigned at run time.
 */
package com.dianping.richtext;

import java.util.HashMap;

public class TextAttributeKeys {
    /**
     * Reassigning a key at run time does not update attributeNames, whose entries were stored with
     * the values held at class load.
     */
    public static String textSizeKey = "ts";
    public static String fontNameKey = "fn";
    public static String heightKey = "h";
    public static String widthKey = "w";
    public static String urlKey = "u";
    public static String indentKey = "in";
    public static String linkKey = "lk";
    public static String lineAnchorKey = "la";
    public static String alignmentKey = "al";
    public static String verticalAlignmentKey = "va";
    public static String lineSpacingKey = "ls";
    /**
     * Presence of this key is what makes parseRichText treat a JSON object as rich text and read
     * the block-level keys.
     */
    public static String richTextListKey = "rl";
    /**
     * Read by buildBackground for the fill color; a value it cannot parse there becomes
     * transparent.
     */
    public static String labelColorKey = "lc";
    public static String startColorKey = "sc";
    public static String endColorKey = "ec";
    public static String gradientOrientationKey = "go";
    public static String cornerRadiusKey = "cr";
    public static String rectCornerKey = "rc";
    public static String borderColorKey = "bc";
    public static String borderWidthKey = "bw";
    /**
     * parseRichText converts its value with toPx and turns NaN into 0.
     */
    public static String firstLineIndentKey = "fhi";
    /**
     * Read only when RichTextUtils.hasUniformPadding is true; the four side keys below are read
     * otherwise.
     */
    public static String paddingKey = "pd";
    public static String paddingTopKey = "pdt";
    public static String paddingRightKey = "pdr";
    public static String paddingBottomKey = "pdb";
    public static String paddingLeftKey = "pdl";

    public static String tipKey = "tp";
    public static String textKey = "te";
    public static String textStyleKey = "tst";
    public static String kerningKey = "ke";
    public static String backgroundColorKey = "bgc";
    public static String textColorKey = "tc";
    public static String strikethroughKey = "st";
    public static String underlineKey = "ul";

    /**
     * Holds 27 of the 34 keys: h, w, u, in, lk, la and tp have no entry, so get returns null for
     * them. It is declared before the block that fills it because static initializers run in
     * textual order.
     */
    public static HashMap<String, String> attributeNames = new HashMap<>();

    static {
        attributeNames.put(TextAttributeKeys.alignmentKey, "alignment");
        attributeNames.put(TextAttributeKeys.verticalAlignmentKey, "verticalalignment");
        attributeNames.put(TextAttributeKeys.lineSpacingKey, "linespacing");
        attributeNames.put(TextAttributeKeys.richTextListKey, "richtextlist");
        attributeNames.put(TextAttributeKeys.labelColorKey, "labelcolor");
        attributeNames.put(TextAttributeKeys.startColorKey, "startcolor");
        attributeNames.put(TextAttributeKeys.endColorKey, "endcolor");
        attributeNames.put(TextAttributeKeys.gradientOrientationKey, "gradientorientation");
        attributeNames.put(TextAttributeKeys.cornerRadiusKey, "cornerradius");
        attributeNames.put(TextAttributeKeys.rectCornerKey, "rectcorner");
        attributeNames.put(TextAttributeKeys.borderColorKey, "bordercolor");
        attributeNames.put(TextAttributeKeys.borderWidthKey, "borderwidth");
        attributeNames.put(TextAttributeKeys.firstLineIndentKey, "firstlineheadindent");
        attributeNames.put(TextAttributeKeys.paddingKey, "padding");
        attributeNames.put(TextAttributeKeys.paddingTopKey, "paddingtop");
        attributeNames.put(TextAttributeKeys.paddingRightKey, "paddingright");
        attributeNames.put(TextAttributeKeys.paddingBottomKey, "paddingbottom");
        attributeNames.put(TextAttributeKeys.paddingLeftKey, "paddingleft");
        attributeNames.put(TextAttributeKeys.textKey, "text");
        attributeNames.put(TextAttributeKeys.textStyleKey, "textstyle");
        attributeNames.put(TextAttributeKeys.kerningKey, "kerning");
        attributeNames.put(TextAttributeKeys.backgroundColorKey, "backgroundcolor");
        attributeNames.put(TextAttributeKeys.textColorKey, "textcolor");
        attributeNames.put(TextAttributeKeys.strikethroughKey, "strikethrough");
        attributeNames.put(TextAttributeKeys.underlineKey, "underline");
        attributeNames.put(TextAttributeKeys.textSizeKey, "textsize");
        attributeNames.put(TextAttributeKeys.fontNameKey, "fontname");
    }

    /**
     * Maps the characters 0 to 9 and the dot, each as a one-character string key, to one-character
     * values; any other key returns null.
     */
    public static HashMap<String, String> digitIcons = new HashMap<>();

    static {
        digitIcons.put("0", "\ue90e");
        digitIcons.put("1", "\ue90f");
        digitIcons.put("2", "\ue910");
        digitIcons.put("3", "\ue911");
        digitIcons.put("4", "\ue912");
        digitIcons.put("5", "\ue913");
        digitIcons.put("6", "\ue914");
        digitIcons.put("7", "\ue915");
        digitIcons.put("8", "\ue916");
        digitIcons.put("9", "\ue917");
        digitIcons.put(".", "\ue918");
    }

    /**
     * Covers only the 26 uppercase letters, so a lowercase key returns null.
     */
    public static HashMap<String, String> letterIcons = new HashMap<>();

    static {
        letterIcons.put("A", "\ue938");
        letterIcons.put("B", "\ue939");
        letterIcons.put("C", "\ue93a");
        letterIcons.put("D", "\ue93b");
        letterIcons.put("E", "\ue93c");
        letterIcons.put("F", "\ue93d");
        letterIcons.put("G", "\ue93e");
        letterIcons.put("H", "\ue93f");
        letterIcons.put("I", "\ue940");
        letterIcons.put("J", "\ue941");
        letterIcons.put("K", "\ue942");
        letterIcons.put("L", "\ue943");
        letterIcons.put("M", "\ue944");
        letterIcons.put("N", "\ue945");
        letterIcons.put("O", "\ue92e");
        letterIcons.put("P", "\ue92f");
        letterIcons.put("Q", "\ue946");
        letterIcons.put("R", "\ue947");
        letterIcons.put("S", "\ue948");
        letterIcons.put("T", "\ue932");
        letterIcons.put("U", "\ue949");
        letterIcons.put("V", "\ue94a");
        letterIcons.put("W", "\ue94b");
        letterIcons.put("X", "\ue94c");
        letterIcons.put("Y", "\ue94d");
        letterIcons.put("Z", "\ue94e");
    }
}
