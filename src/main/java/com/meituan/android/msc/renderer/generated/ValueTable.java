/*
 * Reads and writes a FlatBuffers table with a single int slot, plus a vector view whose elements
 * point to such tables. Writers call createValueTable, or call startValueTable, addValue and
 * endTable in that order, on one builder, and get back the table's offset. Readers bind an
 * instance through getRootAsValueTable or ValueVector, which set bb and bb_pos, before they call
 * getValue. Each method first checks PatchProxy for a redirect under its id and returns
 * accessDispatch's result when one exists.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ValueTable extends com.google.flatbuffers.Table {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static void validateVersion() { if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3515193)) {PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3515193); return;}
 // Binds to the Constants method named for one runtime version, so a mismatched FlatBuffers
 // library fails to link here.
 com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8(); }
  public static ValueTable getRootAsValueTable(ByteBuffer _bb) { if (PatchProxy.isSupport(new Object[]{_bb}, null, changeQuickRedirect, 15570955)) {return (ValueTable)PatchProxy.accessDispatch(new Object[]{_bb}, null, changeQuickRedirect, 15570955);}
 return getRootAsValueTable(_bb, new ValueTable()); }
  public static ValueTable getRootAsValueTable(ByteBuffer _bb, ValueTable obj) {if (PatchProxy.isSupport(new Object[]{_bb, obj}, null, changeQuickRedirect, 6406123)) {return (ValueTable)PatchProxy.accessDispatch(new Object[]{_bb, obj}, null, changeQuickRedirect, 6406123);}
 // This sets the caller's buffer to little-endian order. The int at the current position is the
 // root offset relative to that position, so position 4 holding 16 puts the table at 20.
 _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.initWith(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public ValueTable initWith(int _i, ByteBuffer _bb) {if (PatchProxy.isSupport(new Object[]{Integer.valueOf(_i), _bb}, this, changeQuickRedirect, 11190276)) {return (ValueTable)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(_i), _bb}, this, changeQuickRedirect, 11190276);}
 initTable(_i, _bb); return this; }

  public void initTable(int _i, ByteBuffer _bb) {if (PatchProxy.isSupport(new Object[]{Integer.valueOf(_i), _bb}, this, changeQuickRedirect, 9720359)) {PatchProxy.accessDispatch(new Object[]{Integer.valueOf(_i), _bb}, this, changeQuickRedirect, 9720359); return;}
 // __reset stores the buffer and table position that getValue reads through bb and bb_pos.
 __reset(_i, _bb); }

  public static int createValueTable(com.google.flatbuffers.FlatBufferBuilder builder,
      int value) {
    if (PatchProxy.isSupport(new Object[]{builder, Integer.valueOf(value)}, null, changeQuickRedirect, 463611)) {
      return (int)PatchProxy.accessDispatch(new Object[]{builder, Integer.valueOf(value)}, null, changeQuickRedirect, 463611);
    } 
// One vtable slot, id 0, which getValue reads at vtable offset 4.
builder.startTable(1);
    addValue(builder, value);
    return endTable(builder);
  }

  public static void startValueTable(com.google.flatbuffers.FlatBufferBuilder builder) { if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 1282497)) {PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 1282497); return;}
 builder.startTable(1); }
  public static void addValue(com.google.flatbuffers.FlatBufferBuilder builder, int value) { if (PatchProxy.isSupport(new Object[]{builder, Integer.valueOf(value)}, null, changeQuickRedirect, 2924571)) {PatchProxy.accessDispatch(new Object[]{builder, Integer.valueOf(value)}, null, changeQuickRedirect, 2924571); return;}
 // addOffset writes the distance from this field back to the object at value, not value itself. It
 // skips the write when value equals the default 0, so value must be the offset of an object
 // already built.
 builder.addOffset(0, value, 0); }
  public static int endTable(com.google.flatbuffers.FlatBufferBuilder builder) { if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 11683344)) {return (int)PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 11683344);} 
 // The value returned is the builder's offset for the finished table, which a caller can pass to
 // finish or store in another table.
 int o = builder.endTable(); return o; }

  public int getValue() { if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13535598)) {return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13535598);}
 // Returns slot 0's int as it is stored, without following it as an offset; 0 when the slot is
 // absent.
 int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  /**
   * Adds the int stored at index to index, so 12 stored at 40 gives 52.
   */
  public static int readOffset(int index, ByteBuffer _buffer) { return com.google.flatbuffers.Table.__indirect(index, _buffer); }

  public static final class ValueVector extends com.google.flatbuffers.BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ValueVector addItem(int i, int n, ByteBuffer _buffer) { if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(n), _buffer}, this, changeQuickRedirect, 6512146)) {return (ValueVector)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), Integer.valueOf(n), _buffer}, this, changeQuickRedirect, 6512146);}
 // i is the vector's start and n is the byte size of each element, which __element(j) uses as i +
 // j * n.
 __reset(i, n, _buffer); return this; }

    public ValueTable createItem(int j) {
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(j)}, this, changeQuickRedirect, 1071360)) {
      return (ValueTable)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(j)}, this, changeQuickRedirect, 1071360);
    }
    // Allocates a new table on each call; initItem lets a caller reuse one.
    return initItem(new ValueTable(), j);
  }

  public ValueTable initItem(ValueTable obj, int j) {
    if (PatchProxy.isSupport(new Object[]{obj, Integer.valueOf(j)}, this, changeQuickRedirect, 10405389)) {
      return (ValueTable)PatchProxy.accessDispatch(new Object[]{obj, Integer.valueOf(j)}, this, changeQuickRedirect, 10405389);
    }
    // Element j holds a relative offset, so readOffset follows it before initWith binds obj to the
    // table it points to; with a start of 100, n of 4 and j = 1, a stored 24 at 104 puts the table
    // at 128.
    return obj.initWith(readOffset(__element(j), bb), bb); 
 }
  }
}
