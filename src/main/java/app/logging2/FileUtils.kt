/*
 * Writes text to the named file, replacing its contents, and returns the File.
 */
package app.logging2

import java.io.File

fun String.createFileWithText(fileName: String) = File(fileName).also { it.writeText(this) }
fun writeTextFile(text: String, fileName: String): File {
    return text.createFileWithText(fileName)
}
