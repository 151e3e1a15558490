// Stands in for the image library's obfuscated key interface (what identifies a load); no members are called.
package com.bumptech.glide.load;

public interface c {
}
