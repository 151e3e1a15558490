package com.meituan.metrics.config;

/**
 * The remote settings of the monitors. A monitor runs when its switch is on and its rate is above
 * RATE; the defaults keep every battery monitor off until a config turns it on.
 */
public class MetricsRemoteConfigV2 {

    /**
     * The sampling draw of this install, in [0, 1): a monitor whose rate is above it runs.
     */
    public static final double RATE = Math.random();

    public BatteryConfig battery = new BatteryConfig();
    public int batteryLimit = 5;
    public double bgTimeout = 60;

    public ResponseConfig responseConfig;

    /**
     * The sampling rate of the response-delay metric for the page: its own rate if set, else the
     * default one.
     */
    public float getResponsePageSR(String pageName) {
        if (responseConfig == null) {
            return 0;
        }
        if (pageName != null && responseConfig.pageSR != null && responseConfig.pageSR.containsKey(pageName)) {
            return responseConfig.pageSR.get(pageName);
        }
        return responseConfig.defaultSR;
    }

    public static class ResponseConfig {
        public float defaultSR;
        public java.util.Map<String, Float> pageSR;
    }

    public int getBatteryLimit() {
        return batteryLimit;
    }

    public double getBgTimeout() {
        return bgTimeout;
    }

    public static class BatteryBean {
        public boolean enable;
        public double rate;
    }

    public static class ThermalBean extends BatteryBean {
        public boolean jsInfoEnable;
    }

    public static class BatteryConfig {
        public BatteryBean batteryEnable = new BatteryBean();
        public BatteryBean hardWareException = new BatteryBean();
        public BatteryBean cpuException = new BatteryBean();
        public ThermalBean thermalException = new ThermalBean();
        public BatteryBean powerDownException = new BatteryBean();
        public BatteryBean fgElectricException = new BatteryBean();
        public BatteryBean bgLongActivity = new BatteryBean();
        public PowerLevelStatistics powerLevelStatistics = new PowerLevelStatistics();
    }

    /**
     * Scoring curve of one metric: the score rises from 0 at minValue to scoreAtInflection at
     * inflectionPoint, then to full at fullScorePoint, with the given exponents.
     */
    public static class Params {
        public double minValue;
        public double inflectionPoint;
        public double fullScorePoint;
        public double scoreAtInflection;
        public double exponentBefore = 1;
        public double exponentAfter = 1;

        public Params() {
        }

        public Params(double minValue, double inflectionPoint, double fullScorePoint, double scoreAtInflection) {
            this.minValue = minValue;
            this.inflectionPoint = inflectionPoint;
            this.fullScorePoint = fullScorePoint;
            this.scoreAtInflection = scoreAtInflection;
        }
    }

    public static class Weight {
        public double cpuUsageAverage = 0.3;
        public double memoryUsageAverage = 0.2;
        public double requestCount = 0.2;
        public double trafficTotal = 0.2;
        public double locationCount = 0.1;
    }

    public static class ScoreParams {
        public Params cpuUsageAverage = new Params(0, 30, 80, 60);
        public Params memoryUsageAverage = new Params(0, 300, 1000, 60);
        public Params requestCount = new Params(0, 60, 300, 60);
        public Params trafficTotal = new Params(0, 10, 100, 60);
        public Params locationCount = new Params(0, 10, 60, 60);
    }

    public static class PowerLevelStatistics extends BatteryBean {
        public int cpuUsageInterval = 5;
        public int memoryUsageInterval = 5;
        public int timeSlicesInterval = 5;
        public int gpuUsageInterval = 5;
        public int powerLevelInterval = 60;
        public int interval = 60;
        public int reportCount = 10;
        public int topURICount = 10;
        public int minThreshold = 0;
        public int maxThreshold = 100;
        public boolean getGpuEnable;
        public boolean enableBabelCount;
        public Weight weight = new Weight();
        public ScoreParams scoreParams = new ScoreParams();
    }
}
