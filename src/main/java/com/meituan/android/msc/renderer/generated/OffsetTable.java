package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class OffsetTable extends Table {
	/**
	 * Static handle that all PatchProxy calls in this class receive.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Touches the runtime's version marker method so that a flatbuffers library lacking it fails at
   * link time.
   */
  public static void checkVersion() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8585242)) {
          PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8585242);
      } else {
          Constants.FLATBUFFERS_2_0_8();
      }
  }
  /**
   * Creates a new OffsetTable on every call; pass an existing one to the overload to avoid that.
   */
  public static OffsetTable getRootAsOffset(ByteBuffer _bb) {
      Object[] objArr = {_bb};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13016133) ? (OffsetTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13016133) : getRootAsOffset(_bb, new OffsetTable());
  }
  public static OffsetTable getRootAsOffset(ByteBuffer _bb, OffsetTable obj) {
      Object[] objArr = {_bb, obj};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2280841)) {
          return (OffsetTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2280841);
      }
      // FlatBuffers data is little-endian; the root offset sits at the buffer position
      _bb.order(ByteOrder.LITTLE_ENDIAN);
      // The root table starts at the position plus the int read there; for example, position 8
      // holding 24 gives byte 32. Setting the order also affects the caller's buffer.
      return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }
  /**
   * Adds the int stored at offset to offset to reach the referenced object.
   */
  public static int __indirect(int offset, ByteBuffer _bb) {
      return Table.__indirect(offset, _bb);
  }
  /**
   * Returning this allows chained reuse of one OffsetTable across tables.
   */
  public OffsetTable __assign(int _i, ByteBuffer _bb) {
      Object[] objArr = {Integer.valueOf(_i), _bb};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10590348)) {
          return (OffsetTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10590348);
      }
      __init(_i, _bb);
      return this;
  }
  /**
   * __reset saves the table start and buffer and locates the vtable for later field access.
   */
  public void __init(int _i, ByteBuffer _bb) {
      Object[] objArr = {Integer.valueOf(_i), _bb};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16447236)) {
          PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16447236);
      } else {
          __reset(_i, _bb);
      }
  }

  public static void startOffset(FlatBufferBuilder builder) {
      Object[] objArr = {builder};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9205370)) {
          PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9205370);
      } else {
          // No slots are reserved because the table has no fields; the builder must not have
          // another table open.
          builder.startTable(0);
      }
  }
  /**
   * Finishes the empty table and returns its builder offset for use by a parent or by finish.
   */
  public static int endOffset(FlatBufferBuilder builder) {
      Object[] objArr = {builder};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7202473) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7202473)).intValue() : builder.endTable();
  }

  /**
   * Reads a vector of Offset table offsets; addStruct has to set the vector first.
   */
  public static final class OffsetBuilder extends BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OffsetBuilder addStruct(int slot, int structOffset, ByteBuffer m) {
        Object[] objArr = {Integer.valueOf(slot), Integer.valueOf(structOffset), m};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12517724)) {
            return (OffsetBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12517724);
        }
        // BaseVector.__reset receives slot as the vector start and structOffset as the per-element
        // size.
        __reset(slot, structOffset, m);
        return this;
    }
    
    /**
     * Allocates a new OffsetTable for element i; createAt reuses a caller's object.
     */
    public OffsetTable create(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 419576) ? (OffsetTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 419576) : createAt(new OffsetTable(), i);
    }

    public OffsetTable createAt(OffsetTable obj, int i) {
        Object[] objArr = {obj, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // __element(i) yields an offset that __indirect resolves against bb before the object is
        // repointed to that table.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13610267) ? (OffsetTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13610267) : obj.__assign(OffsetTable.__indirect(__element(i), this.bb), this.bb);
    }
}

}
