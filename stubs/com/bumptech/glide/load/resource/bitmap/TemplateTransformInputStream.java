// Stands in for the image library fork's template stream (shrunk name m; Glide has no such type; it rewrites a downloaded image by a template id); plain pass-through.
package com.bumptech.glide.load.resource.bitmap;

import java.io.FilterInputStream;
import java.io.InputStream;

public class TemplateTransformInputStream extends FilterInputStream {

    public TemplateTransformInputStream(InputStream in, int templateId) {
        super(in);
    }

    public TemplateTransformInputStream(InputStream in, int templateId, int height) {
        super(in);
    }
}
