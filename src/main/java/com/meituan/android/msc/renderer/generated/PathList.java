/*
 * Reads and writes a FlatBuffers table whose single field 0 holds a vector of offsets to
 * TwoIntTable entries. Readers enter through getRootAsPathList or initAt, which point this
 * accessor at a table inside a little-endian ByteBuffer. getCount, getPointAt and
 * createPointsBuilder then all read that same field. Writers build the offset vector with
 * createIntVector or startIntVector, then wrap it either with createPathList or with
 * startPathList, addCount and endPathList in that order. Every method first asks PatchProxy
 * whether changeQuickRedirect should handle the call instead of running its body.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PathList extends com.google.flatbuffers.Table{
  /**
   * Static patch hook shared by all instances. While it is null or PatchProxy.isSupport declines a
   * call, each method runs its own body. Otherwise the dispatched result is returned and the body
   * is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public static PathList getRootAsPathList(ByteBuffer _bb) { Object[] args = {_bb}; ChangeQuickRedirect redirect = changeQuickRedirect; return (PatchProxy.isSupport(args, null, redirect, 9840116)) ? (PathList) PatchProxy.accessDispatch(args, null, redirect, 9840116) : getRootAsPathList(_bb, new PathList()); }
  /**
   * Forces little-endian order on the caller's buffer, then treats the int at the buffer's
   * position as an offset from that position. For example, position 16 holding 8 puts the table at
   * 24.
   */
  public static PathList getRootAsPathList(ByteBuffer _bb, PathList obj) { Object[] args = {_bb, obj}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 13936311)) { return (PathList) PatchProxy.accessDispatch(args, null, redirect, 13936311); } _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public PathList initAt(int i, ByteBuffer _bb) { Object[] args = {Integer.valueOf(i), _bb}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 14156798)) { return (PathList) PatchProxy.accessDispatch(args, this, redirect, 14156798); } setAt(i, _bb); return this; }
  /**
   * When the patch handles this call, __reset is skipped and the accessor keeps whatever position
   * it had before.
   */
  public void setAt(int i, ByteBuffer _bb) { Object[] args = {Integer.valueOf(i), _bb}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 8398732)) { PatchProxy.accessDispatch(args, this, redirect, 8398732); } else { __reset(i, _bb); } }
  /**
   * Vtable slot 4 is field 0. __offset returns 0 when the field was never written, so an absent
   * vector reads as a count of 0.
   */
  public int getCount() { Object[] args = new Object[0]; ChangeQuickRedirect redirect = changeQuickRedirect; int i = 0; if (PatchProxy.isSupport(args, this, redirect, 13229060)) { return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 13229060)).intValue(); } int o = __offset(4); if (o != 0) { i = __vector_len(o); } return i; }

  public TwoIntTable getPointAt(int i) { Object[] args = {Integer.valueOf(i)}; ChangeQuickRedirect redirect = changeQuickRedirect; return (PatchProxy.isSupport(args, this, redirect, 13362961)) ? (TwoIntTable) PatchProxy.accessDispatch(args, this, redirect, 13362961) : getPointAt(new TwoIntTable(), i); }
  /**
   * Elements are 4-byte relative offsets, so element 2 sits 8 bytes past the vector start, and
   * __indirect follows it to the TwoIntTable. The index is not checked here, so callers keep it
   * below getCount(). Null comes back only when field 0 is absent.
   */
  public TwoIntTable getPointAt(TwoIntTable obj, int i) { Object[] args = {obj, Integer.valueOf(i)}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 6942494)) { return (TwoIntTable) PatchProxy.accessDispatch(args, this, redirect, 6942494); } int o = __offset(4); return o != 0 ? obj.assign(__indirect(__vector(o) + (i * 4)), this.bb) : null; }
  public TwoIntTable.TwoIntTableVector createPointsBuilder() { Object[] args = new Object[0]; ChangeQuickRedirect redirect = changeQuickRedirect; return (PatchProxy.isSupport(args, this, redirect, 5108154)) ? (TwoIntTable.TwoIntTableVector) PatchProxy.accessDispatch(args, this, redirect, 5108154) : createPointsBuilder(new TwoIntTable.TwoIntTableVector()); }
  /**
   * Wraps the same field-0 vector with a 4-byte element size for indexed access, and returns null
   * when the field is absent.
   */
  public TwoIntTable.TwoIntTableVector createPointsBuilder(TwoIntTable.TwoIntTableVector twoIntTableVector) { Object[] args = {twoIntTableVector}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 5951012)) { return (TwoIntTable.TwoIntTableVector) PatchProxy.accessDispatch(args, this, redirect, 5951012); } int o = __offset(4); return o != 0 ? twoIntTableVector.assignVector(__vector(o), 4, this.bb) : null; }

  /**
   * The vector offset i must already be finished in the builder, because the builder cannot start
   * a table while a vector is still open.
   */
  public static int createPathList(com.google.flatbuffers.FlatBufferBuilder builder, int i) { Object[] args = {builder, Integer.valueOf(i)}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 3919251)) { return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 3919251)).intValue(); } builder.startTable(1); addCount(builder, i); return endPathList(builder); }
  public static void startPathList(com.google.flatbuffers.FlatBufferBuilder builder) { Object[] args = {builder}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 5321767)) { PatchProxy.accessDispatch(args, null, redirect, 5321767); } else { builder.startTable(1); } }
  /**
   * Stores i as the offset in field 0, the vector that getCount and getPointAt read.
   * builder.addOffset leaves out a value equal to the default 0 unless the builder forces
   * defaults.
   */
  public static void addCount(com.google.flatbuffers.FlatBufferBuilder builder, int i) { Object[] args = {builder, Integer.valueOf(i)}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 15608915)) { PatchProxy.accessDispatch(args, null, redirect, 15608915); } else { builder.addOffset(0, i, 0); } }
  /**
   * The builder fills its buffer from the end backwards, so offsets are added from the last index
   * down; this keeps iArr[0] as element 0 in the finished vector. Each element is 4 bytes with
   * 4-byte alignment.
   */
  public static int createIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] iArr) { Object[] args = {builder, iArr}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 13413682)) { return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 13413682)).intValue(); } builder.startVector(4, iArr.length, 4); for (int length = iArr.length - 1; length >= 0; length--) { builder.addOffset(iArr[length]); } return builder.endVector(); }
  /**
   * Opens a vector of i 4-byte elements. The caller then adds i offsets in reverse order and calls
   * builder.endVector before starting the table.
   */
  public static void startIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int i) { Object[] args = {builder, Integer.valueOf(i)}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 13973202)) { PatchProxy.accessDispatch(args, null, redirect, 13973202); } else { builder.startVector(4, i, 4); } }
  /**
   * Returns the finished table's offset, which is the value a parent field or builder.finish
   * takes.
   */
  public static int endPathList(com.google.flatbuffers.FlatBufferBuilder builder) { Object[] args = {builder}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 967381)) { return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 967381)).intValue(); } return builder.endTable(); }
  /**
   * Calls a method of the FlatBuffers runtime's Constants class, so the class fails to link when
   * the runtime on the classpath lacks that method.
   */
  public static void initLibrary() { Object[] args = new Object[0]; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, null, redirect, 2438931)) { PatchProxy.accessDispatch(args, null, redirect, 2438931); } else { com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8(); } }
  // Resolves the relative offset stored at the given position.
  public static int readOffset(int i, ByteBuffer _bb) { return com.google.flatbuffers.Table.__indirect(i, _bb); }
  
  /**
   * Indexes a vector of table offsets. wrapBuffer sets the vector start and element size, and
   * buildInto follows element i's offset to a PathList.
   */
  public static final class PathListBuilder extends com.google.flatbuffers.BaseVector{
    public static ChangeQuickRedirect changeQuickRedirect;
    public PathListBuilder wrapBuffer(int i, int i2, ByteBuffer byteBuffer) { Object[] args = {Integer.valueOf(i), Integer.valueOf(i2), byteBuffer}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 7347800)) { return (PathListBuilder) PatchProxy.accessDispatch(args, this, redirect, 7347800); } __reset(i, i2, byteBuffer); return this; }
    /**
     * Allocates a new PathList on every call; buildInto lets a caller reuse one instead.
     */
    public PathList build(int i) { Object[] args = {Integer.valueOf(i)}; ChangeQuickRedirect redirect = changeQuickRedirect; if (PatchProxy.isSupport(args, this, redirect, 2719073)) { return (PathList) PatchProxy.accessDispatch(args, this, redirect, 2719073); } return buildInto(new PathList(), i); }
    /**
     * __element(i) is the vector start plus i times the element size given to wrapBuffer.
     * readOffset then adds the relative offset stored there to reach the table.
     */
    public PathList buildInto(PathList t, int i) { Object[] args = {t, Integer.valueOf(i)}; ChangeQuickRedirect redirect = changeQuickRedirect; return (PatchProxy.isSupport(args, this, redirect, 12205876)) ? (PathList) PatchProxy.accessDispatch(args, this, redirect, 12205876) : t.initAt(PathList.readOffset(__element(i), this.bb), this.bb); }
  }
}
