package com.dianping.sharkpush;

/**
 * Push handling types.
 */
public class PushHandler {

    /** Receiver of the pushes of a topic. */
    public interface Callback {
        void onReceive(String topic, byte[] msg);

        void onError(String topic, int code, String msg);
    }
}
