/*
 * Holds two static SQL helpers. One rewrites json_extract calls into plain string functions over a
 * flattened companion column. The other reads the SQLite library version once and caches it in a
 * volatile field shared across threads.
 */
package com.meituan.android.common.aidata.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataBaseUtils {

  public static final String TAG = "AIDataBaseUtils";

  public static volatile String sqliteVersion;

  @Nullable
  public static String rewriteJsonExtract(@Nullable String sql) {
    if (TextUtils.isEmpty(sql)) {
      return null;
    }
    String pattern1 = "json_extract\\s*\\(\\s*(.+?)\\s*,\\s*[\\'\\\"]\\$\\.(.+?)[\\'\\\"]\\s*\\)";
    // Each match becomes a CASE that finds the marker '$*$col.path#^#' in col_flatten and takes
    // the text after it, up to the next '$*$' or the end. With no marker found and no ELSE, the
    // result is NULL. For example, json_extract(ext, '$.a') searches ext_flatten for
    // '$*$ext.a#^#'. The backslashes stop appendReplacement from reading $ as a group reference.
    String replace_pattern = "(  CASE\n        WHEN instr(%1$s_flatten,'\\$*\\$%1$s.%2$s#^#') > 0 THEN\n        substr(            substr(%1$s_flatten,instr(%1$s_flatten,'\\$*\\$%1$s.%2$s#^#')+length('\\$*\\$%1$s.%2$s')+length('#^#')),            1,            CASE                WHEN instr(substr(%1$s_flatten,instr(%1$s_flatten,'\\$*\\$%1$s.%2$s#^#')+length('\\$*\\$%1$s.%2$s')+length('#^#')),'\\$*\\$') > 0                THEN instr(substr(%1$s_flatten,instr(%1$s_flatten,'\\$*\\$%1$s.%2$s#^#')+length('\\$*\\$%1$s.%2$s')+length('#^#')),'\\$*\\$') - 1                ELSE length(substr(%1$s_flatten,instr(%1$s_flatten,'\\$*\\$%1$s.%2$s#^#')+length('\\$*\\$%1$s.%2$s')+length('#^#')))           END          )   END)";
    String src = sql;
    // Flag 2 is CASE_INSENSITIVE, so JSON_EXTRACT matches too.
    Pattern pattern = Pattern.compile(pattern1, 2);
    Matcher matcher = pattern.matcher(src);
    StringBuffer sb = new StringBuffer();
    while (matcher.find()) {
      matcher.appendReplacement(sb, String.format(replace_pattern, new Object[] { matcher.group(1), matcher.group(2) }));
    }
    matcher.appendTail(sb);
    if (sb.length() <= 0) {
      return sql;
    }
    // The rewrite is kept only if the text still looks like a select ... from query; otherwise the
    // input comes back unchanged.
    String pattern2 = "select[\\s\\S]*from[\\s\\S]*";
    Matcher matcher2 = Pattern.compile(pattern2, 2).matcher(sb);
    if (matcher2.find()) {
      return sb.toString();
    }
    return sql;
  }

  @NonNull
  public static String getSqliteVersion() {
    if (sqliteVersion != null) {
      return sqliteVersion;
    }
    String versionStr = "";
    try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(":memory:", null);
        Cursor cursor = db.rawQuery("SELECT sqlite_version() AS sqlite_version", null)) {
      if (cursor.moveToNext()) {
        versionStr = cursor.getString(0);
      }
    } catch (Exception e) {
      // an empty version falls back to "-1" below
    }

    if (!TextUtils.isEmpty(versionStr)) {
      sqliteVersion = versionStr;
    } else {
      // A failed or empty lookup returns "-1" without caching it, so the next call queries again.
      versionStr = "-1";
    }
    return versionStr;
  }

}
