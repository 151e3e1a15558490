package com.meituan.android.aurora;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A group of initialization steps that run together, in the order they were added.
 */
public class InitUnions {
    public final List<IInit> inits = new ArrayList<>();

    public InitUnions add(IInit init) {
        if (init != null) {
            inits.add(init);
        }
        return this;
    }

    /**
     * Runs the whole group on the given executor.
     */
    public void doInit(Application application, Executor executor) {
        executor.execute(InitUnionsTask.create(this, application));
    }

    public void _lambda$doInit$0(Application application) {
        for (IInit init : inits) {
            init.init(application);
        }
    }
}
