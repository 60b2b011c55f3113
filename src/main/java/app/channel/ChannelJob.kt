package app.channel

import java.io.Closeable
import kotlinx.coroutines.g1_2

/**
 * Combines Closeable with g1_2 and requires its own b().
 */
public interface ChannelJob : Closeable, g1_2 {

    override fun b()
}
