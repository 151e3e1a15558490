package com.meituan.android.qcsc.business.order.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds an activity fee reduction: two integer amounts and two title strings. Gson maps it from
 * JSON, and it can be carried across Android Parcels.
 */
public class SpecialActivityFee implements Parcelable {

  public static ChangeQuickRedirect changeQuickRedirect;

  @SerializedName("reduce")
  public int reduce;
  @SerializedName("realReduce")
  public int realReduce;
  @SerializedName("firstTitle")
  public String firstTitle;
  @SerializedName("secondTitle")
  public String secondTitle;


  /**
   * The only constructor takes a Parcel, so plain Java code cannot create an instance without one.
   * Values are read in the order writeToParcel wrote them: reduce, realReduce, firstTitle,
   * secondTitle. If a patch claims this constructor, nothing is read.
   */
  public SpecialActivityFee(Parcel parcel) {
    if (PatchProxy.isSupport(new Object[]{parcel},
        this, changeQuickRedirect, 7079073)) {
      PatchProxy.accessDispatch(new Object[]{parcel},
          this, changeQuickRedirect, 7079073);
      return;
    }
    this.reduce = parcel.readInt();
    this.realReduce = parcel.readInt();
    this.firstTitle = parcel.readString();
    this.secondTitle = parcel.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Must stay aligned with the Parcel constructor. Swapping the two int writes would silently
   * exchange reduce and realReduce on the receiving side, because both are read as plain ints.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)},
        this, changeQuickRedirect, 7841508)) {
      PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)},
          this, changeQuickRedirect, 7841508);
      return;
    }
    parcel.writeInt(this.reduce);
    parcel.writeInt(this.realReduce);
    parcel.writeString(this.firstTitle);
    parcel.writeString(this.secondTitle);
  }

  public static final Creator<SpecialActivityFee> CREATOR =
      new Creator<SpecialActivityFee>() {
        @Override
        public SpecialActivityFee createFromParcel(Parcel parcel) {
          return new SpecialActivityFee(parcel);
        }

        @Override
        public SpecialActivityFee[] newArray(int i) {
          return new SpecialActivityFee[i];
        }
      };
}
