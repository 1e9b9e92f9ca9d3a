// Stand-in for LiteOrm's QueryBuilder (com.litesuits:orm is not served): selects rows of one bean class, as the app's
// record managers and download service build their queries (create + whereIn).
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private final WhereBuilder where;

    private QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.where = new WhereBuilder(queryClass, null, null);
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<>(queryClass);
    }

    /** Keeps rows whose column equals one of the values. */
    public QueryBuilder<T> whereIn(String column, Object... values) {
        where.andIn(column, values);
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public WhereBuilder getWhereBuilder() {
        return where;
    }
}
