/*
 * Pairs a raw path string with its canonical File; absolutePath hands back the raw string, not the
 * canonical one.
 */
package app.storage

import java.io.File

class PathComponent(val component: String?) {
    private val path: File? = component?.let { File(it).canonicalFile }

    val absolutePath: String?
        get() = component

    fun resolve(component: String): PathComponent? {
        // Joins onto the canonical parent and canonicalizes again, so "/a/b" resolving "../c"
        // gives "/a/c"; null when component is null.
        val child = path?.run { File(absolutePath, component).canonicalFile } ?: return null

        return PathComponent(child.absolutePath)
    }

    override fun toString(): String = "[component=$component, canonicalPath=${path?.canonicalPath}, absolutePath=${path?.absolutePath}]"
}
