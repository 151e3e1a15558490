/*
 * Caches HTTP responses on disk as three entries per request key: metadata (request line, vary
 * headers, status and response headers), the body bytes, and a completion marker that must read 1
 * for a lookup to succeed. put writes the metadata and a 0 marker, then returns a response whose
 * body stream copies every byte read into the body entry. CacheTeeStream commits the body and
 * writes 1 to the marker only once that stream reaches its end. get3 checks the marker, rebuilds a
 * CacheEntry from the metadata and wraps the body snapshot as a streaming body. For requests
 * without an origin, it then checks the stored Vary header values against the request; requests
 * carrying an origin with a non-empty url are keyed by that url and skip this check.
 */
package com.sankuai.meituan.retrofit2.cache;

import android.text.TextUtils;

import com.meituan.android.diskcache.DiskCache;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Headers2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.RetrofitDefaults;
import com.sankuai.meituan.retrofit2.cache.internal.http.StatusLine;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Disk-based ResponseCache using DiskCache.
 */
public class DiskResponseCache implements ResponseCache {
  /**
   * Suffixes appended to urlKey to form the three per-request keys; with a urlKey of K, the
   * entries are K.0 (metadata), K.1 (body) and K.2 (completion marker).
   */
  public static final int METADATA_INDEX = 0;
  public static final int BODY_INDEX = 1;
  public static final int COMPLETE_INDEX = 2;

  public DiskCache diskCache;

  public DiskResponseCache(File directory, long maxSize) {
    this.diskCache = DiskCache.create(directory.getAbsolutePath(), maxSize);
  }

  /**
   * Key base for all three entries; an origin with a non-empty url takes precedence over the
   * request's own url, so requests sharing an origin url share one cache entry.
   */
  public static String urlKey(Request request) {
    // 优先使用原始请求的缓存键（origin模拟的真实请求）
    if (request.origin() != null && !TextUtils.isEmpty(request.origin().url())) {
      return CacheHelper.cacheKey(request.origin().url());
    }
    return CacheHelper.cacheKey(request.url());
  }

  public static String completeKey(Request request) {
    return urlKey(request) + "." + COMPLETE_INDEX;
  }

  public static String bodyKey(Request request) {
    return urlKey(request) + "." + BODY_INDEX;
  }

  public static String metadataKey(Request request) {
    return urlKey(request) + "." + METADATA_INDEX;
  }

  /**
   * Reads in three steps and returns null on any miss or read failure: the completion marker must
   * hold 1, the metadata must parse, and the body snapshot must exist. Snapshots are closed on the
   * early exits; on success the body snapshot stays open and is owned by the returned response's
   * body.
   */
  @Override
  public RawResponse get3(Request request) throws IOException {
    DiskCache.Snapshot snapshot = null;
    long entryVersion;
    try {
      // check complete key is true;
      snapshot = diskCache.get(completeKey(request));
      if (snapshot == null) {
        return null;
      }
      // A marker of 0 means put has stored metadata but the body has not yet been fully streamed;
      // 1 is written by CacheTeeStream once it has.
      entryVersion = snapshot.readLong();
    } catch (Exception e) {
      if (snapshot != null) {
        snapshot.close();
      }
      return null;
    } catch (Throwable e) {
      if (snapshot != null) {
        snapshot.close();
      }
      throw e;
    }
    if (entryVersion != 1L) {
      snapshot.close();
      return null;
    }
    snapshot.close();

    // get metadata;
    try {
      snapshot = diskCache.get(metadataKey(request));
    } catch (Exception e) {
      return null;
    }
    if (snapshot == null) {
      return null;
    }

    CacheEntry entry;
    try {
      // The CacheEntry constructor closes the metadata snapshot itself in its finally block.
      entry = new CacheEntry(snapshot);
    } catch (IOException e) {
      snapshot.close();
      return null;
    }

    // Cleared so the body catch below does not close the already-closed metadata snapshot.
    snapshot = null;

    RawResponse response;
    try {
      snapshot = diskCache.get(bodyKey(request));
      if (snapshot == null) {
        return null;
      }
      // response() can also return null when its origin check rejects the entry, in which case it
      // has already removed all three keys.
      response = entry.response(request, snapshot);
    } catch (Exception e) {
      if (snapshot != null) {
        snapshot.close();
      }
      return null;
    }

    // origin 模拟的请求跳过 Vary headers 校验
    if (request.origin() != null && !TextUtils.isEmpty(request.origin().url())) {
      return response;
    }

    // 非 origin 请求，需要验证 Vary headers
    if (response != null && !entry.matches(request, response)) {
      CacheHelper.closeQuietly(response.body());
      return null;
    }
    return response;
  }

