/*
 * Declares app identifier strings as shared constants, fifteen in all: fourteen named in numbered
 * order and one declared apart.
 */
package com.meituan.msc.common.constant;

public class AppIds {
    public static final String appIdOne = "APP_ID_PLACEHOLDER_1";
    public static final String appIdTwo = "APP_ID_PLACEHOLDER_2";
    public static final String appIdThree = "APP_ID_PLACEHOLDER_3";
    public static final String appIdFour = "APP_ID_PLACEHOLDER_4";
    public static final String appIdFive = "APP_ID_PLACEHOLDER_5";
    public static final String appIdSix = "APP_ID_PLACEHOLDER_6";
    public static final String appIdSeven = "APP_ID_PLACEHOLDER_7";
    public static final String appIdEight = "APP_ID_PLACEHOLDER_8";
    public static final String appIdNine = "APP_ID_PLACEHOLDER_9";
    public static final String appIdTen = "APP_ID_PLACEHOLDER_10";
    public static final String appIdEleven = "APP_ID_PLACEHOLDER_11";
    public static final String appIdTwelve = "APP_ID_PLACEHOLDER_12";
    public static final String appIdThirteen = "APP_ID_PLACEHOLDER_13";
    public static final String appIdFourteen = "APP_ID_PLACEHOLDER_14";

    /**
     * Kept outside the numbered run of fourteen but declared the same way, as a public static
     * final String.
     */
    public static final String appIdBikeMmp = "APP_ID_PLACEHOLDER_15";

}
