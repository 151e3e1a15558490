/*
 * Turns CSS-style color strings into packed ARGB ints and does alpha arithmetic on such ints. A
 * string goes from parseColor to parseColorOrDefault, which tries an exact-key lookup in
 * namedColors, then reads nine-character "#" strings as RRGGBBAA, and hands everything else to
 * parseColorValue, which expands #RGB shorthand and defers to Android's Color.parseColor.
 * getAlphaType sorts a color's alpha byte into a PixelFormat constant, and applyAlpha scales that
 * byte. Each method first asks PatchProxy whether a replacement is registered for it; if so, the
 * dispatched result is returned and the body below never runs.
 */
package com.meituan.msc.mmpviews.shell.background;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 颜色相关工具类
 */
public class ColorUtil {
    /**
     * Every method reads this before its body and passes it to PatchProxy, together with the
     * arguments and a per-method constant, to decide whether to dispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public, mutable and static, so any entry added or removed at runtime affects every caller;
     * it is a plain HashMap with no locking. Keys are all lowercase and the lookup is exact, so
     * "Red" misses here and falls through to Color.parseColor.
     */
    public static Map<String, Integer> namedColors = new HashMap<>();

    static {
        namedColors.put("red", 0xFFFF0000);
        namedColors.put("darkred", 0xFF8B0000);
        namedColors.put("tan", 0xFFD2B48C);
        namedColors.put("linen", 0xFFFAF0E6);
        namedColors.put("sienna", 0xFFA0522D);
        namedColors.put("indianred", 0xFFCD5C5C);
        namedColors.put("teal", 0xFF008080);
        // Both spellings, grey and gray, are registered with the same value so either form
        // resolves here; the same holds for the other grey/gray pairs below.
        namedColors.put("grey", 0xFF808080);
        namedColors.put("green", 0xFF008000);
        namedColors.put("gray", 0xFF808080);
        namedColors.put("darkgrey", 0xFFA9A9A9);
        namedColors.put("darkgreen", 0xFF006400);
        namedColors.put("beige", 0xFFF5F5DC);
        namedColors.put("orange", 0xFFFFA500);
        namedColors.put("darkgray", 0xFFA9A9A9);
        namedColors.put("orangered", 0xFFFF4500);
        namedColors.put("khaki", 0xFFF0E68C);
        namedColors.put("seagreen", 0xFF2E8B57);
        namedColors.put("gold", 0xFFFFD700);
        namedColors.put("darkorange", 0xFFFF8C00);
        namedColors.put("darkkhaki", 0xFFBDB76B);
        namedColors.put("indigo", 0xFF4B0082);
        namedColors.put("goldenrod", 0xFFDAA520);
        namedColors.put("maroon", 0xFF800000);
        namedColors.put("gainsboro", 0xFFDCDCDC);
        namedColors.put("lime", 0xFF00FF00);
        namedColors.put("greenyellow", 0xFFADFF2F);
        namedColors.put("darkgoldenrod", 0xFFB8860B);
        namedColors.put("slategrey", 0xFF708090);
        namedColors.put("slategray", 0xFF708090);
        namedColors.put("salmon", 0xFFFA8072);
        namedColors.put("darkseagreen", 0xFF8FBC8F);
        namedColors.put("seashell", 0xFFFFF5EE);
        namedColors.put("darksalmon", 0xFFE9967A);
        namedColors.put("tomato", 0xFFFF6347);
        namedColors.put("thistle", 0xFFD8BFD8);
        namedColors.put("darkslategrey", 0xFF2F4F4F);
        namedColors.put("cyan", 0xFF00FFFF);
        namedColors.put("forestgreen", 0xFF228B22);
        namedColors.put("dimgrey", 0xFF696969);
        namedColors.put("darkslategray", 0xFF2F4F4F);
        namedColors.put("mistyrose", 0xFFFFE4E1);
        namedColors.put("dimgray", 0xFF696969);
        namedColors.put("darkcyan", 0xFF008B8B);
        namedColors.put("black", 0xFF000000);
        namedColors.put("magenta", 0xFFFF00FF);
        namedColors.put("limegreen", 0xFF32CD32);
        namedColors.put("coral", 0xFFFF7F50);
        namedColors.put("darkmagenta", 0xFF8B008B);
        namedColors.put("azure", 0xFFF0FFFF);
        namedColors.put("blue", 0xFF0000FF);
        namedColors.put("oldlace", 0xFFFDF5E6);
        namedColors.put("cornsilk", 0xFFFFF8DC);
        namedColors.put("darkblue", 0xFF00008B);
        namedColors.put("skyblue", 0xFF87CEEB);
        namedColors.put("firebrick", 0xFFB22222);
        namedColors.put("orchid", 0xFFDA70D6);
        namedColors.put("lightgrey", 0xFFD3D3D3);
        namedColors.put("lightgreen", 0xFF90EE90);
        namedColors.put("lightyellow", 0xFFFFFFE0);
        namedColors.put("lightgray", 0xFFD3D3D3);
        namedColors.put("darkorchid", 0xFF9932CC);
        namedColors.put("royalblue", 0xFF4169E1);
        namedColors.put("aqua", 0xFF00FFFF);
        namedColors.put("steelblue", 0xFF4682B4);
        namedColors.put("bisque", 0xFFFFE4C4);
        namedColors.put("crimson", 0xFFDC143C);
        namedColors.put("slateblue", 0xFF6A5ACD);
        namedColors.put("dodgerblue", 0xFF1E90FF);
        namedColors.put("blanchedalmond", 0xFFFFEBCD);
        namedColors.put("lightseagreen", 0xFF20B2AA);
        namedColors.put("lightslategrey", 0xFF778899);
        namedColors.put("lightslategray", 0xFF778899);
        namedColors.put("brown", 0xFFA52A2A);
        namedColors.put("lightsalmon", 0xFFFFA07A);
        namedColors.put("snow", 0xFFFFFAFA);
        namedColors.put("lightcyan", 0xFFE0FFFF);
        namedColors.put("rosybrown", 0xFFBC8F8F);
        namedColors.put("sandybrown", 0xFFF4A460);
        namedColors.put("darkslateblue", 0xFF483D8B);
        namedColors.put("yellow", 0xFFFFFF00);
        namedColors.put("lightcoral", 0xFFF08080);
        namedColors.put("mintcream", 0xFFF5FFFA);
        namedColors.put("aquamarine", 0xFF7FFFD4);
        namedColors.put("saddlebrown", 0xFF8B4513);
        namedColors.put("honeydew", 0xFFF0FFF0);
        namedColors.put("pink", 0xFFFFC0CB);
        namedColors.put("lightblue", 0xFFADD8E6);
        namedColors.put("cadetblue", 0xFF5F9EA0);
        namedColors.put("wheat", 0xFFF5DEB3);
        namedColors.put("lawngreen", 0xFF7CFC00);
        namedColors.put("white", 0xFFFFFFFF);
        namedColors.put("aliceblue", 0xFFF0F8FF);
        namedColors.put("chocolate", 0xFFD2691E);
        namedColors.put("yellowgreen", 0xFF9ACD32);
        namedColors.put("moccasin", 0xFFFFE4B5);
        namedColors.put("navy", 0xFF000080);
        namedColors.put("chartreuse", 0xFF7FFF00);
        namedColors.put("ivory", 0xFFFFFFF0);
        namedColors.put("palegreen", 0xFF98FB98);
        // Maps to 0, fully transparent black, the same value as "transparent" further down.
        namedColors.put("alpha", 0x00000000);
        namedColors.put("lavender", 0xFFE6E6FA);
        namedColors.put("hotpink", 0xFFFF69B4);
        namedColors.put("olive", 0xFF808000);
        namedColors.put("fuchsia", 0xFFFF00FF);
        namedColors.put("mediumseagreen", 0xFF3CB371);
        namedColors.put("silver", 0xFFC0C0C0);
        namedColors.put("olivedrab", 0xFF6B8E23);
        namedColors.put("darkturquoise", 0xFF00CED1);
        namedColors.put("turquoise", 0xFF40E0D0);
        namedColors.put("violet", 0xFFEE82EE);
        namedColors.put("violetred", 0xFFD02090);
        namedColors.put("darkviolet", 0xFF9400D3);
        namedColors.put("palegoldenrod", 0xFFEEE8AA);
        namedColors.put("whitesmoke", 0xFFF5F5F5);
        namedColors.put("springgreen", 0xFF00FF7F);
        namedColors.put("burlywood", 0xFFDEB887);
        namedColors.put("peru", 0xFFCD853F);
        namedColors.put("floralwhite", 0xFFFFFAF0);
        namedColors.put("lightpink", 0xFFFFB6C1);
        namedColors.put("darkolivegreen", 0xFF556B2F);
        namedColors.put("ghostwhite", 0xFFF8F8FF);
        namedColors.put("mediumblue", 0xFF0000CD);
        namedColors.put("mediumorchid", 0xFFBA55D3);
        namedColors.put("lightsteelblue", 0xFFB0C4DE);
        namedColors.put("lightslateblue", 0xFF8470FF);
        namedColors.put("transparent", 0x00000000);
        namedColors.put("deepskyblue", 0xFF00BFFF);
        namedColors.put("lightskyblue", 0xFF87CEFA);
        namedColors.put("lightgoldenrodyellow", 0xFFFAFAD2);
        namedColors.put("plum", 0xFFDDA0DD);
        namedColors.put("mediumaquamarine", 0xFF66CDAA);
        namedColors.put("mediumslateblue", 0xFF7B68EE);
        namedColors.put("blueviolet", 0xFF8A2BE2);
        namedColors.put("midnightblue", 0xFF191970);
        namedColors.put("deeppink", 0xFFFF1493);
        namedColors.put("lemonchiffon", 0xFFFFFACD);
        namedColors.put("antiquewhite", 0xFFFAEBD7);
        namedColors.put("paleturquoise", 0xFFAFEEEE);
        namedColors.put("powderblue", 0xFFB0E0E6);
        namedColors.put("navajowhite", 0xFFFFDEAD);
        namedColors.put("mediumspringgreen", 0xFF00FA9A);
        namedColors.put("cornflowerblue", 0xFF6495ED);
        namedColors.put("palevioletred", 0xFFDB7093);
        namedColors.put("mediumvioletred", 0xFFC71585);
        namedColors.put("purple", 0xFF800080);
        namedColors.put("rebeccapurple", 0xFF663399);
        namedColors.put("lavenderblush", 0xFFFFF0F5);
        namedColors.put("mediumturquoise", 0xFF48D1CC);
        namedColors.put("peachpuff", 0xFFFFDAB9);
        namedColors.put("mediumpurple", 0xFF9370DB);
        namedColors.put("papayawhip", 0xFFFFEFD5);
    }

