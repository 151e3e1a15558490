/*
 * Reads and writes a FlatBuffers table whose one field, slot 0, holds a vector of offsets to
 * RenderTree tables. Writing builds the vector first, with createIntVector or with startVector
 * plus offsets, and then calls createRoot, which opens a one-slot table, stores the vector offset
 * and closes it; the builder rejects nested construction, so the vector must be finished before
 * the table starts. Reading begins with getRootAsPageList or initRoot. After that, getPageCount,
 * getPage and initPageBuilder all find the vector through the same vtable slot and treat an absent
 * field as 0 or null. Every method except indirect first offers its call to PatchProxy through
 * changeQuickRedirect.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * FlatBuffers table holding a vector of {@link RenderTree} tables.
 */
public final class PageListTable extends com.google.flatbuffers.Table {
  /**
   * Redirect checked first by every outer-class method except indirect; PageListBuilder has its
   * own.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static int createRoot(com.google.flatbuffers.FlatBufferBuilder builder, int vectorOffset) {
    Object[] args = {builder, new Integer(vectorOffset)};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 1623794)) {
      return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 1623794)).intValue();
    }
    // Same one-slot layout as startTable. If vectorOffset is 0, which is the field default,
    // addOffset writes nothing unless the builder forces defaults, and the field then reads as
    // absent.
    builder.startTable(1);
    addRootOffset(builder, vectorOffset);
    return endTable(builder);
  }

  public static int createIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] offsets) {
    Object[] args = {builder, offsets};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 10614174)) {
      return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 10614174)).intValue();
    }
    // Elements are 4 bytes with 4-byte alignment. The builder grows from the end toward the front,
    // so walking the array backward leaves offsets[0] as element 0: for {a, b, c} it adds c, b,
    // then a. An empty array gives a vector of length 0.
    builder.startVector(4, offsets.length, 4);
    for (int length = offsets.length - 1; length >= 0; length--) {
      builder.addOffset(offsets[length]);
    }
    return builder.endVector();
  }

  public static int endTable(com.google.flatbuffers.FlatBufferBuilder builder) {
    Object[] args = {builder};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 12588089)) {
      return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 12588089)).intValue();
    }
    return builder.endTable();
  }

  /**
   * Allocates a new table view on each call; initRoot with a reused object avoids that.
   */
  public static PageListTable getRootAsPageList(ByteBuffer byteBuffer) {
    Object[] args = {byteBuffer};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 131611)) {
      return (PageListTable) PatchProxy.accessDispatch(args, null, redirect, 131611);
    }
    return initRoot(byteBuffer, new PageListTable());
  }

  public static PageListTable initRoot(ByteBuffer byteBuffer, PageListTable pageListTable) {
    Object[] args = {byteBuffer, pageListTable};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 1777552)) {
      return (PageListTable) PatchProxy.accessDispatch(args, null, redirect, 1777552);
    }
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // The table position is the current position plus the stored root offset: with position 0 and
    // a stored 12, the table begins at 12.
    return pageListTable.reinit(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
  }

  public static void startTable(com.google.flatbuffers.FlatBufferBuilder builder) {
    Object[] args = {builder};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 4610670)) {
      PatchProxy.accessDispatch(args, null, redirect, 4610670);
    } else {
      builder.startTable(1);
    }
  }

  public static void startVector(com.google.flatbuffers.FlatBufferBuilder builder, int count) {
    Object[] args = {builder, new Integer(count)};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 9356043)) {
      PatchProxy.accessDispatch(args, null, redirect, 9356043);
    } else {
      // Only opens the vector; the caller then adds count offsets, last first, and calls
      // builder.endVector before starting the table.
      builder.startVector(4, count, 4);
    }
  }

  public static void validateVersion() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 4990700)) {
      PatchProxy.accessDispatch(args, null, redirect, 4990700);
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
    if (PatchProxy.isSupport(args, null, redirect, 7117219)) {
      PatchProxy.accessDispatch(args, null, redirect, 7117219);
    } else {
      // Slot 0 with default 0, matching the __offset(4) lookups below, since vtable offset 4 is
      // the first field entry after the vtable's two size entries.
      builder.addOffset(0, vectorOffset, 0);
    }
  }

  public RenderTree getPage(int i) {
    Object[] args = {new Integer(i)};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 962335)) {
      return (RenderTree) PatchProxy.accessDispatch(args, this, redirect, 962335);
    }
    // Allocates a new RenderTree on every call; getPageInto lets a loop reuse one object.
    return getPageInto(new RenderTree(), i);
  }

  public RenderTree getPageInto(RenderTree renderTree, int i) {
    Object[] args = {renderTree, new Integer(i)};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 12730595)) {
      return (RenderTree) PatchProxy.accessDispatch(args, this, redirect, 12730595);
    }
    // __offset returns 0 when the vtable has no entry for slot 0, so a missing vector yields null
    // rather than an exception.
    int offset = __offset(4);
    if (offset != 0) {
      // Each element is a 4-byte relative offset. For i 2 it reads at the vector start plus 8, and
      // __indirect adds the stored value to reach the RenderTree table. i is not checked against
      // getPageCount, so callers keep it below that count.
      return renderTree.assignTable(__indirect(__vector(offset) + (i * 4)), this.bb);
    }
    return null;
  }

  public int getPageCount() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 197685)) {
      return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 197685)).intValue();
    }
    int offset = __offset(4);
    if (offset != 0) {
      // Reads the vector's length prefix, which is 0 for an empty vector; an absent field also
      // gives 0 below.
      return __vector_len(offset);
    }
    return 0;
  }

  public RenderTree.ChildVectorBuilder createPageBuilder() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 5344828)) {
      return (RenderTree.ChildVectorBuilder) PatchProxy.accessDispatch(args, this, redirect, 5344828);
    }
    return initPageBuilder(new RenderTree.ChildVectorBuilder());
  }

  public RenderTree.ChildVectorBuilder initPageBuilder(RenderTree.ChildVectorBuilder childVectorBuilder) {
    Object[] args = {childVectorBuilder};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 1998904)) {
      return (RenderTree.ChildVectorBuilder) PatchProxy.accessDispatch(args, this, redirect, 1998904);
    }
    int offset = __offset(4);
    if (offset != 0) {
      // Passes the vector start and element size 4 to the given RenderTree.ChildVectorBuilder and
      // returns what initVectorBuffer returns; gives null when the field is absent.
      return childVectorBuilder.initVectorBuffer(__vector(offset), 4, this.bb);
    }
    return null;
  }

  public PageListTable reinit(int position, ByteBuffer byteBuffer) {
    Object[] args = {new Integer(position), byteBuffer};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 15205838)) {
      return (PageListTable) PatchProxy.accessDispatch(args, this, redirect, 15205838);
    }
    initTable(position, byteBuffer);
    return this;
  }

  public void initTable(int position, ByteBuffer byteBuffer) {
    Object[] args = {new Integer(position), byteBuffer};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 8801841)) {
      PatchProxy.accessDispatch(args, this, redirect, 8801841);
    } else {
      // Table.__reset stores the position and buffer that every later __offset, __vector and
      // __indirect call on this object uses.
      __reset(position, byteBuffer);
    }
  }

  /**
   * Offset-vector view whose elements resolve to PageListTable objects; initBuilder sets the
   * vector start and element size that __element needs before addPage or addPageInto can run.
   */
  public static final class PageListBuilder extends com.google.flatbuffers.BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PageListBuilder initBuilder(int vector, int elementSize, ByteBuffer byteBuffer) {
      Object[] args = {new Integer(vector), new Integer(elementSize), byteBuffer};
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(args, this, redirect, 5909694)) {
        return (PageListBuilder) PatchProxy.accessDispatch(args, this, redirect, 5909694);
      }
      __reset(vector, elementSize, byteBuffer);
      return this;
    }

    public PageListTable addPage(int i) {
      Object[] args = {new Integer(i)};
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(args, this, redirect, 11546615)) {
        return (PageListTable) PatchProxy.accessDispatch(args, this, redirect, 11546615);
      }
      return addPageInto(new PageListTable(), i);
    }

    public PageListTable addPageInto(PageListTable pageListTable, int i) {
      Object[] args = {pageListTable, new Integer(i)};
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(args, this, redirect, 9471883)) {
        return (PageListTable) PatchProxy.accessDispatch(args, this, redirect, 9471883);
      }
      // Follows the relative offset at __element(i): with start 200, element size 4 and i 1, the
      // offset is read at 204.
      return pageListTable.reinit(PageListTable.indirect(__element(i), this.bb), this.bb);
    }
  }
}
