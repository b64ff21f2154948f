/*
 * Sends bug reports by turning the caller's attachments into name-and-bytes entries. It then hands
 * those entries to the bug report gateway along with the app id, flavor, severity level and root
 * status read from the other gateways. It also exposes the report size preference and the IMAP
 * username preference as the sender address.
 */
package app.services

import app.gateway.AttachmentFileGateway
import app.gateway.BugReportGateway
import app.gateway.BuildConfigGateway
import app.gateway.RootStatusGateway
import app.sync.BugReportGateway as BugReportSenderWorker
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.domain.models.AttachmentEntry
import asp.lockmail.framework.preferences.LockmailPreferences

class BugReportSender(
    private val bugReportRepository: BugReportGateway,
    private val buildConfigRepository: BuildConfigGateway,
    private val attachmentRepository: AttachmentFileGateway,
    private val rootStatusRepository: RootStatusGateway,
    private val preferences: LockmailPreferences,
) : BugReportSenderWorker {
    override suspend fun sendErrorReport(
        email: String,
        subject: String,
        description: String,
        severityName: String,
        attachments: ArrayList<Attachment>,
    ) {
        val attachmentsList = ArrayList<AttachmentEntry>()
        // Inline data is preferred over the URI. An attachment whose file cannot be read is
        // skipped, and one with neither data nor URI is dropped, so the list may be shorter than
        // the input but keeps its order.
        for (attachment in attachments) {
            if (attachment.data != null) {
                attachmentsList.add(AttachmentEntry(attachment.name, attachment.data!!))
            } else if (attachment.uri != null) {
                val data = attachmentRepository.readFileBytes(attachment.uri!!) ?: continue
                attachmentsList.add(AttachmentEntry(attachment.name, data))
            }
        }

        bugReportRepository.sendBugReport(
            email,
            subject,
            description,
            attachmentsList,
            buildConfigRepository.getAppId(),
            buildConfigRepository.getFlavor(),
            buildConfigRepository.getSeverityLevel(),
            severityName,
            rootStatusRepository.getRootStatus()
        )
    }

    /**
     * Returns the bug report size preference.
     */
    override fun getMaxReportSize(): String {
        return preferences.maxTotalBugreportSize
    }

    override fun getEmailAddress(): String {
        return preferences.imapUsername
    }
}
