// ByteReadChannel.observable is internal to ktor-client-core, whose own ObservableContent this copies.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.observable

import io.ktor.client.content.ProgressListener
import io.ktor.client.utils.observable
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

/**
 * Wraps an outgoing request body so it is always exposed as a read channel whose reads report
 * progress to the listener, while length, type, status and headers come unchanged from the
 * delegate.
 */
internal class ObservableContent(
    private val delegate: OutgoingContent,
    private val callContext: CoroutineContext,
    private val listener: ProgressListener,
) : OutgoingContent.ReadChannelContent() {

    /**
     * Built once when the object is constructed, so the delegate is opened or its writer started
     * only once; a ProtocolUpgrade body throws here instead.
     */
    private val channel: ByteReadChannel = when (delegate) {
        is ReadChannelContent -> delegate.readFrom()

        // The writer's own channel is the one the delegate writes into
        is WriteChannelContent -> @OptIn(DelicateCoroutinesApi::class) GlobalScope.writer(
            callContext,
            autoFlush = true,
        ) {
            // Inside the writer block, channel is the writer scope's own channel, not this class's
            // field, which has not been assigned yet.
            delegate.writeTo(channel)
        }.channel

        is ByteArrayContent -> ByteReadChannel(delegate.bytes())
        is NoContent -> ByteReadChannel.Empty
        is ProtocolUpgrade -> throw UnsupportedOperationException("$delegate")
    }

    override val contentLength: Long?
        get() = delegate.contentLength
    override val contentType: ContentType?
        get() = delegate.contentType
    override val status: HttpStatusCode?
        get() = delegate.status
    override val headers: Headers
        get() = delegate.headers

    /**
     * Every call wraps the same underlying channel, so repeated calls share one byte stream rather
     * than restarting it.
     */
    override fun readFrom(): ByteReadChannel =
        channel.observable(callContext, contentLength, listener)
}
