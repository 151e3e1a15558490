package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class NodeTable extends Table {
	/**
	 * Static handle shared by every PatchProxy check in this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Invokes the runtime's version marker, so an incompatible flatbuffers library fails at link
   * time.
   */
  public static void checkVersion() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7498177)) {
          PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7498177);
      } else {
          Constants.FLATBUFFERS_2_0_8();
      }
  }
  /**
   * Convenience overload that creates a new NodeTable for each call.
   */
  public static NodeTable getRootAsNode(ByteBuffer _bb) {
      Object[] objArr = {_bb};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10212065) ? (NodeTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10212065) : getRootAsNode(_bb, new NodeTable());
  }
  public static NodeTable getRootAsNode(ByteBuffer _bb, NodeTable obj) {
      Object[] objArr = {_bb, obj};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3507356)) {
          return (NodeTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3507356);
      }
      // FlatBuffers data is little-endian; the root offset sits at the buffer position
      _bb.order(ByteOrder.LITTLE_ENDIAN);
      // Adds the int read at the current position to that position: position 4 holding 16 gives a
      // table start of 20.
      return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }
  /**
   * Resolves a relative offset by adding the int stored at offset to offset itself.
   */
  public static int __indirect(int offset, ByteBuffer _bb) {
      return Table.__indirect(offset, _bb);
  }
  /**
   * Returns this so a single NodeTable can be repointed at many tables in turn.
   */
  public NodeTable __assign(int _i, ByteBuffer _bb) {
      Object[] objArr = {Integer.valueOf(_i), _bb};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2323962)) {
          return (NodeTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2323962);
      }
      __init(_i, _bb);
      return this;
  }
  /**
   * __reset stores the table start and buffer and finds the vtable that field lookups read from.
   */
  public void __init(int _i, ByteBuffer _bb) {
      Object[] objArr = {Integer.valueOf(_i), _bb};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1477812)) {
          PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1477812);
      } else {
          __reset(_i, _bb);
      }
  }
  public String label() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6252282)) {
          return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6252282);
      }
      // __offset(4) reads the first field's vtable entry; 0 means the field was never written,
      // which gives null. Otherwise __string follows the stored offset to a length-prefixed UTF-8
      // string and decodes it anew on every call.
      int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null;
  }
  public ByteBuffer dataAsByteBuffer() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      // Returns a view of the vector at vtable offset 4 with element size 1, or null when the
      // field is absent; the view shares storage with the table's buffer.
      return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6972370) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6972370) : __vector_as_bytebuffer(4, 1);
  }
  public ByteBuffer dataInByteBuffer(ByteBuffer _bb) {
      Object[] objArr = {_bb};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      // Works like dataAsByteBuffer but repositions the caller's _bb as the view instead of
      // allocating a new one.
      return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15842999) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15842999) : __vector_in_bytebuffer(_bb, 4, 1);
  }

  /**
   * Returns the builder offset of the finished table, which a caller can store in a parent field
   * or vector.
   */
  public static int createNode(FlatBufferBuilder builder, int value) {
      Object[] objArr = {builder, Integer.valueOf(value)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16762910)) {
          return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16762910)).intValue();
      }

      // Reserves the same single slot as startNode, so both build paths produce the same layout.
      builder.startTable(1);
      addValue(builder, value);
      return endNode(builder);
  }
  public static void startNode(FlatBufferBuilder builder) {
      Object[] objArr = {builder};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5479250)) {
          PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5479250);
      } else {
          builder.startTable(1);
      }
  }
  /**
   * Writes the table's only slot; startNode or startTable(1) must already be open on the builder.
   */
  public static void addValue(FlatBufferBuilder builder, int value) {
      Object[] objArr = {builder, Integer.valueOf(value)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3888808)) {
          PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3888808);
      } else {
          // The last argument is the default: a value of 0 is not written unless the builder
          // forces defaults, so a reader then finds the field absent.
          builder.addInt(0, value, 0);
      }
  }
  /**
   * endTable writes the vtable, possibly sharing an identical earlier one, and returns the table's
   * offset.
   */
  public static int endNode(FlatBufferBuilder builder) {
      Object[] objArr = {builder};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5900572) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5900572)).intValue() : builder.endTable();
  }

  /**
   * Reads a vector of Node table offsets; call addStruct to set the vector before create or
   * createAt.
   */
  public static final class NodeBuilder extends BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NodeBuilder addStruct(int slot, int structOffset, ByteBuffer m) {
        Object[] objArr = {Integer.valueOf(slot), Integer.valueOf(structOffset), m};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7400554)) {
            return (NodeBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7400554);
        }
        // The arguments go to BaseVector.__reset as vector start, element size and buffer, in that
        // order.
        __reset(slot, structOffset, m);
        return this;
    }
    
    public NodeTable create(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Allocates a new NodeTable per element; createAt avoids that allocation.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7942495) ? (NodeTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7942495) : createAt(new NodeTable(), i);
    }

    public NodeTable createAt(NodeTable obj, int i) {
        Object[] objArr = {obj, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // __element(i) is the vector start plus i times the element size, so a vector at 100 with
        // size 4 and i of 2 gives 108, and __indirect adds the int stored at 108 to find the
        // table.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6290067)
                ? (NodeTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6290067) : obj.__assign(NodeTable.__indirect(__element(i), this.bb), this.bb);
    }
}

}
