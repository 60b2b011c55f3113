package app.database

/**
 * Both properties have private setters, so only this class can assign them.
 */
class MigrationCallback {
    var version: Int = 0
        private set
    lateinit var action: () -> Unit
        private set
}
