// Stand-ins for the Capacitor Filesystem plugin's models (R8-renamed).
package n5

import android.net.Uri
import java.io.File
import java.io.IOException

/** Read options: the stand-in reads raw bytes, so it has none. */
class z_2

class o_2(path: String?, cause: Throwable?) : IOException("File does not exist: $path", cause)

/** Stat options: a is the path. */
class g0(@JvmField val a: String?)

/** A file's entry: Y() gives its fields. */
class f0_2(private val file: File) {
    fun Y(): Map<String, Any?> = mapOf(
        "type" to if (file.isDirectory) "directory" else "file",
        "size" to file.length(),
        "mtime" to file.lastModified(),
        "uri" to Uri.fromFile(file).toString()
    )
}
