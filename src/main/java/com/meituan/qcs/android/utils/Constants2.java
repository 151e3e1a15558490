package com.meituan.qcs.android.utils;

/**
 * Hosts of the app's shell requests.
 */
public class Constants2 {

    public static class OpenHostConfig {

        public static final String OPEN_HOST = "https://open.company.example";

        public static String getOpenHost() {
            return OPEN_HOST;
        }
    }
}
