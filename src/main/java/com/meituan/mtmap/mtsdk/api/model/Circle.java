/*
 * Wraps an ICircle and exposes its drawing properties (z-index, fill and stroke colours, stroke
 * width, visibility, center, radius, opacities, dotted and mask flags), plus removal, an id and an
 * attached user object, by forwarding each call to that single delegate. Every method, the
 * constructor included, first packs its arguments into an Object array and asks
 * PatchProxy.isSupport whether the shared static changeQuickRedirect handles the call. If it does,
 * PatchProxy.accessDispatch runs instead, and its result is cast, and unboxed where the return
 * type is primitive, without touching the delegate. Otherwise the body forwards to iCircle.
 * Equality and hash codes also come from the delegate, so wrappers over the same ICircle act as
 * one key.
 */
package com.meituan.mtmap.mtsdk.api.model;

import com.meituan.mtmap.mtsdk.core.interfaces.ICircle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Circle {
    /**
     * Static and shared by every Circle. Each method reads it once into a local and passes that
     * local to both PatchProxy calls, so the support check and the dispatch see the same value
     * even if the field is reassigned between them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The delegate that holds all the circle state. It is public and non-final, so outside code
     * can replace it. It must be non-null before any forwarding method runs, or that method throws
     * NullPointerException.
     */
    public ICircle iCircle;

    /**
     * When the dispatch branch is taken, the constructor returns early and iCircle stays null.
     * Later forwarding calls on this instance then depend on being dispatched too.
     */
    public Circle(ICircle iCircle) {
        Object[] objArr = {iCircle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7216f22a9da9c261440b3f063c85e0f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7216f22a9da9c261440b3f063c85e0f0");
            return;
        }
        this.iCircle = iCircle;
    }

    /**
     * The getters share one shape: an empty argument array, then either the dispatched Object cast
     * to the boxed type and unboxed (here Float to float) or the delegate's value. A null from the
     * dispatch would throw NullPointerException at floatValue.
     */
    public float getZIndex() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e772db3d791f2d435931e01aae2b18b6", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e772db3d791f2d435931e01aae2b18b6")).floatValue();
        }
        return this.iCircle.getZIndex();
    }

    public void setZIndex(float zIndex) {
        // The float is boxed with new Float only so it can travel in the Object argument array.
        // The delegate still receives the primitive zIndex.
        Object[] objArr = {new Float(zIndex)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "024dd23f72d1888839707eccdf6396fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "024dd23f72d1888839707eccdf6396fe");
            return;
        }
        this.iCircle.setZIndex(zIndex);
    }

    /**
     * On the dispatch branch the colour arrives as an Integer and is unboxed. The channel layout
     * of the int is left entirely to the delegate.
     */
    public int getFillColor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a94a21fc88a1fd1680af539346de2a71", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a94a21fc88a1fd1680af539346de2a71")).intValue();
        }
        return this.iCircle.getFillColor();
    }

    public void setFillColor(int fillColor) {
        Object[] objArr = {Integer.valueOf(fillColor)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ead9ac5a477504eeeef5943a93c3b07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ead9ac5a477504eeeef5943a93c3b07");
            return;
        }
        this.iCircle.setFillColor(fillColor);
    }

    public boolean isVisible() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c03e8afbee78be277fd67ee06a12632", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c03e8afbee78be277fd67ee06a12632")).booleanValue();
        }
        return this.iCircle.isVisible();
    }

    public void setVisible(boolean visible) {
        // Booleans travel in the argument array as a Byte, 1 for true and 0 for false. For
        // example, setVisible(true) passes Byte 1 to isSupport, while iCircle.setVisible still
        // gets the boolean true.
        Object[] objArr = {Byte.valueOf(visible ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "63ab5d881de8ca41d808534eb2154f20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "63ab5d881de8ca41d808534eb2154f20");
            return;
        }
        this.iCircle.setVisible(visible);
    }

    /**
     * Object results need only a cast and no unboxing, so a null from either branch is handed
     * straight to the caller.
     */
    public LatLng getCenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "caa724abe5e3492218163e8d7c851819", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "caa724abe5e3492218163e8d7c851819");
        }
        return this.iCircle.getCenter();
    }

    public void setCenter(LatLng center) {
        Object[] objArr = {center};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a98cd37e808207c194a29a3a2f2581d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a98cd37e808207c194a29a3a2f2581d");
            return;
        }
        // center is forwarded without a null check here; what a null center means is decided by
        // the delegate.
        this.iCircle.setCenter(center);
    }

    /**
     * The radius is a double; the dispatch branch casts to Double and unboxes.
     */
    public double getRadius() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62255c1fc9dbf90213c31a594d37a32f", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62255c1fc9dbf90213c31a594d37a32f")).doubleValue();
        }
        return this.iCircle.getRadius();
    }

    public void setRadius(double radius) {
        Object[] objArr = {new Double(radius)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e7a46f328c5820e245ae21fd988c637", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e7a46f328c5820e245ae21fd988c637");
            return;
        }
        // No range check happens in this wrapper, so a zero or negative radius reaches the
        // delegate exactly as given.
        this.iCircle.setRadius(radius);
    }

    public float getStrokeWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20b3825fd2ac64a146f00962eb455666", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20b3825fd2ac64a146f00962eb455666")).floatValue();
        }
        // Stroke width follows the same Float cast and unbox as getZIndex on the dispatch branch.
        return this.iCircle.getStrokeWidth();
    }

    public void setStrokeWidth(float strokeWidth) {
        Object[] objArr = {new Float(strokeWidth)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42e7e520cf6f9bd116e0758b9c979230", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42e7e520cf6f9bd116e0758b9c979230");
            return;
        }
        this.iCircle.setStrokeWidth(strokeWidth);
    }

    public int getStrokeColor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67cc0057d82bc9e970895813c1cc510f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67cc0057d82bc9e970895813c1cc510f")).intValue();
        }
        return this.iCircle.getStrokeColor();
    }

    /**
     * The stroke colour is boxed with Integer.valueOf for the argument array and forwarded
     * unchanged.
     */
    public void setStrokeColor(int strokeColor) {
        Object[] objArr = {Integer.valueOf(strokeColor)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "353119baa706ac33f6652a38aaf272a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "353119baa706ac33f6652a38aaf272a2");
            return;
        }
        this.iCircle.setStrokeColor(strokeColor);
    }

    /**
     * Fill and stroke opacity have setters but no matching getters in this class. The float goes
     * to the delegate unchecked, so any valid range is enforced there or not at all.
     */
    public void setCircleOpacity(float circleOpacity) {
        Object[] objArr = {new Float(circleOpacity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f1e792df2f5f5274ba8bcd8f26da42b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f1e792df2f5f5274ba8bcd8f26da42b");
            return;
        }
        this.iCircle.setCircleOpacity(circleOpacity);
    }

    public void setCircleStrokeOpacity(float circleStrokeOpacity) {
        Object[] objArr = {new Float(circleStrokeOpacity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d6bdb1b91f96e1aa9d7e49162aaf83a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d6bdb1b91f96e1aa9d7e49162aaf83a");
            return;
        }
        this.iCircle.setCircleStrokeOpacity(circleStrokeOpacity);
    }

    public boolean isDottedLine() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "634cb689b1b53227c8e46f3893ef7021", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "634cb689b1b53227c8e46f3893ef7021")).booleanValue();
        }
        return this.iCircle.isDottedLine();
    }

    public void setDottedLine(boolean dottedLine) {
        // Uses the same 1/0 Byte encoding as setVisible for the argument array.
        Object[] objArr = {Byte.valueOf(dottedLine ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ba3fe21c16bbb126b5bb2083d57fba4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ba3fe21c16bbb126b5bb2083d57fba4");
            return;
        }
        this.iCircle.setDottedLine(dottedLine);
    }

    /**
     * The mask flag is boxed as Byte 1 or 0 like the other boolean setters; isMask reads it back
     * from the delegate.
     */
    public void setMask(boolean mask) {
        Object[] objArr = {Byte.valueOf(mask ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4976f1a78fbfa41b4784ce1e7d84b0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4976f1a78fbfa41b4784ce1e7d84b0a");
            return;
        }
        this.iCircle.setMask(mask);
    }

    public boolean isMask() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "affa9da0fc3b7a99c394cb4f5a80940e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "affa9da0fc3b7a99c394cb4f5a80940e")).booleanValue();
        }
        return this.iCircle.isMask();
    }

    /**
     * The wrapper keeps its iCircle reference after removal, so isRemoved, getId, equals and
     * hashCode still work on a removed circle.
     */
    public void remove() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3047961537dcfd2fc7d6bbccdcb1aef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3047961537dcfd2fc7d6bbccdcb1aef");
            return;
        }
        this.iCircle.remove();
    }

    public boolean isRemoved() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae9674a98cc9e94e66a1964f847d12d3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae9674a98cc9e94e66a1964f847d12d3")).booleanValue();
        }
        // Reports the delegate's state, so it reflects a removal done through any other wrapper
        // that shares the same ICircle.
        return this.iCircle.isRemoved();
    }

    public String getId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62542688c118bd8a7ca39d206e009210", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62542688c118bd8a7ca39d206e009210");
        }
        // The id comes from the delegate each time; nothing here generates or caches it.
        return this.iCircle.getId();
    }

    public Object getObject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5ecb5ccc1310f9d0d391adeb1c10aed", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5ecb5ccc1310f9d0d391adeb1c10aed");
        }
        // getObject and setObject attach an arbitrary caller value to the delegate. It comes back
        // typed as Object, so callers must cast it.
        return this.iCircle.getObject();
    }

    public void setObject(Object object) {
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a03be23998db54d92bd0cbdb8bcd9f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a03be23998db54d92bd0cbdb8bcd9f7");
            return;
        }
        this.iCircle.setObject(object);
    }

    @Override
    public boolean equals(Object o) {
        Object[] objArr = {o};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12afeeaea288a3b372ef5c1ce0938942", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12afeeaea288a3b372ef5c1ce0938942")).booleanValue();
        }
        // After the patch check, equals runs an identity shortcut, then an exact class match, then
        // the delegate comparison.
        if (this == o) {
            return true;
        }
        // getClass is compared instead of using instanceof, so an instance of a Circle subclass
        // never equals a plain Circle, even around the same ICircle. This keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two distinct wrappers built on the same ICircle compare equal here. For example, new
        // Circle(c).equals(new Circle(c)) is true whenever c.equals(c) is true.
        return this.iCircle.equals(((Circle) o).iCircle);
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1916e4fe08b480c72c8ece9a32b9d94b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1916e4fe08b480c72c8ece9a32b9d94b")).intValue();
        }
        // Hashing the delegate matches equals, so wrappers that are equal through the same ICircle
        // give the same hash code in a HashMap or HashSet.
        return this.iCircle.hashCode();
    }
}
