// Stands in for the image library's obfuscated transition (a = animate into the target; false lets the target set the resource itself).
package com.bumptech.glide.request.animation;

public interface e<R> {
    boolean a(R current, Object target);
}
