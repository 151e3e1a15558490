/*
 * Signs a request URL by turning it into its authorised form.
 */
package com.meituan.android.mss;

public interface Transformer {
    String transform(String url);
}
