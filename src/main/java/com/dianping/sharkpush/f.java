package com.dianping.sharkpush;

/**
 * Push handling types.
 */
public class f {

    /** Receiver of the pushes of a topic. */
    public interface a {
        void onReceive(String topic, byte[] msg);

        void onError(String topic, int code, String msg);
    }
}
