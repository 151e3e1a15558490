/*
 * Describes which kind of thread a queue runs on, and its name. The only kind is the main UI
 * thread, and mainThreadSpec always returns the same shared spec named main_ui.
 */
package com.meituan.msc.jse.bridge.queue;

/**
 * What a {@link MessageQueueThread} runs on: the main thread.
 */
public class MessageQueueThreadSpec {
    public enum ThreadType {
        MAIN_UI
    }

    private static final MessageQueueThreadSpec MAIN_UI_SPEC =
            new MessageQueueThreadSpec(ThreadType.MAIN_UI, "main_ui");

    private final ThreadType threadType;
    private final String name;

    /**
     * Private, so the shared main spec is the only instance.
     */
    private MessageQueueThreadSpec(ThreadType threadType, String name) {
        this.threadType = threadType;
        this.name = name;
    }

    public static MessageQueueThreadSpec mainThreadSpec() {
        return MAIN_UI_SPEC;
    }

    public ThreadType getThreadType() {
        return threadType;
    }

    public String getName() {
        return name;
    }
}
