/*
 * Unlike LitePal, this stub keeps no associations: fields whose type is another model or a
 * collection are not stored, and no row of another table is saved, found or deleted along with a
 * model. It also reads no annotations, so LitePal's @Column settings such as ignore or unique have
 * no effect.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;
import org.litepal.exceptions.DataSupportException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for LitePal 1.x's DataSupport: a model class extending it is stored in SQLite, one table
 * per class (named after the class), one column per non-static, non-transient field of a plain type
 * (numbers, boolean, char, String, Date), its own and its superclasses'. Each row has an
 * auto-increment {@code id}, kept in the object as its base id (and in an int/long field named
 * {@code id} when the model has one). Conditions are an SQL fragment with {@code ?} placeholders
 * followed by its arguments, passed through as selection and selection arguments.
 */
public class DataSupport {

    private static final String TAG = "DataSupport";
    static final String ID = "id";

    private static final Map<Class<?>, Map<String, Field>> COLUMNS = new HashMap<>();
    private static final Set<Class<?>> ENSURED = new HashSet<>();

    /** Row id of this object in its table; 0 while it is not saved. */
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Sets the row id; 0 makes the next save insert a new row. */
    public void assignBaseObjId(int baseObjId) {
        this.baseObjId = baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this object, or updates its row when it is saved already. */
    public synchronized boolean save() {
        try {
            saveThrows();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save failed", e);
            return false;
        }
    }

    public synchronized void saveThrows() {
        try {
            SQLiteDatabase db = database(getClass());
            ContentValues values = toValues(this);
            String table = tableName(getClass());
            if (isSaved() && db.update(quote(table), values, ID + " = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0) {
                return;
            }
            long rowId = db.insertOrThrow(quote(table), null, values);
            setBaseObjId(this, rowId);
        } catch (DataSupportException e) {
            throw e;
        } catch (Exception e) {
            throw new DataSupportException(e.getMessage(), e);
        }
    }

    /** Updates the rows matching the conditions with this object's values, or inserts it when none match. */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        try {
            SQLiteDatabase db = database(getClass());
            List<Long> ids = new ArrayList<>();
            Cursor cursor = db.query(quote(tableName(getClass())), new String[]{ID}, conditions[0],
                    args(conditions), null, null, ID);
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
            if (ids.isEmpty()) {
                return save();
            }
            db.update(quote(tableName(getClass())), toValues(this), conditions[0], args(conditions));
            setBaseObjId(this, ids.get(0));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saveOrUpdate failed", e);
            return false;
        }
    }

    /** Deletes this object's row; it counts as unsaved afterwards. */
    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = database(getClass()).delete(quote(tableName(getClass())), ID + " = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    // ------------------------------------------------------------------ static queries

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.conditions = conditions;
        return query;
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        ClusterQuery query = new ClusterQuery();
        if (ids != null && ids.length > 0) {
            StringBuilder selection = new StringBuilder(ID + " in (");
            String[] conditions = new String[ids.length + 1];
            for (int i = 0; i < ids.length; i++) {
                selection.append(i == 0 ? "?" : ", ?");
                conditions[i + 1] = String.valueOf(ids[i]);
            }
            conditions[0] = selection.append(")").toString();
            query.conditions = conditions;
        }
        return query.find(modelClass);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new ClusterQuery().findFirst(modelClass);
    }

    public static <T> T findLast(Class<T> modelClass) {
        return new ClusterQuery().findLast(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return new ClusterQuery().count(modelClass);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return where(conditions).count(modelClass) > 0;
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(quote(tableName(modelClass)), selection(conditions), args(conditions));
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return database(modelClass).update(quote(tableName(modelClass)), values, selection(conditions),
                args(conditions));
    }

    /** Saves every model in one transaction: all of them or none. */
    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        SQLiteDatabase db = database(collection.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T model : collection) {
                model.saveThrows();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ------------------------------------------------------------------ mapping

    static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static String quote(String name) {
        return "\"" + name + "\"";
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The open database, with the model's table made to hold all its columns. */
    static SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        synchronized (ENSURED) {
            // A model's table is created or widened on its first use in a process, with no version
            // change needed, whereas LitePal applies model changes to tables only when the version
            // in litepal.xml is raised.
            if (!ENSURED.contains(modelClass)) {
                ensureTable(db, modelClass);
            }
        }
        return db;
    }

    /** Creates the model's table, or adds the columns that its newer fields need. */
    public static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        Map<String, Field> columns = columns(modelClass);
        String table = quote(tableName(modelClass));
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            create.append(", ").append(quote(column.getKey())).append(' ').append(sqlType(column.getValue().getType()));
        }
        db.execSQL(create.append(")").toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            if (!existing.contains(column.getKey().toLowerCase())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(column.getKey()) + ' '
                        + sqlType(column.getValue().getType()));
            }
        }
        synchronized (ENSURED) {
            ENSURED.add(modelClass);
        }
    }

