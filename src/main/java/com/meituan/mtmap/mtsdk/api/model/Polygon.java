/*
 * Wraps an IPolygon handle and forwards every map-shape operation to it: removal, z-order,
 * vertices, dotted style, stroke, fill, clickability, visibility, the point hit test and an
 * attached user object. Each method first asks PatchProxy, passing the shared static
 * changeQuickRedirect, whether a replacement is registered. When isSupport says yes,
 * accessDispatch runs instead, its result is returned, and the delegate call is skipped. The only
 * per-instance state is the iPolygon reference. equals and hashCode are both taken from that
 * reference, so two wrappers around the same handle act as one key in maps and sets.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.support.annotation.NonNull;

import com.meituan.mtmap.mtsdk.core.interfaces.IPolygon;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class Polygon {
    /**
     * Shared by every Polygon instance and handed to each PatchProxy check below; nothing in this
     * class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Public and writable, so reassigning it redirects all later calls and also changes this
     * object's equals and hashCode results.
     */
    public IPolygon iPolygon;

    public Polygon(IPolygon polygon) {
        // If the patch path is taken, the assignment below is skipped and iPolygon keeps its
        // default null unless the patch sets it.
        if (PatchProxy.isSupport(new Object[]{polygon}, this, changeQuickRedirect, false, "4bc25b260597df9e59f60fb6b1d515bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{polygon}, this, changeQuickRedirect, false, "4bc25b260597df9e59f60fb6b1d515bb");
            return;
        }
        iPolygon = polygon;
    }

    public void remove() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae2c03bc15fbd819ca7479060e98591f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae2c03bc15fbd819ca7479060e98591f");
            return;
        }
        // Only the handle is told to remove itself; this wrapper keeps its reference, and later
        // calls still reach that same handle.
        iPolygon.remove();
    }

    public float getZIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "782d3012198b2f16bb9d3de4195fe0d4", 4611686018427387904L)) {
            // The dispatched Object is cast straight to float, so a patch must return a Float; any
            // other type fails with ClassCastException when unboxed.
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "782d3012198b2f16bb9d3de4195fe0d4");
        }
        return iPolygon.getZIndex();
    }

    public void setZIndex(float zIndex) {
        // The primitive float is boxed into a Float so it fits the Object[] argument array that
        // the patch receives.
        if (PatchProxy.isSupport(new Object[]{new Float(zIndex)}, this, changeQuickRedirect, false, "6053c8deeacbdffcc1ab92a49efbeaff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(zIndex)}, this, changeQuickRedirect, false, "6053c8deeacbdffcc1ab92a49efbeaff");
            return;
        }
        iPolygon.setZIndex(zIndex);
    }

    public String getId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3da2cefc676fd0828ee0a635b541ad52", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3da2cefc676fd0828ee0a635b541ad52");
        }
        return iPolygon.getId();
    }

    public List<LatLng> getPoints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d148fa064035c75e4aae83f540a5221", 4611686018427387904L)) {
            return (List<LatLng>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d148fa064035c75e4aae83f540a5221");
        }
        // Returns whatever list the handle gives back, unchanged by this wrapper.
        return iPolygon.getPoints();
    }

    public void setPoints(@NonNull List<LatLng> latLngList) {
        if (PatchProxy.isSupport(new Object[]{latLngList}, this, changeQuickRedirect, false, "b23931bd3c208d7bfe1400458b7b2a17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latLngList}, this, changeQuickRedirect, false, "b23931bd3c208d7bfe1400458b7b2a17");
            return;
        }
        iPolygon.setPoints(latLngList);
    }

    public boolean isDottedLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82619c409e187526442ac7b33bf8dadf", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82619c409e187526442ac7b33bf8dadf");
        }
        return iPolygon.isDottedLine();
    }

    public void setDottedLine(boolean isDottedLine) {
        // Booleans reach the patch as a Byte, not a Boolean: true becomes (byte) 1 and false
        // becomes (byte) 0. A patch reading the argument as Boolean would fail.
        if (PatchProxy.isSupport(new Object[]{new Byte(isDottedLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "23de1bab03889b45d5916a57206a8354", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDottedLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "23de1bab03889b45d5916a57206a8354");
            return;
        }
        iPolygon.setDottedLine(isDottedLine);
    }

    public float getStrokeWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0e4c6d1a90e25e4d2da5596f5e98777", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0e4c6d1a90e25e4d2da5596f5e98777");
        }
        return iPolygon.getStrokeWidth();
    }

    public void setStrokeWidth(float width) {
        if (PatchProxy.isSupport(new Object[]{new Float(width)}, this, changeQuickRedirect, false, "b9a9bec8c07d65e077e3cade6918b0be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(width)}, this, changeQuickRedirect, false, "b9a9bec8c07d65e077e3cade6918b0be");
            return;
        }
        iPolygon.setStrokeWidth(width);
    }

    public int getStrokeColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2368ca15431c941ed88cc292621862da", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2368ca15431c941ed88cc292621862da");
        }
        return iPolygon.getStrokeColor();
    }

    /**
     * Color is an int passed through unchanged; this wrapper does not validate or convert it.
     */
    public void setStrokeColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "d36d5a407c0c35009da921ed4cda9a85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "d36d5a407c0c35009da921ed4cda9a85");
            return;
        }
        iPolygon.setStrokeColor(color);
    }

    public int getFillColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8235913bd1b6c6052c725b1321e1dbbf", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8235913bd1b6c6052c725b1321e1dbbf");
        }
        return iPolygon.getFillColor();
    }

    public void setFillColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "be58f429fc0e82a8658b95c29cec4ab3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "be58f429fc0e82a8658b95c29cec4ab3");
            return;
        }
        iPolygon.setFillColor(color);
    }

    public boolean isClickable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "185a9dacad758798311f48a7705eaaf8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "185a9dacad758798311f48a7705eaaf8");
        }
        return iPolygon.isClickable();
    }

    public void setClickable(boolean clickable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1d4ed74c7c5a557c888ecb8621bd6941", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1d4ed74c7c5a557c888ecb8621bd6941");
            return;
        }
        iPolygon.setClickable(clickable);
    }

    public boolean isVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "378a3b848c8837575948c42e59db4747", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "378a3b848c8837575948c42e59db4747");
        }
        return iPolygon.isVisible();
    }

    public void setVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "78ee5f5803164bc80d027a2c3620a4cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "78ee5f5803164bc80d027a2c3620a4cf");
            return;
        }
        iPolygon.setVisible(visible);
    }

    /**
     * The hit test is done entirely by the handle; the wrapper only forwards the point.
     */
    public boolean contains(@NonNull LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "61397b0b4a6ff30f94496f84ede2b2cc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "61397b0b4a6ff30f94496f84ede2b2cc");
        }
        return iPolygon.contains(latLng);
    }

    public Object getObject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dad03b927a616d8d5d2926fc4481f384", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dad03b927a616d8d5d2926fc4481f384");
        }
        return iPolygon.getObject();
    }

    /**
     * Stores any caller object on the handle; getObject returns it as a plain Object, so callers
     * must cast it themselves.
     */
    public void setObject(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "f943f915f25effe8d68ff6cbf8f6f3b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "f943f915f25effe8d68ff6cbf8f6f3b1");
            return;
        }
        iPolygon.setObject(object);
    }

    @Override
    public boolean equals(final Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "69ee7deb0f82ac9aa8239c705d46daf3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "69ee7deb0f82ac9aa8239c705d46daf3");
        }
        // A wrapper compared with itself is equal without touching iPolygon.
        if (this == obj) {
            return true;
        }
        // Comparing exact classes means a subclass of Polygon is never equal to a plain Polygon,
        // even when both wrap the same handle.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Polygon polygon = (Polygon) obj;
        // Equality rests on the handle's own equals; a null iPolygon here throws
        // NullPointerException.
        return iPolygon.equals(polygon.iPolygon);
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51760e8e4a4193af29cb5f26b15d560b", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51760e8e4a4193af29cb5f26b15d560b");
        }
        // Derived from the same field as equals, so wrappers that compare equal also produce equal
        // hash codes.
        return iPolygon.hashCode();
    }
}
