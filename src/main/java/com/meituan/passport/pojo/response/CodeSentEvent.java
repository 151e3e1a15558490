package com.meituan.passport.pojo.response;

/**
 * The server's answer to a sent SMS code: the request code and response code the later bind
 * request carries.
 */
public class CodeSentEvent {
    public String requestCode;
    public String responseCode;
}
