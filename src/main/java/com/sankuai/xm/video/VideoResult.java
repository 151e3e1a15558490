/*
 * Holds the outcome of a video operation as a code, a message, a token and a local path, all
 * public and also reachable through getters and setters. The path-and-token constructor builds a
 * success with code 0. The code-and-message constructor builds a failure and leaves path and token
 * null; VideoAgent.clipVideoSync returns code 1 this way when its checks fail.
 */
package com.sankuai.xm.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("WeakerAccess")
public class VideoResult {
    public static ChangeQuickRedirect changeQuickRedirect;


    public int code;  //错误码
    public String message;  //错误详情
    public String token;  //下载用的token
    public String path;  //本地路径

    /**
     * Leaves code at 0 and every string null, so callers fill the fields through the setters.
     */
    public VideoResult() {
    }

    public VideoResult(String path, String token) {
        if (PatchProxy.isSupport(new Object[]{path, token}, this, changeQuickRedirect, 8468396)) {
            PatchProxy.accessDispatch(new Object[]{path, token}, this, changeQuickRedirect, 8468396);
            return;
        }
        // Code 0 marks success here; message is left null.
        this.code = 0;
        this.path = path;
        this.token = token;
    }

    public VideoResult(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 11268642)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 11268642);
            return;
        }
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getPath() {
        return path;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
