/*
 * Response holding mock cases, each tying an API path to a mock data id and the mock data as a
 * string.
 */
package com.meituan.android.uitool.biz.mock2;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MockCaseData {

    public List<Case> data;

    public int code;
    public String message;

    @Keep
    public static class Case {
        public String APIPath;
        public int mockDataID;
        public String mockData;
    }


}
