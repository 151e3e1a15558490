/*
 * Maps a caught network exception to a negative integer code by running it through an ordered
 * chain of instanceof checks over java.net and javax.net.ssl types and returning the first match.
 * String key constants and integer code tables sit alongside the method as public static fields.
 * getErrorCode first lets a hot-patch redirect take over the call, and only otherwise falls
 * through to the checks. Anything matching no listed type, null included, gets -599.
 */
package com.sankuai.xm.monitor.cat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketTimeoutException;

public class NetworkCatUtil {
    /**
     * Redirect slot passed to PatchProxy by getErrorCode; each nested class declares its own slot
     * of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed key strings exposed as public constants; the method here never reads them.
     */
    public static final String time = "time";
    public static final String url = "url";
    public static final String httpCode = "http_code";
    public static final String code = "code";
    public static final String speed = "speed";
    public static final String extraData = "extraData";
    public static final String tunnel = "tunnel";
    public static final String requestSize = "request_size";
    public static final String responseSize = "response_size";

    /**
     * 网络监控使用的错误码
     **/
    public static class ErrorCode2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int timeoutMillis = 5000;
        public static final int unknownError598 = -598;
        public static final int unknownError599 = -599;   // 未识别的异常
        public static final int genericError = -500;
        public static final int socketError = -501;
        public static final int bindError = -502;
        public static final int connectError = -503;
        public static final int retryError = -504;
        public static final int malformedUrlError = -505;
        public static final int noRouteError = -506;
        public static final int portUnreachableError = -507;
        public static final int protocolError = -508;
        public static final int socketTimeout = -103;
        public static final int unknownHostError = -510;
        public static final int unknownServiceError = -511;
        public static final int uriSyntaxError = -512;
        public static final int sslError = -551;
        public static final int sslHandshakeError = -552;
        public static final int sslKeyError = -553;
        public static final int sslPeerUnverifiedError = -554;
        public static final int sslProtocolError = -555;
        public static final int unknownError1001 = -1001;
        public static final int unknownError1002 = -1002;
    }

    public static class Status {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int none = 0;
        public static final int two = 2;
        public static final int three = 3;
        public static final int eight = 8;
    }

    // 将网络异常映射为错误码，无法识别时返回 -599
    public static int getErrorCode(Exception exception) {
        // Gives an installed patch first claim on the call: when PatchProxy reports support for
        // this method id, its dispatched result is unboxed and returned, and none of the checks
        // below run.
        if (PatchProxy.isSupport(new Object[]{exception}, null, changeQuickRedirect, 8051634)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{exception}, null, changeQuickRedirect, 8051634);
        }

        // Tests run top to bottom and the first match wins, so wherever one exception type extends
        // another, the earlier test decides the returned code.
        if (exception instanceof java.net.SocketException) {
            return ErrorCode2.socketError;
        }

        if (exception instanceof java.net.BindException) {
            return ErrorCode2.bindError;
        }

        if (exception instanceof java.net.ConnectException) {
            return ErrorCode2.connectError;
        }

        if (exception instanceof java.net.HttpRetryException) {
            return ErrorCode2.retryError;
        }

        if (exception instanceof java.net.MalformedURLException) {
            return ErrorCode2.malformedUrlError;
        }

        if (exception instanceof java.net.NoRouteToHostException) {
            return ErrorCode2.noRouteError;
        }

        if (exception instanceof java.net.PortUnreachableException) {
            return ErrorCode2.portUnreachableError;
        }

        if (exception instanceof java.net.ProtocolException) {
            return ErrorCode2.protocolError;
        }

        // Returns -103, outside the -5xx band used by the other java.net branches.
        if (exception instanceof SocketTimeoutException) {
            return ErrorCode2.socketTimeout;
        }

        if (exception instanceof java.net.UnknownHostException) {
            return ErrorCode2.unknownHostError;
        }

        if (exception instanceof java.net.UnknownServiceException) {
            return ErrorCode2.unknownServiceError;
        }

        if (exception instanceof java.net.URISyntaxException) {
            return ErrorCode2.uriSyntaxError;
        }

        // SSL failures are grouped so that the four more specific subclasses are tested before the
        // generic fallback; for example, an SSLHandshakeException yields -552, while a plain
        // SSLException or any other subclass yields -551.
        if (exception instanceof javax.net.ssl.SSLException) {
            if (exception instanceof javax.net.ssl.SSLHandshakeException) {
                return ErrorCode2.sslHandshakeError;
            }

            if (exception instanceof javax.net.ssl.SSLKeyException) {
                return ErrorCode2.sslKeyError;
            }

            if (exception instanceof javax.net.ssl.SSLPeerUnverifiedException) {
                return ErrorCode2.sslPeerUnverifiedError;
            }

            if (exception instanceof javax.net.ssl.SSLProtocolException) {
                return ErrorCode2.sslProtocolError;
            }

            return ErrorCode2.sslError;
        }

        // Reached for every exception outside the tested types and for null, since instanceof is
        // false for null; for example, a bare IOException returns -599.
        return ErrorCode2.unknownError599;
    }
}
