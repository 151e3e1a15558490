/*
 * Carries rendering input for a frame: a list of filter entries plus vertex and texture
 * FloatBuffers. Plain getters and setters expose them without copying or validation. Setters store
 * the caller's objects as given, so later changes to the list or buffers show through this holder.
 * toString reports only the filter list and leaves out both buffers.
 */
package com.dianping.video.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class FrameRenderInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setRenderFilterInfos is called, because no field here gets a starting value.
     */
    public ArrayList<RenderFilterInfo> renderFilterInfos;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    public ArrayList<RenderFilterInfo> getRenderFilterInfos() {
        return renderFilterInfos;
    }

    public FloatBuffer getTextureBuffer() {
        return textureBuffer;
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public void setRenderFilterInfos(ArrayList<RenderFilterInfo> renderFilterInfos) {
        this.renderFilterInfos = renderFilterInfos;
    }

    public void setTextureBuffer(FloatBuffer textureBuffer) {
        this.textureBuffer = textureBuffer;
    }

    public void setVertexBuffer(FloatBuffer vertexBuffer) {
        this.vertexBuffer = vertexBuffer;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5982629)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5982629);
        }
        return "FrameRenderInfo{" +
                "renderFilterInfos=" + renderFilterInfos +
                '}';
    }
}
