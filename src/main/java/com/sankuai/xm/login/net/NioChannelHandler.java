/*
 * Base handler for one link on a NIO selector, keeping the link id, selector and callback. Its on*
 * hooks do nothing here and are meant to be overridden by subclasses. dispatch forwards a status
 * change to the callback, and SendBuffer pairs a host with a slice of a byte array.
 */
package com.sankuai.xm.login.net;

import java.nio.channels.Selector;

public class NioChannelHandler {
    public static final int MAX_PACKET_SIZE = 128 * 1024;
    public static final int DEFAULT_BUFFER_SIZE = 64 * 1024;
    public static final int DEFAULT_PORT = 2001;

    public Selector selector;

    public int linkId; // link的标识id
    public ChannelCallback callback;

    public void onLog(String log) {

    }

    public void onConnected() {

    }

    public void onClosed() {

    }

    public void onFailure(String host, int port) {

    }

    public void onConnectionChanged(boolean slowNetwork, int timeout) {
        // 网络连接状态变化
    }

    /**
     * The callback is not checked here; dispatch dereferences it, so a null callback makes
     * dispatch throw NullPointerException.
     */
    public NioChannelHandler(int linkId, Selector selector, ChannelCallback callback) {
        this.linkId = linkId;
        this.selector = selector;
        this.callback = callback;
    }

    public void onReady() {

    }

    public void onMessage(String url, byte[] data, int offset, int length) {

    }

    public int getLinkId() {
        return linkId;
    }

    public void dispatch(int result, int seqId) {
        callback.onStatusChange(result, seqId);
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing handler and must be
     * created through one.
     */
    public class SendBuffer {
        public String host;
        public byte[] data;
        public int offset;
        public int length;

        public SendBuffer(String host, byte[] data, int offset, int length) {
            this.host = host;
            this.data = data;
            this.offset = offset;
            this.length = length;
        }
    }
}
