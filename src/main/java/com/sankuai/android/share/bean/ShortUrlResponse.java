package com.sankuai.android.share.bean;

import java.util.List;

/**
 * The short-link server's answer: a code (-1 fails), a message, and the short link of each long one.
 */
public class ShortUrlResponse {
    public int code;
    public String message;
    public List<ShortUrlEntry> data;

    public static class ShortUrlEntry {
        public String originUrl;
        public String shortUrl;
    }
}
