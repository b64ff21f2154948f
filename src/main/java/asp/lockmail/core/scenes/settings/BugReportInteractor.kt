/*
 * Collects the parts of a bug report and sends them through the gateway. The attachments list is
 * shared state that the add, remove, fetch and zip methods all change. fetchDiagnosticLog adds an
 * empty log placeholder, and startZippingLog later swaps it for the zipped log bytes, then sets
 * logAvailability to true. sendBugReport sends whatever the list holds at that moment, together
 * with the current severity, and clears the logger only after the send succeeds.
 */
package asp.lockmail.core.scenes.settings

import app.sync.BugReportGateway
import app.util2.isValidEmail
import app.util2.toFileSize
import asp.lockmail.core.common.models.FileSizeType
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.scenes.settings.models.Severities
import asp.lockmail.core.scenes.settings.models.VerifyResult
import com.ralvetro.crypttalk.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.io.File

class BugReportInteractor(
    private val bugReportWorker: BugReportGateway,
) {
    /**
     * The add, remove and fetch methods return this same ArrayList instance rather than a copy, so
     * callers see every later change to it.
     */
    val attachments = arrayListOf<Attachment>()
    /**
     * Starts false and becomes true once the log has been zipped or no log file exists.
     */
    val logAvailability = MutableStateFlow(false)
    var severity: Severities = Severities.Minor

    fun addAttachment(attachment: Attachment): List<Attachment> {
        AppLogger.getInstance().logWarning("Entering addAttachment method...")
        attachments.add(attachment)
        return attachments
    }

    fun verifyReport(subject: String, email: String, description: String): VerifyResult {
        AppLogger.getInstance().logWarning("Entering addAttachment method...")
        // The checks run in order, so an invalid email is reported even when the subject is also
        // empty. A subject made only of spaces passes, because isEmpty only checks for zero
        // length.
        return when {
            !email.isValidEmail() -> VerifyResult.InvalidEmail
            subject.isEmpty() -> VerifyResult.SubjectTooShort
            description.isEmpty() -> VerifyResult.DescriptionTooShort
            else -> VerifyResult.Ok
        }
    }

    fun getMaxSizeMegabytes(): UInt {
        val maxSize = bugReportWorker.getMaxReportSize()
        // An unconvertible limit is reported as 0 MB.
        return maxSize.toFileSize(FileSizeType.Megabyte) ?: 0u
    }

    fun wouldExceedSizeLimit(attachmentToAddSize: Int): Boolean {
        // Example: 4,000,000 bytes already attached plus 1,500,000 against a 5,000,000-byte limit
        // gives 5,500,000, which exceeds it. A total exactly equal to the limit is allowed.
        val currentSize = attachments.sumOf { it.sizeInBytes }
        val maxSize = bugReportWorker.getMaxReportSize().toFileSize(FileSizeType.Byte) ?: 0u
        return (currentSize + attachmentToAddSize.toUInt()) > maxSize
    }

    fun removeAttachment(index: Int): List<Attachment> {
        AppLogger.getInstance().logWarning("Entering addAttachment method...")
        // An index outside the list throws here, whereas openAttachment returns null for the same
        // case.
        attachments.removeAt(index)
        return attachments
    }

    fun openAttachment(index: Int): Attachment? {
        AppLogger.getInstance().logWarning("Entering openAttachment method...")
        val attachment = attachments.getOrNull(index)
        if (attachment == null) {
            AppLogger.getInstance().logError("openAttachment method failed, attachment is missing")
        }
        return attachment
    }

    fun fetchDiagnosticLog(): List<Attachment> {
        AppLogger.getInstance().logWarning("Entering fetchDiagnosticLog method...")
        // The placeholder has size 0 and no bytes. Calling this twice adds two placeholders, but
        // startZippingLog replaces only the first one it finds.
        if (hasLogFile()) {
            attachments.add(
                Attachment(
                    "Log.zip",
                    "",
                    0u,
                    true,
                    null,
                    null,
                    null,
                    null,
                    0L
                )
            )
        }
        return attachments
    }

    fun changeSeverity(severity: Severities) {
        AppLogger.getInstance().logWarning("Entering changeSeverity method...")
        this.severity = severity
    }

    fun getEmailAddress(): String? {
        val address = bugReportWorker.getEmailAddress()
        // An empty address from the gateway becomes null for callers.
        if (address.isEmpty()) {
            return null
        }
        return address
    }

    /**
     * emit is a suspending call, so it runs in a coroutine launched on the caller's scope in both
     * branches.
     */
    fun startZippingLog(viewModelScope: CoroutineScope) {
        if (hasLogFile()) {
            AppLogger.getInstance().collectLogFiles { file ->
                val bytes = file.readBytes()
                val logAttachment = Attachment(
                    "Log.zip",
                    "",
                    bytes.size.toUInt(),
                    true,
                    null,
                    bytes,
                    null,
                    null,
                    0L
                )
                // Replaces the placeholder added by fetchDiagnosticLog
                val currentLogFile = attachments.find { it.isLogFile }
                // If fetchDiagnosticLog never added a placeholder, currentLogFile is null, indexOf
                // returns -1 and nothing is replaced.
                val index = attachments.indexOf(currentLogFile)
                if (index >= 0) {
                    attachments[index] = logAttachment
                }
                viewModelScope.launch {
                    logAvailability.emit(true)
                }
            }
            return
        }
        // With no log files there is nothing to zip, so availability is signalled at once.
        viewModelScope.launch {
            logAvailability.emit(true)
        }
    }

    fun hasLogFile(): Boolean {
        val logPath = AppLogger.getInstance().logger?.getLogFilePath()
        return if (logPath != null) {
            // File.list returns null when the path is not a readable directory, and that case
            // counts as having no log.
            return File(logPath).list()?.isNotEmpty() == true
        } else {
            false
        }

    }

    fun fetchEmailAddress(): String? {
        AppLogger.getInstance().logWarning("Entering addAttachment method...")
        return getEmailAddress()
    }

    suspend fun sendBugReport(
        email: String,
        subject: String,
        description: String
    ): Boolean {
        AppLogger.getInstance().logWarning("Entering addAttachment method...")
        // Any placeholder not yet replaced by startZippingLog is sent as it is, with no bytes.
        try {
            bugReportWorker.sendErrorReport(
                email, subject, description,
                severity.name, attachments
            )
            // clear is inside the try block, so if it throws, the method returns false even though
            // the report was already sent.
            AppLogger.getInstance().clear()
        } catch (e: Exception) {
            AppLogger.getInstance()
                .logInfo("Failed to send bug report: ${e.localizedMessage}")
            return false
        }
        return true
    }

    companion object
}
