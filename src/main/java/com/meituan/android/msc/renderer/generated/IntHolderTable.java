/*
 * Reads and builds a FlatBuffers table that declares no fields. Reading starts at initRoot, which
 * sets the buffer to little-endian and follows the root offset; reinit and initTable then point
 * the object at that position through Table.__reset. Building is a bare startTable and endTable
 * pair on a FlatBufferBuilder. The nested vector class resolves one element of an offset vector
 * into an IntHolderTable. Every method except indirect first offers its arguments to PatchProxy
 * through changeQuickRedirect, and runs its own body only when that call reports no support.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * FlatBuffers table without fields.
 */
public final class IntHolderTable extends com.google.flatbuffers.Table {
  /**
   * Redirect consulted by every outer-class method except indirect; the nested class keeps its own
   * field of the same name.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static IntHolderTable initRoot(ByteBuffer byteBuffer, IntHolderTable intHolderTable) {
    Object[] args = {byteBuffer, intHolderTable};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 1235126)) {
      return (IntHolderTable) PatchProxy.accessDispatch(args, null, redirect, 1235126);
    }
    // The caller's buffer stays little-endian after return. The root offset is relative to the
    // current position, so with position 8 and a stored 16 the table starts at 24.
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    return intHolderTable.reinit(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
  }

  public static void startTable(com.google.flatbuffers.FlatBufferBuilder builder) {
    Object[] args = {builder};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 15360592)) {
      PatchProxy.accessDispatch(args, null, redirect, 15360592);
    } else {
      // Zero field slots, so the finished table has a vtable but no field data.
      builder.startTable(0);
    }
  }

  public static void validateVersion() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 5871043)) {
      PatchProxy.accessDispatch(args, null, redirect, 5871043);
    } else {
      // Acts only as a link check: the call fails with NoSuchMethodError if the FlatBuffers
      // runtime lacks this marker method.
      com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
    }
  }

  public static int indirect(int offset, ByteBuffer byteBuffer) {
    // Adds the int stored at offset to offset itself, so a stored 12 at position 40 gives 52.
    return com.google.flatbuffers.Table.__indirect(offset, byteBuffer);
  }

  public static int endTable(com.google.flatbuffers.FlatBufferBuilder builder) {
    Object[] args = {builder};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 5761433)) {
      return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 5761433)).intValue();
    }
    return builder.endTable();
  }

  public static IntHolderTable getRootAsIntHolder(ByteBuffer byteBuffer) {
    Object[] args = {byteBuffer};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 13219498)) {
      return (IntHolderTable) PatchProxy.accessDispatch(args, null, redirect, 13219498);
    }
    return initRoot(byteBuffer, new IntHolderTable());
  }

  public IntHolderTable reinit(int position, ByteBuffer byteBuffer) {
    Object[] args = {new Integer(position), byteBuffer};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 2603576)) {
      return (IntHolderTable) PatchProxy.accessDispatch(args, this, redirect, 2603576);
    }
    initTable(position, byteBuffer);
    return this;
  }

  public void initTable(int position, ByteBuffer byteBuffer) {
    Object[] args = {new Integer(position), byteBuffer};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 7799799)) {
      PatchProxy.accessDispatch(args, this, redirect, 7799799);
    } else {
      __reset(position, byteBuffer);
    }
  }

  /**
   * View over a vector of 4-byte offsets whose elements are IntHolderTable tables; initBuilder
   * must run before addItem or addItemInto, because __element uses the start and element size it
   * stores.
   */
  public static final class IntHolderBuilder extends com.google.flatbuffers.BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IntHolderBuilder initBuilder(int vector, int elementSize, ByteBuffer byteBuffer) {
      Object[] args = {new Integer(vector), new Integer(elementSize), byteBuffer};
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(args, this, redirect, 3954023)) {
        return (IntHolderBuilder) PatchProxy.accessDispatch(args, this, redirect, 3954023);
      }
      __reset(vector, elementSize, byteBuffer);
      return this;
    }

    public IntHolderTable addItem(int i) {
      Object[] args = {new Integer(i)};
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(args, this, redirect, 15686240)) {
        return (IntHolderTable) PatchProxy.accessDispatch(args, this, redirect, 15686240);
      }
      return addItemInto(new IntHolderTable(), i);
    }

    public IntHolderTable addItemInto(IntHolderTable intHolderTable, int i) {
      Object[] args = {intHolderTable, new Integer(i)};
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(args, this, redirect, 6992481)) {
        return (IntHolderTable) PatchProxy.accessDispatch(args, this, redirect, 6992481);
      }
      // __element(i) is the vector start plus i times the element size, so with start 100, size 4
      // and i 3 it reads the offset at 112 and follows it; i is not checked against a length.
      return intHolderTable.reinit(IntHolderTable.indirect(__element(i), this.bb), this.bb);
    }
  }
}
