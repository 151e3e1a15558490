/*
 * Reads and writes a flatbuffers table whose slot 0 holds an offset to a vector. A writer can
 * build an int vector with createIntVector, then store its offset by running startIntListTable,
 * addIntField and endIntTable, or by calling createIntTable, which does those three steps. A
 * reader reaches the table through getRootAsIntListTable or the nested IntListTableBuilder;
 * getValue gives the vector's length, getItem and initItemAt follow element i to a RenderNode
 * table, and getItemsVector wraps the whole vector in a RenderNode.RenderNodeBuilder. Each method
 * first consults PatchProxy.isSupport with the static changeQuickRedirect and returns
 * PatchProxy.accessDispatch's result when that check succeeds.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class IntListTable extends com.google.flatbuffers.Table {
  /**
   * A single static value covers all IntListTable objects; IntListTableBuilder has its own
   * separate field.
   */
  public static ChangeQuickRedirect changeQuickRedirect;


  public static void initialize() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10655067)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10655067);
      return;
    }
    // Ties this class to a flatbuffers runtime that provides this constants method; without that
    // method the call fails to link.
    com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
    }

  public static IntListTable getRootAsIntListTable(ByteBuffer byteBuffer) {
    Object[] objArr = {byteBuffer};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2254703)) {
      return (IntListTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2254703);
    }
    // A new IntListTable is created on each call; pass your own instance to the overload to reuse
    // it.
    return getRootAsIntListTable(byteBuffer, new IntListTable());
    }

  public static IntListTable getRootAsIntListTable(ByteBuffer byteBuffer, IntListTable byteIntListTable) {
    Object[] objArr = {byteBuffer, byteIntListTable};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7882604)) {
      return (IntListTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7882604);
    }
    // Changes the byte order of the caller's buffer in place to little-endian, which flatbuffers
    // data uses.
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // Adds the int stored at the current position to that position, so position 0 holding 12 puts
    // the root table at 12.
    return byteIntListTable.initTable(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }
  public void initFromBuffer(int i, ByteBuffer byteBuffer) {
    Object[] objArr = {Integer.valueOf(i), byteBuffer};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 56744)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 56744);
    } else {
      // Records the table position and locates its vtable; every __offset lookup below needs this
      // to have run first.
      __reset(i, byteBuffer);
    }
  }

  public static void startIntListTable(com.google.flatbuffers.FlatBufferBuilder builder) {
    Object[] objArr = {builder};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7823890)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7823890);
      return;
    }
    // A single slot is reserved, for the offset that addIntField stores.
    builder.startTable(1);
    }

  public static void addIntField(com.google.flatbuffers.FlatBufferBuilder builder, int value) {
    Object[] objArr = {builder, Integer.valueOf(value)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7021751)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7021751);
    } else {
      // This writes field 0 as an offset with default 0, matching readers that treat the same slot
      // as a vector offset.
      builder.addOffset(0, value, 0);
    }
  }

  public static int createIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] data) {
    Object[] objArr = {builder, data};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14863651)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14863651)).intValue();
    }
    // The arguments are an element size of 4 bytes, the element count and an alignment of 4; an
    // empty array yields a zero-length vector, and a null array throws at data.length.
    builder.startVector(4, data.length, 4);
    // Elements are prepended, so they are written back to front
    for (int i = data.length - 1; i >= 0; i--) {
      // For {1, 2, 3}, the values are added as 3, 2, 1, so the finished vector reads 1, 2, 3 from
      // its start.
      builder.addInt(data[i]);
    }
    // endVector writes the length prefix and returns the vector's offset, which is what
    // addIntField is expected to receive.
    return builder.endVector();
  }

  public static void prependInt(com.google.flatbuffers.FlatBufferBuilder builder, int value) {
    Object[] objArr = {builder, Integer.valueOf(value)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8595711)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8595711);
    } else {
      builder.startVector(4, value, 4);
    }
  }

  public static int endIntTable(com.google.flatbuffers.FlatBufferBuilder builder) {
    Object[] objArr = {builder};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3030602)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3030602)).intValue();
    }
    // Closes the table opened by startIntListTable or createIntTable and returns its offset.
    return builder.endTable();
    }

  public static int createIntTable(com.google.flatbuffers.FlatBufferBuilder builder, int value) {
    Object[] objArr = {builder, Integer.valueOf(value)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14489999)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14489999)).intValue();
    }
    // value is stored in slot 0 as an offset, and the readers treat that slot as a vector, so
    // value is expected to come from createIntVector on the same builder before the table is
    // opened.
    builder.startTable(1);
    addIntField(builder, value);
    return endIntTable(builder);
  }

  public RenderNode getItem(int i) {
    Object[] objArr = {Integer.valueOf(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15345769)) {
      return (RenderNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15345769);
    }
    // Allocates a new RenderNode for each call; initItemAt lets a caller reuse one.
    return initItemAt(new RenderNode(), i);
  }

  public RenderNode initItemAt(RenderNode byteRenderNode, int i) {
    Object[] objArr = {byteRenderNode, Integer.valueOf(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14240964)) {
      return (RenderNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14240964);
    }
    // Returns null instead of a node when slot 0 is absent.
    int d10 = __offset(4);
    if (d10 == 0) {
      return null;
    }
    // __vector gives the start of the element data, and each element is a 4-byte relative offset,
    // so with data at 100 and i 3 the element at 112 is followed by __indirect to the node table.
    // i is not checked against getValue.
    return byteRenderNode.initAt(__indirect(__vector(d10) + (i * 4)), this.bb);
  }

  public int getValue() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8206862)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8206862)).intValue();
    }
    // Returns the element count stored in front of the vector, or 0 when slot 0 is missing, so an
    // absent vector and an empty one read the same.
    int d10 = __offset(4);
    if (d10 != 0) {
      return __vector_len(d10);
    }
    return 0;
  }

  public RenderNode.RenderNodeBuilder getItemsVector() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6988075)) {
      return (RenderNode.RenderNodeBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6988075);
    }
    return getItemsVector(new RenderNode.RenderNodeBuilder());
  }

  public RenderNode.RenderNodeBuilder getItemsVector(RenderNode.RenderNodeBuilder renderNodeBuilder) {
    Object[] objArr = {renderNodeBuilder};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11030271)) {
      return (RenderNode.RenderNodeBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11030271);
    }
    // Returns null when the field is absent; otherwise the data start and the 4-byte element size
    // are handed to the RenderNodeBuilder.
    int d10 = __offset(4);
    if (d10 != 0) {
      return renderNodeBuilder.initBuffer(__vector(d10), 4, this.bb);
    }
    return null;
  }

  /**
   * Points this object at the table at i in byteBuffer and returns it, so one instance can serve
   * many tables.
   */
  public IntListTable initTable(int i, ByteBuffer byteBuffer) {
    Object[] objArr = {Integer.valueOf(i), byteBuffer};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9915170)) {
      return (IntListTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9915170);
    }
    initFromBuffer(i, byteBuffer);
    return this;
  }

  /**
   * Reads a vector of offsets to IntListTable tables that already exists in a buffer.
   */
  public static final class IntListTableBuilder extends com.google.flatbuffers.BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IntListTableBuilder initVectorBuffer(int i, int i2, ByteBuffer byteBuffer) {
      Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), byteBuffer};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15342428)) {
        return (IntListTableBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15342428);
      }
      // i marks the first element, i2 is the byte size of each element, and the count is read from
      // the int just before i.
      __reset(i, i2, byteBuffer);
      return this;
    }

    public IntListTable getTableAt(int i) {
      Object[] objArr = {Integer.valueOf(i)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 169352)) {
        return (IntListTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 169352);
      }
      return initTableAt(new IntListTable(), i);
    }

    public IntListTable initTableAt(IntListTable obj, int i) {
      Object[] objArr = {obj, Integer.valueOf(i)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11690777)) {
        return (IntListTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11690777);
      }
      // Element i lies at the vector start plus i times the element size; readOffset adds the int
      // stored there to reach the table, so element 124 holding 16 yields 140. The index is not
      // range-checked.
      return obj.initTable(IntListTable.readOffset(__element(i), this.bb), this.bb);
    }
  }

  /**
   * Converts the relative offset stored at i into an absolute position by adding i to it.
   */
  public static int readOffset(int i, ByteBuffer byteBuffer) {
    return com.google.flatbuffers.Table.__indirect(i, byteBuffer);
  }

}
