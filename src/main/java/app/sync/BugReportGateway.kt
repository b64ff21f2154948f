/*
 * Declares sending an error report with attachments, and reading the report size limit and the
 * address as strings.
 */
package app.sync

import asp.lockmail.core.domain.models.Attachment

interface BugReportGateway {
    suspend fun sendErrorReport(
        email: String,
        subject: String,
        description: String,
        severityName: String,
        attachments: ArrayList<Attachment>,
    )

    fun getMaxReportSize(): String
    fun getEmailAddress(): String
}
