// Stand-in for LiteOrm's WhereBuilder (com.litesuits:orm is not served): a WHERE clause with its values kept as SQL
// parameters, used by the download adapters' deletes and by QueryBuilder.
package com.litesuits.orm.db.assit;

import java.util.Date;

public class WhereBuilder {
    private final Class<?> tableClass;
    private String where;
    private Object[] whereArgs;

    public WhereBuilder(Class<?> tableClass, String where, Object[] whereArgs) {
        this.tableClass = tableClass;
        this.where = where;
        this.whereArgs = whereArgs;
    }

    /** Adds "column IN (?, ...)" to the clause, joined with AND. */
    void andIn(String column, Object[] values) {
        StringBuilder sb = new StringBuilder("\"").append(column.replace("\"", "\"\"")).append("\" IN (");
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        sb.append(')');
        if (where == null || where.isEmpty()) {
            where = sb.toString();
            whereArgs = values;
        } else {
            where = "(" + where + ") AND " + sb;
            Object[] all = new Object[whereArgs.length + values.length];
            System.arraycopy(whereArgs, 0, all, 0, whereArgs.length);
            System.arraycopy(values, 0, all, whereArgs.length, values.length);
            whereArgs = all;
        }
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String getWhere() {
        return where;
    }

    /** The values as SQLite parameters: booleans as 1/0, dates as milliseconds. */
    public String[] getArgs() {
        if (whereArgs == null) {
            return null;
        }
        String[] args = new String[whereArgs.length];
        for (int i = 0; i < args.length; i++) {
            Object v = whereArgs[i];
            args[i] = v instanceof Boolean ? ((Boolean) v ? "1" : "0")
                    : v instanceof Date ? String.valueOf(((Date) v).getTime()) : String.valueOf(v);
        }
        return args;
    }
}
