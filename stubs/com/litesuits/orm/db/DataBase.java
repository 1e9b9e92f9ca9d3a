// Stand-in for LiteOrm's DataBase interface (com.litesuits:orm is not served): the calls the app's favourites, history,
// downloads, comment inbox and journey code make on the database. Implemented by com.litesuits.orm.LiteOrm.
package com.litesuits.orm.db;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.Collection;

public interface DataBase {

    <T> ArrayList<T> query(Class<T> claxx);

    <T> ArrayList<T> query(QueryBuilder<T> builder);

    /** Returns the new row id, or -1 when a constraint refused the row. */
    long insert(Object entity);

    long insert(Object entity, ConflictAlgorithm conflict);

    int insert(Collection<?> entities);

    int insert(Collection<?> entities, ConflictAlgorithm conflict);

    /** Updates the row with the entity's primary key; returns the number of rows changed. */
    int update(Object entity);

    /** With Replace the entity is written whether or not its row exists yet. */
    int update(Object entity, ConflictAlgorithm conflict);

    int update(Collection<?> entities);

    int update(Collection<?> entities, ConflictAlgorithm conflict);

    /** Deletes the row with the entity's primary key; returns the number of rows deleted. */
    int delete(Object entity);

    int delete(Collection<?> entities);

    int delete(WhereBuilder where);

    int deleteAll(Class<?> claxx);
}
