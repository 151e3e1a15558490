/*
 * Client settings made of a present flag, a degrade switch, an interval and a bundle count, with
 * defaults true, false, 5 and 10. The values travel through an Android Parcel as int tag and value
 * pairs ended by -1, through archive fields read in decodeFrom, and out as a DPObject. The tags
 * 2633, 37403, 50490 and 40285 are shared by the parcel writer, the parcel reader in CREATOR and
 * decodeFrom, and booleans are stored in the parcel as 1 or 0.
 */
package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.DPObject;
import com.dianping.archive.Unarchiver;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class PicassoClientConfig extends BasicModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final com.dianping.archive.DecodingFactory<PicassoClientConfig> ARCHIVE_CREATOR;
    public static final Parcelable.Creator<PicassoClientConfig> CREATOR;
    @SerializedName("degradeswitch")
    public boolean degradeSwitch;
    @SerializedName("interval")
    public int interval;
    @SerializedName("bundle")
    public int bundle;

    /**
     * Sets the defaults that any field absent from a parcel or archive keeps; for example interval
     * stays 5 when tag 50490 never appears.
     */
    public PicassoClientConfig() {
        this.present = true;
        this.degradeSwitch = false;
        this.interval = 5;
        this.bundle = 10;
    }

    /**
     * Same defaults except present, which the archive factory sets to false for any int other than
     * 44888.
     */
    public PicassoClientConfig(boolean present) {
        this.present = present;
        this.degradeSwitch = false;
        this.interval = 5;
        this.bundle = 10;
    }

    public PicassoClientConfig(boolean present, int i) {
        this.present = present;
        this.degradeSwitch = false;
        this.interval = 5;
        this.bundle = 10;
    }

    /**
     * Null or empty input gives null; otherwise the array keeps its length and null elements map
     * to null, so three configs with the middle one null give three slots with a null in the
     * middle. When PatchProxy.isSupport reports a redirect, accessDispatch's result is returned
     * instead.
     */
    public static DPObject[] toDPObjects(PicassoClientConfig[] configs) {
        ChangeQuickRedirect changeQuickRedirect = PicassoClientConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{configs}, null, changeQuickRedirect, true, "d7c063e83a6363865ad15783f63d7e74", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(new Object[]{configs}, null, changeQuickRedirect, true, "d7c063e83a6363865ad15783f63d7e74");
        } else if (configs == null || configs.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[configs.length];
            int length = configs.length;
            for (int i = 0; i < length; i++) {
                if (configs[i] != null) {
                    objects[i] = configs[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    /**
     * Overrides the inherited no-op so archive tag 2633 fills the inherited present field; fields
     * are read until nextField returns zero or below, and unknown tags are skipped with skipAny to
     * keep the stream aligned. Constructor defaults remain for tags that are absent.
     */
    @Override // com.dianping.picassoclient.model.BasicModel
    public void decodeFrom(Unarchiver unarchiver) throws com.dianping.archive.ArchiveException {
        while (true) {
            int l = unarchiver.nextField();
            if (l > 0) {
                if (l != 2633) {
                    if (l != 37403) {
                        if (l != 40285) {
                            if (l != 50490) {
                                unarchiver.skipAny();
                            } else {
                                this.interval = unarchiver.readInt();
                            }
                        } else {
                            this.bundle = unarchiver.readInt();
                        }
                    } else {
                        this.degradeSwitch = unarchiver.readBoolean();
                    }
                } else {
                    this.present = unarchiver.readBoolean();
                }
            } else {
                return;
            }
        }
    }

    /**
     * The DPObject is typed PicassoClientConfigImpl, and its keys match the Gson SerializedName
     * keys, including isPresent from BasicModel.
     */
    public DPObject toDPObject() {
        return new DPObject("PicassoClientConfigImpl").edit().putBoolean("isPresent", this.present).putBoolean("degradeswitch", this.degradeSwitch).putInt("interval", this.interval).putInt("bundle", this.bundle).build();
    }

    @Override // com.dianping.picassoclient.model.BasicModel, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Each value follows its tag, booleans as 1 or 0; the closing -1 ends the reading loop in
        // CREATOR.
        parcel.writeInt(2633);
        parcel.writeInt(this.present ? 1 : 0);
        parcel.writeInt(37403);
        parcel.writeInt(this.degradeSwitch ? 1 : 0);
        parcel.writeInt(50490);
        parcel.writeInt(this.interval);
        parcel.writeInt(40285);
        parcel.writeInt(this.bundle);
        parcel.writeInt(-1);
    }

    static {
        // decode returns a default instance with present true for the int 44888 and one with
        // present false for any other value; both branches create an object, unlike the factories
        // of PicassoCdnDo and PicassoJS, which return null for other values.
        ARCHIVE_CREATOR = new com.dianping.archive.DecodingFactory<PicassoClientConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public PicassoClientConfig decode(int i) {
                Object[] args = {new Integer(i)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "75f283a42b3c2908ec4e9a8f56ce8e79", 4611686018427387904L)) {
                    return (PicassoClientConfig) PatchProxy.accessDispatch(args, this, redirect, false, "75f283a42b3c2908ec4e9a8f56ce8e79");
                } else if (i == 44888) {
                    return new PicassoClientConfig();
                } else {
                    return new PicassoClientConfig(false);
                }
            }

            @Override
            public PicassoClientConfig[] createArray(int i) {
                return new PicassoClientConfig[i];
            }
        };
        // Hides BasicModel.CREATOR so the parcel reader builds this subclass; reading starts from
        // the no-argument defaults, so present starts true.
        CREATOR = new Parcelable.Creator<PicassoClientConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.os.Parcelable.Creator
            public PicassoClientConfig createFromParcel(Parcel parcel) {
                Object[] args = {parcel};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "f13d57b2ed7398d1224aea5875775669", 4611686018427387904L)) {
                    return (PicassoClientConfig) PatchProxy.accessDispatch(args, this, redirect, false, "f13d57b2ed7398d1224aea5875775669");
                }
                PicassoClientConfig picassoClientConfig = new PicassoClientConfig();
                // Tag/value pairs are read until the -1 marker; the order they were written in
                // does not matter, because each tag selects its own field.
                while (true) {
                    int readInt = parcel.readInt();
                    if (readInt == -1) {
                        return picassoClientConfig;
                    }
                    if (readInt != 2633) {
                        if (readInt != 37403) {
                            if (readInt != 40285) {
                                if (readInt != 50490) {
                                    continue;
                                } else {
                                    picassoClientConfig.interval = parcel.readInt();
                                }
                            } else {
                                picassoClientConfig.bundle = parcel.readInt();
                            }
                        } else {
                            // Only a stored 1 reads back as true; 0 or any other int gives false.
                            picassoClientConfig.degradeSwitch = parcel.readInt() == 1;
                        }
                    } else {
                        picassoClientConfig.present = parcel.readInt() == 1;
                    }
                }
            }

            @Override // android.os.Parcelable.Creator
            public PicassoClientConfig[] newArray(int i) {
                return new PicassoClientConfig[i];
            }
        };
    }
}
