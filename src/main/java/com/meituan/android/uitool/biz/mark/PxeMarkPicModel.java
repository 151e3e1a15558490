/*
 * Holds a response made of an integer status, a message string and a nested data record with a
 * long id, a name and an image string.
 */
package com.meituan.android.uitool.biz.mark;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class PxeMarkPicModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int status;
    public String message;
    public DataModel data;

    @Keep
    public class DataModel {
        public long id;
        public String name;
        public String img;
    }
}
