package com.meituan.network.request;

import java.util.List;

/**
 * Parameters of a network request made from a page.
 */
public class RequestParam {

    /**
     * The "_mt" part of a request: which common parameters (by provider key) go with it.
     */
    public static class RequestMtparam {
        public List<String> commonParamsKeys;
    }
}
