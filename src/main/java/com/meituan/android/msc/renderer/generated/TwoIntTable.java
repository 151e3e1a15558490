/*
 * Reads and builds a FlatBuffers table holding two int fields, and reads such tables out of a
 * vector of table offsets. Readers locate the root table with getRootAs and then call firstValue
 * and secondValue, or fetch vector elements with TwoIntTableVector.get. Writers call startObject,
 * the two add methods and endObject in that order, or createWithValues, which wraps them. Each
 * method first checks PatchProxy with changeQuickRedirect and runs its own body only when the call
 * is not dispatched there.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Table wrapping two ints.
 */
@SuppressWarnings("unused")
public final class TwoIntTable extends Table {
  /**
   * Checked by every method through PatchProxy.isSupport along with that method's fixed number;
   * when support is reported, accessDispatch's result is returned and the method body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public static void validateVersion() {
      // Invoking Constants.FLATBUFFERS_2_0_8 makes this class link only against a flatbuffers
      // runtime that declares that method.
      Object[] objArr = {}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8950172)) { PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8950172); return; }    com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8(); }
  public static TwoIntTable getRootAs(ByteBuffer _bb) {
      Object[] objArr = {_bb}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 454042)) { return (TwoIntTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 454042); }    return getRootAs(_bb, new TwoIntTable()); }
  public static TwoIntTable getRootAs(ByteBuffer _bb, TwoIntTable obj) {
      // Forces little-endian order on the caller's buffer, then finds the table at the current
      // position plus the int stored there; position 0 holding 16 puts the table at 16.
      Object[] objArr = {_bb, obj}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10212968)) { return (TwoIntTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10212968); }    _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public TwoIntTable assign(int _i, ByteBuffer _bb) {
      Object[] objArr = {Integer.valueOf(_i), _bb}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13961332)) { return (TwoIntTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13961332); }    init(_i, _bb); return this; }
  public void init(int _i, ByteBuffer _bb) {
      Object[] objArr = {Integer.valueOf(_i), _bb}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15651245)) { PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15651245); return; }    __reset(_i, _bb); }
  public int secondValue() {
      // Vtable offset 6 is slot 1; offsets step by 2 from 4, so slot n sits at 4 + 2n. A missing
      // entry gives __offset 0 and the method returns 0.
      Object[] objArr = {}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10722055)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10722055)).intValue(); }    int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int firstValue() {
      // Slot 0 lives at vtable offset 4; when the table lacks it this returns 0 instead of reading
      // the buffer.
      Object[] objArr = {}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1485797)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1485797)).intValue(); }    int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  public static int createWithValues(FlatBufferBuilder builder, int firstValue, int secondValue) {
      // The table is opened with room for two slots; each add call names its slot explicitly, so
      // adding the second value before the first does not change which slot each lands in.
      Object[] objArr = {builder, Integer.valueOf(firstValue), Integer.valueOf(secondValue)}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4080928)) { return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4080928)).intValue(); }    builder.startTable(2);
    addSecondValue(builder, secondValue);
    addFirstValue(builder, firstValue);
    return endObject(builder);
  }

  public static void startObject(FlatBufferBuilder builder) { Object[] objArr = {builder}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13931448)) { PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13931448); } else { builder.startTable(2); } }
  /**
   * Slot 1 matches vtable offset 6 read by secondValue(); a value equal to the default 0 is
   * skipped unless the builder forces defaults.
   */
  public static void addSecondValue(FlatBufferBuilder builder, int secondValue) { Object[] objArr = {builder, Integer.valueOf(secondValue)}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14422666)) { PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14422666); } else { builder.addOffset(1, secondValue, 0); } }
  /**
   * Slot 0 matches vtable offset 4 read by firstValue(); as with slot 1, a 0 is not written unless
   * defaults are forced.
   */
  public static void addFirstValue(FlatBufferBuilder builder, int firstValue) { Object[] objArr = {builder, Integer.valueOf(firstValue)}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13510014)) { PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13510014); } else { builder.addOffset(0, firstValue, 0); } }
  public static int endObject(FlatBufferBuilder builder) { Object[] objArr = {builder}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15084006)) { return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15084006)).intValue(); }    int o = builder.endTable();

    return o;
  }

  /**
   * Wraps a vector of offsets to TwoIntTable tables; assignVector must run before get so the base
   * position and element size are set.
   */
  public static final class TwoIntTableVector extends BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TwoIntTableVector assignVector(int _vector, int _element_size, ByteBuffer _bb) {
        Object[] objArr = {Integer.valueOf(_vector), Integer.valueOf(_element_size), _bb}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7131442)) { return (TwoIntTableVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7131442); }      __reset(_vector, _element_size, _bb); return this; }

    public TwoIntTable get(int j) {
        Object[] objArr = {Integer.valueOf(j)}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16669349)) { return (TwoIntTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16669349); }      return get(new TwoIntTable(), j); }

    public TwoIntTable get(TwoIntTable obj, int j) {
        // The element position is the vector start plus j times the element size, and the int
        // stored there is added to it to reach the table; with size 4, j = 1 holding 20 gives
        // start + 4 + 20.
        Object[] objArr = {obj, Integer.valueOf(j)}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11607743)) { return (TwoIntTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11607743); }      return obj.assign(__indirect(__element(j), bb), bb); }
  }
}
