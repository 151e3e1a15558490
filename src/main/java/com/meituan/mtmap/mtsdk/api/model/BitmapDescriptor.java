/*
 * Wraps a Bitmap with a string id and the bitmap's pixel width and height, so map code can pass
 * images around, write them into a Parcel and rebuild them, and convert them to and from the
 * render layer's descriptor type. Equality and hashing rest on the bitmap and the id only. The
 * constructors and every method beyond the plain getters, describeContents and newArray first ask
 * PatchProxy.isSupport whether a redirect exists for them. If one does, they return whatever
 * accessDispatch produces instead of running their own body.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * BitmapDescriptor定义了一个Bitmap图。使用 BitmapDescriptorFactory
 * 创建一个新的BitmapDescriptor对象。
 */
public class BitmapDescriptor implements Parcelable {
    /**
     * Shared static hook handed to each PatchProxy check in this class's constructors and methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Required by the Parcelable contract so Android can rebuild descriptors from a Parcel; it
     * delegates to the Parcel constructor, which reads the fields in the order writeToParcel
     * writes them.
     */
    public final static Parcelable.Creator<BitmapDescriptor> CREATOR = new Parcelable.Creator<BitmapDescriptor>() {
        // The anonymous creator has its own hook field, separate from the outer class's, and
        // createFromParcel's check uses this one.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final BitmapDescriptor createFromParcel(Parcel in) {
            Object[] objArr = {in};
            if (PatchProxy.isSupport(objArr,this,changeQuickRedirect,false,"6edbf15f1398758f4af6741a23062770",4611686018427387904L)){
                return (BitmapDescriptor)PatchProxy.accessDispatch(objArr,this,changeQuickRedirect,false,"6edbf15f1398758f4af6741a23062770");
            }else {
                return new BitmapDescriptor(in);
            }
        }

        @Override
        public final BitmapDescriptor[] newArray(int size) {
            return new BitmapDescriptor[size];
        }
    };

    /**
     * 图片
     */
    public Bitmap bitmap;

    public String getId() {
        return id;
    }

    /**
     * equals and hashCode both dereference the id, so it is expected to be non-null, as the
     * constructor's annotation also asks.
     */
    public String id;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Set from the bitmap in the Bitmap constructor or read back from a parcel; both fields are
     * public and are not recomputed if the bitmap field is later replaced.
     */
    public int width;
    public int height;

    /**
     * 提供一个（Bitmap）图片创建。
     *
     * @param id     描述符id
     * @param bitmap 图片
     */
    public BitmapDescriptor(@NonNull String id,
                     @NonNull Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{id, bitmap}, this, changeQuickRedirect, false, "b440267da16325ede58457595eff8b05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, bitmap}, this, changeQuickRedirect, false, "b440267da16325ede58457595eff8b05");
            return;
        }
        this.id = id;
        this.bitmap = bitmap;
        // Size is captured once here, so a 48x64 bitmap gives width 48 and height 64.
        this.width = this.bitmap.getWidth();
        this.height = this.bitmap.getHeight();
    }

    /**
     * 通过序列化创建
     *
     * @param p
     */
    public BitmapDescriptor(Parcel p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, "17e391ba6bf193b978c4ebc574e4045b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, "17e391ba6bf193b978c4ebc574e4045b");
            return;
        }
        // The read order must match writeToParcel (bitmap, id, width, height); changing the order
        // on only one side would misread the parcel.
        this.bitmap = p.readParcelable(Bitmap.class.getClassLoader());
        this.id = p.readString();
        this.width = p.readInt();
        this.height = p.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "88ffcb75080bf1c2e49c3c7d208b3a4e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "88ffcb75080bf1c2e49c3c7d208b3a4e");
        }
        if (this == o) return true;
        // An exact class match is required, so a subclass instance never equals a
        // BitmapDescriptor.
        if (o == null || getClass() != o.getClass()) return false;

        BitmapDescriptor that = (BitmapDescriptor) o;

        // Only the bitmap and the id are compared; width and height play no part in equality.
        if (!bitmap.equals(that.bitmap)) return false;
        return id.equals(that.id);

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4024cb688291ba2d17dc9f81f9456ba4", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4024cb688291ba2d17dc9f81f9456ba4");
        }
        // Combines the same two fields that equals uses, so equal descriptors always hash alike.
        int result = bitmap.hashCode();
        result = 31 * result + id.hashCode();
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "e9ec01fbacb3c0fcd11c131792d848ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "e9ec01fbacb3c0fcd11c131792d848ae");
            return;
        }
        // This field order is the contract that the Parcel constructor reads back.
        dest.writeParcelable(this.bitmap, flags);
        dest.writeString(this.id);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * mtmapsdk--->rendersdk
     */
    public com.meituan.mtmap.rendersdk.BitmapDescriptor toRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2409de37838782d3ededd2f33a1923a6", 4611686018427387904L)) {
            return (com.meituan.mtmap.rendersdk.BitmapDescriptor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2409de37838782d3ededd2f33a1923a6");
        }
        // Only the id and the bitmap are passed on; width and height are not handed over here.
        return new com.meituan.mtmap.rendersdk.BitmapDescriptor(id, bitmap);
    }

    /**
     * rendersdk--->mtmapsdk
     *
     * @param bitmapDescriptor
     * @return
     */
    public static BitmapDescriptor getFromRender(com.meituan.mtmap.rendersdk.BitmapDescriptor bitmapDescriptor) {
        if (PatchProxy.isSupport(new Object[]{bitmapDescriptor}, null, changeQuickRedirect, true, "d85a96fbd588ed413f8c3d1edeace0be", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[]{bitmapDescriptor}, null, changeQuickRedirect, true, "d85a96fbd588ed413f8c3d1edeace0be");
        }
        // Going through the Bitmap constructor means width and height are recomputed from the
        // returned bitmap rather than carried over.
        return new BitmapDescriptor(bitmapDescriptor.getId(), bitmapDescriptor.getBitmap());
    }
}
