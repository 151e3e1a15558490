/*
 * Plain data holder for a response with code, msg, type and status, plus a nested object carrying
 * openStatus, a string-to-string content map and a show flag.
 */
package com.meituan.passport.pojo.response;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class FaceCollectResult {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String code;
    public String msg;
    public String type;
    public FaceResult data;
    public int status;

    public class FaceResult{
        public static ChangeQuickRedirect changeQuickRedirect;

        public int openStatus;
        public Map<String, String> content;
        public boolean show;

    }
}
