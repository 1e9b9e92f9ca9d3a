// Stand-in for LiteOrm (com.litesuits:orm is not served): a small ORM over android.database.sqlite that stores the
// app's annotated beans (favourites, history, downloads, comment inbox, journey records), one table per bean class.
// Values always travel as SQL parameters.
package com.litesuits.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.ToIntFunction;

/**
 * Every operation first passes through table(), which creates or extends each bean class's table
 * once per LiteOrm instance. Collection calls run the single-entity call for each item inside one
 * transaction. A constraint failure gives -1 from insert and 0 from update instead of throwing. An
 * update with Replace becomes an insert with CONFLICT_REPLACE.
 */
public class LiteOrm implements DataBase {
    private final SQLiteHelper helper;
    private final Set<Class<?>> createdTables = new HashSet<>();
    private boolean debugged;

    private LiteOrm(DataBaseConfig config) {
        helper = new SQLiteHelper(config.context, config.dbName, config.dbVersion, config.onUpdateListener);
        debugged = config.debugged;
    }

    /** The app's beans hold no relations, so this is a plain instance. */
    public static LiteOrm newCascadeInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private EntityTable table(Class<?> type) {
        EntityTable table = EntityTable.of(type);
        synchronized (createdTables) {
            if (createdTables.contains(type)) {
                return table;
            }
        }
        // The database first, then the set: a thread inside a transaction holds the database and may come
        // here, so no thread may wait for the database while it holds the set.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            synchronized (createdTables) {
                if (!createdTables.contains(type)) {
                    table.create(db);
                    if (debugged) {
                        Log.d("LiteOrm", "table ready: " + table.name);
                    }
                    createdTables.add(type);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return table;
    }

    // Applies the operation to each entity in one transaction; returns the rows it reports in total
    private int eachInTransaction(Collection<?> entities, ToIntFunction<Object> operation) {
        SQLiteDatabase db = db();
        int count = 0;
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                count += operation.applyAsInt(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    private static int conflict(ConflictAlgorithm algorithm) {
        if (algorithm == ConflictAlgorithm.Replace) {
            return SQLiteDatabase.CONFLICT_REPLACE;
        }
        return algorithm == ConflictAlgorithm.Abort ? SQLiteDatabase.CONFLICT_ABORT : SQLiteDatabase.CONFLICT_NONE;
    }

    @Override
    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(QueryBuilder.create(claxx));
    }

    @Override
    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        EntityTable table = table(builder.getQueryClass());
        WhereBuilder where = builder.getWhereBuilder();
        try (Cursor c = db().query(table.name, null, where.getWhere(), where.getArgs(), null, null, null)) {
            return new ArrayList<>(table.<T>readAll(c));
        }
    }

    @Override
    public long insert(Object entity) {
        return insert(entity, null);
    }

    @Override
    public long insert(Object entity, ConflictAlgorithm conflict) {
        EntityTable table = table(entity.getClass());
        try {
            long id = db().insertWithOnConflict(table.name, null, table.values(entity), conflict(conflict));
            table.setKey(entity, id);
            return id;
        } catch (SQLiteConstraintException e) {
            return -1;
        }
    }

    @Override
    public int insert(Collection<?> entities) {
        return insert(entities, null);
    }

    @Override
    public int insert(Collection<?> entities, ConflictAlgorithm conflict) {
        return eachInTransaction(entities, entity -> insert(entity, conflict) != -1 ? 1 : 0);
    }

    @Override
    public int update(Object entity) {
        return update(entity, null);
    }

    @Override
    public int update(Object entity, ConflictAlgorithm conflict) {
        if (conflict == ConflictAlgorithm.Replace) {
            return insert(entity, conflict) != -1 ? 1 : 0;
        }
        EntityTable table = table(entity.getClass());
        WhereBuilder where = table.keyWhere(entity);
        try {
            return db().updateWithOnConflict(table.name, table.values(entity), where.getWhere(), where.getArgs(), conflict(conflict));
        } catch (SQLiteConstraintException e) {
            return 0;
        }
    }

    @Override
    public int update(Collection<?> entities) {
        return update(entities, null);
    }

    @Override
    public int update(Collection<?> entities, ConflictAlgorithm conflict) {
        return eachInTransaction(entities, entity -> update(entity, conflict));
    }

    @Override
    public int delete(Object entity) {
        return delete(table(entity.getClass()).keyWhere(entity));
    }

    @Override
    public int delete(Collection<?> entities) {
        return eachInTransaction(entities, this::delete);
    }

    @Override
    public int delete(WhereBuilder where) {
        return db().delete(table(where.getTableClass()).name, where.getWhere(), where.getArgs());
    }

    @Override
    public int deleteAll(Class<?> claxx) {
        return db().delete(table(claxx).name, null, null);
    }
}
