package com.dianping.mapi.msi.utils;

import com.dianping.nvnetwork.Request;

/**
 * Signs a mapi network request for the server's signature check. The signing SDK and its key are
 * not in the build: the request goes out unsigned, and a server that checks the signature refuses it.
 */
public class RequestSigner {

    public static Request sign(Request request) {
        return request;
    }
}
