// Stands in for the image library's animation (the fork's GlideAnimation: animate into the target; false lets the target set the resource itself).
package com.bumptech.glide.request.animation;

public interface GlideAnimation<R> {
    boolean animate(R current, Object target);
}
