// Stands in for the image library's template stream (it rewrites a downloaded image by a template id); plain pass-through.
package com.bumptech.glide.load.resource.bitmap;

import java.io.FilterInputStream;
import java.io.InputStream;

public class m extends FilterInputStream {

    public m(InputStream in, int templateId) {
        super(in);
    }

    public m(InputStream in, int templateId, int height) {
        super(in);
    }
}
