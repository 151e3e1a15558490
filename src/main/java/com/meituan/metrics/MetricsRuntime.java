package com.meituan.metrics;

/**
 * Process-wide state of the metrics library: the controller of the task that runs now, if any.
 */
public class MetricsRuntime {

    private static final MetricsRuntime INSTANCE = new MetricsRuntime();

    private volatile MetricsController metricsController;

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
