/*
 * Tells the UI whether the gallery opens; false when mimeTypes is empty.
 */
package app.attachments

data class OpenableGallery(
    val openable: Boolean,
    val mimeTypes: Array<String>,
)
