package com.meituan.android.mrn.utils.worker;

/**
 * A named job of the container meant to run off the main thread; its work is {@link #execute()}.
 */
public abstract class BackgroundWorker {
    public final String name;

    public BackgroundWorker(String name) {
        this.name = name;
    }

    public abstract void execute();
}
