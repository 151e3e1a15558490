/*
 * Reads and writes one FlatBuffers table of 21 style fields, made of ints, floats and string
 * offsets. Writers call startStyle, then the add methods, then endStyle, or call createStyle,
 * which runs that whole sequence; each add method puts a value into a numbered slot from 0 to 20
 * of the table being built in the caller's FlatBufferBuilder. Readers position an instance on a
 * ByteBuffer with getRootAsStyle, initRoot or initAt, and each getter then finds its field through
 * the table's vtable at 4 plus twice the slot number. The nested RenderStyleBuilder resolves
 * tables held in a vector. Every method except readOffset first asks PatchProxy whether a
 * replacement is registered for its numeric id, and if so returns what accessDispatch gives
 * instead of running its own body.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.google.flatbuffers.Constants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A lightweight view over bytes that already exist. An instance holds only the buffer and a table
 * position, set by initAt or initSelf, so it can be repositioned and reused for many tables.
 */
public final class RenderStyle extends Table {
    /**
     * The shared redirect handle that PatchProxy consults in every static and instance method
     * below. It is only read in this class and never assigned here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a complete table in one call. The nine string fields (tag, title, key, label, path,
     * source, text, icon, hint) are offsets returned by earlier builder calls, so those strings
     * must already be written to the builder before this method runs, because no other object may
     * be created while the table is open. The return value is the table's offset in the builder.
     */
    public static int createStyle(FlatBufferBuilder builder, int flags, int type, int tag, int title, int key, int label, int path, int source, int text, int icon, int hint, int color, int gravity, int weight, float borderWidth, float borderRadius, int margin, float scaleX, float scaleY, float alpha, float elevation) {
        // Boxes every argument so the patch hook gets the same values the body would use.
        Object[] objArr = {builder, new Integer(flags), new Integer(type), new Integer(tag), new Integer(title), new Integer(key), new Integer(label), new Integer(path), new Integer(source), new Integer(text), new Integer(icon), new Integer(hint), new Integer(color), new Integer(gravity), new Integer(weight), new Float(borderWidth), new Float(borderRadius), new Integer(margin), new Float(scaleX), new Float(scaleY), new Float(alpha), new Float(elevation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The hook id is specific to this method, and a patch registered for it replaces the whole
        // build, including the startTable and endTable calls.
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 866853)) {
            // 21 is the slot count, one per field, so slot indices passed to the add methods must
            // stay in the range 0 to 20.
            builder.startTable(21);
            // Fields are added from the highest slot down to the lowest. Every field here is four
            // bytes wide, so this order only decides where each value lands in the buffer, not
            // which slot it belongs to; readers find each one through the vtable regardless.
            addElevation(builder, elevation);
            addAlpha(builder, alpha);
            addScaleY(builder, scaleY);
            addScaleX(builder, scaleX);
            addMargin(builder, margin);
            addBorderRadius(builder, borderRadius);
            addBorderWidth(builder, borderWidth);
            addWeight(builder, weight);
            addGravity(builder, gravity);
            addColor(builder, color);
            addHint(builder, hint);
            addIcon(builder, icon);
            addText(builder, text);
            addSource(builder, source);
            addPath(builder, path);
            addLabel(builder, label);
            addKey(builder, key);
            addTitle(builder, title);
            addTag(builder, tag);
            addType(builder, type);
            addFlags(builder, flags);
            // endStyle closes the table opened above; skipping it would leave the builder nested
            // and reject the next object.
            return endStyle(builder);
        } else {
            // A patched build must itself return a builder offset, since callers use the result
            // exactly like the unpatched one.
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 866853)).intValue();
        }
    }

    /**
     * Opens a table with the same 21 slots as createStyle. The caller must follow it with add
     * calls and one endStyle before starting any other object in the same builder.
     */
    public static void startStyle(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7425946)) {
            builder.startTable(21);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7425946);
    }

    /**
     * Writes slot 0; getFlags reads it back at vtable offset 4 (4 + 2 × 0). Like all the int and
     * offset adders here, a value equal to the default 0 is skipped unless the builder forces
     * defaults, so writing 0 and writing nothing read back the same.
     */
    public static void addFlags(FlatBufferBuilder builder, int flags) {
        Object[] objArr = {builder, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9906545)) {
            builder.addInt(0, flags, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9906545);
    }

    /**
     * Writes slot 1, read back by getType at vtable offset 6.
     */
    public static void addType(FlatBufferBuilder builder, int type) {
        Object[] objArr = {builder, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12070144)) {
            builder.addInt(1, type, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12070144);
    }

    /**
     * Writes slot 2 as an offset to a string created earlier; getTag and getTagBuffer read it
     * through vtable offset 8. An offset of 0 means no string and the slot is left out.
     */
    public static void addTag(FlatBufferBuilder builder, int tag) {
        Object[] objArr = {builder, new Integer(tag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8594520)) {
            // addOffset stores the distance to the target object rather than the raw offset, so
            // the string must already live in this builder.
            builder.addOffset(2, tag, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8594520);
    }

    /**
     * Slot 3, the title string offset; read via vtable offset 10 by getTitle.
     */
    public static void addTitle(FlatBufferBuilder builder, int title) {
        Object[] objArr = {builder, new Integer(title)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13123060)) {
            builder.addOffset(3, title, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13123060);
    }

    /**
     * Slot 4, the key string offset; vtable offset 12.
     */
    public static void addKey(FlatBufferBuilder builder, int key) {
        Object[] objArr = {builder, new Integer(key)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4504062)) {
            builder.addOffset(4, key, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4504062);
    }

    /**
     * Slot 5, the label string offset; vtable offset 14.
     */
    public static void addLabel(FlatBufferBuilder builder, int label) {
        Object[] objArr = {builder, new Integer(label)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16547299)) {
            builder.addOffset(5, label, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16547299);
    }

    /**
     * Slot 6, the path string offset; vtable offset 16.
     */
    public static void addPath(FlatBufferBuilder builder, int path) {
        Object[] objArr = {builder, new Integer(path)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6520466)) {
            builder.addOffset(6, path, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6520466);
    }

    /**
     * Slot 7, the source string offset; vtable offset 18, which getSourceBuffer reads.
     */
    public static void addSource(FlatBufferBuilder builder, int source) {
        Object[] objArr = {builder, new Integer(source)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1356099)) {
            builder.addOffset(7, source, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1356099);
    }

    /**
     * Slot 8, the text string offset; vtable offset 20.
     */
    public static void addText(FlatBufferBuilder builder, int text) {
        Object[] objArr = {builder, new Integer(text)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10003479)) {
            builder.addOffset(8, text, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10003479);
    }

    /**
     * Slot 9, the icon string offset; vtable offset 22.
     */
    public static void addIcon(FlatBufferBuilder builder, int icon) {
        Object[] objArr = {builder, new Integer(icon)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7733626)) {
            builder.addOffset(9, icon, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7733626);
    }

    /**
     * Slot 10, the hint string offset; vtable offset 24.
     */
    public static void addHint(FlatBufferBuilder builder, int hint) {
        Object[] objArr = {builder, new Integer(hint)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15792412)) {
            builder.addOffset(10, hint, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15792412);
    }

    /**
     * Slot 11 holds a plain int, not an offset; getColor reads it at vtable offset 26 and returns
     * 0 when it was skipped.
     */
    public static void addColor(FlatBufferBuilder builder, int color) {
        Object[] objArr = {builder, new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14557995)) {
            builder.addInt(11, color, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14557995);
    }

    /**
     * Slot 12, a plain int read by getGravity at vtable offset 28.
     */
    public static void addGravity(FlatBufferBuilder builder, int gravity) {
        Object[] objArr = {builder, new Integer(gravity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16630009)) {
            builder.addInt(12, gravity, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16630009);
    }

    /**
     * Slot 13, a plain int read by getWeight at vtable offset 30.
     */
    public static void addWeight(FlatBufferBuilder builder, int weight) {
        Object[] objArr = {builder, new Integer(weight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4450345)) {
            builder.addInt(13, weight, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4450345);
    }

    /**
     * Slot 14 as a four-byte float, read by getBorderWidth at vtable offset 32. The default is
     * compared as a double, so only an exact 0.0 is dropped; a tiny nonzero such as 0.0001f is
     * still written.
     */
    public static void addBorderWidth(FlatBufferBuilder builder, float borderWidth) {
        Object[] objArr = {builder, new Float(borderWidth)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6836012)) {
            builder.addFloat(14, borderWidth, 0.0d);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6836012);
    }

    /**
     * Slot 15, a float read at vtable offset 34.
     */
    public static void addBorderRadius(FlatBufferBuilder builder, float borderRadius) {
        Object[] objArr = {builder, new Float(borderRadius)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8703377)) {
            builder.addFloat(15, borderRadius, 0.0d);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8703377);
    }

    /**
     * Slot 16 is an int, unlike its float neighbours, so getMargin returns whole numbers only.
     */
    public static void addMargin(FlatBufferBuilder builder, int margin) {
        Object[] objArr = {builder, new Integer(margin)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14522681)) {
            builder.addInt(16, margin, 0);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14522681);
    }

    /**
     * Slot 17, a float read by getScaleX at vtable offset 38. Because 0.0 is the default, a scale
     * of 0 is not stored and a reader cannot tell it from an unset field.
     */
    public static void addScaleX(FlatBufferBuilder builder, float scaleX) {
        Object[] objArr = {builder, new Float(scaleX)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8400229)) {
            builder.addFloat(17, scaleX, 0.0d);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8400229);
    }

    /**
     * Slot 18, a float read at vtable offset 40.
     */
    public static void addScaleY(FlatBufferBuilder builder, float scaleY) {
        Object[] objArr = {builder, new Float(scaleY)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11880003)) {
            builder.addFloat(18, scaleY, 0.0d);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11880003);
    }

    /**
     * Slot 19, a float read by getAlpha at vtable offset 42 (4 + 2 × 19).
     */
    public static void addAlpha(FlatBufferBuilder builder, float alpha) {
        Object[] objArr = {builder, new Float(alpha)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 596763)) {
            builder.addFloat(19, alpha, 0.0d);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 596763);
    }

    /**
     * Slot 20, the last slot allowed by startTable(21), read at vtable offset 44.
     */
    public static void addElevation(FlatBufferBuilder builder, float elevation) {
        Object[] objArr = {builder, new Float(elevation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 785224)) {
            builder.addFloat(20, elevation, 0.0d);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 785224);
    }

    /**
     * Closes the table opened by startStyle or createStyle and returns its offset, which later
     * builder calls use to refer to this table.
     */
    public static int endStyle(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7415117)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7415117)).intValue();
        }
        // endTable writes the vtable for the slots that were filled, or reuses an identical one
        // already in the buffer.
        return builder.endTable();
    }

    /**
     * Allocates a fresh view on every call; to avoid that allocation, pass an existing instance to
     * initRoot.
     */
    public static RenderStyle getRootAsStyle(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10040034)) {
            return (RenderStyle) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10040034);
        }
        return initRoot(_bb, new RenderStyle());
    }

    /**
     * Calling this fails at link time if the FlatBuffers runtime on the classpath lacks the
     * constant method it names, so a mismatched runtime is caught early rather than when bytes are
     * misread.
     */
    public static void checkVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14967068)) {
            Constants.FLATBUFFERS_2_0_8();
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14967068);
    }

    /**
     * Returns the source string's bytes (vtable offset 18, element size 1) as a buffer view
     * without decoding them, or null when the field is absent.
     */
    public ByteBuffer getSourceBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3517948)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3517948);
        }
        return __vector_as_bytebuffer(18, 1);
    }

    /**
     * Same lookup as getSourceBuffer, but fills the caller's buffer instead of creating a new one,
     * so one buffer can be reused across calls.
     */
    public ByteBuffer getSourceBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13786049)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13786049);
        }
        return __vector_in_bytebuffer(_bb, 18, 1);
    }

    /**
     * Each call decodes a new String from the buffer, so callers reading the same field often may
     * prefer getTitleBuffer.
     */
    public String getTitle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15292595)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15292595);
        }
        // __offset returns 0 when the vtable has no entry for offset 10, which happens when title
        // was never added or was added as offset 0.
        int o = __offset(10);
        if (o != 0) {
            // The stored value is a relative offset from this field to the string, so __string
            // follows it and decodes the UTF-8 bytes it points to.
            return __string(o + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getTitleBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6090661)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6090661);
        }
        return __vector_as_bytebuffer(10, 1);
    }

    public ByteBuffer getTitleBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2772711)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2772711);
        }
        return __vector_in_bytebuffer(_bb, 10, 1);
    }

    /**
     * Reads slot 19. Returns 0.0f when absent, which matches the value addAlpha skips, so a stored
     * zero and a missing field look the same.
     */
    public float getAlpha() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1017638)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1017638)).floatValue();
        }
        int o = __offset(42);
        // bb_pos plus the vtable entry gives the field's absolute position; for example, a table
        // at 100 with entry 8 reads the float at 108.
        return o != 0 ? this.bb.getFloat(o + this.bb_pos) : 0.0f;
    }

    /**
     * Slot 10, looked up at vtable offset 24; null means no hint was written.
     */
    public String getHint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1634258)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1634258);
        }
        int o = __offset(24);
        if (o != 0) {
            return __string(o + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getHintBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4050307)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4050307);
        }
        return __vector_as_bytebuffer(24, 1);
    }

    public ByteBuffer getHintBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8772254)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8772254);
        }
        return __vector_in_bytebuffer(_bb, 24, 1);
    }

    /**
     * Slot 17 at vtable offset 38; gives 0.0f rather than 1.0f when absent.
     */
    public float getScaleX() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10242467)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10242467)).floatValue();
        }
        int o = __offset(38);
        return o != 0 ? this.bb.getFloat(o + this.bb_pos) : 0.0f;
    }

    /**
     * Slot 18 at vtable offset 40, with the same 0.0f default.
     */
    public float getScaleY() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16157251)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16157251)).floatValue();
        }
        int o = __offset(40);
        return o != 0 ? this.bb.getFloat(o + this.bb_pos) : 0.0f;
    }

    /**
     * Slot 13 at vtable offset 30; missing gives 0.
     */
    public int getWeight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 356576)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 356576)).intValue();
        }
        int o = __offset(30);
        if (o != 0) {
            return this.bb.getInt(o + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 8 at vtable offset 20, decoded fresh on each call.
     */
    public String getText() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6619275)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6619275);
        }
        int o = __offset(20);
        if (o != 0) {
            return __string(o + this.bb_pos);
        }
        return null;
    }

    /**
     * Undecoded bytes of the text string, or null when it is absent.
     */
    public ByteBuffer getTextBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2823127)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2823127);
        }
        return __vector_as_bytebuffer(20, 1);
    }

    public ByteBuffer getTextBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11368888)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11368888);
        }
        return __vector_in_bytebuffer(_bb, 20, 1);
    }

    /**
     * Slot 4 at vtable offset 12.
     */
    public String getKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16519535)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16519535);
        }
        int o = __offset(12);
        if (o != 0) {
            return __string(o + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getKeyBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14446497)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14446497);
        }
        return __vector_as_bytebuffer(12, 1);
    }

    public ByteBuffer getKeyBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6224183)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6224183);
        }
        return __vector_in_bytebuffer(_bb, 12, 1);
    }

    /**
     * Slot 11 at vtable offset 26; the int is returned exactly as stored, with no conversion.
     */
    public int getColor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10931419)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10931419)).intValue();
        }
        int o = __offset(26);
        if (o != 0) {
            return this.bb.getInt(o + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 5 at vtable offset 14.
     */
    public String getLabel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10219656)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10219656);
        }
        int o = __offset(14);
        if (o != 0) {
            return __string(o + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getLabelBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16534493)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16534493);
        }
        return __vector_as_bytebuffer(14, 1);
    }

    public ByteBuffer getLabelBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11001389)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11001389);
        }
        return __vector_in_bytebuffer(_bb, 14, 1);
    }

    /**
     * Slot 12 at vtable offset 28; 0 when absent.
     */
    public int getGravity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8476311)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8476311)).intValue();
        }
        int o = __offset(28);
        if (o != 0) {
            return this.bb.getInt(o + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 20 at vtable offset 44.
     */
    public float getElevation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2773916)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2773916)).floatValue();
        }
        int o = __offset(44);
        return o != 0 ? this.bb.getFloat(o + this.bb_pos) : 0.0f;
    }

    /**
     * Slot 15 at vtable offset 34.
     */
    public float getBorderRadius() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9411502)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9411502)).floatValue();
        }
        int o = __offset(34);
        return o != 0 ? this.bb.getFloat(o + this.bb_pos) : 0.0f;
    }

    /**
     * Slot 14 at vtable offset 32.
     */
    public float getBorderWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8683026)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8683026)).floatValue();
        }
        int o = __offset(32);
        return o != 0 ? this.bb.getFloat(o + this.bb_pos) : 0.0f;
    }

    /**
     * Slot 16 at vtable offset 36, read as an int.
     */
    public int getMargin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11106989)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11106989)).intValue();
        }
        int o = __offset(36);
        if (o != 0) {
            return this.bb.getInt(o + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 1 at vtable offset 6.
     */
    public int getType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8426789)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8426789)).intValue();
        }
        int o = __offset(6);
        if (o != 0) {
            return this.bb.getInt(o + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 0, the first vtable entry after the two header shorts, hence offset 4.
     */
    public int getFlags() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13059066)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13059066)).intValue();
        }
        int o = __offset(4);
        if (o != 0) {
            return this.bb.getInt(o + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 2 at vtable offset 8; null when no tag offset was stored.
     */
    public String getTag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2324065)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2324065);
        }
        int o = __offset(8);
        if (o != 0) {
            return __string(o + this.bb_pos);
        }
        return null;
    }

    /**
     * Slot 6 at vtable offset 16.
     */
    public String getPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 922065)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 922065);
        }
        int o = __offset(16);
        if (o != 0) {
            return __string(o + this.bb_pos);
        }
        return null;
    }

    /**
     * Raw bytes of the path string, or null when absent.
     */
    public ByteBuffer getPathBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6605754)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6605754);
        }
        return __vector_as_bytebuffer(16, 1);
    }

    public ByteBuffer getPathBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3431936)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3431936);
        }
        return __vector_in_bytebuffer(_bb, 16, 1);
    }

    /**
     * Raw bytes of the tag string at vtable offset 8, or null when absent.
     */
    public ByteBuffer getTagBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1298128)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1298128);
        }
        return __vector_as_bytebuffer(8, 1);
    }

    /**
     * Points this instance at the table starting at the absolute position offset in _bb and
     * returns it, so one object can be moved between tables without allocating.
     */
    public RenderStyle initAt(int offset, ByteBuffer _bb) {
        Object[] objArr = {new Integer(offset), _bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15712306)) {
            return (RenderStyle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15712306);
        }
        initSelf(offset, _bb);
        return this;
    }

    /**
     * Slot 9 at vtable offset 22.
     */
    public String getIcon() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13370598)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13370598);
        }
        int o = __offset(22);
        if (o != 0) {
            return __string(o + this.bb_pos);
        }
        return null;
    }

    /**
     * Does the repositioning for initAt; the patch hook here is separate from initAt's, so each
     * can be replaced on its own.
     */
    public void initSelf(int offset, ByteBuffer _bb) {
        Object[] objArr = {new Integer(offset), _bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8861146)) {
            // Records the buffer and table position and reads the vtable location from them, so
            // that every later getter's __offset lookup is relative to this table.
            __reset(offset, _bb);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8861146);
    }

    /**
     * Raw bytes of the icon string, or null when absent.
     */
    public ByteBuffer getIconBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5668971)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5668971);
        }
        return __vector_as_bytebuffer(22, 1);
    }

    /**
     * Like getIconBuffer but reuses the caller's buffer.
     */
    public ByteBuffer getIconBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7659263)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7659263);
        }
        return __vector_in_bytebuffer(_bb, 22, 1);
    }

    /**
     * Like getTagBuffer but reuses the caller's buffer.
     */
    public ByteBuffer getTagBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2627706)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2627706);
        }
        return __vector_in_bytebuffer(_bb, 8, 1);
    }

    /**
     * Slot 7 at vtable offset 18, the same field getSourceBuffer exposes as bytes.
     */
    public String getSource() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8502415)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8502415);
        }
        int o = __offset(18);
        if (o != 0) {
            return __string(o + this.bb_pos);
        }
        return null;
    }

    /**
     * Reads the root table of a finished buffer into the given instance. The buffer's current
     * position must point at the root offset, and that position is not advanced.
     */
    public static RenderStyle initRoot(ByteBuffer _bb, RenderStyle table) {
        Object[] objArr = {_bb, table};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6465172)) {
            return (RenderStyle) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6465172);
        }
        // FlatBuffers data is little-endian; this changes the byte order of the caller's buffer
        // itself, which also affects its later use elsewhere.
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the position is the distance to the root table, so for position 0 and a
        // stored value of 12, the table starts at 12.
        return table.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    /**
     * Gives indexed access to a vector whose elements are offsets to tables of this type. init
     * positions it on the vector, and finish or finishWith turn an element index into a positioned
     * view.
     */
    public static final class RenderStyleBuilder extends BaseVector {
        /**
         * Consulted by this nested class's own methods, separately from the outer class's field.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Passes its arguments straight to BaseVector.__reset, which stores them as the vector
         * position, the element size and the buffer used by __element.
         */
        public RenderStyleBuilder init(int _vtable_size, int _object_size, ByteBuffer _bb) {
            Object[] objArr = {new Integer(_vtable_size), new Integer(_object_size), _bb};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5075442)) {
                return (RenderStyleBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5075442);
            }
            __reset(_vtable_size, _object_size, _bb);
            return this;
        }

        /**
         * Allocates a new view for each element; finishWith lets a caller reuse one.
         */
        public RenderStyle finish(int offset) {
            Object[] objArr = {new Integer(offset)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7781759)) {
                return (RenderStyle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7781759);
            }
            return finishWith(new RenderStyle(), offset);
        }

        /**
         * offset is handed to __element, which computes the vector position plus offset times the
         * element size. That slot holds a relative offset, and readOffset follows it to the table
         * start.
         */
        public RenderStyle finishWith(RenderStyle table, int offset) {
            Object[] objArr = {table, new Integer(offset)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8222175)) {
                return (RenderStyle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8222175);
            }
            // For example, with the vector at 200, element size 4 and offset 2, the slot is at
            // 208; if the int there is 40, the table begins at 248.
            return table.initAt(RenderStyle.readOffset(__element(offset), this.bb), this.bb);
        }
    }

    // Gives the nested vector class access to the table's indirect offset lookup.
    public static int readOffset(int offset, ByteBuffer _bb) {
        return __indirect(offset, _bb);
    }
}
