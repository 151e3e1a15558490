/*
 * Holds the options for the mapi sendRequest call, with defaults used where the caller leaves a
 * field out.
 */
package com.meituan.msi.mapi.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SendRequestParam {

    /**
     * url is the only field marked as required.
     */
    @MsiParamChecker(required = true)
    public String url;

    public Object headers;
    public Object body;
    public Object params;
    public boolean failOver = true;
    @MsiParamChecker(in = {"disabled", "normal", "persistent", "critical", "daily"})
    public String cacheType = "disabled";

    @MsiParamChecker(in = {"get", "post"})
    public String method = "get";

    public int timeout = 25;
    public boolean signature = true;
}
