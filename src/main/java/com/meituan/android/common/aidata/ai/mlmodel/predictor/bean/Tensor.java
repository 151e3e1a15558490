/*
 * Describes a named tensor whose data lives in either intValues or floatValues, with dataType
 * recording which array is current. assignIntList and assignFloatList copy a boxed list into the
 * matching primitive array and set the type, and toJson reads dataType to pick which array to
 * write. shape and elementCount are stored as given and are not updated by the assign methods.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tensor {
    public String name;
    public int[] shape;
    public int[] intValues;
    public float[] floatValues;
    public int elementCount;
    public DataType dataType;

    public int[] getIntValues() {
        return intValues;
    }

    public String getName() {
        return name;
    }

    public void assignFloatList(List<Float> values) {
        if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, 8474134)) {
            PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, 8474134);
            return;
        }
        // Each element is unboxed into the new array, so a null element throws
        // NullPointerException, and an empty list gives a zero-length array; intValues is left as
        // it was.
        int i = 0;
        float[] result = new float[values.size()];
        for (float value : values) {
            result[i++] = value;
        }
        floatValues = result;
        setDataType(DataType.FLOAT32);
    }

    public void assignIntList(List<Integer> values) {
        if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, 8156846)) {
            PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, 8156846);
            return;
        }
        // Same copy as assignFloatList: the list [3, 7] gives intValues {3, 7} and dataType INT32.
        int[] result = new int[values.size()];
        int i = 0;
        for (int value : values) {
            result[i++] = value;
        }
        this.intValues = result;
        setDataType(DataType.INT32);
    }

    public int[] getShape() {
        return shape;
    }

    public float[] getFloatValues() {
        return floatValues;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getElementCount() {
        return elementCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShape(int[] shape) {
        this.shape = shape;
    }

    public void setIntValues(int[] intValues) {
        this.intValues = intValues;
    }

    public void setFloatValues(float[] floatValues) {
        this.floatValues = floatValues;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public void setElementCount(int elementCount) {
        this.elementCount = elementCount;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5603550)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5603550);
        }
        JSONObject result = new JSONObject();
        // Any exception while building the array or putting it, such as from a null name, is
        // caught and discarded, so the method can return an empty object.
        try {
            // With name "ids" and the INT32 values above, the result is {"ids":[3,7]}; any other
            // dataType, or null, leaves the object empty.
            if (DataType.INT32 == dataType) {
                JSONArray array = new JSONArray(intValues);
                result.put(name, array);
            } else if (DataType.FLOAT32 == dataType) {
                JSONArray array = new JSONArray(floatValues);
                result.put(name, array);
            }
        } catch (Exception e) {

        }
        return result;
    }
}
