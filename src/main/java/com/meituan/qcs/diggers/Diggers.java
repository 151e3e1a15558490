package com.meituan.qcs.diggers;

import android.content.Context;

import com.meituan.android.common.horn.HornManager;

/**
 * The app side of diggers: its context, the commands it follows, this run, and the environment
 * that it asks its commands with.
 */
public final class Diggers {

    private static final Diggers INSTANCE = new Diggers();

    private final CommandReceiver commandReceiver = new CommandReceiver();
    private final DiggersRuntime runtime = new DiggersRuntime();
    private final Environment environment = new Environment();

    private Diggers() {
    }

    public static Diggers instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        AppContextHolder.set(context);
        HornManager.init(context);
    }

    /**
     * Recording runs while the last command says so.
     */
    public boolean isEnabled() {
        return commandReceiver.isEnabled();
    }

    /**
     * A new environment asks for the commands again with its values; the same values as before
     * change nothing.
     */
    public void setEnvironment(Environment env) {
        synchronized (environment) {
            if (EnvironmentUtils.isSame(environment, env)) {
                return;
            }
            environment.values.clear();
            environment.values.putAll(env.values);
        }
        commandReceiver.setEnvironment(env);
        HornManager.register("qcs_diggers", commandReceiver, EnvironmentUtils.toMap(env));
    }

    public CommandReceiver getCommandReceiver() {
        return commandReceiver;
    }

    public DiggersRuntime getDiggersRuntime() {
        return runtime;
    }
}
