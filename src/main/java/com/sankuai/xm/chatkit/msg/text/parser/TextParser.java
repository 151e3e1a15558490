package com.sankuai.xm.chatkit.msg.text.parser;

import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * The chat kit's text parser: web addresses in a message's text become links.
 */
public class TextParser {

    private static final TextParser INSTANCE = new TextParser();

    public static TextParser getInstance() {
        return INSTANCE;
    }

    public CharSequence parse(String text) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        return spannable;
    }
}
