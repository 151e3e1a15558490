package com.meituan.android.privacy.locate;

/**
 * The privacy-checked location service a module is given (the favorites keep one in
 * FavoriteServices.locateService); no member is called on it yet.
 */
public interface PrivacyLocationService {
}
