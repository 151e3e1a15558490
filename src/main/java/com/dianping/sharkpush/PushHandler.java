package com.dianping.sharkpush;

/**
 * Push handling types.
 */
public class PushHandler {

    /** Receiver of the pushes of a key. */
    public interface Callback extends f.a {
    }
}
