/*
 * Reads and builds an Index record held in a little-endian ByteBuffer in FlatBuffers layout.
 * getRootAsIndex turns the root offset at the buffer position into a table start and binds an
 * IndexTable there through __assign and __init. startIndex and endIndex bracket work on a builder
 * i, and IndexBuilder maps an int from the builder back to a bound IndexTable. Each method but
 * __indirect first lets PatchProxy supply a replacement result, and runs its own body only when
 * none is reported. The class declares no field accessors or add methods, so nothing is written
 * between startIndex and endIndex here.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.b;
import com.google.flatbuffers.g;
import com.google.flatbuffers.i;
import com.google.flatbuffers.t;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class IndexTable extends t {
	/**
	 * Shared by all instances and read on every patchable call, where it goes to
	 * PatchProxy.isSupport and accessDispatch along with that method's arguments and its own
	 * constant.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Unless patched this only calls g.a(); it takes nothing and returns nothing, so any effect lies
   * in g.a().
   */
  public static void checkVersion() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10543346)) {
          PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10543346);
      } else {
          g.a();
      }
  }
  /**
   * Allocates a fresh IndexTable on each call; use the two-argument form to reuse one object
   * across reads.
   */
  public static IndexTable getRootAsIndex(ByteBuffer _bb) {
      Object[] objArr = {_bb};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 314368) ? (IndexTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 314368) : getRootAsIndex(_bb, new IndexTable());
  }
  /**
   * Returns obj itself, rebound, so an obj passed in loses any earlier binding; a null _bb fails
   * at the order call unless patched.
   */
  public static IndexTable getRootAsIndex(ByteBuffer _bb, IndexTable obj) {
      Object[] objArr = {_bb, obj};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2736549)) {
          return (IndexTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2736549);
      }
      // FlatBuffers data is little-endian; the root offset sits at the buffer position
      _bb.order(ByteOrder.LITTLE_ENDIAN);
      // The table start is the int stored at the position plus that position: position 8 holding
      // 16 gives 24. The caller's buffer keeps the little-endian order set above, and its position
      // does not move because getInt here takes an absolute index.
      return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }
  /**
   * Plain static delegate to t.c with no patch check; createAt passes the builder's result through
   * it.
   */
  public static int __indirect(int offset, ByteBuffer _bb) {
      return t.c(offset, _bb);
  }
  /**
   * Returns this so binding and use can chain; beyond that it only forwards to __init.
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
  public void __init(int _i, ByteBuffer _bb) {
      Object[] objArr = {Integer.valueOf(_i), _bb};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15323148)) {
          PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15323148);
      } else {
          // Because __assign and both getRootAsIndex forms reach this through __init, a patch on
          // __init changes what they bind as well.
          g(_i, _bb);
      }
  }

  public static void startIndex(i builder) {
      Object[] objArr = {builder};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7377566)) {
          PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7377566);
      } else {
          // Passes 0 to h0, where NodeTable's start passes 1.
          builder.h0(0);
      }
  }
  public static int endIndex(i builder) {
      Object[] objArr = {builder};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      // The int from builder.E() is the only handle this method gives back, so the caller has to
      // keep it.
      return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9697772) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9697772)).intValue() : builder.E();
  }

  /**
   * Helper over base class b that works on the inherited buffer field d_3; addStruct chains, while
   * create and createAt bind tables.
   */
  public static final class IndexBuilder extends b {
    public static ChangeQuickRedirect changeQuickRedirect;
    public IndexBuilder addStruct(int slot, int structOffset, ByteBuffer m) {
        Object[] objArr = {Integer.valueOf(slot), Integer.valueOf(structOffset), m};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14254790)) {
            return (IndexBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14254790);
        }
        // Forwards the three arguments unchanged to b's method b and returns this for chaining.
        b(slot, structOffset, m);
        return this;
    }
    
    /**
     * Allocates a new IndexTable on each call and then follows createAt.
     */
    public IndexTable create(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2366466) ? (IndexTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2366466) : createAt(new IndexTable(), i);
    }

    public IndexTable createAt(IndexTable obj, int i) {
        Object[] objArr = {obj, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // a(i) is passed through __indirect against d_3, and obj is bound to the result on that
        // same d_3 buffer.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15107203) ? (IndexTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15107203) : obj.__assign(IndexTable.__indirect(a(i), this.d_3), this.d_3);
    }
}

}
