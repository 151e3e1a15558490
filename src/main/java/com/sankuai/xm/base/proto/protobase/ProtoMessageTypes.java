/*
 * Defines int message-type identifiers as compile-time constants, with no behaviour of its own.
 * The first block builds each value by OR-ing a small code onto the base 26279936, while the later
 * blocks write full decimal values directly. The number in each TYPE_ name always equals that
 * constant's value. Because the values are constant expressions, callers can use them as switch
 * case labels, and each value is inlined into calling classes when they are compiled.
 */
package com.sankuai.xm.base.proto.protobase;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * All values across the blocks are distinct, so any of them can serve together as case labels in
 * one switch. Adding a value equal to an existing one would make such a switch fail to compile.
 */
public class ProtoMessageTypes {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 26279936 is 0x1910000, and its lowest 16 bits are all zero. OR-ing any code below 0x10000
     * onto it is therefore the same as adding it: 26279936 | 0x01 gives 26279937.
     */
    public static final int PContact                        = 26279936 | 0x01;
    public static final int PCustomInfo                     = 26279936 | 0x02;
    public static final int PCard                           = 26279936 | 0x03;
    public static final int PTextBody                       = 26279936 | 0x04;
    /**
     * Worked check of the naming rule: 0x05 is 5, and 26279936 + 5 = 26279941, the number in the
     * name. A renamed or re-coded entry should keep that match.
     */
    public static final int TYPE_26279941                   = 26279936 | 0x05;
    /**
     * Code 0x06 has no constant between 0x05 and 0x07.
     */
    public static final int PMediaInfo                      = 26279936 | 0x07;
    public static final int PLocationInfo                   = 26279936 | 0x08;
    public static final int PVerifyInfoV3                   = 26279936 | 0x09;
    public static final int PProtoVerifyInfoReq             = 26279936 | 0x0a;
    public static final int PProtoVerifyInfoRes             = 26279936 | 0x0b;
    public static final int PVerifyRes                      = 26279936 | 0x0c;
    public static final int TYPE_26279949                   = 26279936 | 0x0d;
    public static final int PUpdateAppStatusReq             = 26279936 | 0x0e;
    public static final int PUpdateAppStatusRes             = 26279936 | 0x0f;
    public static final int PChatAppRouteMsg                = 26279936 | 0x10;
    public static final int PRtpInfo                        = 26279936 | 0x11;
    public static final int TYPE_26279954                   = 26279936 | 0x12;
    public static final int TYPE_26279955                   = 26279936 | 0x13;
    public static final int TYPE_26279956                   = 26279936 | 0x14;
    public static final int TYPE_26279957                   = 26279936 | 0x15;
    public static final int TYPE_26279958                   = 26279936 | 0x16;
    public static final int TYPE_26279959                   = 26279936 | 0x17;
    public static final int TYPE_26279960                   = 26279936 | 0x18;
    public static final int TYPE_26279961                   = 26279936 | 0x19;
    /**
     * 0x1a is 26, so this value is 26279962. The unnamed TYPE_ entries around it follow the same
     * base-plus-code arithmetic.
     */
    public static final int PMessageStatusChange            = 26279936 | 0x1a;
    public static final int TYPE_26279963                   = 26279936 | 0x1b;
    public static final int PMessageDelete                  = 26279936 | 0x1c;
    public static final int PMessageFetchReq                = 26279936 | 0x1d;
    public static final int PMessageSync                    = 26279936 | 0x1e;
    public static final int PMessageSendStatus              = 26279936 | 0x1f;
    public static final int PMessageRelatedReq              = 26279936 | 0x20;
    public static final int PMessageReceiptReq              = 26279936 | 0x21;
    public static final int PMessageReceiptRes              = 26279936 | 0x22;
    public static final int PGetClientInfo                  = 26279936 | 0x23;
    public static final int PDeactiveClient                 = 26279936 | 0x24;
    public static final int POutboxEntry                    = 26279936 | 0x25;
    public static final int POutboxEntryInfo                = 26279936 | 0x26;
    public static final int PTextRtpInfo                    = 26279936 | 0x27;
    public static final int PMessageFetchMissedReq          = 26279936 | 0x28;
    public static final int PMessageFetchMissedRes          = 26279936 | 0x29;
    /**
     * 0x2a and 0x2b are not used; the sequence jumps from 0x29 to 0x2c, so 26279936 | 0x2c =
     * 26279980.
     */
    public static final int PForwardInfo                    = 26279936 | 0x2c;
    public static final int TYPE_26279981                   = 26279936 | 0x2d;
    public static final int TYPE_26279982                   = 26279936 | 0x2e;
    public static final int PMessageBody                    = 26279936 | 0x2f;
    public static final int PReadInfo                       = 26279936 | 0x30;
    public static final int PWhiteList                      = 26279936 | 0x31;
    public static final int PUserInfo                       = 26279936 | 0x32;
    public static final int TYPE_26279987                   = 26279936 | 0x33;
    public static final int PAddFriendReq                   = 26279936 | 0x34;
    public static final int PGroupInfo                      = 26279936 | 0x35;
    public static final int PMessageReaction                = 26279936 | 0x36;
    public static final int PMessageNotify                  = 26279936 | 0x37;
    public static final int PMessageNotifyCallback          = 26279936 | 0x38;
    public static final int PExtensionInfo                  = 26279936 | 0x39;
    public static final int TYPE_26279994                   = 26279936 | 0x3a;
    public static final int TYPE_26279995                   = 26279936 | 0x3b;
    public static final int TYPE_26279996                   = 26279936 | 0x3c;
    public static final int TYPE_26279997                   = 26279936 | 0x3d;
    /**
     * The low code jumps from 0x3d (61) to 0x12d (301); 26279936 + 301 = 26280237, matching the
     * name. Codes above 0xff still fall within the base's zero low 16 bits, so the OR stays an
     * addition up to 0xffff.
     */
    public static final int TYPE_26280237                   = 26279936 | 0x12d;
    public static final int TYPE_26280238                   = 26279936 | 0x12e;
    public static final int TYPE_26280239                   = 26279936 | 0x12f;
    /**
     * The block ends at 0x130 (304), so its values occupy 26279937 to 26280240. They never overlap
     * the 26869761 block below, whose base 26869760 is larger.
     */
    public static final int TYPE_26280240                   = 26279936 | 0x130;

