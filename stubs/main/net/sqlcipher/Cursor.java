/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.Cursor (net.zetetic:android-database-sqlcipher).
 * The real library's native code is built for Android's ABIs only and cannot load under
 * Robolectric on the JVM; this stand-in is a plain android.database.Cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
