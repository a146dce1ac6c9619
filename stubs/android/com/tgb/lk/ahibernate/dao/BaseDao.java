// Stand-in for BaseDao of the AHibernate ORM (com.tgb.lk.ahibernate.dao): only what the app calls.
package com.tgb.lk.ahibernate.dao;

import java.util.List;

public interface BaseDao<T> {

    /** Every row of the table, as T. */
    List<T> find();

    /** Inserts one row; returns its row id. */
    long insert(T entity);

    /** Runs a statement that returns nothing; selectionArgs may be null. */
    void execSql(String sql, Object[] selectionArgs);
}
