package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plain stand-in for LitePal's DataSupport, which can't be had here. One SQLite table per model
 * listed in assets/litepal.xml, one column per declared field, plus the "id" primary key.
 * As in LitePal, update() writes only the fields that are not at their Java default.
 */
public class DataSupport {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public boolean save() {
        ContentValues values = toValues(this, true);
        long id = getIdField(this);
        if (id > 0) {
            values.put("id", id);
        }
        long rowId = db().insertWithOnConflict(table(getClass()), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId == -1) {
            return false;
        }
        setField(this, "id", rowId);
        return true;
    }

    public int update(long id) {
        ContentValues values = toValues(this, false);
        if (values.size() == 0) {
            return 0;
        }
        return db().update(table(getClass()), values, "id = ?", new String[]{Long.toString(id)});
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, new String[]{"id = ?", Long.toString(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    public static int delete(Class<?> modelClass, long id) {
        return db().delete(table(modelClass), "id = ?", new String[]{Long.toString(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return db().delete(table(modelClass), null, null);
        }
        return db().delete(table(modelClass), conditions[0], args(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String limit) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = where == null ? null : args(conditions);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db().query(table(modelClass), null, where, args, null, null, "id", limit);
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields(modelClass)) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(model, read(cursor, i, f.getType()));
                    }
                }
                setField(model, "id", cursor.getLong(cursor.getColumnIndex("id")));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String[] args(String[] conditions) {
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The model's own persisted fields, the id field excluded. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : modelClass.getDeclaredFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                    || f.getName().equalsIgnoreCase("id")) {
                continue;
            }
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    private static ContentValues toValues(Object model, boolean withDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                // Only null and a long 0 count as default here, whereas LitePal also skips other
                // zero numbers and false; this stub has no setToDefault() to force a field back to
                // its default.
                boolean isDefault = v == null || Long.valueOf(0).equals(v);
                if (withDefaults || !isDefault) {
                    // Every value is stored as text, and the INTEGER column affinity of SQLite
                    // turns numeric text back into integers, whereas LitePal puts typed values.
                    values.put(f.getName(), v == null ? null : v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** The app's models hold String and long fields only. */
    private static Object read(Cursor c, int i, Class<?> type) {
        // Any field that is not a String is read as a long, so an int, boolean, double or Date
        // field would fail in f.set; LitePal maps those types itself.
        return type == String.class ? c.getString(i) : c.getLong(i);
    }

    private static String sqlType(Class<?> type) {
        return type == String.class ? "TEXT" : "INTEGER";
    }

    private static long getIdField(Object model) {
        try {
            Field f = model.getClass().getDeclaredField("id");
            f.setAccessible(true);
            return ((Number) f.get(model)).longValue();
        } catch (NoSuchFieldException e) {
            return 0;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setField(Object model, String name, long value) {
        try {
            Field f = model.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(model, value);
        } catch (NoSuchFieldException ignored) {
            // the model keeps no id of its own
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the database named in assets/litepal.xml, creating the mapped tables when missing. */
    private static synchronized SQLiteDatabase db() {
        final Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            helperContext = context;
            String name = "litepal";
            int version = 1;
            final List<String> mapping = new ArrayList<String>();
            try {
                InputStream in = context.getAssets().open("litepal.xml");
                try {
                    XmlPullParser p = Xml.newPullParser();
                    p.setInput(in, "UTF-8");
                    for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                        if (e != XmlPullParser.START_TAG) continue;
                        if (p.getName().equals("dbname")) name = p.getAttributeValue(null, "value");
                        else if (p.getName().equals("version")) version = Integer.parseInt(p.getAttributeValue(null, "value"));
                        else if (p.getName().equals("mapping")) mapping.add(p.getAttributeValue(null, "class"));
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new RuntimeException("can't read assets/litepal.xml", e);
            }
            if (!name.endsWith(".db")) name += ".db";
            helper = new SQLiteOpenHelper(context, name, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String className : mapping) {
                        Class<?> modelClass;
                        try {
                            modelClass = Class.forName(className);
                        } catch (ClassNotFoundException e) {
                            throw new RuntimeException(e);
                        }
                        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                                .append(table(modelClass)).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                        for (Field f : fields(modelClass)) {
                            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
                        }
                        db.execSQL(sql.append(')').toString());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // On a version bump this only creates tables that are missing, so tables that
                    // already exist keep their old columns, whereas LitePal alters them to match
                    // the models.
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
