/*
 * Maps a string key to one of three HttpClient instances: null selects the client obtained from
 * ContainerHost under "okhttp", DEFAULT_KEY the one under "defaultokhttp", and UUID_KEY the one
 * under "uuid". Each client is wrapped in a ContainerLifecycleManager and created once, when its
 * nested holder class is first initialized. Because each client sits in its own holder class,
 * asking for one key does not build the other two.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.apache.http.client.HttpClient;

/**
 * 获取HttpClient的单例
 */
public class HttpClientSingleton {

    public static final String DEFAULT_KEY = "default";

    public static final String UUID_KEY = "uuid";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static HttpClient getHttpClient(String key) {
        Object[] args = {key};
        ChangeQuickRedirect changeQuickRedirect = HttpClientSingleton.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11841070)) {
            return (HttpClient) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11841070);
        }
        // A null key is not an error: it routes to getOkHttpClient. Any other key outside the two
        // constants throws IllegalArgumentException, so getHttpClient("abc") throws rather than
        // returning null.
        if (key == null) {
            return getOkHttpClient();
        } else {
            // Matching uses equals, so case must match exactly; "Default" is rejected.
            if (key.equals(DEFAULT_KEY)) {
                return DefaultHttpClientHolder.getClient();
            } else if (key.equals(UUID_KEY)) {
                return UuidHttpClientHolder.getClient();
            }
            throw new IllegalArgumentException("key:" + key + "not supported");
        }
    }

    public static HttpClient getOkHttpClient() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HttpClientSingleton.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12011797)) {
            return (HttpClient) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12011797);
        }
        return OkHttpClientHolder.getClient();
    }

    public static class OkHttpClientHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The static initializer runs createClient when the JVM initializes this class, on the
         * first getClient call. Class initialization runs once even when several threads arrive
         * together.
         */
        public static HttpClient client = createClient();

        public static HttpClient getClient() {
            return client;
        }

        public static HttpClient createClient() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = OkHttpClientHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4101833)) {
                return (HttpClient) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4101833);
            }
            return new ContainerLifecycleManager(ContainerHost.getClient("okhttp"));
        }
    }

    public static class DefaultHttpClientHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Same once-per-class initialization as OkHttpClientHolder, here for the DEFAULT_KEY
         * client.
         */
        public static HttpClient client = createClient();

        public static HttpClient getClient() {
            return client;
        }

        public static HttpClient createClient() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = DefaultHttpClientHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2063768)) {
                return (HttpClient) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2063768);
            }
            return new ContainerLifecycleManager(ContainerHost.getClient("defaultokhttp"));
        }
    }

    public static class UuidHttpClientHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Same once-per-class initialization as OkHttpClientHolder, here for the UUID_KEY client.
         */
        public static HttpClient client = createClient();

        public static HttpClient getClient() {
            return client;
        }

        public static HttpClient createClient() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = UuidHttpClientHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1124321)) {
                return (HttpClient) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1124321);
            }
            return new ContainerLifecycleManager(ContainerHost.getClient("uuid"));
        }
    }

}
