/*
 * Manages one SQLite file through a single shared instance, with generic insert, delete, query and
 * update helpers and gps_record methods built on them. open() must run first, since
 * mSQLiteDatabase stays null until then. A gps_record row is inserted with status "0", switched to
 * "1" by IMEI in updateByGpsVo, and matched by findByGpsVo only while still "0".
 */
package com.dorbenia.en.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorbenia.en.vo.ConsoleChildVO;

/**
 * 描述：数据库管理类
 */
public class DBManager {
    private static final String DB_NAME = "kebang.db";
    private static final int DB_VERSION = 1;
    private static DBManager dbConn;
    private SQLiteDatabase mSQLiteDatabase = null;
    private DatabaseHelper mDatabaseHelper = null;
    /**
     * Last cursor from findAll or find; each call replaces it, and close() closes only the one
     * held here.
     */
    private Cursor cursor;
    private Context mContext = null;

    private DBManager(Context context) {
        this.mContext = context;
    }

    /**
     * The Context from the first call is kept for the life of the instance; later calls get the
     * same object whatever context they pass.
     */
    public static DBManager getInstance(Context context) {
        if (dbConn == null)
            dbConn = new DBManager(context);
        return dbConn;
    }


    /**
     * Builds a new helper on each call; getWritableDatabase runs onCreate when the database file
     * is first created and onUpgrade when DB_VERSION exceeds the stored version.
     */
    public void open() {
        mDatabaseHelper = new DatabaseHelper(mContext);
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();

    }

    /**
     * Closing the helper closes its database; cursors returned by findById are not held here, so
     * their callers must close them.
     */
    public void close() {
        if (mDatabaseHelper != null) {
            mDatabaseHelper.close();
        }
        if (cursor != null) {
            cursor.close();
        }
    }


