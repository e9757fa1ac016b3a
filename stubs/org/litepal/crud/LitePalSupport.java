// Stand-in for LitePal's LitePalSupport (library not served): a model whose save() inserts its
// fields as one row of the table named after the class, through Android's SQLite. A field named
// "id" is the row id and is filled in after the insert.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePalSupport {

    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        createTable(db, getClass());
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : columns(getClass())) {
                if (field.getName().equalsIgnoreCase("id")) {
                    idField = field;
                    continue;
                }
                Object value = field.get(this);
                if (value == null) values.putNull(field.getName());
                else if (value instanceof Boolean) values.put(field.getName(), (Boolean) value ? 1 : 0);
                else if (value instanceof Number && !(value instanceof Float || value instanceof Double)) values.put(field.getName(), ((Number) value).longValue());
                else if (value instanceof Number) values.put(field.getName(), ((Number) value).doubleValue());
                else values.put(field.getName(), value.toString());
            }
            // Each call inserts a new row, even when id is already set, whereas LitePal's save()
            // updates the row of a model that was saved before.
            long rowId = db.insert(getClass().getSimpleName(), "id", values);
            if (rowId == -1) return false;
            if (idField != null && (idField.getType() == long.class || idField.getType() == Long.class)) idField.set(this, rowId);
            else if (idField != null && (idField.getType() == int.class || idField.getType() == Integer.class)) idField.set(this, (int) rowId);
            return true;
        } catch (IllegalAccessException e) {
            // Reflection failures surface here as exceptions, whereas LitePal's save() catches
            // failures and returns false.
            throw new IllegalStateException(e);
        }
    }

    public static void createTable(SQLiteDatabase db, Class<?> model) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + model.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(model)) {
            if (field.getName().equalsIgnoreCase("id")) continue;
            Class<?> type = field.getType();
            String sqlType = type == float.class || type == double.class || type == Float.class || type == Double.class ? "REAL"
                    : type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class ? "INTEGER" : "TEXT";
            sql.append(", ").append(field.getName()).append(' ').append(sqlType);
        }
        db.execSQL(sql.append(')').toString());
    }

    private static List<Field> columns(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = model; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
