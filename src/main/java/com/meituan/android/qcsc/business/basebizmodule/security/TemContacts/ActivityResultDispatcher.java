/*
 * Holds one process-wide ActivityResultListener and passes activity results on to it. A caller
 * registers with setListener on the shared INSTANCE, the code that receives a result calls
 * dispatchActivityResult, and clearListener drops the reference.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.TemContacts;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityResultDispatcher {
    public static final int CONTACT_REQUEST_CODE = 10001;
    
    public static ChangeQuickRedirect changeQuickRedirect = null;
    
    /**
     * Created eagerly when the class loads. The field is public and not final, so reassigning it
     * changes what getInstance returns from then on.
     */
    public static ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();
    
    /**
     * Only one listener is held: setListener replaces the previous one rather than adding to it.
     */
    public ActivityResultListener listener;



    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the three values to the current listener unchanged. When no listener is set, the
     * result is dropped and nothing reports it.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the redirect for these arguments, the patched code
        // handles the call and the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 897187)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 897187);
            return;
        }
        ActivityResultListener activityResultListener = this.listener;
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setListener(ActivityResultListener activityResultListener) {
        this.listener = activityResultListener;
    }

    public interface ActivityResultListener {
        void onActivityResult(int i, int i2, Intent intent);
    }
}