    /**
     * This block is written in plain decimal. 72155136 is 0x44D0000 with zero low 16 bits, and the
     * five values differ from it by 1, 10, 11, 21 and 100; PPasscodeChange is 72155136 + 1.
     */
    public static final int PPasscodeChange                 = 72155137;
    public static final int TYPE_72155146                   = 72155146;
    public static final int TYPE_72155147                   = 72155147;
    public static final int TYPE_72155157                   = 72155157;
    /**
     * 72155236 lies 100 above the block base, and the range between it and 72155157 holds no
     * constants.
     */
    public static final int TYPE_72155236                   = 72155236;

    /**
     * These values count up from 26869761, which is 0x19A0001. The base 26869760 (0x19A0000) plus
     * an offset from 1 to 74 gives each name.
     */
    public static final int TYPE_26869761                   = 26869761;
    public static final int TYPE_26869762                   = 26869762;
    public static final int TYPE_26869763                   = 26869763;
    public static final int TYPE_26869764                   = 26869764;
    public static final int TYPE_26869765                   = 26869765;
    public static final int TYPE_26869766                   = 26869766;
    public static final int TYPE_26869767                   = 26869767;
    /**
     * 26869768 (offset 8) has no constant.
     */
    public static final int TYPE_26869769                   = 26869769;
    public static final int TYPE_26869770                   = 26869770;
    public static final int TYPE_26869771                   = 26869771;
    public static final int TYPE_26869772                   = 26869772;
    public static final int TYPE_26869773                   = 26869773;
    public static final int TYPE_26869774                   = 26869774;
    public static final int TYPE_26869775                   = 26869775;
    public static final int TYPE_26869776                   = 26869776;
    public static final int TYPE_26869777                   = 26869777;
    public static final int TYPE_26869778                   = 26869778;
    /**
     * 26869779 and 26869780 are skipped.
     */
    public static final int TYPE_26869781                   = 26869781;
    public static final int TYPE_26869782                   = 26869782;
    public static final int TYPE_26869783                   = 26869783;
    public static final int TYPE_26869784                   = 26869784;
    public static final int TYPE_26869785                   = 26869785;
    public static final int TYPE_26869786                   = 26869786;
    public static final int TYPE_26869787                   = 26869787;
    public static final int TYPE_26869788                   = 26869788;
    public static final int TYPE_26869789                   = 26869789;
    public static final int TYPE_26869790                   = 26869790;
    public static final int TYPE_26869791                   = 26869791;
    public static final int TYPE_26869792                   = 26869792;
    public static final int TYPE_26869793                   = 26869793;
    public static final int TYPE_26869794                   = 26869794;
    public static final int TYPE_26869795                   = 26869795;
    public static final int TYPE_26869796                   = 26869796;
    /**
     * 26869797 to 26869800 are skipped.
     */
    public static final int TYPE_26869801                   = 26869801;
    public static final int TYPE_26869802                   = 26869802;
    public static final int TYPE_26869803                   = 26869803;
    public static final int TYPE_26869804                   = 26869804;
    public static final int TYPE_26869805                   = 26869805;
    public static final int TYPE_26869806                   = 26869806;
    public static final int TYPE_26869807                   = 26869807;
    public static final int TYPE_26869808                   = 26869808;
    public static final int TYPE_26869809                   = 26869809;
    public static final int TYPE_26869810                   = 26869810;
    public static final int TYPE_26869811                   = 26869811;
    /**
     * 26869812 and 26869813 are absent, and so are 26869815, 26869819, 26869824 and 26869830
     * further down. A scan for unused values must check each gap rather than assume the run is
     * contiguous.
     */
    public static final int TYPE_26869814                   = 26869814;
    public static final int TYPE_26869816                   = 26869816;
    public static final int TYPE_26869817                   = 26869817;
    public static final int TYPE_26869818                   = 26869818;
    public static final int TYPE_26869820                   = 26869820;
    public static final int TYPE_26869821                   = 26869821;
    public static final int TYPE_26869822                   = 26869822;
    public static final int TYPE_26869823                   = 26869823;
    public static final int TYPE_26869825                   = 26869825;
    public static final int TYPE_26869826                   = 26869826;
    public static final int TYPE_26869827                   = 26869827;
    public static final int TYPE_26869828                   = 26869828;
    public static final int TYPE_26869829                   = 26869829;
    public static final int TYPE_26869831                   = 26869831;
    public static final int TYPE_26869832                   = 26869832;
    public static final int TYPE_26869833                   = 26869833;
    public static final int TYPE_26869834                   = 26869834;

