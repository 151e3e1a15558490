/*
 * Pairs the UI queue's thread spec with the native-modules queue's spec;
 * RecceQueueConfigurationImpl.create turns each into a running queue.
 */
package com.meituan.android.recce.views.base.rn.queue;

/**
 * The threads of a RecceContext's two queues.
 */
public class RecceQueueConfigurationSpec {
    private final RecceQueueThreadSpec uiQueueThreadSpec;
    private final RecceQueueThreadSpec nativeModulesQueueThreadSpec;

    public RecceQueueConfigurationSpec(RecceQueueThreadSpec uiQueueThreadSpec,
                                       RecceQueueThreadSpec nativeModulesQueueThreadSpec) {
        this.uiQueueThreadSpec = uiQueueThreadSpec;
        this.nativeModulesQueueThreadSpec = nativeModulesQueueThreadSpec;
    }

    public static RecceQueueConfigurationSpec createDefault() {
        // Default: the UI queue on the main thread, named "main_ui", and native modules on a
        // background thread, named "native_modules". Each call makes fresh spec objects.
        return new RecceQueueConfigurationSpec(RecceQueueThreadSpec.mainThreadSpec(),
                RecceQueueThreadSpec.newBackgroundThreadSpec("native_modules"));
    }

    public RecceQueueThreadSpec getUIQueueThreadSpec() {
        return uiQueueThreadSpec;
    }

    public RecceQueueThreadSpec getNativeModulesQueueThreadSpec() {
        return nativeModulesQueueThreadSpec;
    }
}
