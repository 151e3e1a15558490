// Stands in for the image library's key interface (the fork's Key, what identifies a load); no members are called.
package com.bumptech.glide.load;

public interface Key {
}
