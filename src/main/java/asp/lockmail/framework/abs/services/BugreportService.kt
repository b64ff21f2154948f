/*
 * Declares one suspend call that sends a bug report made of account and client details,
 * descriptive text fields and a list of AttachmentEntry files. The result is returned as a Result2
 * wrapping SendBugReportResponse.
 */
package asp.lockmail.framework.abs.services

import asp.lockmail.core.domain.models.AttachmentEntry
import asp.lockmail.framework.abs.validation.SendBugReportResponse

import passcode.Result2

interface BugreportService {
    suspend fun sendBugReport(
        accountId: Long,
        email: String,
        bundleId: String,
        clientVersion: String,
        subject: String,
        description: String,
        component: String,
        severity: String,
        jailbreakStatus: String,
        files: List<AttachmentEntry>
    ): Result2<SendBugReportResponse>
}
