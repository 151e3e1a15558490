/*
 * Reads and builds a FlatBuffers table with a single int field, and reads such tables out of a
 * vector of table offsets. Readers call getRootAs to find the root table in a ByteBuffer and then
 * value(), or use SingleIntTableVector.get for vector elements. Writers call startObject, addValue
 * and endObject in that order, or createWithValue, which does all three. Every method first asks
 * PatchProxy whether to hand the call to changeQuickRedirect, and runs its own body only when it
 * does not.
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
 * Table that just wraps a single int.
 */
@SuppressWarnings("unused")
public final class SingleIntTable extends Table {
  /**
   * Every method passes this field and its own fixed number to PatchProxy.isSupport; when that
   * returns true, accessDispatch is called instead, and its result, cast to the method's return
   * type, replaces the body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public static void validateVersion() {
      // Calling Constants.FLATBUFFERS_2_0_8 ties this class to a flatbuffers runtime that declares
      // that method; against one that lacks it, the call fails to link.
      Object[] objArr = {}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 55270)) { PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 55270); return; }    com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8(); }
  public static SingleIntTable getRootAs(ByteBuffer _bb) {
      Object[] objArr = {_bb}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14408670)) { return (SingleIntTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14408670); }    return getRootAs(_bb, new SingleIntTable()); }
  public static SingleIntTable getRootAs(ByteBuffer _bb, SingleIntTable obj) {
      // Sets the caller's buffer to little-endian, then adds the int stored at the current
      // position to that position to find the table start; for example, position 8 holding 12 puts
      // the table at 20.
      Object[] objArr = {_bb, obj}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2098996)) { return (SingleIntTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2098996); }    _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public SingleIntTable assign(int _i, ByteBuffer _bb) {
      Object[] objArr = {Integer.valueOf(_i), _bb}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5627010)) { return (SingleIntTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5627010); }    init(_i, _bb); return this; }
  public void init(int _i, ByteBuffer _bb) {
      Object[] objArr = {Integer.valueOf(_i), _bb}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2968228)) { PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2968228); return; }    __reset(_i, _bb); }
  public int value() {
      // Vtable offset 4 is field slot 0; __offset returns 0 when the table has no such entry, so
      // an absent field reads as 0.
      Object[] objArr = {}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8104228)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8104228)).intValue(); }    int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  public static int createWithValue(FlatBufferBuilder builder, int value) {
      // Returns the table's offset as reported by the builder; no other table may be open in the
      // builder when this starts.
      Object[] objArr = {builder, Integer.valueOf(value)}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10915306)) { return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10915306)).intValue(); }    builder.startTable(1);
    addValue(builder, value);
    return endObject(builder);
  }

  public static void startObject(FlatBufferBuilder builder) { Object[] objArr = {builder}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7757130)) { PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7757130); } else { builder.startTable(1); } }
  /**
   * Slot 0 is the entry value() looks up at vtable offset 4; the final 0 is the default, so a
   * value of 0 is not written unless the builder forces defaults.
   */
  public static void addValue(FlatBufferBuilder builder, int value) { Object[] objArr = {builder, Integer.valueOf(value)}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6922144)) { PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6922144); } else { builder.addOffset(0, value, 0); } }
  /**
   * Closes the table opened by startObject and returns its offset in the builder, which a parent
   * table or vector can then refer to.
   */
  public static int endObject(FlatBufferBuilder builder) { Object[] objArr = {builder}; if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 426936)) { return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 426936)).intValue(); }    int o = builder.endTable();

    return o;
  }

  /**
   * Gives typed access to a vector whose elements are offsets to SingleIntTable tables.
   */
  public static final class SingleIntTableVector extends BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SingleIntTableVector assignVector(int _vector, int _element_size, ByteBuffer _bb) {
        Object[] objArr = {Integer.valueOf(_vector), Integer.valueOf(_element_size), _bb}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15563499)) { return (SingleIntTableVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15563499); }      __reset(_vector, _element_size, _bb); return this; }

    public SingleIntTable get(int j) {
        Object[] objArr = {Integer.valueOf(j)}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1629792)) { return (SingleIntTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1629792); }      return get(new SingleIntTable(), j); }

    public SingleIntTable get(SingleIntTable obj, int j) {
        // __element(j) is the vector start plus j times the element size, and __indirect adds the
        // int stored there to that position; with size 4, j = 2 holding 16 gives start + 8 + 16.
        // Reusing obj avoids allocating, unlike get(int).
        Object[] objArr = {obj, Integer.valueOf(j)}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11898981)) { return (SingleIntTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11898981); }      return obj.assign(__indirect(__element(j), bb), bb); }
  }
}
