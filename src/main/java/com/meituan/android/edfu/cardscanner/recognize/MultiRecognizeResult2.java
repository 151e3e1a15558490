/*
 * Groups several RecognizeResult objects into one result, while the inherited image, type, code
 * and message fields describe the group. addResult creates the list on first use, so results stays
 * null until something is added.
 */
package com.meituan.android.edfu.cardscanner.recognize;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MultiRecognizeResult2 extends RecognizeResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<RecognizeResult> results;

    public void addResult(RecognizeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 11530315)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 11530315);
            return;
        }
        // The list is created lazily, so code that reads results directly must handle null when
        // nothing was added.
        if (results == null) {
            results = new ArrayList<>();
        }
        results.add(result);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 928119)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 928119);
        }
        // Labelled MultiRecognizeResult, and the inherited recResult is left out.
        return "MultiRecognizeResult{" +
                "results=" + results +
                ", image=" + image +
                ", type=" + type +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
