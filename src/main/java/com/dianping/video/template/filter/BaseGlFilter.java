/*
 * Extends GPUImageFilter with a second sampler. onInit looks up the texCoord attribute and the
 * inputImageTexture1 uniform after the base setup, bindTemplateTexture stores a texture id, and
 * onPrepareDraw binds that texture to unit 1. draw just forwards to onDraw, so the shaders given
 * to the constructor must use these attribute and uniform names.
 */
package com.dianping.video.template.filter;

import android.opengl.GLES20;

import com.dianping.video.videofilter.gpuimage.GPUImageFilter;

import java.nio.FloatBuffer;

/**
 * A template's shader pass: position and texCoord attributes, the picture on inputImageTexture
 * (unit 0) and, once bound, the template's own texture on inputImageTexture1 (unit 1).
 */
public class BaseGlFilter extends GPUImageFilter {
    public int templateTextureLocation;
    /**
     * -1 means no template texture, so onPrepareDraw binds nothing until bindTemplateTexture is
     * called.
     */
    public int templateTextureId = -1;

    public BaseGlFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Replaces the base class's texture coordinate location with the one named texCoord in
        // these shaders.
        glAttribTextureCoordinate = GLES20.glGetAttribLocation(getProgram(), "texCoord");
        templateTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture1");
    }

    public void bindTemplateTexture(int textureId) {
        templateTextureId = textureId;
    }

    public void draw(int baseTextureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        onDraw(baseTextureId, vertexBuffer, textureBuffer);
    }

    @Override
    public void onPrepareDraw() {
        super.onPrepareDraw();
        if (templateTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, templateTextureId);
            // The sampler uniform takes the unit index 1, not the texture id.
            GLES20.glUniform1i(templateTextureLocation, 1);
            // Switches back to unit 0 so later texture binds go to the picture's unit rather than
            // replacing the template texture.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    public void setUniformInt(int location, int value) {
        GLES20.glUniform1i(location, value);
    }

    /**
     * One to four floats, as a float, vec2, vec3 or vec4; nothing is set for null.
     */
    public void setUniformFloats(int location, float[] values) {
        if (values == null) {
            return;
        }
        switch (values.length) {
            case 1:
                GLES20.glUniform1fv(location, 1, values, 0);
                break;
            case 2:
                GLES20.glUniform2fv(location, 1, values, 0);
                break;
            case 3:
                GLES20.glUniform3fv(location, 1, values, 0);
                break;
            // Lengths of four or more land here, and only the first four floats are read, as one
            // vec4.
            default:
                GLES20.glUniform4fv(location, 1, values, 0);
                break;
        }
    }
}
