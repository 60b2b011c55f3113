package app.channel

import java.io.Closeable
import kotlinx.coroutines.DisposableHandle

/**
 * Combines Closeable with DisposableHandle and requires its own dispose().
 */
public interface ChannelJob : Closeable, DisposableHandle {

    override fun dispose()
}
