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
    }

    public static MetricsRuntime getInstance() {
        return INSTANCE;
    }

    public MetricsController getMetricsController() {
        return metricsController;
    }

    public void setMetricsController(MetricsController metricsController) {
        this.metricsController = metricsController;
    }
}
