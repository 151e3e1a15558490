/*
 * Declares two forms of one query with the same request and response types. getSwimlane answers
 * through the MsiContext, while getSwimlaneSync returns the response directly.
 */
package com.meituan.msi.api.swimlane;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

/**
 * The API "getSwimlane": the address a test swimlane maps a URL to.
 */
public interface IGetSwimlaneApi extends IMsiApi {
    @MsiApiMethod(name = "getSwimlane", request = GetSwimlaneRequest.class, response = GetSwimlaneResponse.class, isExtendable = true)
    void getSwimlane(GetSwimlaneRequest request, MsiContext context);

    /**
     * The sync form gives its answer as the return value instead of through the context.
     */
    @MsiApiMethod(name = "getSwimlaneSync", request = GetSwimlaneRequest.class, response = GetSwimlaneResponse.class, isExtendable = true)
    GetSwimlaneResponse getSwimlaneSync(GetSwimlaneRequest request, MsiContext context);
}
