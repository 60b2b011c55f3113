package app.channel

import net.Selector

/**
 * Creates a [ConnectionBuilder] on [selector] with default options.
 */
public fun buildConnection(selector: Selector): ConnectionBuilder =
    ConnectionBuilder(selector, ConnectionOptions.createDefault())

/**
 * Turns the flag on when the configured options are [ConnectionOptions.ClientOptions].
 */
public fun <T : Configurable<out T, *>> T.withOptionEnabled(): T = configure {
    // Other option types leave this configure block without any change.
    if (this is ConnectionOptions.ClientOptions) {
        setEnabled(true)
    }
}
