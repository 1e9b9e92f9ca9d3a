// Part of the LiteOrm stand-in (com.litesuits:orm is not served): maps one bean class of the app to its SQLite table.
// Table name from @Table (else the class name), one column per field (@Column name or field name; static, transient
// and @Ignore fields skipped), key from @PrimaryKey. Strings, numbers, booleans, dates and byte[] get their own
// column types; any other value (lists, nested beans) is stored as Gson JSON text.
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EntityTable {
    private static final Map<Class<?>, EntityTable> TABLES = new HashMap<>();
    private static final Gson GSON = new Gson();

    final String name;
    private final Constructor<?> constructor;
    private final Map<String, Field> columns = new LinkedHashMap<>();
    private Field key;
    private String keyColumn;
    private boolean autoKey;

    static synchronized EntityTable of(Class<?> type) {
        EntityTable table = TABLES.get(type);
        if (table == null) {
            table = new EntityTable(type);
            TABLES.put(type, table);
        }
        return table;
    }

    private EntityTable(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        name = quote(table != null ? table.value() : type.getName().replace('.', '_').replace('$', '_'));
        try {
            constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " needs a no-argument constructor", e);
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                String col = column != null ? column.value() : f.getName();
                if (columns.containsKey(col)) {
                    continue;
                }
                f.setAccessible(true);
                columns.put(col, f);
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null && key == null) {
                    key = f;
                    keyColumn = col;
                    autoKey = pk.value() == AssignType.AUTO_INCREMENT;
                }
            }
        }
    }

    /** Creates the table, or adds the columns an older version of the table lacks. */
    void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
        boolean first = true;
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            Field f = e.getValue();
            sql.append(first ? "" : ", ").append(quote(e.getKey())).append(' ').append(sqlType(f.getType()));
            if (f == key) {
                sql.append(autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            if (f.isAnnotationPresent(Unique.class)) {
                sql.append(" UNIQUE");
            }
            sql.append(defaultClause(f));
            first = false;
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + name + ")", null)) {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!existing.contains(e.getKey())) {
                db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + quote(e.getKey()) + " "
                        + sqlType(e.getValue().getType()) + defaultClause(e.getValue()));
            }
        }
    }

    ContentValues values(Object entity) {
        ContentValues cv = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                String col = e.getKey();
                Object v = e.getValue().get(entity);
                if (e.getValue() == key && autoKey && isUnset(v)) {
                    continue;
                }
                if (v == null) {
                    cv.putNull(col);
                } else if (v instanceof String) {
                    cv.put(col, (String) v);
                } else if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
                    cv.put(col, ((Number) v).longValue());
                } else if (v instanceof Float || v instanceof Double) {
                    cv.put(col, ((Number) v).doubleValue());
                } else if (v instanceof Boolean) {
                    cv.put(col, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    cv.put(col, ((Date) v).getTime());
                } else if (v instanceof byte[]) {
                    cv.put(col, (byte[]) v);
                } else {
                    cv.put(col, GSON.toJson(v));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    <T> List<T> readAll(Cursor c) {
        List<T> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) constructor.newInstance();
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    int i = c.getColumnIndex(e.getKey());
                    if (i >= 0) {
                        read(c, i, e.getValue(), entity);
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static void read(Cursor c, int i, Field f, Object entity) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(entity, null);
            }
            return;
        }
        Object v;
        if (t == String.class) {
            v = c.getString(i);
        } else if (t == int.class || t == Integer.class) {
            v = c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            v = c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            v = c.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            v = (byte) c.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            v = c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            v = c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            v = c.getDouble(i);
        } else if (t == Date.class) {
            v = new Date(c.getLong(i));
        } else if (t == byte[].class) {
            v = c.getBlob(i);
        } else {
            v = GSON.fromJson(c.getString(i), f.getGenericType());
        }
        f.set(entity, v);
    }

    /** After an insert: gives an auto-increment key that is still unset the new row id. */
    void setKey(Object entity, long rowId) {
        if (!autoKey || rowId < 0) {
            return;
        }
        try {
            Class<?> t = key.getType();
            if (!isUnset(key.get(entity))) {
                return;
            }
            if (t == int.class || t == Integer.class) {
                key.set(entity, (int) rowId);
            } else if (t == long.class || t == Long.class) {
                key.set(entity, rowId);
            } else if (t == short.class || t == Short.class) {
                key.set(entity, (short) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "key = ?" for the entity's row. */
    WhereBuilder keyWhere(Object entity) {
        if (key == null) {
            throw new IllegalStateException(entity.getClass().getName() + " has no @PrimaryKey");
        }
        try {
            return new WhereBuilder(entity.getClass(), quote(keyColumn) + "=?", new Object[]{key.get(entity)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isUnset(Object v) {
        return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
                || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        return t == byte[].class ? "BLOB" : "TEXT";
    }

    private static String defaultClause(Field f) {
        Default d = f.getAnnotation(Default.class);
        if (d == null) {
            return "";
        }
        Class<?> t = f.getType();
        if (t == boolean.class || t == Boolean.class) {
            return " DEFAULT " + ("true".equalsIgnoreCase(d.value()) ? 1 : 0);
        }
        return " DEFAULT " + DatabaseUtils.sqlEscapeString(d.value());
    }

    static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
