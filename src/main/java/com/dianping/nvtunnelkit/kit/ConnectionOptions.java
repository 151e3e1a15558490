/*
 * Holds the settings and live state flags for one tunnel connection in public fields, with setters
 * that return the same object so calls can be chained. The constructor fills in defaults and
 * builds a ConnectionConfig from the token, an extension object and timeouts. The constructor and
 * the four timing setters first ask PatchProxy whether to run replacement code and, if it answers
 * yes, return its result without touching any field. The four volatile flags record connection
 * state that other threads can read without locking.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.ext.TunnelExtension;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConnectionOptions {

    /**
     * Static and public, so a single value controls the PatchProxy checks for every instance of
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No default is assigned, so host stays null until setHost is called.
     */
    public String host;
    public long writeTimeout;
    public long timeout;
    public boolean tcpNoDelay;
    public boolean autoReconnect;
    public boolean multiplex;
    public boolean encrypted;
    public boolean logEnabled;
    public boolean ackEnabled;
    /**
     * Separate from compressionEnabled; each is set and read on its own. Neither the constructor
     * nor any other shown code links them, and compressed keeps Java's default of false.
     */
    public boolean compressed;
    /**
     * Not assigned in the constructor, so it starts as false.
     */
    public boolean pipelining;
    public int maxPendingRequests;
    public int maxPacketSize;
    public boolean verbose;
    public boolean compressionEnabled;
    public boolean useSsl;
    public int queueSize;
    public boolean sendOnConnect;
    public int maxRetries;

    /**
     * Volatile makes each plain write visible to other threads at once. Each setter is a single
     * write, so a read followed by a set from two threads is not atomic.
     */
    public volatile boolean connected;
    public volatile boolean paused;
    public volatile boolean running;
    public volatile boolean authenticated;

    public long readTimeout;
    public TunnelExtension extension;
    public String token;
    public ConnectionConfig connection;
    public long lastHeartbeat;

    public ConnectionOptions() {
        // Robust hot-patch hook
        Object[] args = new Object[0];
        // When dispatch happens, the return skips every default below. Numbers and flags then stay
        // 0 or false, and extension, connection, token and host stay null.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7132868)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7132868);
            return;
        }
        // The defaults can be changed afterwards through the chained setters. No setter exists for
        // token-derived connection fields other than setConnection.
        readTimeout = 700;
        writeTimeout = 700;
        maxRetries = 3;
        sendOnConnect = true;
        timeout = 10000;
        verbose = false;
        autoReconnect = true;
        tcpNoDelay = true;
        maxPendingRequests = 40;
        // 1024 * 1024 * 5 gives 5,242,880.
        maxPacketSize = 1024 * 1024 * 5;
        compressionEnabled = false;
        encrypted = false;
        useSsl = true;
        logEnabled = false;
        token = "";
        ackEnabled = false;
        multiplex = false;
        queueSize = 100;
        connected = false;
        paused = false;
        authenticated = false;
        running = false;
        extension = new TunnelExtension();
        // Built once, here, from the empty token. Later token changes do not reach this object.
        connection = new ConnectionConfig.Builder().token(token).build();
        // -1 marks that no heartbeat time has been stored yet. Any real value comes from
        // setLastHeartbeat.
        lastHeartbeat = -1;
    }

    public ConnectionOptions setHost(String host) {
        this.host = host;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a chain. It changes only the
     * token field and leaves connection as it was.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public ConnectionOptions setTimeout(long timeout) {
        // The long is boxed into an Object[] because PatchProxy takes its arguments as an array.
        // Each patched method passes its own constant id so dispatch can tell them apart.
        Object[] args = {new Long(timeout)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7099665)) {
            // A dispatched call returns whatever the replacement code returns, and timeout keeps
            // its old value.
            return (ConnectionOptions) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7099665);
        }
        this.timeout = timeout;
        return this;
    }

    public ConnectionOptions setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    public ConnectionOptions setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
        return this;
    }

    public ConnectionOptions setTcpNoDelay(boolean tcpNoDelay) {
        this.tcpNoDelay = tcpNoDelay;
        return this;
    }

    public ConnectionOptions setMultiplex(boolean multiplex) {
        this.multiplex = multiplex;
        return this;
    }

    public ConnectionOptions setWriteTimeout(long writeTimeout) {
        // Same check as in setTimeout, keyed by this method's own id. writeTimeout is left
        // unchanged when dispatch happens.
        Object[] args = {new Long(writeTimeout)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2894129)) {
            return (ConnectionOptions) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2894129);
        }
        this.writeTimeout = writeTimeout;
        return this;
    }

    public ConnectionOptions setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
        return this;
    }

    public ConnectionOptions setReadTimeout(long readTimeout) {
        Object[] args = {new Long(readTimeout)};
        // Same dispatch check; readTimeout is only written when PatchProxy declines the call.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1218600)) {
            return (ConnectionOptions) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1218600);
        }
        this.readTimeout = readTimeout;
        return this;
    }

    public ConnectionOptions setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public ConnectionOptions setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public ConnectionOptions setAckEnabled(boolean ackEnabled) {
        this.ackEnabled = ackEnabled;
        return this;
    }

    public ConnectionOptions setCompressed(boolean compressed) {
        this.compressed = compressed;
        return this;
    }

    public ConnectionOptions setPipelining(boolean pipelining) {
        this.pipelining = pipelining;
        return this;
    }

    public ConnectionOptions setMaxPendingRequests(int maxPendingRequests) {
        this.maxPendingRequests = maxPendingRequests;
        return this;
    }

    public ConnectionOptions setCompressionEnabled(boolean compressionEnabled) {
        this.compressionEnabled = compressionEnabled;
        return this;
    }

    public ConnectionOptions setMaxPacketSize(int maxPacketSize) {
        this.maxPacketSize = maxPacketSize;
        return this;
    }

    public ConnectionOptions setQueueSize(int queueSize) {
        this.queueSize = queueSize;
        return this;
    }

    public ConnectionOptions setSendOnConnect(boolean sendOnConnect) {
        this.sendOnConnect = sendOnConnect;
        return this;
    }

    public ConnectionOptions setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    /**
     * Stores the flag with no other side effect, and the same holds for paused, running and
     * authenticated. Keeping these flags consistent with the real socket is the caller's job.
     */
    public ConnectionOptions setConnected(boolean connected) {
        this.connected = connected;
        return this;
    }

    public ConnectionOptions setPaused(boolean paused) {
        this.paused = paused;
        return this;
    }

    public ConnectionOptions setRunning(boolean running) {
        this.running = running;
        return this;
    }

    public ConnectionOptions setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
        return this;
    }

    public ConnectionOptions setExtension(TunnelExtension extension) {
        this.extension = extension;
        return this;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isTcpNoDelay() {
        return tcpNoDelay;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public boolean isMultiplex() {
        return multiplex;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isAckEnabled() {
        return ackEnabled;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isPipelining() {
        return pipelining;
    }

    public boolean isCompressionEnabled() {
        return compressionEnabled;
    }

    public boolean isUseSsl() {
        return useSsl;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isSendOnConnect() {
        return sendOnConnect;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public String getToken() {
        return token;
    }

    public ConnectionOptions setLastHeartbeat(long lastHeartbeat) {
        Object[] args = {new Long(lastHeartbeat)};
        // Only four setters in this class go through PatchProxy, and this is one of them. The
        // others write their field directly.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12702194)) {
            return (ConnectionOptions) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12702194);
        }
        this.lastHeartbeat = lastHeartbeat;
        return this;
    }

    public long getLastHeartbeat() {
        return lastHeartbeat;
    }

    /**
     * Returns the held reference itself, so changes made through it are seen by every holder of
     * this options object.
     */
    public ConnectionConfig getConnection() {
        return connection;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public String getHost() {
        return host;
    }

    public boolean isRunning() {
        return running;
    }

    public TunnelExtension getExtension() {
        return extension;
    }

    public int getMaxPendingRequests() {
        return maxPendingRequests;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getMaxPacketSize() {
        return maxPacketSize;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * Replaces the config built in the constructor. The token field is not updated to match, so
     * the two can differ after this call.
     */
    public ConnectionOptions setConnection(ConnectionConfig connection) {
        this.connection = connection;
        return this;
    }
}
