// Stand-in for the datatransport runtime's SQLite SchemaManager (R8-renamed): only what TaggedWrapper uses.
package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class SchemaManager(version: Int, context: Context, databaseName: String) :
    SQLiteOpenHelper(context, databaseName, null, version) {
    // No tables are needed for the database to open.
    override fun onCreate(db: SQLiteDatabase) {}
    /**
     * No migrations run here, unlike the library.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        const val SCHEMA_VERSION = 7
    }
}
