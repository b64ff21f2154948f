/*
 * Connects picker screens to the AttachmentPicker interactor and reports outcomes as one-shot live
 * data events. The interactor is lateinit and must be set before any method runs. Methods first
 * ask the interactor for MIME types, decoded Uris or checked attachments, then post either a value
 * or an alert.
 */
package app.attachments

import android.net.Uri
import app.alerts.AlertViewModel
import app.livedata.SingleEventLiveData
import app.security2.AttachmentPicker
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.models.Alert

class AttachmentPickerViewModel : AlertViewModel() {

    lateinit var interactor: AttachmentPicker

    val galleryLiveData = SingleEventLiveData<OpenableGallery>()

    val explorerLiveData = SingleEventLiveData<OpenableFileExplorer>()

    val attachmentLiveData = SingleEventLiveData<Attachment>()

    val imageLiveData = SingleEventLiveData<ImageAttachment>()

    /**
     * Strings come from the application context, so this needs no Activity.
     */
    private fun createEmptyFileAlert() : Alert {
        val title = LockMailApplication.context.getString(R.string.global_alert_empty_file_title_text)
        val description= LockMailApplication.context.getString(R.string.global_alert_empty_file_description_text)
        return Alert(title, description)
    }

    private fun createFileNotSupportedAlert(): Alert {
        val title = LockMailApplication.context.getString(R.string.global_alert_file_not_supported_title_text)
        val description = LockMailApplication.context.getString(R.string.global_alert_file_not_supported_description_text)
        return Alert(title, description)
    }

    fun postFileExplorer() {
        val mimeTypes = interactor.getFileExplorerMimeTypes()
        // An empty list still posts an event, with openable false, so the UI can react.
        val openable = mimeTypes.isNotEmpty()
        explorerLiveData.postValue(OpenableFileExplorer(openable, mimeTypes))
    }

    fun postGallery() {
        val mimeTypes = interactor.getGalleryMimeTypes()
        val openable = mimeTypes.isNotEmpty()
        galleryLiveData.postValue(OpenableGallery(openable, mimeTypes))
    }

    fun postBase64Image(base64: String) {
        val uri = interactor.decodeBase64ToUri(base64)
        // A failed decode posts nothing and raises no alert.
        if(uri != null) {
            val image = ImageAttachment(uri, "image/png")
            imageLiveData.postValue(image)
        }
    }

    fun onUriSelected(uri: Uri) {
        val pickedAttachment = interactor.pickAttachment(uri)
        // Both alerts can fire for one file, and any attachment returned is still posted
        // afterward.
        if(!pickedAttachment.isAllowedType){
            alerts.postValue(createFileNotSupportedAlert())
        }
        if(pickedAttachment.isEmptyFile){
            alerts.postValue(createEmptyFileAlert())
        }
        pickedAttachment.attachment?.let { attachmentLiveData.postValue(it) }
    }

    fun onAttachmentSelected(attachment: Attachment) {
        val attachmentToView = interactor.viewAttachment(attachment)
        // The image is still posted after this alert whenever both uri and mimeType are non-null.
        if(!attachmentToView.isAllowedType) {
            alerts.postValue(createFileNotSupportedAlert())
        }
        val uri = attachmentToView.uri
        val mimeType = attachmentToView.mimeType
        if(uri != null && mimeType != null) {
            val image = ImageAttachment(uri, mimeType)
            imageLiveData.postValue(image)
        }
    }
}
