package app.database

/**
 * Runs action once the schema has been migrated from version to the next one. Both properties
 * have private setters, so only this class can assign them.
 */
class MigrationCallback(version: Int, action: () -> Unit) {
    var version: Int = version
        private set
    var action: () -> Unit = action
        private set
}
