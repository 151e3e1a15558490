/*
 * Gives read and write access to a FlatBuffers table that declares no fields. Readers call
 * getRootAsIndex to point an IndexTable at the root table of a buffer, or use IndexBuilder to get
 * IndexTable views over table offsets stored in a vector. Writers bracket the empty table with
 * startIndex and endIndex on a FlatBufferBuilder. Each method first asks PatchProxy whether a
 * redirect is registered for its numeric id, and if one is, it returns the dispatched result
 * instead of running its own body.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class IndexTable extends Table {
	/**
	 * Static handle passed to every PatchProxy.isSupport and accessDispatch call in this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Calls the runtime's version marker method, so a flatbuffers library that lacks it fails at
   * link time instead of misreading buffers later.
   */
  public static void checkVersion() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10543346)) {
          PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10543346);
      } else {
          Constants.FLATBUFFERS_2_0_8();
      }
  }
  /**
   * Allocates a new IndexTable on each call; the two-argument overload lets one instance be reused
   * across many buffers.
   */
  public static IndexTable getRootAsIndex(ByteBuffer _bb) {
      Object[] objArr = {_bb};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 314368) ? (IndexTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 314368) : getRootAsIndex(_bb, new IndexTable());
  }
  public static IndexTable getRootAsIndex(ByteBuffer _bb, IndexTable obj) {
      Object[] objArr = {_bb, obj};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2736549)) {
          return (IndexTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2736549);
      }
      // FlatBuffers data is little-endian; the root offset sits at the buffer position
      _bb.order(ByteOrder.LITTLE_ENDIAN);
      // The int at the buffer's position is the root table's offset relative to that position, so
      // a position of 0 holding 12 places the table at byte 12. The order() call above changes the
      // caller's buffer as well.
      return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }
  /**
   * Follows a stored relative offset: the target is offset plus the int read at offset, so an int
   * of 8 at byte 40 resolves to byte 48.
   */
  public static int __indirect(int offset, ByteBuffer _bb) {
      return Table.__indirect(offset, _bb);
  }
  /**
   * Returns this so one instance can be repointed to successive tables without allocating.
   */
  public IndexTable __assign(int _i, ByteBuffer _bb) {
      Object[] objArr = {Integer.valueOf(_i), _bb};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8619943)) {
          return (IndexTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8619943);
      }
      __init(_i, _bb);
      return this;
  }
  /**
   * __reset records _i as the table start and locates the table's vtable in _bb, which later field
   * lookups depend on.
   */
  public void __init(int _i, ByteBuffer _bb) {
      Object[] objArr = {Integer.valueOf(_i), _bb};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15323148)) {
          PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15323148);
      } else {
          __reset(_i, _bb);
      }
  }

  public static void startIndex(FlatBufferBuilder builder) {
      Object[] objArr = {builder};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7377566)) {
          PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7377566);
      } else {
          // Zero slots are reserved, so no add calls belong between startIndex and endIndex; no
          // other table may be open on the builder at this point.
          builder.startTable(0);
      }
  }
  /**
   * Closes the table opened by startIndex and returns its offset in the builder, ready to be
   * stored in a parent or passed to finish.
   */
  public static int endIndex(FlatBufferBuilder builder) {
      Object[] objArr = {builder};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9697772) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9697772)).intValue() : builder.endTable();
  }

  /**
   * Reads a vector whose elements are offsets to Index tables; addStruct must be called to set the
   * vector before create or createAt.
   */
  public static final class IndexBuilder extends BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public IndexBuilder addStruct(int slot, int structOffset, ByteBuffer m) {
        Object[] objArr = {Integer.valueOf(slot), Integer.valueOf(structOffset), m};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14254790)) {
            return (IndexBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14254790);
        }
        // BaseVector.__reset takes the vector start, the element size and the buffer, so slot
        // becomes the vector's position and structOffset the byte width of each element.
        __reset(slot, structOffset, m);
        return this;
    }
    
    /**
     * Allocates a fresh IndexTable for element i; use createAt to reuse an existing object.
     */
    public IndexTable create(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2366466) ? (IndexTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2366466) : createAt(new IndexTable(), i);
    }

    public IndexTable createAt(IndexTable obj, int i) {
        Object[] objArr = {obj, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // __element(i) yields an offset that __indirect resolves against bb before the object is
        // repointed to that table.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15107203) ? (IndexTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15107203) : obj.__assign(IndexTable.__indirect(__element(i), this.bb), this.bb);
    }
}

}
