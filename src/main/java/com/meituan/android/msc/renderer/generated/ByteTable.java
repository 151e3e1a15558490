/*
 * Reads and writes a flatbuffers table holding a single signed byte in slot 0. A writer runs
 * startByteTable, addByte and endByteTable on one FlatBufferBuilder, or calls createByteTable to
 * do the same in one step, and keeps the returned offset. A reader obtains a ByteTable from
 * getRootAsByteTable or from the nested ByteTableBuilder vector accessor; both route through
 * initTable, which points the object at the table, before getValue reads the byte. Every method
 * first offers its arguments and an id to PatchProxy.isSupport through the static
 * changeQuickRedirect and, if accepted, returns what PatchProxy.accessDispatch produces.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteTable extends com.google.flatbuffers.Table {
  /**
   * One static value applies to every ByteTable instance; ByteTableBuilder holds a distinct field
   * with the same name.
   */
  public static ChangeQuickRedirect changeQuickRedirect;


  public static void initialize() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5558124)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5558124);
      return;
    }
    // Referencing this flatbuffers constants method means the class only links against a runtime
    // that defines it.
    com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
    }

  public static ByteTable getRootAsByteTable(ByteBuffer byteBuffer) {
    Object[] objArr = {byteBuffer};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9575028)) {
      return (ByteTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9575028);
    }
    // Each call creates a new ByteTable; the overload below lets a caller recycle an existing one.
    return getRootAsByteTable(byteBuffer, new ByteTable());
    }

  public static ByteTable getRootAsByteTable(ByteBuffer byteBuffer, ByteTable byteTable) {
    Object[] objArr = {byteBuffer, byteTable};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10492289)) {
      return (ByteTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10492289);
    }
    // Switches the caller's buffer to little-endian in place, as flatbuffers requires; the change
    // persists after this call returns.
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // The root offset is relative to the current position, so a buffer whose position is 4 and
    // which holds 20 there yields a table at 24; the position stays unchanged.
    return byteTable.initTable(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }
  public void initFromBuffer(int i, ByteBuffer byteBuffer) {
    Object[] objArr = {Integer.valueOf(i), byteBuffer};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7405714)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7405714);
    } else {
      // __reset records the table start and derives its vtable from the int stored there; getValue
      // reads through that vtable.
      __reset(i, byteBuffer);
    }
  }

  public static void startByteTable(com.google.flatbuffers.FlatBufferBuilder builder) {
    Object[] objArr = {builder};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2307541)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2307541);
      return;
    }
    // One slot is enough, because addByte writes only field 0.
    builder.startTable(1);
    }

  public static void addByte(com.google.flatbuffers.FlatBufferBuilder builder, byte value) {
    Object[] objArr = {builder, Byte.valueOf(value)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4481340)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4481340);
    } else {
      // With default 0, a zero byte is skipped unless the builder forces defaults, and getValue
      // returns 0 for a missing field, so both cases read back alike.
      builder.addByte(0, value, 0);
    }
  }

  public static int endByteTable(com.google.flatbuffers.FlatBufferBuilder builder) {
    Object[] objArr = {builder};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12116331)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12116331)).intValue();
    }
    // Must follow startByteTable on the same builder; the returned offset identifies the finished
    // table for finishing the buffer or nesting it in another table.
    return builder.endTable();
    }

  public static int createByteTable(com.google.flatbuffers.FlatBufferBuilder builder, byte value) {
    Object[] objArr = {builder, Byte.valueOf(value)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13742365)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13742365)).intValue();
    }
    // Calls the builder's startTable itself, so the redirect check of startByteTable is not
    // consulted on this path.
    builder.startTable(1);
    addByte(builder, value);
    return endByteTable(builder);
  }

  public byte getValue() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3465805)) {
      return ((Byte) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3465805)).byteValue();
    }
    // Offset 4 in the vtable is field 0; a result of 0 means the field is absent, for example when
    // a zero byte was omitted.
    int d10 = __offset(4);
    if (d10 != 0) {
      // Returns the raw signed byte, so a stored 0xFF reads as -1.
      return this.bb.get(d10 + this.bb_pos);
    }
    return (byte) 0;
  }

  /**
   * Reuses this instance and returns it, which lets callers avoid allocating one object per table.
   */
  public ByteTable initTable(int i, ByteBuffer byteBuffer) {
    Object[] objArr = {Integer.valueOf(i), byteBuffer};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3364054)) {
      return (ByteTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3364054);
    }
    initFromBuffer(i, byteBuffer);
    return this;
  }

  /**
   * Reads a vector whose elements are offsets to ByteTable tables; the vector must already exist
   * in the buffer.
   */
  public static final class ByteTableBuilder extends com.google.flatbuffers.BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ByteTableBuilder initVectorBuffer(int i, int i2, ByteBuffer byteBuffer) {
      Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), byteBuffer};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6377996)) {
        return (ByteTableBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6377996);
      }
      // Sets the element data start to i and the element size to i2; the element count comes from
      // the int that sits just before i.
      __reset(i, i2, byteBuffer);
      return this;
    }

    public ByteTable getTableAt(int i) {
      Object[] objArr = {Integer.valueOf(i)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13162887)) {
        return (ByteTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13162887);
      }
      return initTableAt(new ByteTable(), i);
    }

    public ByteTable initTableAt(ByteTable obj, int i) {
      Object[] objArr = {obj, Integer.valueOf(i)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6518237)) {
        return (ByteTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6518237);
      }
      // The element at index i lies at start plus i times the element size and holds a relative
      // offset to the table; start 200, size 4 and i 1 give element 204, and a stored 8 gives
      // table 212. No bounds check is made on i.
      return obj.initTable(ByteTable.readOffset(__element(i), this.bb), this.bb);
    }
  }

  /**
   * Adds the int found at i to i itself, for example i 40 holding 20 gives 60.
   */
  public static int readOffset(int i, ByteBuffer byteBuffer) {
    return com.google.flatbuffers.Table.__indirect(i, byteBuffer);
  }

}