    /**
     * 52494436 is 0x3210064 and 52494437 is 0x3210065; 131093 below is 0x20015.
     */
    public static final int TYPE_52494436                   = 52494436;
    public static final int TYPE_52494437                   = 52494437;
    public static final int TYPE_131093                     = 131093;
    /**
     * 1966080026 to 1966080029 are 0x7530001A to 0x7530001D. They stay below Integer.MAX_VALUE
     * (2147483647), so they are positive ints and need no long.
     */
    public static final int TYPE_1966080026                 = 1966080026;
    public static final int TYPE_1966080027                 = 1966080027;
    public static final int TYPE_1966080028                 = 1966080028;
    public static final int TYPE_1966080029                 = 1966080029;

    /**
     * This block runs up from 196709, which is 0x30065 (196608 + 101), to 196736, which is 196608
     * + 128. 196710 to 196712, 196714 and 196718 have no constant.
     */
    public static final int TYPE_196709                     = 196709;
    public static final int TYPE_196713                     = 196713;
    public static final int TYPE_196715                     = 196715;
    public static final int TYPE_196716                     = 196716;
    public static final int TYPE_196717                     = 196717;
    public static final int TYPE_196719                     = 196719;
    public static final int TYPE_196720                     = 196720;
    public static final int TYPE_196721                     = 196721;
    public static final int TYPE_196722                     = 196722;
    public static final int TYPE_196723                     = 196723;
    public static final int TYPE_196724                     = 196724;
    public static final int TYPE_196725                     = 196725;
    public static final int TYPE_196726                     = 196726;
    public static final int TYPE_196727                     = 196727;
    public static final int TYPE_196728                     = 196728;
    public static final int TYPE_196729                     = 196729;
    public static final int TYPE_196730                     = 196730;
    public static final int TYPE_196731                     = 196731;
    public static final int TYPE_196732                     = 196732;
    public static final int TYPE_196733                     = 196733;
    public static final int TYPE_196734                     = 196734;
    public static final int TYPE_196735                     = 196735;
    public static final int TYPE_196736                     = 196736;
}