    /** Column name to field, the model's own fields first, then its superclasses' up to DataSupport. */
    static Map<String, Field> columns(Class<?> modelClass) {
        synchronized (COLUMNS) {
            Map<String, Field> columns = COLUMNS.get(modelClass);
            if (columns != null) {
                return columns;
            }
            columns = new LinkedHashMap<>();
            Set<String> lowerNames = new HashSet<>();
            for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class;
                 c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || sqlType(field.getType()) == null
                            || field.getName().equalsIgnoreCase(ID) || field.getName().equalsIgnoreCase("_id")
                            || !lowerNames.add(field.getName().toLowerCase())) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.put(field.getName(), field);
                }
            }
            COLUMNS.put(modelClass, columns);
            return columns;
        }
    }

    /** An int or long field named id of the model (or a superclass), which mirrors the row id. */
    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class;
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (field.getName().equalsIgnoreCase(ID) && !Modifier.isStatic(field.getModifiers())
                        && (type == int.class || type == long.class || type == Integer.class || type == Long.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * byte[] fields, which LitePal stores as BLOB columns, get no type here and so are never
     * stored.
     */
    static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return null;
    }

    static void setBaseObjId(Object model, long rowId) {
        ((DataSupport) model).baseObjId = rowId;
        Field idField = idField(model.getClass());
        if (idField == null) {
            return;
        }
        try {
            Class<?> type = idField.getType();
            if (type == int.class || type == Integer.class) {
                idField.set(model, (int) rowId);
            } else {
                idField.set(model, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DataSupportException(e.getMessage(), e);
        }
    }

    static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : columns(model.getClass()).entrySet()) {
                Object value = column.getValue().get(model);
                String name = column.getKey();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Character) {
                    values.put(name, value.toString());
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DataSupportException(e.getMessage(), e);
        }
        return values;
    }

    /** A blank model: through its no-argument constructor, else the shortest one fed default values. */
    @SuppressWarnings("unchecked")
    private static <T> T newModel(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> shortest = null;
        for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
            if (shortest == null || c.getParameterTypes().length < shortest.getParameterTypes().length) {
                shortest = c;
            }
        }
        Class<?>[] types = shortest.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == char.class) {
                args[i] = (char) 0;
            } else if (types[i].isPrimitive()) {
                args[i] = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(types[i], 1), 0);
            }
        }
        shortest.setAccessible(true);
        return (T) shortest.newInstance(args);
    }

    /** A model built from the cursor's current row (columns it lacks keep their defaults). */
    static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            T model = newModel(modelClass);
            for (Map.Entry<String, Field> column : columns(modelClass).entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                if (index < 0) {
                    continue;
                }
                Field field = column.getValue();
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(model, (byte) cursor.getInt(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == Date.class) {
                    field.set(model, new Date(cursor.getLong(index)));
                } else if (type == char.class || type == Character.class) {
                    String text = cursor.getString(index);
                    if (!text.isEmpty()) {
                        field.set(model, text.charAt(0));
                    }
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            int idIndex = cursor.getColumnIndex(ID);
            if (idIndex >= 0 && model instanceof DataSupport) {
                setBaseObjId(model, cursor.getLong(idIndex));
            }
            return model;
        } catch (DataSupportException e) {
            throw e;
        } catch (Exception e) {
            throw new DataSupportException("cannot read a " + modelClass.getSimpleName() + " row: " + e, e);
        }
    }
}
