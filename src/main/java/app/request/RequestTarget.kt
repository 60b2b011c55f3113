package app.request

import java.util.UUID
import ui.target.Target

/**
 * A [RequestDisposable] bound to the request with [requestId] and to its [Target].
 */
internal class RequestTarget(
    private val requestId: UUID,
    private val target: Target<*>,
) : RequestDisposable
