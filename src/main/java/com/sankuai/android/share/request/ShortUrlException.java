package com.sankuai.android.share.request;

/**
 * A short link the server would not give, with its message.
 */
public class ShortUrlException extends Exception {

    public ShortUrlException(String message) {
        super(message);
    }
}
