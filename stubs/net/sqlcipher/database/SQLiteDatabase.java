package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher's SQLiteDatabase, whose native library loads only on Android. It hands
 * the SQL on to the platform SQLiteDatabase on the same file; the password is not used and
 * nothing is encrypted.
 */
public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password) {
        // The file stays plain, so the platform SQLiteDatabase reopens it, unlike a real SQLCipher
        // file.
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void close() {
        database.close();
    }
}
