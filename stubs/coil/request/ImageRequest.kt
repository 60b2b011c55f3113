// Stands in for coil's ImageRequest (coil 1.x, an Android-only library): the request options the code sets.
package coil.request

class ImageRequest private constructor(val data: Any?, val crossfade: Boolean) {
    /**
     * Takes the data here; coil's Builder takes a Context.
     */
    class Builder(private val data: Any?) {
        private var crossfade = false

        fun crossfade(enable: Boolean): Builder = apply { crossfade = enable }

        fun build(): ImageRequest = ImageRequest(data, crossfade)
    }
}
