// Stand-in for SQLCipher's SQLiteDatabase: its native libraries are built for Android devices and
// cannot load in a JVM, so loadLibs does nothing here and the question bank is a plain SQLite file.
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {

    public static void loadLibs(Context context) {
    }
}
