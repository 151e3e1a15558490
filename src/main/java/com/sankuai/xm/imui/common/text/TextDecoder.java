package com.sankuai.xm.imui.common.text;

/**
 * Prepares a text file's content for the chat's text reader: line ends made plain.
 */
public class TextDecoder {

    private static final TextDecoder INSTANCE = new TextDecoder();

    public static TextDecoder getInstance() {
        return INSTANCE;
    }

    public CharSequence decode(String text) {
        return text == null ? "" : text.replace("\r\n", "\n");
    }
}
