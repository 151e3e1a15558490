/*
 * Runnable that holds two PageTrace objects and, when run, passes them in that order to
 * PageTrace._lambda$mergeAndReportAsync$6 on the executing thread.
 */
package com.meituan.android.aurora;

public final class PairTask implements Runnable {
    public final PageTrace first;
    public final PageTrace second;

    public static Runnable create(final PageTrace first, final PageTrace second) {
        return new PairTask(first, second);
    }

    public PairTask(final PageTrace first, final PageTrace second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        PageTrace._lambda$mergeAndReportAsync$6(first, second);
    }
}
