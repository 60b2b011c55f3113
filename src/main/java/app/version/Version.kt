/*
 * Parses raw version strings into a major string and an integer minor, returning fallback when
 * parsing throws.
 */
package app.version

class Version(
    val major: String,
    val minor: Int,
) {

    companion object Parser {

        val fallback = Version("1.6.0", 0)

        fun parse(rawVersion: String): Version {
            return runCatching {
                val split = rawVersion.split('-', '_')
                // "11_2" gives ("11", 2), "17.0.2" gives ("17.0.2", -1), and "a_b" throws, so
                // fallback is returned.
                if (split.size == 2) {
                    val (major, minor) = split
                    Version(major, minor.toInt())
                } else {
                    Version(rawVersion, -1)
                }
            }.getOrDefault(fallback)
        }
    }
}
