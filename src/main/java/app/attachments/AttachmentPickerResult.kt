/*
 * Picker outcome: request code, activity result code, and the picked Uri or null.
 */
package app.attachments

import android.net.Uri

data class AttachmentPickerResult(
    val requestCode: Int,
    val resultCode: Int,
    val data: Uri?,
)
