package app.channel

import io.ktor.utils.io.b0_2
import io.ktor.utils.io.c_2

/**
 * Maps a c_2 channel to a b0_2.
 */
public interface ChannelWrapper {

    public fun wrap(channel: c_2): b0_2
}
