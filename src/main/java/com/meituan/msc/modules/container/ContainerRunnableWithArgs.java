/*
 * Captures a ContainerHost with a start time and request code at creation. When it runs, it passes
 * all three unchanged to ContainerHost.runPostedTaskWithArgs. The fields are final, so every run
 * uses the creation values.
 */
package com.meituan.msc.modules.container;

public final class ContainerRunnableWithArgs implements Runnable {

    public final ContainerHost owner;
    public final long startTime;
    public final int requestCode;

    public ContainerRunnableWithArgs(ContainerHost owner, long startTime, int requestCode) {
        this.owner = owner;
        this.startTime = startTime;
        this.requestCode = requestCode;
    }

    public static Runnable of(ContainerHost owner, long startTime, int requestCode) {
        return new ContainerRunnableWithArgs(owner, startTime, requestCode);
    }

    @Override
    public void run() {
        ContainerHost.runPostedTaskWithArgs(owner, startTime, requestCode);
    }
}
