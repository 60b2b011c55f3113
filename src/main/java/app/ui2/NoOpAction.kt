package app.ui2

/**
 * A shared callback that does nothing, for optional click handlers.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        // No action
    }
}
