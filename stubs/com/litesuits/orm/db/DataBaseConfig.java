// Stand-in for LiteOrm's DataBaseConfig (com.litesuits:orm is not served): the settings DatabaseManager gives the LiteOrm stand-in.
package com.litesuits.orm.db;

import android.content.Context;

import com.litesuits.orm.db.assit.SQLiteHelper;

public class DataBaseConfig {
    public final Context context;
    public final String dbName;
    public boolean debugged;
    public int dbVersion = 1;
    public SQLiteHelper.OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context, String dbName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbName = dbName;
    }
}