  /**
   * Opens an editor on each of the three keys and detaches it; keys whose edit returns null are
   * skipped, and an IOException is printed rather than thrown.
   */
  @Override
  public void remove(Request request) throws IOException {
    try {
      DiskCache.Editor bodyEditor = diskCache.edit(metadataKey(request));
      DiskCache.Editor keyIEditor = diskCache.edit(bodyKey(request));
      DiskCache.Editor keyCEditor = diskCache.edit(completeKey(request));
      if (bodyEditor != null) {
        bodyEditor.detach();
      }
      if (keyIEditor != null) {
        keyIEditor.detach();
      }
      if (keyCEditor != null) {
        keyCEditor.detach();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Stores metadata right away but leaves the body to the returned wrapper, so the entry becomes
   * readable only after the caller reads that body to its end. If either edit returns null or a
   * write fails, the original unwrapped response is returned and nothing more is cached.
   */
  @Override
  public RawResponse put(Request request, RawResponse response)
      throws IOException {
    CacheEntry entry = new CacheEntry(request, response);
    DiskCache.Editor editor = null;
    try {
      editor = diskCache.edit(completeKey(request));
      if (editor == null) {
        return response;
      }
      // Writes 0 to the completion marker; get3 treats any value but 1 as a miss.
      editor.writeLong(0);
      editor.abort();
      editor.commit();
      editor.close();
      editor = diskCache.edit(metadataKey(request));
      if (editor == null) {
        return response;
      }
      // writeTo commits and closes the metadata editor itself.
      entry.writeTo(editor);
    } catch (IOException e) {
      if (editor != null) {
        editor.close();
        editor.detach();
      }
      return response;
    }

    return wrapResponse(request, response);
  }

  /**
   * The returned response forwards code, headers, reason and url to the original and replaces only
   * the body; a response without a body gets a null body, and nothing is written to the body
   * entry.
   */
  public final RawResponse wrapResponse(Request request, RawResponse response) {
    final String bodyKey = bodyKey(request);
    // Holds the completion-marker key, not the metadata key; CacheTeeStream writes 1 to it after
    // the body is committed.
    final String metadataKey = completeKey(request);

    ResponseBody wrappedBody = null;
    if (response.body() != null) {
      wrappedBody = new CacheWritingResponseBody(diskCache, bodyKey, metadataKey, response.body());
    }
    final ResponseBody finalBody = wrappedBody;
    return new RawResponse() {
      @Override
      public int code() {
        return response.code();
      }

      @Override
      public ResponseBody body() {
        return finalBody;
      }

      @Override
      public List<Header2> headers() {
        return response.headers();
      }

      @Override
      public String reason() {
        return response.reason();
      }

      @Override
      public String url() {
        return response.url();
      }
    };
  }

  /**
   * In-memory form of the metadata entry: one constructor captures a live request and response for
   * put, the other parses stored lines for get3, and writeTo produces exactly the layout that
   * parsing reads back.
   */
  public final class CacheEntry {
    public long sentRequestMillis;
    public long receivedResponseMillis;
    public String url;
    public String method;
    public Headers2 varyHeaders;
    public int code;
    public String reason;
    public List<Header2> responseHeaders;

    public CacheEntry(Request request, RawResponse response) {
      url = response.url();

      varyHeaders = varyHeaders(
          request.headers(),
          response.headers());

      method = request.method();
      code = response.code();
      reason = response.reason();
      responseHeaders = response.headers();
      sentRequestMillis = System.currentTimeMillis();
      // receivedResponseMillis holds the cache duration, taken from the origin when present and
      // otherwise from the library default.
      if (request.origin() != null) {
        receivedResponseMillis = request.origin().cacheDuration();
      } else {
        receivedResponseMillis = RetrofitDefaults.DEFAULT_CACHE_DURATION;
      }
    }

    /**
     * Reads fields in the order writeTo writes them; a malformed line or count surfaces as
     * IOException, and the snapshot is closed either way.
     */
    public CacheEntry(DiskCache.Snapshot snapshot) throws IOException {
      try {
        sentRequestMillis = readLong(snapshot);
        receivedResponseMillis = readLong(snapshot);
        url = snapshot.readUtf8LineStrict();
        method = snapshot.readUtf8LineStrict();
        Headers2.HeadersBuilder varyHeadersBuilder = new Headers2.HeadersBuilder();
        // For example, a stored count of 2 means the next two lines, such as "Accept-Encoding:
        // gzip", are vary headers.
        long varyRequestHeaderLineCount = readLong(snapshot);
        for (int i = 0; i < varyRequestHeaderLineCount; i++) {
          varyHeadersBuilder.addLine(snapshot.readUtf8LineStrict());
        }
        varyHeaders = varyHeadersBuilder.build();
        StatusLine statusLine = StatusLine.parse(snapshot.readUtf8LineStrict());
        this.code = statusLine.code;
        this.reason = statusLine.message;
        Headers2.HeadersBuilder responseHeadersBuilder = new Headers2.HeadersBuilder();
        long responseHeaderLineCount = readLong(snapshot);
        for (int i = 0; i < responseHeaderLineCount; i++) {
          responseHeadersBuilder.addLine(snapshot.readUtf8LineStrict());
        }
        responseHeaders = responseHeadersBuilder.build().headers();
      } finally {
        snapshot.close();
      }
    }

    /**
     * Compares against request.url(), not the origin url, so this check fits only requests without
     * an origin, which is how get3 uses it.
     */
    public boolean matches(Request request, RawResponse response) {
      return url.equals(request.url())
          && method.equals(request.method())
          && varyMatches(Headers2.of(response.headers()), varyHeaders, request);
    }

    /**
     * Builds a streaming response whose body reads directly from the body snapshot, which the
     * returned body then owns.
     */
    public RawResponse response(Request request, DiskCache.Snapshot snapshot) throws IOException {
      // 检查是否使用了 origin，如果是则应用过期检测
      if (request.origin() != null) {
        long currentTimeMillis = System.currentTimeMillis();
        long lastSyncTimestamp = request.origin().timestamp();
        long age = currentTimeMillis - lastSyncTimestamp;
        if (age > 0 && age > sentRequestMillis) {
          snapshot.close();
          // On rejection the snapshot is closed and all three keys are removed before null is
          // returned.
          DiskResponseCache.this.remove(request);
          return null;
        }
      }

      String contentType = findHeaderValue(responseHeaders, "Content-Type");
      String contentLengthStr = findHeaderValue(responseHeaders, "Content-Length");
      // A missing or non-numeric Content-Length leaves -1; for example, "abc" gives -1.
      long contentLength = -1;
      if (contentLengthStr != null) {
        try {
          contentLength = Long.parseLong(contentLengthStr);
        } catch (NumberFormatException e) {
          // ignore
        }
      }

      return new CachedResponse(url, code, reason, responseHeaders,
          new SnapshotResponseBody(snapshot, contentType, contentLength));
    }

    /**
     * Each long is followed by a newline, which readStrictLong expects as an empty line remainder.
     * Each header block is a count line followed by one "name: value" line per header, and the
     * status line sits between the two blocks.
     */
    public void writeTo(DiskCache.Editor editor) throws IOException {
      editor.writeLong(sentRequestMillis);
      editor.writeUtf8("\n");
      editor.writeLong(receivedResponseMillis);
      editor.writeUtf8("\n");
      editor.writeUtf8(url);
      editor.writeUtf8("\n");
      editor.writeUtf8(method);
      editor.writeUtf8("\n");
      editor.writeLong(varyHeaders.headers().size());
      editor.writeUtf8("\n");
      for (int i = 0, size = varyHeaders.headers().size(); i < size; i++) {
        editor.writeUtf8(((Header2) varyHeaders.headers().get(i)).name());
        editor.writeUtf8(": ");
        editor.writeUtf8(((Header2) varyHeaders.headers().get(i)).value());
        editor.writeUtf8("\n");
      }
      editor.writeUtf8(new StatusLine(code, reason).toString());
      editor.writeUtf8("\n");
      editor.writeLong(responseHeaders.size());
      editor.writeUtf8("\n");
      for (int i = 0, size = responseHeaders.size(); i < size; i++) {
        editor.writeUtf8(responseHeaders.get(i).name());
        editor.writeUtf8(": ");
        editor.writeUtf8(responseHeaders.get(i).value());
        editor.writeUtf8("\n");
      }
      editor.commit();
      editor.close();
    }
  }

  /**
   * Body backed by a cache snapshot; source() hands out the snapshot's stream, and close() closes
   * only that stream.
   */
  public static class SnapshotResponseBody extends ResponseBody {
    public DiskCache.Snapshot snapshot;
    public String contentType;
    public long contentLength;

    public SnapshotResponseBody(DiskCache.Snapshot snapshot, String contentType, long contentLength) {
      this.snapshot = snapshot;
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
      return snapshot.inputStream();
    }

    @Override
    public void close() {
      try {
        snapshot.inputStream().close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Body whose source copies what the caller reads into the cache; if the delegate has no source,
   * source() returns null and nothing is cached.
   */
  public static class CacheWritingResponseBody extends ResponseBody {
    public ResponseBody delegate;
    public InputStream teeSource;
    public CacheWritingResponseBody(DiskCache diskCache, String bodyKey, String metadataKey, ResponseBody delegate) {
      this.delegate = delegate;
      if (delegate.source() != null) {
        this.teeSource = new CacheTeeStream(diskCache, bodyKey, metadataKey, this.delegate.source());
      }
    }

    @Override
    public long contentLength() {
      return delegate.contentLength();
    }

    @Override
    public String contentType() {
      return delegate.contentType();
    }

    @Override
    public InputStream source() {
      return teeSource;
    }
  }

  /**
   * Passes reads through from upstream and appends each chunk read to the body editor, while
   * metadataEditor edits the completion-marker key. committed ensures the end-of-stream commit
   * happens once. cacheWritten records that bytes were written but not yet committed, and decides
   * whether close() commits.
   */
  public static class CacheTeeStream extends InputStream {
    public InputStream upstream;
    public DiskCache.Editor bodyEditor = null;
    public DiskCache.Editor metadataEditor = null;
    public boolean committed = false;
    public boolean cacheWritten = false;

    /**
     * Either edit may return null; writeToCache then does nothing, and the stream acts as a plain
     * pass-through.
     */
    public CacheTeeStream(DiskCache cache, String bodyKey, String metadataKey, InputStream inputStream) {
      bodyEditor = cache.edit(bodyKey);
      metadataEditor = cache.edit(metadataKey);
      this.upstream = inputStream;
    }

    @Override
    public int read(byte[] b) throws IOException {
      // A result of -1 is passed on, which makes writeToCache commit the entry.
      int read = upstream.read(b);
      writeToCache(b, 0, read);
      return read;
    }

    @Override
    public synchronized void reset() throws IOException {
      upstream.reset();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
      int read = upstream.read(b, off, len);
      writeToCache(b, off, read);
      return read;
    }

    @Override
    public int read() throws IOException {
      int read = upstream.read();
      // End of stream here does not reach writeToCache; close() finishes the commit, because
      // cacheWritten is still true.
      if (read != -1) {
        writeToCache(new byte[] {(byte) read}, 0, 1);
      }
      return read;
    }

    @Override
    public int available() throws IOException {
      return upstream.available();
    }

    @Override
    public void close() throws IOException {
      // Commits only if upstream is exhausted: one extra byte is read, and leftover data or a read
      // failure means the caller stopped early, so the partial body is not committed.
      if (cacheWritten) {
        try {
          int nextByte = upstream.read();
          if (nextByte != -1) {
            cacheWritten = false;
          }
        } catch (Throwable e) {
          cacheWritten = false;
        }
      }
      upstream.close();

      try {
        if (bodyEditor != null) {
          if (cacheWritten) {
            bodyEditor.commit();
          }
          bodyEditor.close();
        }
        if (metadataEditor != null) {
          if (cacheWritten) {
            // Writes 1 to the completion marker so get3 accepts the entry.
            metadataEditor.writeLong(1);
            metadataEditor.abort();
            metadataEditor.commit();
          }
          metadataEditor.close();
        }
      } catch (IOException e) {
        // Any commit or close failure leads to closing and detaching both editors.
        try {
          bodyEditor.close();
          metadataEditor.close();
          bodyEditor.detach();
          metadataEditor.detach();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
      } finally {
        // Reset so that a second close does not commit again.
        cacheWritten = false;
      }
    }

    /**
     * read is the count returned by upstream: any count other than -1 is appended to the body, and
     * -1 triggers a one-time commit of the body and the marker.
     */
    public final void writeToCache(byte[] b, int off, int read) {
      if (bodyEditor == null || metadataEditor == null) {
        return;
      }

      try {
        if (read != -1) {
          bodyEditor.writeRange(b, off, read);
          cacheWritten = true;
        } else if (!committed) {
          committed = true;
          bodyEditor.commit();
          bodyEditor.close();
          metadataEditor.writeLong(1);
          metadataEditor.abort();
          metadataEditor.commit();
          metadataEditor.close();
          // Cleared so close() does not commit a second time.
          cacheWritten = false;
        }
      } catch (IOException e) {
        // A write failure closes and detaches both editors, and clearing the flag keeps close()
        // from committing.
        cacheWritten = false;
        try {
          bodyEditor.close();
          metadataEditor.close();
          bodyEditor.detach();
          metadataEditor.detach();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
    }

    @Override
    public void mark(int readlimit) {
      upstream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
      return upstream.markSupported();
    }

    @Override
    public long skip(long n) throws IOException {
      return upstream.skip(n);
    }
  }

  /**
   * Collects the comma-separated names from every Vary header into a case-insensitive set; "Vary:
   * Accept-Encoding, User-Agent" yields Accept-Encoding and User-Agent. With no Vary header, an
   * empty immutable set is returned.
   */
  public static Set<String> varyFields(List<Header2> headers) {
    Set<String> result = Collections.emptySet();
    for (Header2 header : headers) {
      if (!"Vary".equalsIgnoreCase(header.name())) {
        continue;
      }
      String value = header.value();
      if (result.isEmpty()) {
        result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
      }
      for (String varyField : value.split(",")) {
        result.add(varyField.trim());
      }
    }
    return result;
  }

  /**
   * Keeps only the request headers named by the response's Vary fields, matched without regard to
   * case, in request order; for example, "Vary: accept-encoding" keeps the request header
   * "Accept-Encoding: gzip".
   */
  public static Headers2 varyHeaders(List<Header2> requestHeaders, List<Header2> responseHeaders) {
    Set<String> varyFields = varyFields(responseHeaders);
    if (varyFields.isEmpty()) {
      return new Headers2.HeadersBuilder().build();
    }

    Headers2.HeadersBuilder result = new Headers2.HeadersBuilder();
    List<Header2> requestHeaderList = requestHeaders;
    for (Header2 header : requestHeaderList) {
      String fieldName = header.name();
      if (varyFields.contains(fieldName)) {
        result.add(fieldName, header.value());
      }
    }
    return result.build();
  }

  /**
   * For each Vary field of the cached response, the value stored at put time must equal the
   * current request's value under CacheHelper.equal; a response with no Vary fields always
   * matches.
   */
  public static boolean varyMatches(Headers2 responseHeaders, Headers2 varyHeaders, Request request) {
    for (String field : varyFields(responseHeaders.headers())) {
      String responseValue = varyHeaders.get(field);
      Headers2 requestHeaders = Headers2.of(request.headers());
      String actualValue = requestHeaders.get(field);
      if (!CacheHelper.equal(responseValue, actualValue)) {
        return false;
      }
    }
    return true;
  }

  public static long readLong(DiskCache.Snapshot snapshot) throws IOException {
    return readStrictLong(snapshot);
  }

  /**
   * Reads a long followed by the rest of its line, which must be empty as writeTo leaves it; a
   * non-empty remainder or a number-format failure becomes an IOException.
   */
  public static long readStrictLong(DiskCache.Snapshot snapshot) throws IOException {
    try {
      long result = snapshot.readLong();
      String line = snapshot.readUtf8LineStrict();
      if (result < Long.MIN_VALUE || result > Long.MAX_VALUE || !line.isEmpty()) {
        throw new IOException("expected an int but was \"" + result + line + "\"");
      }
      return result;
    } catch (NumberFormatException e) {
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Value holder for a response rebuilt from cache, returned by CacheEntry.response.
   */
  public static class CachedResponse implements RawResponse {
    public String url;
    public int code;
    public String reason;
    public List<Header2> headers;
    public ResponseBody body;

    public CachedResponse(String url, int code, String reason, List<Header2> headers,
        ResponseBody body) {
      this.url = url;
      this.code = code;
      this.reason = reason;
      this.headers = headers;
      this.body = body;
    }

    @Override
    public ResponseBody body() {
      return body;
    }

    @Override
    public int code() {
      return code;
    }

    @Override
    public List<Header2> headers() {
      return headers;
    }

    @Override
    public String reason() {
      return reason;
    }

    @Override
    public String url() {
      return url;
    }
  }

  /**
   * Linear, case-insensitive search that returns the first matching header's value, or null when
   * none matches.
   */
  public static String findHeaderValue(List<Header2> headers, String key) {
    for (int i = 0, size = headers.size(); i < size; i++) {
      Header2 header = headers.get(i);
      if (key.equalsIgnoreCase(header.name())) {
        return header.value();
      }
    }
    return null;
  }

}
