/*
 * Returns the path part of a URL string, always with a leading '/', or "/unknown" when the path is
 * empty or parsing throws.
 */
package com.dianping.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UrlPathUtils {

    // hot-patch hook (Robust)
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUrlPath( String urlString ) {
        Object[] args = { urlString };
        if( PatchProxy.isSupport( args, null, changeQuickRedirect, 4865273 ) ) {
            return (String) PatchProxy.accessDispatch( args, null, changeQuickRedirect, 4865273 );
        }
        String urlPath = "/unknown";
        try {
            Uri uri = Uri.parse( urlString );

            String path = uri.getPath();
            if( TextUtils.isEmpty( path ) ) {
                return urlPath;
            }

            if( !path.startsWith( "/" ) ) {
                urlPath = "/" + path;
            }
            else {
                urlPath = path;
            }
        }
        catch( Exception e ) {
            // Any exception is printed and leaves the "/unknown" default in place.
            e.printStackTrace();
        }

        return urlPath;
    }

}
