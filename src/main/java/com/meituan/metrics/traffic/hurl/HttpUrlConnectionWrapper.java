/*
 * Stands in for an HTTP connection: every overridden call is forwarded to the wrapped connection,
 * which does the real network work, while ConnectionTraffic counts body bytes on the returned
 * streams and refuses use when the privacy flag was set at construction. connect, getInputStream,
 * getOutputStream, getResponseCode and getContent pass checkAllowed first, and disconnect hands
 * the traffic record to the listeners. The wrapper's own inherited connection state stays unused
 * wherever a method is overridden, so any setting must reach the wrapped connection through these
 * forwards.
 */
package com.meituan.metrics.traffic.hurl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * An HTTP connection that counts its traffic (see ConnectionTraffic) and otherwise does what the
 * connection it wraps does.
 */
public class HttpUrlConnectionWrapper extends HttpURLConnection {
    public final HttpURLConnection connection;
    public final ConnectionTraffic traffic;

    public HttpUrlConnectionWrapper(HttpURLConnection connection, boolean privacyBlocked) {
        // The base class needs a URL; the wrapped connection's URL is used so both report the same
        // address.
        super(connection.getURL());
        this.connection = connection;
        // The traffic object is made per wrapper, so each connection gets its own record.
        this.traffic = new ConnectionTraffic(connection.getURL(), privacyBlocked);
    }

    @Override
    public void connect() throws IOException {
        // A blocked connection throws here before the wrapped connection is touched.
        traffic.checkAllowed();
        connection.connect();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        traffic.checkAllowed();
        // Only the stream is wrapped; a null stream from the wrapped connection stays null.
        return traffic.in(connection.getInputStream());
    }

    @Override
    public InputStream getErrorStream() {
        // The error body is counted like the normal body, and closing it also reports the record.
        return traffic.in(connection.getErrorStream());
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        traffic.checkAllowed();
        // Bytes written through the returned stream are added to the record's sent count.
        return traffic.out(connection.getOutputStream());
    }

    @Override
    public int getResponseCode() throws IOException {
        // Blocking here too keeps a blocked connection from connecting implicitly through a
        // response read.
        traffic.checkAllowed();
        return connection.getResponseCode();
    }

    @Override
    public Object getContent() throws IOException {
        traffic.checkAllowed();
        return connection.getContent();
    }

    @Override
    public Object getContent(Class[] classes) throws IOException {
        traffic.checkAllowed();
        return connection.getContent(classes);
    }

    @Override
    public void disconnect() {
        // The wrapped connection is let go first; the record is then reported, once even if a
        // stream close reported it already.
        connection.disconnect();
        traffic.report();
    }

    @Override
    public void setConnectTimeout(int a) {
        // Timeouts go to the wrapped connection, since it is the one that connects and reads.
        connection.setConnectTimeout(a);
    }

    @Override
    public int getConnectTimeout() {
        return connection.getConnectTimeout();
    }

    @Override
    public void setReadTimeout(int a) {
        connection.setReadTimeout(a);
    }

    @Override
    public int getReadTimeout() {
        return connection.getReadTimeout();
    }

    @Override
    public java.net.URL getURL() {
        // The address comes from the wrapped connection rather than the copy the base class holds.
        return connection.getURL();
    }

    @Override
    public int getContentLength() {
        return connection.getContentLength();
    }

    @Override
    public long getContentLengthLong() {
        return connection.getContentLengthLong();
    }

    @Override
    public String getContentType() {
        return connection.getContentType();
    }

    @Override
    public String getContentEncoding() {
        return connection.getContentEncoding();
    }

    @Override
    public long getExpiration() {
        return connection.getExpiration();
    }

    @Override
    public long getDate() {
        return connection.getDate();
    }

    @Override
    public long getLastModified() {
        return connection.getLastModified();
    }

    @Override
    public String getHeaderField(String a) {
        return connection.getHeaderField(a);
    }

    @Override
    public java.util.Map<String, java.util.List<String>> getHeaderFields() {
        return connection.getHeaderFields();
    }

    @Override
    public int getHeaderFieldInt(String a, int b) {
        return connection.getHeaderFieldInt(a, b);
    }

    @Override
    public long getHeaderFieldLong(String a, long b) {
        return connection.getHeaderFieldLong(a, b);
    }

    @Override
    public long getHeaderFieldDate(String a, long b) {
        return connection.getHeaderFieldDate(a, b);
    }

    @Override
    public String getHeaderFieldKey(int a) {
        return connection.getHeaderFieldKey(a);
    }

    @Override
    public String getHeaderField(int a) {
        return connection.getHeaderField(a);
    }

    @Override
    public java.security.Permission getPermission() throws IOException {
        return connection.getPermission();
    }

    @Override
    public String toString() {
        // Shows the wrapped connection's text, so logs name the real connection.
        return connection.toString();
    }

    @Override
    public void setDoInput(boolean a) {
        connection.setDoInput(a);
    }

    @Override
    public boolean getDoInput() {
        return connection.getDoInput();
    }

    @Override
    public void setDoOutput(boolean a) {
        connection.setDoOutput(a);
    }

    @Override
    public boolean getDoOutput() {
        return connection.getDoOutput();
    }

    @Override
    public void setAllowUserInteraction(boolean a) {
        connection.setAllowUserInteraction(a);
    }

    @Override
    public boolean getAllowUserInteraction() {
        return connection.getAllowUserInteraction();
    }

    @Override
    public void setUseCaches(boolean a) {
        connection.setUseCaches(a);
    }

    @Override
    public boolean getUseCaches() {
        return connection.getUseCaches();
    }

    @Override
    public void setIfModifiedSince(long a) {
        connection.setIfModifiedSince(a);
    }

    @Override
    public long getIfModifiedSince() {
        return connection.getIfModifiedSince();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return connection.getDefaultUseCaches();
    }

    @Override
    public void setDefaultUseCaches(boolean a) {
        connection.setDefaultUseCaches(a);
    }

    @Override
    public void setRequestProperty(String a, String b) {
        // Request headers must be set before the wrapped connection connects, as the platform
        // throws once it has.
        connection.setRequestProperty(a, b);
    }

    @Override
    public void addRequestProperty(String a, String b) {
        connection.addRequestProperty(a, b);
    }

    @Override
    public String getRequestProperty(String a) {
        return connection.getRequestProperty(a);
    }

    @Override
    public java.util.Map<String, java.util.List<String>> getRequestProperties() {
        return connection.getRequestProperties();
    }

    @Override
    public void setFixedLengthStreamingMode(int a) {
        // Streaming modes likewise take effect only if set before the wrapped connection connects.
        connection.setFixedLengthStreamingMode(a);
    }

    @Override
    public void setFixedLengthStreamingMode(long a) {
        connection.setFixedLengthStreamingMode(a);
    }

    @Override
    public void setChunkedStreamingMode(int a) {
        connection.setChunkedStreamingMode(a);
    }

    @Override
    public void setInstanceFollowRedirects(boolean a) {
        connection.setInstanceFollowRedirects(a);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return connection.getInstanceFollowRedirects();
    }

    @Override
    public void setRequestMethod(String a) throws java.net.ProtocolException {
        // The method name is checked by the wrapped connection, which throws ProtocolException for
        // one it does not accept.
        connection.setRequestMethod(a);
    }

    @Override
    public String getRequestMethod() {
        return connection.getRequestMethod();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return connection.getResponseMessage();
    }

    @Override
    public boolean usingProxy() {
        // Answers for the wrapped connection, the one whose route is in use.
        return connection.usingProxy();
    }
}
