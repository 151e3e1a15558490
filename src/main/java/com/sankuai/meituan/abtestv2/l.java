package com.sankuai.meituan.abtestv2;

/**
 * The app facts that experiment requests carry; see {@link AppConfig}.
 */
public interface l extends AppConfig {
}
