/*
 * Plain mutable carrier for one recognition outcome handed to RecognizeCallback. It holds the
 * image, an untyped recognizer payload, the recognition mode, a status code and a message. Error
 * results built by dispatchError leave recResult and type at their defaults.
 */
package com.meituan.android.edfu.cardscanner.recognize;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class RecognizeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Bitmap image;
    /**
     * Untyped payload; RemoteRecognizeTask stores the server's result object here.
     */
    public Object recResult;

    public int type;

    // 0: 识别成功
    public int code;
    public String message;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15789152)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15789152);
        }
        return "RecognizeResult{" +
                "image=" + image +
                ", recResult=" + recResult +
                ", type=" + type +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
