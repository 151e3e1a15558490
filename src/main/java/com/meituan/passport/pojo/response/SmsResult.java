package com.meituan.passport.pojo.response;

/**
 * The server's answer to a send-code request: the action the client takes next and the request
 * code of the risk check, when one is asked for.
 */
public class SmsResult {

    public int action;

    public String requestCode;
}
