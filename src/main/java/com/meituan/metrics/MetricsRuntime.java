package com.meituan.metrics;

/**
 * Process-wide state of the metrics library: the controller of the task that runs now, if any.
 */
public class MetricsRuntime {

    private static final MetricsRuntime INSTANCE = new MetricsRuntime();

    /**
     * Whether an activity start is under way: START from the instrumentation's execStartActivity
     * until the activity is created.
     */
    public enum StartState {
        UNKNOWN,
        START
    }

    /**
     * What the last started intent names: an activity component (ACTIVITY), only data such as a
     * scheme (NORMAL), or nothing usable (UNKNOWN).
     */
    public enum IntentState {
        UNKNOWN,
        ACTIVITY,
        NORMAL
    }

    public interface IntentStateListener {
        void onIntentStateChanged(IntentState state);
    }

    private final java.util.List<IntentStateListener> intentStateListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private volatile MetricsController metricsController;
    private volatile StartState startState = StartState.UNKNOWN;
    private volatile android.content.Intent startIntent;

    public StartState getStartState() {
        return startState;
    }

    public void setStartState(StartState startState) {
        this.startState = startState;
    }

    public android.content.Intent getStartIntent() {
        return startIntent;
    }

    public void setStartIntent(android.content.Intent startIntent) {
        this.startIntent = startIntent;
        IntentState state = startIntent == null ? IntentState.UNKNOWN
                : startIntent.getComponent() != null ? IntentState.ACTIVITY : IntentState.NORMAL;
        for (IntentStateListener listener : intentStateListeners) {
            listener.onIntentStateChanged(state);
        }
    }

    /**
     * The intent of the last activity start, which the intent-state listeners read.
     */
    public android.content.Intent getLastIntent() {
        return startIntent;
    }

    public void registerIntentStateListener(IntentStateListener listener) {
        if (listener != null) {
            intentStateListeners.add(listener);
        }
    }

    public static MetricsRuntime getInstance() {
        return INSTANCE;
    }

    public MetricsController getMetricsController() {
        return metricsController;
    }

    public MetricsController getController() {
        return metricsController;
    }

    public void setMetricsController(MetricsController metricsController) {
        this.metricsController = metricsController;
    }
}
