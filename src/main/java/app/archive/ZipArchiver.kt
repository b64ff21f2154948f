/*
 * Adds the listed files, in order, to the zip archive at a path through zip4j, and returns whether
 * every addition succeeded.
 */
package app.archive

import android.util.Log
import java.io.File
import net.lingala.zip4j.ZipFile

class ZipArchiver {
    companion object {
        fun zip(atPath: String, filesPath: List<String>): Boolean {
            return try {
                val zip = ZipFile(atPath)
                filesPath.forEach { path ->
                    zip.addFile(File(path))
                }
                true
            } catch (e: Exception) {
                Log.e("ZipArchiver", e.toString())
                false
            }
        }
    }
}
