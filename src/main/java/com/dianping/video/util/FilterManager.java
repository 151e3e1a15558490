/*
 * Keeps one shared, in-memory list of filter descriptions and looks them up by name, key or path.
 * Each FilterModel names a filter whose image lives either in the app's assets or in a file,
 * chosen by fromAssets; loadBitmap, getPath and isAvailable all branch on that flag. FilterModel
 * is Parcelable, and its write and read methods must list the fields in the same order. setFilters
 * and addFilters change the list in place, and getFilters hands out that same list, so callers
 * share it without any locking. Methods first let PatchProxy run a registered replacement.
 */
package com.dianping.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile FilterManager instance;
    /**
     * Remains the same list object for the manager's lifetime; setFilters clears and refills it
     * rather than replacing it, so references from getFilters stay current.
     */
    public ArrayList<FilterModel> models;

    /**
     * Double-checked creation under the class lock. The field is volatile so other threads see a
     * fully built instance, and the second null check inside the lock keeps two threads from each
     * building an instance.
     */
    public static FilterManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8366180)) {
            return (FilterManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8366180);
        }
        if (instance == null) {
            synchronized (FilterManager.class) {
                if (instance == null) {
                    instance = new FilterManager();
                }
            }
        }
        return instance;
    }

    public static class FilterModel implements Parcelable {
        /**
         * Used by the Parcel framework to rebuild models; createFromParcel reads through the
         * Parcel constructor.
         */
        public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
            public FilterModel createFromParcel(Parcel parcel) {
                return new FilterModel(parcel);
            }

            public FilterModel[] newArray(int i) {
                return new FilterModel[i];
            }
        };
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * writeToParcel stores this constant in place of the version field, so a model read back
         * always has version 100.
         */
        public static final int VERSION = 100;
        public String assetPath;
        /**
         * Not parcelled and not filled by loadBitmap; it stays null unless a caller sets it.
         */
        public Bitmap bitmap;
        public int extraValue;
        public boolean fromAssets;
        public String key;
        public float intensity;
        public String name;
        public String displayName;
        public String extraData;
        public String extraInfo;
        public String filePath;
        public int version;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only name is set; intensity starts at 1.0 and every other field at its default until the
         * caller fills it.
         */
        public FilterModel(String str) {
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2136184)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2136184);
                return;
            }
            this.bitmap = null;
            this.intensity = 1.0f;
            this.name = str;
        }

        public Bitmap loadBitmap(Context context) {
            Object[] objArr = new Object[]{context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7458587)) {
                return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7458587);
            }
            InputStream inputStream = null;
            try {
                // An asset is opened only when fromAssets is set and assetPath is non-null, and a
                // file only when fromAssets is clear and filePath is non-null; any other
                // combination yields no stream and a null result.
                if (this.assetPath == null || !this.fromAssets) {
                    inputStream = (this.filePath == null || this.fromAssets) ? null : new FileInputStream(this.filePath);
                } else {
                    inputStream = context.getResources().getAssets().open(this.assetPath);
                }
                if (inputStream != null) {
                    // decodeStream returns null for data it cannot decode, so null covers both
                    // missing and unreadable images.
                    return BitmapFactory.decodeStream(inputStream);
                }
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // Closes the stream on every path, including after a successful decode.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        public String getPath() {
            return this.fromAssets ? this.assetPath : this.filePath;
        }

        public boolean isAvailable() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11045674)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11045674)).booleanValue();
            }
            // Asset filters count as available without checking that the asset exists; file
            // filters need a non-null path that exists on disk.
            if (this.fromAssets) {
                return true;
            }
            if (this.filePath == null || !new File(this.filePath).exists()) {
                return false;
            }
            return true;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Object[] objArr = new Object[]{parcel, Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect = FilterModel.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 128969)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 128969);
                return;
            }
            // The Parcel constructor must read in exactly this order; fromAssets travels as one
            // byte and bitmap is not written.
            parcel.writeString(this.name);
            parcel.writeString(this.displayName);
            parcel.writeString(this.key);
            parcel.writeString(this.assetPath);
            parcel.writeString(this.filePath);
            parcel.writeByte((byte) (this.fromAssets ? 1 : 0));
            parcel.writeFloat(this.intensity);
            parcel.writeInt(100);
            parcel.writeString(this.extraData);
            parcel.writeString(this.extraInfo);
            parcel.writeInt(this.extraValue);
        }

        public FilterModel(Parcel parcel) {
            Object[] objArr = new Object[]{parcel};
            ChangeQuickRedirect changeQuickRedirect = FilterModel.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8627101)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8627101);
                return;
            }
            this.bitmap = null;
            this.intensity = 1.0f;
            this.name = parcel.readString();
            this.displayName = parcel.readString();
            this.key = parcel.readString();
            this.assetPath = parcel.readString();
            this.filePath = parcel.readString();
            // Any non-zero byte reads back as true.
            this.fromAssets = parcel.readByte() != (byte) 0;
            this.intensity = parcel.readFloat();
            this.version = parcel.readInt();
            this.extraData = parcel.readString();
            this.extraInfo = parcel.readString();
            this.extraValue = parcel.readInt();
        }
    }

    public FilterManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FilterManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9117951)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9117951);
            return;
        }
        this.models = new ArrayList<>();
    }

    public FilterModel findByName(String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16457259)) {
            return (FilterModel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16457259);
        }
        Iterator it = this.models.iterator();
        while (it.hasNext()) {
            FilterModel filterModel = (FilterModel) it.next();
            // Returns the first match in list order. A null argument matches nothing, while a
            // model whose name is null throws NullPointerException.
            if (filterModel.name.equals(str)) {
                return filterModel;
            }
        }
        return null;
    }

    public FilterModel findByKey(String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1904439)) {
            return (FilterModel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1904439);
        }
        Iterator it = this.models.iterator();
        while (it.hasNext()) {
            FilterModel filterModel = (FilterModel) it.next();
            // Same first-match rule as findByName, applied to key; a model with a null key throws
            // NullPointerException.
            if (filterModel.key.equals(str)) {
                return filterModel;
            }
        }
        return null;
    }

    public FilterModel findByPath(String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4037253)) {
            return (FilterModel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4037253);
        }
        // A null path returns the first model as a default; with an empty list it falls through
        // the empty loop and returns null.
        if (str == null && this.models.size() > 0) {
            return (FilterModel) this.models.get(0);
        }
        Iterator it = this.models.iterator();
        while (it.hasNext()) {
            FilterModel filterModel = (FilterModel) it.next();
            // Each model is compared only on the path for its own source, and because equals is
            // called on the argument, a model with a null path simply fails to match.
            if (filterModel.fromAssets && str.equals(filterModel.assetPath)) {
                return filterModel;
            }
            if (!filterModel.fromAssets && str.equals(filterModel.filePath)) {
                return filterModel;
            }
        }
        return null;
    }

    public void setFilters(List<FilterModel> list) {
        Object[] objArr = new Object[]{list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8318177)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8318177);
            return;
        }
        // Clears and refills the same list, so it copies the given entries at this moment; later
        // changes to the argument do not reach it.
        this.models.clear();
        this.models.addAll(list);
    }

    public void addFilters(List<FilterModel> list) {
        Object[] objArr = new Object[]{list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6985574)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6985574);
        } else {
            // Appends without removing duplicates; lookups then return whichever equal entry comes
            // first.
            this.models.addAll(list);
        }
    }

    public ArrayList<FilterModel> getFilters() {
        // Returns the live list rather than a copy, so changes made through it change what every
        // lookup sees.
        return this.models;
    }
}
