package app.request

import android.graphics.drawable.Drawable

/**
 * A [ImageResult] representing a successful request.
 *
 * @param drawable The drawable returned by the request.
 * @param request The original request.
 * @param metadata Various metadata about the result.
 */
data class SuccessResult(
    override val drawable: Drawable,
    override val request: ImageRequest,
    val metadata: ImageResult.Metadata,
) : ImageResult()
