/*
 * Backs the bug-report screen by turning BugReportInteractor results into one-shot LiveData events
 * for the attachment list, severity picker, email address, validation outcome and send outcome,
 * and by posting alerts on failure. Adding or removing an attachment reposts the whole list that
 * the interactor returns. Sending waits until the interactor's logAvailability flow is true. If it
 * is already true, the report goes out at once; otherwise SendResultCollector sends it on the
 * first true value.
 */
package asp.lockmail.scenes.settings.diagnostics.bugreport

import androidx.lifecycle.viewModelScope
import app.alerts.AlertViewModel
import app.contacts.DisplayedItem
import app.livedata.SingleEventLiveData
import app.picker.DisplayedPickerItems
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.scenes.settings.BugReportInteractor
import asp.lockmail.core.scenes.settings.models.Severities
import asp.lockmail.core.scenes.settings.models.VerifyResult
import asp.lockmail.models.Alert
import asp.lockmail.models.DisplayedAttachment
import com.ralvetro.crypttalk.logging.AppLogger
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class BugReportViewModel: AlertViewModel() {

    /**
     * Methods that call the interactor throw UninitializedPropertyAccessException if it has not
     * been assigned first.
     */
    lateinit var interactor: BugReportInteractor

    //region LiveData
    val attachments       = SingleEventLiveData<List<DisplayedAttachment>>()
    val selectedAttachment = SingleEventLiveData<Attachment>()
    val severityPicker = SingleEventLiveData<DisplayedPickerItems>()
    val emailAddress = SingleEventLiveData<String>()
    val verificationPassed  = SingleEventLiveData<Boolean>()
    val sendResult  = SingleEventLiveData<Boolean>()
    //endregion




    //region Init and Clean
    fun loadData() {
        attachments.postValue(
            toDisplayedAttachments(
                interactor.fetchDiagnosticLog()
            )
        )
    }

    fun loadEmailAddress(){
        emailAddress.postValue(
            interactor.fetchEmailAddress()
        )
    }
    //endregion




    //region Attachment
    fun selectAttachment(index: Int) {
        // Posts only when the interactor returns an attachment, so a null result leaves
        // selectedAttachment unchanged.
        interactor.openAttachment(index)?.let {
            selectedAttachment.postValue(it)
        }
    }

    fun addAttachment(attachment: Attachment) {

        // The check runs before adding, so a rejected attachment never reaches the interactor's
        // list and the displayed list is not reposted.
        if (interactor.wouldExceedSizeLimit(attachment.sizeInBytes.toInt())) {

            AppLogger.instance.logError("addAttachment method failed, invalid attachment size")

            alerts.postValue(createSizeExceededAlert())
            return
        }

        attachments.postValue(
            toDisplayedAttachments(
                interactor.addAttachment(attachment)
            )
        )

    }

    fun removeAttachment(index: Int) {
        attachments.postValue(
            toDisplayedAttachments(
                interactor.removeAttachment(index)
            )
        )
    }

    private fun formatSize(size: UInt):String{
        // Integer division truncates, so 1536 bytes shows as 1 KB and anything under 1024 bytes
        // shows as 0 KB.
        val sizeInKb   = (size / 1024u)
        return "$sizeInKb KB"
    }

    private fun toDisplayedAttachments(
        attachments: List<Attachment>
    ): List<DisplayedAttachment> {
        // Log files get no button, no click handling and no visible size, while every other
        // attachment gets all three.
        return attachments.map {
            DisplayedAttachment(
                name = it.name,
                size = formatSize(it.sizeInBytes),
                hasButton = !it.isLogFile,
                isClickable = !it.isLogFile,
                isFileSizeVisible = !it.isLogFile
            )
        }
    }
    //endregion




    //region Severities
    fun selectSeverity(index: Int) {

        // The index goes straight into Severities.values(), so a value outside 0 until its size
        // throws ArrayIndexOutOfBoundsException before the interactor is changed.
        val severity = Severities.values()[index]
        interactor.changeSeverity(severity)

        // The same index marks the selected row, which works because the picker lists severities
        // in declaration order.
        val displayedItems = buildSeverityPicker(index)

        severityPicker.postValue(displayedItems)
    }

    /**
     * Rebuilds the picker with the default index 0, the first severity, without telling the
     * interactor.
     */
    fun resetSeverityPicker(){
        val displayedItems = buildSeverityPicker()

        severityPicker.postValue(displayedItems)
    }

    fun buildSeverityPicker(selectedIndex: Int = 0): DisplayedPickerItems {

        val displayedItems = Severities.values().map {

            // This when is exhaustive over the enum, so a new Severities value fails compilation
            // here until it gets a title string.
            val titleId = when (it) {
                Severities.Minor ->
                    R.string.diagnostics_send_bugreport_severity_picker_values_minor_text
                Severities.Major ->
                    R.string.diagnostics_send_bugreport_severity_picker_values_major_text
                Severities.Critical ->
                    R.string.diagnostics_send_bugreport_severity_picker_values_critical_text
                Severities.Blocker ->
                    R.string.diagnostics_send_bugreport_severity_picker_values_blocker_text
            }

            DisplayedItem(
                displayNameRes = titleId,
                contentDescription = it.name
            )


        }

        return DisplayedPickerItems(displayedItems, selectedIndex)

    }
    //endregion






    //region Report Validator
    fun verifyBugReport(
        subject: String,
        email: String,
        description: String
    ) {
        val result = interactor.verifyReport(subject, email, description)

        val alert = createVerifyAlert(result)
        // Only Ok allows sending. Any other result posts its input-error alert and then posts
        // false.
        val canCreateEmail = result == VerifyResult.Ok

        alert?.let {
            alerts.postValue(alert)
        }

        verificationPassed.postValue(canCreateEmail)
    }
    //endregion




    //region Send Mail
    fun sendBugReport(
        email: String,
        subject: String,
        description: String
    ) {

        viewModelScope.launch {
            // Reads the current state at launch; when it is true, the report is sent without
            // waiting.
            if (interactor.logAvailability.value) {
                sendBugReportNow(email, subject, description)
            } else {
                // filter plus take(1) suspends until the first true value and then ends
                // collection, so the report is sent once. If no true value comes, the coroutine is
                // cancelled along with viewModelScope.
                interactor.logAvailability.filter { it }.take(1).collect(
                    SendResultCollector(
                        this@BugReportViewModel,
                        email,
                        subject,
                        description
                    )                )
            }
        }
    }

    /**
     * Suspends on the interactor's send, posts its Boolean to sendResult and, on false, also posts
     * an unknown-error alert.
     */
    suspend fun sendBugReportNow(
        email: String,
        subject: String,
        description: String
    ){
        val result = interactor.sendBugReport(
            email,
            subject,
            description
        )

        sendResult.postValue(result)

        if (!result){
            alerts.postValue(unknownErrorAlert())
        }
    }
    //endregion




    //region Cancel Sending
    fun cancelSending() {
        // Cancelling starts log zipping in viewModelScope, so that work is cancelled when the
        // ViewModel is cleared.
        interactor.startZippingLog(viewModelScope)
    }
    //endregion




    //region Alerts
    private fun createVerifyAlert(
        result: VerifyResult
    ) : Alert? {
        val ctx = LockMailApplication.context

        // Every failure case shares the input-error title; Ok returns null, so no alert is posted.
        return when (result) {
            VerifyResult.Ok-> {
                null
            }
            VerifyResult.InvalidEmail -> {
                Alert(
                    ctx.getString(R.string.global_alert_input_error_title_text),
                    ctx.getString(R.string.global_alert_invalid_email_given_description_text)
                )
            }
            VerifyResult.SubjectTooShort -> {
                Alert(
                    ctx.getString(R.string.global_alert_input_error_title_text),
                    ctx.getString(R.string.global_alert_bug_report_subject_too_short_error_description_text)
                )
            }
            VerifyResult.DescriptionTooShort -> {
                Alert(
                    ctx.getString(R.string.global_alert_input_error_title_text),
                    ctx.getString(R.string.global_alert_bug_report_content_too_short_error_description_text)
                )
            }
        }
    }

    private fun createSizeExceededAlert(): Alert {

        val ctx = LockMailApplication.context

        // The description string takes the interactor's maximum size in megabytes as its format
        // argument.
        return Alert(
            title = ctx.getString(R.string.global_alert_attachments_size_exceed_title_text),
            message = ctx.getString(
                R.string.global_alert_attachments_size_exceed_description_text,
                interactor.getMaxSizeMegabytes().toString()
            )
        )
    }
    //endregion




}
