/*
 * Wraps an InitUnions and an Application in a Runnable, so the init step can run on whichever
 * thread executes it. run calls unions._lambda$doInit$0 with the stored application. create and of
 * are interchangeable factories.
 */
package com.meituan.android.aurora;

import android.app.Application;

public final class InitUnionsTask implements Runnable {
    public final InitUnions unions;
    public final Application application;

    public static Runnable create(final InitUnions unions, final Application application) {
        return new InitUnionsTask(unions, application);
    }

    public InitUnionsTask(final InitUnions unions, final Application application) {
        this.unions = unions;
        this.application = application;
    }

    public static Runnable of(final InitUnions unions, final Application application) {
        return new InitUnionsTask(unions, application);
    }

    @Override
    public void run() {
        unions._lambda$doInit$0(application);
    }
}
