/*
 * Reads and writes a FlatBuffers table of five 4-byte fields: an int tag in field 0 and floats x,
 * y, alpha and scale in fields 1 to 4. getRootAsTransform2D or initAt point the accessor at a
 * table in a little-endian buffer. Each getter looks up its vtable slot, which is 4 plus twice the
 * field index, and returns 0 when the field is absent. Writers either call createTransform2D once
 * or run startTransform2D, the add methods and endTransform2D in that order on one builder. Every
 * method first offers the call to the PatchProxy hook held in changeQuickRedirect.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Transform2D extends com.google.flatbuffers.Table{
  /**
   * Static patch hook; when PatchProxy.isSupport accepts a call, the dispatched result replaces
   * the method body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public static Transform2D getRootAsTransform2D(ByteBuffer _bb) { Object[] args = {_bb}; ChangeQuickRedirect redirect = changeQuickRedirect; return (PatchProxy.isSupport(args, null, redirect, 7759312)) ? (Transform2D) PatchProxy.accessDispatch(args, null, redirect, 7759312) : getRootAsTransform2D(_bb, new Transform2D()); }
  /**
   * Sets little-endian order on the caller's buffer. It then adds the int found at the current
   * position to that position to locate the root table.
   */
  public static Transform2D getRootAsTransform2D(ByteBuffer _bb, Transform2D obj) { Object[] args = {_bb, obj}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 12872020)) { return (Transform2D) PatchProxy.accessDispatch(args, null, redirect, 12872020); } _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Transform2D initAt(int i, ByteBuffer _bb) { Object[] args = {Integer.valueOf(i), _bb}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 7786250)) { return (Transform2D) PatchProxy.accessDispatch(args, this, redirect, 7786250); } setAt(i, _bb); return this; }
  /**
   * When the patch handles this call, __reset is skipped and the accessor stays where it was.
   */
  public void setAt(int i, ByteBuffer _bb) { Object[] args = {Integer.valueOf(i), _bb}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 15670282)) { PatchProxy.accessDispatch(args, this, redirect, 15670282); } else { __reset(i, _bb); } }
  /**
   * Slot 4 is field 0. When the field is absent, the local i stays 0, so a missing tag and a
   * stored 0 read the same.
   */
  public int getTag() { Object[] args = new Object[0]; ChangeQuickRedirect redirect = changeQuickRedirect; int i = 0; if (PatchProxy.isSupport(args, this, redirect, 16630944)) { return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 16630944)).intValue(); } int o = __offset(4); if (o != 0) { i = this.bb.getInt(o + this.bb_pos); } return i; }
  /**
   * Scale is field 4, hence slot 12, even though its getter is declared before the x and y
   * getters.
   */
  public float getScale() { Object[] args = new Object[0]; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 9350202)) { return ((Float) PatchProxy.accessDispatch(args, this, redirect, 9350202)).floatValue(); } int o = __offset(12); return o != 0 ? this.bb.getFloat(o + this.bb_pos) : 0.0f; }
  /**
   * Field 1 at slot 6; returns 0.0f when absent.
   */
  public float getX() { Object[] args = new Object[0]; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 9363524)) { return ((Float) PatchProxy.accessDispatch(args, this, redirect, 9363524)).floatValue(); } int o = __offset(6); return o != 0 ? this.bb.getFloat(o + this.bb_pos) : 0.0f; }
  /**
   * Field 2 at slot 8; returns 0.0f when absent.
   */
  public float getY() { Object[] args = new Object[0]; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 12530804)) { return ((Float) PatchProxy.accessDispatch(args, this, redirect, 12530804)).floatValue(); } int o = __offset(8); return o != 0 ? this.bb.getFloat(o + this.bb_pos) : 0.0f; }
  /**
   * Field 3 at slot 10; returns 0.0f when absent.
   */
  public float getAlpha() { Object[] args = new Object[0]; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 2324321)) { return ((Float) PatchProxy.accessDispatch(args, this, redirect, 2324321)).floatValue(); } int o = __offset(10); return o != 0 ? this.bb.getFloat(o + this.bb_pos) : 0.0f; }

  /**
   * Parameters map in order to tag, x, y, alpha and scale, so f is x, f2 is y, f3 is alpha and f4
   * is scale. Fields are added from index 4 down to 0, and since every field is 4 bytes this order
   * adds no padding. A value equal to the default 0 is left out of the buffer, and the getters
   * return 0 for it anyway. For example, createTransform2D(b, 0, 1f, 0f, 0f, 0f) stores only x,
   * yet still reads tag, y, alpha and scale as 0.
   */
  public static int createTransform2D(com.google.flatbuffers.FlatBufferBuilder builder, int i, float f, float f2, float f3, float f4) { Object[] args = {builder, Integer.valueOf(i), Float.valueOf(f), Float.valueOf(f2), Float.valueOf(f3), Float.valueOf(f4)}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 7981381)) { return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 7981381)).intValue(); } builder.startTable(5); addScale(builder, f4); addAlpha(builder, f3); addY(builder, f2); addX(builder, f); addTag(builder, i); return endTransform2D(builder); }
  /**
   * Opens a table with five field slots. The add calls must follow before endTransform2D, with no
   * other table or vector open on the builder.
   */
  public static void startTransform2D(com.google.flatbuffers.FlatBufferBuilder builder) { Object[] args = {builder}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 11115274)) { PatchProxy.accessDispatch(args, null, redirect, 11115274); } else { builder.startTable(5); } }
  /**
   * Writes field 0 only when i differs from the default 0, unless the builder forces defaults.
   */
  public static void addTag(com.google.flatbuffers.FlatBufferBuilder builder, int i) { Object[] args = {builder, Integer.valueOf(i)}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 11447172)) { PatchProxy.accessDispatch(args, null, redirect, 11447172); } else { builder.addInt(0, i, 0); } }
  /**
   * Field 4, read back by getScale through slot 12. A value of 0.0 is left out, like the default.
   */
  public static void addScale(com.google.flatbuffers.FlatBufferBuilder builder, float f) { Object[] args = {builder, Float.valueOf(f)}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 16629576)) { PatchProxy.accessDispatch(args, null, redirect, 16629576); } else { builder.addFloat(4, f, 0.0d); } }
  /**
   * Field 1, read back by getX through slot 6.
   */
  public static void addX(com.google.flatbuffers.FlatBufferBuilder builder, float f) { Object[] args = {builder, Float.valueOf(f)}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 3852920)) { PatchProxy.accessDispatch(args, null, redirect, 3852920); } else { builder.addFloat(1, f, 0.0d); } }
  /**
   * Field 2, read back by getY through slot 8.
   */
  public static void addY(com.google.flatbuffers.FlatBufferBuilder builder, float f) { Object[] args = {builder, Float.valueOf(f)}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 2621973)) { PatchProxy.accessDispatch(args, null, redirect, 2621973); } else { builder.addFloat(2, f, 0.0d); } }
  /**
   * Field 3, read back by getAlpha through slot 10.
   */
  public static void addAlpha(com.google.flatbuffers.FlatBufferBuilder builder, float f) { Object[] args = {builder, Float.valueOf(f)}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 12813022)) { PatchProxy.accessDispatch(args, null, redirect, 12813022); } else { builder.addFloat(3, f, 0.0d); } }
  /**
   * Closes the open table and returns its offset for a parent field or builder.finish.
   */
  public static int endTransform2D(com.google.flatbuffers.FlatBufferBuilder builder) { Object[] args = {builder}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 8161165)) { return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 8161165)).intValue(); } return builder.endTable(); }
  /**
   * Calls a method of the FlatBuffers runtime's Constants class, so the class fails to link when
   * the runtime on the classpath lacks that method.
   */
  public static void initLibrary() { Object[] args = new Object[0]; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 1803101)) { PatchProxy.accessDispatch(args, null, redirect, 1803101); } else { com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8(); } }
  // Resolves the relative offset stored at the given position.
  public static int readOffset(int i, ByteBuffer _bb) { return com.google.flatbuffers.Table.__indirect(i, _bb); }
  
  /**
   * Indexes a vector of Transform2D offsets. wrapBuffer records the vector start and element size,
   * and buildInto follows the offset stored in element i.
   */
  public static final class Transform2DBuilder extends com.google.flatbuffers.BaseVector{
    public static ChangeQuickRedirect changeQuickRedirect;
    public Transform2DBuilder wrapBuffer(int i, int i2, ByteBuffer byteBuffer) { Object[] args = {Integer.valueOf(i), Integer.valueOf(i2), byteBuffer}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 9816423)) { return (Transform2DBuilder) PatchProxy.accessDispatch(args, this, redirect, 9816423); } __reset(i, i2, byteBuffer); return this; }
    /**
     * Allocates a new Transform2D on every call; buildInto lets a caller reuse one instead.
     */
    public Transform2D build(int i) { Object[] args = {Integer.valueOf(i)}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 8208675)) { return (Transform2D) PatchProxy.accessDispatch(args, this, redirect, 8208675); } return buildInto(new Transform2D(), i); }
    /**
     * __element(i) is the vector start plus i times the element size, and readOffset adds the
     * relative offset stored there to reach the table that t is set to.
     */
    public Transform2D buildInto(Transform2D t, int i) { Object[] args = {t, Integer.valueOf(i)}; ChangeQuickRedirect redirect = changeQuickRedirect; return (PatchProxy.isSupport(args, this, redirect, 13799001)) ? (Transform2D) PatchProxy.accessDispatch(args, this, redirect, 13799001) : t.initAt(Transform2D.readOffset(__element(i), this.bb), this.bb); }
  }
}
