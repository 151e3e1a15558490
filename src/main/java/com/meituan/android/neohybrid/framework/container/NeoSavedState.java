/*
 * Parcelable saved state that carries one Bundle on top of the View.BaseSavedState super state.
 * writeToParcel writes the super state and then the bundle, and the Parcel constructor used by
 * CREATOR reads them back in the same order, so the two sides must change together.
 */
package com.meituan.android.neohybrid.framework.container;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NeoSavedState extends View.BaseSavedState {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The Parcelable contract requires this public CREATOR; the platform uses it to rebuild
     * instances and arrays from a Parcel.
     */
    public static final Creator<NeoSavedState> CREATOR = new Creator<NeoSavedState>() {
        @Override
        public NeoSavedState createFromParcel(Parcel in) {
            return new NeoSavedState(in);
        }

        @Override
        public NeoSavedState[] newArray(int size) {
            return new NeoSavedState[size];
        }
    };

    public Bundle state;

    /**
     * The state field stays null until a caller assigns it; writeValue then writes a null value.
     */
    public NeoSavedState(Parcelable superState) {
        super(superState);
        if (PatchProxy.isSupport(new Object[]{superState}, this, changeQuickRedirect, 1185252)) {
            PatchProxy.accessDispatch(new Object[]{superState}, this, changeQuickRedirect, 1185252);
        }
    }

    public NeoSavedState(Parcel in) {
        super(in);
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 16554573)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 16554573);
            return;
        }
        // readValue needs this class's loader to unparcel the Bundle; it is read only after
        // super(in) has consumed the super state.
        state = (Bundle) in.readValue(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (PatchProxy.isSupport(new Object[]{out, flags}, this, changeQuickRedirect, 13741179)) {
            PatchProxy.accessDispatch(new Object[]{out, flags}, this, changeQuickRedirect, 13741179);
            return;
        }
        super.writeToParcel(out, flags);
        // writeValue tags the value with its type, matching the readValue in the Parcel
        // constructor; a null state is written and read back as null.
        out.writeValue(state);
    }

    @NonNull
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12212366)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12212366);
        }
        return state.toString();
    }

}
