package com.meituan.android.common.candy;

import java.net.URI;

/**
 * Picks the signature version for a request address; null leaves the material's own version.
 */
public interface IWhiteListFilter {

    CandyVersion filter(URI uri);
}
