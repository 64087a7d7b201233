@file:JvmName("FileChecks")

package common

import java.io.File

/** True for a path naming an existing file with content. */
fun isFileValid(path: String?): Boolean {
    if (path.isNullOrEmpty()) return false
    val file = File(path)
    return file.isFile && file.length() > 0
}
