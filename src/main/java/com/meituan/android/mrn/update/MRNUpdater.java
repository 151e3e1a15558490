package com.meituan.android.mrn.update;

/**
 * The engine's bundle updater. Asking the update server about the installed bundles is the
 * engine's update code, which is not in this build (see the README), so a check asks nothing.
 */
public class MRNUpdater {
    private static final MRNUpdater INSTANCE = new MRNUpdater();

    public static MRNUpdater getInstance() {
        return INSTANCE;
    }

    public void checkUpdateAll() {
    }
}
