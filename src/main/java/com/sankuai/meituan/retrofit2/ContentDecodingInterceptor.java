/*
 * Negotiates and undoes response compression for a request chain. intercept asks shouldDecompress
 * whether Brotli may be offered, then sets Accept-Encoding only when the caller set neither
 * Accept-Encoding nor Range. Afterwards it decodes only responses whose Content-Encoding matches
 * what was offered, rebuilding them without Content-Encoding and Content-Length. Brotli bodies are
 * decoded in full before the response is returned, as a one-shot stream or as a re-readable byte
 * array depending on IntervalConfig.isReported(). Gzip bodies are unwrapped lazily on each
 * source() call. Every Brotli decode failure bumps the shared IntervalConfig.counter, and
 * shouldDecompress stops offering br once that counter reaches IntervalConfig.getLevel().
 */
package com.sankuai.meituan.retrofit2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.meituan.kernel.net.BrotliHelper;
import com.sankuai.meituan.kernel.net.BrotliService;
import com.sankuai.meituan.retrofit2.ext.IntervalConfig;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

public final class ContentDecodingInterceptor implements ChainInterceptor {

    /**
     * Static hook checked at the top of each method: when PatchProxy reports support for the call,
     * the method body is skipped and the dispatched result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A value of "1" forces br for one request; intercept removes this header before the request
     * is sent.
     */
    public static final String ENABLE_BR_HEADER = "retrofit-enable-br";

