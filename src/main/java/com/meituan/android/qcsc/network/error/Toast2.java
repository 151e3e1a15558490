/*
 * Gson-mapped holder for the text string of a toast-style error message.
 */
package com.meituan.android.qcsc.network.error;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class Toast2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("text")
    public String text; // toast信息

}
