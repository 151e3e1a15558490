/*
 * Reads and writes one FlatBuffers table of 34 fields that share a single vtable, with field index
 * n kept in vtable slot 4 + 2n. The instance getters take a stored table position, look each slot
 * up with __offset, and return a scalar, a string, a raw byte slice, a length or a child table or
 * vector, falling back to 0, 0.0f or null when the slot is absent. The static methods drive a
 * FlatBufferBuilder: strings, vectors and child tables must be finished first, then
 * startRenderNodeTable4, the add calls and endRenderNodeTable4 run in that order, and
 * createRenderNodeTable4 bundles that sequence. Every method first asks PatchProxy whether a patch
 * is installed for its numeric id and, if so, returns the patch's result in place of its own body.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Extends the FlatBuffers Table base, which holds the buffer (bb) and this table's start (bb_pos)
 * that every getter reads from. An instance holds no field data of its own; it is a cursor that
 * initAt or __reset re-points at any table in a buffer, so one instance can be reused for many
 * tables as long as calls are not interleaved across threads.
 */
public final class RenderNodeTable4 extends com.google.flatbuffers.Table {
    /**
     * Static hook shared by every method of this class; each method passes it, its argument array
     * and a fixed id to PatchProxy.isSupport, and only when that check succeeds does
     * PatchProxy.accessDispatch replace the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the bytes of the vector in field 16 (vtable slot 36, element size 1) as a ByteBuffer
     * view over the same backing storage, or null when the field is absent; slot 36 is also read
     * as a string by getString16, so this gives the raw UTF-8 bytes of that string.
     */
    public ByteBuffer getVectorAsByteBuffer16() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The element size passed second (1 here) is multiplied by the stored length to size the
        // slice; a stored length of 12 yields a 12-byte view starting right after the 4-byte
        // length prefix.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 346216) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 346216) : __vector_as_bytebuffer(36, 1);
    }

    /**
     * Same field 16 slice as the no-argument overload, but written into the caller's ByteBuffer
     * rather than a newly created view, which lets a caller pass one buffer across repeated reads.
     */
    public ByteBuffer getVectorAsByteBuffer16(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5776244) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5776244) : __vector_in_bytebuffer(byteBuffer, 36, 1);
    }

    /**
     * Raw bytes of field 4 (slot 12 = 4 + 2*4), the same slot getString4 decodes as text; returns
     * null when the slot is missing from this table's vtable.
     */
    public ByteBuffer getVectorAsByteBuffer4() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12544109) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12544109) : __vector_as_bytebuffer(12, 1);
    }

    /**
     * Caller-supplied-buffer variant for field 4; the result points into the table's buffer, so it
     * is only meaningful while that buffer is not rewritten.
     */
    public ByteBuffer getVectorAsByteBuffer4(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6401589) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6401589) : __vector_in_bytebuffer(byteBuffer, 12, 1);
    }

    /**
     * Raw bytes of field 27 (slot 58 = 4 + 2*27), matching the slot that getString27 decodes.
     */
    public ByteBuffer getVectorAsByteBuffer27() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10282769) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10282769) : __vector_as_bytebuffer(58, 1);
    }

    /**
     * Field 27 slice placed into the caller's ByteBuffer; the passed buffer is what comes back
     * when the field exists.
     */
    public ByteBuffer getVectorAsByteBuffer27(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4203454) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4203454) : __vector_in_bytebuffer(byteBuffer, 58, 1);
    }

    /**
     * Raw bytes of field 19 (slot 42), the slot shared with getString19.
     */
    public ByteBuffer getVectorAsByteBuffer19() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16526193) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16526193) : __vector_as_bytebuffer(42, 1);
    }

    /**
     * Field 19 slice written into a caller-provided ByteBuffer.
     */
    public ByteBuffer getVectorAsByteBuffer19(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7057299) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7057299) : __vector_in_bytebuffer(byteBuffer, 42, 1);
    }

    /**
     * Raw bytes of field 13 (slot 30 = 4 + 2*13), shared with getString13.
     */
    public ByteBuffer getVectorAsByteBuffer13() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5621649) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5621649) : __vector_as_bytebuffer(30, 1);
    }

    /**
     * Field 13 slice into a caller-provided ByteBuffer.
     */
    public ByteBuffer getVectorAsByteBuffer13(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14514203) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14514203) : __vector_in_bytebuffer(byteBuffer, 30, 1);
    }

    /**
     * Raw bytes of field 31 (slot 66), shared with getString31.
     */
    public ByteBuffer getVectorAsByteBuffer31() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11984347) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11984347) : __vector_as_bytebuffer(66, 1);
    }

    /**
     * Field 31 slice into a caller-provided ByteBuffer.
     */
    public ByteBuffer getVectorAsByteBuffer31(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8568250) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8568250) : __vector_in_bytebuffer(byteBuffer, 66, 1);
    }

    /**
     * Raw bytes of field 10 (slot 24), shared with getString10.
     */
    public ByteBuffer getVectorAsByteBuffer10() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1282341) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1282341) : __vector_as_bytebuffer(24, 1);
    }

    /**
     * Field 10 slice into a caller-provided ByteBuffer.
     */
    public ByteBuffer getVectorAsByteBuffer10(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10286215) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10286215) : __vector_in_bytebuffer(byteBuffer, 24, 1);
    }

    /**
     * Byte view over the float vector in field 32 (slot 68); the element size is 4, so a vector of
     * 5 floats gives a 20-byte slice that can be read with the buffer's little-endian order.
     */
    public ByteBuffer getVectorAsByteBuffer32() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15657874) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15657874) : __vector_as_bytebuffer(68, 4);
    }

    /**
     * Field 32 float vector as bytes, written into the caller's ByteBuffer; element size 4 again
     * scales the stored count to bytes.
     */
    public ByteBuffer getVectorAsByteBuffer32(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2778554) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2778554) : __vector_in_bytebuffer(byteBuffer, 68, 4);
    }

    /**
     * Raw bytes of field 2 (slot 8 = 4 + 2*2), shared with getString2.
     */
    public ByteBuffer getVectorAsByteBuffer2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12872777) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12872777) : __vector_as_bytebuffer(8, 1);
    }

    /**
     * Field 2 slice into a caller-provided ByteBuffer.
     */
    public ByteBuffer getVectorAsByteBuffer2(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6627927) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6627927) : __vector_in_bytebuffer(byteBuffer, 8, 1);
    }

    /**
     * Byte view over the int vector in field 33 (slot 70), sized as 4 bytes per element, so the
     * slice length is getIntCount33() * 4.
     */
    public ByteBuffer getVectorAsByteBuffer33() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1241412) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1241412) : __vector_as_bytebuffer(70, 4);
    }

    /**
     * Field 33 int vector as bytes in the caller's ByteBuffer.
     */
    public ByteBuffer getVectorAsByteBuffer33(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11507145) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11507145) : __vector_in_bytebuffer(byteBuffer, 70, 4);
    }

    /**
     * Raw bytes of field 30 (slot 64), shared with getString30.
     */
    public ByteBuffer getVectorAsByteBuffer30() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6907694) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6907694) : __vector_as_bytebuffer(64, 1);
    }

    /**
     * Field 30 slice into a caller-provided ByteBuffer.
     */
    public ByteBuffer getVectorAsByteBuffer30(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12277877) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12277877) : __vector_in_bytebuffer(byteBuffer, 64, 1);
    }

    /**
     * Raw bytes of field 3 (slot 10 = 4 + 2*3), shared with getString3.
     */
    public ByteBuffer getVectorAsByteBuffer3() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2954097) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2954097) : __vector_as_bytebuffer(10, 1);
    }

    /**
     * Field 3 slice into a caller-provided ByteBuffer.
     */
    public ByteBuffer getVectorAsByteBuffer3(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13086923) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13086923) : __vector_in_bytebuffer(byteBuffer, 10, 1);
    }

    /**
     * Reads field 1 (slot 6) as a 4-byte int; when the vtable has no entry for it the method
     * returns 0, so an absent field and a stored 0 look the same to callers.
     */
    public int getInt1() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3574084)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3574084)).intValue();
        }
        // __offset returns the field's distance from the table start as recorded in the vtable, or
        // 0 when the vtable is too short or the entry is 0; that 0 is the only signal of absence.
        int d = __offset(6);
        if (d != 0) {
            // A non-zero result is taken relative to the table start, so it is added to this.bb_pos
            // before the read.
            return this.bb.getInt(d + this.bb_pos);
        }
        return 0;
    }

    /**
     * Reads field 11 (slot 26) as a float; absent yields 0.0f, which is also the default the
     * builder drops on write, so a written 0.0f and an omitted field read back identically.
     */
    public float getFloat11() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1516512)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1516512)).floatValue();
        }
        int d = __offset(26);
        if (d != 0) {
            // The vtable value is relative to the table start, so bb_pos is added before the
            // absolute getFloat read.
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Float field 14 (slot 32 = 4 + 2*14), default 0.0f when absent.
     */
    public float getFloat14() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9917636)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9917636)).floatValue();
        }
        int d = __offset(32);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Float field 17 (slot 38), default 0.0f when absent.
     */
    public float getFloat17() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16057268)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16057268)).floatValue();
        }
        int d = __offset(38);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Float field 20 (slot 44), default 0.0f when absent.
     */
    public float getFloat20() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1878319)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1878319)).floatValue();
        }
        int d = __offset(44);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Float field 22 (slot 48), default 0.0f when absent.
     */
    public float getFloat22() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2101852)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2101852)).floatValue();
        }
        int d = __offset(48);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Float field 23 (slot 50), default 0.0f when absent.
     */
    public float getFloat23() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10981706)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10981706)).floatValue();
        }
        int d = __offset(50);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Float field 24 (slot 52), default 0.0f when absent.
     */
    public float getFloat24() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5058759)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5058759)).floatValue();
        }
        int d = __offset(52);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Float field 25 (slot 54), default 0.0f when absent.
     */
    public float getFloat25() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2273724)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2273724)).floatValue();
        }
        int d = __offset(54);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Float field 26 (slot 56), default 0.0f when absent.
     */
    public float getFloat26() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9477143)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9477143)).floatValue();
        }
        int d = __offset(56);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Float field 29 (slot 62 = 4 + 2*29), default 0.0f when absent.
     */
    public float getFloat29() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15025640)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15025640)).floatValue();
        }
        int d = __offset(62);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Reads field 0 from slot 4, the first vtable entry after the two 16-bit size words; returns
     * the stored 4-byte value as is, or 0 when absent.
     */
    public int getInt0() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9731102)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9731102)).intValue();
        }
        int d = __offset(4);
        if (d != 0) {
            return this.bb.getInt(d + this.bb_pos);
        }
        return 0;
    }

    /**
     * Int field 12 (slot 28), 0 when absent.
     */
    public int getInt12() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3254404)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3254404)).intValue();
        }
        int d = __offset(28);
        if (d != 0) {
            return this.bb.getInt(d + this.bb_pos);
        }
        return 0;
    }

    /**
     * Int field 15 (slot 34), 0 when absent.
     */
    public int getInt15() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13729140)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13729140)).intValue();
        }
        int d = __offset(34);
        if (d != 0) {
            return this.bb.getInt(d + this.bb_pos);
        }
        return 0;
    }

    /**
     * Int field 18 (slot 40), 0 when absent.
     */
    public int getInt18() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11900473)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11900473)).intValue();
        }
        int d = __offset(40);
        if (d != 0) {
            return this.bb.getInt(d + this.bb_pos);
        }
        return 0;
    }

    /**
     * Int field 21 (slot 46), 0 when absent.
     */
    public int getInt21() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1027938)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1027938)).intValue();
        }
        int d = __offset(46);
        if (d != 0) {
            return this.bb.getInt(d + this.bb_pos);
        }
        return 0;
    }

    /**
     * Int field 5 (slot 14 = 4 + 2*5), 0 when absent.
     */
    public int getInt5() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2169659)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2169659)).intValue();
        }
        int d = __offset(14);
        if (d != 0) {
            return this.bb.getInt(d + this.bb_pos);
        }
        return 0;
    }

    /**
     * Int field 6 (slot 16), 0 when absent.
     */
    public int getInt6() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 335065)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 335065)).intValue();
        }
        int d = __offset(16);
        if (d != 0) {
            return this.bb.getInt(d + this.bb_pos);
        }
        return 0;
    }

    /**
     * Decodes field 10 (slot 24) as a string; returns null, not an empty string, when the field is
     * absent, so callers must null-check.
     */
    public String getString10() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8077796)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8077796);
        }
        int d = __offset(24);
        if (d != 0) {
            // __string follows the 4-byte relative offset stored at this position to the string's
            // length prefix and decodes that many UTF-8 bytes; a new String is built on every
            // call.
            return __string(d + this.bb_pos);
        }
        return null;
    }

    /**
     * String field 13 (slot 30), null when absent; the same bytes are exposed raw by
     * getVectorAsByteBuffer13.
     */
    public String getString13() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8932661)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8932661);
        }
        int d = __offset(30);
        if (d != 0) {
            return __string(d + this.bb_pos);
        }
        return null;
    }

    /**
     * String field 16 (slot 36), null when absent.
     */
    public String getString16() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10132467)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10132467);
        }
        int d = __offset(36);
        if (d != 0) {
            return __string(d + this.bb_pos);
        }
        return null;
    }

    /**
     * String field 19 (slot 42), null when absent.
     */
    public String getString19() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15710508)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15710508);
        }
        int d = __offset(42);
        if (d != 0) {
            return __string(d + this.bb_pos);
        }
        return null;
    }

    /**
     * String field 2 (slot 8), null when absent.
     */
    public String getString2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8816879)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8816879);
        }
        int d = __offset(8);
        if (d != 0) {
            return __string(d + this.bb_pos);
        }
        return null;
    }

    /**
     * String field 27 (slot 58), null when absent.
     */
    public String getString27() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12874770)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12874770);
        }
        int d = __offset(58);
        if (d != 0) {
            return __string(d + this.bb_pos);
        }
        return null;
    }

    /**
     * String field 3 (slot 10), null when absent.
     */
    public String getString3() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7650076)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7650076);
        }
        int d = __offset(10);
        if (d != 0) {
            return __string(d + this.bb_pos);
        }
        return null;
    }

    /**
     * String field 30 (slot 64), null when absent.
     */
    public String getString30() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3245072)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3245072);
        }
        int d = __offset(64);
        if (d != 0) {
            return __string(d + this.bb_pos);
        }
        return null;
    }

    /**
     * String field 31 (slot 66), null when absent.
     */
    public String getString31() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3614203)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3614203);
        }
        int d = __offset(66);
        if (d != 0) {
            return __string(d + this.bb_pos);
        }
        return null;
    }

    /**
     * String field 4 (slot 12), null when absent.
     */
    public String getString4() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3754064)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3754064);
        }
        int d = __offset(12);
        if (d != 0) {
            return __string(d + this.bb_pos);
        }
        return null;
    }

    /**
     * Element count of the int vector in field 33 (slot 70); 0 both for an absent field and for a
     * present empty vector, which gives the valid index range 0 to count - 1 for getIntAt33.
     */
    public int getIntCount33() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10448852)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10448852)).intValue();
        }
        int d = __offset(70);
        if (d != 0) {
            // __vector_len takes the relative slot offset, follows the stored offset to the vector
            // and reads its leading 4-byte length.
            return __vector_len(d);
        }
        return 0;
    }

    /**
     * Convenience overload that creates a new RenderEntry for each call; loops over many elements
     * can pass one object to the two-argument overload instead.
     */
    public RenderEntry getRenderEntryAt7(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11763161)) {
            return (RenderEntry) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11763161);
        }
        return getRenderEntryAt7(new RenderEntry(), i);
    }

    /**
     * Resolves element i of the table vector in field 7 (slot 18 = 4 + 2*7) and hands its position
     * and this buffer to the supplied object's initAt; i must lie in 0 to getRenderEntryCount7() -
     * 1, since no bound is checked here.
     */
    public RenderEntry getRenderEntryAt7(RenderEntry renderEntry, int i) {
        Object[] objArr = {renderEntry, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3208382)) {
            return (RenderEntry) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3208382);
        }
        int d = __offset(18);
        if (d != 0) {
            // __vector(d) is the absolute position of element 0, and each element is a 4-byte
            // offset, so i = 3 lands 12 bytes later; __indirect then adds the value stored there,
            // e.g. a stored 40 at position 200 points to a child table at 240.
            return renderEntry.initAt(__indirect(__vector(d) + (i * 4)), this.bb);
        }
        // An absent vector gives null for any index, unlike the count method, which gives 0.
        return null;
    }

    /**
     * Length of the field 7 table vector, read from the same slot 18 as the element getter; 0 when
     * absent.
     */
    public int getRenderEntryCount7() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9932962)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9932962)).intValue();
        }
        int d = __offset(18);
        if (d != 0) {
            return __vector_len(d);
        }
        return 0;
    }

    /**
     * Allocates a fresh RenderEntry.Vector and fills it via the one-argument overload, returning
     * null when field 7 is absent.
     */
    public RenderEntry.Vector getRenderEntryVector7() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1620813)) {
            return (RenderEntry.Vector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1620813);
        }
        return getRenderEntryVector7(new RenderEntry.Vector());
    }

    /**
     * Passes the start of field 7's element area, the 4-byte element stride and the buffer to the
     * supplied vector object's initVector and returns what that call returns.
     */
    public RenderEntry.Vector getRenderEntryVector7(RenderEntry.Vector vector) {
        Object[] objArr = {vector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2585815)) {
            return (RenderEntry.Vector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2585815);
        }
        int d = __offset(18);
        if (d != 0) {
            return vector.initVector(__vector(d), 4, this.bb);
        }
        return null;
    }

    /**
     * Allocating overload for field 8; delegates with a new RenderEntry.
     */
    public RenderEntry getRenderEntryAt8(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1325952)) {
            return (RenderEntry) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1325952);
        }
        return getRenderEntryAt8(new RenderEntry(), i);
    }

    /**
     * Element i of the table vector in field 8 (slot 20); same offset-following scheme as field 7,
     * with i expected below getRenderEntryCount8().
     */
    public RenderEntry getRenderEntryAt8(RenderEntry renderEntry, int i) {
        Object[] objArr = {renderEntry, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7714876)) {
            return (RenderEntry) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7714876);
        }
        int d = __offset(20);
        if (d != 0) {
            // Element slot position is the vector start plus i * 4; the stored relative offset is
            // then followed to the child table.
            return renderEntry.initAt(__indirect(__vector(d) + (i * 4)), this.bb);
        }
        return null;
    }

    /**
     * Length of the field 8 vector, 0 when absent.
     */
    public int getRenderEntryCount8() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6855667)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6855667)).intValue();
        }
        int d = __offset(20);
        if (d != 0) {
            return __vector_len(d);
        }
        return 0;
    }

    /**
     * Allocating overload; returns a new RenderEntry.Vector for field 8, or null when absent.
     */
    public RenderEntry.Vector getRenderEntryVector8() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14395326)) {
            return (RenderEntry.Vector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14395326);
        }
        return getRenderEntryVector8(new RenderEntry.Vector());
    }

    /**
     * Hands field 8's element start, stride 4 and buffer to the supplied vector's initVector.
     */
    public RenderEntry.Vector getRenderEntryVector8(RenderEntry.Vector vector) {
        Object[] objArr = {vector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12153389)) {
            return (RenderEntry.Vector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12153389);
        }
        int d = __offset(20);
        if (d != 0) {
            return vector.initVector(__vector(d), 4, this.bb);
        }
        return null;
    }

    /**
     * Allocating overload for field 9; delegates with a new RenderElement.
     */
    public RenderElement getRenderElementAt9(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14789610)) {
            return (RenderElement) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14789610);
        }
        return getRenderElementAt9(new RenderElement(), i);
    }

    /**
     * Element i of the RenderElement table vector in field 9 (slot 22 = 4 + 2*9), found by
     * following the i-th 4-byte offset; null when the field is absent.
     */
    public RenderElement getRenderElementAt9(RenderElement renderElement, int i) {
        Object[] objArr = {renderElement, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9825302)) {
            return (RenderElement) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9825302);
        }
        int d = __offset(22);
        if (d != 0) {
            // With i = 0 this reads the first offset directly at the vector start; the index is
            // not compared with the stored length.
            return renderElement.initAt(__indirect(__vector(d) + (i * 4)), this.bb);
        }
        return null;
    }

    /**
     * Length of the field 9 vector, 0 when absent.
     */
    public int getRenderElementCount9() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2582221)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2582221)).intValue();
        }
        int d = __offset(22);
        if (d != 0) {
            return __vector_len(d);
        }
        return 0;
    }

    /**
     * Allocating overload returning a new RenderElement.Vector for field 9, or null when absent.
     */
    public RenderElement.Vector getRenderElementVector9() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3869519)) {
            return (RenderElement.Vector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3869519);
        }
        return getRenderElementVector9(new RenderElement.Vector());
    }

    /**
     * Passes field 9's element start, stride 4 and buffer to the supplied vector's initVector.
     */
    public RenderElement.Vector getRenderElementVector9(RenderElement.Vector vector) {
        Object[] objArr = {vector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14014546)) {
            return (RenderElement.Vector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14014546);
        }
        int d = __offset(22);
        if (d != 0) {
            return vector.initVector(__vector(d), 4, this.bb);
        }
        return null;
    }

    /**
     * Allocating overload for field 28; delegates with a new RenderNode2.
     */
    public RenderNode2 getRenderNode2At28(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7834282)) {
            return (RenderNode2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7834282);
        }
        return getRenderNode2At28(new RenderNode2(), i);
    }

    /**
     * Element i of the RenderNode2 table vector in field 28 (slot 60 = 4 + 2*28); valid indexes
     * run from 0 to getRenderNode2Count28() - 1.
     */
    public RenderNode2 getRenderNode2At28(RenderNode2 renderNode2, int i) {
        Object[] objArr = {renderNode2, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7271732)) {
            return (RenderNode2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7271732);
        }
        int d = __offset(60);
        if (d != 0) {
            // Vector start plus i * 4 locates the element's offset, and __indirect converts that
            // stored relative value into the child table's absolute position.
            return renderNode2.initAt(__indirect(__vector(d) + (i * 4)), this.bb);
        }
        return null;
    }

    /**
     * Length of the field 28 vector, 0 when absent.
     */
    public int getRenderNode2Count28() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 892897)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 892897)).intValue();
        }
        int d = __offset(60);
        if (d != 0) {
            return __vector_len(d);
        }
        return 0;
    }

    /**
     * Allocating overload that wraps field 28 in a new RenderNode2.RenderNodeVectorBuilder, or
     * returns null when absent.
     */
    public RenderNode2.RenderNodeVectorBuilder getRenderNode2Vector28() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5969550)) {
            return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5969550);
        }
        return getRenderNode2Vector28(new RenderNode2.RenderNodeVectorBuilder());
    }

    /**
     * Uses wrapVector rather than initVector on the supplied object, passing the same three
     * values: element start, stride 4 and the buffer.
     */
    public RenderNode2.RenderNodeVectorBuilder getRenderNode2Vector28(RenderNode2.RenderNodeVectorBuilder vector) {
        Object[] objArr = {vector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15834926)) {
            return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15834926);
        }
        int d = __offset(60);
        if (d != 0) {
            return vector.wrapVector(__vector(d), 4, this.bb);
        }
        return null;
    }

    /**
     * Float at index i of the vector in field 32 (slot 68); returns 0.0f when the field is absent,
     * so a zero here does not prove the vector exists.
     */
    public float getFloatAt32(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8698132)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8698132)).floatValue();
        }
        int d = __offset(68);
        if (d != 0) {
            // Floats are stored inline, so there is no indirection: index 2 is read 8 bytes after
            // the first element.
            return this.bb.getFloat(__vector(d) + (i * 4));
        }
        return 0.0f;
    }

    /**
     * Element count of the float vector in field 32; 0 when absent or empty.
     */
    public int getFloatCount32() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2746028)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2746028)).intValue();
        }
        int d = __offset(68);
        if (d != 0) {
            return __vector_len(d);
        }
        return 0;
    }

    /**
     * Int at index i of the inline vector in field 33 (slot 70); 0 when absent, with i expected
     * below getIntCount33().
     */
    public int getIntAt33(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13534326)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13534326)).intValue();
        }
        int d = __offset(70);
        if (d != 0) {
            // Inline 4-byte ints, so index i sits i * 4 bytes past the element start with no
            // offset to follow.
            return this.bb.getInt(__vector(d) + (i * 4));
        }
        return 0;
    }

    /**
     * Allocating overload returning a new FloatVector over field 32, or null when absent.
     */
    public com.google.flatbuffers.FloatVector getVector32() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15311961)) {
            return (com.google.flatbuffers.FloatVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15311961);
        }
        return getVector32(new com.google.flatbuffers.FloatVector());
    }

    /**
     * Allocating overload returning a new IntVector over field 33, or null when absent.
     */
    public com.google.flatbuffers.IntVector getVector33() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10667743)) {
            return (com.google.flatbuffers.IntVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10667743);
        }
        return getVector33(new com.google.flatbuffers.IntVector());
    }

    /**
     * Re-points the supplied FloatVector at field 32's elements through __assign, giving typed get
     * and length access; null when the slot is absent.
     */
    public com.google.flatbuffers.FloatVector getVector32(com.google.flatbuffers.FloatVector floatVector) {
        Object[] objArr = {floatVector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11828237)) {
            return (com.google.flatbuffers.FloatVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11828237);
        }
        int d = __offset(68);
        if (d != 0) {
            return floatVector.__assign(__vector(d), this.bb);
        }
        return null;
    }

    /**
     * Re-points the supplied IntVector at field 33's elements; null when the slot is absent.
     */
    public com.google.flatbuffers.IntVector getVector33(com.google.flatbuffers.IntVector intVector) {
        Object[] objArr = {intVector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 691281)) {
            return (com.google.flatbuffers.IntVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 691281);
        }
        int d = __offset(70);
        if (d != 0) {
            return intVector.__assign(__vector(d), this.bb);
        }
        return null;
    }

    /**
     * Closes the table opened by startRenderNodeTable4 and returns its offset, which the builder
     * computes as its position from the buffer end; endTable writes the vtable from the fields
     * added since startTable, reusing an identical earlier vtable where the builder finds one.
     */
    public static int endRenderNodeTable4(com.google.flatbuffers.FlatBufferBuilder iVar) {
        Object[] objArr = {iVar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11490270) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11490270)).intValue() : iVar.endTable();
    }

    /**
     * Opens a table with room for 34 field slots (indexes 0 to 33); must be matched by
     * endRenderNodeTable4, and nothing else may be built in between.
     */
    public static void startRenderNodeTable4(com.google.flatbuffers.FlatBufferBuilder iVar) {
        Object[] objArr = {iVar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6110290)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6110290);
        } else {
            iVar.startTable(34);
        }
    }

    /**
     * Calls a constant method of the flatbuffers runtime so the code fails to link against a
     * runtime that lacks it; calling it has no other effect.
     */
    public static void validateVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15025879)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15025879);
        } else {
            com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Writes float field 14; the builder omits the value when it equals the 0.0 default, so -0.0f
     * is dropped too (it compares equal) and reads back as 0.0f, while NaN is always written.
     */
    public static void addFloat14(com.google.flatbuffers.FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1275477)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1275477);
        } else {
            iVar.addFloat(14, f, 0.0d);
        }
    }

    /**
     * Builds a whole table in one call: parameters map in order to field indexes, i to 0, i2 to 1
     * and so on to i11 at 10, then f at 11, i12 and i13 at 12 and 13, f2 at 14, up to i24 at 33.
     * Offset arguments must refer to strings, vectors or tables already finished in this builder,
     * because a table cannot be nested inside an open one.
     */
    public static int createRenderNodeTable4(com.google.flatbuffers.FlatBufferBuilder iVar, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int i10, int i11, float f, int i12, int i13, float f2, int i14, int i15, float f3, int i16, int i17, float f4, int i18, float f5, float f6, float f7, float f8, float f9, int i19, int i20, float f10, int i21, int i22, int i23, int i24) {
        Object[] objArr = {iVar, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), new Integer(i7), new Integer(i8), new Integer(i9), new Integer(i10), new Integer(i11), new Float(f), new Integer(i12), new Integer(i13), new Float(f2), new Integer(i14), new Integer(i15), new Float(f3), new Integer(i16), new Integer(i17), new Float(f4), new Integer(i18), new Float(f5), new Float(f6), new Float(f7), new Float(f8), new Float(f9), new Integer(i19), new Integer(i20), new Float(f10), new Integer(i21), new Integer(i22), new Integer(i23), new Integer(i24)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14285689)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14285689)).intValue();
        }
        // Opens the same 34-slot table as startRenderNodeTable4 does; calling this while another
        // table is open breaks the builder's nesting rule.
        iVar.startTable(34);
        // Fields are added from index 33 down to 0; each add only records where its value landed,
        // so order changes layout but not meaning, and each value equal to its 0 default is left
        // out of the table.
        addInt33(iVar, i24);
        addInt32(iVar, i23);
        addInt31(iVar, i22);
        addInt30(iVar, i21);
        // f10 goes to float field 29, the last float parameter.
        addFloat29(iVar, f10);
        addInt28(iVar, i20);
        addInt27(iVar, i19);
        addFloat26(iVar, f9);
        addFloat25(iVar, f8);
        addFloat24(iVar, f7);
        addFloat23(iVar, f6);
        addFloat22(iVar, f5);
        // i18 fills field 21 between the float fields 20 and 22, following the parameter order.
        addInt21(iVar, i18);
        addFloat20(iVar, f4);
        addInt19(iVar, i17);
        addInt18(iVar, i16);
        addFloat17(iVar, f3);
        addInt16(iVar, i15);
        addInt15(iVar, i14);
        addFloat14(iVar, f2);
        addInt13(iVar, i13);
        addInt12(iVar, i12);
        // f, the first float parameter, is field 11.
        addFloat11(iVar, f);
        addInt10(iVar, i11);
        addInt9(iVar, i10);
        addInt8(iVar, i9);
        addInt7(iVar, i8);
        addInt6(iVar, i7);
        addInt5(iVar, i6);
        addInt4(iVar, i5);
        addInt3(iVar, i4);
        addInt2(iVar, i3);
        addInt1(iVar, i2);
        // Field 0 comes last; endRenderNodeTable4 then emits the vtable and returns the offset a
        // caller passes to finish or to a parent table.
        addInt0(iVar, i);
        return endRenderNodeTable4(iVar);
    }

    /**
     * Writes float field 17, omitted when equal to 0.0.
     */
    public static void addFloat17(com.google.flatbuffers.FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13558071)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13558071);
        } else {
            iVar.addFloat(17, f, 0.0d);
        }
    }

    /**
     * Writes float field 22, omitted when equal to 0.0.
     */
    public static void addFloat22(com.google.flatbuffers.FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4328650)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4328650);
        } else {
            iVar.addFloat(22, f, 0.0d);
        }
    }

    /**
     * Writes float field 23, omitted when equal to 0.0.
     */
    public static void addFloat23(com.google.flatbuffers.FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12279714)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12279714);
        } else {
            iVar.addFloat(23, f, 0.0d);
        }
    }

    /**
     * Writes float field 24, omitted when equal to 0.0.
     */
    public static void addFloat24(com.google.flatbuffers.FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12795359)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12795359);
        } else {
            iVar.addFloat(24, f, 0.0d);
        }
    }

    /**
     * Writes float field 25, omitted when equal to 0.0.
     */
    public static void addFloat25(com.google.flatbuffers.FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9851708)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9851708);
        } else {
            iVar.addFloat(25, f, 0.0d);
        }
    }

    /**
     * Writes float field 26, omitted when equal to 0.0.
     */
    public static void addFloat26(com.google.flatbuffers.FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7052300)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7052300);
        } else {
            iVar.addFloat(26, f, 0.0d);
        }
    }

    /**
     * Writes float field 29, omitted when equal to 0.0.
     */
    public static void addFloat29(com.google.flatbuffers.FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9640378)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9640378);
        } else {
            iVar.addFloat(29, f, 0.0d);
        }
    }

    /**
     * Stores field 0 through addOffset, so i must be an offset already returned by this builder;
     * the builder writes it as a distance from the slot, and an offset of 0 matches the default
     * and is skipped.
     */
    public static void addInt0(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 450818)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 450818);
        } else {
            iVar.addOffset(0, i, 0);
        }
    }

    /**
     * Stores field 1 through addOffset; the argument is a builder offset of an already finished
     * object, converted to a relative offset on write, and 0 is skipped as the default.
     */
    public static void addInt1(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2338179)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2338179);
        } else {
            iVar.addOffset(1, i, 0);
        }
    }

    /**
     * Writes field 10 as a plain 4-byte int; 0 equals the default and is not stored.
     */
    public static void addInt10(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12349327)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12349327);
        } else {
            iVar.addInt(10, i, 0);
        }
    }

    /**
     * Stores field 12 through addOffset, so the argument must be a finished builder offset; 0 is
     * skipped.
     */
    public static void addInt12(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12119085)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12119085);
        } else {
            iVar.addOffset(12, i, 0);
        }
    }

    /**
     * Writes field 13 as a plain int; 0 is not stored.
     */
    public static void addInt13(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13625251)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13625251);
        } else {
            iVar.addInt(13, i, 0);
        }
    }

    /**
     * Stores field 15 through addOffset; 0 is skipped.
     */
    public static void addInt15(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9817990)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9817990);
        } else {
            iVar.addOffset(15, i, 0);
        }
    }

    /**
     * Writes field 16 as a plain int; 0 is not stored.
     */
    public static void addInt16(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7809457)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7809457);
        } else {
            iVar.addInt(16, i, 0);
        }
    }

    /**
     * Stores field 18 through addOffset; 0 is skipped.
     */
    public static void addInt18(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9498021)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9498021);
        } else {
            iVar.addOffset(18, i, 0);
        }
    }

    /**
     * Writes field 19 as a plain int; 0 is not stored.
     */
    public static void addInt19(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6798478)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6798478);
        } else {
            iVar.addInt(19, i, 0);
        }
    }

    /**
     * Writes field 2 as a plain int; 0 is not stored.
     */
    public static void addInt2(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4346748)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4346748);
        } else {
            iVar.addInt(2, i, 0);
        }
    }

    /**
     * Stores field 21 through addOffset; 0 is skipped.
     */
    public static void addInt21(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15638322)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15638322);
        } else {
            iVar.addOffset(21, i, 0);
        }
    }

    /**
     * Writes field 27 as a plain int; 0 is not stored.
     */
    public static void addInt27(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4966557)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4966557);
        } else {
            iVar.addInt(27, i, 0);
        }
    }

    /**
     * Writes field 28 as a plain int; 0 is not stored.
     */
    public static void addInt28(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8631702)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8631702);
        } else {
            iVar.addInt(28, i, 0);
        }
    }

    /**
     * Writes field 3 as a plain int; 0 is not stored.
     */
    public static void addInt3(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13245077)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13245077);
        } else {
            iVar.addInt(3, i, 0);
        }
    }

    /**
     * Writes field 30 as a plain int; 0 is not stored.
     */
    public static void addInt30(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7306827)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7306827);
        } else {
            iVar.addInt(30, i, 0);
        }
    }

    /**
     * Writes field 31 as a plain int; 0 is not stored.
     */
    public static void addInt31(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14477257)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14477257);
        } else {
            iVar.addInt(31, i, 0);
        }
    }

    /**
     * Writes field 32 as a plain int; 0 is not stored.
     */
    public static void addInt32(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5468014)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5468014);
        } else {
            iVar.addInt(32, i, 0);
        }
    }

    /**
     * Writes field 33 as a plain int; 0 is not stored.
     */
    public static void addInt33(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5533834)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5533834);
        } else {
            iVar.addInt(33, i, 0);
        }
    }

    /**
     * Writes field 4 as a plain int; 0 is not stored.
     */
    public static void addInt4(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6650050)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6650050);
        } else {
            iVar.addInt(4, i, 0);
        }
    }

    /**
     * Stores field 5 through addOffset; 0 is skipped.
     */
    public static void addInt5(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15942003)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15942003);
        } else {
            iVar.addOffset(5, i, 0);
        }
    }

    /**
     * Stores field 6 through addOffset; 0 is skipped.
     */
    public static void addInt6(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6049671)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6049671);
        } else {
            iVar.addOffset(6, i, 0);
        }
    }

    /**
     * Writes field 7 as a plain int; 0 is not stored.
     */
    public static void addInt7(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3429361)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3429361);
        } else {
            iVar.addInt(7, i, 0);
        }
    }

    /**
     * Writes field 8 as a plain int; 0 is not stored.
     */
    public static void addInt8(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7299803)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7299803);
        } else {
            iVar.addInt(8, i, 0);
        }
    }

    /**
     * Writes field 9 as a plain int; 0 is not stored.
     */
    public static void addInt9(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4332259)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4332259);
        } else {
            iVar.addInt(9, i, 0);
        }
    }

    /**
     * Does not add a field: it starts a vector of i elements of 4 bytes each, aligned to 4, after
     * which the caller adds the i elements in reverse and closes the vector with endVector.
     */
    public static void addOffset1(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13936414)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13936414);
        } else {
            iVar.startVector(4, i, 4);
        }
    }

    /**
     * Starts a 4-byte-element vector of length i, identical to addOffset1; the caller then adds
     * elements last-first and calls endVector.
     */
    public static void addOffset2(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12772031)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12772031);
        } else {
            iVar.startVector(4, i, 4);
        }
    }

    /**
     * Starts a 4-byte-element vector of length i; it must be closed with endVector before any
     * table is started.
     */
    public static void addOffset3(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6495940)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6495940);
        } else {
            iVar.startVector(4, i, 4);
        }
    }

    /**
     * Starts a 4-byte-element vector of length i, aligned to 4 bytes.
     */
    public static void addOffset4(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14172101)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14172101);
        } else {
            iVar.startVector(4, i, 4);
        }
    }

    /**
     * Starts a 4-byte-element vector of length i; i also reserves i * 4 bytes up front, so i = 10
     * prepares 40 bytes plus alignment padding.
     */
    public static void addOffset5(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8007150)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8007150);
        } else {
            iVar.startVector(4, i, 4);
        }
    }

    /**
     * Starts a 4-byte-element vector of length i; the builder allows no table to be open while a
     * vector is being built.
     */
    public static void addOffset6(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7823892)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7823892);
        } else {
            iVar.startVector(4, i, 4);
        }
    }

    /**
     * Builds an inline float vector and returns its offset for later use as a field value; a null
     * array throws NullPointerException at fArr.length, and an empty one yields a present vector
     * of length 0 rather than an absent field.
     */
    public static int createFloatVector(com.google.flatbuffers.FlatBufferBuilder iVar, float[] fArr) {
        Object[] objArr = {iVar, fArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2387315)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2387315)).intValue();
        }
        iVar.startVector(4, fArr.length, 4);
        // The builder grows from the end of its buffer toward the front, so adding the last
        // element first leaves memory in array order: {1.5f, 2.5f} is added as 2.5f then 1.5f and
        // reads back as 1.5f, 2.5f.
        for (int length = fArr.length - 1; length >= 0; length--) {
            iVar.addFloat(fArr[length]);
        }
        // endVector writes the element count in front of the data and returns the vector's offset.
        return iVar.endVector();
    }

    /**
     * Builds an inline int vector from iArr in array order; returns the offset to pass to a field
     * setter before that table is started.
     */
    public static int createIntVector1(com.google.flatbuffers.FlatBufferBuilder iVar, int[] iArr) {
        Object[] objArr = {iVar, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6385058)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6385058)).intValue();
        }
        iVar.startVector(4, iArr.length, 4);
        // Reverse iteration keeps array order in the final buffer: {7, 8, 9} is added 9, 8, 7 and
        // reads back 7, 8, 9.
        for (int length = iArr.length - 1; length >= 0; length--) {
            iVar.addInt(iArr[length]);
        }
        return iVar.endVector();
    }

    /**
     * Same inline int vector construction as createIntVector1, returning the new vector's offset.
     */
    public static int createIntVector2(com.google.flatbuffers.FlatBufferBuilder iVar, int[] iArr) {
        Object[] objArr = {iVar, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11910107)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11910107)).intValue();
        }
        iVar.startVector(4, iArr.length, 4);
        // Elements go in last-first because each addInt prepends at the builder's current head.
        for (int length = iArr.length - 1; length >= 0; length--) {
            iVar.addInt(iArr[length]);
        }
        return iVar.endVector();
    }

    /**
     * Inline int vector builder; an empty iArr gives a length-0 vector.
     */
    public static int createIntVector3(com.google.flatbuffers.FlatBufferBuilder iVar, int[] iArr) {
        Object[] objArr = {iVar, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8532513)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8532513)).intValue();
        }
        iVar.startVector(4, iArr.length, 4);
        // Iterates from index length - 1 down to 0 so the stored order matches iArr.
        for (int length = iArr.length - 1; length >= 0; length--) {
            iVar.addInt(iArr[length]);
        }
        return iVar.endVector();
    }

    /**
     * Inline int vector builder, same as the other createIntVector methods.
     */
    public static int createIntVector4(com.google.flatbuffers.FlatBufferBuilder iVar, int[] iArr) {
        Object[] objArr = {iVar, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8388062)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8388062)).intValue();
        }
        iVar.startVector(4, iArr.length, 4);
        // Reverse add order keeps the stored elements in array order.
        for (int length = iArr.length - 1; length >= 0; length--) {
            iVar.addInt(iArr[length]);
        }
        return iVar.endVector();
    }

    /**
     * Builds a vector of offsets rather than raw ints: each element must be an offset already
     * returned by this builder, such as a finished table or string, and is stored relative to its
     * own slot.
     */
    public static int createIntVector5(com.google.flatbuffers.FlatBufferBuilder iVar, int[] iArr) {
        Object[] objArr = {iVar, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3009855)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3009855)).intValue();
        }
        iVar.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            // addOffset converts each absolute builder offset into the distance from the slot
            // being written, which is why these entries can later be followed with __indirect.
            iVar.addOffset(iArr[length]);
        }
        return iVar.endVector();
    }

    /**
     * Treats the buffer's current position as the start of a finished FlatBuffer: the first 4
     * bytes there hold the root table's offset relative to that position, and the supplied
     * instance is pointed at it.
     */
    public static RenderNodeTable4 getRootAsRenderNodeTable4(ByteBuffer byteBuffer, RenderNodeTable4 renderNodeTable4) {
        Object[] objArr = {byteBuffer, renderNodeTable4};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16310602)) {
            return (RenderNodeTable4) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16310602);
        }
        // FlatBuffers data is little-endian; this call changes the order of the caller's
        // ByteBuffer itself, so later reads through that buffer also use little-endian.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // If position() is 16 and the int there is 12, the root table starts at absolute byte 28;
        // the buffer's position is read but not moved.
        return renderNodeTable4.initAt(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Allocating overload that creates a new RenderNodeTable4 for the root.
     */
    public static RenderNodeTable4 getRootAsRenderNodeTable4(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14420730) ? (RenderNodeTable4) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14420730) : getRootAsRenderNodeTable4(byteBuffer, new RenderNodeTable4());
    }

    /**
     * Follows a relative offset stored at absolute position i and returns the absolute position it
     * points to; RenderNodeVector uses this to reach each element table.
     */
    public static int indirectOffset(int i, ByteBuffer byteBuffer) {
        return com.google.flatbuffers.Table.__indirect(i, byteBuffer);
    }

    /**
     * Points this instance at the table starting at absolute position i in byteBuffer and returns
     * it, so calls can be chained directly into a getter.
     */
    public RenderNodeTable4 initAt(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4731524)) {
            return (RenderNodeTable4) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4731524);
        }
        initTable(i, byteBuffer);
        return this;
    }

    /**
     * __reset stores the position and buffer and also locates the vtable and its size, which
     * __offset needs for each field lookup.
     */
    public void initTable(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4016999)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4016999);
        } else {
            __reset(i, byteBuffer);
        }
    }

    /**
     * Typed view over a vector whose elements are offsets to RenderNodeTable4 tables, built on
     * BaseVector's start, element size and length bookkeeping.
     */
    public static final class RenderNodeVector extends com.google.flatbuffers.BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Allocating overload that returns element i in a new RenderNodeTable4.
         */
        public RenderNodeTable4 getItem(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8551061)) {
                return (RenderNodeTable4) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8551061);
            }
            return getItem(new RenderNodeTable4(), i);
        }

        /**
         * Records the vector's element start i, element size i2 and buffer; for offset elements i2
         * is expected to be 4 so __element steps 4 bytes per index.
         */
        public RenderNodeVector initVector(int i, int i2, ByteBuffer byteBuffer) {
            Object[] objArr = {new Integer(i), new Integer(i2), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16350199)) {
                return (RenderNodeVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16350199);
            }
            __reset(i, i2, byteBuffer);
            return this;
        }

        /**
         * __element(i) gives the absolute position of slot i, indirectOffset follows the relative
         * offset stored there, and the supplied table is re-pointed at the result; the index is
         * not checked against the length here.
         */
        public RenderNodeTable4 getItem(RenderNodeTable4 renderNodeTable4, int i) {
            Object[] objArr = {renderNodeTable4, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13573226) ? (RenderNodeTable4) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13573226) : renderNodeTable4.initAt(RenderNodeTable4.indirectOffset(__element(i), this.bb), this.bb);
        }
    }

    /**
     * Writes float field 11, omitted when equal to 0.0, so reading it back from an absent slot
     * still yields 0.0f.
     */
    public static void addFloat11(com.google.flatbuffers.FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7097745)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7097745);
        } else {
            iVar.addFloat(11, f, 0.0d);
        }
    }

    /**
     * Writes float field 20, omitted when equal to 0.0; like every add method it must run between
     * startTable and endTable of the same builder.
     */
    public static void addFloat20(com.google.flatbuffers.FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2878053)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2878053);
        } else {
            iVar.addFloat(20, f, 0.0d);
        }
    }
}
