package com.meituan.android.yoda.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The puzzle of the nine-diagram check, from the "prompt" of the server's reply: the caption
 * texts ({@link #messages}), the Base64 pictures ({@link #items}: the shuffled picture, then the
 * tip) and how to put the picture together ({@link #splitInfo}: orientation, block count, then
 * the 1-based slot of each block).
 */
public class PromptInfo {

    public String[] messages;
    public List items;
    public int[] splitInfo;

    /**
     * The prompt of the reply, or null when it has none or its hint is not plain digits (a hint
     * the server hid with the check's key {@code bizId} is not decoded).
     */
    public static PromptInfo parse(YodaResult result, String bizId) {
        Object prompt = result == null || result.data == null ? null : result.data.get("prompt");
        if (!(prompt instanceof Map)) {
            return null;
        }
        Map<?, ?> map = (Map<?, ?>) prompt;
        int[] split = digitsOf(map.get("hint"));
        if (split == null) {
            return null;
        }
        PromptInfo info = new PromptInfo();
        info.splitInfo = split;
        Object message = map.get("message");
        List<String> messages = new ArrayList<>();
        if (message instanceof List) {
            for (Object m : (List<?>) message) {
                messages.add(String.valueOf(m));
            }
        } else if (message != null) {
            messages.add(String.valueOf(message));
        }
        info.messages = messages.toArray(new String[0]);
        Object items = map.get("items");
        info.items = items instanceof List ? (List) items : null;
        return info;
    }

    /** A list of numbers, a text of numbers between underscores, or a text of digits; else null. */
    private static int[] digitsOf(Object hint) {
        if (hint instanceof List) {
            List<?> list = (List<?>) hint;
            int[] digits = new int[list.size()];
            for (int i = 0; i < digits.length; i++) {
                if (!(list.get(i) instanceof Number)) {
                    return null;
                }
                digits[i] = ((Number) list.get(i)).intValue();
            }
            return digits;
        }
        if (!(hint instanceof String)) {
            return null;
        }
        String text = (String) hint;
        String[] pieces = text.split(text.contains("_") ? "_" : "");
        int[] digits = new int[pieces.length];
        for (int i = 0; i < digits.length; i++) {
            if (!pieces[i].matches("\\d{1,9}")) {
                return null;
            }
            digits[i] = Integer.parseInt(pieces[i]);
        }
        return digits;
    }
}
