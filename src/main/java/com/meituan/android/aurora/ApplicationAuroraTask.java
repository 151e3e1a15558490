package com.meituan.android.aurora;

import android.app.Application;

/**
 * An aurora task whose work takes the application.
 */
public abstract class ApplicationAuroraTask extends AuroraTask {

    public ApplicationAuroraTask(String taskName) {
        super(taskName);
    }

    public abstract void execute(Application application);

    @Override
    public void execute() {
        execute(AuroraApplication.getInstance());
    }
}
