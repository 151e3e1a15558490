/*
 * Stores HTTP responses in a SavedState disk cache under three keys per request, all derived from
 * one MD5 hash: metadata, body and a commit marker. writeResponse sets the marker to 0 and writes
 * the metadata. It then returns a response whose body stream copies every byte it reads into the
 * body entry and sets the marker to 1 once the stream ends. readResponse treats any marker other
 * than 1 as a miss, so an entry whose body was never fully read is not served. Reads rebuild the
 * response from the metadata and body, and reject it when the URL, method or Vary-selected request
 * headers differ, unless the request carries an origin key.
 */
package com.sankuai.meituan.retrofit2.cache;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.diskcache.SavedState;
import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.cache.internal.Util;
import com.sankuai.meituan.retrofit2.cache.internal.http.StatusLine;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RetrofitCache implements Cache {

    public SavedState diskCache;
    /**
     * Suffixes appended to the hashed key to name the three entries of one request; for a hash h
     * the keys are "h.0", "h.1" and "h.2".
     */
    public static final int ENTRY_METADATA = 0;
    public static final int ENTRY_BODY = 1;
    public static final int ENTRY_COMMIT = 2;

    /**
     * The directory's absolute path and the size limit are passed to SavedState unchanged.
     */
    public RetrofitCache(File directory, long maxSize) {
        this.diskCache = new SavedState(directory.getAbsolutePath(), maxSize);
    }

    private static String getEntryMetadataKey(Request request) {
        return getUrlKey(request) + "." + ENTRY_METADATA;
    }

    private static String getEntryBodyKey(Request request) {
        return getUrlKey(request) + "." + ENTRY_BODY;
    }

    private static String getEntryCommitKey(Request request) {
        return getUrlKey(request) + "." + ENTRY_COMMIT;
    }

    /**
     * A non-empty origin key replaces the URL as hash input, so requests with different URLs but
     * the same origin key share one entry; with no origin or an empty key the URL string is
     * hashed.
     */
    private static String getUrlKey(Request request) {
        if (request.origin() != null && !TextUtils.isEmpty(request.origin().key())) {
            return Util.md5Hex(request.origin().key());
        }
        return Util.md5Hex(request.url());
    }

    /**
     * Numbers are written followed by "\n", so after the number the rest of the line must be
     * empty; other trailing text, or a NumberFormatException from the read, becomes an
     * IOException, which makes the Entry constructor and so readResponse fail.
     */
    private static long readSourceLong(SavedState.Snapshot snapshot) throws IOException {
        try {
            long result = snapshot.readLong();
            String line = snapshot.readLine();
            if (result < Long.MIN_VALUE || result > Long.MAX_VALUE || !line.isEmpty()) {
                throw new IOException("expected an int but was \"" + result + line + "\"");
            }
            return result;
        } catch (NumberFormatException e) {
            throw new IOException(e.getMessage());
        }
    }


    /**
     * The reads go in a fixed order: commit marker, metadata, body. A missing entry or a failure
     * in one step returns null as a miss instead of throwing.
     */
    @Override
    public RawResponse readResponse(Request request) throws IOException {
        SavedState.Snapshot snapshot = null;

        try {
            snapshot = diskCache.get(getEntryCommitKey(request));
            if (snapshot == null) {
                return null;
            }

            // Only a marker of exactly 1 counts; writeResponse writes 0 before the metadata and
            // the body stream writes 1 after the end, so 0 means a write in progress or a body
            // that was never finished.
            long commit = snapshot.readLong();
            if (commit != 1) {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }

        snapshot = null;

        try {
            snapshot = diskCache.get(getEntryMetadataKey(request));
        } catch (Exception e) {
            return null;
        }
        if (snapshot == null) {
            return null;
        }
        Entry entry;
        try {
            // The Entry constructor closes the snapshot in its own finally block after parsing.
            entry = new Entry(snapshot);
        } catch (IOException e) {
            snapshot.close();
            return null;
        }
        snapshot = null;
        RawResponse response = null;

        try {
            // The body snapshot is handed to the returned response and stays open for the caller
            // to read; any exception in this block closes it instead and reports a miss.
            snapshot = diskCache.get(getEntryBodyKey(request));
            if (snapshot == null) {
                snapshot.close();
                return null;
            }
            response = entry.response(request, snapshot);
        } catch (Exception e) {
            if (snapshot != null) {
                snapshot.close();
            }
            return null;
        }
        // Lookups by origin key skip the URL, method and Vary comparison, since several URLs may
        // share that key.
        boolean originCache = request.origin() != null && !TextUtils.isEmpty(request.origin().key());

        if (originCache) {
            return response;
        }
        // On a mismatch the body snapshot already owned by the response must be released, so the
        // body is closed before returning null.
        if (response != null && !entry.matches(request, response)) {
            Util.closeQuietly(response.body());
            return null;
        }

        return response;
    }

    /**
     * Only the commit marker (reset to 0) and the metadata are written now. The body and the final
     * commit marker are written while the caller reads the returned response. If the marker or the
     * metadata cannot be edited or written, the original response is returned uncached.
     */
    @Override
    public RawResponse writeResponse(Request request, RawResponse response) throws IOException {
        // The Entry captures the Vary-selected request headers and the save time before any disk
        // edit.
        Entry entry = new Entry(request, response);
        SavedState.Editor editor = null;
        try {
            editor = diskCache.edit(getEntryCommitKey(request));
            if (editor == null) {
                return response;
            }
            // Resetting the marker first means that if writing stops anywhere between here and the
            // end of the body, readResponse sees 0 and ignores the half-written metadata or body.
            editor.writeLong(0);
            editor.flush();
            editor.commit();
            // The marker editor is closed here, before the body stream later opens its own editor
            // on the same key.
            editor.close();
            editor = diskCache.edit(getEntryMetadataKey(request));
            if (editor == null) {
                return response;
            }
            // writeTo commits and closes the metadata editor when it succeeds.
            entry.writeTo(editor);
        } catch (IOException e) {
            // Only an IOException is handled: the editor is closed and aborted, and the response
            // goes back unwrapped.
            if (editor != null) {
                editor.close();
                editor.abort();
            }
            return response;
        }

        // A caller that closes the body before it is exhausted leaves the marker at 0, so the
        // entry is never served.
        return cacheWritingResponse(request, response);
    }

    /**
     * Obtains an editor for each of the three keys and aborts each one that was obtained; an
     * IOException during this is printed, not thrown.
     */
    @Override
    public void remove(Request request) throws IOException {
        try {
            SavedState.Editor metadataEditor = diskCache.edit(getEntryMetadataKey(request));
            SavedState.Editor bodyEditor = diskCache.edit(getEntryBodyKey(request));
            SavedState.Editor commitEditor = diskCache.edit(getEntryCommitKey(request));
            if (metadataEditor != null) {
                metadataEditor.abort();
            }
            if (bodyEditor != null) {
                bodyEditor.abort();
            }
            if (commitEditor != null) {
                commitEditor.abort();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so response() can call the outer remove; it holds one response's metadata,
     * whether parsed from disk or built for writing.
     */
    final class Entry {

        public String url;
        public Headers varyHeaders;
        public String requestMethod;
        public List<Header> responseHeaders;
        public int code;
        public String message;
        public long expiresMillisTime;
        public long saveMillisTime;

        // Read a cache entry.
        public Entry(SavedState.Snapshot snapshot) throws IOException {
            // Expected layout, one item per line: save time, expiry time, URL, method, Vary header
            // count, that many "name: value" lines, status line, response header count, that many
            // header lines. writeTo produces the same order.
            try {
                this.saveMillisTime = readSourceLong(snapshot);
                this.expiresMillisTime = readSourceLong(snapshot);
                this.url = snapshot.readLine();
                this.requestMethod = snapshot.readLine();
                Headers.Builder headersBuilder = new Headers.Builder();
                long varyRequestHeaderLineCount = readSourceLong(snapshot);
                for (int i = 0; i < varyRequestHeaderLineCount; i++) {
                    headersBuilder.addLenient(snapshot.readLine());
                }
                this.varyHeaders = headersBuilder.build();
                // The status line that writeTo built from the code and message is parsed back into
                // both.
                StatusLine statusLine = StatusLine.parse(snapshot.readLine());

                this.code = statusLine.code;
                message = statusLine.message;
                headersBuilder = new Headers.Builder();
                long responseHeaderLineCount = readSourceLong(snapshot);
                for (int i = 0; i < responseHeaderLineCount; i++) {
                    headersBuilder.addLenient(snapshot.readLine());
                }
                this.responseHeaders = headersBuilder.build().get();
            } finally {
                snapshot.close();
            }
        }

        // Build a cache entry.
        public Entry(Request request, RawResponse response) {
            this.url = response.url();
            this.varyHeaders = varyHeaders(request.headers(), response.headers());
            this.requestMethod = request.method();
            this.code = response.code();
            this.message = response.reason();
            this.responseHeaders = response.headers();
            // response() compares the save time against the origin's validity window; the expiry
            // comes from the origin, or from CacheOrigin's default when there is none.
            this.saveMillisTime = System.currentTimeMillis();
            if (request.origin() != null) {
                this.expiresMillisTime = request.origin().expiresMillisTime();
            } else {
                this.expiresMillisTime = CacheOrigin.DEFAULT_EXPIRES_MILLIS_TIME;
            }
        }

        /**
         * Every value ends in "\n", so readSourceLong finds an empty rest of line after each
         * number.
         */
        public final void writeTo(SavedState.Editor editor) throws IOException {
            editor.writeLong(saveMillisTime);
            editor.writeString("\n");
            editor.writeLong(expiresMillisTime);
            editor.writeString("\n");
            editor.writeString(url);
            editor.writeString("\n");
            editor.writeString(requestMethod);
            editor.writeString("\n");
            // Writing the count before the lines tells the reader how many header lines follow;
            // for example, 2 followed by two "name: value" lines.
            editor.writeLong(varyHeaders.get().size());
            editor.writeString("\n");
            for (int i = 0, size = varyHeaders.get().size(); i < size; i++) {
                editor.writeString(varyHeaders.get().get(i).getName());
                editor.writeString(": ");
                editor.writeString(varyHeaders.get().get(i).getValue());
                editor.writeString("\n");
            }

            editor.writeString(new StatusLine(code, message).toString());
            editor.writeString("\n");

            editor.writeLong(responseHeaders.size());
            editor.writeString("\n");
            for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                editor.writeString(responseHeaders.get(i).getName());
                editor.writeString(": ");
                editor.writeString(responseHeaders.get(i).getValue());
                editor.writeString("\n");
            }

            // Committing here publishes the metadata while the marker is still 0; the editor is
            // closed afterwards and must not be reused.
            editor.commit();
            editor.close();
        }

        /**
         * The stored URL and method must equal the new request's exactly, and each field named in
         * the stored response's Vary headers must have equal values in the stored and new request
         * headers.
         */
        public final boolean matches(Request request, RawResponse response) {
            return url.equals(request.url())
                    && requestMethod.equals(request.method())
                    && varyMatches(Headers.of(response.headers()), this.varyHeaders, request);
        }

        public final RawResponse response(Request cacheRequest, SavedState.Snapshot snapshot) throws IOException {
            if (cacheRequest.origin() != null) {
                // The cutoff is now minus the origin's validity period, and an entry saved before
                // it is stale. With now 10000 and validity 3000 the cutoff is 7000: an entry saved
                // at 6000 is removed and null is returned, while one saved at 8000 is served. A
                // cutoff of 0 or less skips the check.
                long expiresMillisTime = System.currentTimeMillis() - cacheRequest.origin().validMillisTime();
                if (expiresMillisTime > 0 && expiresMillisTime > saveMillisTime) {
                    snapshot.close();
                    remove(cacheRequest);
                    return null;
                }
            }

            CacheResponseBody cacheResponseBody;
            // Type and length come from the stored response headers, matched case-insensitively; a
            // missing or non-numeric length stays -1.
            String contentType = getHead(this.responseHeaders, "Content-Type");
            String contentLengthValue = getHead(this.responseHeaders, "Content-Length");
            long contentLength = -1;
            if (contentLengthValue != null) {
                try {
                    contentLength = Long.parseLong(contentLengthValue);
                } catch (NumberFormatException e) {
                    // keep -1 when the length is not a number
                }
            }
            // The body reads straight from the body snapshot, which this response now owns.
            cacheResponseBody = new CacheResponseBody(snapshot, contentType, contentLength);

            return new CacheRawResponse(url, code, message, this.responseHeaders, cacheResponseBody);
        }

    }

    /**
     * Only the body of the network response changes; url, code, reason and headers come from the
     * original. With no original body the wrapper has none either, and no body or marker editor is
     * opened.
     */
    private RawResponse cacheWritingResponse(final Request request, final RawResponse cacheResponse) {
        String keyBody = getEntryBodyKey(request);
        String keyCommit = getEntryCommitKey(request);
        ResponseBody body = cacheResponse.body() != null ? new CacheWritingResponseBody(diskCache, keyBody, keyCommit,
                cacheResponse.body()) : null;
        return new RawResponse() {
            @Override
            public String url() {
                return cacheResponse.url();
            }

            @Override
            public int code() {
                return cacheResponse.code();
            }

            @Override
            public String reason() {
                return cacheResponse.reason();
            }

            @Nullable
            @Override
            public List<Header> headers() {
                return cacheResponse.headers();
            }

            @Override
            public ResponseBody body() {
                return body;
            }
        };
    }

    /**
     * For each field named in the given Vary headers, the stored values and the new request's
     * values must be equal per Util.equal; with no Vary header the loop is empty and the result is
     * true.
     */
    private static boolean varyMatches(Headers responseHeaders, Headers varyHeaders, Request newRequest) {
        for (String field : varyFields(responseHeaders.get())) {
            if (!Util.equal(varyHeaders.values(field), Headers.of(newRequest.headers()).values(field)))
                return false;
        }
        return true;
    }

    /**
     * Keeps only the request headers whose names are in the response's Vary set, compared
     * case-insensitively. Vary "Accept-Encoding" keeps "accept-encoding: gzip" but drops "Cookie";
     * with no Vary header an empty Headers is stored.
     */
    private static Headers varyHeaders(List<Header> requestHeaders, List<Header> responseHeaders) {
        Set<String> varyFields = varyFields(responseHeaders);
        if (varyFields.isEmpty()) {
            return new Headers.Builder().build();
        }

        Headers.Builder result = new Headers.Builder();
        for (Header header : requestHeaders) {
            String fieldName = header.getName();
            if (varyFields.contains(fieldName)) {
                result.add(fieldName, header.getValue());
            }
        }
        return result.build();
    }

    /**
     * Merges the fields of all Vary headers into one case-insensitive set, splitting each value on
     * commas and trimming. "Accept, User-Agent" plus a second header "accept" gives {Accept,
     * User-Agent}.
     */
    private static Set<String> varyFields(List<Header> responseHeaders) {
        Set<String> result = Collections.emptySet();
        for (Header header : responseHeaders) {
            if ("Vary".equalsIgnoreCase(header.getName())) {
                String value = header.getValue();
                // Collections.emptySet() is immutable, so a TreeSet replaces it before the first
                // add.
                if (result.isEmpty()) {
                    result = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
                }
                for (String varyField : value.split(",")) {
                    result.add(varyField.trim());
                }
            }
        }
        return result;
    }

    /**
     * Returns the value of the first header whose name matches case-insensitively, or null when
     * none does.
     */
    private static String getHead(List<Header> headers, String key) {
        for (int i = 0, size = headers.size(); i < size; i++) {
            Header header = headers.get(i);
            if (key.equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * Copies the network body as it is read: every byte a read returns is also written to the body
     * entry, and when the source reports its end the body is committed and the marker set to 1.
     * cacheNeedCommit records that bytes were saved but the end was not yet seen;
     * cacheRequestClosed stops the end-of-stream commit from running twice.
     */
    static class CacheInputStream extends InputStream {
        public SavedState.Editor bodyEditor = null;
        public SavedState.Editor commitEditor = null;

        public InputStream originalInputStream;

        public boolean cacheRequestClosed = false;
        public boolean cacheNeedCommit = false;

        /**
         * If either edit returns null, save does nothing and the stream only passes data through.
         */
        public CacheInputStream(SavedState cache, String usertainBody, String usertainCommit,
                                InputStream originalInputStream) {
            bodyEditor = cache.edit(usertainBody);
            commitEditor = cache.edit(usertainCommit);
            this.originalInputStream = originalInputStream;
        }

        @Override
        public int available() throws IOException {
            return originalInputStream.available();
        }

        /**
         * The probe read below takes one more byte from the source, and only -1 keeps the pending
         * commit; a byte or an error drops it. The source is then closed, and both editors are
         * committed if still needed and closed.
         */
        @Override
        public void close() throws IOException {
            // only commit when the original stream has really reached its end
            if (cacheNeedCommit) {
                try {
                    if (originalInputStream.read() != -1) {
                        cacheNeedCommit = false;
                    }
                } catch (Throwable t) {
                    // if there is an error, then do not commit
                    cacheNeedCommit = false;
                }
            }
            originalInputStream.close();
            // This commit is reached when the caller read up to the last byte without ever seeing
            // -1, for example after reading exactly Content-Length bytes.
            try {
                if (bodyEditor != null) {
                    if (cacheNeedCommit) {
                        bodyEditor.commit();
                    }
                    bodyEditor.close();
                }
                if (commitEditor != null) {
                    if (cacheNeedCommit) {
                        commitEditor.writeLong(1);
                        commitEditor.flush();
                        commitEditor.commit();
                    }
                    commitEditor.close();
                }
            } catch (IOException e) {
                // A failed commit leaves the entry unpublished: both editors are closed and then
                // aborted.
                try {
                    bodyEditor.close();
                    commitEditor.close();
                    bodyEditor.abort();
                    commitEditor.abort();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } finally {
                // Cleared in every case, so a second close does not commit again.
                cacheNeedCommit = false;
            }
        }

        @Override
        public void mark(int readlimit) {
            originalInputStream.mark(readlimit);
        }

        @Override
        public boolean markSupported() {
            return originalInputStream.markSupported();
        }

        /**
         * A single-byte read passes only real bytes to save, so its end of stream never reaches
         * the commit in save; close() finishes the entry through its probe read instead.
         */
        @Override
        public int read() throws IOException {
            int result = originalInputStream.read();
            if (result != -1) {
                byte[] resultByte = new byte[1];
                resultByte[0] = (byte) result;
                save(resultByte, 0, 1);
            }
            return result;
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            // The raw result goes to save, so -1 triggers the end-of-stream commit and a positive
            // count copies that many bytes from the buffer.
            int result = originalInputStream.read(buffer);
            save(buffer, 0, result);
            return result;
        }

        @Override
        public int read(byte[] buffer, int offset, int byteCount) throws IOException {
            int result = originalInputStream.read(buffer, offset, byteCount);
            save(buffer, offset, result);
            return result;
        }

        @Override
        public synchronized void reset() throws IOException {
            originalInputStream.reset();
        }

        @Override
        public long skip(long byteCount) throws IOException {
            return originalInputStream.skip(byteCount);
        }

        /**
         * Called after each read with the count that read returned; -1 triggers the one-time
         * commit of body and marker, and any other count is appended to the body entry.
         */
        private void save(byte[] buffer, int offset, int count) {
            if (bodyEditor != null && commitEditor != null) {
                try {
                    if (count == -1) {
                        if (!cacheRequestClosed) {
                            cacheRequestClosed = true;

                            // The body is committed before the marker is set to 1, so the marker
                            // never reads 1 while the body is uncommitted.
                            bodyEditor.commit();
                            bodyEditor.close();

                            commitEditor.writeLong(1);
                            commitEditor.flush();
                            commitEditor.commit();
                            commitEditor.close();

                            // Clearing the flag tells close() that nothing is left to commit.
                            cacheNeedCommit = false;
                        }
                        return;
                    }
                    bodyEditor.write(buffer, offset, count);
                    cacheNeedCommit = true;
                } catch (IOException e) {
                    // A failed write or commit drops the whole entry: the flag is cleared so
                    // close() will not commit, and both editors are closed and aborted.
                    cacheNeedCommit = false;
                    try {
                        bodyEditor.close();
                        commitEditor.close();
                        bodyEditor.abort();
                        commitEditor.abort();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The source is a CacheInputStream over the original source; type and length pass through
     * unchanged.
     */
    static class CacheWritingResponseBody extends ResponseBody {
        public ResponseBody originalResponseBody;
        public InputStream inputStream;

        public CacheWritingResponseBody(SavedState cache, String userTainBody, String userTainCommit,
                                        ResponseBody originalResponseBody) {
            this.originalResponseBody = originalResponseBody;
            // With no original source no copying stream is created and source() returns null.
            if (originalResponseBody.source() != null) {
                inputStream = new CacheInputStream(cache, userTainBody, userTainCommit, originalResponseBody.source());
            }
        }

        @Override
        public String contentType() {
            return originalResponseBody.contentType();
        }

        @Override
        public long contentLength() {
            return originalResponseBody.contentLength();
        }

        @Override
        public InputStream source() {
            return inputStream;
        }
    }

    /**
     * Fixed-value response returned by Entry.response, built from the stored metadata and a body
     * backed by the disk cache.
     */
    static class CacheRawResponse implements RawResponse {

        public String url;
        public int code;
        public String reason;
        public List<Header> headers;
        public ResponseBody body;

        public CacheRawResponse(String url, int code, String reason, List<Header> headers, ResponseBody body) {
            this.url = url;
            this.code = code;
            this.reason = reason;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String url() {
            return url;
        }

        @Override
        public int code() {
            return code;
        }

        @Override
        public String reason() {
            return reason;
        }

        @Nullable
        @Override
        public List<Header> headers() {
            return headers;
        }

        @Override
        public ResponseBody body() {
            return body;
        }
    }

    /**
     * The type and length come from the stored headers, with -1 meaning an unknown length.
     */
    static class CacheResponseBody extends ResponseBody {
        public String contentType;
        public long contentLength;
        public SavedState.Snapshot bodySource;

        public CacheResponseBody(final SavedState.Snapshot bodySource, String contentType, long contentLength) {
            this.bodySource = bodySource;
            this.contentType = contentType;
            this.contentLength = contentLength;
        }

        @Override
        public String contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            return contentLength;
        }

        @Override
        public InputStream source() {
            return bodySource.getSource();
        }

        /**
         * Closes the stream that getSource returns, and prints an IOException instead of throwing
         * it.
         */
        @Override
        public void close() {
            try {
                bodySource.getSource().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
