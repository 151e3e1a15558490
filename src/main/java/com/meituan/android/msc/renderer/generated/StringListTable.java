/*
 * Reads and writes a FlatBuffers table whose single field, slot 0, is a vector of offsets to
 * strings. The strings must already be in the builder. Their offsets go through createOffsetVector
 * or through startVector, and createRoot then wraps the finished vector in a one-slot table.
 * Reading begins at getRootAsStringList or initRoot, which resolve the root offset in a
 * little-endian buffer. getItem, getItemCount and getInfo then share the __offset(4) lookup and
 * give null or 0 when the field is absent. Every method except indirect first lets PatchProxy take
 * the call through changeQuickRedirect.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An array of strings.
 */
public final class StringListTable extends com.google.flatbuffers.Table {
  /**
   * Redirect checked by every outer-class method except indirect; StringListBuilder keeps its own.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static int createRoot(com.google.flatbuffers.FlatBufferBuilder builder, int vectorOffset) {
    Object[] args = {builder, new Integer(vectorOffset)};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 13593553)) {
      return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 13593553)).intValue();
    }
    // The vector must already be finished, since the builder rejects a vector opened inside a
    // table. A vectorOffset of 0 equals the field default and is not written unless the builder
    // forces defaults.
    builder.startTable(1);
    addRootOffset(builder, vectorOffset);
    return endTable(builder);
  }

  public static int createOffsetVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] offsets) {
    Object[] args = {builder, offsets};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 16676604)) {
      return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 16676604)).intValue();
    }
    // Elements are 4-byte offsets with 4-byte alignment. The loop runs from the last index down
    // because the builder writes back to front: for offsets {s0, s1} it adds s1 and then s0, so
    // getItem(0) returns the string behind s0. An empty array yields a vector of length 0.
    builder.startVector(4, offsets.length, 4);
    for (int length = offsets.length - 1; length >= 0; length--) {
      builder.addOffset(offsets[length]);
    }
    return builder.endVector();
  }

  public static int endTable(com.google.flatbuffers.FlatBufferBuilder builder) {
    Object[] args = {builder};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 13719559)) {
      return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 13719559)).intValue();
    }
    return builder.endTable();
  }

  public static StringListTable getRootAsStringList(ByteBuffer byteBuffer) {
    Object[] args = {byteBuffer};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 4970431)) {
      return (StringListTable) PatchProxy.accessDispatch(args, null, redirect, 4970431);
    }
    // Allocates a new table view on each call; initRoot with a reused object avoids that.
    return initRoot(byteBuffer, new StringListTable());
  }

  public static StringListTable initRoot(ByteBuffer byteBuffer, StringListTable stringListTable) {
    Object[] args = {byteBuffer, stringListTable};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 4945230)) {
      return (StringListTable) PatchProxy.accessDispatch(args, null, redirect, 4945230);
    }
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // With position 4 and a stored root offset of 20, the table starts at 24; the byte-order
    // change stays on the caller's buffer.
    return stringListTable.reinit(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
  }

  public static void startTable(com.google.flatbuffers.FlatBufferBuilder builder) {
    Object[] args = {builder};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 12323848)) {
      PatchProxy.accessDispatch(args, null, redirect, 12323848);
    } else {
      builder.startTable(1);
    }
  }

  public static void startVector(com.google.flatbuffers.FlatBufferBuilder builder, int count) {
    Object[] args = {builder, new Integer(count)};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 2230547)) {
      PatchProxy.accessDispatch(args, null, redirect, 2230547);
    } else {
      // Opens the vector only; the caller must add count offsets, last first, and call endVector
      // before createRoot or startTable.
      builder.startVector(4, count, 4);
    }
  }

  public static void validateVersion() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 8996240)) {
      PatchProxy.accessDispatch(args, null, redirect, 8996240);
    } else {
      com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
    }
  }

  public static int indirect(int offset, ByteBuffer byteBuffer) {
    return com.google.flatbuffers.Table.__indirect(offset, byteBuffer);
  }

  public static void addRootOffset(com.google.flatbuffers.FlatBufferBuilder builder, int vectorOffset) {
    Object[] args = {builder, new Integer(vectorOffset)};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 2182865)) {
      PatchProxy.accessDispatch(args, null, redirect, 2182865);
    } else {
      // Slot 0, which the reads below reach as vtable offset 4.
      builder.addOffset(0, vectorOffset, 0);
    }
  }

  public String getItem(int i) {
    Object[] args = {new Integer(i)};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 4690082)) {
      return (String) PatchProxy.accessDispatch(args, this, redirect, 4690082);
    }
    int offset = __offset(4);
    if (offset != 0) {
      // __string takes the position of the i-th 4-byte offset, for example the vector start plus
      // 12 for i 3. It follows that offset to the length-prefixed UTF-8 data and decodes a new
      // String on every call. i is not checked against getItemCount.
      return __string(__vector(offset) + (i * 4));
    }
    return null;
  }

  public int getItemCount() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 16686877)) {
      return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 16686877)).intValue();
    }
    int offset = __offset(4);
    if (offset != 0) {
      // The length prefix; 0 for an empty vector, and an absent field also gives 0 below.
      return __vector_len(offset);
    }
    return 0;
  }

  public com.google.flatbuffers.StringVector getInfo() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 8996796)) {
      return (com.google.flatbuffers.StringVector) PatchProxy.accessDispatch(args, this, redirect, 8996796);
    }
    // Creates a new StringVector on each call; getInfoInto lets a caller reuse one.
    return getInfoInto(new com.google.flatbuffers.StringVector());
  }

  public com.google.flatbuffers.StringVector getInfoInto(com.google.flatbuffers.StringVector vector) {
    Object[] args = {vector};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 12535280)) {
      return (com.google.flatbuffers.StringVector) PatchProxy.accessDispatch(args, this, redirect, 12535280);
    }
    int offset = __offset(4);
    if (offset != 0) {
      // Aims the given StringVector at the same vector getItem reads, with element size 4, and
      // returns it; gives null when the field is absent.
      return vector.__assign(__vector(offset), 4, this.bb);
    }
    return null;
  }

  public StringListTable reinit(int position, ByteBuffer byteBuffer) {
    Object[] args = {new Integer(position), byteBuffer};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 9516933)) {
      return (StringListTable) PatchProxy.accessDispatch(args, this, redirect, 9516933);
    }
    initTable(position, byteBuffer);
    return this;
  }

  public void initTable(int position, ByteBuffer byteBuffer) {
    Object[] args = {new Integer(position), byteBuffer};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 3214046)) {
      PatchProxy.accessDispatch(args, this, redirect, 3214046);
    } else {
      // Stores the position and buffer for every later field lookup on this object; reinit calls
      // this and then returns this.
      __reset(position, byteBuffer);
    }
  }

  /**
   * Offset-vector view whose elements resolve to StringListTable tables, not strings; initBuilder
   * must run first to set the start and element size that __element uses.
   */
  public static final class StringListBuilder extends com.google.flatbuffers.BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StringListBuilder initBuilder(int vector, int elementSize, ByteBuffer byteBuffer) {
      Object[] args = {new Integer(vector), new Integer(elementSize), byteBuffer};
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(args, this, redirect, 9160882)) {
        return (StringListBuilder) PatchProxy.accessDispatch(args, this, redirect, 9160882);
      }
      __reset(vector, elementSize, byteBuffer);
      return this;
    }

    public StringListTable addItem(int i) {
      Object[] args = {new Integer(i)};
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(args, this, redirect, 8878458)) {
        return (StringListTable) PatchProxy.accessDispatch(args, this, redirect, 8878458);
      }
      return addItemInto(new StringListTable(), i);
    }

    public StringListTable addItemInto(StringListTable stringListTable, int i) {
      Object[] args = {stringListTable, new Integer(i)};
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(args, this, redirect, 3817396)) {
        return (StringListTable) PatchProxy.accessDispatch(args, this, redirect, 3817396);
      }
      // Element i sits at the start plus i times the element size; the relative offset stored
      // there is added to that position to reach the table.
      return stringListTable.reinit(StringListTable.indirect(__element(i), this.bb), this.bb);
    }
  }
}
