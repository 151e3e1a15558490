/*
 * Holds one CDN payload of scripts, script groups, a delete list and its key, and moves it between
 * three forms: an Android Parcel, a binary archive read through Unarchiver, and a DPObject or Gson
 * JSON string. The parcel form is a run of int tag then value pairs ended by -1; writeToParcel and
 * the private Parcel constructor share the tags 59113, 3401, 497 and 28649, so the reader does not
 * depend on write order. decodeFrom walks archive fields by the same tags, and the nested arrays
 * are built by the CREATOR and ARCHIVE_CREATOR of PicassoJS, PicassoJSGroup and PicassoPair.
 */
package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.DPObject;
import com.dianping.archive.Unarchiver;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class PicassoCdnDo implements Parcelable, com.dianping.archive.Decoding {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final com.dianping.archive.DecodingFactory<PicassoCdnDo> ARCHIVE_CREATOR;
    public static final Parcelable.Creator<PicassoCdnDo> CREATOR;
    @SerializedName("delListKey")
    public String delListKey;
    @SerializedName("groups")
    public PicassoJSGroup[] groups;
    @SerializedName("js")
    public PicassoJS[] js;
    @SerializedName("deletelist")
    public PicassoPair[] deleteList;

    public PicassoCdnDo() {
    }

    /**
     * Reads tag/value pairs until the -1 end marker; the value read after each tag must be of the
     * kind writeToParcel put there, e.g. 3401 is followed by a typed PicassoJS array.
     */
    private PicassoCdnDo(Parcel parcel) {
        while (true) {
            int readInt = parcel.readInt();
            if (readInt == -1) {
                return;
            }
            if (readInt == 497) {
                this.deleteList = parcel.createTypedArray(PicassoPair.CREATOR);
            } else if (readInt != 3401) {
                if (readInt != 28649) {
                    if (readInt != 59113) {
                        continue;
                    } else {
                        this.delListKey = parcel.readString();
                    }
                } else {
                    this.groups = parcel.createTypedArray(PicassoJSGroup.CREATOR);
                }
            } else {
                this.js = parcel.createTypedArray(PicassoJS.CREATOR);
            }
        }
    }

    /**
     * Returns null, not an empty array, when the input is null or has no elements; otherwise each
     * slot maps to its element's DPObject and a null element stays null at the same index, so [a,
     * null] becomes [a.toDPObject(), null]. When PatchProxy.isSupport reports a redirect, the
     * result of accessDispatch is returned instead.
     */
    public static DPObject[] toDPObjects(PicassoCdnDo[] cdnDos) {
        ChangeQuickRedirect changeQuickRedirect = PicassoCdnDo.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{cdnDos}, null, changeQuickRedirect, true, "a36df55cbeda110f021950509d0f5509", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(new Object[]{cdnDos}, null, changeQuickRedirect, true, "a36df55cbeda110f021950509d0f5509");
        } else if (cdnDos == null || cdnDos.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[cdnDos.length];
            int length = cdnDos.length;
            for (int i = 0; i < length; i++) {
                if (cdnDos[i] != null) {
                    objects[i] = cdnDos[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    @Override // com.dianping.archive.Decoding
    public void decodeFrom(Unarchiver unarchiver) throws com.dianping.archive.ArchiveException {
        while (true) {
            // nextField yields the next field's tag; a value of zero or below ends the object.
            int l = unarchiver.nextField();
            if (l > 0) {
                if (l != 497) {
                    if (l != 3401) {
                        if (l != 28649) {
                            if (l != 59113) {
                                // Unknown tags are skipped whole so the following field starts at
                                // the right position.
                                unarchiver.skipAny();
                            } else {
                                this.delListKey = unarchiver.readString();
                            }
                        } else {
                            this.groups = unarchiver.readArray(PicassoJSGroup.ARCHIVE_CREATOR);
                        }
                    } else {
                        this.js = unarchiver.readArray(PicassoJS.ARCHIVE_CREATOR);
                    }
                } else {
                    this.deleteList = unarchiver.readArray(PicassoPair.ARCHIVE_CREATOR);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Keys match the Gson SerializedName keys, and the nested arrays go through each element
     * type's own converter; an empty js array is stored as null because PicassoJS.toDPObjects
     * returns null for it.
     */
    public DPObject toDPObject() {
        return new DPObject("PicassoCdnDo").edit().putString("delListKey", this.delListKey).putArray("js", PicassoJS.toDPObjects(this.js)).putArray("deletelist", PicassoPair.toDPObjectArray(this.deleteList)).putArray("groups", PicassoJSGroup.toDPObjectArray(this.groups)).build();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Every field is written, null ones too, each after its tag; the final -1 is what stops
        // the reading loop in the Parcel constructor.
        parcel.writeInt(59113);
        parcel.writeString(this.delListKey);
        parcel.writeInt(3401);
        parcel.writeTypedArray(this.js, i);
        parcel.writeInt(497);
        parcel.writeTypedArray(this.deleteList, i);
        parcel.writeInt(28649);
        parcel.writeTypedArray(this.groups, i);
        parcel.writeInt(-1);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "PicassoCdnDo{groups=" + Arrays.toString(this.groups) + ", deletelist=" + Arrays.toString(this.deleteList) + ", delListKey=" + this.delListKey + ", js=" + Arrays.toString(this.js) + '}';
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    static {
        // Archive factory: decode hands back an empty PicassoCdnDo only for the int 35970 and null
        // for any other value.
        ARCHIVE_CREATOR = new com.dianping.archive.DecodingFactory<PicassoCdnDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public PicassoCdnDo decode(int i) {
                Object[] args = {new Integer(i)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "1b3ec85bcd9708ff81a4ac8b25b04fa6", 4611686018427387904L)) {
                    return (PicassoCdnDo) PatchProxy.accessDispatch(args, this, redirect, false, "1b3ec85bcd9708ff81a4ac8b25b04fa6");
                } else if (i == 35970) {
                    return new PicassoCdnDo();
                } else {
                    return null;
                }
            }

            @Override
            public PicassoCdnDo[] createArray(int i) {
                return new PicassoCdnDo[i];
            }
        };
        // Parcel factory; unless PatchProxy redirects the call, it delegates to the private Parcel
        // constructor, which consumes the tagged fields up to -1.
        CREATOR = new Parcelable.Creator<PicassoCdnDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.os.Parcelable.Creator
            public PicassoCdnDo createFromParcel(Parcel parcel) {
                Object[] args = {parcel};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "fa65c8734a625c94d013b4430a049eaf", 4611686018427387904L)) {
                    return (PicassoCdnDo) PatchProxy.accessDispatch(args, this, redirect, false, "fa65c8734a625c94d013b4430a049eaf");
                }
                return new PicassoCdnDo(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public PicassoCdnDo[] newArray(int i) {
                return new PicassoCdnDo[i];
            }
        };
    }
}
