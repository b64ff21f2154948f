/*
 * Carries a request code through the activity result API, returning it with the result code and
 * any selected Uri.
 */
package app.attachments

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class AttachmentPickerContract : ActivityResultContract<AttachmentPickerRequest, AttachmentPickerResult>() {

    private var requestCode: Int = 0

    override fun createIntent(context: Context, input: AttachmentPickerRequest): Intent {
        // Kept so parseResult can return it, since the result callback gets only the result code
        // and Intent.
        requestCode = input.requestCode
        return input.intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): AttachmentPickerResult {
        return AttachmentPickerResult(requestCode, resultCode, intent?.data)
    }

}
