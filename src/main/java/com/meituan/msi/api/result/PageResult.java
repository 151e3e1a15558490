/*
 * Carries a page's result code and string payload between script calls and Android activity
 * results, defaulting to code 0 with empty data.
 */
package com.meituan.msi.api.result;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PageResult {
    /**
     * Script-side codes: setPageResult maps -1 and 0 onto the Activity result codes.
     */
    public static final int RESULT_OK = -1;
    public static final int RESULT_CANCEL = 0;
    public static final int DEFAULT_RESULT_CODE = 0;
    public static final String SET_RESULT_CODE = "resultCode";

    public static final String SET_RESULT_KEY = "resultData";

    public String resultData;
    public int resultCode;
    public static final String DEFAULT_RESULT = "";

    public PageResult(int resultCode, String resultData) {
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    public PageResult() {

    }
}
