package com.meituan.mmp.dev.devtools.inspector.jsonrpc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of the DevTools protocol (its id, method and params) with the connection it came on,
 * through which the domain answers it and later sends its events.
 */
public class JsonRpcRequest {

    /**
     * The connection to a DevTools client; sends one JSON message.
     */
    public interface Channel {
        void send(String message);
    }

    public final long id;
    public final String method;
    public final JSONObject params;
    private final Channel channel;

    public JsonRpcRequest(long id, String method, JSONObject params, Channel channel) {
        this.id = id;
        this.method = method;
        this.params = params;
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * Sends an event (a message without id) to the client this call came from.
     */
    public void sendNotification(String method, JSONObject params) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("method", method);
        if (params != null) {
            message.put("params", params);
        }
        channel.send(message.toString());
    }
}
