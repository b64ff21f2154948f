package app.gateway

import app.keystore.ErrorReporter
import asp.lockmail.core.domain.models.AttachmentEntry
import java.util.ArrayList

/**
 * Passes every field straight to ErrorReporter.sendReport in the same order.
 */
class BugReportGateway(
    private val dataSource: ErrorReporter,
) {
    /**
     * Only email is nullable (a missing one is sent empty); attachments must be a java.util.ArrayList, not any List.
     */
    suspend fun sendBugReport(
        email: String?,
        subject: String,
        description: String,
        attachments: ArrayList<AttachmentEntry>,
        bundleId: String,
        clientVersion: String,
        component: String,
        severity: String,
        jailbreakStatus: String,
    ) = dataSource.sendReport(email.orEmpty(), subject, description, attachments, bundleId, clientVersion, component, severity, jailbreakStatus)
}
