/*
 * Holds process-wide static configuration: an int constant, two string constants named modulus and
 * exponent, and two shared lists. hashInfos stays null until some code assigns it.
 * accelerometerInfos is one final list created empty, so every reader and writer works on that
 * same instance. changeQuickRedirect is the static hook that PatchProxy-style dispatch reads.
 */
package com.sankuai.meituan.fingerprint;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.HashInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class FingerprintConfig {
    public static final int magic = 428410883;
    public static final String modulus = "B1702B117B3A15549831F3FE312F6CCE93361E3006737CCEE7476F0988B10D004215BF4D5E1A8D8D087F4676AF0926F2083627694C895D289862CB36C7EDAE1AE13EEF8D7B6D9A2C27956F86B44926C2C5EC462750CF17D99F33923EE1BE91965989F420DB17BD84AB36D5EF2F3F92A76D07D574C0B9BE6BB92B149C85466D2B8E418129C80460FF2744E16C2F1039C052382AF8D11EE0F44D0F13773B2428CCA5059835E60B76313024CBCA184DAC496631327FBE38826AB50CB65F641453D81ED229B3B163970852D89D2E2559210B3184C1A87F82841589DC11F1F15E53D895790CC88C12126C0E74FD9B2BD25CC3632044DE7E5ED0300BA6B22C6EA1796D";
    public static final String exponent = "010001";
    public static List<HashInfo> hashInfos;
    public static final List<AccelerometerInfo> accelerometerInfos = new ArrayList<>();
    public static ChangeQuickRedirect changeQuickRedirect;
}
