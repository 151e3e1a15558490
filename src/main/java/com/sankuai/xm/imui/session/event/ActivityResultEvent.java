/*
 * Carries the three values of an Android activity result, the request code, result code and
 * returned Intent, as one event object built by the create factory.
 */
package com.sankuai.xm.imui.session.event;

import android.content.Intent;
import android.support.annotation.IntRange;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityResultEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Annotated to the 0 to 255 range, but create does not check it, so any int passed in is
     * stored as is.
     */
    @IntRange(from = 0, to = 255)
    public int requestCode;
    public int resultCode;
    public Intent data;

    public static ActivityResultEvent create(int i, int i2, Intent intent) {
        Object[] objArr = {new Integer(i), new Integer(i2), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5212566)) {
            // When a patch is registered for this id, the object it returns is used and no new
            // event is built.
            return (ActivityResultEvent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5212566);
        }
        ActivityResultEvent activityResultEvent = new ActivityResultEvent();
        activityResultEvent.requestCode = i;
        activityResultEvent.resultCode = i2;
        activityResultEvent.data = intent;
        return activityResultEvent;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Prints the fields in declaration order; data goes through the Intent's own toString, or
        // prints null when absent.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8479728) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8479728) : "ActivityResultEvent{requestCode=" + this.requestCode + ", resultCode=" + this.resultCode + ", data=" + this.data + '}';
    }
}
