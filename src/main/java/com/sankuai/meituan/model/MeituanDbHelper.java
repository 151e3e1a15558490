package com.sankuai.meituan.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app database helper that the DAO session singleton opens ("meituan.db"); it migrates and
 * recovers the file as AppDbHelper does.
 */
public class MeituanDbHelper extends AppDbHelper {
    public MeituanDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
