package com.sankuai.model;

/**
 * clock source
 */
public class TimeSource {
    /**
     * basic clock interface
     */
    public interface Clock {
        /**
         * @return current time
         */
        long now();
    }

    /**
     * system clock, a simple extension to System.currentTimeMillis()
     */
    public static class SystemClock2 implements Clock {
        /**
         * The default clock, which reads the real wall time.
         */
        @Override
        public long now() {
            return System.currentTimeMillis();
        }
    }

    /**
     * offset clock, which adds a time offset to system clock
     */
    public static class OffsetClock implements Clock {
        public long offsetMillis;

        public OffsetClock(long offsetMillis) {
            this.offsetMillis = offsetMillis;
        }

        /**
         * Offset is added on each call. For example, an offset of -60000 always runs one minute
         * behind.
         */
        @Override
        public long now() {
            return System.currentTimeMillis() + offsetMillis;
        }
    }

    /**
     * fixed clock, which always return a fixed time
     */
    public static class FixedClock implements Clock {
        public long fixedMillis;

        public FixedClock(long fixedMillis) {
            this.fixedMillis = fixedMillis;
        }

        @Override
        public long now() {
            return fixedMillis;
        }
    }

    /**
     * Holds process-wide state. setFixed, setOffset and reset replace it for every caller of
     * now(). FileCacheStorage reads System.currentTimeMillis() directly, so its expiry ignores
     * this clock.
     */
    public static Clock clock = new SystemClock2();

    public static long now() {
        return clock.now();
    }

    /**
     * set back to system clock
     */
    public static void reset() {
        clock = new SystemClock2();
    }
    /**
     * set a fixed clock
     */
    public static void setFixed(long fixedMillis) {
        clock = new FixedClock(fixedMillis);
    }

    /**
     * set an offset clock
     */
    public static void setOffset(long offsetMillis) {
        clock = new OffsetClock(offsetMillis);
    }

}
