package app.channel

import io.ktor.utils.io.ReaderJob
import io.ktor.utils.io.ByteChannel

/**
 * Maps a ByteChannel to a ReaderJob.
 */
public interface ChannelWrapper {

    public fun wrap(channel: ByteChannel): ReaderJob
}
