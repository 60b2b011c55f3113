package app.channel

import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.WriterJob

/**
 * Produces a WriterJob from a ByteChannel.
 */
public interface ChannelOpener {

    public fun open(channel: ByteChannel): WriterJob
}
