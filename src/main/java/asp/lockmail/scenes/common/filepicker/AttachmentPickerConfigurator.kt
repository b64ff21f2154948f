/*
 * Wires an AttachmentPickerFragment to its collaborators: a launcher that holds the fragment only
 * weakly, an AttachmentPicker backed by a Koin-resolved AttachmentWorker and installed as
 * interactor of a fragment-scoped view model, with launcher and view model stored in the
 * fragment's lateinit fields.
 */
package asp.lockmail.scenes.common.filepicker

import androidx.lifecycle.ViewModelProvider

import app.attachments.AttachmentPickerLauncher
import app.attachments.AttachmentPickerViewModel
import app.security2.AttachmentPicker
import app.sync.AttachmentWorker

import java.lang.ref.WeakReference

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AttachmentPickerConfigurator : KoinComponent {
    fun configureFragment(fragment: AttachmentPickerFragment) {
        val launcher = AttachmentPickerLauncher()
        val attachmentSource: AttachmentWorker by inject()
        val attachmentPicker = AttachmentPicker(attachmentSource)
        // Scoped to the fragment, so repeated calls for the same fragment get the same view model
        // instance and only replace its interactor.
        val viewModel = ViewModelProvider(fragment).get(AttachmentPickerViewModel::class.java)

        launcher.setFragment(WeakReference(fragment))
        viewModel.interactor = attachmentPicker

        fragment.filePickerRouter = launcher
        fragment.attachmentPickerViewModel = viewModel
    }
}