    /**
     * Reads the whole compressed input into memory, decodes it in one call, and returns the
     * decoded bytes as a stream, so this blocks until the upstream source is exhausted.
     */
    public final InputStream createBrInputStream(InputStream inputStream)
        throws BrotliService.BrotliException {
        Object[] objArr = {inputStream};
        ChangeQuickRedirect changeQuickRedirect = ContentDecodingInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12415176)) {
            return (InputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                    12415176);
        }
        try {
            BufferedSource source = Okio.buffer(Okio.source(inputStream));
            InputStream byteArrayInputStream;
            try {
                Buffer buffer = new Buffer();
                source.readAll(buffer);
                byte[] decompressedData = BrotliHelper.decode(buffer.readByteArray());
                buffer.close();
                byteArrayInputStream = new ByteArrayInputStream(decompressedData);
            } catch (Throwable th) {
                try {
                    source.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            source.close();
            return byteArrayInputStream;
        } catch (BrotliService.BrotliException e) {
            // The shared counter feeds shouldDecompress: for example, with a level of 3, the third
            // failure makes later requests stop asking for br.
            int exceptionCount = IntervalConfig.counter.incrementAndGet();
            Logging.log(
                    "createBrDecompressInputStream exception code: " + e.getErrorCode() + ", msg: "
                            + e.getMessage() + ", exceptionCount:" + exceptionCount);
            throw e;
        } catch (IOException e2) {
            // A read failure yields a stream whose reads throw it, so the caller sees the error
            // when reading the body.
            return failingStream(e2);
        }
    }

    /**
     * Every no-arg read() throws the same exception instance, and InputStream's array reads call
     * read() for nonzero lengths, so they throw it as well.
     */
    private static InputStream failingStream(final IOException e) {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                throw e;
            }
        };
    }

    /**
     * Same as createBrInputStream but returns the decoded bytes, so a body can be re-read many
     * times; read errors are thrown here rather than deferred to a failing stream.
     */
    public final byte[] decompressToBytes(InputStream inputStream)
        throws IOException {
        Object[] objArr = {inputStream};
        ChangeQuickRedirect changeQuickRedirect = ContentDecodingInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 60631)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 60631);
        }
        try {
            BufferedSource source = Okio.buffer(Okio.source(inputStream));
            byte[] byteArray;
            try {
                Buffer buffer = new Buffer();
                source.readAll(buffer);
                byteArray = BrotliHelper.decode(buffer.readByteArray());
                buffer.close();
            } catch (Throwable th) {
                try {
                    source.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            source.close();
            return byteArray;
        } catch (BrotliService.BrotliException e) {
            int exceptionCount = IntervalConfig.counter.incrementAndGet();
            Logging.log(
                    "createBrDecompressInputStream exception code: " + e.getErrorCode() + ", msg: "
                            + e.getMessage() + ", exceptionCount:" + exceptionCount);
            throw e;
        }
    }

    /**
     * Checks run in order: global gates, the per-request header, debug pending patterns, then
     * tags. Any exception, such as a malformed URL, is printed and the method returns false.
     */
    public final boolean shouldDecompress(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = ContentDecodingInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 468587)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                    468587)).booleanValue();
        }
        // For example, a counter of 3 against a level of 3 turns br off, as does an uninitialised
        // config or a disabled helper.
        if (!IntervalConfig.isInited() || IntervalConfig.counter.get() >= IntervalConfig.getLevel()
                || !BrotliHelper.isEnabled()) {
            return false;
        }
        try {
            if ("1".equals(request.header(ENABLE_BR_HEADER))) {
                Logging.log("request enable br, url:" + request.url());
                return true;
            }
            // Only host and path are compared, so scheme, port and query never affect the match;
            // host h with path /p/q gives "h/p/q".
            URL url = new URL(request.url());
            String hostWithPath = url.getHost() + url.getPath();
            // Pending patterns use the '%' wildcard syntax of matchesPattern and are consulted
            // only in debug mode.
            if (IntervalConfig.isDebug()) {
                Set<String> pendingTagList = IntervalConfig.getPendingTags();
                if (hostWithPath != null && pendingTagList != null) {
                    for (String pattern : pendingTagList) {
                        if (matchesPattern(hostWithPath, pattern)) {
                            return true;
                        }
                    }
                }
            }
            // A "*" entry matches every URL; otherwise a tag matches when it is a prefix of
            // hostWithPath, and null tags are skipped.
            Set<String> tagList = IntervalConfig.getBlockedTags();
            if (hostWithPath != null && tagList != null) {
                if (tagList.contains("*")) {
                    return true;
                }
                for (String tag : tagList) {
                    if (tag != null && hostWithPath.startsWith(tag)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("supportBrCompress exception: " + e);
        }
        return false;
    }

    // '%' in the pattern matches any run of characters
    public final boolean matchesPattern(String url, String pattern) {
        Object[] objArr = {url, pattern};
        ChangeQuickRedirect changeQuickRedirect = ContentDecodingInterceptor.changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15992495)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                    15992495)).booleanValue();
        }
        // A null url or pattern never matches.
        if (url != null && pattern != null) {
            if (!pattern.contains("%")) {
                return url.equals(pattern);
            }
            if ("%".equals(pattern)) {
                return true;
            }
            // The limit of -1 keeps trailing empty strings, so "a%" splits to ["a",""] and "%a%"
            // to ["","a",""], which the branches below rely on.
            String[] parts = pattern.split("%", -1);
            // With a single '%', the length check stops prefix and suffix from overlapping:
            // "ab%ba" against "aba" starts and ends correctly, but 3 < 4, so it fails.
            if (parts.length == 2) {
                if (parts[1].isEmpty()) {
                    return url.startsWith(parts[0]);
                }
                if (parts[0].isEmpty()) {
                    return url.endsWith(parts[1]);
                }
                if (url.startsWith(parts[0]) && url.endsWith(parts[1])
                        && url.length() >= parts[0].length() + parts[1].length()) {
                    z = true;
                }
                return z;
            } else if (parts.length == 3 && parts[0].isEmpty() && parts[2].isEmpty()) {
                if (parts[1].isEmpty() || url.contains(parts[1])) {
                    z = true;
                }
                return z;
            } else {
                // Handles all other shapes, each middle part being found at its earliest position
                // after the previous match. For example, "a%b%c" against "axbyc": index becomes 1,
                // b is found at 2 so index becomes 3, and c fits because 5 - 1 >= 3.
                int index = 0;
                if (!parts[0].isEmpty()) {
                    if (!url.startsWith(parts[0])) {
                        return false;
                    }
                    index = parts[0].length();
                }
                for (int i = 1; i < parts.length - 1; i++) {
                    if (!parts[i].isEmpty()) {
                        int nextIdx = url.indexOf(parts[i], index);
                        if (nextIdx == -1) {
                            return false;
                        }
                        index = nextIdx + parts[i].length();
                    }
                }
                // The suffix must start at or after index, so it cannot overlap a middle part
                // already matched.
                if (parts[parts.length - 1].isEmpty() || (url
                        .endsWith(parts[parts.length - 1])
                        && url.length() - parts[parts.length - 1].length() >= index)) {
                    z = true;
                }
                return z;
            }
        }
        return false;
    }

    /**
     * Keeps url, code and reason. The encoding and length headers are dropped because the decoded
     * size differs, and contentLength is -1 for unknown. The body is decoded inside this call, so
     * a BrotliException escapes from here, while read errors surface later from the body stream.
     */
    public final RawResponse decompressBrResponse(RawResponse rawResponse)
            throws BrotliService.BrotliException {
        Object[] objArr = {rawResponse};
        ChangeQuickRedirect changeQuickRedirect = ContentDecodingInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3431577)) {
            return (RawResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                    3431577);
        }
        final String decompressedUrl = rawResponse.url();
        final String decompressedReason = rawResponse.reason();
        final int decompressedCode = rawResponse.code();
        final Headers decompressedHeaders = Headers.of(rawResponse.headers()).newBuilder()
                .removeAll("Content-Encoding").removeAll("Content-Length").build();
        final ResponseBody decompressedBody = rawResponse.body();
        return new RawResponse.RawResponseBuilder().url(decompressedUrl).code(decompressedCode)
                .reason(decompressedReason).headers(decompressedHeaders.toList())
                .body(new ResponseBody.Builder(decompressedBody).contentType(decompressedBody.contentType())
                        .contentLength(-1L).source(createBrInputStream(decompressedBody.source())).build())
                .build();
    }

    /**
     * Used instead of decompressBrResponse when IntervalConfig.isReported() is true; all decode
     * and read errors are thrown from this call.
     */
    public final RawResponse decompressBrResponseBuffered(RawResponse rawResponse)
            throws IOException {
        Object[] objArr = {rawResponse};
        ChangeQuickRedirect changeQuickRedirect = ContentDecodingInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4658689)) {
            return (RawResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                    4658689);
        }
        final String decompressedUrl = rawResponse.url();
        final String decompressedReason = rawResponse.reason();
        final int decompressedCode = rawResponse.code();
        final Headers decompressedHeaders = Headers.of(rawResponse.headers()).newBuilder()
                .removeAll("Content-Encoding").removeAll("Content-Length").build();
        final ResponseBody body = rawResponse.body();
        // Decoded eagerly, so Brotli and read errors are thrown from here and not later when the
        // body is read.
        final byte[] bytes = decompressToBytes(body.source());
        // Each source() call returns a new stream over the same byte array, so the body can be
        // read from the start any number of times; close still closes the original body.
        final ResponseBody decompressedBody = new ResponseBody() {
            @Override
            public void close() {
                body.close();
            }

            @Override
            public String contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1L;
            }

            @Override
            public InputStream source() {
                try {
                    return new ByteArrayInputStream(bytes);
                } catch (Throwable th) {
                    return new ByteArrayInputStream(new byte[0]);
                }
            }
        };
        return new RawResponse() {
            @Override
            public String reason() {
                return decompressedReason;
            }

            @Override
            public String url() {
                return decompressedUrl;
            }

            @Override
            public int code() {
                return decompressedCode;
            }

            @Override
            public List<Header> headers() {
                return decompressedHeaders.toList();
            }

            @Override
            public ResponseBody body() {
                return decompressedBody;
            }
        };
    }

    /**
     * Unlike the Brotli paths, nothing is read here; decoding, and any gzip error, happens only
     * when the caller reads the new body.
     */
    public final RawResponse decompressGzipResponse(RawResponse rawResponse) {
        Object[] objArr = {rawResponse};
        ChangeQuickRedirect changeQuickRedirect = ContentDecodingInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6896744)) {
            return (RawResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                    6896744);
        }
        final String decompressedUrl = rawResponse.url();
        final String decompressedReason = rawResponse.reason();
        final int decompressedCode = rawResponse.code();
        final Headers decompressedHeaders = Headers.of(rawResponse.headers()).newBuilder()
                .removeAll("Content-Encoding").removeAll("Content-Length").build();
        final ResponseBody body = rawResponse.body();
        // contentLength is -1 because the decompressed size is unknown until the stream is fully
        // read.
        final ResponseBody decompressedBody = new ResponseBody() {
            @Override
            public String contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1L;
            }

            // Each call wraps the source in a new GZIPInputStream, which reads the gzip header at
            // once; a bad header gives a stream whose reads throw that error.
            @Override
            public InputStream source() {
                try {
                    return new GZIPInputStream(body.source());
                } catch (IOException e) {
                    return failingStream(e);
                }
            }

            // Closing the wrapper closes the original compressed body.
            @Override
            public void close() {
                body.close();
            }
        };
        return new RawResponse() {
            @Override
            public String reason() {
                return decompressedReason;
            }

            @Override
            public String url() {
                return decompressedUrl;
            }

            @Override
            public int code() {
                return decompressedCode;
            }

            @Override
            public List<Header> headers() {
                return decompressedHeaders.toList();
            }

            @Override
            public ResponseBody body() {
                return decompressedBody;
            }
        };
    }

    @Override
    public RawResponse intercept(ChainInterceptor.Chain chain)
            throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect = ContentDecodingInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15237124)) {
            return (RawResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                    15237124);
        }
        Request request = chain.request();
        // Evaluated before the internal header is stripped, because shouldDecompress reads that
        // header.
        boolean supportBr = shouldDecompress(request);
        // The internal header is removed so it is never sent upstream.
        if (request.header(ENABLE_BR_HEADER) != null) {
            request = request.newBuilder().removeHeader(ENABLE_BR_HEADER).build();
        }
        boolean isGzip = false;
        // Encoding is negotiated only when the caller set neither Accept-Encoding nor Range;
        // otherwise the response body is passed through exactly as received.
        if (request.header("Accept-Encoding") == null && request.header("Range") == null) {
            isGzip = true;
        }
        if (isGzip) {
            Request.Builder builder = request.newBuilder();
            if (supportBr) {
                builder.header("Accept-Encoding", "gzip,br");
            } else {
                builder.header("Accept-Encoding", "gzip");
            }
            request = builder.build();
        }
        RawResponse originalResponse = chain.proceed(request);
        // Brotli is decoded only when this interceptor itself offered br, the server answered "br"
        // (case-insensitive), and HeaderUtils.canDecompress accepts the method and response.
        if (supportBr && isGzip && "br".equalsIgnoreCase(
                HeaderUtils.getHeader("Content-Encoding", originalResponse.headers())) && HeaderUtils
                .canDecompress(request.method(), originalResponse)) {
            // isReported picks the eagerly buffered, re-readable body over the one-shot stream.
            if (IntervalConfig.isReported()) {
                return decompressBrResponseBuffered(originalResponse);
            }
            return decompressBrResponse(originalResponse);
        } else if (isGzip && "gzip".equalsIgnoreCase(
                HeaderUtils.getHeader("Content-Encoding", originalResponse.headers())) && HeaderUtils
                .canDecompress(request.method(), originalResponse)) {
            return decompressGzipResponse(originalResponse);
        } else {
            // Any other encoding, or one the caller negotiated itself, is passed back untouched.
            return originalResponse;
        }
    }
}
