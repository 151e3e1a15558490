/*
 * Base for request models: subclasses read the protocol, decoder and flag fields here to build a
 * MapiRequest in createRequest. hasParams tells them whether to add extra query parameters.
 */
package com.dianping.apimodel;

import android.text.TextUtils;

import com.dianping.archive.DecodingFactory;
import com.dianping.dataservice.mapi.MapiRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;

/**
 * A helper class to simplify MApi service creation.
 */
public abstract class ApiModel<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    /**
     * The only protocolType value the shown subclasses accept; any other value, including the
     * default 0, makes request building throw.
     */
    public static final int PROTOCOL_TYPE = 1;

    public int protocolType;

    public DecodingFactory<T> archive;

    public boolean gzipEnabled;

    public boolean clientInfoEnabled;

    public boolean interceptorEnabled;

    public String pathParam;

    public String queryParam;

    public String[] queryParams;

    /**
    * create an MApiRequest object.
    */
    public abstract MapiRequest createRequest() throws JSONException;

    public boolean hasParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1669076)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1669076);
        }

        // Only the strings are checked for emptiness; a non-null queryParams array counts even
        // when it has no elements.
        if (!TextUtils.isEmpty(queryParam) || !TextUtils.isEmpty(pathParam) || queryParams != null) {
            return true;
        }

        return false;
    }
}
