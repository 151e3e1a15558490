package com.sankuai.xm.ui.emotion;

import android.content.Context;

/**
 * Turns the emotion codes of a message's text into what the chat kit shows; this build has no
 * emotion images, so the text stays as it is.
 */
public class EmotionParser {

    private static volatile EmotionParser instance;

    private final Context context;

    private EmotionParser(Context context) {
        this.context = context;
    }

    public static EmotionParser getInstance(Context context) {
        if (instance == null) {
            synchronized (EmotionParser.class) {
                if (instance == null) {
                    instance = new EmotionParser(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public CharSequence parse(CharSequence text) {
        return text == null ? "" : text;
    }
}
