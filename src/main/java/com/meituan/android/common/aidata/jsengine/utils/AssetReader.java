/*
 * Loads a text file from the app's assets into one string, dropping lines that begin with optional
 * whitespace and "//". It returns null when the context or path is missing or when reading fails.
 */
package com.meituan.android.common.aidata.jsengine.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String readAssetFile(Context context, String FilePath) {
        if (PatchProxy.isSupport(new Object[]{context, FilePath}, null, changeQuickRedirect, 4440970)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, FilePath}, null, changeQuickRedirect, 4440970);
        }
        if (context == null || TextUtils.isEmpty(FilePath)) {
            return null;
        }

        InputStream assetsIS = null;


        try {
            // The path is resolved inside the assets folder; a missing file throws here and ends
            // in the null return below.
            assetsIS = context.getAssets().open(FilePath);
            // No charset is given, so bytes are decoded with the platform default charset.
            BufferedReader brAss = new BufferedReader(new InputStreamReader(assetsIS));

            StringBuilder strbAss = new StringBuilder();
            String str;
            // lines starting with "//" are skipped
            do {
                str = brAss.readLine();
                if (str != null && !str.matches("^\\s*\\/\\/.*")) {
                    // Kept lines are appended without line breaks, so "var a = 1;" and "var b =
                    // 2;" become "var a = 1;var b = 2;".
                    strbAss.append(str);
                }
            } while (str != null);

            brAss.close();
            assetsIS.close();
            return strbAss.toString();

        } catch (Exception ex) {
            // Any failure is printed, and the method then falls through to return null.
            ex.printStackTrace();
        } finally {
            if (null != assetsIS) {
                try {
                    assetsIS.close();
                } catch (IOException e) {

                }
            }
        }

        return null;
    }

}
