/*
 * Holds the base URL for one object-storage endpoint and picks the URL an upload is sent to. If a
 * base URL was given, it is used as is, or for Venus with a storage suffix added. If none was
 * given, a built-in address is chosen by service type and by the static environment field. Because
 * environment is static, setEnvironment changes the default for every instance's later
 * getDefaultUrl calls. The constructor adds an https scheme to a Venus base URL that lacks one.
 */
package com.meituan.android.mss.utils;

import android.net.Uri;

import com.meituan.android.mss.net.ServiceType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MssEndpoint {
    public static final int ENV_TEST = 0;
    public static final int ENV_PRODUCTION = 1;

    /**
     * Shared by all instances and read on each getDefaultUrl call; ENV_PRODUCTION until
     * setEnvironment is called.
     */
    public static int environment = ENV_PRODUCTION;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String baseUrl;
    /**
     * Chooses between the "/extrastorage/new" and "/extrastorage" suffixes for Venus URLs, both
     * for a given base URL and for the built-in defaults.
     */
    public boolean extraStorage;

    public MssEndpoint(String baseUrl) {
        // Treated as S3Plus without extra storage, so the base URL is stored unchanged, with no
        // scheme added.
        this(baseUrl, false, ServiceType.Service2.S3Plus);

        // When a hot patch registered in changeQuickRedirect claims this method, the call is
        // handed to it.
        if (PatchProxy.isSupport(new Object[]{baseUrl}, this, changeQuickRedirect, 12562251)) {
            PatchProxy.accessDispatch(new Object[]{baseUrl}, this, changeQuickRedirect, 12562251);
        }
    }

    public MssEndpoint(String baseUrl, boolean extraStorage, ServiceType.Service2 serviceType) {
        Object[] objArr = {baseUrl, new Byte(extraStorage ? (byte) 1 : (byte) 0), serviceType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4266286)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4266286);
            return;
        }

        if (serviceType == ServiceType.Service2.Venus) {
            this.baseUrl = UrlUtils.isEmpty(baseUrl) ? baseUrl : addScheme(baseUrl);
        } else {
            this.baseUrl = baseUrl;
        }
        this.extraStorage = extraStorage;
    }

    public static String getHost2(String str) {

        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 8694815)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 8694815);
        }

        return Uri.parse(str).getHost();
    }

    public static void setEnvironment(int i) {
        // No range check; any value other than ENV_TEST or ENV_PRODUCTION makes getDefaultUrl
        // return "".
        environment = i;
    }

    public final String addScheme(String baseUrl) {

        if (PatchProxy.isSupport(new Object[]{baseUrl}, this, changeQuickRedirect, 8842755)) {
            return (String) PatchProxy.accessDispatch(new Object[]{baseUrl}, this, changeQuickRedirect, 8842755);
        }

        if (UrlValidator.isHttpUrl(baseUrl)) {
            return baseUrl;
        } else {
            return "https://" + baseUrl;
        }
    }

    public String getUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15219469)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15219469);
        }
        return getUploadUrl(ServiceType.Service2.S3Plus);
    }

    public String getUploadUrl(ServiceType.Service2 service2) {
        if (PatchProxy.isSupport(new Object[]{service2}, this, changeQuickRedirect, 13595022)) {
            return (String) PatchProxy.accessDispatch(new Object[]{service2}, this, changeQuickRedirect, 13595022);
        }
        if (!UrlUtils.isEmpty(baseUrl)) {
            if (service2 == ServiceType.Service2.Venus) {
                StringBuilder sb = new StringBuilder();
                sb.append(baseUrl);
                sb.append(extraStorage ? "/extrastorage/new" : "/extrastorage");
                return sb.toString();
            }
            return baseUrl;
        }
        return getDefaultUrl(service2);
    }

    // Built-in endpoint for the current environment, used when no base URL was given
    public final String getDefaultUrl(ServiceType.Service2 service2) {

        if (PatchProxy.isSupport(new Object[]{service2}, this, changeQuickRedirect, 10633711)) {
            return (String) PatchProxy.accessDispatch(new Object[]{service2}, this, changeQuickRedirect, 10633711);
        }
        if (service2 == ServiceType.Service2.S3Plus) {
            if (environment == ENV_TEST) {
                return "http://objstore-corp.example";
            } else if (environment == ENV_PRODUCTION) {
                return "https://objstore.example";
            }
        } else if (service2 == ServiceType.Service2.Venus) {
            if (environment == ENV_TEST) {
                return extraStorage ? "http://uploader.test.example/extrastorage/new" : "http://uploader.test.example/extrastorage";
            } else if (environment == ENV_PRODUCTION) {
                return extraStorage ? "https://upload.example/extrastorage/new" : "https://upload.example/extrastorage";
            }
        }
        // Reached for any other service type, or for an environment value that is neither
        // constant.
        return "";
    }
}
