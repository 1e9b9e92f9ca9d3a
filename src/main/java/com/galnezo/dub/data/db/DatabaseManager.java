/*
 * Lazily builds one shared cascade LiteOrm over mydata.db. Double-checked locking on the volatile
 * field makes concurrent first callers create it only once.
 */
package com.galnezo.dub.data.db;

import android.database.sqlite.SQLiteDatabase;

import com.galnezo.dub.base.App;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.SQLiteHelper;

public class DatabaseManager {
    private static final String DB_NAME = "mydata.db";
    private static final int DB_VERSION = 1;
    private static volatile LiteOrm instance;

    private DatabaseManager() {
    }

    public static LiteOrm getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    DataBaseConfig dataBaseConfig = new DataBaseConfig(App.getInstance(), DB_NAME);
                    dataBaseConfig.debugged = true;
                    // The version is set to the literal 1, matching DB_VERSION. Because onUpdate
                    // has an empty body, raising the version here runs no schema change.
                    dataBaseConfig.dbVersion = 1;
                    dataBaseConfig.onUpdateListener = new SQLiteHelper.OnUpdateListener() {
                        @Override
                        public void onUpdate(SQLiteDatabase sQLiteDatabase, int i, int i2) {
                        }
                    };
                    instance = LiteOrm.newCascadeInstance(dataBaseConfig);
                    // Debug output is switched off on the built instance, even though the config
                    // was created with debugged set to true.
                    instance.setDebugged(false);
                }
            }
        }
        return instance;
    }

    /**
     * Alias for getInstance, returning the same shared instance.
     */
    public static LiteOrm getDatabase() {
        return getInstance();
    }
}
