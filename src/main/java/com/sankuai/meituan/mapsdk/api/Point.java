/*
 * Immutable-in-practice pair of double coordinates with value equality. equals and hashCode both
 * work on the exact bit patterns of x and y, so the two stay consistent when points are used as
 * map keys or set members.
 */
package com.sankuai.meituan.mapsdk.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Point {
    public static ChangeQuickRedirect changeQuickRedirect;
    public double x;
    public double y;

    public Point(double x, double y) {
        Object[] objArr = {new Double(x), new Double(y)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5dafb9dfade0a6e61311413369e1615", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5dafb9dfade0a6e61311413369e1615");
            return;
        }
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05aa7dd99923fdb41c07e47db54828a6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05aa7dd99923fdb41c07e47db54828a6")).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            // The getClass comparison means an instance of a subclass never equals a plain Point,
            // even with the same coordinates.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Point point = (Point) obj;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
            // This matches the bit patterns that hashCode uses.
            if (!(Double.compare(point.x, this.x) == 0 && Double.compare(point.y, this.y) == 0)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c6e7c18547eba378acc6adc18894591", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c6e7c18547eba378acc6adc18894591")).intValue();
        }
        // Each 64-bit pattern is folded to an int by XOR of its high and low halves, and the two
        // folded values are combined as 31 * hx + hy with int overflow. Example: Point(1.0, 0.0)
        // folds x to 0x3FF00000 and y to 0, so the result is 0x3FF00000 * 31, which wraps to
        // -1106247680.
        long doubleToLongBits = Double.doubleToLongBits(this.x);
        long doubleToLongBits2 = Double.doubleToLongBits(this.y);
        return (((int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) * 31) + ((int) ((doubleToLongBits2 >>> 32) ^ doubleToLongBits2));
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38bdb25d8c65774701e1d790dd6caec9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38bdb25d8c65774701e1d790dd6caec9");
        }
        // Example output: Point{x=1.0, y=0.0}.
        return "Point{x=" + this.x + ", y=" + this.y + '}';
    }
}
