/*
 * Base fragment that lets a subclass attach a gallery image or a file. showSourceDialog offers the
 * two sources; the chosen index goes through onClick to openGallery, which first checks or
 * requests storage permission, or to openFilePicker, and both ask the view model to post a gallery
 * or explorer state. Observers set up in onViewCreated react to those states by launching the
 * matching picker through filePickerRouter, and picked URIs returned to filePickerLauncher are
 * handed to the view model. Attachments the view model posts reach onAttachmentReady, which
 * subclasses override, and posted image attachments are opened for viewing through the router.
 */
package asp.lockmail.scenes.common.filepicker

import android.app.Activity.RESULT_OK
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog

import asp.lockmail.R
import asp.lockmail.commons.KeyboardObserverFragment
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.extensions.showAlert
import asp.lockmail.models.Alert
import asp.lockmail.utils.AlertDialogAccessibilityHelper
import asp.lockmail.utils.PermissionManager

import com.ralvetro.crypttalk.logging.AppLogger

import app.attachments.AttachmentPickerContract
import app.attachments.AttachmentPickerRequest
import app.attachments.AttachmentPickerViewModel
import app.attachments.AttachmentPickerLauncher
import app.attachments.ImageAttachment
import app.attachments.OpenableFileExplorer
import app.attachments.OpenableGallery
import app.core.PermissionGroup

abstract class AttachmentPickerFragment : KeyboardObserverFragment(), DialogInterface.OnClickListener {
    companion object {
        // Request codes carried back in the picker results
        const val FILE_PICKER_GALLERY_ATTACHMENT_CODE = 1000
        const val FILE_PICKER_FILE_ATTACHMENT_CODE = 1001
    }

    lateinit var filePickerRouter: AttachmentPickerLauncher

    lateinit var attachmentPickerViewModel: AttachmentPickerViewModel

    lateinit var permissionManager: PermissionManager

    /**
     * Registered in the property initializer, while the fragment is being constructed, which meets
     * the rule that activity-result callbacks be registered before the fragment is created;
     * results with any other request code are ignored.
     */
    val filePickerLauncher: ActivityResultLauncher<AttachmentPickerRequest> =
        registerForActivityResult(AttachmentPickerContract()) { result ->
            when (result.requestCode) {
                // Both request codes are handled alike: a cancelled pick or a missing URI only
                // logs a warning, and nothing reaches the view model.
                FILE_PICKER_GALLERY_ATTACHMENT_CODE -> {
                    if (result.resultCode == RESULT_OK && result.data != null) {
                        onUriPicked(result.data!!)
                    } else {
                        AppLogger.instance.logWarning("Image has not been picked.")
                    }
                }
                FILE_PICKER_FILE_ATTACHMENT_CODE -> {
                    if (result.resultCode == RESULT_OK && result.data != null) {
                        onUriPicked(result.data!!)
                    } else {
                        AppLogger.instance.logWarning("File has not been picked.")
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate; openGallery reads it, so it must exist before any source
        // is picked.
        permissionManager = PermissionManager.from(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before observeViewModel, which reads the lateinit view model set here; it runs
        // on every view creation, so a recreated view is rewired to the same fragment-scoped view
        // model.
        AttachmentPickerConfigurator.configureFragment(this)
        observeViewModel()
    }

    private fun observeViewModel() {
        attachmentPickerViewModel.alerts.observeOnce(viewLifecycleOwner) { alert: Alert ->
            showAlert(alert)
        }

        attachmentPickerViewModel.galleryLiveData.observeOnce(viewLifecycleOwner) { gallery ->
            handleGalleryResult(gallery)
        }

        attachmentPickerViewModel.explorerLiveData.observeOnce(viewLifecycleOwner) { explorer ->
            handleFileExplorerResult(explorer)
        }

        attachmentPickerViewModel.attachmentLiveData.observeOnce(viewLifecycleOwner) { attachment ->
            onAttachmentReady(attachment)
        }

        attachmentPickerViewModel.imageLiveData.observeOnce(viewLifecycleOwner) { imageAttachment ->
            viewAttachment(imageAttachment)
        }
    }

    /**
     * Empty by default, so a subclass that does not override it drops ready attachments.
     */
    protected open fun onAttachmentReady(attachment: Attachment) {
        // Implement in child if needed
    }

    protected fun sendAttachment(attachment: Attachment) {
        attachmentPickerViewModel.onAttachmentSelected(attachment)
    }

    fun showSourceDialog() {
        // The list order fixes the item indices that onClick maps: 0 is the gallery and 1 is the
        // file picker, so reordering here needs a matching change there.
        val photoAndFileAttachmentsDescription = listOf(
            getString(R.string.attachment_source_gallery_text) to
                getString(R.string.content_description_bugreport_attachment_gallery),
            getString(R.string.attachment_source_file_text) to
                getString(R.string.content_description_bugreport_attachment_files),
        )

        val choices = photoAndFileAttachmentsDescription.map { it.first }.toTypedArray()
        val descriptions = photoAndFileAttachmentsDescription.map { it.second }

        val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setItems(
                choices,
                this,
            )
            .show()

        // Descriptions are applied in the same order as the choices, giving each dialog item its
        // own accessibility label.
        AlertDialogAccessibilityHelper.setItemContentDescriptions(dialog, descriptions)
    }

    private fun viewAttachment(attachmentToView: ImageAttachment) {
        filePickerRouter.viewAttachment(attachmentToView.uri, attachmentToView.mimeType)
    }

    private fun showGalleryPermissionAlert() {
        val alertTitle = getString(R.string.global_alert_gallery_permission_title_text)
        val alertDescription = getString(R.string.android_global_alert_gallery_permission_description_text)

        showAlert(Alert(alertTitle, alertDescription))
    }

    private fun handleFileExplorerResult(openableFileExplorer: OpenableFileExplorer) {
        // When the source is not openable nothing is launched and no message is shown.
        if (openableFileExplorer.openable) {
            filePickerRouter.pickOpenableFile(openableFileExplorer.mimeTypes)
        }
    }

    private fun handleGalleryResult(openableGallery: OpenableGallery) {
        if (openableGallery.openable) {
            filePickerRouter.pickImage(openableGallery.mimeTypes)
        }
    }

    fun openFilePicker() {
        attachmentPickerViewModel.postFileExplorer()
    }

    fun openGallery() {
        // Trace: if already granted, the gallery is posted at once; if not, a request is made, and
        // a grant then posts the gallery while a refusal shows the gallery permission alert
        // instead.
        permissionManager.forPermission(PermissionGroup.StoragePermission).check { isGranted ->
            if (isGranted) {
                attachmentPickerViewModel.postGallery()
            } else {
                permissionManager.forPermission(PermissionGroup.StoragePermission).request { isGranted ->
                    if (isGranted) {
                        attachmentPickerViewModel.postGallery()
                    } else {
                        showGalleryPermissionAlert()
                    }
                }
            }
        }
    }

    fun onUriPicked(uri: Uri) {
        attachmentPickerViewModel.onUriSelected(uri)
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Any index other than 0 or 1 does nothing.
        when (which) {
            0 -> openGallery()
            1 -> openFilePicker()
        }
    }
}
