/*
 * Describes one script entry: its name, hash, update version, inline content, a URL with a flag
 * for whether it exists, a need-load flag, and lists of sources and contents. It moves between an
 * Android Parcel, a binary archive read through Unarchiver, and DPObject or Gson JSON forms. The
 * parcel form and decodeFrom share nine int tags, each followed by its value, and the parcel
 * stream ends with -1. PicassoCdnDo relies on CREATOR, ARCHIVE_CREATOR and toDPObjects to handle
 * its js array.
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

public class PicassoJS implements Parcelable, com.dianping.archive.Decoding {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final com.dianping.archive.DecodingFactory<PicassoJS> ARCHIVE_CREATOR;
    public static final Parcelable.Creator<PicassoJS> CREATOR;
    @SerializedName("jsUpdateVersion")
    public String jsUpdateVersion;
    /**
     * Stored in the parcel as 1 or 0, read from archives with readBoolean, and keyed
     * isPicassoUrlExist in JSON and DPObject form.
     */
    @SerializedName("isPicassoUrlExist")
    public boolean picassoUrlExists;
    @SerializedName("picassoUrl")
    public String picassoUrl;
    @SerializedName("sourceList")
    public String[] sourceList;
    @SerializedName("needloadjs")
    public boolean needLoadJs;
    @SerializedName("contentList")
    public String[] contentList;
    @SerializedName("name")
    public String name;
    @SerializedName("hashcode")
    public String hash;
    @SerializedName("content")
    public String content;

    public PicassoJS() {
    }

    /**
     * Reads tags until -1 and dispatches each through the switch to the matching field; the value
     * read must be of the kind writeToParcel put after that tag, e.g. 47844 is followed by a
     * string array.
     */
    private PicassoJS(Parcel parcel) {
        while (true) {
            int readInt = parcel.readInt();
            if (readInt == -1) {
                return;
            }
            // Reset on every pass, so each boolean tag starts from false and becomes true only
            // when the stored int is exactly 1.
            boolean flag = false;
            switch (readInt) {
                case 3278:
                    this.content = parcel.readString();
                    break;
                case 16167:
                    this.hash = parcel.readString();
                    break;
                case 31416:
                    this.name = parcel.readString();
                    break;
                case 40061:
                    this.contentList = parcel.createStringArray();
                    break;
                case 43564:
                    if (parcel.readInt() == 1) {
                        flag = true;
                    }
                    this.needLoadJs = flag;
                    break;
                case 47844:
                    this.sourceList = parcel.createStringArray();
                    break;
                case 49662:
                    this.picassoUrl = parcel.readString();
                    break;
                case 51521:
                    if (parcel.readInt() == 1) {
                        flag = true;
                    }
                    this.picassoUrlExists = flag;
                    break;
                case 61411:
                    this.jsUpdateVersion = parcel.readString();
                    break;
            }
        }
    }

    /**
     * Returns null for null or empty input rather than an empty array; otherwise maps element by
     * element, keeping null elements as null at their index. With two scripts where the second is
     * null, the result has length two and a null second slot.
     */
    public static DPObject[] toDPObjects(PicassoJS[] scripts) {
        ChangeQuickRedirect changeQuickRedirect = PicassoJS.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{scripts}, null, changeQuickRedirect, true, "4f10bfe416fe0dafcae10589691db9c7", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(new Object[]{scripts}, null, changeQuickRedirect, true, "4f10bfe416fe0dafcae10589691db9c7");
        } else if (scripts == null || scripts.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[scripts.length];
            int length = scripts.length;
            for (int i = 0; i < length; i++) {
                if (scripts[i] != null) {
                    objects[i] = scripts[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    @Override // com.dianping.archive.Decoding
    public void decodeFrom(Unarchiver unarchiver) throws com.dianping.archive.ArchiveException {
        // If PatchProxy.isSupport reports a redirect for this call, accessDispatch handles it and
        // the loop below is skipped entirely, leaving the fields untouched here.
        Object[] args = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect = PicassoJS.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a7ae8bffafc9d2fc25726a725f461b00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a7ae8bffafc9d2fc25726a725f461b00");
            return;
        }
        while (true) {
            // A tag of zero or below ends the object; each known tag reads a value of the matching
            // type.
            int l = unarchiver.nextField();
            if (l > 0) {
                switch (l) {
                    case 3278:
                        this.content = unarchiver.readString();
                        break;
                    case 16167:
                        this.hash = unarchiver.readString();
                        break;
                    case 31416:
                        this.name = unarchiver.readString();
                        break;
                    case 40061:
                        this.contentList = unarchiver.readStringArray();
                        break;
                    case 43564:
                        this.needLoadJs = unarchiver.readBoolean();
                        break;
                    case 47844:
                        this.sourceList = unarchiver.readStringArray();
                        break;
                    case 49662:
                        this.picassoUrl = unarchiver.readString();
                        break;
                    case 51521:
                        this.picassoUrlExists = unarchiver.readBoolean();
                        break;
                    case 61411:
                        this.jsUpdateVersion = unarchiver.readString();
                        break;
                    default:
                        // Skipping unknown fields keeps the reader positioned at the next tag, so
                        // archives carrying extra fields still decode.
                        unarchiver.skipAny();
                        break;
                }
            } else {
                return;
            }
        }
    }

    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PicassoJS.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2e7e7d747a700577e543284531cc3477", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2e7e7d747a700577e543284531cc3477");
        }
        // Keys are the same names Gson uses through SerializedName, so the DPObject and the JSON
        // form of one script use matching field names; a PatchProxy redirect above replaces this
        // result when present.
        return new DPObject("PicassoJS").edit().putStringArray("sourceList", this.sourceList).putBoolean("isPicassoUrlExist", this.picassoUrlExists).putBoolean("needloadjs", this.needLoadJs).putStringArray("contentList", this.contentList).putString("picassoUrl", this.picassoUrl).putString("content", this.content).putString("hashcode", this.hash).putString("name", this.name).putString("jsUpdateVersion", this.jsUpdateVersion).build();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // All nine fields are written in a fixed order, each after its tag, with booleans as 1 or
        // 0; the reader keys on tags, so these pairs can be reordered without changing what is
        // read back as long as each tag stays with its value and the -1 stays last.
        parcel.writeInt(47844);
        parcel.writeStringArray(this.sourceList);
        parcel.writeInt(51521);
        parcel.writeInt(this.picassoUrlExists ? 1 : 0);
        parcel.writeInt(43564);
        parcel.writeInt(this.needLoadJs ? 1 : 0);
        parcel.writeInt(40061);
        parcel.writeStringArray(this.contentList);
        parcel.writeInt(49662);
        parcel.writeString(this.picassoUrl);
        parcel.writeInt(3278);
        parcel.writeString(this.content);
        parcel.writeInt(16167);
        parcel.writeString(this.hash);
        parcel.writeInt(31416);
        parcel.writeString(this.name);
        parcel.writeInt(61411);
        parcel.writeString(this.jsUpdateVersion);
        parcel.writeInt(-1);
    }

    /**
     * Gson writes the fields under their SerializedName keys, and with default settings null
     * strings and arrays are left out of the output.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and contentList is printed with Arrays.toString.
        return "PicassoJS{name='" + this.name + "', hashcode='" + this.hash + "', jsUpdateVersion='" + this.jsUpdateVersion + "', content='" + this.content + "', picassoUrl='" + this.picassoUrl + "', contentList=" + Arrays.toString(this.contentList) + ", needloadjs=" + this.needLoadJs + ", isPicassoUrlExist=" + this.picassoUrlExists + '}';
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    static {
        // Archive factory: decode builds an empty PicassoJS only for the int 33814 and returns
        // null for every other value; createArray allocates an array of the given length.
        ARCHIVE_CREATOR = new com.dianping.archive.DecodingFactory<PicassoJS>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public PicassoJS decode(int i) {
                Object[] args = {new Integer(i)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "3ee1827c97f9be25539ddfde8f541803", 4611686018427387904L)) {
                    return (PicassoJS) PatchProxy.accessDispatch(args, this, redirect, false, "3ee1827c97f9be25539ddfde8f541803");
                } else if (i == 33814) {
                    return new PicassoJS();
                } else {
                    return null;
                }
            }

            @Override
            public PicassoJS[] createArray(int i) {
                return new PicassoJS[i];
            }
        };
        // Parcel factory passed to createTypedArray in PicassoCdnDo; without a PatchProxy redirect
        // it reads through the private Parcel constructor.
        CREATOR = new Parcelable.Creator<PicassoJS>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.os.Parcelable.Creator
            public PicassoJS createFromParcel(Parcel parcel) {
                Object[] args = {parcel};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "30caabda969577b0d343e1db9d0164e2", 4611686018427387904L)) {
                    return (PicassoJS) PatchProxy.accessDispatch(args, this, redirect, false, "30caabda969577b0d343e1db9d0164e2");
                }
                return new PicassoJS(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public PicassoJS[] newArray(int i) {
                return new PicassoJS[i];
            }
        };
    }
}
