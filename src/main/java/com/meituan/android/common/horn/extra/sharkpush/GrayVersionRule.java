/*
 * Picks one config version for this client from a JSON config. The result is the release version,
 * or the gray version when gray rollout is keyed by id and this client's bucket falls inside the
 * gray percentage. The constructor parses the config and stores the choice, and getVersion returns
 * it. computeBucket and isInGrayPercent are the static hashing steps it relies on, and
 * ReleaseItem.fromJson calls isInGrayPercent to make the same choice.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class GrayVersionRule {
    // Robust hot-patch entry point
    public static ChangeQuickRedirect changeQuickRedirect;

    private long version;

    @VisibleForTesting
    public static long computeBucket(@NonNull String salt, @Nullable String bucketKey) {
        Object[] args = {salt, bucketKey};
        ChangeQuickRedirect redirect = GrayVersionRule.changeQuickRedirect;
        // When a Robust patch is registered for this method, its result is returned and the body
        // below is skipped; the same guard opens every method and constructor in these classes.
        if (PatchProxy.isSupport(args, null, redirect, 10144335)) {
            return (Long) PatchProxy.accessDispatch(args, null, redirect, 10144335);
        }
        // A null key is hashed as empty text, so every null-key caller with the same salt lands in
        // the same bucket.
        if (bucketKey == null) {
            bucketKey = "";
        }

        final CRC32 crc32 = new CRC32();
        // map the CRC32 of bucketKey + salt onto 0..10000 basis points
        crc32.update((bucketKey + salt).getBytes(StandardCharsets.UTF_8));
        // getValue is at most 0xFFFFFFFF, so multiplying by 10000 fits in a long; e.g. a CRC of
        // 0x7FFFFFFF gives 21474836470000 / 4294967295 = 4999.
        return crc32.getValue() * 10000 / 0xFFFFFFFFL;
    }

    @VisibleForTesting
    public static boolean isInGrayPercent(@NonNull String salt,
                                          int grayPercentInBP,
                                          @Nullable String bucketKey) {
        Object[] args = {salt, new Integer(grayPercentInBP), bucketKey};
        ChangeQuickRedirect redirect = GrayVersionRule.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13984654)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 13984654);
        }
        // The compare is inclusive: 0 still admits bucket 0 and 10000 admits every bucket; with
        // 2500, buckets 0..2500 get the gray version.
        return computeBucket(salt, bucketKey) <= grayPercentInBP;
    }

    public GrayVersionRule(@NonNull String config, @Nullable String bucketKey) throws JSONException {
        Object[] args = {config, bucketKey};
        ChangeQuickRedirect redirect = GrayVersionRule.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3089439)) {
            PatchProxy.accessDispatch(args, this, redirect, 3089439);
            return;
        }
        // Throws JSONException when config is not a JSON object; every later lookup uses opt
        // methods, so missing fields fall back instead of throwing.
        final JSONObject root = new JSONObject(config);
        JSONObject message = root.optJSONObject("message");
        if (message == null) {
            // -1 means no usable version, and it is also what a missing releaseVersion yields
            // below.
            version = -1;
            return;
        }

        long releaseVersion = message.optLong("releaseVersion", -1);

        long grayVersion = message.optLong("grayVersion", -1);
        String grayField = message.optString("grayField");
        // Gray selection applies only when grayVersion is present and grayField is exactly "id";
        // optString returns empty text for a missing grayField, which also leads to the release
        // version.
        if (grayVersion == -1 || !"id".equals(grayField)) {
            version = releaseVersion;
            return;
        }

        int grayPercentInBP = message.optInt("grayPercentInBP", -1);
        String graySalt = message.optString("graySalt", null);
        if (grayPercentInBP == -1 || graySalt == null) {
            version = releaseVersion;
            return;
        }

        // ReleaseItem.fromJson applies these same steps but additionally treats an empty graySalt
        // as missing.
        version = isInGrayPercent(graySalt, grayPercentInBP, bucketKey)
                ? grayVersion : releaseVersion;
    }

    public long getVersion() {
        return version;
    }
}
