package app.database

import android.content.Context
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.sqlite.driver.JdbcSqliteDriver

/**
 * Opens the database file in the app's databases folder with SQLDelight's JDBC SQLite driver,
 * creating it at the schema's version or migrating an older file (the version lives in
 * SQLite's user_version, as on Android).
 */
class DatabaseDriverFactory(private val context: Context) {
    fun createDriver(schema: SqlDriver.Schema): SqlDriver {
        val file = context.getDatabasePath(DATABASE_NAME)
        file.parentFile?.mkdirs()
        // Loads the SQLite JDBC driver class so the jdbc:sqlite URL finds a driver.
        Class.forName("org.sqlite.JDBC")
        val driver = JdbcSqliteDriver("jdbc:sqlite:${file.absolutePath}")
        // An empty result or a null value counts as version 0, and create() then fills a new file.
        val oldVersion = driver.executeQuery(null, "PRAGMA user_version", 0)
            .use { if (it.next()) it.getLong(0)?.toInt() ?: 0 else 0 }
        if (oldVersion == 0) {
            schema.create(driver)
        } else if (oldVersion < schema.version) {
            schema.migrate(driver, oldVersion, schema.version)
        }
        // Skipped when the file is current. A new or migrated file is stamped with the schema
        // version.
        if (oldVersion != schema.version) {
            driver.execute(null, "PRAGMA user_version = ${schema.version}", 0)
        }
        return driver
    }

    companion object {
        const val DATABASE_NAME = "soundbox.db"
    }
}

class SoundboxDatabaseBuilder(private val driverFactory: DatabaseDriverFactory) {
    fun build(): SoundboxDatabase =
        SoundboxDatabase(driverFactory.createDriver(SoundboxDatabase.Schema))
}
