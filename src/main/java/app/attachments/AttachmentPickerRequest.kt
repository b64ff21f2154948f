/*
 * Pairs the Intent to launch with the code returned in its result.
 */
package app.attachments

import android.content.Intent

data class AttachmentPickerRequest(val intent: Intent, val requestCode: Int)
