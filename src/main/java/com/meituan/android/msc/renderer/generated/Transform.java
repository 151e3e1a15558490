/*
 * Reads and writes one FlatBuffers table of eight 4-byte slots over a ByteBuffer. On the write
 * side, the static add methods put floats into slots 0, 2, 3 and 6 and put offsets of objects
 * built earlier into slots 1, 4, 5 and 7; these calls sit between startTransform and endTransform,
 * or run all at once through createTransform, and the vector helpers build float or int arrays
 * beforehand. On the read side, getRootAsTransform or TransformVector.get positions a Transform on
 * a table. Each getter then looks up its slot through the vtable and returns a float, a presence
 * flag, a string, a vector element or a byte view, or a zero, false or null default when the slot
 * is absent. Every method except indirect first offers its arguments to PatchProxy through its
 * class's static changeQuickRedirect field, and returns the dispatched result instead when that
 * hook accepts the call.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.FloatVector;
import com.google.flatbuffers.StringVector;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Instances keep only the buffer and table position set by wrap, so one object can be rewrapped
 * onto many tables in turn to avoid allocation.
 */
public final class Transform extends Table {
    /**
     * Starts as null; each method passes it, its arguments and a fixed constant to
     * PatchProxy.isSupport, and only when that returns true does PatchProxy.accessDispatch run in
     * place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startIntVector(FlatBufferBuilder builder, int numElems) {
        Object[] objArr = {builder, new Integer(numElems)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11462042)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11462042);
            return;
        }
        // Opens a vector of numElems 4-byte elements aligned to 4; the caller then adds elements
        // last to first and closes it with endVector, all before startTransform, because the
        // builder throws on nested objects.
        builder.startVector(4, numElems, 4);
    }

    public static void startFloatVector(FlatBufferBuilder builder, int numElems) {
        Object[] objArr = {builder, new Integer(numElems)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3795121)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3795121);
            return;
        }
        // Same layout as startIntVector since floats are also 4 bytes; only the add call the
        // caller uses afterward differs.
        builder.startVector(4, numElems, 4);
    }

    public static void validateVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5356637)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5356637);
            return;
        }
        // The call resolves only if the FlatBuffers runtime on the classpath provides this method,
        // so a mismatched runtime fails with NoSuchMethodError here instead of misreading buffers
        // later.
        com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
    }

    public static Transform getRootAsTransform(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13256470)) {
            return (Transform) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13256470);
        }
        // Allocates a fresh Transform on every call; the two-argument form lets a caller reuse one
        // object across many buffers.
        return getRootAsTransform(_bb, new Transform());
    }

    // The root table offset is stored as a little-endian int at the buffer's current position.
    public static Transform getRootAsTransform(ByteBuffer _bb, Transform obj) {
        Object[] objArr = {_bb, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11562009)) {
            return (Transform) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11562009);
        }
        // Changes the byte order of the caller's buffer itself, so later reads through that same
        // buffer also see little-endian order.
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The stored offset is relative to the current position: with position 0 and a stored
        // value of 12 the table starts at byte 12, and with position 100 it starts at 112.
        return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public Transform wrap(int bufPos, ByteBuffer bb) {
        Object[] objArr = {new Integer(bufPos), bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9164915)) {
            return (Transform) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9164915);
        }
        // Returns this so a call can be chained straight into a getter.
        wrapInPlace(bufPos, bb);
        return this;
    }

    public void wrapInPlace(int bufPos, ByteBuffer bb) {
        Object[] objArr = {new Integer(bufPos), bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10108265)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10108265);
        } else {
            // __reset records the buffer and table start and locates this table's vtable, which
            // every later __offset lookup reads.
            __reset(bufPos, bb);
        }
    }

    public static void startTransform(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12336238)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12336238);
            return;
        }
        // 8 is the slot count, so add calls must use slots 0 to 7, and endTransform must close the
        // table before any other object is started on this builder.
        builder.startTable(8);
    }

    // Fields are added in reverse slot order.
    public static int createTransform(FlatBufferBuilder builder, float scale, int kind, float opacity, float rotation, int layer, int zIndex, float depth, int type) {
        Object[] objArr = {builder, new Float(scale), new Integer(kind), new Float(opacity), new Float(rotation), new Integer(layer), new Integer(zIndex), new Float(depth), new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3473537)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3473537)).intValue();
        }
        // Opens the table directly rather than through startTransform. The offset arguments kind,
        // layer, zIndex and type must therefore already have been built on this builder, and
        // passing 0 for any of them leaves that slot out. Every slot is 4 bytes, so the add order
        // adds no padding.
        builder.startTable(8);
        addType(builder, type);
        addDepth(builder, depth);
        addZIndex(builder, zIndex);
        addLayer(builder, layer);
        addRotation(builder, rotation);
        addOpacity(builder, opacity);
        addKind(builder, kind);
        addScale(builder, scale);
        return endTransform(builder);
    }

    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 753605)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 753605);
        }
        // The vtable offset for slot n is 4 + 2n. Here 6 is slot 1, which the builder side fills
        // with the kind offset, so this reads that field as a string reference.
        int o = __offset(6);
        // __string follows the relative offset stored in the field and decodes the length-prefixed
        // UTF-8 bytes it points at; an absent slot gives null.
        return o != 0 ? __string(o + this.bb_pos) : null;
    }

    public ByteBuffer getNameAsByteBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12074162)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12074162);
        }
        // Returns a view over the bytes of the slot 1 string with element size 1, which excludes
        // the length prefix, or null when the slot is absent; the view shares the table's storage.
        return __vector_as_bytebuffer(6, 1);
    }

    public ByteBuffer getNameInByteBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12939260)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12939260);
        }
        // Instead of creating a view, this sets the limit and position of the caller's buffer to
        // those same bytes and returns it, so that buffer must hold the same data as this table's
        // buffer.
        return __vector_in_bytebuffer(_bb, 6, 1);
    }

    public boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15758827)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15758827)).booleanValue();
        }
        // Tests only whether slot 0 (scale) has a vtable entry, not its value. addScale with 0.0
        // writes nothing under the builder's default settings, so such a table reports false here
        // while getScale still returns 0.0f.
        return __offset(4) != 0;
    }

    public boolean isVisible() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1024223)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1024223)).booleanValue();
        }
        // Presence of slot 2, the slot addOpacity writes; like isEnabled, it is false when opacity
        // was 0.0 and defaults were not forced.
        return __offset(8) != 0;
    }

    public boolean isSelected() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9743555)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9743555)).booleanValue();
        }
        // Presence of slot 3, written by addRotation, with the same rule for a 0.0 rotation.
        return __offset(10) != 0;
    }

    public boolean isHidden() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14130992)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14130992)).booleanValue();
        }
        // Presence of slot 6, written by addDepth, with the same rule for a 0.0 depth.
        return __offset(16) != 0;
    }

    public float getScale() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7644517)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7644517)).floatValue();
        }
        // __offset also returns 0 when the vtable is too short to hold slot 0, so tables built
        // with fewer slots read as absent here.
        int o = __offset(4);
        if (o != 0) {
            // Reads the 4-byte float at the table start plus the field offset; the 0.0f fallback
            // matches the default given to addFloat, so an omitted 0.0 reads back unchanged.
            return this.bb.getFloat(this.bb_pos + o);
        }
        return 0.0f;
    }

    public static void addScale(FlatBufferBuilder builder, float scale) {
        Object[] objArr = {builder, new Float(scale)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11004102)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11004102);
        } else {
            // addFloat skips the write when scale equals the 0.0 default unless the builder forces
            // defaults, which leaves slot 0 absent.
            builder.addFloat(0, scale, 0.0);
        }
    }

    public static void addKind(FlatBufferBuilder builder, int kind) {
        Object[] objArr = {builder, new Integer(kind)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1482470)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1482470);
        } else {
            // Stores kind as a reference to an object built earlier, not as a number: addOffset
            // turns it into an offset relative to the slot, and 0 leaves the slot out.
            builder.addOffset(1, kind, 0);
        }
    }

    public float getOpacityValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2808877)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2808877)).floatValue();
        }
        // Slot 2 is the float written by addOpacity, read the same way as getScale.
        int o = __offset(8);
        if (o != 0) {
            return this.bb.getFloat(this.bb_pos + o);
        }
        return 0.0f;
    }

    public static void addOpacity(FlatBufferBuilder builder, float opacity) {
        Object[] objArr = {builder, new Float(opacity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 156950)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 156950);
        } else {
            // Same default rule as addScale: an opacity of 0.0 is not written.
            builder.addFloat(2, opacity, 0.0);
        }
    }

    public float getRotationValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9543611)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9543611)).floatValue();
        }
        // Slot 3 is the float written by addRotation.
        int o = __offset(10);
        if (o != 0) {
            return this.bb.getFloat(this.bb_pos + o);
        }
        return 0.0f;
    }

    public static void addRotation(FlatBufferBuilder builder, float rotation) {
        Object[] objArr = {builder, new Float(rotation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9732670)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9732670);
        } else {
            // A rotation of 0.0 is omitted unless defaults are forced.
            builder.addFloat(3, rotation, 0.0);
        }
    }

    public float getPoint(int j) {
        Object[] objArr = {new Integer(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9463927)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9463927)).floatValue();
        }
        // Slot 4 holds a reference to a vector, filled by addLayer.
        int o = __offset(12);
        if (o != 0) {
            // __vector skips the vector's 4-byte length prefix and j is scaled by the 4-byte float
            // size, so j = 2 reads bytes 8 to 11 of the data. j is not checked, so callers keep it
            // below getLayerValue().
            return this.bb.getFloat(__vector(o) + (j * 4));
        }
        return 0.0f;
    }

    public ByteBuffer getPointsAsByteBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8654554)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8654554);
        }
        // A view over the slot 4 vector's data with element size 4, or null when the slot is
        // absent; createFloatVector writes these bytes in little-endian order.
        return __vector_as_bytebuffer(12, 4);
    }

    public ByteBuffer getPointsInByteBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10891627)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10891627);
        }
        // Reuses the caller's buffer in the same way as getNameInByteBuffer, here with 4-byte
        // elements.
        return __vector_in_bytebuffer(_bb, 12, 4);
    }

    public int getLayerValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11410708)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11410708)).intValue();
        }
        // This returns the element count of the vector at slot 4, which addLayer references
        // there.
        int o = __offset(12);
        if (o != 0) {
            // __vector_len reads the element count stored in the 4 bytes before the vector data.
            return __vector_len(o);
        }
        return 0;
    }

    public static void addLayer(FlatBufferBuilder builder, int layer) {
        Object[] objArr = {builder, new Integer(layer)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8948768)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8948768);
        } else {
            // The vector passed here must be finished with endVector before the table is opened.
            builder.addOffset(4, layer, 0);
        }
    }

    public static void addZIndex(FlatBufferBuilder builder, int zIndex) {
        Object[] objArr = {builder, new Integer(zIndex)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8751362)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8751362);
        } else {
            // Slot 5 is read back by getTag and getBounds as a vector of 4-byte string references.
            builder.addOffset(5, zIndex, 0);
        }
    }

    public FloatVector getChild() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Allocates a new FloatVector on every call; the one-argument form can reuse one.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4986201) ? (FloatVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4986201) : getChild(new FloatVector());
    }

    public FloatVector getChild(FloatVector obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3880670)) {
            return (FloatVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3880670);
        }
        int o = __offset(12);
        if (o != 0) {
            // __assign points obj at the slot 4 data with 4-byte floats, so obj.get(j) matches
            // getPoint(j); an absent slot returns null and leaves obj unchanged.
            return obj.__assign(__vector(o), this.bb);
        }
        return null;
    }

    public String getTag(int j) {
        Object[] objArr = {new Integer(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16689556)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16689556);
        }
        int o = __offset(14);
        if (o != 0) {
            // Each element of the slot 5 vector is a 4-byte offset to a string. __string resolves
            // it relative to that element, so j = 1 follows the reference at data start plus 4. j
            // is not checked against getTagsLength().
            return __string(__vector(o) + (j * 4));
        }
        return null;
    }

    public int getTagsLength() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7092933)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7092933)).intValue();
        }
        int o = __offset(14);
        if (o != 0) {
            // Count of string references in slot 5, or 0 when the slot is absent, which makes a
            // loop over getTag run zero times.
            return __vector_len(o);
        }
        return 0;
    }

    public StringVector getBounds() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Allocates a new StringVector on every call.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14474078) ? (StringVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14474078) : getBounds(new StringVector());
    }

    public StringVector getBounds(StringVector obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5886850)) {
            return (StringVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5886850);
        }
        int o = __offset(14);
        if (o != 0) {
            // Element size 4 matches the references read by getTag, so getBounds().get(j) and
            // getTag(j) reach the same string.
            return obj.__assign(__vector(o), 4, this.bb);
        }
        return null;
    }

    public float getDepthValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5495007)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5495007)).floatValue();
        }
        int o = __offset(16);
        if (o != 0) {
            // Slot 6 is the float written by addDepth, with 0.0f when absent.
            return this.bb.getFloat(this.bb_pos + o);
        }
        return 0.0f;
    }

    public static void addDepth(FlatBufferBuilder builder, float depth) {
        Object[] objArr = {builder, new Float(depth)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1132560)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1132560);
        } else {
            // A depth of 0.0 is omitted unless defaults are forced.
            builder.addFloat(6, depth, 0.0);
        }
    }

    public String getLabel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14295645)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14295645);
        }
        // Offset 18 is slot 7, which addType fills with a string offset.
        int o = __offset(18);
        // __string follows the slot 7 reference and decodes its UTF-8 bytes; null when absent.
        return o != 0 ? __string(o + this.bb_pos) : null;
    }

    public ByteBuffer getLabelAsByteBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 58707)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 58707);
        }
        // A byte view of the slot 7 string, without its length prefix, or null when absent.
        return __vector_as_bytebuffer(18, 1);
    }

    public ByteBuffer getLabelInByteBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4270149)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4270149);
        }
        // Sets the caller's buffer over the slot 7 string bytes and returns it.
        return __vector_in_bytebuffer(_bb, 18, 1);
    }

    public static void addType(FlatBufferBuilder builder, int type) {
        Object[] objArr = {builder, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13195790)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13195790);
        } else {
            // type must be the offset of an object built before the table was opened; 0 leaves
            // slot 7 out.
            builder.addOffset(7, type, 0);
        }
    }

    public static int createFloatVector(FlatBufferBuilder builder, float[] data) {
        Object[] objArr = {builder, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6275142)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6275142)).intValue();
        }
        // Fixes the element count up front: startVector reserves room for data.length four-byte
        // values, so the loop must add exactly that many.
        builder.startVector(4, data.length, 4);
        // Elements go in last to first because the builder writes backward, so data[0] ends at the
        // lowest address and getPoint(0) reads it; for {1, 2, 3} the adds run 3, 2, 1. An empty
        // array gives a vector of length 0.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addFloat(data[i]);
        }
        return builder.endVector();
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        Object[] objArr = {builder, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10323981)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10323981)).intValue();
        }
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            // Same reverse order as createFloatVector, with 4-byte ints.
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }

    public static int endTransform(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11256095)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11256095)).intValue();
        }
        // endTable writes the vtable, or reuses an identical one already written, and returns the
        // table offset for a parent field or for finishing the buffer.
        return builder.endTable();
    }

    // Resolves the offset stored at the given position to an absolute table position.
    public static int indirect(int offset, ByteBuffer bb) {
        return Table.__indirect(offset, bb);
    }

    /**
     * Reads a vector whose 4-byte elements are offsets to Transform tables.
     */
    public static final class TransformVector extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TransformVector __assign(int _vector, int _element_size, ByteBuffer _bb) {
            Object[] objArr = {new Integer(_vector), new Integer(_element_size), _bb};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14364434)) {
                return (TransformVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14364434);
            }
            // __reset stores the data start and element size, and reads the element count from the
            // 4 bytes before the data.
            __reset(_vector, _element_size, _bb);
            return this;
        }

        public Transform get(int j) {
            Object[] objArr = {new Integer(j)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2864958)) {
                return (Transform) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2864958);
            }
            // Allocates a new Transform on every call.
            return get(new Transform(), j);
        }

        public Transform get(Transform obj, int j) {
            Object[] objArr = {obj, new Integer(j)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13695421)) {
                return (Transform) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13695421);
            }
            // __element(j) is the data start plus j times the element size; indirect adds the
            // relative offset stored there to give the table start, and wrap positions obj on it.
            // With element size 4 and j = 3, the offset is read at data start plus 12.
            return obj.wrap(Transform.indirect(__element(j), this.bb), this.bb);
        }
    }
}
