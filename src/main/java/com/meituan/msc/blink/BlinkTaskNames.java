package com.meituan.msc.blink;

/**
 * Names of the blink renderer's traced tasks, as its online trace records them.
 */
public class BlinkTaskNames {

    public static class Shadow {
        /**
         * The shadow thread's batch: the command that completes a batch (BlinkNodeManager.BATCH_DID_COMPLETE).
         */
        public static final String BATCH = "batchDidComplete";

        /**
         * The blink native callback that applies a completed batch's buffer.
         */
        public static final String NATIVE_CALLBACK = "nativeCallback";
    }
}