    public long insert(String tableName, String nullColumnHack, ContentValues values) throws Exception {
        try {
            return mSQLiteDatabase.insert(tableName, nullColumnHack, values);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The condition is concatenated, so whereClause "imei" with value 5 becomes "imei = 5";
     * returns the number of rows deleted.
     */
    public long delete(String tableName, String whereClause, int value) throws Exception {
        try {
            return mSQLiteDatabase.delete(tableName, whereClause + " = " + value, null);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * A null columns array selects every column; the cursor is moved to its first row, and for an
     * empty table it stays open with a count of 0.
     */
    public Cursor findAll(String tableName, String[] columns) throws Exception {
        try {
            cursor = mSQLiteDatabase.query(tableName, columns, null, null, null, null, null);
            cursor.moveToFirst();
        } catch (Exception e) {
            throw e;
        }
        return cursor;
    }

    /**
     * Unlike findAll, the cursor is neither moved nor stored in the field, so it starts before the
     * first row.
     */
    public Cursor findById(String tableName, String whereClause, int value, String columns[]) throws Exception {
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query(tableName, columns, whereClause + " = " + value, null, null, null, null);
        } catch (Exception e) {
            throw e;
        }
        return cursor;
    }

    /**
     * Each name gets " = ?" and names are joined with " and ", so {"imei", "lat"} gives "imei = ?
     * and lat = ?"; whereArgs bind in that order, so both arrays need the same length. The query
     * is DISTINCT.
     */
    public Cursor find(String taleName, String[] whereClause, String[] whereArgs, String[] columns, String groupBy, String limit) throws Exception {
        try {
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            for (String whereStr : whereClause) {
                buffer.append(whereStr).append(" = ?");
                if (i != whereClause.length - 1) {
                    buffer.append(" and ");
                }
                i++;
            }

            cursor = mSQLiteDatabase.query(true, taleName, columns, buffer.toString(), whereArgs, null, null, groupBy, limit);
            cursor.moveToFirst();
        } catch (Exception e) {
            throw e;
        }
        return cursor;
    }

    /**
     * Builds the condition the same way as find; returns true when at least one row changed and
     * false when none matched.
     */
    public boolean udpate(String tableName, String[] whereClause, String[] whereArgs, ContentValues contentValues) throws Exception {
        boolean flag = false;
        try {
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            for (String whereStr : whereClause) {
                buffer.append(whereStr).append(" = ?");
                if (i != whereClause.length - 1) {
                    buffer.append(" and ");
                }
                i++;
            }
            int num = mSQLiteDatabase.update(tableName, contentValues, buffer.toString(), whereArgs);
            if (num > 0)
                flag = true;
        } catch (Exception e) {
            throw e;
        }
        return flag;
    }

    public void executeSql(String sql) {
        mSQLiteDatabase.execSQL(sql);
    }

    public void delete(String tableName) {
        StringBuffer sb = new StringBuffer("delete from ");
        sb.append(tableName).append(" ");
        String sql = sb.toString();
        executeSql(sql);
    }

    /**
     * 删除gps数据
     */
    public void deleteGpsRecord() {
        this.delete("gps_record");
    }


    /**
     * 通过ConsoleChildVO插入
     *
     * @param vo ConsoleChildVO
     */
    public long insertByGpsVo(ConsoleChildVO vo) {

        // The id comes from UUIDGeneratorHex.generator(); the method returns the new row id, or -1
        // after printing the stack trace when the insert throws.
        ContentValues insertValues = new ContentValues();
        String id = UUIDGeneratorHex.generator();
        insertValues.put("id", id);
        String IMEI = vo.getIMEI();
        insertValues.put("imei", IMEI);
        String lat = vo.getLat();
        insertValues.put("lat", lat);
        String lng = vo.getLng();
        insertValues.put("lng", lng);

        // A new row starts at status "0", the only status findByGpsVo matches.
        insertValues.put("status", "0");

        long result = -1;
        try {
            result = this.insert("gps_record", null, insertValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 通过gpsVo更新状态信息
     */
    public boolean updateByGpsVo(ConsoleChildVO gpsVo) {
        boolean result = false;

        // Matches on IMEI alone, so every row of that device gets status "1" whatever its lat and
        // lng; false if nothing matched or the update threw.
        String[] whereClause = {"imei"};
        String[] whereArgs = {gpsVo.getIMEI()};
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", "1");
        try {
            result = udpate("gps_record", whereClause, whereArgs, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 判断gps是否存在
     */
    public ConsoleChildVO findByGpsVo(ConsoleChildVO gpsVo) {

        // The third name carries an extra condition: find joins these into "imei = ? and lat = ?
        // and status=0 and lng = ?", so the three args bind to imei, lat and lng.
        String[] whereClause = {"imei", "lat", "status=0 and lng"};
        String[] whereArgs = {gpsVo.getIMEI(), gpsVo.getLat(), gpsVo.getLng()};
        Cursor cursor = null;
        try {
            // Limit "1" returns at most one row; the cursor stays null when the query throws, and
            // vo then stays null too.
            cursor = find("gps_record", whereClause, whereArgs, null, null, "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConsoleChildVO vo = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                vo = new ConsoleChildVO();
                String IMEI = cursor.getString(cursor.getColumnIndex("imei"));
                String lat = cursor.getString(cursor.getColumnIndex("lat"));
                String lng = cursor.getString(cursor.getColumnIndex("lng"));
                String status = cursor.getString(cursor.getColumnIndex("status"));
                vo.setIMEI(IMEI);
                vo.setLat(lat);
                vo.setLng(lng);
                vo.setStatus(status);
            }
            cursor.close();


        }
        return vo;
    }


    public int findAllLimit() {

        Cursor cursor = null;

        try {
            // Counts every gps_record row through findAll; 0 means an empty table and -1 that the
            // query threw.
            cursor = findAll("gps_record", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
        return -1;

    }


    /**
     * Creates gps_record with an untyped primary key id and TEXT columns imei, lat, lng and
     * status, the keys the insert and lookup methods use.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE ");
            sb.append("gps_record");
            sb.append("(");
            sb.append("id" + " PRIMARY KEY NOT NULL,");
            sb.append("imei" + " TEXT, ");
            sb.append("lat" + " TEXT, ");
            sb.append("lng" + " TEXT,");
            sb.append("status" + " TEXT");

            sb.append(");");
            String sql = sb.toString();

            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // Upgrading drops the table and recreates it, so every stored row is lost.
            db.execSQL("DROP TABLE IF EXISTS " + "gps_record");
            onCreate(db);
        }

    }

}
