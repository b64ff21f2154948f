/*
 * Tells the UI whether the explorer opens; false when mimeTypes is empty.
 */
package app.attachments

data class OpenableFileExplorer(
    val openable: Boolean,
    val mimeTypes: Array<String>,
)
