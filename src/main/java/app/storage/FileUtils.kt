/*
 * Wraps java.io.File calls on canonical paths. The PathComponent overloads return false when the
 * component is null and never touch disk. getCacheDirectory and getFolders read the Context stored
 * by setAppContext, so that call must come first.
 */
package app.storage

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

object FileUtils {

    private var appContext = AtomicReference<Context>(null)

    /**
     * Canonicalizing resolves ".." and symlinks first and can throw IOException.
     */
    fun exists(path: String): Boolean = File(path).canonicalFile.exists()
    fun exists(pathComponent: PathComponent): Boolean = pathComponent.component?.let(::exists) ?: false

    fun fileExists(path: String): Boolean = exists(path)

    fun fileExists(pathComponent: PathComponent): Boolean = exists(pathComponent)

    fun pathExists(pathComponent: PathComponent): Boolean = exists(pathComponent)

    fun mkdirs(pathComponent: PathComponent, recursive: Boolean): Boolean =
        createDirectory(pathComponent, recursive)

    fun delete(path: String): Boolean = File(path).canonicalFile.delete()

    fun getFolders(): StoragePaths = getCacheDirectory()

    /**
     * Requires setAppContext to have run; otherwise get() yields null and reading cacheDir fails.
     */
    fun getCacheDirectory(): StoragePaths =
        StoragePaths.forPath(appContext.get().cacheDir.absolutePath)

    fun setAppContext(context: Context) {
        appContext.set(context)
    }

    fun createDirectory(
        path: String,
        recursive: Boolean
    ): Boolean {
        val file = File(path).canonicalFile
        return when (recursive) {
            // mkdirs also creates missing parents; mkdir returns false if the parent is absent or
            // the directory already exists.
            true -> file.mkdirs()
            else -> file.mkdir()
        }
    }

    fun createDirectory(
        pathComponent: PathComponent,
        recursive: Boolean
    ): Boolean = pathComponent.component?.let { createDirectory(it, recursive) } ?: false

    fun isDirectory(path: String): Boolean =
        File(path).canonicalFile.isDirectory

    // Overwrites the file; a missing file is only created when [create] is set.
    @Throws(IOException::class)
    fun writeBytes(
        path: String,
        contents: ByteArray,
        create: Boolean
    ): Boolean {
        // The return inside apply exits writeBytes with false when the file is missing and create
        // is off.
        val file = File(path).canonicalFile.apply {
            if (!exists()) {
                if (create) createNewFile() else return false
            }
        }

        // append=false truncates, so writing 3 bytes over a 10-byte file leaves 3 bytes; use
        // closes the stream even if write throws.
        return FileOutputStream(file, false).use {
            it.write(contents); true
        }
    }

    @Throws(IOException::class)
    fun writeBytes(
        pathComponent: PathComponent,
        contents: ByteArray,
        create: Boolean
    ): Boolean = pathComponent.component?.let { writeBytes(it, contents, create) } ?: false
}
