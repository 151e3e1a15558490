/*
 * Single construction point for recognition tasks; the unpatched path returns a
 * RemoteRecognizeTask for every mode, so mode only affects behaviour inside that task.
 */
package com.meituan.android.edfu.cardscanner.recognize;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecognizeTaskFactory {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static RecognizeTask create(int mode, RecognizeCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode), callback}, null, changeQuickRedirect, 13853342)) {
            return (RecognizeTask) PatchProxy.accessDispatch(new Object[]{new Integer(mode), callback}, null, changeQuickRedirect, 13853342);
        }
        return new RemoteRecognizeTask(mode, callback);
    }
}
