/*
 * Reads and writes a three-slot FlatBuffers table in a little-endian ByteBuffer, plus a vector
 * view whose elements point to such tables. Writers call createRenderState, or call
 * startRenderState, the add methods and endTable in that order, on one FlatBufferBuilder; each
 * path returns the table's offset. createIntVector builds a vector of offsets, and each of those
 * offsets must name an object already built. Readers bind an instance through getRootAsRenderState
 * or ItemVector, which set bb and bb_pos by way of initWith, and each getter then looks up its
 * slot in the vtable and returns a fallback when the slot is absent. Each method first asks
 * PatchProxy whether a redirect is registered under its id and, if so, returns accessDispatch's
 * result instead of running its body.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class RenderStateTable extends com.google.flatbuffers.Table {
  /**
   * Passed to every PatchProxy check in this class's own methods; the nested ItemVector has a
   * separate field of the same name.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public static void validateVersion() { if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7092152)) {PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7092152); return;}
 // The call binds to the Constants method named for one runtime version, so a FlatBuffers library
 // without that method fails to link here instead of misreading buffers later.
 com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8(); }
  public static RenderStateTable getRootAsRenderState(ByteBuffer _bb) { if (PatchProxy.isSupport(new Object[]{_bb}, null, changeQuickRedirect, 8507052)) {return (RenderStateTable)PatchProxy.accessDispatch(new Object[]{_bb}, null, changeQuickRedirect, 8507052);}
 // Allocates a new accessor on each call; the two-argument overload lets a caller reuse one.
 return getRootAsRenderState(_bb, new RenderStateTable()); }

  public static int createIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] data) {
    if (PatchProxy.isSupport(new Object[]{builder, data}, null, changeQuickRedirect, 5850563)) {
      return (int)PatchProxy.accessDispatch(new Object[]{builder, data}, null, changeQuickRedirect, 5850563);
    }
    // Element size 4 and alignment 4, because each entry is a 32-bit offset.
    builder.startVector(4, data.length, 4);
    // The builder fills its buffer from the end toward the front, so the loop adds elements
    // last-first and they read back in array order. addOffset turns each absolute offset into one
    // relative to its own slot, so each entry must refer to an object already built. An empty
    // array yields a zero-length vector.
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }

  public static void startIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int numElems) { if (PatchProxy.isSupport(new Object[]{builder, numElems}, null, changeQuickRedirect, 3540221)) {PatchProxy.accessDispatch(new Object[]{builder, numElems}, null, changeQuickRedirect, 3540221); return;}
 builder.startVector(4, numElems, 4); }

  public static int createRenderState(com.google.flatbuffers.FlatBufferBuilder builder,
      int version,
      int data,
      long timestamp) {
    if (PatchProxy.isSupport(new Object[]{builder, Integer.valueOf(version), Integer.valueOf(data), Long.valueOf(timestamp)}, null, changeQuickRedirect, 14853113)) {
      return (int)PatchProxy.accessDispatch(new Object[]{builder, Integer.valueOf(version), Integer.valueOf(data), Long.valueOf(timestamp)}, null, changeQuickRedirect, 14853113);
    }
    // Three vtable slots, ids 0 to 2, which readers look up at vtable offsets 4, 6 and 8.
    builder.startTable(3);
    // The 8-byte timestamp is added before the 4-byte fields so that it is aligned first and the
    // ints that follow need less padding.
    addTimestamp(builder, timestamp);
    addData(builder, data);
    addVersion(builder, version);
    return endTable(builder);
  }

  public static void startRenderState(com.google.flatbuffers.FlatBufferBuilder builder) { if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 6284300)) {PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 6284300); return;}
 builder.startTable(3); }
  public static void addVersion(com.google.flatbuffers.FlatBufferBuilder builder, int version) { if (PatchProxy.isSupport(new Object[]{builder, Integer.valueOf(version)}, null, changeQuickRedirect, 10283692)) {PatchProxy.accessDispatch(new Object[]{builder, Integer.valueOf(version)}, null, changeQuickRedirect, 10283692); return;}
 // With default 0, a version of 0 is skipped unless the builder forces defaults, so the slot stays
 // absent and readers get their fallback.
 builder.addInt(0, version, 0); }
  public static void addData(com.google.flatbuffers.FlatBufferBuilder builder, int dataOffset) { if (PatchProxy.isSupport(new Object[]{builder, Integer.valueOf(dataOffset)}, null, changeQuickRedirect, 5475882)) {PatchProxy.accessDispatch(new Object[]{builder, Integer.valueOf(dataOffset)}, null, changeQuickRedirect, 5475882); return;}
 // addInt stores dataOffset as a plain int; it is not turned into a relative offset the way
 // addOffset would turn it.
 builder.addInt(1, dataOffset, 0); }
  public static void addTimestamp(com.google.flatbuffers.FlatBufferBuilder builder, long timestamp) { if (PatchProxy.isSupport(new Object[]{builder, Long.valueOf(timestamp)}, null, changeQuickRedirect, 3350605)) {PatchProxy.accessDispatch(new Object[]{builder, Long.valueOf(timestamp)}, null, changeQuickRedirect, 3350605); return;}
 builder.addLong(2, timestamp, 0L); }
  public static int endTable(com.google.flatbuffers.FlatBufferBuilder builder) { if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 16236316)) {return (int)PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 16236316);} 
 // The returned value is the table's offset as measured by the builder, which a caller passes on
 // to finish or to another table's offset field.
 int o = builder.endTable(); return o; }

  /**
   * __indirect returns index plus the int stored at index, which turns a stored relative offset
   * into an absolute position; 20 stored at 100 gives 120.
   */
  public static int readOffset(int index, ByteBuffer _buffer) { return com.google.flatbuffers.Table.__indirect(index, _buffer); }

  public static final class ItemVector extends com.google.flatbuffers.BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ItemVector addItem(int i, int n, ByteBuffer _buffer) { if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(n), _buffer}, this, changeQuickRedirect, 5478493)) {return (ItemVector)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), Integer.valueOf(n), _buffer}, this, changeQuickRedirect, 5478493);}
 // i is the vector's start position and n is the byte size of each element; __element(j) later
 // computes i + j * n.
 __reset(i, n, _buffer); return this; }

    public RenderStateTable createItem(int j) {
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(j)}, this, changeQuickRedirect, 15664205)) {
      return (RenderStateTable)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(j)}, this, changeQuickRedirect, 15664205);
    }
    // Allocates a new table on each call; initItem lets a caller reuse one.
    return initItem(new RenderStateTable(), j);
  }

  public RenderStateTable initItem(RenderStateTable obj, int j) {
    if (PatchProxy.isSupport(new Object[]{obj, Integer.valueOf(j)}, this, changeQuickRedirect, 7320718)) {
      return (RenderStateTable)PatchProxy.accessDispatch(new Object[]{obj, Integer.valueOf(j)}, this, changeQuickRedirect, 7320718);
    }
    // Element j holds a relative offset, so readOffset follows it before initWith binds obj to the
    // table it points to. With a start of 200 and n of 4, j = 2 reads at 208, and a stored 40 puts
    // the table at 248.
    return obj.initWith(readOffset(__element(j), bb), bb); 
 }
  }
  public RenderStateTable initWith(int _i, ByteBuffer _bb) {if (PatchProxy.isSupport(new Object[]{Integer.valueOf(_i), _bb}, this, changeQuickRedirect, 6095483)) {return (RenderStateTable)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(_i), _bb}, this, changeQuickRedirect, 6095483);}
 initTable(_i, _bb); return this; }

  public void initTable(int _i, ByteBuffer _bb) {if (PatchProxy.isSupport(new Object[]{Integer.valueOf(_i), _bb}, this, changeQuickRedirect, 14757036)) {PatchProxy.accessDispatch(new Object[]{Integer.valueOf(_i), _bb}, this, changeQuickRedirect, 14757036); return;}
 // __reset records the buffer and table position that every getter below reads through bb and
 // bb_pos.
 __reset(_i, _bb); }
  public static RenderStateTable getRootAsRenderState(ByteBuffer _bb, RenderStateTable obj) {if (PatchProxy.isSupport(new Object[]{_bb, obj}, null, changeQuickRedirect, 5749894)) {return (RenderStateTable)PatchProxy.accessDispatch(new Object[]{_bb, obj}, null, changeQuickRedirect, 5749894);}
 // This changes the caller's buffer to little-endian order, which FlatBuffers data uses. The int
 // at the current position is the root table's offset relative to that position, so position 0
 // holding 12 puts the table at 12. The position itself is not moved.
 _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.initWith(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public long getTimestamp() { if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16723737)) {return (long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16723737);}
 // Slot 2 (vtable offset 8) is read as 8 bytes at bb_pos plus the field's offset; 0L when the slot
 // is absent.
 int o = __offset(8); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public int getValue(int j) { if (PatchProxy.isSupport(new Object[]{Integer.valueOf(j)}, this, changeQuickRedirect, 13555637)) {return (int)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(j)}, this, changeQuickRedirect, 13555637);}
 // Slot 0 is read here as a vector of 4-byte ints, with element j at the vector start plus j * 4,
 // so j must be below getVersion()'s count. Returns 0 when the slot is absent.
 int o = __offset(4); return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0; }
  public ByteBuffer getDataBuffer() { if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11291683)) {return (ByteBuffer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11291683);}
 // A view over slot 0's vector bytes with 4-byte elements, or null when the slot is absent.
 return __vector_as_bytebuffer(4, 4); }
  public ByteBuffer getDataInto(ByteBuffer _bb) { if (PatchProxy.isSupport(new Object[]{_bb}, this, changeQuickRedirect, 8699819)) {return (ByteBuffer)PatchProxy.accessDispatch(new Object[]{_bb}, this, changeQuickRedirect, 8699819);}
 return __vector_in_bytebuffer(_bb, 4, 4); }
  public int getVersion() { if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12426516)) {return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12426516);}
 // Returns the element count of slot 0's vector, or 0 when the slot is absent.
 int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  public com.google.flatbuffers.IntVector getPayload() {if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10712570)) {return (com.google.flatbuffers.IntVector)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10712570);}
 return getPayloadInto(new com.google.flatbuffers.IntVector()); }
  public com.google.flatbuffers.IntVector getPayloadInto(com.google.flatbuffers.IntVector obj) { if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 4423214)) {return (com.google.flatbuffers.IntVector)PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 4423214);}
 // Binds obj to slot 0's vector; returns null and leaves obj unchanged when the slot is absent.
 int o = __offset(4); return o != 0 ? obj.__assign(__vector(o), bb) : null; }
  public boolean isEnabled() { if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1119323)) {return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1119323);}
 // Tests only whether slot 2 is present in the vtable, not its value, so a timestamp of 0 left out
 // by the builder reads as false.
 int o = __offset(8); return o != 0 ? true : false; }
  public FlagsTable getConfig() {if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4496201)) {return (FlagsTable)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4496201);}
 return initConfig(new FlagsTable()); }
  public FlagsTable initConfig(FlagsTable obj) { if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 7164429)) {return (FlagsTable)PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 7164429);}
 // Slot 1 (vtable offset 6) is followed as an offset to a sub-table; null when absent.
 int o = __offset(6); return o != 0 ? obj.initAt(__indirect(o + bb_pos), bb) : null; }

}
