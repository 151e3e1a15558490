/*
 * Contract for feeding shader parameters. Most calls take a uniform field name with a single value
 * or a float array, a few take bare integer lists, and a texture id can be bound and later read
 * back through getTextureId.
 */
package com.dianping.video.template.filter;

import java.util.List;
import java.util.Map;

public interface UniformSetter {
    /**
     * Takes integers with no field name, so the implementation decides which uniforms they fill.
     */
    void setIntegers(Integer... integers);

    void setFloat(String field, float v);

    void setOffsets(String field, float[] values);

    void setPoints(String field, float[] squads);

    void setScales(String field, float[] scales);

    void setIndices(List<Integer> indices);

    void setVertices(String field, float[] vertices);

    void setTexCoords(String field, float[] texCoords);

    void setFilterParams(String field, float[] value);

    void setFloats(Map<String, Float> filterFields);

    void setColorMatrix(String field, float[] value);

    void bindTexture(int textureId);

    int getTextureId();

    void setInt(String field, int value);
}