    /**
     * Passes Color.TRANSPARENT (0) as the fallback, so a string that fails to parse cannot be told
     * apart from "transparent" by the result alone.
     */
    public static int parseColor(String value) {
        Object[] args = {value};
        ChangeQuickRedirect changeQuickRedirect = ColorUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5604222)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5604222);
        }
        // The patch check here and in the other methods runs before any argument handling.
        return parseColorOrDefault(value, Color.TRANSPARENT);
    }

    public static int parseColorOrDefault(String value, int defaultColor) {
        Object[] args = {value, new Integer(defaultColor)};
        ChangeQuickRedirect changeQuickRedirect = ColorUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7353411)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7353411);
        }
        // Handles both null and "", so the charAt(0) calls below never see an empty string.
        if (TextUtils.isEmpty(value)) {
            return defaultColor;
        }

        if (namedColors.containsKey(value)) {
            // The named lookup runs before any "#" handling, so a name that Color.parseColor also
            // knows gets this table's value.
            return namedColors.get(value);
        }

        // Exactly nine characters, "#" plus eight hex digits. Color.parseColor would read eight
        // digits as AARRGGBB, so this branch must come first to get RRGGBBAA ordering.
        if (value.charAt(0) == '#' && value.length() == 9) {
            // #RRGGBBAA: the alpha byte comes last
            int color = 0;
            try {
                // Fills the low 24 bits with RGB; for "#00FF00FF" this gives 0x0000FF00 before the
                // alpha byte is ORed in.
                color |= Long.parseLong(value.substring(1, 7), 16);
                // The two trailing hex digits become the alpha byte. For example, "#FF000080" gives
                // 0x80FF0000, red at about half opacity. Parsing as long lets "FFFFFF" fit; the int
                // cast then keeps the low 32 bits. A non-hex digit yields defaultColor.
                color |= Long.parseLong(value.substring(7, 9), 16) << 24;
            } catch (NumberFormatException e) {
                // Any non-hex digit in either substring ends here, with no attempt at the other
                // formats.
                return defaultColor;
            }
            // With "#00FF00FF" the result is 0xFF00FF00, opaque green.
            return color;
        }
        // Every other form, including #RGB, #RRGGBB and names missing from namedColors, is handled
        // by parseColorValue.
        return parseColorValue(value, defaultColor);
    }

    /**
     * Parses #RGB shorthand or any value accepted by {@link Color#parseColor(String)};
     * returns defaultColor when parsing fails.
     */
    public static int parseColorValue(String value, int defaultColor) {
        Object[] args = {value, new Integer(defaultColor)};
        ChangeQuickRedirect changeQuickRedirect = ColorUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16193362)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16193362);
        }
        // Repeats the empty check because this method is public and can be called directly, not
        // only from parseColorOrDefault.
        if (TextUtils.isEmpty(value)) {
            return defaultColor;
        }
        // #RGB shorthand: each digit is doubled, so "#F80" becomes "#FF8800" and parses to
        // 0xFFFF8800. A non-hex character makes Color.parseColor throw, and the catch returns
        // defaultColor.
        if (value.charAt(0) == '#' && value.length() == 4) {
            char c1 = value.charAt(1);
            char c2 = value.charAt(2);
            char c3 = value.charAt(3);
            value = "#" + c1 + c1 + c2 + c2 + c3 + c3;
            try {
                return Color.parseColor(value);
            } catch (Exception e) {
                return defaultColor;
            }
        }
        try {
            // Covers #RRGGBB, #AARRGGBB and the color names Color.parseColor knows; anything it
            // rejects throws and yields defaultColor.
            return Color.parseColor(value);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * Classifies a color by its alpha byte alone; the RGB bits play no part.
     */
    public static int getAlphaType(int color) {
        Object[] args = {new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect = ColorUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4735019)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4735019);
        }
        // Unsigned shift keeps alpha in 0..255 even though opaque colors are negative ints:
        // 0xFF000000 gives 255, where a signed shift would give -1.
        int alpha = color >>> 24;
        if (alpha == 255) {
            return PixelFormat.OPAQUE;
        }
        if (alpha == 0) {
            return PixelFormat.TRANSPARENT;
        }
        // Any alpha from 1 to 254, e.g. 0x80FF0000 with alpha 128, lands here.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Scales the alpha of color by alpha (0-255).
     */
    public static int applyAlpha(int color, int alpha) {
        Object[] args = {new Integer(color), new Integer(alpha)};
        ChangeQuickRedirect changeQuickRedirect = ColorUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2612367)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2612367);
        }
        // Unsigned shift again, so originalAlpha is in 0..255.
        int originalAlpha = color >>> 24;
        // The two ends are returned exactly: 255 leaves the color unchanged and 0 clears the alpha
        // byte, so no rounding from the shift below touches them.
        if (alpha == 255) {
            return color;
        } else if (alpha == 0) {
            return color & 0x00FFFFFF;
        } else {
            // Adds 1 when alpha is 128 or more, turning the 0..255 range into a factor over 256 so
            // the next line can divide with a shift. For example, alpha 128 becomes 129, and an
            // opaque color then gets (255 * 129) >> 8 = 128.
            alpha += alpha >> 7;
        }
        // For alpha in 0..255 the factor is at most 256, so the product shifted right by 8 stays
        // within 0..255, e.g. (255 * 256) >> 8 = 255.
        int colorAlpha = (originalAlpha * alpha) >> 8;
        // Keeps the original RGB bits and puts the scaled alpha in the top byte.
        return (color & 0x00FFFFFF) | (colorAlpha << 24);
    }

}
