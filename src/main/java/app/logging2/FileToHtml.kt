/*
 * Pairs a log file with an integer index as one value.
 */
package app.logging2

import java.io.File

data class FileToHtml(val file: File, val index: Int)
