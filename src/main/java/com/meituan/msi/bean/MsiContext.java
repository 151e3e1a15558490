package com.meituan.msi.bean;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.provider.ApiProvider;

/**
 * The context of one call as the built-in APIs get it: the call's answer channel with the files
 * of its container (fileContext).
 */
public class MsiContext extends ApiCallContext {
    /** The files of the container; null when it has none. */
    public final ApiProvider fileContext;

    public MsiContext(ApiRequest request, ApiCallback target) {
        super(request, target);
        this.fileContext = getApiProvider();
    }

    /** The call this context answers. */
    public ApiRequest getApiInfo() {
        return getRequest();
    }
}
