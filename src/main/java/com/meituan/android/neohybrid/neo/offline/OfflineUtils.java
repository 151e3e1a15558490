/*
 * Decides whether a url can be served from the offline resource center and gives helpers to read
 * its content. getOfflineRuleItem strips query and fragment with getUrlWithoutQuery and looks the
 * result up in the OfflineCenter singleton; checkOfflineStatus turns that lookup into a status
 * plus the url when content exists; isOfflineHtmlReady applies it to html pages only.
 * readStreamBytes drains a stream into a byte array for callers that build responses.
 */
package com.meituan.android.neohybrid.neo.offline;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.dianping.titans.offline.OfflineCenter;
import com.dianping.titans.offline.entity.OfflineRuleItem;
import com.meituan.android.neohybrid.util.NeoLogger;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class OfflineUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MTPaySuppressFBWarnings({"BC_IMPOSSIBLE_INSTANCEOF", "BC_VACUOUS_INSTANCEOF"})
    public static Pair<OfflineStatus, String> checkOfflineStatus(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = OfflineUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7530002)) {
            return (Pair) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7530002);
        }
        // Every failure, including an exception from the lookup or from closing the stream, maps
        // to NON_EXIST_EXCEPTION with a null url, so callers only need to inspect the status.
        try {
            OfflineRuleItem item = getOfflineRuleItem(url);
            // No rule matches the url, or the url was empty, or the offline center was
            // unavailable.
            if (item == null) {
                return new Pair<>(OfflineStatus.NON_EXIST_DIO_PATH, null);
            }
            InputStream inputStream = item.getResourcePath();
            // the resource may also be handed out as a file path
            if ((Object) inputStream instanceof String) {
                if (TextUtils.isEmpty((String) (Object) inputStream)) {
                    return new Pair<>(OfflineStatus.NON_EXIST_DIO_PATH, null);
                }
                return !new File((String) (Object) inputStream).exists() ? new Pair<>(OfflineStatus.NON_EXIST_FILE, null) : new Pair<>(OfflineStatus.EXIST, url);
            }
            // The stream is opened by the lookup but only its existence is checked here, so it is
            // closed before returning EXIST with the original url, query included.
            if (inputStream instanceof InputStream) {
                inputStream.close();
                NeoLogger.log("KNB离线化 url=" + url);
                return new Pair<>(OfflineStatus.EXIST, url);
            }
            return new Pair<>(OfflineStatus.NON_EXIST_EXCEPTION, null);
        } catch (Exception e) {
            return new Pair<>(OfflineStatus.NON_EXIST_EXCEPTION, null);
        }
    }

    @Nullable
    public static OfflineRuleItem getOfflineRuleItem(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = OfflineUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 87323)) {
            return (OfflineRuleItem) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 87323);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            OfflineCenter offlineCenter = OfflineCenter.getInstance();
            String offlineRuleUrl = getUrlWithoutQuery(Uri.parse(str));
            if (offlineCenter != null) {
                return offlineCenter.getOfflineResouce(offlineRuleUrl);
            }
            return null;
        }
    }

    public static boolean isOfflineHtmlReady(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = OfflineUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12125778)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12125778)).booleanValue();
        } else if (!str.contains(".html")) {
            return false;
        } else {
            return checkOfflineStatus(str).first == OfflineStatus.EXIST;
        }
    }

    @Nullable
    public static String getUrlWithoutQuery(@Nullable Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = OfflineUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2771699)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2771699);
        } else if (uri == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            String scheme = uri.getScheme();
            if (scheme != null) {
                sb.append(scheme);
                sb.append(":");
            }
            if (!uri.isOpaque()) {
                String authority = uri.getEncodedAuthority();
                if (authority != null) {
                    sb.append("//");
                    sb.append(authority);
                }
                String path = uri.getEncodedPath();
                if (path != null) {
                    sb.append(path);
                }
            } else {
                // Opaque uris such as mailto:x have no authority or path, so the whole encoded
                // scheme-specific part is appended as is.
                sb.append(uri.getEncodedSchemeSpecificPart());
            }
            return sb.toString();
        }
    }

    @Nullable
    public static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        Object[] objArr = {inputStream};
        ChangeQuickRedirect changeQuickRedirect = OfflineUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12526513)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12526513);
        }
        // Copies in 512-byte chunks until read returns zero or less; the stream is left open, so
        // the caller still owns it and must close it.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[512];
        while (true) {
            int readCount = inputStream.read(bArr, 0, 512);
            if (readCount <= 0) {
                return byteArrayOutputStream.toByteArray();
            }
            byteArrayOutputStream.write(bArr, 0, readCount);
        }
    }
}
