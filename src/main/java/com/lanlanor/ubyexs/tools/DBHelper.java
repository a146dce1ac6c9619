package com.lanlanor.ubyexs.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库。The table DataBaseUser has one column per field of bean.DataBaseUser, named as the
 * field, which is how the UserDao maps its rows.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DBNAME = "ubyexs.db";// 数据库名称
    private static final int DBVERSION = 1;

    public DBHelper(Context context) {
        super(context, DBNAME, null, DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table DataBaseUser (userId integer, phoneNum text, password text,"
                + " xsqy text, jsqy text, city text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 只有一个版本; a newer one starts the table again.
        db.execSQL("drop table if exists DataBaseUser");
        onCreate(db);
    }
}
