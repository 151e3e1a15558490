/*
 * Wraps a ContainerHost so that running it, for example after posting, calls
 * ContainerHost.runPostedTask with that owner; of creates one without naming the class.
 */
package com.meituan.msc.modules.container;

public final class ContainerRunnable implements Runnable {

    public final ContainerHost owner;

    public ContainerRunnable(ContainerHost owner) {
        this.owner = owner;
    }

    public static Runnable of(ContainerHost owner) {
        return new ContainerRunnable(owner);
    }

    @Override
    public void run() {
        ContainerHost.runPostedTask(owner);
    }
}
