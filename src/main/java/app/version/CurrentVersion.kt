/*
 * Parses the JVM's java.version property once, on the first getCurrent call.
 */
package app.version

private val lazyVersion = lazy {
    Version.parse(System.getProperty("java.version"))
}

fun getCurrent() = lazyVersion.value
