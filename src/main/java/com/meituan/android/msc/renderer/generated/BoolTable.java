/*
 * Reads and writes a flatbuffers table with one boolean field in slot 0. Writers call
 * startBoolTable, addBool and endBoolTable in that order on one FlatBufferBuilder, or call
 * createBoolTable, which does all three, and get back the table's offset. Readers reach a table
 * through getRootAsBoolTable or the nested vector accessor, which both end in initTable and the
 * inherited __reset, and then call getValue. Each method first asks PatchProxy.isSupport with the
 * shared changeQuickRedirect field and a per-method id; when that returns true,
 * PatchProxy.accessDispatch runs instead and its result is returned.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BoolTable extends com.google.flatbuffers.Table {
  /**
   * Static, so one value governs all BoolTable instances; the nested BoolTableBuilder keeps its
   * own separate field of the same name.
   */
  public static ChangeQuickRedirect changeQuickRedirect;


  /**
   * Calling the flatbuffers Constants.FLATBUFFERS_2_0_8 method ties this class to a runtime
   * library that defines that method; against a runtime without it, the call fails to link.
   */
  public static void initialize() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2081101)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2081101);
      return;
    }
    com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
    }

  /**
   * Allocates a fresh BoolTable on every call; use the two-argument form to reuse one object
   * across buffers.
   */
  public static BoolTable getRootAsBoolTable(ByteBuffer byteBuffer) {
    Object[] objArr = {byteBuffer};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14164583)) {
      return (BoolTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14164583);
    }
    return getRootAsBoolTable(byteBuffer, new BoolTable());
    }

  public static BoolTable getRootAsBoolTable(ByteBuffer byteBuffer, BoolTable byteBoolTable) {
    Object[] objArr = {byteBuffer, byteBoolTable};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6017904)) {
      return (BoolTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6017904);
    }
    // Flatbuffers data is little-endian; this sets the order on the caller's own buffer, so any
    // later reads through the same ByteBuffer also use that order.
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // The int at the buffer's position is an offset from that position to the root table, so
    // position 8 holding 16 places the table at 24; the position itself is not advanced.
    return byteBoolTable.initTable(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }
  public void initFromBuffer(int i, ByteBuffer byteBuffer) {
    Object[] objArr = {Integer.valueOf(i), byteBuffer};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15076512)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15076512);
    } else {
      // The inherited __reset stores the buffer and table position and locates the table's vtable,
      // which __offset in getValue depends on, so getValue must not run before this.
      __reset(i, byteBuffer);
    }
  }

  public static void startBoolTable(com.google.flatbuffers.FlatBufferBuilder builder) {
    Object[] objArr = {builder};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9784002)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9784002);
      return;
    }
    // Reserves one vtable slot, matching the single field that addBool writes.
    builder.startTable(1);
    }

  public static void addBool(com.google.flatbuffers.FlatBufferBuilder builder, boolean value) {
    // The boolean goes to the redirect check as a byte 1 or 0 rather than as a Boolean.
    Object[] objArr = {builder, Byte.valueOf(value ? (byte) 1 : (byte) 0)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12213866)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12213866);
    } else {
      // Slot 0 has default false, so a false value is not written unless the builder forces
      // defaults; getValue still reads false, because an absent field yields false.
      builder.addBoolean(0, value, false);
    }
  }

  public static int endBoolTable(com.google.flatbuffers.FlatBufferBuilder builder) {
    Object[] objArr = {builder};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2680719)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2680719)).intValue();
    }
    // Returns the finished table's offset, which can be passed to the builder's finish call or
    // stored as a field of a parent table.
    return builder.endTable();
    }

  public static int createBoolTable(com.google.flatbuffers.FlatBufferBuilder builder, boolean value) {
    Object[] objArr = {builder, Byte.valueOf(value ? (byte) 1 : (byte) 0)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9024989)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9024989)).intValue();
    }
    // Opens the table on the builder directly instead of through startBoolTable, so here only
    // addBool and endBoolTable go through their own redirect checks.
    builder.startTable(1);
    addBool(builder, value);
    return endBoolTable(builder);
  }

  public boolean getValue() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2964778)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2964778)).booleanValue();
    }
    // Vtable offset 4 is the first field slot; __offset returns 0 when the slot is missing or the
    // field was never written.
    int d10 = __offset(4);
    if (d10 != 0) {
      // Any nonzero byte reads as true, so a stored 2 also yields true.
      return this.bb.get(d10 + this.bb_pos) != 0;
    }
    return false;
  }

  /**
   * Returns this, so one BoolTable object can be re-pointed at many tables without new
   * allocations.
   */
  public BoolTable initTable(int i, ByteBuffer byteBuffer) {
    Object[] objArr = {Integer.valueOf(i), byteBuffer};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 843719)) {
      return (BoolTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 843719);
    }
    initFromBuffer(i, byteBuffer);
    return this;
  }

  /**
   * Accessor over a vector of offsets to BoolTable tables; it only reads existing buffer data.
   */
  public static final class BoolTableBuilder extends com.google.flatbuffers.BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BoolTableBuilder initVectorBuffer(int i, int i2, ByteBuffer byteBuffer) {
      Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), byteBuffer};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11036244)) {
        return (BoolTableBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11036244);
      }
      // i is the start of the element data and i2 the size of each element; BaseVector.__reset
      // also reads the element count from the int just before i.
      __reset(i, i2, byteBuffer);
      return this;
    }

    public BoolTable getTableAt(int i) {
      Object[] objArr = {Integer.valueOf(i)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14635401)) {
        return (BoolTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14635401);
      }
      return initTableAt(new BoolTable(), i);
    }

    public BoolTable initTableAt(BoolTable obj, int i) {
      Object[] objArr = {obj, Integer.valueOf(i)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4695220)) {
        return (BoolTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4695220);
      }
      // __element(i) is the vector start plus i times the element size, and readOffset follows the
      // offset stored there: with start 100, size 4 and i 2, the element sits at 108, and if it
      // holds 12 the table is at 120. The index is not checked against the vector length.
      return obj.initTable(BoolTable.readOffset(__element(i), this.bb), this.bb);
    }
  }

  /**
   * Returns i plus the int stored at i, turning a relative offset into an absolute buffer
   * position.
   */
  public static int readOffset(int i, ByteBuffer byteBuffer) {
    return com.google.flatbuffers.Table.__indirect(i, byteBuffer);
  }

}
