/*
 * Static string helpers for MD5 hashing, HTML tag stripping, masking, joining and splitting, zero
 * padding and gzip compression, plus format checks for passwords, emails, phone numbers and names,
 * and a TextView helper. Every method starts the same way: it packs its arguments into an Object
 * array and asks PatchProxy.isSupport, with the shared changeQuickRedirect field and a per-method
 * integer, whether to route the call. When that returns true, the result of
 * PatchProxy.accessDispatch is returned instead of the local body. Several checks build on each
 * other: isValidName and isChineseOrLetters combine isChinese with isLetters, isValidPassword uses
 * isDigits, equalsExact delegates to equalsWithCase, and joinLines uses isEmptyCollection.
 */
package com.dianping.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class StringUtils2 {
   /**
    * Passed to every PatchProxy call in this class. It is the only mutable state besides
    * decimalFormat.
    */
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Pattern "0.##" gives at most two fraction digits and drops trailing zeros: 12.50 formats as
    * "12.5" and 3.0 as "3". The separator follows the default locale because the String
    * constructor is used.
    */
   public static final DecimalFormat decimalFormat;

   static {
      decimalFormat = new DecimalFormat("0.##");
   }

   public static String md5(String input) {
      // Primitive parameters elsewhere are boxed, as new Integer or new Character, so that every
      // argument fits in this Object array.
      Object[] args = new Object[]{input};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9955749)) {
         return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9955749);
      } else {
         // A null input skips hashing and is returned as null. An empty string is still hashed.
         String result = input;
         if (input != null) {
            try {
               MessageDigest md5 = MessageDigest.getInstance("MD5");
               // getBytes() uses the platform default charset, so non-ASCII input hashes according
               // to that charset.
               md5.update(input.getBytes());
               // Signum 1 makes the digest a non-negative number, so toString(16) never yields a
               // minus sign. Leading zero bytes vanish in the number, which is why the loop below
               // pads back to 32 hex digits.
               BigInteger hash = new BigInteger(1, md5.digest());
               result = hash.toString(16);

               while (result.length() < 32) {
                  result = "0" + result;
               }
            } catch (Exception e) {
               e.printStackTrace();
               // Any failure yields an empty string rather than null, so callers can tell a failed
               // hash from a null input.
               return "";
            }
         }

         return result;
      }
   }

   public static String stripHtmlTags(String s) {
      Object[] args = new Object[]{s};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 371364)) {
         return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 371364);
      } else if (TextUtils.isEmpty(s)) {
         return "";
      } else {
         // The lazy .+? makes each tag match end at the first '>', so "<b>hi</b>" becomes "hi".
         // Since '.' does not match line breaks, a tag split across lines is left in place.
         Pattern p_html = Pattern.compile("<.+?>");
         Matcher m_html = p_html.matcher(s);
         return m_html.replaceAll("");
      }
   }

   /**
    * Keeps head leading and tail trailing characters and replaces each character between them with
    * one copy of mask. For example, head 3, tail 4, "13812345678" and "*" give maskLen 4 and
    * "138****5678".
    */
   public static String maskMiddle(int head, int tail, String src, String mask) {
      Object[] args = new Object[]{new Integer(head), new Integer(tail), src, mask};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2772867)) {
         return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2772867);
      } else {
         int maskLen = src.length() - head - tail;
         // When head plus tail reaches or exceeds the length, nothing would be hidden, so src is
         // returned unchanged.
         if (maskLen > 0) {
            String pre = src.substring(0, head);
            String tailStr = src.substring(head + maskLen);
            StringBuilder maskStr = new StringBuilder();

            for (int i = 0; i < maskLen; ++i) {
               // mask is appended once per hidden character, so a mask of two characters doubles
               // the hidden part's length.
               maskStr.append(mask);
            }

            return pre + maskStr.toString() + tailStr;
         } else {
            return src;
         }
      }
   }

   public static void setTextOrHide(TextView tv, String text) {
      Object[] args = new Object[]{tv, text};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10289320)) {
         PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10289320);
      } else if (!TextUtils.isEmpty(text)) {
         tv.setText(text);
         tv.setVisibility(View.VISIBLE);
      } else {
         tv.setVisibility(View.GONE);
      }
   }

   /**
    * Joins the set with the separator in iteration order, which for a HashSet is unspecified.
    * Returns null, not "", for a null or empty set.
    */
   public static String joinSet(Set<String> set, char spitWith) {
      Object[] args = new Object[]{set, new Character(spitWith)};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13754380)) {
         return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13754380);
      } else if (set != null && set.size() != 0) {
         StringBuilder join = new StringBuilder();
         Iterator iterator = set.iterator();

         while (iterator.hasNext()) {
            String s = (String) iterator.next();
            // A separator follows every element, including the last one. The substring below cuts
            // off that final character, so {"a","b"} with ',' becomes "a,b".
            join.append(s).append(spitWith);
         }

         return join.substring(0, join.length() - 1);
      } else {
         return null;
      }
   }

   public static Set<String> splitToSet(String s, char spitWith) {
      Object[] args = new Object[]{s, new Character(spitWith)};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14245311)) {
         return (Set) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14245311);
      } else if (TextUtils.isEmpty(s)) {
         // Returns null rather than an empty set for null or "".
         return null;
      } else {
         Set<String> set = new HashSet();
         // The separator is quoted, so characters such as '.', '|' or '*' split literally. split
         // drops trailing empty pieces, and the set collapses duplicates.
         set.addAll(Arrays.asList(s.split(Pattern.quote(String.valueOf(spitWith)))));
         return set;
      }
   }

   // Inserts the separator after every stepSize characters (a space if the separator is empty).
   public static String insertSeparator(String sourceStr, String separatorStr, int stepSize) {
      Object[] args = new Object[]{sourceStr, separatorStr, new Integer(stepSize)};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4746583)) {
         return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4746583);
      } else if (TextUtils.equals("", sourceStr)) {
         return "";
      } else if (stepSize <= 0) {
         return sourceStr;
      } else {
         if (TextUtils.equals("", separatorStr)) {
            separatorStr = " ";
         }

         StringBuilder builder = new StringBuilder();
         int length = sourceStr.length();
         // Example: "123456789" with step 4 has remainder 1, so segmentCount becomes 3 and the
         // result is "1234,5678,9". For "12345678" the count stays 2 and the result is
         // "1234,5678".
         int remainder = length % stepSize;
         int segmentCount = length / stepSize;
         if (remainder > 0) {
            segmentCount++;
         }

         for (int i = 0; i < segmentCount; ++i) {
            // The last segment takes everything left, whether it is a full step or the remainder.
            // No separator follows it, so the result never ends with one.
            if (i == segmentCount - 1) {
               builder.append(sourceStr.substring(i * stepSize));
            } else {
               int start = i * stepSize;
               builder.append(sourceStr.substring(start, start + stepSize));
               builder.append(separatorStr);
            }
         }

         return builder.toString();
      }
   }

   public static String stripTrailingZeros(String s) {
      Object[] args = new Object[]{s};
      // Only strings with a '.' after the first character are trimmed. Trailing zeros go, then a
      // dangling '.', so "1.500" becomes "1.5" and "2.00" becomes "2". "100" and ".50" are
      // returned as they are.
      return PatchProxy.isSupport(args, null, changeQuickRedirect, 7015533) ? (String) PatchProxy
            .accessDispatch(args, null, changeQuickRedirect, 7015533) : (s.indexOf(".") > 0 ?
            s.replaceAll("0+?$", "").replaceAll("[.]$", "") : s);
   }

   public static String padLeftZeros(String inputString, int length) {
      Object[] args = new Object[]{inputString, new Integer(length)};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1136349)) {
         return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1136349);
      } else if (TextUtils.isEmpty(inputString)) {
         return "";
      } else {
         int inputLen = inputString.length();
         // Left-pads to exactly length characters. "7" with length 3 becomes "007". Input already
         // longer than length passes through unchanged, because the loop count is then negative.
         if (inputLen == length) {
            return inputString;
         } else {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < length - inputLen; ++i) {
               sb.append("0");
            }

            sb.append(inputString);
            return sb.toString();
         }
      }
   }

   /**
    * Same pattern as joinSet but in array order: each item plus a separator, then the final
    * separator is cut. A null item is appended as "null".
    */
   public static String joinArray(String[] array, char spitWith) {
      Object[] args = new Object[]{array, new Character(spitWith)};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16087135)) {
         return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16087135);
      } else if (array != null && array.length != 0) {
         StringBuilder join = new StringBuilder();
         String[] items = array;
         int count = array.length;

         for (int i = 0; i < count; ++i) {
            String s = items[i];
            join.append(s).append(spitWith);
         }

         return join.substring(0, join.length() - 1);
      } else {
         return null;
      }
   }

   public static boolean isValidPassword(String password) {
      Object[] args = new Object[]{password};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16207875)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16207875);
      } else if (password.length() >= 5 && password.length() <= 60) {
         return !isDigits(password);
      } else {
         return false;
      }
   }

   public static boolean isEmail(String str) {
      Object[] args = new Object[]{str};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11113206)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11113206);
      } else {
         Pattern p = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\" +
               ".)+[a-zA-Z]{2,}$");
         Matcher m = p.matcher(str);
         return m.find();
      }
   }

   // True for a non-empty value that is not one of the generic gender words.
   public static boolean isValidGender(String gender) {
      Object[] args = new Object[]{gender};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14244884)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14244884);
      } else {
         return !(TextUtils.isEmpty(gender) || gender.equalsIgnoreCase("boy") || gender
               .equalsIgnoreCase("man") || gender.equalsIgnoreCase("girl") || gender
               .equalsIgnoreCase("woman") || gender.equalsIgnoreCase("男") || gender
               .equalsIgnoreCase("女"));
      }
   }

   public static boolean isPhoneNumber(String str) {
      Object[] args = new Object[]{str};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9461104)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9461104);
      } else if (str.length() != 11) {
         return false;
      } else {
         Pattern p = Pattern.compile("(\\d{11})");
         Matcher m = p.matcher(str);
         return m.find();
      }
   }

   public static boolean isValidName(String name) {
      Object[] args = new Object[]{name};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11113752)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11113752);
      } else {
         boolean response = true;

         try {
            // In GBK a Chinese character takes two bytes and an ASCII letter one, so the cap
            // allows about 15 Chinese characters or 30 letters. After that, each character must
            // pass isChinese or isLetters. An empty name is valid.
            response = name.getBytes("GBK").length <= 30;
            if (response) {
               char[] chars = name.toCharArray();
               int count = chars.length;

               for (int i = 0; i < count; ++i) {
                  char ch = chars[i];
                  if (!isChinese(ch) && !isLetters(String.valueOf(ch))) {
                     response = false;
                     break;
                  }
               }
            }
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }

         return response;
      }
   }

   public static boolean isAlphanumericLength8To10(String str) {
      Object[] args = new Object[]{str};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2264318)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2264318);
      } else {
         // matches() requires the whole string to fit, so the leading ^ adds nothing. Exactly 8 to
         // 10 ASCII letters or digits are accepted.
         Pattern pattern = Pattern.compile("^[A-Za-z0-9]{8,10}");
         Matcher matcher = pattern.matcher(str);
         return matcher.matches();
      }
   }

   public static boolean isLandlineNumber(String str) {
      Object[] args = new Object[]{str};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1749745)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1749745);
      } else {
         // Because find() is used, a match anywhere counts. The first form is an optional 3- or
         // 4-digit area code, an optional dash, 7 or 8 digits and an optional short extension. The
         // second form is three 3- or 4-digit groups joined by dashes. Any string containing seven
         // consecutive digits therefore passes.
         Pattern p = Pattern.compile("((\\d{4}|\\d{3})?-?(\\d{7,8})(-\\d{1,2})?(\\d{1,2})?)|((\\d{4}|\\d{3})" +
               "-(\\d{4}|\\d{3})-(\\d{4}|\\d{3}))");
         Matcher m = p.matcher(str);
         return m.find();
      }
   }

   public static String[] unionArrays(String[] array1, String[] array2) {
      Object[] args = new Object[]{array1, array2};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 304094)) {
         return (String[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 304094);
      } else {
         // The HashSet drops duplicates across both arrays, and the returned order is unspecified.
         // Null arrays are skipped, so two nulls give an empty array.
         Set<String> unionSet = new HashSet();
         if (array1 != null) {
            unionSet.addAll(Arrays.asList(array1));
         }

         if (array2 != null) {
            unionSet.addAll(Arrays.asList(array2));
         }

         return (String[]) unionSet.toArray(new String[unionSet.size()]);
      }
   }

   public static int compareNullSafe(Comparator<Object> comparator, String lhs, String rhs) {
      Object[] args = new Object[]{comparator, lhs, rhs};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5134339)) {
         return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5134339);
      } else if (TextUtils.isEmpty(lhs)) {
         return TextUtils.isEmpty(rhs) ? 0 : -1;
      } else {
         return TextUtils.isEmpty(rhs) ? 1 : comparator.compare(lhs, rhs);
      }
   }

   public static boolean equalsWithCase(String str1, String str2, boolean ignoreCase) {
      Object[] args = new Object[]{str1, str2, new Byte(ignoreCase ? (byte) 1 : 0)};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6506285)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6506285);
      } else if (TextUtils.equals(str1, str2)) {
         return true;
      } else if (ignoreCase && str1 != null && str2 != null) {
         // Case is folded with toUpperCase() in the default locale before comparing.
         String upperStr1 = str1.toUpperCase();
         String upperStr2 = str2.toUpperCase();
         return TextUtils.equals(upperStr1, upperStr2);
      } else {
         return false;
      }
   }

   public static String removeLabelPrefix(String str, String label) {
      Object[] args = new Object[]{str, label};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11044356)) {
         return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11044356);
      } else {
         // replace removes every occurrence of the label followed by a full-width or ASCII colon,
         // not only a leading one. "Tel：123" with label "Tel" becomes "123". Null or empty input
         // yields "".
         return !TextUtils.isEmpty(str) ? str.replace(label + "：", "").replace(label + ":", "") : "";
      }
   }

   public static String joinLines(List<String> list) {
      Object[] args = new Object[]{list};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6805586)) {
         return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6805586);
      } else if (isEmptyCollection(list)) {
         return null;
      } else {
         StringBuilder joinedString = new StringBuilder();
         // isFirst puts the newline before every element except the first, so there is no leading
         // or trailing line break. A null element is appended as "null".
         boolean isFirst = true;
         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            String partialString = (String) iterator.next();
            if (!isFirst) {
               joinedString.append("\n");
            } else {
               isFirst = false;
            }

            joinedString.append(partialString);
         }

         return joinedString.toString();
      }
   }

   public static byte[] gzip(String src, String srcEnc) {
      Object[] args = new Object[]{src, srcEnc};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15462329)) {
         return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15462329);
      } else if (TextUtils.isEmpty(src)) {
         // Empty input gives an empty array, not a gzip stream of zero bytes.
         return new byte[0];
      } else {
         if (TextUtils.isEmpty(srcEnc)) {
            srcEnc = "UTF-8";
         }

         ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
         GZIPOutputStream gzipOutputStream = null;

         byte[] compressed;
         try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(src.getBytes(srcEnc));
            gzipOutputStream.flush();
            // The gzip stream must be closed before toByteArray, because closing writes the
            // remaining compressed data and the gzip trailer. Without it the returned bytes would
            // be incomplete.
            gzipOutputStream.close();
            byteArrayOutputStream.close();
            byte[] result = byteArrayOutputStream.toByteArray();
            compressed = result;
         } catch (Throwable t) {
            t.printStackTrace();
            compressed = new byte[0];
            return compressed;
         } finally {
            try {
               // This closes both streams on the error path too. On the success path they are
               // already closed, and closing a ByteArrayOutputStream has no effect.
               byteArrayOutputStream.close();
               if (gzipOutputStream != null) {
                  gzipOutputStream.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }

         return compressed;
      }
   }

   public static boolean isAllChinese(String str) {
      Object[] args = new Object[]{str};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14543522)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14543522);
      } else {
         // Counts characters accepted by isChinese and compares the count with the length. An
         // empty string gives 0 == 0 and so returns true.
         char[] chars = str.toCharArray();
         int count = chars.length;
         int chineseCount = 0;

         for (int i = 0; i < count; ++i) {
            char chine = chars[i];
            if (isChinese(chine)) {
               ++chineseCount;
            }
         }

         return chineseCount == chars.length;
      }
   }

   public static boolean isChinese(char c) {
      Object[] args = new Object[]{new Character(c)};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1754249)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1754249);
      } else {
         Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
         // Besides ideographs, this accepts general punctuation, CJK symbols and the half-width
         // and full-width forms block. So full-width Latin letters and punctuation such as "…"
         // count as Chinese. Characters outside the Basic Multilingual Plane arrive as surrogate
         // chars and are not accepted.
         return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock
               .CJK_COMPATIBILITY_IDEOGRAPHS || ub == Character.UnicodeBlock
               .CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
               ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == Character.UnicodeBlock
               .HALFWIDTH_AND_FULLWIDTH_FORMS;
      }
   }

   public static boolean isChineseOrLetters(String str) {
      Object[] args = new Object[]{str};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11218626)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11218626);
      } else {
         char[] charArray = str.toCharArray();
         char[] chars = charArray;
         int count = charArray.length;

         for (int i = 0; i < count; ++i) {
            char s = chars[i];
            // Returns false at the first character that is neither Chinese per isChinese nor an
            // ASCII letter. An empty string returns true.
            if (!isChinese(s) && !isLetters(String.valueOf(s))) {
               return false;
            }
         }

         return true;
      }
   }

   public static boolean isLetters(String str) {
      Object[] args = new Object[]{str};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3524486)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3524486);
      } else {
         // With '*' and matches(), the empty string counts as letters. The same holds for
         // isAlphanumeric and isDigits below.
         Pattern pattern = Pattern.compile("[a-zA-Z]*");
         Matcher matcher = pattern.matcher(str);
         return matcher.matches();
      }
   }

   public static boolean isAlphanumeric(String str) {
      Object[] args = new Object[]{str};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16488010)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16488010);
      } else {
         Pattern pattern = Pattern.compile("[0-9a-zA-Z]*");
         Matcher matcher = pattern.matcher(str);
         return matcher.matches();
      }
   }

   public static boolean isDigits(String str) {
      Object[] args = new Object[]{str};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11768035)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11768035);
      } else {
         Pattern pattern = Pattern.compile("[0-9]*");
         Matcher matcher = pattern.matcher(str);
         return matcher.matches();
      }
   }

   public static String maskPhoneNumber(String phoneNumber) {
      Object[] args = new Object[]{phoneNumber};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3411201)) {
         return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3411201);
      } else {
         // Keeps the first three and the last four digits and replaces what lies between with four
         // asterisks: "13812345678" becomes "138****5678". The greedy middle may hold any
         // characters except '<' and '>', so the match runs to the last four-digit run it can
         // reach. Input with fewer than seven digits is returned unchanged.
         return phoneNumber.replaceAll("(\\d{3})([^<>]*)(\\d{4})", "$1****$3");
      }
   }

   public static boolean equalsExact(String s1, String s2) {
      Object[] args = new Object[]{s1, s2};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2464652)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2464652);
      } else {
         // A case-sensitive comparison that is still null-tolerant, as in equalsWithCase.
         return equalsWithCase(s1, s2, false);
      }
   }

   public static String formatPrice(double price) {
      Object[] args = new Object[]{new Double(price)};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10081662)) {
         return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10081662);
      } else {
         // Uses the shared decimalFormat, so 9.9 gives "9.9" and 10.0 gives "10".
         return decimalFormat.format(price);
      }
   }

   public static String getCurrencySymbol() {
      Object[] args = new Object[0];
      return PatchProxy.isSupport(args, null, changeQuickRedirect, 1335973) ? (String) PatchProxy
            .accessDispatch(args, null, changeQuickRedirect, 1335973) : "¥";
   }

   public static boolean isEmptyCollection(Collection collection) {
      Object[] args = new Object[]{collection};
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15547357)) {
         return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15547357);
      } else if (collection == null) {
         return true;
      } else {
         return collection.isEmpty();
      }
   }

   public static boolean isEmptyArray(Object[] array) {
      Object[] args = new Object[]{array};
      return PatchProxy.isSupport(args, null, changeQuickRedirect, 4802667) ? (Boolean) PatchProxy
            .accessDispatch(args, null, changeQuickRedirect, 4802667) : array == null || array.length == 0;
   }
}
