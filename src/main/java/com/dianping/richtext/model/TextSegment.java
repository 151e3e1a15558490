/*
 * Holds one side element of a styled run, either text or an image URL, and classifies it once in
 * the constructor.
 */
package com.dianping.richtext.model;

import android.text.TextUtils;

public class TextSegment {
    /*
     *  0.size set and text present
     *  1.size set, no text, url present
     *  2.otherwise
     */
    public int kind;
    public String text;
    public String url;
    public float width;
    public float height;
    public String link;
    public String linkAction;
    public int style;

    public TextSegment(String text, String url, float width, float height, String link, String linkAction, int style) {
        kind = 2;
        this.text = text;
        this.url = url;
        this.width = width;
        this.height = height;
        this.link = link;
        this.linkAction = linkAction;
        this.style = style;

        // Both sizes must be positive for kind 0 or 1, and text wins over url. So 20x20 with text
        // "a" and a url gives 0, while width 0 gives 2 whatever is present. Later field changes do
        // not update kind.
        if (width > 0 && height > 0) {
            if (!TextUtils.isEmpty(text)) {
                kind = 0;
            } else if (!TextUtils.isEmpty(url)) {
                kind = 1;
            }
        }
    }
}
