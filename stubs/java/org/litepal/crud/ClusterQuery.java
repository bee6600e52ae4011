/*
 * Unlike LitePal's ClusterQuery, this one has no average, max, min or sum.
 */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal 1.x's ClusterQuery: the query that {@code DataSupport.where(...)} starts,
 * refined with select / order / limit / offset and run with find / findFirst / findLast / count.
 */
public class ClusterQuery {

    String[] conditions;
    private String[] columns;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    ClusterQuery() {
    }

    /** Only these columns are read; the model's other fields keep their defaults. */
    public ClusterQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    /** An ORDER BY fragment such as "createtm desc". */
    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String limitClause = null;
        if (limit >= 0) {
            limitClause = offset > 0 ? offset + "," + limit : String.valueOf(limit);
        } else if (offset > 0) {
            limitClause = offset + ",-1";
        }
        return query(modelClass, orderBy != null ? orderBy : DataSupport.ID, limitClause);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, orderBy != null ? orderBy : DataSupport.ID,
                offset > 0 ? offset + ",1" : "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        // This takes the row with the highest id among those that match the conditions and ignores
        // order, limit and offset, which LitePal's findLast takes into account.
        List<T> list = query(modelClass, DataSupport.ID + " desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        Cursor cursor = DataSupport.database(modelClass).query(DataSupport.quote(DataSupport.tableName(modelClass)),
                new String[]{"count(1)"}, DataSupport.selection(conditions), DataSupport.args(conditions),
                null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private <T> List<T> query(Class<T> modelClass, String order, String limitClause) {
        String[] readColumns = null;
        if (columns != null) {
            readColumns = new String[columns.length + 1];
            readColumns[0] = DataSupport.ID;
            System.arraycopy(columns, 0, readColumns, 1, columns.length);
        }
        Cursor cursor = DataSupport.database(modelClass).query(DataSupport.quote(DataSupport.tableName(modelClass)),
                readColumns, DataSupport.selection(conditions), DataSupport.args(conditions), null, null,
                order, limitClause);
        List<T> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                result.add(DataSupport.fromCursor(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
