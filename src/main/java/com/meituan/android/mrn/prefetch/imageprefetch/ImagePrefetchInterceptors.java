/*
 * Registers the image-prefetch request interceptor with the request module under the channel name
 * "mrn_image_prefetch". Each call builds a fresh map holding a fresh
 * ImagePrefetchRequestInterceptor.
 */
package com.meituan.android.mrn.prefetch.imageprefetch;

import com.meituan.android.mrn.network.IMRNRequestModuleInterceptors;
import com.meituan.android.mrn.network.RequestModuleInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ImagePrefetchInterceptors implements IMRNRequestModuleInterceptors {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Collection<RequestModuleInterceptor> getRequestModuleInterceptors() {
        return null;
    }

    @Override
    public Map<String, RequestModuleInterceptor> getRequestModuleInterceptorsByChannel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ImagePrefetchInterceptors.changeQuickRedirect;
        // When a patch redirect is installed and accepts this method, its result replaces the map
        // built below. The same guard opens most methods in these classes.
        if (PatchProxy.isSupport(args, this, redirect, 2823214)) {
            return (Map) PatchProxy.accessDispatch(args, this, redirect, 2823214);
        }
        Map<String, RequestModuleInterceptor> interceptors = new HashMap<>();
        interceptors.put("mrn_image_prefetch", new ImagePrefetchRequestInterceptor());
        return interceptors;
    }
}
