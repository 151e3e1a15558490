/*
 * Holds the outcome of a routing step as a numeric code, a message, an optional result Intent and
 * an extra Bundle, and moves it between components through a Parcel. Codes fall into classes:
 * exactly 200 is success, 400 to 499 is cancel, 500 and above is fail, and anything else is error.
 * The newResult factories build instances, toReport flattens one into a map and toString renders
 * it as JSON. Most methods first ask PatchProxy whether the shared static redirect takes the call;
 * if it does, its result is returned and the body is skipped.
 */
package com.meituan.android.payrouter.remake.result;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.MapBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@Keep
public class RouterResult implements Parcelable {

    public static final String DATA_EXTRA_JSON = "router_extra_json";

    /**
     * Shared by every guarded method, each of which passes its own numeric id along with its
     * arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parcelable needs this creator to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<RouterResult> CREATOR = new Creator<RouterResult>() {
        @Override
        public RouterResult createFromParcel(Parcel source) {
            return new RouterResult(source);
        }

        @Override
        public RouterResult[] newArray(int size) {
            return new RouterResult[size];
        }
    };

    public int code;
    public String message;
    public Intent data;
    public Bundle extras;

    public RouterResult() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (int, string, parcelable,
     * bundle), so changing one side without the other misreads every later field.
     */
    public RouterResult(Parcel in) {
        Object[] args = {in};
        ChangeQuickRedirect redirect = RouterResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13810453)) {
            PatchProxy.accessDispatch(args, this, redirect, 13810453);
            return;
        }
        code = in.readInt();
        message = in.readString();
        // Class loaders are passed so the Intent and Bundle contents can be unmarshalled.
        data = in.readParcelable(Intent.class.getClassLoader());
        extras = in.readBundle(Bundle.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] args = {dest, flags};
        ChangeQuickRedirect redirect = RouterResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7130862)) {
            PatchProxy.accessDispatch(args, this, redirect, 7130862);
            return;
        }
        dest.writeInt(code);
        dest.writeString(message);
        // A null data or extras is written as a null marker and comes back as null on reading.
        dest.writeParcelable(data, flags);
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Intent getData() {
        return data;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * For example, 404 is a cancel, while 399 and 500 are not.
     */
    public boolean isCancel() {
        return code >= 400 && code < 500;
    }

    public boolean isError() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = RouterResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 488325)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 488325);
        }
        // True when the code is none of success, fail or cancel, so it is true only for codes outside
        // 200, 400 to 499 and 500 and above.
        return !(isSuccess() || isFail() || isCancel());
    }

    /**
     * Open-ended, so 503 or 999 both count as a failure.
     */
    public boolean isFail() {
        return code >= 500;
    }

    /**
     * Only exactly 200 counts; 201 or 204 are none of success, fail or cancel, so isError reports
     * them.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> toReport() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = RouterResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 777613)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(args, this, redirect, 777613);
        }
        // Only the Intent's extras Bundle is reported, not its action or other fields; a missing
        // Intent or Bundle gets fixed placeholder text instead of the string null.
        String dataText = data != null ? String.valueOf(data.getExtras()) : "<Empty Data>";
        String extrasText = extras != null ? String.valueOf(extras) : "Empty Extras";
        return MapBuilder.create()
                .add("code", code)
                .add("message", message)
                .add("data", dataText)
                .add("extras", extrasText)
                .build();
    }

    @NonNull
    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = RouterResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7197163)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 7197163);
        }
        // Serializes the object with a fixed-number Gson configuration.
        return GsonUtils2.getFixedNumberGson().toJson(this);
    }

    /**
     * Delegates with a null Intent, so the result carries only a code and message.
     */
    public static RouterResult newResult(int code, String message) {
        Object[] args = {code, message};
        ChangeQuickRedirect redirect = RouterResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4045087)) {
            return (RouterResult) PatchProxy.accessDispatch(args, null, redirect, 4045087);
        }
        return newResult(code, message, null);
    }

    public static RouterResult newResult(int code, String message, Intent data) {
        Object[] args = {code, message, data};
        ChangeQuickRedirect redirect = RouterResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8194998)) {
            return (RouterResult) PatchProxy.accessDispatch(args, null, redirect, 8194998);
        }
        // Extras stay null here; callers attach them later with setExtras.
        RouterResult result = new RouterResult();
        result.code = code;
        result.message = message;
        result.data = data;
        return result;
    }

}
