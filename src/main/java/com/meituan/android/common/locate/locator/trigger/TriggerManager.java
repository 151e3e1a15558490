package com.meituan.android.common.locate.locator.trigger;

import android.content.Context;

import com.meituan.android.common.locate.locator.GearsLocatorV3;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The triggers of the network locator: cell changes ask it to locate again, and the timer asks it
 * for an auto-locate. Started and stopped with the locator.
 */
public class TriggerManager {
    public static final String TAG = "TriggerManager ";
    public final List<Trigger> triggers = new ArrayList<>();
    public final AutoLocTrigger autoLocTrigger;

    /** What a trigger tells the locator. */
    public interface TriggerBridge {
        /** The cell or the service state changed. */
        void onSignalChange();

        /** The auto-locate interval has passed. */
        void onTimeout();
    }

    public TriggerManager(Context context, final GearsLocatorV3 locator) {
        TriggerBridge bridge = new TriggerBridge() {
            @Override
            public void onSignalChange() {
                locator.onSignalChange();
            }

            @Override
            public void onTimeout() {
                locator.onAutoLoc();
            }
        };
        triggers.add(new CellTrigger(bridge, context));
        autoLocTrigger = new AutoLocTrigger(bridge);
        triggers.add(autoLocTrigger);
    }

    public void onStart() {
        for (Trigger trigger : triggers) {
            try {
                trigger.onStart();
            } catch (Throwable t) {
                LogUtils.log(getClass(), t);
            }
        }
        ConfigCenter.addConfigChangeListener(autoLocTrigger);
    }

    public void onStop() {
        ConfigCenter.removeConfigChangeListener(autoLocTrigger);
        for (Trigger trigger : triggers) {
            try {
                trigger.onStop();
            } catch (Throwable t) {
                LogUtils.log(getClass(), t);
            }
        }
    }
}
