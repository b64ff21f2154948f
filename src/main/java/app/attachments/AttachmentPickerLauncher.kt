/*
 * Builds and launches picker and viewer intents through a weakly held fragment's result launcher.
 * Until setFragment is called, or once the fragment is collected, every call silently does
 * nothing.
 */
package app.attachments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import asp.lockmail.scenes.common.filepicker.AttachmentPickerFragment
import java.lang.ref.WeakReference

class AttachmentPickerLauncher {

    private var fragmentRef: WeakReference<AttachmentPickerFragment>? = null

    /**
     * Joins with "|" and no trailing separator, so ["application/pdf", "text/plain"] gives
     * "application/pdf|text/plain" and an empty array gives "".
     */
    private fun joinMimeTypes(mimeTypes: Array<String>): String {
        var joined = ""
        for ((index, mimeType) in mimeTypes.withIndex()) {
            joined += mimeType
            if (index != mimeTypes.size - 1) {
                joined += "|"
            }
        }
        return joined
    }

    fun pickOpenableFile(mimeTypes: Array<String>) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        val nonImages: MutableList<String> = mutableListOf()
        for (mimeType in mimeTypes) {
            // Any type starting with "image" is dropped here; images are picked through pickImage
            // instead.
            if (!mimeType.startsWith("image")) {
                nonImages.add(mimeType)
            }
        }
        val nonImagesArray = nonImages.toTypedArray()
        intent.type = joinMimeTypes(nonImagesArray)
        // The joined type and this extra are both set from the same filtered list.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, nonImagesArray)
        fragmentRef?.get()?.filePickerLauncher?.launch(AttachmentPickerRequest(intent, PICK_FILE))
    }

    fun pickImage(mimeTypes: Array<String>) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        fragmentRef?.get()?.filePickerLauncher?.launch(AttachmentPickerRequest(intent, PICK_IMAGE))
    }

    fun viewAttachment(uri: Uri, mimeType: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // Lets the receiving app read the Uri without holding its own permission on it.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.setDataAndType(uri, mimeType)
        try {
            fragmentRef?.get()?.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            // Do nothing
        }
    }

    fun setFragment(fragment: WeakReference<AttachmentPickerFragment>) {
        fragmentRef = fragment
    }

    companion object {

        /**
         * These codes go into AttachmentPickerRequest and come back in AttachmentPickerResult, so
         * a handler can tell which picker answered.
         */
        const val PICK_FILE = 1001

        const val PICK_IMAGE = 1000
    }

}
