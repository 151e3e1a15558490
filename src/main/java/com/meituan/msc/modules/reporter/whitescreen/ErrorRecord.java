/*
 * Holds one error that can explain a blank screen: a category string, a message and, for page-load
 * errors, an integer code. The two nested subclasses are the constructors that set the category,
 * to "js" or "pageLoad", which match the constants. WhiteScreenReasonRecord.Builder reads these
 * records through getMessage and getCode. A JsErrorRecord never sets code, so it stays 0.
 */
package com.meituan.msc.modules.reporter.whitescreen;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorRecord {
    public static final String CATEGORY_JS = "js";
    public static final String CATEGORY_PAGE_LOAD = "pageLoad";
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String message;
    public static final String TAG_ERROR_RECORD_INFO = "ErrorRecordInfo";
    public String category;

    public static class JsErrorRecord extends ErrorRecord {
        public static ChangeQuickRedirect changeQuickRedirect;

        public JsErrorRecord(String message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy supports this call, the call is dispatched there and the body is
            // skipped, so category and message stay unset.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10362995)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10362995);
                return;
            }
            this.category = "js";
            this.message = message;
        }
    }

    public static class PageLoadErrorRecord extends ErrorRecord {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PageLoadErrorRecord(String message, int code) {
            Object[] objArr = {message, Integer.valueOf(code)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 275374)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 275374);
                return;
            }
            // The code is kept with the message so that the Builder can copy it into
            // pageLoadErrorCode.
            this.category = "pageLoad";
            this.message = message;
            this.code = code;
        }
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
