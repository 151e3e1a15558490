package com.meituan.android.mss.net;

/**
 * Constants of the upload client.
 */
public class NetConstants {

    /**
     * The upload services, under the names clients use.
     */
    public static final class ServiceType {
        public static final com.meituan.android.mss.net.ServiceType.Service2 S3Plus =
                com.meituan.android.mss.net.ServiceType.Service2.S3Plus;
        public static final com.meituan.android.mss.net.ServiceType.Service2 Venus =
                com.meituan.android.mss.net.ServiceType.Service2.Venus;
    }
}
