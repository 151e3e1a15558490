/*
 * Defines share channel codes, share mode bit masks, flag numbers and icon file names, and maps a
 * channel code to its localized display name through getChannelName. Most channel codes are single
 * bits, so they can be tested inside masks. CHANNEL_OAUTH is the exception: it is 12, the bits of
 * CHANNEL_RENREN (8) and CHANNEL_TENCENT_WEIBO (4) together, and also equals SHARE_MODE_12.
 * Several channel values coincide with mode values, such as CHANNEL_QZONE and SHARE_MODE_2 both
 * being 2.
 */
package com.sankuai.android.share;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareChannelConstants {

  public static ChangeQuickRedirect changeQuickRedirect;

  // Normal and pressed icon file names for each share panel item
  public static final String SHARE_ICON_NAMES[][] = {
     {"share_ic_base_share_weixin.webp", "share_ic_base_share_weixin_b.webp"},
     {"share_ic_base_share_weixin_circle.webp", "share_ic_base_share_weixin_circle_b.webp"},
     {"share_ic_base_weixin_mini_program.webp", "share_ic_base_weixin_mini_program_b.webp"},
     {"share_ic_base_share_qq.webp", "share_ic_base_share_qq_b.webp"},
     {"share_ic_base_share_qzone.webp", "share_ic_base_share_qzone_b.webp"},
     {"share_ic_base_generate_poster.webp", "share_ic_base_generate_poster.webp"},
     {"share_ic_base_save_poster.webp", "share_ic_base_save_poster.webp"},
     {"share_ic_base_share_copy.webp", "share_ic_base_share_copy.webp"},
     {"share_ic_base_share_feedback.webp", "share_ic_base_share_feedback.webp"},
     {"share_ic_base_share_micar.webp", "share_ic_base_share_micar.webp"},
     {"share_ic_base_share_more.webp", "share_ic_base_share_more.webp"},
     {"share_ic_base_share_password.webp", "share_ic_base_share_password.webp"},
     {"share_ic_base_share_report.webp", "share_ic_base_share_report.webp"},
  };

  /**
   * The case labels can use constants declared further down because they are compile-time
   * constants. A combined mask matches no case and yields an empty string, e.g. 384 (friend 128
   * plus circle 256); a null context throws only when a known code reaches getString.
   */
  public static String getChannelName(Context context, int channel) {
    if (PatchProxy
       .isSupport(new Object[]{context, Integer.valueOf(channel)}, null, changeQuickRedirect, 10479221)) {
      return (String) PatchProxy
         .accessDispatch(new Object[]{context, Integer.valueOf(channel)}, null, changeQuickRedirect, 10479221);
    }
    switch (channel) {
      case CHANNEL_WEIXIN_FRIEND:
        return context.getString(R.string.share_channel_weixin_friend);
      case CHANNEL_WEIXIN_CIRCLE:
        return context.getString(R.string.share_channel_weixin_circle);
      case CHANNEL_QQ:
        return context.getString(R.string.share_channel_qq);
      case CHANNEL_QZONE:
        return context.getString(R.string.share_channel_qzone);
      case CHANNEL_SMS:
        return context.getString(R.string.share_channel_sms);
      case CHANNEL_EMAIL:
        return context.getString(R.string.share_channel_email);
      // OAUTH (12) is a value of its own, so it matches neither RENREN (8) nor TENCENT_WEIBO (4)
      // even though it holds both bits.
      case CHANNEL_OAUTH:
        return context.getString(R.string.share_channel_oauth);
      case CHANNEL_RENREN:
        return context.getString(R.string.share_oauth_renren_name);
      case CHANNEL_TENCENT_WEIBO:
        return context.getString(R.string.share_oauth_tencent_weibo);
      case CHANNEL_MORE:
        return context.getString(R.string.share_channel_more);
      case CHANNEL_MICAR:
        return context.getString(R.string.share_channel_micar);
      case CHANNEL_FEEDBACK:
        return context.getString(R.string.share_channel_feedback);
      case CHANNEL_REPORT:
        return context.getString(R.string.share_channel_report);
      case CHANNEL_MINI_PROGRAM:
        return context.getString(R.string.share_channel_weixin_mini_program);
      default:
        return "";
    }
  }

  /**
   * Friend is 128, circle 256 and QQ 512, so all three fit in one mask.
   */
  public static final int CHANNEL_WEIXIN_FRIEND = 1 << 7;

  public static final int CHANNEL_WEIXIN_CIRCLE = 1 << 8;

  public static final int CHANNEL_QQ = 1 << 9;

  /**
   * Value 2, the same number as SHARE_MODE_2, so a bit test for one also hits the other.
   */
  public static final int CHANNEL_QZONE = 1 << 1;

  public static final int CHANNEL_SMS = 1 << 5;

  public static final int CHANNEL_EMAIL = 1 << 6;

  public static final int CHANNEL_OAUTH = 12;

  public static final int CHANNEL_RENREN = 1 << 3;

  public static final int CHANNEL_TENCENT_WEIBO = 1 << 2;

  /**
   * MORE is 1024; MICAR (32768), FEEDBACK (16384), REPORT (65536) and MINI_PROGRAM (131072) skip
   * bits 11 to 13, which SHARE_MODE_2048, 4096 and 8192 occupy.
   */
  public static final int CHANNEL_MORE = 1 << 10;

  public static final int CHANNEL_MICAR = 1 << 15;

  public static final int CHANNEL_FEEDBACK = 1 << 14;

  public static final int CHANNEL_REPORT = 1 << 16;

  public static final int CHANNEL_MINI_PROGRAM = 1 << 17;

  /**
   * DEFAULT and NONE are both 0, so a bitwise test against either is always zero.
   */
  public static final int SHARE_MODE_DEFAULT = 0;

  public static final int SHARE_MODE_NONE = 0;

  public static final int SHARE_MODE_1 = 1 << 0;

  public static final int SHARE_MODE_2 = 1 << 1;

  public static final int SHARE_MODE_2048 = 1 << 11;

  public static final int SHARE_MODE_4 = 1 << 2;

  public static final int SHARE_MODE_4096 = 1 << 12;

  public static final int SHARE_MODE_262144 = 1 << 18;

  public static final int SHARE_MODE_524288 = 1 << 19;

  public static final int SHARE_MODE_8 = 1 << 3;

  public static final int SHARE_MODE_8192 = 1 << 13;

  /**
   * 0xc is 12, bits 2 and 3 together: SHARE_MODE_4 | SHARE_MODE_8, and the same value as
   * CHANNEL_OAUTH.
   */
  public static final int SHARE_MODE_12 = 0xc;

  public static final int SHARE_MODE_16 = 1 << 4;


  /**
   * All 32 bits set, which as an int is -1; ANDing any mask with it returns that mask unchanged.
   */
  public static final int SHARE_MODE_ALL = 0xffffffff;

  /**
   * Only the sign bit, the int minimum -2147483648, so any mode with this bit set is negative.
   */
  public static final int SHARE_MODE_NEGATIVE_MIN = 0x80000000;

  /**
   * The SHARE_FLAG_* values are small integers, not single bits, so ORing them mixes values: 1 |
   * 10 gives 11, the same as SHARE_FLAG_11.
   */
  public static final int SHARE_FLAG_1 = 1;

  public static final int SHARE_FLAG_10 = 10;

  public static final int SHARE_FLAG_11 = 11;

  public static final int SHARE_FLAG_3 = 3;

  public static final int SHARE_FLAG_5 = 5;

  public static final int SHARE_FLAG_6 = 6;

  public static final int SHARE_FLAG_7 = 7;

  public static final int SHARE_FLAG_9 = 9;


}
