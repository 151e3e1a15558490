package com.meituan.android.yoda.interfaces;

/**
 * Hears the verification server's reply to a page's send request (the reply as the tag), or the
 * error; an error that names a request code asks for that check first.
 */
public interface CaptchaCallback extends YodaCallback<Object> {
}
