package app.channel

import io.ktor.utils.io.c_2
import io.ktor.utils.io.y_2

/**
 * Produces a y_2 from a c_2 channel.
 */
public interface ChannelOpener {

    public fun open(channel: c_2): y_2
}
