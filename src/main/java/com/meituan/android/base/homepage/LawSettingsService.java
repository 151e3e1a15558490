/*
 * Empty marker interface used as the lookup type when LawSettings resolves its instance.
 */
package com.meituan.android.base.homepage;

public interface LawSettingsService {
}
