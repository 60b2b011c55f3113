package app.database

import com.squareup.sqldelight.db.SqlDriver

/**
 * Migrates step by step, running each callback right after the schema has reached its version.
 */
fun SqlDriver.Schema.migrateWithCallbacks(
    driver: SqlDriver,
    oldVersion: Int,
    newVersion: Int,
    vararg callbacks: MigrationCallback
) {
    // Only callbacks with oldVersion <= version < newVersion run; for 3 to 6, versions 3, 4 and 5
    // qualify, 6 never does.
    val appliedCallbacks = callbacks.filter { oldVersion <= it.version && newVersion > it.version }
    appliedCallbacks.sortedBy { it.version }.fold(oldVersion) { lowerVersion, callback ->
        migrate(driver, lowerVersion, callback.version + 1)
        // Each action runs once the schema stands at version + 1, before later steps.
        callback.action()
        callback.version + 1
    }.let { lastLower ->
        if (lastLower < newVersion) {
            // Finishes the span above the last callback; skipped when that callback already
            // reached newVersion.
            migrate(driver, lastLower, newVersion)
        }
    }
}
