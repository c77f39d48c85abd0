/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabase
 * (net.zetetic:android-database-sqlcipher), which cannot load its native library under
 * Robolectric on the JVM. It hands every call on to android.database.sqlite.SQLiteDatabase;
 * the key is accepted and not used for encryption.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

public class SQLiteDatabase {

    /** the factory argument of SQLiteOpenHelper's constructor */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The real library loads its native code here; there is none to load.
     */
    public static void loadLibs(Context context) {
    }

    private static class SqlCipherCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        SqlCipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new SqlCipherCursor(db.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public boolean isOpen() {
        return db.isOpen();
    }
}
