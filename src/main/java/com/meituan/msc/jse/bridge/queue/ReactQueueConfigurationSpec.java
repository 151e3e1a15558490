package com.meituan.msc.jse.bridge.queue;

/**
 * What the JS and native-modules queues of a runtime run on.
 */
public class ReactQueueConfigurationSpec {
    private final MessageQueueThreadSpec jsQueueThreadSpec;
    private final MessageQueueThreadSpec nativeModulesQueueThreadSpec;

    public ReactQueueConfigurationSpec(MessageQueueThreadSpec jsQueueThreadSpec,
                                       MessageQueueThreadSpec nativeModulesQueueThreadSpec) {
        this.jsQueueThreadSpec = jsQueueThreadSpec;
        this.nativeModulesQueueThreadSpec = nativeModulesQueueThreadSpec;
    }

    /**
     * Both queues on the main thread, the one kind of queue thread written.
     */
    public static ReactQueueConfigurationSpec createDefault() {
        return new ReactQueueConfigurationSpec(MessageQueueThreadSpec.mainThreadSpec(),
                MessageQueueThreadSpec.mainThreadSpec());
    }

    public MessageQueueThreadSpec getJSQueueThreadSpec() {
        return jsQueueThreadSpec;
    }

    public MessageQueueThreadSpec getNativeModulesQueueThreadSpec() {
        return nativeModulesQueueThreadSpec;
    }
}
