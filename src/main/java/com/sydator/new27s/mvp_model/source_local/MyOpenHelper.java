/*
 * Creates and versions the local SQLite database chuang.db. On first creation it builds three
 * rich_text tables that share one shape (an auto-increment rich_id plus a rich_content text
 * column) and a user_detail table with profile, company and count columns. SQLiteOpenHelper opens
 * the database when it is first asked for one.
 */
package com.sydator.new27s.mvp_model.source_local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "chuang.db";
    /**
     * onCreate runs only when chuang.db does not yet exist. A device that already has the database
     * at this version keeps its old schema, so a schema change reaches existing installs only if
     * this number is raised and onUpgrade handles it.
     */
    private  static  final int DB_VERSION = 1;

    public MyOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table rich_text_project(rich_id integer primary key autoincrement, " +
                " rich_content varchar )");
        db.execSQL("create table rich_text_ui(rich_id integer primary key autoincrement, " +
                " rich_content varchar )");
        db.execSQL("create table rich_text_resource(rich_id integer primary key autoincrement, " +
                " rich_content varchar )");
        // user_detail stores userId and accessToken as text; its own id column is a separate
        // auto-increment key.
        db.execSQL("create table user_detail(" +
                "id integer primary key autoincrement, " +
                " userId varchar," +
                "accessToken varchar," +
                "userName varchar," +
                "headImg varchar," +
                "birthday varchar," +
                "phone varchar," +
                "age integer," +
                "sex integer," +
                " cityName varchar," +
                "corporatName varchar," +
                "position integer," +
                " industry varchar," +
                "reserveD varchar," +
                " workHour integer," +
                "attentionNum varchar," +
                "fanssNum varchar," +
                "collectNum varchar" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
