package com.meituan.android.yoda.model.behavior;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Records how the user types on the risk-check pages (which view, when, how many characters; not
 * the text) for the risk checks' behaviour data; the last {@link #CAPACITY} inputs are kept.
 */
public final class BehaviorUtils {

    public static final int CAPACITY = 50;

    private static final ArrayDeque<long[]> INPUTS = new ArrayDeque<>();

    public static void recordInput(View view, String text) {
        synchronized (INPUTS) {
            if (INPUTS.size() == CAPACITY) {
                INPUTS.pollFirst();
            }
            INPUTS.addLast(new long[]{view == null ? View.NO_ID : view.getId(), SystemClock.uptimeMillis(),
                    text == null ? 0 : text.length()});
        }
    }

    /** The recorded inputs, oldest first: view id, uptime in ms, length. */
    public static List<long[]> getInputs() {
        synchronized (INPUTS) {
            return new ArrayList<>(INPUTS);
        }
    }

    /** Drops the recorded inputs. */
    public static void recycle() {
        synchronized (INPUTS) {
            INPUTS.clear();
        }
    }
}
