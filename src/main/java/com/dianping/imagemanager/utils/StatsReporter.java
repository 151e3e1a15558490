package com.dianping.imagemanager.utils;

/**
 * The image manager's page-view statistics (command, code, bytes sent and received, time in ms),
 * written to the image log: no statistics service is handed to the image manager.
 */
public class StatsReporter {

    public static void report(String command, int code, int requestBytes, int responseBytes, int time) {
        ImageLog.info("StatsReporter", command + " code=" + code + " req=" + requestBytes + " resp=" + responseBytes + " time=" + time);
    }

    public static void reportPv3(String command, int code, int requestBytes, int responseBytes, int time, int sampleRate) {
        ImageLog.info("StatsReporter", command + " code=" + code + " req=" + requestBytes + " resp=" + responseBytes + " time=" + time + " sample=" + sampleRate);
    }
}
