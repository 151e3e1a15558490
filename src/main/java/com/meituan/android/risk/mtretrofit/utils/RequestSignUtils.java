/*
 * Computes signature headers for outgoing HTTP requests from six request types: nvnetwork, the
 * retrofit2 wrapper, OkHttp 2 and 3, Apache HttpClient, and one more nvnetwork entry point. Each
 * sign method collects the method, URL, User-Agent, Content-Encoding, Content-Type and body bytes,
 * then passes them to MTGuard.requestSignatureForBabelV4, whose map it returns. All of them apply
 * the same defaults: an empty Content-Encoding becomes "" and an empty Content-Type becomes
 * "text/html". readStream and readBody read the body for signing and leave the request able to
 * send it again. Signing and body-write exceptions are logged, leaving null headers or a null
 * body.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.text.TextUtils;

import com.android.internal.http.multipart.MultipartEntity;
import com.dianping.nvnetwork.Request;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.IOUtils;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Map;

import okio.Buffer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.entity.BufferedHttpEntity;

public class RequestSignUtils {

    public static final String MTGSIG_HEADER = "mtgsig";

    /**
     * Every method except getSignHeaders passes this to PatchProxy first; only when
     * PatchProxy.isSupport reports false does the method run its own body, otherwise the
     * dispatched result is returned as is.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * builder must belong to the same request, because readStream may give it a fresh body stream.
     * Returns null for a null request or when signing throws.
     */
    public static Map<String, String> signNvRequest(Request request, Request.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{request, builder}, null, changeQuickRedirect, 12291258)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{request, builder},
                    null, changeQuickRedirect, 12291258);
        } else if (request == null) {
            return null;
        }
        Map<String, String> headers = null;
        String requestMethod = request.method();
        String url = request.url();
        String userAgent = null;
        String contentEncoding = null;
        String contentType = null;
        // Content-Type comes only from the request headers here; with no headers at all, userAgent
        // stays null and the two defaults below apply.
        if (request.headers() != null) {
            userAgent = request.headers().get("User-Agent");
            contentEncoding = request.headers().get("Content-Encoding");
            contentType = request.headers().get("Content-Type");
        }
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = "";
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/html";
        }
        // 读取body后，流支持reset则复位，否则重新set到builder
        byte[] postData = readStream(request.input(), builder);
        // postData is null when there is no input stream or reading failed; the request is still
        // signed, just without body bytes.
        try {
            headers = MTGuard.requestSignatureForBabelV4(
                    requestMethod,
                    url,
                    userAgent,
                    contentEncoding,
                    contentType,
                    postData);
        } catch (Exception e) {
            RiskLogger.log("signature-nv", "exception = " + e.getMessage(), true);
        }
        return headers;
    }

    /**
     * Unlike the OkHttp variants, this reads Content-Type only from the header and never from the
     * body.
     */
    public static Map<String, String> signRetrofitRequest(com.sankuai.meituan.retrofit2.Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, 14190971)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{request},
                    null, changeQuickRedirect, 14190971);
        } else if (request == null) {
            return null;
        }

        Map<String, String> headers = null;
        String requestMethod = request.method();
        String url = request.url();
        String userAgent = null;
        String contentEncoding = null;
        String contentType = null;
        if (request.headers() != null) {
            userAgent = request.header("User-Agent");
            contentEncoding = request.header("Content-Encoding");
            contentType = request.header("Content-Type");
        }
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = "";
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/html";
        }
        RequestBody body = request.body();
        byte[] postData = null;
        if (body != null) {
            // The whole body is serialized into memory; if writeTo throws, postData stays null and
            // signing still goes ahead.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                body.writeTo(baos);
                postData = baos.toByteArray();
            } catch (Exception e) {
                RiskLogger.log("signature-retrofit2", "writeTo IOException:" + e.getMessage(), true);
            } finally {
                closeQuietly(baos);
            }
        }

        try {
            headers = MTGuard.requestSignatureForBabelV4(
                    requestMethod,
                    url,
                    userAgent,
                    contentEncoding,
                    contentType,
                    postData);
        } catch (Exception e) {
            RiskLogger.log("signature-retrofit2", "signature exception = " + e.getMessage(), true);
        }
        return headers;
    }

    public static Map<String, String> signOkHttpRequest(com.dianping.nvnetwork.Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, 13572098)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{request},
                    null, changeQuickRedirect, 13572098);
        } else if (request == null) {
            return null;
        }

        Map<String, String> headers = null;
        String requestMethod = request.method();
        String url = request.urlString();
        String userAgent = null;
        String contentEncoding = null;
        String contentType;
        com.sankuai.meituan.retrofit2.RequestBody body = request.body();
        // The body's own media type wins; the Content-Type header is used only when that is empty
        // and the request has headers.
        contentType = body != null && body.contentType() != null ? body.contentType().toString() : null;
        if (request.headers() != null) {
            userAgent = request.header("User-Agent");
            contentEncoding = request.header("Content-Encoding");
            if (TextUtils.isEmpty(contentType)) {
                contentType = request.header("Content-Type");
            }
        }
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = "";
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/html";
        }
        byte[] postData = null;
        if (body != null) {
            // The body is written through the buffer's output stream, and readByteArray then
            // drains the buffer into postData.
            Buffer buffer = new Buffer();
            try {
                body.writeTo(buffer.outputStream());
                postData = buffer.readByteArray();
            } catch (Exception e) {
                RiskLogger.log("signature-okhttp", "writeTo IOException:" + e.getMessage(), true);
            } finally {
                closeQuietly(buffer);
            }
        }

        try {
            headers = MTGuard.requestSignatureForBabelV4(
                    requestMethod,
                    url,
                    userAgent,
                    contentEncoding,
                    contentType,
                    postData);
        } catch (Exception e) {
            RiskLogger.log("signature-okhttp", "signature exception = " + e.getMessage(), true);
        }
        return headers;
    }

    /**
     * Returns null when either argument is null. The URL is taken from uri rather than from the
     * request line, in ASCII form with non-ASCII characters percent-encoded.
     */
    public static Map<String, String> signApacheRequest(URI uri, HttpRequest request) {
        if (PatchProxy.isSupport(new Object[]{uri, request}, null, changeQuickRedirect, 4404997)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{uri, request},
                    null, changeQuickRedirect, 4404997);
        } else if (uri == null || request == null) {
            return null;
        }

        Map<String, String> headers = null;
        // Falls back to "GET" when the request has no request line.
        String requestMethod = "GET";
        if (request.getRequestLine() != null) {
            requestMethod = request.getRequestLine().getMethod();
        }
        String url = uri.toASCIIString();
        String userAgent = null;
        String contentEncoding = null;
        String contentType = null;
        // The entity's content type takes precedence over any Content-Type header.
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            if (entity != null && entity.getContentType() != null) {
                contentType = entity.getContentType().getValue();
            }
        }
        if (request.getAllHeaders() != null) {
            // getLastHeader keeps the last of repeated headers: User-Agent "a" then "b" gives "b".
            Header userAgentHeader = request.getLastHeader("User-Agent");
            userAgent = userAgentHeader != null ? userAgentHeader.getValue() : null;
            Header contentEncodingHeader = request.getLastHeader("Content-Encoding");
            contentEncoding = contentEncodingHeader != null ? contentEncodingHeader.getValue() : null;
            Header contentTypeHeader = request.getLastHeader("Content-Type");
            if (TextUtils.isEmpty(contentType) && contentTypeHeader != null) {
                contentType = contentTypeHeader.getValue();
            }
        }
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = "";
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/html";
        }
        // readBody may swap the request's entity for a buffered copy, so later code sees that
        // copy.
        byte[] postData = readBody(request);
        try {
            headers = MTGuard.requestSignatureForBabelV4(
                    requestMethod,
                    url,
                    userAgent,
                    contentEncoding,
                    contentType,
                    postData);
        } catch (Exception e) {
            RiskLogger.log("signature-okhttp3", "signature exception = " + e.getMessage(), true);
        }
        return headers;
    }

    public static Map<String, String> signOkHttp3Request(okhttp3.Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, 14975965)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{request},
                    null, changeQuickRedirect, 14975965);
        } else if (request == null) {
            return null;
        }

        Map<String, String> headers = null;
        String requestMethod = request.method();
        String url = request.url().toString();
        String userAgent = null;
        String contentEncoding = null;
        String contentType;
        okhttp3.RequestBody body = request.body();
        // Same precedence as the other OkHttp flows: body media type first, then the Content-Type
        // header, then "text/html".
        contentType = body != null && body.contentType() != null ? body.contentType().toString() : null;
        if (request.headers() != null) {
            userAgent = request.header("User-Agent");
            contentEncoding = request.header("Content-Encoding");
            if (TextUtils.isEmpty(contentType)) {
                contentType = request.header("Content-Type");
            }
        }
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = "";
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/html";
        }
        byte[] postData = null;
        if (body != null) {
            okio.Buffer buffer = new okio.Buffer();
            try {
                body.writeTo(buffer);
                postData = buffer.readByteArray();
            } catch (Exception e) {
                RiskLogger.log("signature-okhttp3", "writeTo IOException:" + e.getMessage(), true);
            } finally {
                closeQuietly(buffer);
            }
        }
        try {
            headers = MTGuard.requestSignatureForBabelV4(
                    requestMethod,
                    url,
                    userAgent,
                    contentEncoding,
                    contentType,
                    postData);
        } catch (Exception e) {
            RiskLogger.log("signature-okhttp3", "signature exception = " + e.getMessage(), true);
        }
        return headers;
    }

    /**
     * Reads the entire stream into a byte array and returns it; null for a null stream or on any
     * failure. When the stream can't be rewound, builder must be non-null: otherwise the exception
     * is logged and null returned, with the stream already consumed.
     */
    public static byte[] readStream(InputStream inputStream, Request.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{inputStream, builder}, null, changeQuickRedirect, 1163744)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{inputStream, builder},
                    null, changeQuickRedirect, 1163744);
        } else if (inputStream == null) {
            return null;
        }

        try {
            if (inputStream.markSupported()) {
                // A mark limit of Integer.MAX_VALUE keeps reset() valid however many bytes the
                // loop reads.
                inputStream.mark(Integer.MAX_VALUE);
            }
            int available = inputStream.available();
            // The initial capacity is only a size hint: available() of 0 gives 4096, and 10000
            // gives 10000. The loop still reads in 4096-byte chunks until end of stream.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(available > 0 ? available : 4096);
            byte[] read = new byte[4096];
            for (int i; (i = inputStream.read(read)) != -1; ) {
                byteArrayOutputStream.write(read, 0, i);
            }
            if (inputStream.markSupported()) {
                // Rewinding lets the original stream be sent unchanged after signing.
                inputStream.reset();
            } else {
                // The consumed stream can't be sent again, so the builder gets a new stream over
                // the same bytes.
                builder.input(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            RiskLogger.log("signature-nv", "readStream exception = " + e.getMessage(), true);
        }
        return null;
    }

    /**
     * Null is ignored and an IOException from close() is swallowed, so finally blocks can call
     * this without their own try.
     */
    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.isSupport(new Object[]{closeable}, null, changeQuickRedirect, 9530342)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, changeQuickRedirect, 9530342);
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // ignore this exception
            }
        }
    }

    /**
     * Returns null unless the request carries a non-null entity whose content can be read.
     */
    public static byte[] readBody(HttpRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, 8394949)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, 8394949);
        }

        if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            try {
                // A non-repeatable entity would be used up by reading it here, so it is wrapped in
                // a BufferedHttpEntity and put back on the request. That way the same bytes can be
                // read for signing and sent later.
                if (!entity.isRepeatable()) {
                    entity = new BufferedHttpEntity(((HttpEntityEnclosingRequest) request).getEntity());
                    ((HttpEntityEnclosingRequest) request).setEntity(entity);
                }
            } catch (IOException e) {
                MTGuardLog.setErrorLogan(e);
                return null;
            }
            try {
                // When getContent fails, a repeatable multipart entity is serialized with writeTo
                // instead; any other entity type yields null.
                return IOUtils.toByteArray(entity.getContent());
            } catch (Exception e) {
                MTGuardLog.setErrorLogan(e);
                MTGuardLog.setErrorLogan(e);
                if (!(entity instanceof MultipartEntity)) {
                    return null;
                }

                MultipartEntity multipartEntity = (MultipartEntity) entity;
                if (!multipartEntity.isRepeatable()) {
                    return null;
                }

                long contentLength = multipartEntity.getContentLength();
                // The buffer is pre-sized to the length the entity declares.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream((int) contentLength);
                try {
                    multipartEntity.writeTo(outputStream);
                    return outputStream.toByteArray();
                } catch (IOException writeException) {
                    MTGuardLog.setErrorLogan(writeException);
                }
            }
        }
        return null;
    }
    /**
     * The signature headers of an OkHttp 2 request; null when the request is null or the
     * signing fails. The content type on the body is preferred over the Content-Type header.
     */
    public static Map<String, String> getSignHeaders(com.squareup.okhttp.Request request) {
        // Unlike the other sign methods there is no PatchProxy check. A null request returns null
        // before any header is read.
        if (request == null) {
            return null;
        }
        Map<String, String> headers = null;
        String contentType = null;
        com.squareup.okhttp.RequestBody body = request.body();
        if (body != null && body.contentType() != null) {
            contentType = body.contentType().toString();
        }
        String userAgent = request.header("User-Agent");
        String contentEncoding = request.header("Content-Encoding");
        if (TextUtils.isEmpty(contentType)) {
            contentType = request.header("Content-Type");
        }
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = "";
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/html";
        }
        byte[] postData = null;
        if (body != null) {
            okio.Buffer buffer = new okio.Buffer();
            try {
                // If writeTo throws, postData stays null and the request is still signed without
                // body bytes.
                body.writeTo(buffer);
                postData = buffer.readByteArray();
            } catch (Exception e) {
                RiskLogger.log("signature-okhttp2", "writeTo IOException:" + e.getMessage(), true);
            } finally {
                closeQuietly(buffer);
            }
        }
        try {
            headers = MTGuard.requestSignatureForBabelV4(request.method(), request.urlString(), userAgent,
                    contentEncoding, contentType, postData);
        } catch (Exception e) {
            RiskLogger.log("signature-okhttp2", "signature exception = " + e.getMessage(), true);
        }
        return headers;
    }
}
