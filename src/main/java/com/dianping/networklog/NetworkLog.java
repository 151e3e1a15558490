package com.dianping.networklog;

/**
 * Entry for the local log's upload requests.
 */
public final class NetworkLog {

    private NetworkLog() {
    }

    /**
     * Asks for the log files of the given dates (as the log names them) to be sent, tagged with
     * the device's id.
     */
    public static void syncLog(String[] dates, String unionId) {
        Logan.s(dates, unionId);
    }
}
